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
 * task_comment_del (one's own), task_execute (the carrier's follow-up with progress on one task item); and
 * c_customCompanySimpleQry_json_method_name, the customer companies a task item is aimed at.
 * CreateTaskActivity's task_create files a task arranged by the user with its rows (tasklist/data),
 * task_update changes one (taskid) of the user's: rows with a blank tasklistid are added, the others
 * changed; task_del_item removes one row of the user's task.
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
            if (kept && task.getString("taskname").contains(name)
                    && (request.get("taskid").isEmpty() || request.get("taskid").equals(task.getString("taskid")))) {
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
            return Lookups.answer("2", "不能删除该任务", "");
        }
        state.tasks.remove(request.get("taskid"));
        return Lookups.answer("0", "", "");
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
            return Lookups.answer("2", "任务不存在", "");
        }
        JSONArray followers = task.getJSONArray("attention");
        followers.remove(user.id);
        if (on) {
            followers.add(user.id);
        }
        return Lookups.answer("0", "", "");
    }

    static String taskCommentAdd(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        JSONObject task = state.tasks.get(request.get("taskid"));
        if (user == null || task == null) {
            return Lookups.answer("2", "任务不存在", "");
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
        return Lookups.answer("0", "", "<taskcommentid>" + comment.getString("taskcommentid") + "</taskcommentid>");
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
                            return Lookups.answer("0", "", "");
                        }
                    }
                }
            }
        }
        return Lookups.answer("2", "评论不存在", "");
    }

    /** task_execute: the user's follow-up record (dotasklistid) of an item gets its text, the item its progress. */
    static String taskExecute(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user != null) {
            for (JSONObject task : state.tasks.values()) {
                for (Object o : task.getJSONArray("taskitemlist")) {
                    JSONObject item = (JSONObject) o;
                    for (Object r : item.getJSONArray("dotasklistinfo")) {
                        JSONObject record = (JSONObject) r;
                        if (record.getString("dotasklistid").equals(request.get("dotasklistid"))
                                && user.id.equals(record.getString("operid"))) {
                            record.put("dotasktext", request.get("dotasktext"));
                            item.put("tasklistprogress", request.get("progress"));
                            return Lookups.answer("0", "", "");
                        }
                    }
                }
            }
        }
        return Lookups.answer("2", "任务项不存在", "");
    }

    static String taskCreate(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        JSONObject task = new JSONObject(true);
        task.put("taskid", String.valueOf(nextId(state.tasks.keySet(), 7000)));
        task.put("operid", user.id);
        task.put("createtime", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
        task.put("progress", "0");
        task.put("normaltaskid", "");
        task.put("attention", new JSONArray());
        task.put("taskitemlist", new JSONArray());
        task.put("taskcommentpraiselist", new JSONArray());
        task.put("taskcommenttextlist", new JSONArray());
        fill(state, task, request);
        state.tasks.put(task.getString("taskid"), task);
        return Lookups.answer("0", "", "<taskid>" + task.getString("taskid") + "</taskid>");
    }

    static String taskUpdate(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        JSONObject task = state.tasks.get(request.get("taskid"));
        if (user == null || task == null || !user.id.equals(task.getString("operid"))) {
            return Lookups.answer("2", "不能修改该任务", "");
        }
        fill(state, task, request);
        return Lookups.answer("0", "", "");
    }

    static String taskDelItem(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        for (JSONObject task : state.tasks.values()) {
            for (Object item : task.getJSONArray("taskitemlist")) {
                if (user != null && user.id.equals(task.getString("operid"))
                        && ((JSONObject) item).getString("tasklistid").equals(request.get("tasklistid"))) {
                    task.getJSONArray("taskitemlist").remove(item);
                    return Lookups.answer("0", "", "");
                }
            }
        }
        return Lookups.answer("2", "任务项不存在", "");
    }

    /** Puts the request's fields and rows into the task: a row with a blank tasklistid is new. */
    private static void fill(OfficeState state, JSONObject task, Request request) {
        for (String field : new String[] {"taskname", "tasktext", "starttime", "endtime", "openflag"}) {
            task.put(field, request.get(field).trim());
        }
        List<String> ids = new ArrayList<>();
        for (JSONObject t : state.tasks.values()) {
            for (Object item : t.getJSONArray("taskitemlist")) {
                ids.add(((JSONObject) item).getString("tasklistid"));
            }
        }
        for (java.util.Map<String, String> row : Soap.rows(request, "data")) {
            JSONObject item = null;
            for (Object o : task.getJSONArray("taskitemlist")) {
                if (((JSONObject) o).getString("tasklistid").equals(row.get("tasklistid"))) {
                    item = (JSONObject) o;
                }
            }
            if (item == null) {
                item = new JSONObject(true);
                item.put("tasklistid", String.valueOf(nextId(ids, 7100)));
                ids.add(item.getString("tasklistid"));
                item.put("tasklistprogress", "0");
                item.put("dotasklistinfo", new JSONArray());
                task.getJSONArray("taskitemlist").add(item);
            }
            String type = row.get("tasklisttype");
            item.put("tasklisttype", type);
            item.put("tasklisttypename", "1".equals(type) ? "电访" : "2".equals(type) ? "走访" : "自定义");
            item.put("tasklisttext", "0".equals(type) ? row.get("tasklisttext") : "");
            item.put("tasknum", "0".equals(type) ? "" : row.get("tasknum"));
            String customid = "0".equals(row.get("customid")) ? "" : row.get("customid");
            java.util.Map<String, String> customer = state.customers.get(customid);
            item.put("customid", customer == null ? "" : customid);
            item.put("customname", customer == null ? "" : customer.get("customname"));
            String companyid = "0".equals(row.get("custcompanyid")) ? "" : row.get("custcompanyid");
            String companyname = "";
            for (Object o : state.custCompanies) {
                if (((JSONObject) o).getString("custcompanyid").equals(companyid)) {
                    companyname = ((JSONObject) o).getString("companyname");
                }
            }
            item.put("custcompanyid", companyname.isEmpty() ? "" : companyid);
            item.put("companyname", companyname);
            item.put("operid", String.join(",", row.get("operid").split(",")));
            // one follow-up record a carrier of the item, kept for those who stay
            JSONArray records = new JSONArray();
            for (String operid : row.get("operid").split(",")) {
                JSONObject record = null;
                for (Object o : item.getJSONArray("dotasklistinfo")) {
                    if (((JSONObject) o).getString("operid").equals(operid)) {
                        record = (JSONObject) o;
                    }
                }
                if (record == null && state.operators.containsKey(operid)) {
                    record = new JSONObject(true);
                    record.put("dotasklistid", String.valueOf(++recordIds));
                    record.put("operid", operid);
                    record.put("opername", state.operators.get(operid).name);
                    record.put("dotasktext", "");
                }
                if (record != null) {
                    records.add(record);
                }
            }
            item.put("dotasklistinfo", records);
        }
    }

    private static int recordIds = 7300;

    private static int nextId(Iterable<String> ids, int from) {
        int last = from;
        for (String id : ids) {
            last = Math.max(last, Integer.parseInt(id));
        }
        return last + 1;
    }

    private static int commentIds = 7500;
}
