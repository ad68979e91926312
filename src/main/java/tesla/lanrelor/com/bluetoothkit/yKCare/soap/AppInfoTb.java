/*
 * Holds one app release record; the inherited reflection methods fill these public fields from,
 * and write them to, same-named SOAP properties.
 */
package tesla.lanrelor.com.bluetoothkit.yKCare.soap;

/// <summary>
/// APP_INFO
/// </summary>
public class AppInfoTb  extends Reflectable
{
    public int ID;

    /// <summary>
    /// 1：手机ANDROID2：手机IOS1013：pad_IOS
    /// </summary>
    public int APP_TYPE;
    public String APP_VERSION;
    public String APP_VERSIONNAME;
    public String APP_URL;
    /**
     * ///发布说明
     */
    public String APP_RELEASE_NOTE;

}
