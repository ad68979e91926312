package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Leave applications (请假, applytype 2), kept as {@link OfficeState.Application}s.
 * <ul>
 * <li>Form path http_leave_url: m=add and m=mod (LeaveAddActivity's form: the reason in toUnicodeHex's four hex
 * digits a character, photos as file0, file1 …; answers errorcode and leaveapplyid), m=detail (the photos, as
 * datalist[0] photoid and format, comma-separated).</li>
 * <li>Form path notify_leave_list, m=informqry: the applications the user is notified of, as the JSON that
 * LeaveListResponse reads (items), pagesize a page, page currentpage.</li>
 * <li>SOAP do_clleaveapply_add_qryone: the leave types and the user's annual leave left (leavedays);
 * cl_leaveapply_qry: one application by leaveapplyid, else qrytype 1 those applied for (by operid, departid,
 * opername, starttime, endtime) and qrytype 2 those that reached recvoperid (status 0: waiting for him now, 1 or 2:
 * his answer), a page at a time; cl_leaveapply_qry_detail: one with its flow; cl_leaveapply_del: the applicant's
 * own while nobody has answered; cl_leaveapply_check: the current approver agrees (status 1) or rejects (2) with
 * replytxt, and on agreeing hands on to recvoper (endflag 0) or to the workflow's next step, else it ends.</li>
 * </ul>
 */
final class Leave {
    static final String APPLYTYPE = "2";

    private Leave() {
    }

