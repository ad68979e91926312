package tesla.lanrelor.com.bluetoothkit.yKCare.soap;

/// <summary>
/// TELEMONITOR_MESSAGE
/// </summary>
public class TelemonitorMessageTb  extends Reflectable
{
    /**
     * A message between two users. The field names are the SOAP property names used by
     * Reflectable.
     */
    public String SERIAL_NO;

    /**
     * The user ids and names are separate properties, so a reply can fill one without the other.
     */
    public String FROM_USERID;

    public String FROM_USERNAME;
    public String TO_USERID;
    public String TO_USERNAME;

    /// <summary>
    ///消息状态
    ///1：正常
    ///2：删除
    /// </summary>
    public short MSG_STATUS;

    /// <summary>
    /// 消息标题
    /// </summary>
    public String MSG_TITLE;

    /// <summary>
    /// 消息内容
    /// </summary>
    public String MSG_CONTENT;

    /// <summary>
    /// 创建时间
    /// </summary>
    public long CREATE_DATETIME;
}
