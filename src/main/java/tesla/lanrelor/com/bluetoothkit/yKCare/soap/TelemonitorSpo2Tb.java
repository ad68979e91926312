package tesla.lanrelor.com.bluetoothkit.yKCare.soap;

/// <summary>
/// 血氧
/// </summary>
public class TelemonitorSpo2Tb extends Reflectable {

    /**
     * One blood-oxygen reading. SPO2 and HEART_RATE are ints, so a decimal value in the reply
     * fails Integer.valueOf and is left at 0.
     */
    public String SERIAL_NO;

    public String USER_ID;

    /// <summary>
    /// 血氧设备  OMRON
    /// </summary>
    public String DEVICE_NAME;

    /// <summary>
    /// 血氧单位
    /// </summary>
    public String SPO2_UNIT;

    /// <summary>
    /// 血氧 
    /// 同：SPO2 血氧饱和度     精确值：血氧
    /// </summary>
    public int SPO2;

    /// <summary>
    /// 心率
    /// </summary>
    public int HEART_RATE;

    /// <summary>
    /// 心率单位
    /// </summary>
    public String HEART_RATE_UNIT;

    /// <summary>
    /// 是否是手工录入  录入的是：M 蓝牙的是：空
    /// </summary>
    public String IS_UPLOAD_BY_HAND;

    /// <summary>
    /// 体征测量日期
    /// 同：checkDate 测量日期
    /// </summary>
    public long CHECK_DATETIME;

    public long CREATE_DATETIME;
    /**
     * Parsed as a short. A value outside the short range is logged and ignored.
     */
    public short STATE;

    /**
     * Copies only the measurement fields into a new object. The identity fields, CREATE_DATETIME
     * and STATE stay at their defaults in the copy.
     */
    public TelemonitorSpo2Tb Clone() {
        TelemonitorSpo2Tb obj = new TelemonitorSpo2Tb();
        obj.DEVICE_NAME = this.DEVICE_NAME;
        obj.SPO2_UNIT = this.SPO2_UNIT;
        obj.SPO2 = this.SPO2;
        obj.HEART_RATE = this.HEART_RATE;
        obj.HEART_RATE_UNIT = this.HEART_RATE_UNIT;
        obj.IS_UPLOAD_BY_HAND = this.IS_UPLOAD_BY_HAND;
        obj.CHECK_DATETIME = this.CHECK_DATETIME;
        return obj;
    }
}
