package tesla.lanrelor.com.bluetoothkit.yKCare.soap;

/// <summary>
/// TELEMONITOR_SUGAR_TEST
/// </summary>
public class TelemonitorSugarTb extends Reflectable {
    /**
     * One blood-sugar reading. BLOOD_SUGAR is a double, so decimal values parse, unlike the int
     * readings in the other tables.
     */
    public String SERIAL_NO;
    public String USER_ID;

    ///<summary>
    ///血糖仪设备  OMRO
    ///</summary>
    public String DEVICE_NAME;

    /// <summary>
    /// 空腹，餐后
    /// </summary>
    public String SUGAR_TYPE;

    /// <summary>
    /// 血糖
    /// 同：BS 血糖值
    /// </summary>
    public double BLOOD_SUGAR;

    /// <summary>
    /// 血糖单位
    /// </summary>
    public String SUGAR_UNIT;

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
     * Parsed as a short. A value that fails to parse keeps the previous value.
     */
    public short STATE;

    /**
     * Copies the measurement fields only. SERIAL_NO, USER_ID, CREATE_DATETIME and STATE stay null
     * or 0 in the copy.
     */
    public TelemonitorSugarTb Clone() {
        TelemonitorSugarTb obj = new TelemonitorSugarTb();
        obj.DEVICE_NAME = this.DEVICE_NAME;
        obj.SUGAR_TYPE = this.SUGAR_TYPE;
        obj.BLOOD_SUGAR = this.BLOOD_SUGAR;
        obj.SUGAR_UNIT = this.SUGAR_UNIT;
        obj.IS_UPLOAD_BY_HAND = this.IS_UPLOAD_BY_HAND;
        obj.CHECK_DATETIME = this.CHECK_DATETIME;
        return obj;
    }
}
