package tesla.lanrelor.com.bluetoothkit.yKCare.soap;

/// <summary>
/// TELEMONITOR_MR_COPY
/// </summary>
public class TelemonitorMrCopyTb extends Reflectable
{
    /**
     * A file or image copy. IMAGE and IMAGE_THUMB are decoded from Base64 text when received.
     */
    public String SERIAL_NO;

    /**
     * USER_ID and SERIAL_NO are plain strings; Reflectable never checks their format.
     */
    public String USER_ID;

    /// <summary>
    /// 摄影     ECG_PHOTO
    /// 同：fileType 文件类型
    /// </summary>
    public String COPY_TYPE;

    /// <summary>
    /// 文件格式  PNG  HTML    
    /// 同：filePostfix 文件后缀
    /// </summary>
    public String IMAGE_TYPE;

    /// <summary>
    /// 内容不是很大
    /// 美国标准输出信息交换代码
    /// 同：imageBinary  图像数据流
    /// </summary>
    public byte[] IMAGE;

    /// <summary>
    /// 图像缩略图
    /// </summary>
    public byte[] IMAGE_THUMB;

    /// <summary>
    /// 注释
    /// 同：comments 备注
    /// </summary>
    public String COMMENTS;

    /// <summary>
    /// 数据时间
    /// 同：fileCreateDate 图片拍摄日期 
    /// </summary>
    public long CHECK_DATETIME;

    /// <summary>
    ///创建时间
    /// 同：createDate 图片创建日期 
    /// </summary>
    public long CREATE_DATETIME;
}
