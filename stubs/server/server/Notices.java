package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Notices (公告), the form path http_notice, answered as the JSON that the notice screens read:
 * m=qry a page (currentpage, pagesize) of the notices the user may see, topped ones first, then
 * newest (NoticeModel); m=detail one notice with its files, the user's vote and whether he has read
 * it (NoticeDetailedModel); m=read marks it read; m=commentlist / commentadd / commentdel its
 * comments (only where commentflag is 1; one deletes only his own); m=choicelist the vote's
 * choices with their counts; m=vote casts the user's one vote (one choice where votemode is 1).
 * The callbacks take an answer containing "成功" as done. ClientGetImg hands out, to a request whose
 * token is the MD5 of userid and password, a notice's file (typeid 22), a memo's photo (1 by memoid,
 * 2 and 3 by photoid), a visit sign's (8, 9), a leave or travel application's (20, 21), what the work
 * circle keeps under a post's detail id (a photo, 12 and 13; a video's cover, 13; the video, 14) or
 * else an operator's avatar (6).
 */
final class Notices {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(3500);

    private Notices() {
    }

    static OfficeServer.Answer httpNotice(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return SignIn.error("1", "用户名或密码错误");
        }
        if ("qry".equals(request.get("m"))) {
            return list(state, user, request);
        }
        JSONObject notice = state.desk.notices.get(request.get("panoticeid"));
        if (notice == null || !visible(notice, user)) {
            return SignIn.error("2", "公告不存在");
        }
        switch (request.get("m")) {
            case "detail":
                return detail(state, user, notice);
            case "read":
                if (!notice.getJSONArray("readers").contains(user.id)) {
                    notice.getJSONArray("readers").add(user.id);
                }
                return SignIn.error("0", "阅知成功");
            case "commentlist":
                return comments(state, notice);
            case "commentadd":
                return addComment(user, notice, request.get("commenttxt").trim());
            case "commentdel":
                return deleteComment(user, notice, request.get("panoticecommentid"));
            case "choicelist":
                return choices(notice);
            case "vote":
                return vote(user, notice, request.get("panoticevotechoiceid"));
            default:
                return OfficeServer.Answer.notFound(request.path + "?m=" + request.get("m"));
        }
    }

    private static boolean visible(JSONObject notice, OfficeState.Operator user) {
        return "1".equals(notice.getString("allflag")) || user.id.equals(notice.getString("operid"))
                || Arrays.asList(notice.getString("recvoperid").split(",")).contains(user.id);
    }

    /** A notice as the list and the detail read it: its own fields with the poster's name and the comment count. */
    private static JSONObject row(OfficeState state, JSONObject notice) {
        JSONObject row = new JSONObject(true);
        for (Map.Entry<String, Object> field : notice.entrySet()) {
            if (field.getValue() instanceof String) {
                row.put(field.getKey(), field.getValue());
            }
        }
        row.put("opername", state.operators.get(notice.getString("operid")).name);
        row.put("commentct", String.valueOf(notice.getJSONArray("comments").size()));
        return row;
    }

    private static OfficeServer.Answer list(OfficeState state, OfficeState.Operator user, Request request) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject notice : state.desk.notices.values()) {
            if (visible(notice, user)) {
                found.add(row(state, notice));
            }
        }
        found.sort((a, b) -> !a.getString("topflag").equals(b.getString("topflag"))
                ? b.getString("topflag").compareTo(a.getString("topflag"))
                : b.getString("createdatetime").compareTo(a.getString("createdatetime")));
        int size = request.get("pagesize").isEmpty() ? 10 : Integer.parseInt(request.get("pagesize"));
        int page = request.get("currentpage").isEmpty() ? 1 : Integer.parseInt(request.get("currentpage"));
        JSONObject result = ok("");
        result.put("pagesize", String.valueOf(size));
        result.put("curpageno", String.valueOf(page));
        result.put("rcdcount", String.valueOf(found.size()));
        result.put("datalist", new JSONArray(new ArrayList<>(
                found.subList(Math.min((page - 1) * size, found.size()), Math.min(page * size, found.size())))));
        return OfficeServer.Answer.json(result);
    }

    private static OfficeServer.Answer detail(OfficeState state, OfficeState.Operator user, JSONObject notice) {
        JSONObject result = ok("");
        result.put("datalist", new JSONArray(List.of(row(state, notice))));
        StringBuilder to = new StringBuilder();
        if ("1".equals(notice.getString("allflag"))) {
            to.append("全体人员");
        } else {
            for (String id : notice.getString("recvoperid").split(",")) {
                OfficeState.Operator op = state.operators.get(id);
                if (op != null) {
                    to.append(to.length() == 0 ? "" : ",").append(op.name);
                }
            }
        }
        result.put("toopername", to.toString());
        result.put("isselfreadflag", String.valueOf(notice.getJSONArray("readers").contains(user.id)));
        JSONArray myVotes = new JSONArray();
        String mine = notice.getJSONObject("votes").getString(user.id);
        if (mine != null) {
            JSONObject vote = new JSONObject(true);
            vote.put("panoticeid", notice.getString("panoticeid"));
            vote.put("operid", user.id);
            vote.put("panoticevotechoiceid", mine);
            myVotes.add(vote);
        }
        result.put("myvotelist", myVotes);
        JSONArray files = new JSONArray();
        for (Object o : notice.getJSONArray("files")) {
            JSONObject file = (JSONObject) o;
            JSONObject shown = new JSONObject(true);
            shown.put("panoticefileid", file.getString("panoticefileid"));
            shown.put("filename", file.getString("filename"));
            shown.put("filesize", String.valueOf(file.getString("content").getBytes(StandardCharsets.UTF_8).length));
            files.add(shown);
        }
        result.put("filelist", files);
        return OfficeServer.Answer.json(result);
    }

    private static OfficeServer.Answer comments(OfficeState state, JSONObject notice) {
        JSONArray list = new JSONArray();
        int rid = 0;
        for (Object o : notice.getJSONArray("comments")) {
            JSONObject comment = (JSONObject) o;
            JSONObject shown = new JSONObject(true);
            shown.put("panoticecommentid", comment.getString("panoticecommentid"));
            shown.put("panoticeid", notice.getString("panoticeid"));
            shown.put("operid", comment.getString("operid"));
            shown.put("opername", state.operators.get(comment.getString("operid")).name);
            shown.put("commenttxt", comment.getString("commenttxt"));
            shown.put("createdatetime", comment.getString("createdatetime"));
            shown.put("commenttype", "1");
            shown.put("commenttypename", "评论");
            shown.put("reoperid", "");
            shown.put("reopername", "");
            shown.put("remark", "");
            shown.put("companyid", state.company.getString("id"));
            shown.put("rid", String.valueOf(++rid));
            list.add(shown);
        }
        JSONObject result = ok("");
        result.put("commentlist", list);
        return OfficeServer.Answer.json(result);
    }

    private static OfficeServer.Answer addComment(OfficeState.Operator user, JSONObject notice, String text) {
        if (!"1".equals(notice.getString("commentflag"))) {
            return SignIn.error("3", "该公告禁止评论");
        }
        if (text.isEmpty()) {
            return SignIn.error("4", "评论内容不能为空");
        }
        JSONObject comment = new JSONObject(true);
        comment.put("panoticecommentid", String.valueOf(NEXT_ID.incrementAndGet()));
        comment.put("operid", user.id);
        comment.put("commenttxt", text);
        comment.put("createdatetime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        notice.getJSONArray("comments").add(comment);
        return OfficeServer.Answer.json(ok("评论成功"));
    }

    private static OfficeServer.Answer deleteComment(OfficeState.Operator user, JSONObject notice, String commentId) {
        JSONArray comments = notice.getJSONArray("comments");
        for (int i = 0; i < comments.size(); i++) {
            JSONObject comment = comments.getJSONObject(i);
            if (comment.getString("panoticecommentid").equals(commentId)) {
                if (!user.id.equals(comment.getString("operid"))) {
                    return SignIn.error("5", "只能删除自己的评论");
                }
                comments.remove(i);
                return OfficeServer.Answer.json(ok("删除成功"));
            }
        }
        return SignIn.error("6", "评论不存在");
    }

    private static int count(JSONObject notice, String choiceId) {
        int n = 0;
        for (Object picked : notice.getJSONObject("votes").values()) {
            n += Arrays.asList(String.valueOf(picked).split(",")).contains(choiceId) ? 1 : 0;
        }
        return n;
    }

    private static OfficeServer.Answer choices(JSONObject notice) {
        JSONArray list = new JSONArray();
        for (Object o : notice.getJSONArray("choices")) {
            JSONObject choice = (JSONObject) o;
            JSONObject shown = new JSONObject(true);
            shown.put("panoticevotechoiceid", choice.getString("panoticevotechoiceid"));
            shown.put("choicename", choice.getString("choicename"));
            shown.put("votenum", String.valueOf(count(notice, choice.getString("panoticevotechoiceid"))));
            shown.put("remark", "");
            list.add(shown);
        }
        JSONObject result = ok("");
        result.put("choicelist", list);
        return OfficeServer.Answer.json(result);
    }

    private static OfficeServer.Answer vote(OfficeState.Operator user, JSONObject notice, String picked) {
        if (!"1".equals(notice.getString("voteflag")) || !"1".equals(notice.getString("voteendflag"))) {
            return SignIn.error("7", "投票未开放");
        }
        if (notice.getJSONObject("votes").containsKey(user.id)) {
            return SignIn.error("8", "您已投过票");
        }
        List<String> ids = new ArrayList<>();
        for (String id : picked.split(",")) {
            if (!id.isEmpty()) {
                ids.add(id);
            }
        }
        List<String> known = new ArrayList<>();
        for (Object o : notice.getJSONArray("choices")) {
            known.add(((JSONObject) o).getString("panoticevotechoiceid"));
        }
        if (ids.isEmpty() || !known.containsAll(ids) || ("1".equals(notice.getString("votemode")) && ids.size() > 1)) {
            return SignIn.error("9", "请选择投票选项");
        }
        known.retainAll(ids);
        notice.getJSONObject("votes").put(user.id, String.join(",", known));
        return OfficeServer.Answer.json(ok("投票成功"));
    }

    /** userid, token (MD5 of userid and password), typeid, id. */
    static OfficeServer.Answer clientGetImg(OfficeState state, Request request) {
        OfficeState.Operator user = state.operator(request.get("userid"));
        String token = request.get("token");
        if (user == null || !(OfficeState.md5(request.get("userid") + user.password).equals(token)
                || OfficeState.md5(request.get("userid") + OfficeState.md5(user.password)).equals(token))) {
            return new OfficeServer.Answer(403, "text/plain", "用户名或密码错误");
        }
        String id = request.get("id");
        byte[] photo = null;
        switch (request.get("typeid")) {
            case "22":
                for (JSONObject notice : state.desk.notices.values()) {
                    for (Object o : notice.getJSONArray("files")) {
                        JSONObject file = (JSONObject) o;
                        if (file.getString("panoticefileid").equals(id) && visible(notice, user)) {
                            return OfficeServer.Answer.bytes("application/octet-stream",
                                    file.getString("content").getBytes(StandardCharsets.UTF_8));
                        }
                    }
                }
                break;
            case "1": // a memo's first photo, by memoid (CustomMemoOperListActivity)
                Map<String, String> memo = state.memos.get(id);
                photo = memo == null ? null : state.memoPhotos.get(memo.get("photoidarr").split(",")[0]);
                break;
            case "2": // a memo's photo: the memo list's grid, and its pages (MemoPhotoCirclesActivity)
            case "3":
                photo = state.memoPhotos.get(id);
                break;
            case "8": // a visit sign's photo: its pages (VisitSignPhotoCirclesActivity), and the grids of the lists
            case "9":
                photo = state.signPhotos.get(id);
                break;
            case "20": // a leave or travel application's photo: its pages, and the detail's grid
            case "21":
                for (OfficeState.Application a : state.applications.values()) {
                    for (OfficeState.Photo each : a.photos) {
                        photo = each.id.equals(id) ? each.data : photo;
                    }
                }
                break;
            case "12": // a circle photo: the feed's grid (PhotoLoadTask), and as 13 its pages (LoadPhotoTask)
            case "13": // or a circle video's cover (the feed's ImageLoadRunnable)
                photo = state.circleFiles.getOrDefault(id + "/cover", state.circleFiles.get(id));
                break;
            case "14": // a circle video, which the feed's play button opens (VideoPlayListener)
                photo = state.circleFiles.get(id);
                break;
            default:
                OfficeState.Operator owner = state.operator(id);
                photo = owner == null ? null : state.desk.avatars.get(owner.id);
        }
        return photo == null ? OfficeServer.Answer.notFound(request.path + "?id=" + id) : OfficeServer.Answer.bytes(
                "14".equals(request.get("typeid")) ? "video/mp4" : "image/jpeg", photo);
    }

    static JSONObject ok(String desc) {
        JSONObject result = new JSONObject(true);
        result.put("errorcode", "0");
        result.put("errordesc", desc);
        return result;
    }
}
