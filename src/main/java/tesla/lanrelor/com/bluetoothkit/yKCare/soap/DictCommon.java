/*
 * Code, name and input-code entry mapped to same-named SOAP properties by reflection.
 */
package tesla.lanrelor.com.bluetoothkit.yKCare.soap;

public class DictCommon  extends Reflectable
{
    public String Code;

    public String Name;

    public String InputCode;
}
