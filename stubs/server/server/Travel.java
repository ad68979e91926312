package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Travel applications (出差申请). Each is a record of the fields the travel screens send and read by
 * name (starttime, endtime as yyyyMMddHHmmss, transport, fromaddr, goaddr, travelreason …) with
 * sendoperid, status (0 waiting, 1 agreed, 2 not agreed) and its approval steps: to whom each went
 * (recvoperid), that approver's status, replytxt and replydatetime.
 *
 * Applied for on the form path http_travel_url (m=add, m=mod: texts in LeaveHelper.toUnicodeHex,
 * photos as file parts; m=detail: the photos of one; m=qry: one's own, in pages) or by SOAP
 * cl_travelapply_add / _mod; SOAP cl_travelapply_qry lists them (qrytype 1 those sent, by operid or
 * the department; qrytype 2 those sent to recvoperid, by the approver's status, sender, transport
 * and dates), cl_travelapply_qry_detail gives one with its steps, cl_travelapply_del deletes one not
 * yet replied to, cl_travelapply_check replies to it (status 1 agrees, 2 does not; an agreed one goes
 * on to recvoper with endflag 0, else to the step after the approver on its workflow, else it ends).
 * notify_travel_list (m=informqry) lists those the user is told of.
 */
final class Travel {
    private Travel() {
    }

    /** Fields sent as hex text by the form path. */
    private static final List<String> HEX_FIELDS = List.of("travelreason", "support", "entourage", "fromaddr", "goaddr", "department");
    /** Fields an application keeps from the request. */
    private static final List<String> FIELDS = List.of("starttime", "endtime", "transport", "travelreason", "support",
            "expectedcost", "entourage", "smsnotify", "fromaddr", "goaddr", "informoperid", "department");

    static OfficeServer.Answer httpTravel(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return SignIn.error("1", "用户名或密码错误");
        }
        switch (request.get("m")) {
            case "add":
            case "mod":
                for (String field : HEX_FIELDS) {
                    request.params.put(field, Visits.fromHex(request.get(field)));
                }
                String[] saved = save(state, user, request, "mod".equals(request.get("m")));
                JSONObject result = new JSONObject(true);
                result.put("errorcode", saved[0]);
                result.put("errordesc", saved[1]);
                result.put("travelapplyid", saved[2]);
                return OfficeServer.Answer.json(result);
            case "detail": {
                Map<String, String> apply = state.travelApplies.get(request.get("travelapplyid"));
                if (apply == null) {
                    return SignIn.error("2", "出差申请不存在");
                }
                JSONObject photos = new JSONObject(true);
                photos.put("photoid", apply.getOrDefault("photoid", ""));
                photos.put("format", apply.getOrDefault("format", ""));
                JSONObject answer = new JSONObject(true);
                answer.put("errorcode", "0");
                answer.put("errordesc", "");
                answer.put("datalist", new JSONArray(List.of(photos)));
                return OfficeServer.Answer.json(answer);
            }
            case "qry": {
                List<JSONObject> own = new ArrayList<>();
                for (Map<String, String> apply : newestFirst(state)) {
                    if (user.id.equals(apply.get("sendoperid"))) {
                        own.add(new JSONObject(new LinkedHashMap<>(record(state, apply))));
                    }
                }
                request.params.put("curpageno", request.get("currentpage"));
                return new OfficeServer.Answer(200, "application/json", Lookups.jsonPage(own, request, 20));
            }
            default:
                return OfficeServer.Answer.notFound(request.path + "?m=" + request.get("m"));
        }
    }

    /** notify_travel_list, m=informqry: the applications that name the user among those to be told, a page at a time. */
    static OfficeServer.Answer notifyTravelList(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return SignIn.error("1", "用户名或密码错误");
        }
        List<Map<String, String>> told = new ArrayList<>();
        for (Map<String, String> apply : newestFirst(state)) {
            if (List.of(apply.getOrDefault("informoperid", "").split(",")).contains(user.id)) {
                told.add(record(state, apply));
            }
        }
        int size = request.get("pagesize").isEmpty() ? 20 : Integer.parseInt(request.get("pagesize"));
        int page = request.get("currentpage").isEmpty() ? 1 : Integer.parseInt(request.get("currentpage"));
        JSONObject result = new JSONObject(true);
        result.put("errorcode", "0");
        result.put("errordesc", "");
        result.put("items", new JSONArray(new ArrayList<>(
                told.subList(Math.min((page - 1) * size, told.size()), Math.min(page * size, told.size())))));
        return OfficeServer.Answer.json(result);
    }

    static String add(OfficeState state, Request request) {
        return saveSoap(state, request, false);
    }

    static String mod(OfficeState state, Request request) {
        return saveSoap(state, request, true);
    }

    private static String saveSoap(OfficeState state, Request request, boolean mod) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        String[] saved = save(state, user, request, mod);
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><response><errorcode>" + saved[0] + "</errorcode><errordesc>"
                + saved[1] + "</errordesc><travelapplyid>" + saved[2] + "</travelapplyid></response>";
    }

    /** Files a new application, or changes one not yet replied to; answers errorcode, errordesc and the id. */
    private static String[] save(OfficeState state, OfficeState.Operator user, Request request, boolean mod) {
        Map<String, String> apply;
        if (mod) {
            apply = state.travelApplies.get(request.get("travelapplyid"));
            if (apply == null || !user.id.equals(apply.get("sendoperid"))) {
                return new String[] {"2", "出差申请不存在", ""};
            }
            if (!modifiable(state, apply)) {
                return new String[] {"3", "已审批的出差申请不能修改", apply.get("travelapplyid")};
            }
        } else {
            apply = new LinkedHashMap<>();
            apply.put("travelapplyid", String.valueOf(state.travelApplies.size() + state.travelDeleted + 1));
            apply.put("sendoperid", user.id);
            apply.put("status", "0");
        }
        String recv = request.get("recvoperid");
        if (state.operators.get(recv) == null) {
            return new String[] {"4", "审批人不存在", ""};
        }
        for (String field : FIELDS) {
            apply.put(field, request.get(field));
        }
        // no workflow chosen: the one bound to travel (applytype 3), when there is exactly one, as http_workflow m=flowbind tells
        String workflowId = request.get("workflowid");
        if (workflowId.isEmpty()) {
            List<String> bound = new ArrayList<>();
            for (OfficeState.Workflow w : state.workflows.values()) {
                if ("3".equals(w.applytype)) {
                    bound.add(w.id);
                }
            }
            workflowId = bound.size() == 1 ? bound.get(0) : "";
        }
        apply.put("workflowid", workflowId);
        if (!request.files.isEmpty()) {
            List<String> ids = new ArrayList<>();
            for (int i = 0; request.files.containsKey("file" + i); i++) {
                String id = apply.get("travelapplyid") + "-" + i;
                state.travelPhotos.put(id, request.files.get("file" + i));
                ids.add(id);
            }
            apply.put("photoid", String.join(",", ids));
            apply.put("format", String.join(",", Collections.nCopies(ids.size(), "jpg")));
        }
        List<Map<String, String>> steps = new ArrayList<>();
        steps.add(step(recv));
        state.travelFlows.put(apply.get("travelapplyid"), steps);
        state.travelApplies.put(apply.get("travelapplyid"), apply);
        return new String[] {"0", mod ? "修改成功" : "提交成功", apply.get("travelapplyid")};
    }

    static String del(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        Map<String, String> apply = state.travelApplies.get(request.get("travelapplyid"));
        if (apply == null || !user.id.equals(apply.get("sendoperid"))) {
            return Lookups.xmlError("出差申请不存在");
        }
        if (!modifiable(state, apply)) {
            return Lookups.xmlError("已审批的出差申请不能删除");
        }
        state.travelApplies.remove(apply.get("travelapplyid"));
        state.travelFlows.remove(apply.get("travelapplyid"));
        state.travelDeleted++;
        return Lookups.xml("", List.of());
    }

    static String qry(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        String operid = request.get("operid");
        List<String> senders = new ArrayList<>();
        if (operid.isEmpty()) {
            String depart = request.get("departid").isEmpty() ? user.department : request.get("departid");
            for (OfficeState.Department d : state.subtree(depart)) {
                for (OfficeState.Operator op : state.operators.values()) {
                    if (op.department.equals(d.id)) {
                        senders.add(op.id);
                    }
                }
            }
        }
        boolean toApprove = "2".equals(request.get("qrytype"));
        String from = request.get("fromdate").isEmpty() ? request.get("starttime") : request.get("fromdate");
        String to = request.get("todate").isEmpty() ? request.get("endtime") : request.get("todate");
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> apply : newestFirst(state)) {
            String id = apply.get("travelapplyid");
            if (!request.get("travelapplyid").isEmpty() && !request.get("travelapplyid").equals(id)) {
                continue;
            }
            if (toApprove) {
                Map<String, String> mine = lastStepOf(state, id, request.get("recvoperid").isEmpty() ? user.id : request.get("recvoperid"));
                if (mine == null || !request.get("status").isEmpty() && !request.get("status").equals(mine.get("status"))
                        || !operid.isEmpty() && !operid.equals(apply.get("sendoperid"))
                        || !request.get("transport").isEmpty() && !request.get("transport").equals(apply.get("transport"))) {
                    continue;
                }
            } else if (!request.get("travelapplyid").isEmpty() ? !user.id.equals(apply.get("sendoperid"))
                    : operid.isEmpty() ? !senders.contains(apply.get("sendoperid")) : !operid.equals(apply.get("sendoperid"))) {
                continue;
            }
            String day = apply.get("starttime").substring(0, 8);
            if (!from.isEmpty() && day.compareTo(from) < 0 || !to.isEmpty() && day.compareTo(to) > 0) {
                continue;
            }
            found.add(record(state, apply));
        }
        int size = request.get("pagesize").isEmpty() ? 15 : Integer.parseInt(request.get("pagesize"));
        String pageNo = request.get("curpageno");
        int page = pageNo.isEmpty() || "null".equals(pageNo) ? 1 : Integer.parseInt(pageNo);
        return Lookups.xml("<rcdcount>" + found.size() + "</rcdcount>",
                found.subList(Math.min((page - 1) * size, found.size()), Math.min(page * size, found.size())));
    }

    static String qryDetail(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        Map<String, String> apply = state.travelApplies.get(request.get("travelapplyid"));
        if (apply == null) {
            return Lookups.xmlError("出差申请不存在");
        }
        StringBuilder flow = new StringBuilder("<flow>");
        for (Map<String, String> step : state.travelFlows.get(apply.get("travelapplyid"))) {
            flow.append("<record>");
            for (Map.Entry<String, String> field : step.entrySet()) {
                flow.append('<').append(field.getKey()).append('>').append(field.getValue())
                        .append("</").append(field.getKey()).append('>');
            }
            flow.append("<recvopername>").append(state.operators.get(step.get("recvoperid")).name).append("</recvopername></record>");
        }
        String answer = Lookups.xml("", List.of(record(state, apply)));
        return answer.replace("</response>", flow + "</flow></response>");
    }

    static String check(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        Map<String, String> apply = state.travelApplies.get(request.get("travelapplyid"));
        if (apply == null) {
            return Lookups.xmlError("出差申请不存在");
        }
        List<Map<String, String>> steps = state.travelFlows.get(apply.get("travelapplyid"));
        Map<String, String> mine = steps.get(steps.size() - 1);
        if (!"0".equals(apply.get("status")) || !user.id.equals(mine.get("recvoperid"))) {
            return Lookups.xmlError("该出差申请不在您的待审批中");
        }
        String status = request.get("status");
        if (!"1".equals(status) && !"2".equals(status)) {
            return Lookups.xmlError("请选择审批结果");
        }
        // agreeing hands on to recvoper (endflag 0), else to the workflow's step after this approver, if any
        String next = "0".equals(request.get("endflag")) ? request.get("recvoper") : "";
        OfficeState.Workflow w = state.workflows.get(apply.get("workflowid"));
        if (next.isEmpty() && w != null && w.steps.indexOf(user.id) >= 0 && w.steps.indexOf(user.id) + 1 < w.steps.size()) {
            next = w.steps.get(w.steps.indexOf(user.id) + 1);
        }
        boolean forward = "1".equals(status) && !next.isEmpty();
        if (forward && state.operators.get(next) == null) {
            return Lookups.xmlError("上报对象不存在");
        }
        mine.put("status", status);
        mine.put("replytxt", request.get("replytxt"));
        mine.put("replydatetime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        if (forward) {
            steps.add(step(next));
        } else {
            apply.put("status", status);
        }
        return Lookups.xml("", List.of());
    }

    /** Not replied to yet: only then may the sender change or delete it. */
    private static boolean modifiable(OfficeState state, Map<String, String> apply) {
        List<Map<String, String>> steps = state.travelFlows.get(apply.get("travelapplyid"));
        return "0".equals(apply.get("status")) && steps.size() == 1 && "0".equals(steps.get(0).get("status"));
    }

    private static Map<String, String> step(String recvoperid) {
        Map<String, String> step = new LinkedHashMap<>();
        step.put("recvoperid", recvoperid);
        step.put("status", "0");
        step.put("replytxt", "");
        step.put("replydatetime", "");
        return step;
    }

    /** The operator's latest step on an application; null when it never went to him. */
    private static Map<String, String> lastStepOf(OfficeState state, String applyId, String operatorId) {
        Map<String, String> found = null;
        for (Map<String, String> step : state.travelFlows.get(applyId)) {
            if (operatorId.equals(step.get("recvoperid"))) {
                found = step;
            }
        }
        return found;
    }

    private static List<Map<String, String>> newestFirst(OfficeState state) {
        List<Map<String, String>> all = new ArrayList<>(state.travelApplies.values());
        Collections.reverse(all);
        return all;
    }

    /** An application as the lists and detail screens read it. */
    private static Map<String, String> record(OfficeState state, Map<String, String> apply) {
        Map<String, String> record = new LinkedHashMap<>(apply);
        OfficeState.Operator sender = state.operators.get(apply.get("sendoperid"));
        List<Map<String, String>> steps = state.travelFlows.get(apply.get("travelapplyid"));
        OfficeState.Operator recv = state.operators.get(steps.get(steps.size() - 1).get("recvoperid"));
        record.put("sendopername", sender.name);
        record.put("opersex", sender.sex);
        record.put("recvoperid", recv.id);
        record.put("recvopername", recv.name);
        record.put("endflag", "0".equals(apply.get("status")) ? "0" : "1");
        record.put("canmod", modifiable(state, apply) ? "0" : "1");
        record.putIfAbsent("photoid", "");
        record.putIfAbsent("format", "");
        return record;
    }
}
