/*
 * Feeds ten seconds of synthetic lead II ECG to ECGAnalysis, which runs on its own thread, and
 * checks the rhythm state it assigns and that the record is stored. The test first polls until
 * some thread inside ECGAnalysis is waiting, then adds the record. It then polls until IS_UPLOAD
 * turns non-zero, which the test takes as the sign that the analysis is done.
 */
package tesla.ucmed.com.bluetoothkit.yKCare;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tesla.lanrelor.com.bluetoothkit.yKCare.ecg.LeadType;
import tesla.lanrelor.com.bluetoothkit.yKCare.ecg.Signal;
import tesla.lanrelor.com.bluetoothkit.yKCare.ecg.Signals;
import tesla.lanrelor.com.bluetoothkit.yKCare.soap.TelemonitorEcgTb;

@RunWith(RobolectricTestRunner.class)
public class ECGAnalysisTest {
    /**
     * Samples per second; ten seconds gives 2500 samples.
     */
    private static final int SFREQ = 250;

    @After
    public void tearDown() {
        GlobalData.Inst().Destroy();
    }

    /** Ten seconds of lead II at 250 Hz, one beat (P, QRS, T) every rr samples. */
    private static Signals tenSeconds(int rr) {
        short[] x = new short[SFREQ * 10];
        // Beats start at sample 100 and recur every rr samples while r + 90 still fits, leaving
        // room for the T wave up to r + 85; with rr = 350 the beats fall at 100, 450, ..., 2200,
        // seven in all.
        for (int r = 100; r + 90 < x.length; r += rr) {
            // Each beat adds a small P bump 40 samples before the peak, a dip just before and just
            // after a tall 500 peak at r, and a broad T bump 60 samples after; the earliest index
            // touched is r - 50, so r = 100 stays in range.
            for (int k = -10; k <= 10; k++) x[r - 40 + k] += (short) (30 * Math.cos(Math.PI * k / 20.0));
            for (int k = -3; k <= 3; k++) x[r - 8 + k] -= (short) (40 * (1 - Math.abs(k) / 3.0));
            for (int k = -5; k <= 5; k++) x[r + k] += (short) (500 * (1 - Math.abs(k) / 5.0));
            for (int k = -3; k <= 3; k++) x[r + 8 + k] -= (short) (60 * (1 - Math.abs(k) / 3.0));
            for (int k = -25; k <= 25; k++) x[r + 60 + k] += (short) (80 * Math.cos(Math.PI * k / 50.0));
        }
        Signals signals = new Signals();
        signals.SetNrLeads((byte) 1);
        signals.mRhythmSamplesPerSecond = SFREQ;
        signals.mLead[0] = new Signal();
        signals.mLead[0].mType = LeadType.II;
        // The whole array counts as rhythm.
        signals.mLead[0].mRhythmEnd = x.length;
        signals.mLead[0].mRhythm = x;
        return signals;
    }

    @Test
    public void aSlowHeartIsFoundAndTheRecordIsKept() throws Exception {
        // GlobalData is set up first, since the last assert reads the stored record from its SQL
        // service.
        GlobalData.Inst().Init(RuntimeEnvironment.getApplication());
        ECGAnalysis analysis = new ECGAnalysis();
        analysis.start();
        // The analysis thread waits for records before the first one comes (10 s of signal, as GoMore sends it).
        for (int i = 0; i < 100 && !analysisWaits(); i++) {
            // Polls at most 100 times, 50 ms apart, about five seconds in all.
            Thread.sleep(50);
        }

        long start = System.currentTimeMillis();
        TelemonitorEcgTb ecg = new TelemonitorEcgTb();
        ecg.USER_ID = "U2001";
        ecg.RECORD_START_DATETIME = start;
        ecg.RECORD_DURATION = 10000;
        // Beats 350 samples apart at 250 Hz come every 1.4 s, about 42.9 per minute.
        analysis.ECGAdd(ecg, tenSeconds(350), false);
        // Up to 200 polls 50 ms apart, about ten seconds, for the analysis to mark the record.
        for (int i = 0; i < 200 && ecg.IS_UPLOAD == 0; i++) {
            Thread.sleep(50);
        }
        analysis.stop();

        assertEquals(3, ecg.STATE);   // 42 bpm: 窦性心动过缓
        assertEquals(1, ecg.IS_UPLOAD);
        // The bound is start + 1 so that a record starting exactly at start counts as before it.
        assertEquals(start, GlobalData.Inst().mSQLService.GetLastEcgRecordBefroeTime("U2001", start + 1, true).RECORD_START_DATETIME);
    }

    /**
     * True when any waiting thread has a frame from ECGAnalysis or a class nested in it, since the
     * name check is a prefix match; it does not tell which thread is waiting.
     */
    private static boolean analysisWaits() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (t.getKey().getState() == Thread.State.WAITING) {
                for (StackTraceElement frame : t.getValue()) {
                    if (frame.getClassName().startsWith(ECGAnalysis.class.getName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
