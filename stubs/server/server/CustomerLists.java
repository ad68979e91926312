package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * The customer lists as JSON (CustomListActivity through the login cache, CustomListByIdActivity):
 * {"errorcode", "datalist"} with each customer's fields and the custcompanyid of its company,
 * found by the company's name.
 */
final class CustomerLists {
    private CustomerLists() {
    }

    /** SOAP u_customqry_json_method_name (LoginCacheDataTimer, LoadCustomListTask): the customers of operid. */
    static String customQryJson(OfficeState state, Request request) {
        return list(state, request, "operid");
    }

    /** SOAP task_choose_custom (CustomListByIdActivity): the customers of the company custcompanyid. */
    static String taskChooseCustom(OfficeState state, Request request) {
        return list(state, request, "custcompanyid");
    }

    private static String list(OfficeState state, Request request, String field) {
        JSONObject result = new JSONObject(true);
        if (state.authenticate(request.get("userid"), request.get("password")) == null) {
            result.put("errorcode", "1");
            result.put("msg", "用户名或密码错误");
            return result.toString();
        }
        JSONArray found = new JSONArray();
        synchronized (state.customers) {
            for (Map<String, String> customer : state.customers.values()) {
                JSONObject record = new JSONObject(true);
                record.putAll(customer);
                record.put("custcompanyid", companyId(state, customer.get("custcompanyname")));
                if (request.get(field).equals(record.getString(field))) {
                    found.add(record);
                }
            }
        }
        result.put("errorcode", "0");
        result.put("datalist", found);
        return result.toString();
    }

    private static String companyId(OfficeState state, String name) {
        for (Object o : state.custCompanies) {
            if (((JSONObject) o).getString("companyname").equals(name)) {
                return ((JSONObject) o).getString("custcompanyid");
            }
        }
        return "";
    }
}
