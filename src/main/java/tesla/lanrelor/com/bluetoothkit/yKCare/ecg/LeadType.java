package tesla.lanrelor.com.bluetoothkit.yKCare.ecg;

/**
 * The lead a Signal holds. Signals.WriteToStream writes the ordinal, so the order stays: Unknown
 * first, then the limb leads from I.
 */
public enum LeadType {
    Unknown, I, II
}
