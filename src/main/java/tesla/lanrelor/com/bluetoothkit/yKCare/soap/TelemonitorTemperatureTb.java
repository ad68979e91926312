package tesla.lanrelor.com.bluetoothkit.yKCare.soap;

/// <summary>
/// TELEMONITOR_TEMPERATURE
/// </summary>
public class TelemonitorTemperatureTb extends Reflectable {
    /**
     * One temperature reading. BODY_TEMPERATURE is a double, and its unit travels separately in
     * TEMPERATURE_UNIT.
     */
    public String SERIAL_NO;

    public String USER_ID;

    /// <summary>
    /// 体温仪类型 OMRON_X1  
    /// </summary>
    public String DEVICE_NAME;

    /// <summary>
    /// 体温 
    /// 同：bodyTemperature 体温   精确值：体温
    /// </summary>
    public double BODY_TEMPERATURE;

    /// <summary>
    /// 体温单位   摄氏度:℃  华氏度:℉
    /// 同：temperatureType 体温类型（摄氏度或华氏度）
    /// </summary>
    public String TEMPERATURE_UNIT;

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
    public TelemonitorTemperatureTb Clone() {
        TelemonitorTemperatureTb obj = new TelemonitorTemperatureTb();
        obj.DEVICE_NAME = this.DEVICE_NAME;
        obj.BODY_TEMPERATURE = this.BODY_TEMPERATURE;
        obj.TEMPERATURE_UNIT = this.TEMPERATURE_UNIT;
        obj.IS_UPLOAD_BY_HAND = this.IS_UPLOAD_BY_HAND;
        obj.CHECK_DATETIME = this.CHECK_DATETIME;
        return obj;
    }
}
