/*
 * Holds four ECG global measurements as 16-bit char values, with NO_VALUE marking a value that is
 * unknown or not measured. It also serializes them to and from a stream as five little-endian
 * 16-bit words: ventricular rate, average RR, average PP, QTc, and a zero trailer. WriteToStream
 * and ReadFromStream must keep this field order identical.
 */
package tesla.lanrelor.com.bluetoothkit.yKCare.ecg;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class GlobalMeasurements {
	public final static char NO_VALUE = '\u752f';	// unknown or not measured

	// measurement data
	public char mQTc = NO_VALUE;				// QT correction [ms]
	/**
	 * Any stored value at or above NO_VALUE is reported as NO_VALUE.
	 */
	public char GetQTc() { return mQTc < NO_VALUE ? mQTc : NO_VALUE; }
	public void SetQTc(char qtc) { mQTc = qtc; }
	
	public char mVentRate = NO_VALUE;			// Ventricular Rate [Quantity]
	/**
	 * When no rate is stored, it is derived from the average RR interval as 60000 / mAvgRR. For
	 * example, an RR of 800 ms gives 75. An RR of zero or NO_VALUE gives 0, which also prevents
	 * division by zero.
	 */
	public char GetVentRate() { return mVentRate < NO_VALUE ? mVentRate : (char)(mAvgRR == 0 || mAvgRR == NO_VALUE ? 0: 60000 / mAvgRR); }
	/**
	 * Values at or above the sentinel are clamped to NO_VALUE.
	 */
	public void SetVentRate(char vr) { mVentRate = vr >= NO_VALUE ? NO_VALUE : vr; }

	public char mAvgRR = NO_VALUE;			// Average Measured RR Interval [ms]
	public char mAvgPP = NO_VALUE;			// Average Measured PP Interval [ms]
	
	/**
	 * Writes the derived rate from GetVentRate, so a record with only an RR interval still carries
	 * a rate. Returns 10 on success, or 0 on IOException even if some bytes were already written.
	 */
	public static int WriteToStream(GlobalMeasurements gms, OutputStream outStream) {
		int nWrited=0;
		byte[] buff = new byte[8];
		try {
			char cWrite;
			/*mVentRate*/ cWrite = gms.GetVentRate(); buff[0] = (byte)cWrite; buff[1] = (byte)(cWrite >> 8); outStream.write(buff, 0, 2); nWrited+=2;
			/*mAvgRR*/ cWrite = gms.mAvgRR; buff[0] = (byte)cWrite; buff[1] = (byte)(cWrite >> 8); outStream.write(buff, 0, 2); nWrited+=2;
			/*mAvgPP*/ cWrite = gms.mAvgPP; buff[0] = (byte)cWrite; buff[1] = (byte)(cWrite >> 8); outStream.write(buff, 0, 2); nWrited+=2;
			/*mQTc*/   cWrite = gms.GetQTc(); buff[0] = (byte)cWrite; buff[1] = (byte)(cWrite >> 8); outStream.write(buff, 0, 2); nWrited+=2;
			//trailer
							   cWrite=0; buff[0] = (byte)cWrite; buff[1] = (byte)(cWrite >> 8); outStream.write(buff, 0, 2); nWrited+=2;
		} catch (IOException e) { 
			nWrited = 0; 
		}
		return nWrited;
	}
	
	/**
	 * Each word is rebuilt low byte first. The rate and QTc go through their setters, while RR and
	 * PP are stored raw. The trailer word is consumed and discarded. Returns 10, or 0 on
	 * IOException.
	 */
	public static int ReadFromStream(InputStream inStream, GlobalMeasurements gms) {
		int nReaded=0;
		byte[] buff = new byte[8];
		try {
			char cRead;
			inStream.read(buff, 0, 2); cRead = (char)(((buff[1] & 0xFF) << 8)|(buff[0] & 0xFF)); /*mVentRate*/ gms.SetVentRate(cRead); nReaded+=2;
			inStream.read(buff, 0, 2); cRead = (char)(((buff[1] & 0xFF) << 8)|(buff[0] & 0xFF)); /*mAvgRR*/ gms.mAvgRR = cRead; nReaded+=2;
			inStream.read(buff, 0, 2); cRead = (char)(((buff[1] & 0xFF) << 8)|(buff[0] & 0xFF)); /*mAvgPP*/ gms.mAvgPP = cRead; nReaded+=2;
			inStream.read(buff, 0, 2); cRead = (char)(((buff[1] & 0xFF) << 8)|(buff[0] & 0xFF)); /*mQTc*/   gms.SetQTc(cRead);  nReaded+=2;
			//trailer
			inStream.read(buff, 0, 2); cRead = (char)(((buff[1] & 0xFF) << 8)|(buff[0] & 0xFF)); nReaded+=2;
		} catch (IOException e) { 
			nReaded = 0; 
		}
		return nReaded;
	}
}
