package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * The contacts directory (通讯录), the avoid-message list and group SMS. Directory answers are JSON
 * read by fastjson ({"errorcode", "datalist": [...]}) with the short keys the contact screens read.
 */
final class Contacts {
    private Contacts() {
    }

    /**
     * Form path conanct_new (m=doOPoperQryJson): qrytype 1 all operators, 5 those of the user's
     * department and below; each with a name, b mobile, c id, d rank in its department (the duty),
     * e post, g sex, i department id, j department name.
     */
    static OfficeServer.Answer operators(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return OfficeServer.Answer.json(error("用户名或密码错误"));
        }
        List<OfficeState.Department> range = "5".equals(request.get("qrytype"))
                ? state.subtree(user.department) : List.copyOf(state.departments.values());
        JSONArray list = new JSONArray();
        for (OfficeState.Operator op : state.operators.values()) {
            OfficeState.Department d = state.departments.get(op.department);
            if (range.contains(d)) {
                JSONObject record = new JSONObject(true);
                record.put("a", op.name);
                record.put("b", op.mobile);
                record.put("c", op.id);
                record.put("d", op.duty);
                record.put("e", state.duties.get(op.duty));
                record.put("g", state.sexName(op.sex));
                record.put("i", d.id);
                record.put("j", d.name);
                list.add(record);
            }
        }
        return OfficeServer.Answer.json(datalist(list));
    }

    /**
     * Form path conact_dept (m=doPADepartInfoQry): every department, a id, b parent id, d name,
     * e level (the root 1), h the number of its operators.
     */
    static OfficeServer.Answer departments(OfficeState state, Request request) {
        if (state.authenticate(request.get("userid"), request.get("password")) == null) {
            return OfficeServer.Answer.json(error("用户名或密码错误"));
        }
        JSONArray list = new JSONArray();
        for (OfficeState.Department d : state.departments.values()) {
            int count = 0;
            for (OfficeState.Operator op : state.operators.values()) {
                count += op.department.equals(d.id) ? 1 : 0;
            }
            JSONObject record = new JSONObject(true);
            record.put("a", d.id);
            record.put("b", d.parent);
            record.put("d", d.name);
            record.put("e", String.valueOf(state.level(d)));
            record.put("h", String.valueOf(count));
            list.add(record);
        }
        return OfficeServer.Answer.json(datalist(list));
    }

    private static JSONObject datalist(JSONArray list) {
        JSONObject result = new JSONObject(true);
        result.put("errorcode", "0");
        result.put("errordesc", "");
        result.put("datalist", list);
        return result;
    }

    private static JSONObject error(String desc) {
        JSONObject result = new JSONObject(true);
        result.put("errorcode", "1");
        result.put("errordesc", desc);
        return result;
    }
}
