package tesla.ucmed.com.teslaui.util;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class JsonUtil {

    public static String Map2JsonStr(Map map) {
        return JSON.toJSONString(map);
    }
}
