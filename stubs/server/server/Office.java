package server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The office screens' other calls. SOAP: wm_qa_add / wm_qa_qry / doWMQADel, the user's feedback
 * questions (意见反馈) added, listed a page at a time (pagesize, curpageno) newest first with
 * rcdcount, and deleted (only one's own); w_pwdmod_method_name changes the sign-in password
 * (oldpassword must match, defineerrorflag marks a refusal the screen shows as it is);
 * op_mobilepwd_mod sets the network-office password (mobilepwd); w_personqry_method_name the
 * user's profile with the sex options and the network-office password. Forms: user_icon_img takes
 * the uploaded avatar (id, typeid, pwd, userid and one file); web_about and http_normal_q are the
 * pages the about and question screens show.
 */
final class Office {
    private static int nextQuestion = 4100;

    private Office() {
    }

    private static OfficeState.Operator user(OfficeState state, Request request) {
        return state.authenticate(request.get("userid"), request.get("password"));
    }

    static String wmQaAdd(OfficeState state, Request request) {
        OfficeState.Operator user = user(state, request);
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        if (request.get("question").trim().isEmpty()) {
            return Lookups.xmlError("意见反馈内容不能为空");
        }
        JSONObject question = new JSONObject(true);
        synchronized (Office.class) {
            question.put("qaid", String.valueOf(++nextQuestion));
        }
        question.put("operid", user.id);
        question.put("question", request.get("question"));
        question.put("qtime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        question.put("qstatus", "0");
        question.put("answer", "");
        question.put("atime", "");
        state.desk.questions.add(question);
        return Lookups.answer("0", "提交成功", "<qaid>" + question.getString("qaid") + "</qaid>");
    }

    static String wmQaQry(OfficeState state, Request request) {
        OfficeState.Operator user = user(state, request);
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        List<Map<String, Object>> mine = new ArrayList<>();
        for (JSONObject question : state.desk.questions) {
            if (user.id.equals(question.getString("operid"))) {
                Map<String, Object> record = new LinkedHashMap<>(question);
                record.remove("operid");
                mine.add(record);
            }
        }
        Collections.reverse(mine);
        int size = request.get("pagesize").isEmpty() ? 15 : Integer.parseInt(request.get("pagesize"));
        int page = request.get("curpageno").isEmpty() ? 1 : Integer.parseInt(request.get("curpageno"));
        return Lookups.xml("<rcdcount>" + mine.size() + "</rcdcount>",
                mine.subList(Math.min((page - 1) * size, mine.size()), Math.min(page * size, mine.size())));
    }

    static String doWMQADel(OfficeState state, Request request) {
        OfficeState.Operator user = user(state, request);
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        for (JSONObject question : state.desk.questions) {
            if (question.getString("qaid").equals(request.get("qaid")) && user.id.equals(question.getString("operid"))) {
                state.desk.questions.remove(question);
                return Lookups.answer("0", "删除成功", "");
            }
        }
        return Lookups.xmlError("反馈不存在");
    }

    static String pwdMod(OfficeState state, Request request) {
        OfficeState.Operator user = user(state, request);
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        if (!user.password.equals(request.get("oldpassword"))) {
            return Lookups.answer("2", "原密码错误", "<defineerrorflag>true</defineerrorflag>");
        }
        if (request.get("newpassword").isEmpty()) {
            return Lookups.answer("3", "新密码不能为空", "<defineerrorflag>true</defineerrorflag>");
        }
        user.password = request.get("newpassword");
        return Lookups.answer("0", "修改成功", "");
    }

    static String mobilePwdMod(OfficeState state, Request request) {
        OfficeState.Operator user = user(state, request);
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        if (request.get("mobilepwd").isEmpty()) {
            return Lookups.xmlError("网络办公密码不能为空");
        }
        state.desk.mobilePasswords.put(user.id, request.get("mobilepwd"));
        return Lookups.answer("0", "修改成功", "");
    }

    static String personQry(OfficeState state, Request request) {
        OfficeState.Operator user = user(state, request);
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        StringBuilder fields = new StringBuilder("<mobilepwd>" + state.desk.mobilePassword(user) + "</mobilepwd><sex>");
        for (Object o : state.dictionaries.getJSONArray("sex")) {
            JSONObject sex = (JSONObject) o;
            fields.append("<option><id>").append(sex.getString("id")).append("</id><name>")
                    .append(sex.getString("name")).append("</name></option>");
        }
        fields.append("</sex>");
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("operid", user.id);
        record.put("opername", user.name);
        record.put("opersexname", state.sexName(user.sex));
        JSONObject profile = state.desk.profiles.get(user.id);
        for (String field : new String[] {"idcard", "birthday", "contacttel", "contactfax", "workemail"}) {
            record.put(field, profile == null ? "" : profile.getString(field));
        }
        return Lookups.xml(fields.toString(), List.of(record));
    }

    static OfficeServer.Answer userIconImg(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("pwd"));
        if (user == null || !user.id.equals(request.get("id"))) {
            return SignIn.error("1", "用户名或密码错误");
        }
        if (request.files.isEmpty()) {
            return SignIn.error("2", "缺少头像文件");
        }
        state.desk.avatars.put(user.id, request.files.values().iterator().next());
        return OfficeServer.Answer.json(Notices.ok("上传成功"));
    }

    static OfficeServer.Answer webAbout(OfficeState state, Request request) {
        return new OfficeServer.Answer(200, "text/html", "<html><head><title>关于我们</title></head><body><h3>"
                + state.company.getString("name") + "</h3><p>移动办公：公告、请假、出差、补打卡、客户拜访与工作圈。</p></body></html>");
    }

    static OfficeServer.Answer httpNormalQ(OfficeState state, Request request) {
        return new OfficeServer.Answer(200, "text/html", "<html><head><title>常见问题</title></head><body>"
                + "<h3>忘记密码怎么办？</h3><p>请联系" + state.company.getString("name") + "管理员重置，登录后可在“修改密码”中修改。</p>"
                + "<h3>为什么无法签到？</h3><p>请打开定位并允许本应用读取位置。</p></body></html>");
    }
}
