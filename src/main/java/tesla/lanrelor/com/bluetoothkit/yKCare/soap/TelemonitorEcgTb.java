package tesla.lanrelor.com.bluetoothkit.yKCare.soap;

/**
 * One ECG recording. The class is final, and Reflectable sees exactly these fields. The two byte
 * arrays travel as Base64 text on receive.
 */
public final class TelemonitorEcgTb  extends Reflectable
{
    public String SERIAL_NO;

    public String USER_ID;

    ///<summary>
    ///ECG设备 如一体机只有12导联的这个字段没有值
    ///</summary>
    public String DEVICE_NAME;

    /// <summary>
    /// 记录时长 
    /// 同：totalTime 心电数据时间（秒）
    /// </summary>
    public int RECORD_DURATION;

    /// <summary>
    /// 记录开始时间
    /// 同：checkDate 测量日期
    /// </summary>
    public long RECORD_START_DATETIME;

    /// <summary>
    /// 导联数
    /// 同：eleNum 导联数
    /// </summary>
    public int LEADS_NUMBER;

    /// <summary>
    /// 心律（心率）
    /// 同：HR 脉率
    /// </summary>
    public int HEART_RATE;

    /// <summary>
    /// QRS时限
    /// 项日名称： QRS duration 
    /// </summary>
    public int QRS_DURATION;

    /// <summary>
    /// QT间期 
    /// 项目名称：QT Interval
    /// </summary>
    public int QT_INTERVAL;

    /// <summary>
    /// PR间期 
    /// 项日名称：PR Interval
    /// </summary>
    public int PR_INTERVAL;

    /// <summary>
    /// P-QRS-T 轴 
    /// 项日名称：P-QRS-T Axis
    /// </summary>
    public String P_QRS_T_AXIS;

    /// <summary>
    /// QTc间期
    /// 项目名称：QTc Interval
    /// </summary>
    public int QTc_INTERVAL;

    /// <summary>
    /// 原始数据记录
    /// 注意是二进制的原始数据
    /// 同：eData 心电数据
    /// </summary>
    public byte[] ECG_RAW_ORIGINAL;

    /// <summary>
    /// 原始标准数据 RMDC 
    /// 注意是二进制的原始数据
    /// </summary>
    public byte[] ECG_RAW_STANDARD;

    /**
     * Arrives as epoch milliseconds in a long; a text date would fail to parse and leave 0.
     */
    public long CREATE_DATETIME;

    /// <summary>
    /// 已经上传服务器
    /// </summary>
    public int IS_UPLOAD;

    /**
     * Parsed as a short. An empty element leaves it at 0, the same as an unset value.
     */
    public  short STATE;
}
