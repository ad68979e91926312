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

    OfficeDesk(JSONObject seed) {
        for (Object o : seed.getJSONArray("notices")) {
            notices.put(((JSONObject) o).getString("panoticeid"), (JSONObject) o);
        }
        for (Object o : seed.getJSONArray("questions")) {
            questions.add((JSONObject) o);
        }
        for (Object o : seed.getJSONArray("profiles")) {
            profiles.put(((JSONObject) o).getString("operid"), (JSONObject) o);
        }
    }

    String mobilePassword(OfficeState.Operator op) {
        String changed = mobilePasswords.get(op.id);
        return changed == null ? op.password : changed;
    }
}
