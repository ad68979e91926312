package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The form path http_workflow: approval chains, read by the app into WorkFlowModel (m=flowbind),
 * WorkFlowByIdModel (m=first) and WorkFlowNextModel (m=next).
 */
final class Workflows {
    private Workflows() {
    }

    static OfficeServer.Answer httpWorkflow(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return SignIn.error("1", "用户名或密码错误");
        }
        switch (request.get("m")) {
            case "flowbind":
                return flowBind(state, user, request.get("applytype"));
            case "first":
                return first(state, user, request.get("workflowid"));
            case "next":
                return next(state, user, request.get("applyid"));
            default:
                return OfficeServer.Answer.notFound(request.path + "?m=" + request.get("m"));
        }
    }

    /** The workflows bound to an application type; with exactly one, its first approver; with none, the superior. */
    private static OfficeServer.Answer flowBind(OfficeState state, OfficeState.Operator user, String applytype) {
        List<OfficeState.Workflow> bound = new ArrayList<>();
        for (OfficeState.Workflow w : state.workflows.values()) {
            if (w.applytype.equals(applytype)) {
                bound.add(w);
            }
        }
        JSONArray list = new JSONArray();
        for (OfficeState.Workflow w : bound) {
            JSONObject item = new JSONObject(true);
            item.put("workflowid", w.id);
            item.put("workflowname", w.name);
            list.add(item);
        }
        OfficeState.Operator approver = bound.size() == 1
                ? approverAfter(state, bound.get(0), user.id)
                : bound.isEmpty() ? state.operators.get(user.superior) : null;
        JSONObject result = ok();
        result.put("haveworkflow", String.valueOf(!bound.isEmpty()));
        result.put("haveworkflowchoice", String.valueOf(bound.size() > 1));
        result.put("workflowlist", list);
        result.put("paroperid", approver == null ? "" : approver.id);
        result.put("paropername", approver == null ? "" : approver.name);
        return OfficeServer.Answer.json(result);
    }

    /** The first approver of the chosen workflow for this applicant. */
    private static OfficeServer.Answer first(OfficeState state, OfficeState.Operator user, String workflowId) {
        OfficeState.Workflow w = state.workflows.get(workflowId);
        if (w == null) {
            return SignIn.error("2", "审批流程不存在");
        }
        OfficeState.Operator approver = approverAfter(state, w, user.id);
        JSONObject result = ok();
        result.put("operid", approver == null ? "" : approver.id);
        result.put("opername", approver == null ? "" : approver.name);
        return OfficeServer.Answer.json(result);
    }

    /** The approver after the current one on an application's workflow; none when the chain ends here. */
    private static OfficeServer.Answer next(OfficeState state, OfficeState.Operator user, String applyId) {
        OfficeState.Application application = state.applications.get(applyId);
        if (application == null) {
            return SignIn.error("3", "申请不存在");
        }
        OfficeState.Workflow w = state.workflows.get(application.workflowid);
        OfficeState.Operator approver = w == null ? null : approverAfter(state, w, user.id);
        JSONObject result = ok();
        result.put("haveworkflow", String.valueOf(approver != null));
        result.put("paroperid", approver == null ? "" : approver.id);
        result.put("paropername", approver == null ? "" : approver.name);
        return OfficeServer.Answer.json(result);
    }

    /** The step after the operator's own place in the chain, or the first step when he is not on it. */
    private static OfficeState.Operator approverAfter(OfficeState state, OfficeState.Workflow w, String operatorId) {
        int next = w.steps.indexOf(operatorId) + 1;
        return next < w.steps.size() ? state.operators.get(w.steps.get(next)) : null;
    }

    private static JSONObject ok() {
        JSONObject result = new JSONObject(true);
        result.put("errorcode", "0");
        result.put("errordesc", "");
        return result;
    }
}
