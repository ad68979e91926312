/*
 * Plain data holder with seven public int fields and two boolean flags; the empty constructor
 * leaves them at zero and false, while the other assigns every field from its arguments.
 */
package tesla.lanrelor.com.bluetoothkit.yKCare.ECGDetect;

public class ECGModel {
    public int P;
    public int Qstart;
    public int Q;
    public int R;
    public int S;
    public int Send;
    public int T;
    public boolean P_valid;
    public boolean preBeat;
    public ECGModel(){

    }
    public ECGModel(int P, int Qstart, int Q,int R,int S, int Send, int T, boolean P_valid, boolean preBeat) {
        this.P=P;
        this.Qstart = Qstart;
        this.Q=Q;
        this.R = R;
        this.S=S;
        this.Send = Send;
        this.T = T;
        this.P_valid = P_valid;
        this.preBeat = preBeat;
    }
}
