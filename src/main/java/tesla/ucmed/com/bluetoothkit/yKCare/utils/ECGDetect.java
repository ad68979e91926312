package tesla.ucmed.com.bluetoothkit.yKCare.utils;

import java.util.ArrayList;

import tesla.lanrelor.com.bluetoothkit.yKCare.ECGDetect.ECGDetector;
import tesla.lanrelor.com.bluetoothkit.yKCare.ECGDetect.ECGModel;

/**
 * ECGAnalysis's detector: hands the samples on to the ECGDetect package's wavelet detector.
 */
public final class ECGDetect {
    private final ECGDetector mDetector = new ECGDetector();

    /**
     * The beats found in the samples (sampled at sfreq per second), in order; null when none is
     * found.
     */
    public ArrayList<ECGModel> analysis(double[] samples, int sfreq) {
        // sfreq must be the real sample rate. Callers must check the result for null before
        // iterating.
        return mDetector.wPQRST_detect(samples, sfreq);
    }
}
