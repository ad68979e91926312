package tesla.lanrelor.com.bluetoothkit.yKCare;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;

import tesla.lanrelor.com.bluetoothkit.yKCare.soap.SoapWrapper;
import tesla.lanrelor.com.bluetoothkit.yKCare.soap.TelemonitorBphTb;
import tesla.lanrelor.com.bluetoothkit.yKCare.soap.TelemonitorSpo2Tb;
import tesla.lanrelor.com.bluetoothkit.yKCare.soap.TelemonitorSugarTb;
import tesla.lanrelor.com.bluetoothkit.yKCare.soap.TelemonitorTemperatureTb;
import tesla.ucmed.com.bluetoothkit.yKCare.BluetoothSPPService;
import tesla.ucmed.com.bluetoothkit.yKCare.GlobalData;

/**
 * The HealForce PC-300 4-in-1 monitor (blood pressure, oxygen, temperature, sugar) on the SPP link.
 * It sends frames of AA 55, a token, a length (the bytes after it, CRC included), the data and a
 * CRC-8 (Maxim) of all bytes before it:
 * <ul>
 * <li>42 07 02 SYS_H SYS_L MAP DIA PR: a blood pressure result [mmHg, bpm]</li>
 * <li>53 07 01 SPO2 PR_L PR_H PI STATUS: oxygen saturation [%] and pulse rate</li>
 * <li>72 04 01 T_H T_L: body temperature [0.01 °C]</li>
 * <li>73 04 01 G_H G_L: blood sugar [0.1 mmol/L]</li>
 * </ul>
 * Each result goes to the handler (what 11 to 14) and, once signed in, to the upload.
 */
public final class HealForcePC300 {
    private static final String DEVICE_NAME = "PC_300SNT";

    /**
     * Holds the bytes not yet used, such as the start of a frame whose rest has not arrived.
     */
    private final ByteArrayOutputStream mPending = new ByteArrayOutputStream();
    private Handler mHandler;
    private boolean mbCanParsing;

    /** The monitor sends on its own once linked: nothing is written to SPPService. */
    public HealForcePC300(BluetoothSPPService SPPService) {
    }

    public synchronized void SetHandle(Handler handler) {
        mHandler = handler;
    }

    public synchronized void start() {
        mbCanParsing = true;
        // Each reset drops a half-received frame, so old bytes are never joined to bytes from a
        // new link or run.
        mPending.reset();
    }

    public synchronized void stop() {
        mbCanParsing = false;
        mPending.reset();
    }

    public synchronized void Connected() {
        mPending.reset();
    }

    public synchronized void ConnectClosed() {
        mPending.reset();
    }

    /** Bytes as they come from the link: a frame may come in pieces, or several in one read. */
    public synchronized void ReceiveData(byte[] RecvBuff, int RecvSize) {
        // While stopped, incoming bytes are dropped, not kept.
        if (!mbCanParsing)
            return;
        mPending.write(RecvBuff, 0, RecvSize);
        byte[] buff = mPending.toByteArray();
        int pos = 0;
        // 5 bytes is the smallest frame: AA 55, token, length and CRC, with no data.
        while (buff.length - pos >= 5) {
            // Not at a header, so skip one byte and look again for AA 55.
            if ((buff[pos] & 0xFF) != 0xAA || (buff[pos + 1] & 0xFF) != 0x55) {
                pos++;
                continue;
            }
            // The length counts the bytes after itself, so 42 07 gives a frame of 4 + 7 = 11
            // bytes.
            int frameLen = 4 + (buff[pos + 3] & 0xFF);
            // The frame is not complete yet. The kept tail starts at this header.
            if (buff.length - pos < frameLen)
                break;
            // The CRC covers every byte before it, header included. On a mismatch only one byte is
            // skipped, so a stray AA 55 inside data cannot swallow a real frame behind it.
            if (crc8(buff, pos, frameLen - 1) == buff[pos + frameLen - 1]) {
                // The data starts after the length byte and leaves out the CRC: 11 - 5 = 6 bytes
                // for a blood pressure frame.
                ParseFrame(buff[pos + 2] & 0xFF, buff, pos + 4, frameLen - 5);
                pos += frameLen;
            } else {
                pos++;
            }
        }
        // The loop stops with fewer than 5 bytes left or at an incomplete frame. Everything from
        // pos on is kept for the next read.
        mPending.reset();
        mPending.write(buff, pos, buff.length - pos);
    }

