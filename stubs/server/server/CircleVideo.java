package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Work-circle video posts: the form circle_vedio_img takes, as multipart/form-data, userid and pwd,
 * wcgroupid ("0" for all staff, or a circle the user belongs to), workcontent (UTF-16 code units in
 * hex), videoflag and videotime (seconds), and two parts named "file": the video, then its cover
 * picture. It files a post that doWCWorkInfoJsonQry lists, with one detail (videoflag 1) whose
 * wcworkinfodetailid keys the stored video and cover in OfficeState.circleFiles. The app counts
 * HTTP 200 as success; a refusal answers 403, a bad form 400.
 */
final class CircleVideo {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(6501);

    private CircleVideo() {
    }

    static OfficeServer.Answer circleVedioImg(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("pwd"));
        if (user == null) {
            return new OfficeServer.Answer(403, "text/plain", "用户名或密码错误");
        }
        String group = request.get("wcgroupid");
        OfficeState.Circle circle = state.circles.get(group);
        if (!"0".equals(group) && (circle == null || !circle.members.contains(user.id))) {
            return new OfficeServer.Answer(403, "text/plain", "不是该工作圈成员");
        }
        List<byte[]> files = request.fileParts;
        if (files.size() != 2 || files.get(0).length == 0) {
            return new OfficeServer.Answer(400, "text/plain", "缺少视频文件");
        }
        String postId = String.valueOf(NEXT_ID.getAndIncrement());
        String detailId = String.valueOf(NEXT_ID.getAndIncrement());
        state.circleFiles.put(detailId, files.get(0));
        state.circleFiles.put(detailId + "/cover", files.get(1));
        JSONObject detail = new JSONObject(true);
        detail.put("wcworkinfodetailid", detailId);
        detail.put("wcworkinfoid", postId);
        detail.put("videoflag", "1");
        detail.put("videoformat", "mp4");
        detail.put("picformat", "jpg");
        detail.put("videotime", request.get("videotime"));
        JSONObject post = new JSONObject(true);
        post.put("wcworkinfoid", postId);
        post.put("operid", user.id);
        post.put("wcgroupid", group);
        post.put("createtime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        post.put("workcontent", Visits.fromHex(request.get("workcontent")));
        post.put("detaillist", new JSONArray(List.of(detail)));
        post.put("workcommenttextlist", new JSONArray());
        post.put("workcommentpraiselist", new JSONArray());
        state.circlePosts.put(postId, post);
        return new OfficeServer.Answer(200, "text/plain", "发布成功");
    }

}
