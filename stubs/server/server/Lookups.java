package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Shared lookups: the parameter dictionary, operators and departments. XML answers are read by
 * LeaveHelper's response parsers (a response root of fields and lists of records); JSON answers by
 * fastjson ({"errorcode", "datalist": [...]}).
 */
final class Lookups {
    private Lookups() {
    }

    /** SOAP pa_dictionary_qry: the parameter entries matching dicttypeid and dictid. */
    static String paDictionaryQry(OfficeState state, Request request) {
        if (state.authenticate(request.get("userid"), request.get("password")) == null) {
            return xmlError("用户名或密码错误");
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Object o : state.parameters) {
            JSONObject entry = (JSONObject) o;
            if (matches(entry, request, "dicttypeid") && matches(entry, request, "dictid")) {
                found.add(entry);
            }
        }
        return xml(found);
    }

    /** SOAP dict_qry: every option list (leavetype, transport …), each under its name as records of id and name. */
    static String dictQry(OfficeState state, Request request) {
        if (state.authenticate(request.get("userid"), request.get("password")) == null) {
            return xmlError("用户名或密码错误");
        }
        StringBuilder fields = new StringBuilder();
        for (String name : state.dictionaries.keySet()) {
            fields.append(options(state, name));
        }
        return answer("0", "", fields.toString());
    }

    /** The option list of that name as an element of records of id and name. */
    static String options(OfficeState state, String name) {
        return options(name, state.dictionaries.getJSONArray(name));
    }

    /** The entries (each with id and name) as an element of that name of records of id and name. */
    static String options(String name, List<?> entries) {
        StringBuilder sb = new StringBuilder("<").append(name).append('>');
        for (Object o : entries) {
            JSONObject option = (JSONObject) o;
            sb.append("<record><id>").append(Soap.escape(option.getString("id"))).append("</id><name>")
                    .append(Soap.escape(option.getString("name"))).append("</name></record>");
        }
        return sb.append("</").append(name).append('>').toString();
    }

