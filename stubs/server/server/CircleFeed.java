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
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The work-circle feed (工作圈动态): SOAP doWCGroupQry lists the circles the user belongs to (gname,
 * wcgroupid and the creator's operid); doWCWorkInfoJsonQry answers, as the JSON that CircleOfWorkInfo
 * reads, the posts of one circle (wcgroupid) or, without it, of all staff ("0") and the user's
 * circles, newest first, a page at a time, each with its author's name, circle name, comments
 * (workcommenttextlist) and praises (workcommentpraiselist); doWCWorkInfoDel deletes one's own post;
 * doWCWorkCommentAdd files a praise (commenttype 1), a comment (2) or a reply to reoperid (3) and
 * answers its wcworkcommentid; doWCWorkCommentDel deletes one's own comment or praise. The feed takes
 * an answer containing "成功" as success.
 */
final class CircleFeed {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(7001);

    private CircleFeed() {
    }

    static String doWCGroupQry(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        List<Map<String, Object>> records = new ArrayList<>();
        for (OfficeState.Circle circle : state.circles.values()) {
            if (circle.members.contains(user.id)) {
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("wcgroupid", circle.id);
                record.put("gname", circle.name);
                record.put("operid", circle.creator);
                records.add(record);
            }
        }
        return Lookups.xml(records);
    }

    static String doWCWorkInfoJsonQry(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            JSONObject error = new JSONObject(true);
            error.put("errorcode", "1");
            error.put("errordesc", "用户名或密码错误");
            return error.toString();
        }
        String group = request.get("wcgroupid");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject post : state.circlePosts.values()) {
            String postGroup = post.getString("wcgroupid");
            boolean kept = group.isEmpty() ? "0".equals(postGroup) || memberOf(state, postGroup, user.id)
                    : group.equals(postGroup);
            if (kept) {
                found.add(shown(state, post));
            }
        }
        Collections.reverse(found);
        return Lookups.jsonPage(found, request, 20);
    }

    static String doWCWorkInfoDel(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        JSONObject post = state.circlePosts.get(request.get("wcworkinfoid"));
        if (post == null || !user.id.equals(post.getString("operid"))) {
            return Lookups.xmlError("删除失败");
        }
        state.circlePosts.remove(post.getString("wcworkinfoid"));
        return Lookups.answer("0", "删除成功", "");
    }

    static String doWCWorkCommentAdd(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        JSONObject post = state.circlePosts.get(request.get("wcworkinfoid"));
        String type = request.get("commenttype");
        if (post == null || !List.of("1", "2", "3").contains(type)
                || ("3".equals(type) && state.operators.get(request.get("reoperid")) == null)) {
            return Lookups.xmlError("评论失败");
        }
        JSONObject comment = new JSONObject(true);
        comment.put("wcworkcommentid", String.valueOf(NEXT_ID.getAndIncrement()));
        comment.put("wcworkinfoid", post.getString("wcworkinfoid"));
        comment.put("operid", user.id);
        comment.put("commenttype", type);
        comment.put("commenttext", request.get("commenttext"));
        comment.put("reoperid", "3".equals(type) ? request.get("reoperid") : "");
        comment.put("createtime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        post.getJSONArray("1".equals(type) ? "workcommentpraiselist" : "workcommenttextlist").add(comment);
        return Lookups.answer("0", "评论成功", "<wcworkcommentid>" + comment.getString("wcworkcommentid") + "</wcworkcommentid>");
    }

    static String doWCWorkCommentDel(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        String id = request.get("wcworkcommentid");
        for (JSONObject post : state.circlePosts.values()) {
            for (String list : List.of("workcommenttextlist", "workcommentpraiselist")) {
                for (Object o : post.getJSONArray(list)) {
                    JSONObject comment = (JSONObject) o;
                    if (id.equals(comment.getString("wcworkcommentid"))) {
                        if (!user.id.equals(comment.getString("operid"))) {
                            return Lookups.xmlError("删除失败");
                        }
                        post.getJSONArray(list).remove(comment);
                        return Lookups.answer("0", "删除成功", "");
                    }
                }
            }
        }
        return Lookups.xmlError("删除失败");
    }

    private static boolean memberOf(OfficeState state, String group, String operid) {
        OfficeState.Circle circle = state.circles.get(group);
        return circle != null && circle.members.contains(operid);
    }

    /** A post as the feed reads it: with the names of its author, circle, commenters and those replied to. */
    private static JSONObject shown(OfficeState state, JSONObject post) {
        JSONObject shown = new JSONObject(true);
        shown.putAll(post);
        shown.put("opername", name(state, post.getString("operid")));
        String group = post.getString("wcgroupid");
        shown.put("gname", "0".equals(group) || !state.circles.containsKey(group) ? "全体员工" : state.circles.get(group).name);
        for (String list : List.of("workcommenttextlist", "workcommentpraiselist")) {
            JSONArray comments = new JSONArray();
            for (Object o : post.getJSONArray(list)) {
                JSONObject comment = (JSONObject) ((JSONObject) o).clone();
                comment.put("opername", name(state, comment.getString("operid")));
                comment.put("reopername", name(state, comment.getString("reoperid")));
                comments.add(comment);
            }
            shown.put(list, comments);
        }
        return shown;
    }

    private static String name(OfficeState state, String operid) {
        OfficeState.Operator op = operid == null ? null : state.operators.get(operid);
        return op == null ? "" : op.name;
    }
}
