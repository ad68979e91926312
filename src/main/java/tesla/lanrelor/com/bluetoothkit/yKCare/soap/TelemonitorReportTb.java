package tesla.lanrelor.com.bluetoothkit.yKCare.soap;

/// <summary>
/// TELEMONITOR_REPORT
/// </summary>
public class TelemonitorReportTb  extends Reflectable
{

    /**
     * One diagnosis report. Field names must match the SOAP properties exactly for Reflectable to
     * map them.
     */
    public String SERIAL_NO;

    /**
     * Reflectable leaves these null when the reply omits them.
     */
    public String USER_ID;

    /// <summary>
    /// ECG 心电数据请求序列号
    /// 同：medexStudyUid 检查序列号
    /// </summary>
    public String ORDER_SERIAL_NO;

    /// <summary>
    /// 医生编号
    /// </summary>
    public String DOCTOR_USER_ID;

    /// <summary>
    /// 诊断结论(9001未提交，9002诊断完成，9003打印时取消)
    /// 同：1、whole 基本正常             精确值：为初次查看心电时候得心电数据质量                                                                                                                          
    /// 2、abnormal 存在异常现象    精确值：具体心电的结论描述                                                                                                                            
    /// 3、quality  存在心电质量问题    精确值：为初次查看心电时候得心电数据质量
    /// </summary>
    public String CONCLUSION;

    /// <summary>
    /// 诊断结论(结论未提交，正常，异常，存在问题)
    /// ///心电数据状态 (正常、异常、存在问题等只是记录)0,默认，1，正常，2，异常，3，存在问题
    /// </summary>
    public int ECG_DATA_STATUS;

    /// <summary>
    /// 诊断时间
    /// 同：createTime 诊断日期
    /// </summary>
    public long CREATE_DATETIME;

    /// <summary>
    /// 打印次数
    /// </summary>
    public int PRINT_COUNT;

    /// <summary>
    /// 第几次诊断,一次诊断中的特殊情况：因为一个心电数据可能同时被两个医生查看，真正提交诊断不一定是某一个，这时候可以把诊断中的一个特殊质量类型的心电打印出来查看
    ///特殊类型，为了解决一次诊断中的特殊情况，比如一次诊断中的特殊情况
    /// </summary>
    public int INDEX_OF_ORDER;

    /// <summary>
    /// 总的有效数据时长(秒)
    /// 百分比=TOTAL_DATA_DURATION/ylrPrintReport.DATA_DURATION
    /// </summary>
    public int TOTAL_DATA_DURATION;

    /// <summary>
    /// 服务开始时间
    /// </summary>
    public long SERVICE_START_TIME;

    /// <summary>
    /// 服务完成时间
    /// </summary>
    public long SERVICE_END_TIME;

    /// <summary>
    /// 打印列表,默认为0000000000，0表示没有打印，1表示打印，序列号0到9，分别对应:普通，特价，PVC，双向，二联律，三联律，R on T,短阵（3个），AF，诊断重点。中间用,分割，表示这些分析结论是否打印
    /// </summary>
    public byte[] ECG_PRINT_LIST;

    /// <summary>
    /// 工作优先级
    /// </summary>
    public int ANALYSE_PRIORITY;

    /// <summary>
    /// 检查序列号
    /// 同：medexStudyUid 检查序列号
    /// </summary>
    public String MEDEX_STUDY_INST_ID;
}
