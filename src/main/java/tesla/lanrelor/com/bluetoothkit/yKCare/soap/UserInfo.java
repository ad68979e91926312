/*
 * Holds a user's account and profile fields, copied to and from same-named SOAP properties by the
 * inherited reflection methods.
 */
package tesla.lanrelor.com.bluetoothkit.yKCare.soap;

import java.util.Date;

public final class UserInfo  extends Reflectable {
    public String UserId;

    public String DisplayName;

    public String IdNO;

    public String Phone;
    public String UserEmail;

    public String Workplace;

    public String UserLoginId;
    /**
     * Both Date fields take epoch milliseconds or date-time text.
     */
    public Date UserLastLoginTime;

    public Date UserRegisteredTime;
    public String UserNiceName;

    public String UserPassword;

    public String UserStatus;

    public String UserType;


}
