package tesla.ucmed.com.teslaui.util;

/**
 * The page bundles' text is handed on as it is: no decoding is done here.
 */
public class SimpleCrypto {

    /**
     * Returns its argument unchanged, null included.
     */
    public static String config_dectypt(String text) {
        return text;
    }
}
