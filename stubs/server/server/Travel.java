package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Travel applications (出差, applytype 3), kept as {@link OfficeState.Application}s: the transport as its type,
 * travelreason as its reason; the places and the rest of the form (fromaddr, goaddr, support, entourage,
 * expectedcost, department) in {@link OfficeState#travelDetails}.
 * <ul>
 * <li>Form path http_travel_url: m=add and m=mod (TravelAddAc's form: texts in toUnicodeHex's four hex digits a
 * character, photos as file0, file1 …; answers errorcode and travelapplyid), m=detail (the photos, as datalist[0]
 * photoid and format, comma-separated), m=qry (the user's own, pagesize a page, page currentpage).</li>
 * <li>Form path notify_travel_list, m=informqry: the applications the user is notified of (items).</li>
 * <li>SOAP cl_travelapply_add and cl_travelapply_mod (TravelAddActivity's form, plain texts);
 * cl_travelapply_qry: one by travelapplyid, else qrytype 1 those applied for (by operid, else departid or the
 * user's department and those below it; starttime, endtime) and qrytype 2 those that reached recvoperid (status 0:
 * waiting for him now, 1 or 2: his answer; by sender operid, transport, fromdate, todate), a page at a time;
 * cl_travelapply_qry_detail: one with its flow; cl_travelapply_del: the applicant's own while nobody has answered;
 * cl_travelapply_check: the current approver agrees (status 1) or not (2) with replytxt, and on agreeing hands on to
 * recvoper (endflag 0) or to the workflow's next step, else it ends.</li>
 * </ul>
 */
final class Travel {
    static final String APPLYTYPE = "3";
    /** The form's fields kept beside the application. */
    private static final List<String> DETAILS = List.of("fromaddr", "goaddr", "support", "entourage", "expectedcost", "department");

    private Travel() {
    }

    static OfficeServer.Answer httpTravel(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return SignIn.error("1", "用户名或密码错误");
        }
        switch (request.get("m")) {
            case "add":
            case "mod":
                for (String field : List.of("travelreason", "support", "entourage", "fromaddr", "goaddr", "department")) {
                    request.params.put(field, Leave.fromUnicodeHex(request.get(field)));
                }
                String[] saved = save(state, user, request);
                JSONObject result = new JSONObject(true);
                result.put("errorcode", saved[0]);
                result.put("errordesc", saved[1]);
                result.put("travelapplyid", saved[2]);
                return OfficeServer.Answer.json(result);
            case "detail":
                return Applications.photos(find(state, request.get("travelapplyid")));
            case "qry": {
                List<JSONObject> own = new ArrayList<>();
                for (OfficeState.Application a : Applications.newestFirst(state, APPLYTYPE)) {
                    if (a.applicant.equals(user.id)) {
                        own.add(new JSONObject(new LinkedHashMap<>(record(state, a, user))));
                    }
                }
                request.params.put("curpageno", request.get("currentpage"));
                return new OfficeServer.Answer(200, "application/json", Lookups.jsonPage(own, request, 20));
            }
            default:
                return OfficeServer.Answer.notFound(request.path + "?m=" + request.get("m"));
        }
    }

    /** Form path notify_travel_list: those the user is notified of, newest first. */
    static OfficeServer.Answer notifyList(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return SignIn.error("1", "用户名或密码错误");
        }
        List<JSONObject> found = new ArrayList<>();
        for (OfficeState.Application a : Applications.newestFirst(state, APPLYTYPE)) {
            if (Arrays.asList(a.notified.split(",")).contains(user.id)) {
                found.add(new JSONObject(new LinkedHashMap<>(record(state, a, user))));
            }
        }
        return Applications.items(found, request);
    }

    /** SOAP cl_travelapply_add and cl_travelapply_mod. */
    static String add(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        String[] saved = save(state, user, request);
        return Lookups.answer(saved[0], saved[1], "<travelapplyid>" + saved[2] + "</travelapplyid>");
    }

    /** A new application, or the applicant's own changed while nobody has answered (travelapplyid given); errorcode, errordesc, id. */
    private static String[] save(OfficeState state, OfficeState.Operator user, Request request) {
        String start = request.get("starttime");
        String end = request.get("endtime");
        String id = request.get("travelapplyid");
        OfficeState.Application a = id.isEmpty() ? new OfficeState.Application() : find(state, id);
        if (a == null || a.id != null && !Applications.canModify(a, user)) {
            return new String[] {"2", "该出差申请已不能修改", id};
        }
        if (!start.matches("\\d{14}") || !end.matches("\\d{14}") || end.compareTo(start) <= 0) {
            return new String[] {"2", "结束时间应大于开始时间", id};
        }
        if (state.operators.get(request.get("recvoperid")) == null) {
            return new String[] {"2", "请选择审批人", id};
        }
        if (a.id == null) {
            Applications.file(state, a, APPLYTYPE, user);
        }
        // no workflow chosen: the one bound to travel, when there is exactly one, as http_workflow m=flowbind tells
        a.workflowid = request.get("workflowid");
        List<String> bound = new ArrayList<>();
        for (OfficeState.Workflow w : state.workflows.values()) {
            if (APPLYTYPE.equals(w.applytype)) {
                bound.add(w.id);
            }
        }
        if (a.workflowid.isEmpty() && bound.size() == 1) {
            a.workflowid = bound.get(0);
        }
        a.type = request.get("transport");
        a.starttime = start;
        a.endtime = end;
        a.reason = request.get("travelreason");
        a.notified = request.get("informoperid");
        a.sms = "1".equals(request.get("smsnotify"));
        a.steps.get(0).approver = request.get("recvoperid");
        Map<String, String> details = new LinkedHashMap<>();
        for (String field : DETAILS) {
            details.put(field, request.get(field));
        }
        state.travelDetails.put(a.id, details);
        Applications.addPhotos(state, a, request);
        return new String[] {"0", "提交成功", a.id};
    }

    /** SOAP cl_travelapply_qry. */
    static String query(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        List<Map<String, String>> found = new ArrayList<>();
        for (OfficeState.Application a : Applications.newestFirst(state, APPLYTYPE)) {
            if (request.get("travelapplyid").isEmpty() ? matches(state, a, user, request) : a.id.equals(request.get("travelapplyid"))) {
                found.add(record(state, a, user));
            }
        }
        return Applications.page(found, request);
    }

    private static boolean matches(OfficeState state, OfficeState.Application a, OfficeState.Operator user, Request request) {
        OfficeState.Operator applicant = state.operators.get(a.applicant);
        if (!Applications.within(a, request, "transport")) {
            return false;
        }
        if ("2".equals(request.get("qrytype"))) {
            return Applications.reached(a, request);
        }
        if (request.get("operid").isEmpty()) {
            String depart = request.get("departid").isEmpty() ? user.department : request.get("departid");
            boolean inside = false;
            for (OfficeState.Department d : state.subtree(depart)) {
                inside |= d.id.equals(applicant.department);
            }
            return inside;
        }
        return true;
    }

    /** SOAP cl_travelapply_qry_detail: the application and its flow, one entry per approver reached. */
    static String detail(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        OfficeState.Application a = find(state, request.get("travelapplyid"));
        if (a == null) {
            return Lookups.xmlError("申请不存在");
        }
        return Applications.withFlow(state, a, record(state, a, user));
    }

    /** SOAP cl_travelapply_del. */
    static String delete(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        OfficeState.Application a = find(state, request.get("travelapplyid"));
        if (user == null || a == null || !Applications.canModify(a, user)) {
            return Lookups.xmlError("该出差申请已不能删除");
        }
        state.applications.remove(a.id);
        state.travelDetails.remove(a.id);
        return Lookups.xml("", List.of());
    }

    /** SOAP cl_travelapply_check: the current approver's answer. */
    static String check(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        return Applications.check(state, user, find(state, request.get("travelapplyid")), request, "该出差申请已审批");
    }

    private static OfficeState.Application find(OfficeState state, String id) {
        OfficeState.Application a = state.applications.get(id);
        return a != null && APPLYTYPE.equals(a.applytype) ? a : null;
    }

    /** One application as the lists and detail screens read it; endflag 0 while it waits for the reader's answer. */
    private static Map<String, String> record(OfficeState state, OfficeState.Application a, OfficeState.Operator reader) {
        OfficeState.Operator applicant = state.operators.get(a.applicant);
        Map<String, String> record = new LinkedHashMap<>();
        record.put("travelapplyid", a.id);
        record.put("sendoperid", applicant.id);
        record.put("sendopername", applicant.name);
        record.put("opersex", applicant.sex);
        record.put("transport", a.type);
        record.put("starttime", a.starttime);
        record.put("endtime", a.endtime);
        record.put("travelreason", a.reason);
        record.putAll(state.travelDetails.get(a.id));
        record.put("informoperid", a.notified);
        record.put("smsnotify", a.sms ? "1" : "0");
        Applications.approval(record, state, a, reader);
        return record;
    }
}