    static OfficeServer.Answer httpLeave(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return SignIn.error("1", "用户名或密码错误");
        }
        switch (request.get("m")) {
            case "add":
                return save(state, user, request, new OfficeState.Application());
            case "mod":
                OfficeState.Application a = state.applications.get(request.get("leaveapplyid"));
                if (a == null || !APPLYTYPE.equals(a.applytype) || !Applications.canModify(a, user)) {
                    return SignIn.error("2", "该请假申请已不能修改");
                }
                return save(state, user, request, a);
            case "detail":
                return Applications.photos(state.applications.get(request.get("leaveapplyid")));
            default:
                return OfficeServer.Answer.notFound(request.path + "?m=" + request.get("m"));
        }
    }

    private static OfficeServer.Answer save(OfficeState state, OfficeState.Operator user, Request request,
            OfficeState.Application a) {
        String start = request.get("starttime");
        String end = request.get("endtime");
        if (typeName(state, request.get("leavetype")) == null) {
            return SignIn.error("2", "请假类型不存在");
        }
        if (!start.matches("\\d{14}") || !end.matches("\\d{14}") || end.compareTo(start) <= 0) {
            return SignIn.error("2", "结束时间应大于开始时间");
        }
        if (state.operators.get(request.get("recvoperid")) == null) {
            return SignIn.error("2", "请选择审批人");
        }
        if (a.id == null) {
            Applications.file(state, a, APPLYTYPE, user);
        }
        a.workflowid = request.get("workflowid");
        a.type = request.get("leavetype");
        a.starttime = start;
        a.endtime = end;
        a.reason = fromUnicodeHex(request.get("leavereason"));
        a.notified = request.get("informoperid");
        a.sms = "1".equals(request.get("smsnotify"));
        a.steps.get(0).approver = request.get("recvoperid");
        Applications.addPhotos(state, a, request);
        JSONObject result = Notices.ok("");
        result.put("errordesc", "提交成功");
        result.put("leaveapplyid", a.id);
        return OfficeServer.Answer.json(result);
    }

    /** Form path notify_leave_list: those the user is notified of, newest first. */
    static OfficeServer.Answer notifyList(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return SignIn.error("1", "用户名或密码错误");
        }
        List<JSONObject> found = new ArrayList<>();
        for (OfficeState.Application a : Applications.newestFirst(state, APPLYTYPE)) {
            if (Arrays.asList(a.notified.split(",")).contains(user.id)) {
                JSONObject item = new JSONObject(true);
                item.putAll(record(state, a, user));
                found.add(item);
            }
        }
        return Applications.items(found, request);
    }

    /** SOAP do_clleaveapply_add_qryone: the leave types to choose from and the annual leave left. */
    static String addQryOne(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><response>");
        sb.append("<errorcode>0</errorcode><errordesc></errordesc><leavedays>")
                .append(state.annualLeave.getString(user.id) == null ? "0" : state.annualLeave.getString(user.id))
                .append("</leavedays>").append(Lookups.options(state, "leavetype"));
        return sb.append("</response>").toString();
    }

    /** SOAP cl_leaveapply_qry. */
    static String query(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        List<Map<String, String>> found = new ArrayList<>();
        for (OfficeState.Application a : Applications.newestFirst(state, APPLYTYPE)) {
            if (request.get("leaveapplyid").isEmpty() ? matches(state, a, request) : a.id.equals(request.get("leaveapplyid"))) {
                found.add(record(state, a, user));
            }
        }
        return Applications.page(found, request);
    }

    private static boolean matches(OfficeState state, OfficeState.Application a, Request request) {
        OfficeState.Operator applicant = state.operators.get(a.applicant);
        if (!Applications.within(a, request, "leavetype")) {
            return false;
        }
        if ("2".equals(request.get("qrytype"))) {
            return Applications.reached(a, request);
        }
        if (!request.get("departid").isEmpty()) {
            boolean inside = false;
            for (OfficeState.Department d : state.subtree(request.get("departid"))) {
                inside |= d.id.equals(applicant.department);
            }
            if (!inside) {
                return false;
            }
        }
        return applicant.name.contains(request.get("opername").trim());
    }

    /** SOAP cl_leaveapply_qry_detail: the application and its flow, one entry per approver reached. */
    static String detail(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        OfficeState.Application a = state.applications.get(request.get("leaveapplyid"));
        if (a == null || !APPLYTYPE.equals(a.applytype)) {
            return Lookups.xmlError("申请不存在");
        }
        return Applications.withFlow(state, a, record(state, a, user));
    }

    /** SOAP cl_leaveapply_del. */
    static String delete(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        OfficeState.Application a = state.applications.get(request.get("leaveapplyid"));
        if (user == null || a == null || !APPLYTYPE.equals(a.applytype) || !Applications.canModify(a, user)) {
            return Lookups.xmlError("该请假申请已不能删除");
        }
        state.applications.remove(a.id);
        return Lookups.xml("", List.of());
    }

    /** SOAP cl_leaveapply_check: the current approver's answer. */
    static String check(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        return Applications.check(state, user, state.applications.get(request.get("leaveapplyid")), request, "该请假申请已审批");
    }

    /** One application as the lists read it; endflag 0 while it waits for the reader's answer. */
    private static Map<String, String> record(OfficeState state, OfficeState.Application a, OfficeState.Operator reader) {
        OfficeState.Operator applicant = state.operators.get(a.applicant);
        Map<String, String> record = new LinkedHashMap<>();
        record.put("leaveapplyid", a.id);
        record.put("sendoperid", applicant.id);
        record.put("sendopername", applicant.name);
        record.put("opersex", applicant.sex);
        record.put("leavetype", a.type);
        record.put("leavetypename", typeName(state, a.type));
        record.put("starttime", a.starttime);
        record.put("endtime", a.endtime);
        record.put("leavereason", a.reason);
        record.put("leavedays", "0");
        Applications.approval(record, state, a, reader);
        return record;
    }

    private static String typeName(OfficeState state, String type) {
        for (Object o : state.dictionaries.getJSONArray("leavetype")) {
            if (((JSONObject) o).getString("id").equals(type)) {
                return ((JSONObject) o).getString("name");
            }
        }
        return null;
    }

    /** LeaveHelper.toUnicodeHex's text back: four hex digits a character. */
    static String fromUnicodeHex(String hex) {
        if (!hex.matches("([0-9a-fA-F]{4})*")) {
            return hex;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hex.length(); i += 4) {
            sb.append((char) Integer.parseInt(hex.substring(i, i + 4), 16));
        }
        return sb.toString();
    }
}
