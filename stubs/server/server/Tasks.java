package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Tasks (任务), answered as the JSON that TaskActivity's list reads into TaskInfo: SOAP task_query
 * lists them a page at a time (pagesize, curpageno) with the record count. qrytype 2 keeps the
 * tasks with an item the user carries out, 3 those the user arranged, 4 those the user follows;
 * any other type keeps both of the first two. taskname narrows by part of the name. The list's
 * actions: task_delete (by its arranger), task_attention / task_cancel_attention, task_comment_add
 * (commenttype 1 praises, 2 comments, 3 replies to reoperid; answers the new taskcommentid),
 * task_comment_del (one's own), task_execute (a follow-up with progress on one task item); and
 * c_customCompanySimpleQry_json_method_name, the customer companies a task item is aimed at.
 */
final class Tasks {
    private Tasks() {
    }

    static String taskQuery(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            JSONObject error = new JSONObject(true);
            error.put("errorcode", "1");
            error.put("errordesc", "用户名或密码错误");
            return error.toString();
        }
        String name = request.get("taskname").trim();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject task : state.tasks.values()) {
            boolean arranged = user.id.equals(task.getString("operid"));
            boolean carried = false;
            for (Object item : task.getJSONArray("taskitemlist")) {
                carried |= List.of(((JSONObject) item).getString("operid").split(",")).contains(user.id);
            }
            boolean followed = task.getJSONArray("attention").contains(user.id);
            boolean kept;
            switch (request.get("qrytype")) {
                case "2":
                    kept = carried;
                    break;
                case "3":
                    kept = arranged;
                    break;
                case "4":
                    kept = followed;
                    break;
                default:
                    kept = carried || arranged;
            }
            if (kept && task.getString("taskname").contains(name)) {
                JSONObject shown = (JSONObject) task.clone();
                shown.remove("attention");
                shown.put("attentflag", String.valueOf(followed));
                OfficeState.Operator arranger = state.operators.get(task.getString("operid"));
                shown.put("opername", arranger.name);
                shown.put("departname", state.departments.get(arranger.department).name);
                found.add(shown);
            }
        }
        Collections.reverse(found);
        return Lookups.jsonPage(found, request, 15);
    }

    /** SOAP c_customCompanySimpleQry_json_method_name: the customer companies, for choosing one. */
    static String custCompanySimpleQry(OfficeState state, Request request) {
        JSONObject result = new JSONObject(true);
        if (state.authenticate(request.get("userid"), request.get("password")) == null) {
            result.put("errorcode", "1");
            result.put("errordesc", "用户名或密码错误");
            return result.toString();
        }
        result.put("errorcode", "0");
        result.put("errordesc", "");
        result.put("datalist", state.custCompanies);
        return result.toString();
    }

    static String taskDelete(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        JSONObject task = state.tasks.get(request.get("taskid"));
        if (user == null || task == null || !user.id.equals(task.getString("operid"))) {
            return xml("2", "不能删除该任务", "");
        }
        state.tasks.remove(request.get("taskid"));
        return xml("0", "", "");
    }

    static String taskAttention(OfficeState state, Request request) {
        return follow(state, request, true);
    }

    static String taskCancelAttention(OfficeState state, Request request) {
        return follow(state, request, false);
    }

    private static String follow(OfficeState state, Request request, boolean on) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        JSONObject task = state.tasks.get(request.get("taskid"));
        if (user == null || task == null) {
            return xml("2", "任务不存在", "");
        }
        JSONArray followers = task.getJSONArray("attention");
        followers.remove(user.id);
        if (on) {
            followers.add(user.id);
        }
        return xml("0", "", "");
    }

    static String taskCommentAdd(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        JSONObject task = state.tasks.get(request.get("taskid"));
        if (user == null || task == null) {
            return xml("2", "任务不存在", "");
        }
        String type = request.get("commenttype");
        OfficeState.Operator to = state.operators.get(request.get("reoperid"));
        JSONObject comment = new JSONObject(true);
        comment.put("taskcommentid", String.valueOf(++commentIds));
        comment.put("taskid", task.getString("taskid"));
        comment.put("commenttype", type);
        comment.put("commenttext", request.get("commenttext"));
        comment.put("operid", user.id);
        comment.put("opername", user.name);
        comment.put("reoperid", to == null ? "" : to.id);
        comment.put("reopername", to == null ? "" : to.name);
        comment.put("createtime", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
        task.getJSONArray("1".equals(type) ? "taskcommentpraiselist" : "taskcommenttextlist").add(comment);
        return xml("0", "", "<taskcommentid>" + comment.getString("taskcommentid") + "</taskcommentid>");
    }

    static String taskCommentDel(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user != null) {
            for (JSONObject task : state.tasks.values()) {
                for (String list : new String[] {"taskcommentpraiselist", "taskcommenttextlist"}) {
                    for (Object o : task.getJSONArray(list)) {
                        JSONObject comment = (JSONObject) o;
                        if (comment.getString("taskcommentid").equals(request.get("taskcommentid"))
                                && user.id.equals(comment.getString("operid"))) {
                            task.getJSONArray(list).remove(comment);
                            return xml("0", "", "");
                        }
                    }
                }
            }
        }
        return xml("2", "评论不存在", "");
    }

    static String taskExecute(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user != null) {
            for (JSONObject task : state.tasks.values()) {
                for (Object o : task.getJSONArray("taskitemlist")) {
                    JSONObject item = (JSONObject) o;
                    if (item.getString("tasklistid").equals(request.get("dotasklistid"))
                            && List.of(item.getString("operid").split(",")).contains(user.id)) {
                        JSONObject done = new JSONObject(true);
                        done.put("dotasklistid", item.getString("tasklistid"));
                        done.put("operid", user.id);
                        done.put("opername", user.name);
                        done.put("dotasktext", request.get("dotasktext"));
                        item.getJSONArray("dotasklistinfo").add(done);
                        item.put("tasklistprogress", request.get("progress"));
                        return xml("0", "", "");
                    }
                }
            }
        }
        return xml("2", "任务项不存在", "");
    }

    private static int commentIds = 7500;

    private static String xml(String code, String desc, String fields) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><response><errorcode>" + code + "</errorcode><errordesc>"
                + desc + "</errordesc>" + fields + "</response>";
    }
}
