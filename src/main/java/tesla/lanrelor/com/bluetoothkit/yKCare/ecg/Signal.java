package tesla.lanrelor.com.bluetoothkit.yKCare.ecg;

/**
 * One lead: its type, the sample range of its rhythm and the rhythm points.
 */
public final class Signal {
	public LeadType mType = LeadType.Unknown;	// raw lead or derived lead (also lets clients know which lead)

	// the lead signal
	public int mRhythmStart = 0;				// sample in the lead where the rhythm starts
	public int mRhythmEnd   = 0;				// sample in the lead where the rhythm ends
	public short[] mRhythm  = null;				// actual rhythm points

	// public constructor
	public Signal(){}
	// clones 'this' and returns the copy of the Signal
	public Signal Clone() {
	   // Clone copies the rhythm array, so the copy and the original never share points; a null
	   // rhythm stays null.
	   Signal sig = new Signal();
	   sig.mType = this.mType;
	   sig.mRhythmStart = this.mRhythmStart;
	   sig.mRhythmEnd   = this.mRhythmEnd;
	   if(this.mRhythm != null) {
	      sig.mRhythm = new short[this.mRhythm.length];
	      System.arraycopy(this.mRhythm, 0, sig.mRhythm, 0, this.mRhythm.length);
	   }
	   return sig;
	}
}