    private void ParseFrame(int token, byte[] b, int at, int len) {
        // The time stamp is the local clock shifted by mAdjustServerTime.
        long now = Calendar.getInstance().getTimeInMillis() + GlobalData.Inst().mAdjustServerTime;
        String userId = GlobalData.Inst().mUserInfo != null ? GlobalData.Inst().mUserInfo.UserId : null;
        // The length checks keep the reads inside the frame. A leading 02 or 01 marks a result,
        // and other frames with these tokens are ignored.
        if (token == 0x42 && len >= 6 && b[at] == 0x02) {
            TelemonitorBphTb bp = new TelemonitorBphTb();
            // Systolic is sent high byte first, so 00 78 gives 120.
            bp.BLOOD_PRESSURE_H = ((b[at + 1] & 0xFF) << 8) | (b[at + 2] & 0xFF);
            bp.BLOOD_PRESSURE_AVERAGE = b[at + 3] & 0xFF;
            bp.BLOOD_PRESSURE_L = b[at + 4] & 0xFF;
            bp.HEART_RATE = b[at + 5] & 0xFF;
            bp.BLOOD_PRESSURE_UNIT = "mmHg";
            bp.HEART_RATE_UNIT = "bpm";
            bp.DEVICE_NAME = DEVICE_NAME;
            bp.USER_ID = userId;
            bp.IS_UPLOAD_BY_HAND = "0";
            bp.CHECK_DATETIME = now;
            Report(GlobalData.MESSAGE_BP_DATA, SoapWrapper.UPLOAD_BP, bp);
        } else if (token == 0x53 && len >= 6 && b[at] == 0x01) {
            TelemonitorSpo2Tb spo2 = new TelemonitorSpo2Tb();
            spo2.SPO2 = b[at + 1] & 0xFF;
            // The pulse rate is sent low byte first, so 48 00 gives 72.
            spo2.HEART_RATE = (b[at + 2] & 0xFF) | ((b[at + 3] & 0xFF) << 8);
            spo2.SPO2_UNIT = "%";
            spo2.HEART_RATE_UNIT = "bpm";
            spo2.DEVICE_NAME = DEVICE_NAME;
            spo2.USER_ID = userId;
            spo2.IS_UPLOAD_BY_HAND = "0";
            spo2.CHECK_DATETIME = now;
            Report(GlobalData.MESSAGE_SPO2_DATA, SoapWrapper.UPLOAD_SPO2, spo2);
        } else if (token == 0x72 && len >= 3) {
            TelemonitorTemperatureTb temp = new TelemonitorTemperatureTb();
            // Big-endian hundredths, so 0E 74 = 3700 gives 37.00.
            temp.BODY_TEMPERATURE = (((b[at + 1] & 0xFF) << 8) | (b[at + 2] & 0xFF)) / 100.0;
            temp.TEMPERATURE_UNIT = "℃";
            temp.DEVICE_NAME = DEVICE_NAME;
            temp.USER_ID = userId;
            temp.IS_UPLOAD_BY_HAND = "0";
            temp.CHECK_DATETIME = now;
            Report(GlobalData.MESSAGE_TEMPERATURE_DATA, SoapWrapper.UPLOAD_TEMP, temp);
        } else if (token == 0x73 && len >= 3) {
            TelemonitorSugarTb sugar = new TelemonitorSugarTb();
            // Big-endian tenths, so 00 3C = 60 gives 6.0.
            sugar.BLOOD_SUGAR = (((b[at + 1] & 0xFF) << 8) | (b[at + 2] & 0xFF)) / 10.0;
            sugar.SUGAR_UNIT = "mmol/L";
            sugar.DEVICE_NAME = DEVICE_NAME;
            sugar.USER_ID = userId;
            sugar.IS_UPLOAD_BY_HAND = "0";
            sugar.CHECK_DATETIME = now;
            Report(GlobalData.MESSAGE_SUGAR_DATA, SoapWrapper.UPLOAD_SUGAR, sugar);
        }
    }

    private void Report(int what, int uploadType, Object record) {
        if (mHandler != null)
            mHandler.obtainMessage(what, record).sendToTarget();
        // The handler always gets the record, but it is uploaded only when a user is signed in and
        // a SOAP wrapper exists.
        if (GlobalData.Inst().mUserInfo != null && GlobalData.Inst().mSoapWrapper != null)
            GlobalData.Inst().mSoapWrapper.Upload(uploadType, record, true);
    }

    /** CRC-8/MAXIM (polynomial x^8+x^5+x^4+1, reflected) of len bytes from at. */
    static byte crc8(byte[] b, int at, int len) {
        // Starts at 0 with no final XOR. 0x8C is 0x31 reflected for the LSB-first loop, and
        // "123456789" gives 0xA1.
        int crc = 0;
        for (int i = at; i < at + len; i++) {
            int v = b[i] & 0xFF;
            for (int k = 0; k < 8; k++) {
                int mix = (crc ^ v) & 0x01;
                crc >>= 1;
                if (mix != 0)
                    crc ^= 0x8C;
                v >>= 1;
            }
        }
        // Only the low 8 bits are kept, as a signed byte, so the result compares directly with the
        // byte from the buffer.
        return (byte) crc;
    }
}
