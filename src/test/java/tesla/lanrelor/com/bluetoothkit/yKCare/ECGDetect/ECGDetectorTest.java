/*
 * Runs ECGDetector on a synthetic 250 Hz trace of 10 beats, one R spike every 200 samples from
 * sample 100. wPQRST_detect must find one beat per spike, within 3 samples of the placed R, with Q
 * before R before S before T. findR and getHeartRate must give 75 bpm. Fewer than two R positions
 * give a rate of 0, and flat traces give no beats.
 */
package tesla.lanrelor.com.bluetoothkit.yKCare.ECGDetect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class ECGDetectorTest {

    private static final int SFREQ = 250;
    private static final int RR = 200;      // 75 bpm at 250 Hz
    private static final int BEATS = 10;
    /**
     * The first P wave starts at 100 - 50 = 50 and the last T wave ends at 1900 + 85 = 1985, so
     * every shape fits within the 2100 samples.
     */
    private static final int FIRST_R = 100;

    /** Zero baseline; per beat a P bump, Q dip, 500-high R spike (100/sample slopes), S dip and a rounded T wave. */
    private static double[] syntheticEcg() {
        double[] x = new double[FIRST_R + RR * BEATS];
        for (int b = 0; b < BEATS; b++) {
            int r = FIRST_R + b * RR;
            // A half cosine: k from -10 to 10 spans -π/2 to π/2, rising from 0 to 30 at r-40 and
            // back to 0.
            for (int k = -10; k <= 10; k++) x[r - 40 + k] += 30 * Math.cos(Math.PI * k / 20.0);
            for (int k = -3; k <= 3; k++) x[r - 8 + k] -= 40 * (1 - Math.abs(k) / 3.0);
            // Shapes are added together. Neighbours meet only where both are 0: Q covers r-11..r-5
            // and R covers r-5..r+5, both 0 at r-5, and S meets R at r+5 the same way.
            for (int k = -5; k <= 5; k++) x[r + k] += 500 * (1 - Math.abs(k) / 5.0);
            for (int k = -3; k <= 3; k++) x[r + 8 + k] -= 60 * (1 - Math.abs(k) / 3.0);
            // The T wave spans r+35..r+85 and peaks at 80 at r+60, so it ends before the next P
            // wave starts at r+150.
            for (int k = -25; k <= 25; k++) x[r + 60 + k] += 80 * Math.cos(Math.PI * k / 50.0);
        }
        return x;
    }

    private static ArrayList<Double> toList(double[] x) {
        ArrayList<Double> list = new ArrayList<Double>();
        for (double v : x) list.add(v);
        return list;
    }

    @Test
    public void wPQRST_detectFindsOneBeatPerSpikeNearThePlacedR() {
        ArrayList<ECGModel> beats = new ECGDetector().wPQRST_detect(syntheticEcg(), SFREQ);

        assertEquals(BEATS, beats.size());
        for (int b = 0; b < BEATS; b++) {
            ECGModel m = beats.get(b);
            int expectedR = FIRST_R + b * RR;
            // 3 samples is 12 ms at 250 Hz.
            assertTrue("beat " + b + " R=" + m.R, Math.abs(m.R - expectedR) <= 3);
            assertTrue("beat " + b + " Q<R<S<T", m.Q < m.R && m.R < m.S && m.S < m.T);
        }
    }

    @Test
    public void heartRateMatchesTheBuiltInRate() {
        ECGDetector detector = new ECGDetector();
        double[] ecg = syntheticEcg();

        ArrayList<Integer> r = detector.findR(toList(ecg));
        assertEquals(BEATS, r.size());
        // The expected rate is 60 × 250 / 200 = 75 beats per minute.
        assertEquals(75, detector.getHeartRate(r, SFREQ));

        ArrayList<Integer> detectedR = new ArrayList<Integer>();
        for (ECGModel m : detector.wPQRST_detect(ecg, SFREQ)) detectedR.add(m.R);
        assertEquals(75, detector.getHeartRate(detectedR, SFREQ));

        // With no R, or with a single one, there is no interval to measure, and the rate is 0.
        assertEquals(0, detector.getHeartRate(new ArrayList<Integer>(), SFREQ));
        assertEquals(0, detector.getHeartRate(new ArrayList<Integer>(Arrays.asList(100)), SFREQ));
    }

    @Test
    public void flatSignalHasNoBeats() {
        ECGDetector detector = new ECGDetector();
        double[] flat = new double[2000];
        // An all-zero trace returns null rather than an empty list.
        assertNull(detector.wPQRST_detect(flat, SFREQ));

        Arrays.fill(flat, 100.0);
        // A constant offset of 100 must not create beats either. findR reports this as an empty
        // list, while wPQRST_detect gives null.
        assertNull(detector.wPQRST_detect(flat, SFREQ));
        assertTrue(detector.findR(toList(flat)).isEmpty());
    }
}
