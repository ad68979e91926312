/*
 * Holds the rhythm and median lead parameters of an ECG together with an array of Signal leads.
 * Clone makes a deep copy, duplicating each lead through Signal.Clone. WriteToStream and
 * ReadFromStream share one little-endian layout. The header is rhythm AVM (8 bytes of double
 * bits), rhythm sample rate (4), median AVM (8), median length (2), median sample rate (4),
 * fiducial point (2), a QRS zone count (2) and a lead count (2). Each lead then has a type ordinal
 * (2), start (4), end (4), sample byte size (4), the samples (2 each) and a class offset count
 * (4). Both methods return the bytes counted, or 0 on IOException.
 */
package tesla.lanrelor.com.bluetoothkit.yKCare.ecg;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public final class Signals {
	// all available lead signals
	public double mRhythmAVM = 0;					// Rhythm Lead Average Voltage Magnitude [uV]
	public int mRhythmSamplesPerSecond = 0;		// Rhythm Lead sample resolution per second

	public double mMedianAVM = 0;					// Median Lead Average Voltage Magnitude (AVM) [uV]
	public char mMedianLength = 0;				// Median Lead number of samples (length)
	public int mMedianSamplesPerSecond = 0;		// Median Lead sample resolution per second
	public char mMedianFiducialPoint = 0;			// Median Lead fiducial point

	public Signal[] mLead = null;					// available extracted leads
	// actual number of available leads
	public byte GetNrLeads() { return (byte)(mLead != null ? mLead.length : 0 ); }
	/**
	 * Java bytes are signed, so only 0..127 create a new array of empty slots. A negative value
	 * leaves mLead unchanged.
	 */
	public void SetNrLeads(byte value) { if(value >= 0 && value <= 255) mLead = new Signal[value]; }

	// public constructor
	public Signals(){ 
	}
	// clones 'this' and returns the copy of the Signals
	public Signals Clone() {
		Signals sigs = new Signals();
		sigs.mRhythmAVM = this.mRhythmAVM;
		sigs.mRhythmSamplesPerSecond = this.mRhythmSamplesPerSecond;

		sigs.mMedianAVM = this.mMedianAVM;
		sigs.mMedianLength = this.mMedianLength;
		sigs.mMedianSamplesPerSecond = this.mMedianSamplesPerSecond;
		sigs.mMedianFiducialPoint = this.mMedianFiducialPoint;

		if(this.mLead != null) {
			// Allocates a fresh array of the same length, which the loop below fills with
			// independent copies.
			sigs.SetNrLeads(this.GetNrLeads());
			for(int i=0; i<sigs.mLead.length; i++)
				sigs.mLead[i] = this.mLead[i].Clone();
		}
		return sigs;
	}
	// Write given signals fields to stream
	public static int WriteToStream(Signals signals, OutputStream outStream) {
		// The fixed header is 32 bytes and each lead adds 18 + 2 × samples. For example, one lead
		// of 500 samples totals 32 + 18 + 1000 = 1050 bytes.
		int nWrited=0;
		byte[] buff = new byte[8];
		
		try {
			long lWrite;
			/*RhyhmAVM*/ lWrite = Double.doubleToLongBits(signals.mRhythmAVM);
								   buff[0] = (byte)lWrite; buff[1] = (byte)(lWrite >> 8); buff[2] = (byte)(lWrite >> 16); buff[3] = (byte)(lWrite >> 24); buff[4] = (byte)(lWrite >> 32); buff[5] = (byte)(lWrite >> 40); buff[6] = (byte)(lWrite >> 48); buff[7] = (byte)(lWrite >> 56); outStream.write(buff, 0, 8); nWrited+=8;
			/*SamplesPerSecond*/   buff[0] = (byte)signals.mRhythmSamplesPerSecond; buff[1] = (byte)(signals.mRhythmSamplesPerSecond >> 8); buff[2] = (byte)(signals.mRhythmSamplesPerSecond >> 16); buff[3] = (byte)(signals.mRhythmSamplesPerSecond >> 24); outStream.write(buff, 0, 4); nWrited+=4;
			/*mMedianAVM*/ lWrite = Double.doubleToLongBits(signals.mMedianAVM);
								   buff[0] = (byte)lWrite; buff[1] = (byte)(lWrite >> 8); buff[2] = (byte)(lWrite >> 16); buff[3] = (byte)(lWrite >> 24); buff[4] = (byte)(lWrite >> 32); buff[5] = (byte)(lWrite >> 40); buff[6] = (byte)(lWrite >> 48); buff[7] = (byte)(lWrite >> 56); outStream.write(buff, 0, 8); nWrited+=8;
			/*MedianLength*/           buff[0] = (byte)signals.mMedianLength; buff[1] = (byte)(signals.mMedianLength >> 8); outStream.write(buff, 0, 2); nWrited+=2;
			/*MedianSamplesPerSecond*/ buff[0] = (byte)signals.mMedianSamplesPerSecond; buff[1] = (byte)(signals.mMedianSamplesPerSecond >> 8); buff[2] = (byte)(signals.mMedianSamplesPerSecond >> 16); buff[3] = (byte)(signals.mMedianSamplesPerSecond >> 24); outStream.write(buff, 0, 4); nWrited+=4;
			/*mMedianFiducialPoint*/	  buff[0] = (byte)signals.mMedianFiducialPoint; buff[1] = (byte)(signals.mMedianFiducialPoint >> 8); outStream.write(buff, 0, 2); nWrited+=2;
			
			// The zone count is always written as 0, so no zone records follow it.
			char NrQRSZone = 0;
			/** serialize also qRSZones **/
			/* mQRSZoneCount*/ buff[0] = (byte)NrQRSZone; buff[1] = (byte)(NrQRSZone >> 8); outStream.write(buff, 0, 2); nWrited+=2;	//NrQRSZones
				
			/** start with mLeads **/
			char NrLead = (char)signals.GetNrLeads();
			/* Nmmbrleads */ buff[0] = (byte)NrLead; buff[1] = (byte)(NrLead >> 8); outStream.write(buff, 0, 2); nWrited+=2;	//NrLeads
			// Leads are written in array order, and every entry must be non-null.
			for(char i=0; i<NrLead; i++) {
				/* mType*/ char typeindex = (char)signals.mLead[i].mType.ordinal();
							// The type is stored as its enum ordinal, so reordering LeadType
							// changes how stored data is read back.
							buff[0] = (byte)typeindex; buff[1] = (byte)(typeindex >> 8); outStream.write(buff, 0, 2); nWrited+=2;
				/* mRhythmStart*/	buff[0] = (byte)signals.mLead[i].mRhythmStart; buff[1] = (byte)(signals.mLead[i].mRhythmStart >> 8); buff[2] = (byte)(signals.mLead[i].mRhythmStart >> 16); buff[3] = (byte)(signals.mLead[i].mRhythmStart >> 24); outStream.write(buff, 0, 4); nWrited+=4;
				/* mRhythmEnd*/	buff[0] = (byte)signals.mLead[i].mRhythmEnd; buff[1] = (byte)(signals.mLead[i].mRhythmEnd >> 8); buff[2] = (byte)(signals.mLead[i].mRhythmEnd >> 16); buff[3] = (byte)(signals.mLead[i].mRhythmEnd >> 24); outStream.write(buff, 0, 4); nWrited+=4;
				// The size field counts bytes rather than samples. The reader halves it to get the
				// point count.
				int nBytes = signals.mLead[i].mRhythm != null ? signals.mLead[i].mRhythm.length * 2 : 0;	//NrBytes
				/* mRhythmSize*/ buff[0] = (byte)nBytes; buff[1] = (byte)(nBytes >> 8); buff[2] = (byte)(nBytes >> 16); buff[3] = (byte)(nBytes >> 24); outStream.write(buff, 0, 4); nWrited+=4;
				if(signals.mLead[i].mRhythm != null) {
					for(short pt : signals.mLead[i].mRhythm) 
					 	{ /* mRhythmPoints*/	buff[0] = (byte)pt; buff[1] = (byte)(pt >> 8); outStream.write(buff, 0, 2); }	//NrPoints
				}
				// Sample bytes are added once after the loop instead of per point.
				nWrited+=nBytes;
				// The class offset count is always 0, so nothing follows it for this lead.
				nBytes = 0;
				/* mClassOffset*/  buff[0] = (byte)nBytes; buff[1] = (byte)0; buff[2] = (byte)0; buff[3] = (byte)0; outStream.write(buff, 0, 4); nWrited+=4;	//NrClassOffsets
			}						   
		} catch (IOException e) { 
			nWrited = 0; 
		}
		return nWrited;
	}
	// Read given signals from stream
	public static int ReadFromStream(InputStream inStream, Signals signals) {
		int nReaded=0;
		byte[] buff = new byte[8];
		
		try {
			long lRead;
			// The eight bytes are reassembled low byte first and turned back into a double with
			// longBitsToDouble, mirroring doubleToLongBits in the writer.
			inStream.read(buff, 0, 8); lRead = (((long)buff[7] & 0xFF) << 56)|(((long)buff[6] & 0xFF) << 48)|(((long)buff[5] & 0xFF) << 40)|(((long)buff[4] & 0xFF) << 32)|(((long)buff[3] & 0xFF) << 24)|(((long)buff[2] & 0xFF) << 16)|(((long)buff[1] & 0xFF) << 8)|((long)buff[0] & 0xFF); /*RhyhmAVM*/            signals.mRhythmAVM = Double.longBitsToDouble(lRead); nReaded+=8;
			inStream.read(buff, 0, 4); lRead = (int       )(((int)buff[3] & 0xFF) << 24)|(((int)buff[2] & 0xFF) << 16)|(((int)buff[1] & 0xFF) << 8)|((int)buff[0] & 0xFF); /*SamplesPerSecond*/    signals.mRhythmSamplesPerSecond = (int)lRead; nReaded+=4;
			inStream.read(buff, 0, 8); lRead = (((long)buff[7] & 0xFF) << 56)|(((long)buff[6] & 0xFF) << 48)|(((long)buff[5] & 0xFF) << 40)|(((long)buff[4] & 0xFF) << 32)|(((long)buff[3] & 0xFF) << 24)|(((long)buff[2] & 0xFF) << 16)|(((long)buff[1] & 0xFF) << 8)|((long)buff[0] & 0xFF); /*mMedianAVM*/          signals.mMedianAVM = Double.longBitsToDouble(lRead); nReaded+=8;
			inStream.read(buff, 0, 2); lRead =         (((int)buff[1] & 0xFF) << 8)|((int)buff[0] & 0xFF);                    /*MedianLength*/              signals.mMedianLength = (char)lRead; nReaded+=2;
			inStream.read(buff, 0, 4); lRead = (int       )(((int)buff[3] & 0xFF) << 24)|(((int)buff[2] & 0xFF) << 16)|(((int)buff[1] & 0xFF) << 8)|((int)buff[0] & 0xFF); /*MedianSamplesPerSecond*/ signals.mMedianSamplesPerSecond = (int)lRead; nReaded+=4;
			inStream.read(buff, 0, 2); lRead =         (((int)buff[1] & 0xFF) << 8)|((int)buff[0] & 0xFF);                    /*mMedianFiducialPoint*/	  signals.mMedianFiducialPoint = (char)lRead; nReaded+=2;
			
			// The QRS zone count is read only to advance the stream, and its value is not used.
			inStream.read(buff, 0, 2); lRead = (char      )(((char)buff[1] & 0xFF) << 8)|((char)buff[0] & 0xFF);   /*mQRSZoneCount*/      nReaded+=2;	//NrQRSZones

			/** start with mLeads **/
			char NrLead;
			inStream.read(buff, 0, 2); lRead = (char      )(((char)buff[1] & 0xFF) << 8)|((char)buff[0] & 0xFF); NrLead = (char)lRead; nReaded+=2;	//NrLeads
			// The cast to byte makes counts above 127 negative. For example, 200 becomes -56,
			// SetNrLeads ignores it, and the length check below throws, so the method returns 0.
			signals.SetNrLeads((byte)NrLead);
			if(signals.mLead == null || signals.mLead.length != NrLead) throw new IOException("invalid lead count");
			// Each slot gets a new Signal, so a lead whose size is 0 keeps mRhythm null.
			for(char i=0; i<NrLead; i++) signals.mLead[i] = new Signal();
			LeadType[] leadTypes = LeadType.values();
			for(char i=0; i<NrLead; i++) {
				// Ordinals beyond the enum's range map to LeadType.Unknown.
				inStream.read(buff, 0, 2); lRead = (char)((((char)buff[1] & 0xFF) << 8 )|((char)buff[0] & 0xFF)); /*mType*/signals.mLead[i].mType = (char)lRead < leadTypes.length ? leadTypes[(char)lRead] : LeadType.Unknown; nReaded+=2;
				inStream.read(buff, 0, 4); lRead = (int) ((((int) buff[3] & 0xFF) << 24)|(((int) buff[2] & 0xFF) << 16)|(((int) buff[1] & 0xFF) << 8)|((int) buff[0] & 0xFF)); /*mRhythmStart*/signals.mLead[i].mRhythmStart = (int)lRead; nReaded+=4;
				inStream.read(buff, 0, 4); lRead = (int) ((((int) buff[3] & 0xFF) << 24)|(((int) buff[2] & 0xFF) << 16)|(((int) buff[1] & 0xFF) << 8)|((int) buff[0] & 0xFF)); /*mRhythmEnd*/signals.mLead[i].mRhythmEnd = (int)lRead; nReaded+=4;
				inStream.read(buff, 0, 4); lRead = (int) ((((int) buff[3] & 0xFF) << 24)|(((int) buff[2] & 0xFF) << 16)|(((int) buff[1] & 0xFF) << 8)|((int) buff[0] & 0xFF)); /*RhyhmSize*/				  int nBytes = (int)lRead; nReaded+=4;	//NrBytes
				if(nBytes > 0) {
					int nlen = nBytes/2;
					// The first allocation is capped at 4096 points and then doubled up to nlen. A
					// large size field therefore does not allocate everything up front. For
					// example, nlen 10000 grows the array 4096 → 8192 → 10000.
					short[] points = new short[Math.min(nlen, 4096)];
					int count = 0;
					while(count < nlen) {
						// Stops early at end of stream, keeping the points read so far.
						if(inStream.read(buff, 0, 2) < 0) break;
						lRead = (((int)buff[1] & 0xFF) << 8)|((int)buff[0] & 0xFF); /*RhyhmPoints*/
						if(count == points.length) points = Arrays.copyOf(points, (int)Math.min((long)nlen, 2L * points.length));
						points[count++] = (short)lRead;
					}
					// Trims the array to the points actually read, so mRhythm.length equals count.
					signals.mLead[i].mRhythm = count == points.length ? points : Arrays.copyOf(points, count);
				}	
				// Adds the declared byte size, not the number of bytes actually read.
				nReaded+=nBytes;
				// The class offset count is consumed but not used.
				inStream.read(buff, 0, 4); lRead = (int) ((((int) buff[3] & 0xFF) << 24)|(((int) buff[2] & 0xFF) << 16)|(((int) buff[1] & 0xFF) << 8)|((int) buff[0] & 0xFF)); /*mClassOffset*/  nReaded+=4;	//NrClassOffsets
			}					   
		} catch (IOException e) { 
			// Any IOException, including the invalid lead count, yields 0, and fields read before
			// the failure stay set.
			nReaded = 0; 
		}
		return nReaded;
	}
}
