package tesla.lanrelor.com.bluetoothkit.yKCare.soap;

/**
 * Field names are matched by Reflectable to SOAP property names, so they must keep this exact
 * casing. Each value is a record count parsed from the reply as an int.
 */
public class AllTaskRecordInfo extends Reflectable {
    /// <summary>
    /// 检查记录体温
    /// </summary>
    public int RecordNumberTEMP;
    /// <summary>
    /// 检查记录血压
    /// </summary>
    public int RecordNumberBP;

    /// <summary>
    /// 检查记录心电
    /// </summary>
    public int RecordNumberECG;

    /// <summary>
    /// 检查记录血氧
    /// </summary>
    public int RecordNumberSPO2;

    /// <summary>
    /// 检查记录血糖餐后
    /// </summary>
    public int RecordNumberSugarCH;
    /// <summary>
    /// 检查记录血糖空腹
    /// </summary>
    public int RecordNumberSugarKF;
    /// <summary>
    /// 检查会诊
    /// </summary>
    public int RecordNumberCASE;
}
