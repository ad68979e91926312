package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Missed check-in requests (补打卡), applytype 11: the form path http_patch_url with m=qry (qrytype
 * 0 one's own, 1 those of one's department and below, narrowed by operid, departid, starttime and
 * endtime, 2 those waiting for one's reply; a page of currentpage and pagesize, newest first, as
 * PatchListModel reads it), m=detail (the request with its replies, PatchDetailModel), m=add,
 * m=mod and m=del (one's own, while still waiting: 待签), the last three answering
 * response.info.code and msg; and http_reply m=audit, the waiting approver's reply: status 2
 * refuses, status 1 with endflag 1 approves, with endflag 0 hands it on to recvoper. Each request is
 * filed as an application of its workflow, for http_workflow m=next.
 */
final class Patches {
    private Patches() {
    }

    private static OfficeServer.Answer info(String code, String msg) {
        JSONObject info = new JSONObject(true);
        info.put("code", code);
        info.put("msg", msg);
        JSONObject response = new JSONObject(true);
        response.put("info", info);
        JSONObject root = new JSONObject(true);
        root.put("response", response);
        return OfficeServer.Answer.json(root);
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /** A request as the screens read it: its own fields with the names of applicant, approver and status. */
    private static JSONObject shown(OfficeState state, JSONObject patch) {
        JSONObject item = (JSONObject) patch.clone();
        item.remove("replies");
        item.put("opername", state.operators.get(patch.getString("operid")).name);
        OfficeState.Operator approver = state.operators.get(patch.getString("recvoper"));
        item.put("recvopername", approver == null ? "" : approver.name);
        item.put("statusname", "0".equals(patch.getString("status")) ? "待签" : "1".equals(patch.getString("status")) ? "同意" : "不同意");
        return item;
    }

    static OfficeServer.Answer httpPatch(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return SignIn.error("1", "用户名或密码错误");
        }
        switch (request.get("m")) {
            case "qry":
                return list(state, user, request);
            case "detail": {
                JSONObject patch = state.desk.patches.get(request.get("opfillclockapplyid"));
                if (patch == null) {
                    return SignIn.error("2", "补打卡申请不存在");
                }
                JSONObject result = Notices.ok("");
                result.put("items", new JSONArray(List.of(shown(state, patch))));
                result.put("replies", patch.getJSONArray("replies"));
                return OfficeServer.Answer.json(result);
            }
            case "add":
            case "mod":
                return save(state, user, request);
            case "del": {
                JSONObject patch = state.desk.patches.get(request.get("opfillclockapplyid"));
                if (patch == null || !user.id.equals(patch.getString("operid")) || !"0".equals(patch.getString("status"))) {
                    return info("1", "只能删除自己待签的申请");
                }
                state.desk.patches.remove(patch.getString("opfillclockapplyid"));
                state.applications.remove(patch.getString("opfillclockapplyid"));
                return info("0", "删除成功");
            }
            default:
                return OfficeServer.Answer.notFound(request.path + "?m=" + request.get("m"));
        }
    }

    private static OfficeServer.Answer list(OfficeState state, OfficeState.Operator user, Request request) {
        List<String> departments = new ArrayList<>();
        for (OfficeState.Department d : state.subtree(request.get("departid").isEmpty()
                ? user.department : request.get("departid"))) {
            departments.add(d.id);
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject patch : state.desk.patches.values()) {
            OfficeState.Operator applicant = state.operators.get(patch.getString("operid"));
            String day = patch.getString("checktime");
            boolean kept;
            switch (request.get("qrytype")) {
                case "1":
                    kept = departments.contains(applicant.department)
                            && (request.get("operid").isEmpty() || request.get("operid").equals(applicant.id))
                            && (request.get("starttime").isEmpty() || day.compareTo(request.get("starttime").replace("-", "")) >= 0)
                            && (request.get("endtime").isEmpty() || day.compareTo(request.get("endtime").replace("-", "")) <= 0);
                    break;
                case "2":
                    kept = user.id.equals(patch.getString("recvoper")) && "0".equals(patch.getString("status"));
                    break;
                default:
                    kept = user.id.equals(applicant.id);
            }
            if (kept) {
                found.add(shown(state, patch));
            }
        }
        found.sort((a, b) -> b.getString("createdatetime").compareTo(a.getString("createdatetime")));
        int size = request.get("pagesize").isEmpty() ? 20 : Integer.parseInt(request.get("pagesize"));
        int page = request.get("currentpage").isEmpty() ? 1 : Integer.parseInt(request.get("currentpage"));
        JSONObject result = Notices.ok("");
        result.put("items", new JSONArray(new ArrayList<>(
                found.subList(Math.min((page - 1) * size, found.size()), Math.min(page * size, found.size())))));
        return OfficeServer.Answer.json(result);
    }

    private static OfficeServer.Answer save(OfficeState state, OfficeState.Operator user, Request request) {
        JSONObject patch;
        if ("mod".equals(request.get("m"))) {
            patch = state.desk.patches.get(request.get("opfillclockapplyid"));
            if (patch == null || !user.id.equals(patch.getString("operid")) || !"0".equals(patch.getString("status"))) {
                return info("1", "只能修改自己待签的申请");
            }
        } else {
            patch = new JSONObject(true);
        }
        if (request.get("checktime").length() != 8 || request.get("checkdesc").trim().isEmpty()) {
            return info("2", "请填写补卡日期和原因");
        }
        if (request.get("companychkworksetid").isEmpty() || state.operators.get(request.get("recvoper")) == null) {
            return info("3", "请选择考勤地点和审批人");
        }
        if (!patch.containsKey("opfillclockapplyid")) {
            patch.put("opfillclockapplyid", String.valueOf(state.desk.nextPatchId()));
            patch.put("operid", user.id);
            patch.put("createdatetime", now());
            patch.put("status", "0");
            patch.put("replies", new JSONArray());
        }
        for (String field : new String[] {"checktime", "checktype", "checkdesc", "companychkworksetid", "pachkworktimesetid", "recvoper"}) {
            patch.put(field, request.get(field));
        }
        patch.put("companychkworksetname", state.desk.checkPlace(request.get("companychkworksetid")));
        String workflow = request.get("workflowid");
        if (workflow.isEmpty()) {
            for (OfficeState.Workflow w : state.workflows.values()) {
                workflow = "11".equals(w.applytype) && workflow.isEmpty() ? w.id : workflow;
            }
        }
        patch.put("workflowid", workflow);
        state.desk.patches.put(patch.getString("opfillclockapplyid"), patch);
        OfficeDesk.file(state, patch);
        return info("0", "mod".equals(request.get("m")) ? "修改成功" : "提交成功");
    }

    static OfficeServer.Answer httpReply(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return SignIn.error("1", "用户名或密码错误");
        }
        JSONObject patch = state.desk.patches.get(request.get("applyid"));
        if (!"audit".equals(request.get("m")) || !"11".equals(request.get("applytype")) || patch == null) {
            return SignIn.error("2", "申请不存在");
        }
        if (!user.id.equals(patch.getString("recvoper")) || !"0".equals(patch.getString("status"))) {
            return SignIn.error("3", "该申请不在您的待签中");
        }
        String status = request.get("status");
        boolean handOn = "1".equals(status) && !"1".equals(request.get("endflag"));
        if (!"1".equals(status) && !"2".equals(status)) {
            return SignIn.error("4", "请选择同意或不同意");
        }
        if (handOn && state.operators.get(request.get("recvoper")) == null) {
            return SignIn.error("5", "请选择下一审批人");
        }
        JSONObject reply = new JSONObject(true);
        reply.put("recvoperid", user.id);
        reply.put("recvopername", user.name);
        reply.put("status", status);
        reply.put("replytxt", request.get("replytxt"));
        reply.put("replydatetime", now());
        patch.getJSONArray("replies").add(reply);
        if (handOn) {
            patch.put("recvoper", request.get("recvoper"));
        } else {
            patch.put("status", status);
        }
        return OfficeServer.Answer.json(Notices.ok("审批成功"));
    }
}
