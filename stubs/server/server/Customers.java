package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The operators' customers (the custom module). A customer is a record of the fields the screens
 * send and read by name: the names of fldname (CustomName, MobileNo …) in lower case, the fields
 * sent on their own (custcompanyname, contactaddr …), customid and operid, the operator it belongs
 * to. Answers are the XML that LeaveHelper.parseSimpleXml and parseXmlToMap read.
 */
final class Customers {
    /** The column lists of an add request: a list of field names and, position for position, their new values. */
    private static final String[][] COLUMNS = {
            {"fldname", "newcontext"}, {"fldnameext", "newcontextext"}, {"fldnameint", "newcontextint"}};
    /** The fields an add request sends by name. */
    private static final String[] FIELDS = {"fromtype", "custcompanyname", "provinceid", "cityid", "zoneid", "contactaddr", "inttabname"};

    private Customers() {
    }

    /**
     * SOAP u_customdataddv2_method_name (CustomAddActivity, RecordCallContactAc's import): customid
     * "0" adds a customer of the signed-in operator, another customid changes that customer. With
     * the company's customautosave on it is saved at once and comes back in datalist; otherwise it
     * waits in pendingCustomers for approval.
     */
    static String customDatAddV2(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        boolean autosave = state.company.getBooleanValue("customautosave");
        Map<String, String> customer = new LinkedHashMap<>();
        String id = request.get("customid");
        synchronized (state.customers) {
            if (id.isEmpty() || "0".equals(id)) {
                id = nextId(state);
                customer.put("customid", id);
                customer.put("operid", user.id);
            } else if (state.customers.containsKey(id)) {
                customer.putAll(state.customers.get(id));
            } else {
                return Lookups.xmlError("客户不存在");
            }
            for (String field : FIELDS) {
                if (request.params.containsKey(field)) {
                    customer.put(field, request.get(field).trim());
                }
            }
            for (String[] column : COLUMNS) {
                String[] names = request.get(column[0]).split(",");
                String[] values = request.get(column[1]).split(",", -1);
                for (int i = 0; i < names.length; i++) {
                    if (!names[i].trim().isEmpty()) {
                        customer.put(names[i].trim().toLowerCase(Locale.ROOT), i < values.length ? values[i].trim() : "");
                    }
                }
            }
            (autosave ? state.customers : state.pendingCustomers).put(id, customer);
        }
        List<Map<String, String>> saved = new ArrayList<>();
        if (autosave) {
            saved.add(record(state, customer));
        }
        return Lookups.xml("<autosave>" + autosave + "</autosave><customid>" + id + "</customid>", saved);
    }

    /**
     * SOAP u_customqry_method_name: the customers of operid (all when empty), or the one of
     * customid, a page at a time (pagesize, curpageno from 1), with rcdcount, the number of all.
     */
    static String customQry(OfficeState state, Request request) {
        if (state.authenticate(request.get("userid"), request.get("password")) == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        List<Map<String, String>> found = new ArrayList<>();
        synchronized (state.customers) {
            for (Map<String, String> customer : state.customers.values()) {
                if (matches(customer, request, "operid") && matches(customer, request, "customid")) {
                    found.add(record(state, customer));
                }
            }
        }
        int size = request.get("pagesize").isEmpty() ? found.size() : Integer.parseInt(request.get("pagesize"));
        int page = request.get("curpageno").isEmpty() ? 1 : Integer.parseInt(request.get("curpageno"));
        int from = Math.min(Math.max(page - 1, 0) * size, found.size());
        return Lookups.xml("<rcdcount>" + found.size() + "</rcdcount>", found.subList(from, Math.min(from + size, found.size())));
    }

    private static boolean matches(Map<String, String> customer, Request request, String field) {
        return request.get(field).isEmpty() || request.get(field).equals(customer.get(field));
    }

    /**
     * A customer as the screens read it: its fields, the names of its sex, duty and level, its street address
     * (cmcompanycontactaddr) and its whole address, from its province, city and zone (cmcompanyaddrdetail).
     */
    static Map<String, String> record(OfficeState state, Map<String, String> customer) {
        Map<String, String> record = new LinkedHashMap<>(customer);
        JSONObject lists = state.customerLists;
        record.put("customsexname", state.sexName(String.valueOf(customer.get("customsex"))));
        record.put("dutyname", Lookups.name(lists.getJSONArray("duty"), customer.get("dutyid")));
        record.put("customlvlname", Lookups.name(state.customLevels, customer.get("customlvlid")));
        String street = customer.getOrDefault("contactaddr", "");
        record.put("cmcompanycontactaddr", street);
        record.put("cmcompanyaddrdetail", Lookups.name(lists.getJSONArray("province"), customer.get("provinceid"))
                + Lookups.name(lists.getJSONArray("city"), customer.get("cityid"))
                + Lookups.name(lists.getJSONArray("zone"), customer.get("zoneid")) + street);
        return record;
    }

    private static String nextId(OfficeState state) {
        int max = 0;
        for (String id : state.customers.keySet()) {
            max = Math.max(max, Integer.parseInt(id));
        }
        for (String id : state.pendingCustomers.keySet()) {
            max = Math.max(max, Integer.parseInt(id));
        }
        return String.valueOf(max + 1);
    }
}
