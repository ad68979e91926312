package tesla.lanrelor.com.bluetoothkit.yKCare.soap;

/**
 * One blood-pressure reading. Field names are SOAP property names used by Reflectable.
 */
public class TelemonitorBphTb extends Reflectable {
    public String SERIAL_NO;
    public String USER_ID;

    ///<summary>
    ///血压计设备  OMRON_X1
    ///</summary>
    public String DEVICE_NAME;


    /// <summary>
    /// 收缩压
    /// 同：BPH 血压高压
    /// </summary>
    public int BLOOD_PRESSURE_H;

    /// <summary>
    /// 脉压差
    /// </summary>
    public int BLOOD_PRESSURE_AVERAGE;

    /// <summary>
    /// 舒张压
    /// 同：BPL 血压低压
    /// </summary>
    public int BLOOD_PRESSURE_L;

    /// <summary>
    /// 血压计单位
    /// </summary>
    public String BLOOD_PRESSURE_UNIT;

    /// <summary>
    /// 心率
    /// 同：BPR 脉率
    /// </summary>
    public int HEART_RATE;

    /// <summary>
    /// 心率单位
    /// </summary>
    public String HEART_RATE_UNIT;

    /// <summary>
    /// 是否是手工录入  录入的是：M 蓝牙的是：0
    /// </summary>
    public String IS_UPLOAD_BY_HAND;

    /// <summary>
    /// 体征测量日期
    /// 同：checkDate 测量日期
    /// </summary>
    public long CHECK_DATETIME;

    public long CREATE_DATETIME;
    /**
     * STATE is a short and is parsed with Short.valueOf, so values outside -32768..32767 are
     * logged and ignored.
     */
    public short STATE;

    /**
     * Copies only the measurement fields into a fresh object. SERIAL_NO, USER_ID, CREATE_DATETIME
     * and STATE are not copied and stay null or 0, so a clone cannot be mistaken for the stored
     * record.
     */
    public TelemonitorBphTb Clone() {
        TelemonitorBphTb obj = new TelemonitorBphTb();
        obj.DEVICE_NAME = this.DEVICE_NAME;
        obj.BLOOD_PRESSURE_H = this.BLOOD_PRESSURE_H;
        obj.BLOOD_PRESSURE_AVERAGE = this.BLOOD_PRESSURE_AVERAGE;
        obj.BLOOD_PRESSURE_L = this.BLOOD_PRESSURE_L;
        obj.BLOOD_PRESSURE_UNIT = this.BLOOD_PRESSURE_UNIT;
        obj.HEART_RATE = this.HEART_RATE;
        obj.HEART_RATE_UNIT = this.HEART_RATE_UNIT;
        obj.IS_UPLOAD_BY_HAND = this.IS_UPLOAD_BY_HAND;
        obj.CHECK_DATETIME = this.CHECK_DATETIME;
        return obj;
    }
}
