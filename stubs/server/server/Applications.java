package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What {@link Leave} and {@link Travel} applications ({@link OfficeState.Application}) have in common: filing a new
 * one with its photos, who may still change it, the lists newest first and a page of them, the photos, the approver
 * columns and the flow they are shown with, the searches, and the current approver's answer.
 */
final class Applications {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private Applications() {
    }

    /** A new application filed as the user's own, of applytype, with an empty first step. */
    static void file(OfficeState state, OfficeState.Application a, String applytype, OfficeState.Operator user) {
        a.id = String.valueOf(++state.lastApplicationId);
        a.applytype = applytype;
        a.applicant = user.id;
        a.createtime = LocalDateTime.now().format(STAMP);
        a.steps.add(new OfficeState.Step());
        state.applications.put(a.id, a);
    }

    /** The photos sent as file0, file1 … added to the application. */
    static void addPhotos(OfficeState state, OfficeState.Application a, Request request) {
        for (int i = 0; request.files.containsKey("file" + i); i++) {
            OfficeState.Photo photo = new OfficeState.Photo();
            photo.id = String.valueOf(++state.lastApplicationId);
            photo.format = "jpg";
            photo.data = request.files.get("file" + i);
            a.photos.add(photo);
        }
    }

    /** While nobody has answered, the applicant may still change or delete it. */
    static boolean canModify(OfficeState.Application a, OfficeState.Operator user) {
        return a.applicant.equals(user.id) && !a.ended && a.steps.size() == 1 && "0".equals(a.steps.get(0).status);
    }

    /** The applications of applytype, newest first. */
    static List<OfficeState.Application> newestFirst(OfficeState state, String applytype) {
        List<OfficeState.Application> found = new ArrayList<>();
        for (OfficeState.Application a : state.applications.values()) {
            if (applytype.equals(a.applytype)) {
                found.add(a);
            }
        }
        found.sort((a, b) -> b.createtime.compareTo(a.createtime));
        return found;
    }

    /** The photos of the application (m=detail), as datalist[0] photoid and format, comma-separated. */
    static OfficeServer.Answer photos(OfficeState.Application a) {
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
        JSONObject result = Notices.ok("");
        result.put("datalist", new JSONArray(List.of(photos)));
        return OfficeServer.Answer.json(result);
    }

    /** A JSON answer with the page currentpage of found as items, pagesize (20) a page. */
    static OfficeServer.Answer items(List<JSONObject> found, Request request) {
        int size = Integer.parseInt(request.get("pagesize").isEmpty() ? "20" : request.get("pagesize"));
        int page = Integer.parseInt(request.get("currentpage").isEmpty() ? "1" : request.get("currentpage"));
        JSONObject result = Notices.ok("");
        result.put("items", new JSONArray(new ArrayList<>(
                found.subList(Math.min((page - 1) * size, found.size()), Math.min(page * size, found.size())))));
        return OfficeServer.Answer.json(result);
    }

    /** An XML answer with rcdcount and the page curpageno of found, pagesize (15) a page. */
    static String page(List<Map<String, String>> found, Request request) {
        int size = request.get("pagesize").isEmpty() ? 15 : Integer.parseInt(request.get("pagesize"));
        int page = request.get("curpageno").isEmpty() || "null".equals(request.get("curpageno"))
                ? 1 : Integer.parseInt(request.get("curpageno"));
        return Lookups.xml("<rcdcount>" + found.size() + "</rcdcount>",
                found.subList(Math.min((page - 1) * size, found.size()), Math.min(page * size, found.size())));
    }

    /** The columns every record ends with: workflow, last approver, status; endflag 0 while it waits for the reader's answer. */
    static void approval(Map<String, String> record, OfficeState state, OfficeState.Application a, OfficeState.Operator reader) {
        OfficeState.Step step = a.current();
        OfficeState.Operator approver = state.operators.get(a.steps.get(a.steps.size() - 1).approver);
        record.put("workflowid", a.workflowid);
        record.put("recvoperid", approver.id);
        record.put("recvopername", approver.name);
        record.put("status", a.status);
        record.put("endflag", step != null && step.approver.equals(reader.id) ? "0" : "1");
        record.put("canmod", canModify(a, reader) ? "0" : "1");
    }

    /** The record's XML answer with its flow, one entry per approver reached. */
    static String withFlow(OfficeState state, OfficeState.Application a, Map<String, String> record) {
        StringBuilder flow = new StringBuilder("<flow>");
        for (OfficeState.Step step : a.steps) {
            flow.append("<record><recvoperid>").append(step.approver).append("</recvoperid><recvopername>")
                    .append(state.operators.get(step.approver).name).append("</recvopername><status>")
                    .append(step.status).append("</status><replytxt>").append(step.comment)
                    .append("</replytxt><replydatetime>").append(step.time).append("</replydatetime></record>");
        }
        String xml = Lookups.xml("", List.of(record));
        return xml.replace("</response>", flow.append("</flow></response>"));
    }

    /** The search's sender operid, type (in the field typeField) and dates (qrytype 1 starttime, endtime, else fromdate, todate). */
    static boolean within(OfficeState.Application a, Request request, String typeField) {
        String from = request.get("1".equals(request.get("qrytype")) ? "starttime" : "fromdate").replace("-", "");
        String to = request.get("1".equals(request.get("qrytype")) ? "endtime" : "todate").replace("-", "");
        if (!request.get("operid").isEmpty() && !request.get("operid").equals(a.applicant)
                || !request.get(typeField).isEmpty() && !request.get(typeField).equals(a.type)
                || !from.isEmpty() && a.endtime.substring(0, 8).compareTo(from) < 0
                || !to.isEmpty() && a.starttime.substring(0, 8).compareTo(to) > 0) {
            return false;
        }
        return true;
    }

    /** qrytype 2: it reached recvoperid (status 0: waiting for him now, 1 or 2: his answer). */
    static boolean reached(OfficeState.Application a, Request request) {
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

    /**
     * The current approver's answer: agrees (status 1) or not (2) with replytxt, and on agreeing hands on to
     * recvoper (endflag 0) or to the workflow's next step (its first for an approver not on it, as m=next
     * names it), else it ends; answered when it isn't his to answer.
     */
    static String check(OfficeState state, OfficeState.Operator user, OfficeState.Application a, Request request,
            String answered) {
        OfficeState.Step step = a == null ? null : a.current();
        if (user == null || step == null || !step.approver.equals(user.id)) {
            return Lookups.xmlError(answered);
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
                    : w != null && at + 1 < w.steps.size() ? w.steps.get(at + 1) : "";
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
}