    /** The name of the entry of that id among entries of id and name; "" when there is none. */
    static String name(List<?> entries, String id) {
        for (Object o : entries) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return ((JSONObject) o).getString("name");
            }
        }
        return "";
    }

    /** SOAP op_operator_qry: operators, or the one with the given mobileno. */
    static String opOperatorQry(OfficeState state, Request request) {
        if (state.authenticate(request.get("userid"), request.get("password")) == null) {
            return xmlError("用户名或密码错误");
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (OfficeState.Operator op : state.operators.values()) {
            if (request.get("mobileno").isEmpty() || request.get("mobileno").equals(op.mobile)) {
                found.add(operator(state, op));
            }
        }
        return xml(found);
    }

    /** SOAP op_operator_json_qry: the whole directory of operators. */
    static String opOperatorJsonQry(OfficeState state, Request request) {
        if (state.authenticate(request.get("userid"), request.get("password")) == null) {
            return jsonError().toString();
        }
        return operators(state, state.operators.values()).toString();
    }

    /** SOAP do_padepartinfo_json_qry: the department tree. */
    static String doPadepartinfoJsonQry(OfficeState state, Request request) {
        if (state.authenticate(request.get("userid"), request.get("password")) == null) {
            return jsonError().toString();
        }
        return departments(state, state.departments.values()).toString();
    }

    /** Form path http_perssion_qry_oper (m=operfunqry): the operators of the user's department and those below it. */
    static OfficeServer.Answer perssionQryOper(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return OfficeServer.Answer.json(jsonError());
        }
        List<OfficeState.Operator> found = new ArrayList<>();
        for (OfficeState.Department d : state.subtree(user.department)) {
            for (OfficeState.Operator op : state.operators.values()) {
                if (op.department.equals(d.id)) {
                    found.add(op);
                }
            }
        }
        return OfficeServer.Answer.json(operators(state, found));
    }

    /** Form path http_perssion_qry_dept (m=operfunqry): the user's department and those below it. */
    static OfficeServer.Answer perssionQryDept(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return OfficeServer.Answer.json(jsonError());
        }
        return OfficeServer.Answer.json(departments(state, state.subtree(user.department)));
    }

    private static boolean matches(JSONObject entry, Request request, String field) {
        return request.get(field).isEmpty() || request.get(field).equals(entry.getString(field));
    }

    /**
     * One operator as the screens read it: by field name, and by the short keys of the directory
     * lists (a name, b mobile, c id, g sex, i department id, j department name).
     */
    private static JSONObject operator(OfficeState state, OfficeState.Operator op) {
        OfficeState.Department d = state.departments.get(op.department);
        OfficeState.Operator superior = state.operators.get(op.superior);
        JSONObject record = new JSONObject(true);
        record.put("operid", op.id);
        record.put("opername", op.name);
        record.put("mobileno", op.mobile);
        record.put("opersex", op.sex);
        record.put("opersexname", state.sexName(op.sex));
        record.put("departid", d.id);
        record.put("departname", d.name);
        record.put("paroperid", superior == null ? "" : superior.id);
        record.put("paropername", superior == null ? "" : superior.name);
        record.put("a", op.name);
        record.put("b", op.mobile);
        record.put("c", op.id);
        record.put("g", state.sexName(op.sex));
        record.put("i", d.id);
        record.put("j", d.name);
        return record;
    }

    private static JSONObject operators(OfficeState state, Collection<OfficeState.Operator> ops) {
        JSONArray list = new JSONArray();
        for (OfficeState.Operator op : ops) {
            list.add(operator(state, op));
        }
        JSONObject result = new JSONObject(true);
        result.put("errorcode", "0");
        result.put("errordesc", "");
        result.put("datalist", list);
        return result;
    }

    /** A department by field name and by short key (a id, b parent id, d name). */
    static JSONObject department(OfficeState state, OfficeState.Department d) {
        JSONObject record = new JSONObject(true);
        record.put("departid", d.id);
        record.put("departname", d.name);
        record.put("pardepartid", d.parent);
        record.put("departlvl", String.valueOf(state.level(d)));
        record.put("a", d.id);
        record.put("b", d.parent);
        record.put("d", d.name);
        return record;
    }

    /** Departments by field name and by short key (a id, b parent id, d name). */
    private static JSONObject departments(OfficeState state, Collection<OfficeState.Department> departments) {
        JSONArray list = new JSONArray();
        for (OfficeState.Department d : departments) {
            list.add(department(state, d));
        }
        JSONObject result = new JSONObject(true);
        result.put("errorcode", "0");
        result.put("errordesc", "");
        result.put("datalist", list);
        return result;
    }

    private static JSONObject jsonError() {
        JSONObject result = new JSONObject(true);
        result.put("errorcode", "1");
        result.put("errordesc", "用户名或密码错误");
        return result;
    }

    /** A JSON answer with one page of found: pagesize (or defaultSize) records of page curpageno, rcdcount all. */
    static String jsonPage(List<JSONObject> found, Request request, int defaultSize) {
        int size = request.get("pagesize").isEmpty() ? defaultSize : Integer.parseInt(request.get("pagesize"));
        int page = request.get("curpageno").isEmpty() ? 1 : Integer.parseInt(request.get("curpageno"));
        JSONObject result = new JSONObject(true);
        result.put("errorcode", "0");
        result.put("errordesc", "");
        result.put("rcdcount", String.valueOf(found.size()));
        result.put("pagesize", String.valueOf(size));
        result.put("curpageno", String.valueOf(page));
        result.put("datalist", new JSONArray(new ArrayList<>(
                found.subList(Math.min((page - 1) * size, found.size()), Math.min(page * size, found.size())))));
        return result.toString();
    }

    /**
     * A response of errorcode, errordesc and a datalist of records. Values go in raw: the app's
     * parsers escape '&' themselves before reading.
     */
    static String xml(List<Map<String, Object>> records) {
        return xml("", records);
    }

    /** The same, with the given fields (XML elements) before datalist. */
    static String xml(String fields, List<? extends Map<String, ?>> records) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><response>");
        sb.append("<errorcode>0</errorcode><errordesc></errordesc>").append(fields).append("<datalist>");
        for (Map<String, ?> record : records) {
            sb.append("<record>");
            for (Map.Entry<String, ?> field : record.entrySet()) {
                sb.append('<').append(field.getKey()).append('>').append(Soap.escape(String.valueOf(field.getValue())))
                        .append("</").append(field.getKey()).append('>');
            }
            sb.append("</record>");
        }
        return sb.append("</datalist></response>").toString();
    }

    /** errorcode 1 with the given description. */
    static String xmlError(String desc) {
        return answer("1", desc, "");
    }

    /** The XML answer of a form path or SOAP method: errorcode, errordesc, then the given fields. */
    static String answer(String code, String desc, String fields) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><response><errorcode>" + code + "</errorcode><errordesc>"
                + desc + "</errordesc>" + fields + "</response>";
    }
}
