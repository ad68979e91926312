package tesla.ucmed.com.teslaui.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class JsonUtil {

    /** The map as JSON text; nested maps and lists become objects and arrays. */
    public static String Map2JsonStr(Map<String, Object> map) throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // wrap converts nested maps and collections, so they come out as objects and arrays
            // rather than toString text. A NaN or infinite number makes put throw JSONException.
            json.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
        }
        return json.toString();
    }
}
