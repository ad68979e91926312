package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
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
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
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
            case "detail": {
                OfficeState.Application a = find(state, request.get("travelapplyid"));
                if (a == null) {
                    return SignIn.error("3", "申请不存在");
                }
                List<String> ids = new ArrayList<>();
                List<String> formats = new ArrayList<>();
                for (OfficeState.Photo photo : a.photos) {
                    ids.add(photo.id);
                    formats.add(photo.format);
                }
                JSONObject photos = new JSONObject(true);
                photos.put("photoid", String.join(",", ids));
                photos.put("format", String.join(",", formats));
                JSONObject answer = ok();
                answer.put("datalist", new JSONArray(List.of(photos)));
                return OfficeServer.Answer.json(answer);
            }
            case "qry": {
                List<JSONObject> own = new ArrayList<>();
                for (OfficeState.Application a : newestFirst(state)) {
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
        for (OfficeState.Application a : newestFirst(state)) {
            if (Arrays.asList(a.notified.split(",")).contains(user.id)) {
                found.add(new JSONObject(new LinkedHashMap<>(record(state, a, user))));
            }
        }
        int size = Integer.parseInt(request.get("pagesize").isEmpty() ? "20" : request.get("pagesize"));
        int page = Integer.parseInt(request.get("currentpage").isEmpty() ? "1" : request.get("currentpage"));
        JSONObject result = ok();
        result.put("items", new JSONArray(new ArrayList<>(
                found.subList(Math.min((page - 1) * size, found.size()), Math.min(page * size, found.size())))));
        return OfficeServer.Answer.json(result);
    }

    /** SOAP cl_travelapply_add and cl_travelapply_mod. */
    static String add(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        String[] saved = save(state, user, request);
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><response><errorcode>" + saved[0] + "</errorcode><errordesc>"
                + saved[1] + "</errordesc><travelapplyid>" + saved[2] + "</travelapplyid></response>";
    }

    /** A new application, or the applicant's own changed while nobody has answered (travelapplyid given); errorcode, errordesc, id. */
    private static String[] save(OfficeState state, OfficeState.Operator user, Request request) {
        String start = request.get("starttime");
        String end = request.get("endtime");
        String id = request.get("travelapplyid");
        OfficeState.Application a = id.isEmpty() ? new OfficeState.Application() : find(state, id);
        if (a == null || a.id != null && !canModify(a, user)) {
            return new String[] {"2", "该出差申请已不能修改", id};
        }
        if (!start.matches("\\d{14}") || !end.matches("\\d{14}") || end.compareTo(start) <= 0) {
            return new String[] {"2", "结束时间应大于开始时间", id};
        }
        if (state.operators.get(request.get("recvoperid")) == null) {
            return new String[] {"2", "请选择审批人", id};
        }
        if (a.id == null) {
            a.id = String.valueOf(++state.lastApplicationId);
            a.applytype = APPLYTYPE;
            a.applicant = user.id;
            a.createtime = LocalDateTime.now().format(STAMP);
            a.steps.add(new OfficeState.Step());
            state.applications.put(a.id, a);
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
        for (int i = 0; request.files.containsKey("file" + i); i++) {
            OfficeState.Photo photo = new OfficeState.Photo();
            photo.id = String.valueOf(++state.lastApplicationId);
            photo.format = "jpg";
            photo.data = request.files.get("file" + i);
            a.photos.add(photo);
        }
        return new String[] {"0", "提交成功", a.id};
    }

    /** SOAP cl_travelapply_qry. */
    static String query(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        List<Map<String, String>> found = new ArrayList<>();
        for (OfficeState.Application a : newestFirst(state)) {
            if (request.get("travelapplyid").isEmpty() ? matches(state, a, user, request) : a.id.equals(request.get("travelapplyid"))) {
                found.add(record(state, a, user));
            }
        }
        int size = request.get("pagesize").isEmpty() ? 15 : Integer.parseInt(request.get("pagesize"));
        int page = request.get("curpageno").isEmpty() || "null".equals(request.get("curpageno"))
                ? 1 : Integer.parseInt(request.get("curpageno"));
        return Lookups.xml("<rcdcount>" + found.size() + "</rcdcount>",
                found.subList(Math.min((page - 1) * size, found.size()), Math.min(page * size, found.size())));
    }

    private static boolean matches(OfficeState state, OfficeState.Application a, OfficeState.Operator user, Request request) {
        OfficeState.Operator applicant = state.operators.get(a.applicant);
        String from = request.get("1".equals(request.get("qrytype")) ? "starttime" : "fromdate").replace("-", "");
        String to = request.get("1".equals(request.get("qrytype")) ? "endtime" : "todate").replace("-", "");
        if (!request.get("operid").isEmpty() && !request.get("operid").equals(a.applicant)
                || !request.get("transport").isEmpty() && !request.get("transport").equals(a.type)
                || !from.isEmpty() && a.endtime.substring(0, 8).compareTo(from) < 0
                || !to.isEmpty() && a.starttime.substring(0, 8).compareTo(to) > 0) {
            return false;
        }
        if ("2".equals(request.get("qrytype"))) {
            String recv = request.get("recvoperid");
            String status = request.get("status");
            for (OfficeState.Step step : a.steps) {
                if (step.approver.equals(recv) && (status.isEmpty()
                        || status.equals(step.status) && (!"0".equals(status) || step == a.current()))) {
                    return true;
                }
            }
            return false;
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
        StringBuilder flow = new StringBuilder("<flow>");
        for (OfficeState.Step step : a.steps) {
            flow.append("<record><recvoperid>").append(step.approver).append("</recvoperid><recvopername>")
                    .append(state.operators.get(step.approver).name).append("</recvopername><status>")
                    .append(step.status).append("</status><replytxt>").append(step.comment)
                    .append("</replytxt><replydatetime>").append(step.time).append("</replydatetime></record>");
        }
        String xml = Lookups.xml("", List.of(record(state, a, user)));
        return xml.replace("</response>", flow.append("</flow></response>"));
    }

    /** SOAP cl_travelapply_del. */
    static String delete(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        OfficeState.Application a = find(state, request.get("travelapplyid"));
        if (user == null || a == null || !canModify(a, user)) {
            return Lookups.xmlError("该出差申请已不能删除");
        }
        state.applications.remove(a.id);
        state.travelDetails.remove(a.id);
        return Lookups.xml("", List.of());
    }

    /** SOAP cl_travelapply_check: the current approver's answer. */
    static String check(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        OfficeState.Application a = find(state, request.get("travelapplyid"));
        OfficeState.Step step = a == null ? null : a.current();
        if (user == null || step == null || !step.approver.equals(user.id)) {
            return Lookups.xmlError("该出差申请已审批");
        }
        String status = request.get("status");
        if (!"1".equals(status) && !"2".equals(status)) {
            return Lookups.xmlError("请选择审批结果 同意或拒绝！");
        }
        step.status = status;
        step.comment = request.get("replytxt");
        step.time = LocalDateTime.now().format(STAMP);
        String next = "";
        if ("1".equals(status)) {
            OfficeState.Workflow w = state.workflows.get(a.workflowid);
            int at = w == null ? -1 : w.steps.indexOf(user.id);
            next = "0".equals(request.get("endflag")) ? request.get("recvoper")
                    : w != null && at >= 0 && at + 1 < w.steps.size() ? w.steps.get(at + 1) : "";
        }
        if (state.operators.get(next) != null) {
            OfficeState.Step forward = new OfficeState.Step();
            forward.approver = next;
            a.steps.add(forward);
        } else {
            a.status = status;
            a.ended = true;
        }
        return Lookups.xml("", List.of());
    }

    private static OfficeState.Application find(OfficeState state, String id) {
        OfficeState.Application a = state.applications.get(id);
        return a != null && APPLYTYPE.equals(a.applytype) ? a : null;
    }

    /** While nobody has answered, the applicant may still change or delete it. */
    private static boolean canModify(OfficeState.Application a, OfficeState.Operator user) {
        return a.applicant.equals(user.id) && !a.ended && a.steps.size() == 1 && "0".equals(a.steps.get(0).status);
    }

    /** One application as the lists and detail screens read it; endflag 0 while it waits for the reader's answer. */
    private static Map<String, String> record(OfficeState state, OfficeState.Application a, OfficeState.Operator reader) {
        OfficeState.Operator applicant = state.operators.get(a.applicant);
        OfficeState.Step step = a.current();
        OfficeState.Operator approver = state.operators.get(a.steps.get(a.steps.size() - 1).approver);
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
        record.put("workflowid", a.workflowid);
        record.put("recvoperid", approver.id);
        record.put("recvopername", approver.name);
        record.put("status", a.status);
        record.put("endflag", step != null && step.approver.equals(reader.id) ? "0" : "1");
        record.put("canmod", canModify(a, reader) ? "0" : "1");
        return record;
    }

    private static List<OfficeState.Application> newestFirst(OfficeState state) {
        List<OfficeState.Application> travel = new ArrayList<>();
        for (OfficeState.Application a : state.applications.values()) {
            if (APPLYTYPE.equals(a.applytype)) {
                travel.add(a);
            }
        }
        travel.sort((a, b) -> b.createtime.compareTo(a.createtime));
        return travel;
    }

    private static JSONObject ok() {
        JSONObject result = new JSONObject(true);
        result.put("errorcode", "0");
        result.put("errordesc", "");
        return result;
    }
}
