package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the office screens keep on the server: notices (公告) with their files, comments, vote
 * choices, votes and readers; feedback questions (意见反馈); the profile fields of operators;
 * network-office passwords (网络办公密码); avatars. Seeded from the keys notices, questions and
 * profiles of seed.json.
 */
public final class OfficeDesk {
    /** Notices by panoticeid: recvoperid (comma-separated; allflag 1 for all staff), files, choices, votes by operator id, readers, comments. */
    public final Map<String, JSONObject> notices = new LinkedHashMap<>();
    /** Feedback questions, oldest first: qaid, operid, question, qtime, qstatus (1 answered), answer, atime. */
    public final List<JSONObject> questions = new ArrayList<>();
    /** Profile fields (idcard, birthday, contacttel, contactfax, workemail) by operator id. */
    public final Map<String, JSONObject> profiles = new LinkedHashMap<>();
    /** Network-office passwords that were changed, by operator id; the others are the sign-in password. */
    public final Map<String, String> mobilePasswords = new LinkedHashMap<>();
    /** Uploaded avatars by operator id. */
    public final Map<String, byte[]> avatars = new LinkedHashMap<>();
    /**
     * Missed check-in requests (补打卡) by opfillclockapplyid: operid, createdatetime, checktime,
     * checktype, checkdesc, companychkworksetid and its name, pachkworktimesetid, recvoper (the
     * approver it waits for), status (0 待签, 1 同意, 2 不同意), workflowid and the replies.
     */
    public final Map<String, JSONObject> patches = new LinkedHashMap<>();

    OfficeDesk(OfficeState state, JSONObject seed) {
        for (Object o : seed.getJSONArray("notices")) {
            notices.put(((JSONObject) o).getString("panoticeid"), (JSONObject) o);
        }
        for (Object o : seed.getJSONArray("questions")) {
            questions.add((JSONObject) o);
        }
        for (Object o : seed.getJSONArray("profiles")) {
            profiles.put(((JSONObject) o).getString("operid"), (JSONObject) o);
        }
        for (Object o : seed.getJSONArray("patches")) {
            patches.put(((JSONObject) o).getString("opfillclockapplyid"), (JSONObject) o);
            file(state, (JSONObject) o);
        }
    }

    /** Files a missed check-in request as an application of its workflow. */
    static void file(OfficeState state, JSONObject patch) {
        OfficeState.Application application = new OfficeState.Application();
        application.id = patch.getString("opfillclockapplyid");
        application.applytype = "11";
        application.workflowid = patch.getString("workflowid");
        application.applicant = patch.getString("operid");
        state.applications.put(application.id, application);
    }

    synchronized int nextPatchId() {
        int last = 2100;
        for (String id : patches.keySet()) {
            last = Math.max(last, Integer.parseInt(id));
        }
        return last + 1;
    }

    /** The name of a check-in place (考勤地点). */
    String checkPlace(String companychkworksetid) {
        return companychkworksetid;
    }

    String mobilePassword(OfficeState.Operator op) {
        String changed = mobilePasswords.get(op.id);
        return changed == null ? op.password : changed;
    }
}
