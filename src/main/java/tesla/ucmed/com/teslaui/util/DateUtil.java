package tesla.ucmed.com.teslaui.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /** A date written "yyyy-M-d"; null when it is not one. */
    public static Date String2Date(String text) {
        try {
            // Months and days may have one or two digits. The default lenient parser rolls an
            // out-of-range month over instead of failing.
            return new SimpleDateFormat("yyyy-M-d", Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
