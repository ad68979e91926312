package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** What the office server holds, in memory, seeded from seed.json beside this file. */
public final class OfficeState {
    static final String SEED = "stubs/server/server/seed.json";

    public static final class Operator {
        public String id, name, password, mobile, sex, department, duty, superior;
        /** Sign-in answers: "1" shows mobile numbers to this operator; the chat accounts as "account,password;…". */
        public String showmobileno, hxserveraccount;
    }

    public static final class Department {
        public String id, name, parent;
    }

    public static final class Workflow {
        public String id, name, applytype;
        public List<String> steps = new ArrayList<>();
    }

    /**
     * An application on its way through a workflow (leave, travel, patch …): applytype (2 leave, 3 travel, 11 patch),
     * the applicant, its type (leave type …), start and end (yyyyMMddHHmmss), reason, photos, the operators notified
     * (ids, comma-separated), the workflow chosen ("" when none), its steps (one per approver reached, the last one
     * the current) and its state: status 0 waiting, 1 agreed, 2 rejected; ended once nobody is left to approve.
     */
    public static final class Application {
        public String id, applytype, workflowid, applicant;
        public String type = "", starttime = "", endtime = "", reason = "", notified = "", createtime = "";
        public String status = "0";
        public boolean ended, sms;
        public List<Photo> photos = new ArrayList<>();
        public List<Step> steps = new ArrayList<>();

        /** The step waiting for its approver; null once ended. */
        public Step current() {
            return ended || steps.isEmpty() ? null : steps.get(steps.size() - 1);
        }
    }

    /** One approver's step of an application: status 0 waiting, 1 agreed, 2 rejected, with the comment and when. */
    public static final class Step {
        public String approver, status = "0", comment = "", time = "";
    }

    /** A photo sent with an application: id, format (jpg …) and its bytes. */
    public static final class Photo {
        public String id, format;
        public byte[] data;
    }

    /** A work circle (工作圈): its name, the operator who made it and the ids of its members. */
    public static final class Circle {
        public String id, name, creator;
        public List<String> members = new ArrayList<>();
    }

    public final JSONObject company;
    public final Map<String, Operator> operators = new LinkedHashMap<>();
    public final Map<String, Department> departments = new LinkedHashMap<>();
    public final Map<String, String> duties = new LinkedHashMap<>();
    public final JSONArray apps;
    /** Option lists by name (leavetype, transport …), each entry with id and name. */
    public final JSONObject dictionaries;
    /** The parameter dictionary: entries with dicttypeid, dictid and their values. */
    public final JSONArray parameters;
    public final Map<String, Workflow> workflows = new LinkedHashMap<>();
    public final Map<String, Application> applications = new LinkedHashMap<>();
    /** Push tokens (access_token) of the operators who signed in, by operator id. */
    public final Map<String, String> signedIn = new LinkedHashMap<>();
    /**
     * Customers by customid: each the record of fields the customer screens send and read by name
     * (customname, mobileno …), with operid, the operator it belongs to.
     */
    public final Map<String, Map<String, String>> customers = new LinkedHashMap<>();
    /** Customers added or changed while customautosave is off, by customid, awaiting approval. */
    public final Map<String, Map<String, String>> pendingCustomers = new LinkedHashMap<>();

    /** The customer form's option lists by name: duty, province, city (of a provinceid), zone (of a cityid); each entry with id and name. */
    public final JSONObject customerLists;
    /**
     * Calls asked for through the server to customers' hidden numbers (customid, othermobileno, operid, mobileno,
     * requesttime), oldest first: the real server's telephone switch rings the operator and connects the two.
     */
    public final List<Map<String, String>> callRequests = new ArrayList<>();
    /** Calls between operators and customers (customid, operid, othermobileno, starttime, teltimesum, callflag …), oldest first. */
    public final List<Map<String, String>> callRecords = new ArrayList<>();
    /** Visit signs by opersignid, each the record of fields the sign screens send and read by name. */
    public final Map<String, Map<String, String>> visitSigns = new LinkedHashMap<>();
    /** The visit signs' photos by photoid. */
    public final Map<String, byte[]> signPhotos = new LinkedHashMap<>();
    /** Customer companies (客户单位): custcompanyid and companyname. */
    public final JSONArray custCompanies;
    /** Tasks by taskid, each as the task list reads it (items, comments, praises), with attention: the ids of its followers. */
    public final Map<String, JSONObject> tasks = new LinkedHashMap<>();
    /** Work circles by wcgroupid. */
    public final Map<String, Circle> circles = new LinkedHashMap<>();
    /** Work-circle posts (工作圈动态) by wcworkinfoid, oldest first: wcgroupid ("0" for all staff), operid, createtime, workcontent, detaillist and their comments and praises. */
    public final Map<String, JSONObject> circlePosts = new LinkedHashMap<>();
    /** Files uploaded with circle posts, by wcworkinfodetailid (a video's cover under its id + "/cover"). */
    public final Map<String, byte[]> circleFiles = new LinkedHashMap<>();
    /** The avoid-message lists and group SMS (Contacts). */
    public final Contacts.Book contacts = new Contacts.Book();

    /** Check-in at work (考勤): the company's check-in places (companychkworksetid, title, longitude, latitude, allowrange in metres, macaddrarr). */
    public final JSONArray checkPlaces;
    /** The shifts (班次): pachkworktimesetid, chkname, ontime and offtime as HHmm. */
    public final JSONArray checkShifts;
    /** Check-ins by operatorchkworkinfoid, one per operator and day (createdate), with the fields of sign-in (work…) and sign-out (offwork…). */
    public final Map<String, Map<String, String>> checkIns = new LinkedHashMap<>();
    /** Check-in reminders by opcheckworknoticeinfoid: operid, ontime, offtime, beforeminute, weekday. */
    public final Map<String, Map<String, String>> checkNotices = new LinkedHashMap<>();
    /** Customer levels (客户级别) with the visits and calls a month each customer of the level should get. */
    public final JSONArray customLevels;

    /** The last id given to an application or a photo of one: each new one takes the next. */
    public int lastApplicationId = 5000;
    /** Annual leave (年假) days each operator has left, by operator id. */
    public final JSONObject annualLeave;
    /** The travel form's fields kept beside its application, by application id: fromaddr, goaddr, support, entourage, expectedcost, department. */
    public final Map<String, Map<String, String>> travelDetails = new LinkedHashMap<>();
    /** Memos (随身拍) by memoid, oldest first: operid, customid, content, addr, longitude, latitude, occurdatetime, photoidarr and formatarr. */
    public final Map<String, Map<String, String>> memos = new LinkedHashMap<>();
    /** The memos' photos by photoid. */
    public final Map<String, byte[]> memoPhotos = new LinkedHashMap<>();
    /** Notices, feedback, profiles, passwords and avatars of the office screens. */
    public final OfficeDesk desk;
    /** The page bundle released on the upgrade server. */
    public final Upgrade.Release release;
    /** The telemonitor server of the health kit. */
    public final Telemonitor.Ward telemonitor;

    private OfficeState(JSONObject seed) {
        company = seed.getJSONObject("company");
        for (Object o : seed.getJSONArray("operators")) {
            Operator op = ((JSONObject) o).toJavaObject(Operator.class);
            operators.put(op.id, op);
        }
        for (Object o : seed.getJSONArray("departments")) {
            Department d = ((JSONObject) o).toJavaObject(Department.class);
            departments.put(d.id, d);
        }
        for (Object o : seed.getJSONArray("duties")) {
            duties.put(((JSONObject) o).getString("id"), ((JSONObject) o).getString("name"));
        }
        apps = seed.getJSONArray("apps");
        dictionaries = seed.getJSONObject("dictionaries");
        parameters = seed.getJSONArray("parameters");
        for (Object o : seed.getJSONArray("workflows")) {
            Workflow w = ((JSONObject) o).toJavaObject(Workflow.class);
            workflows.put(w.id, w);
        }
        for (Object o : seed.getJSONArray("customers")) {
            Map<String, String> customer = new LinkedHashMap<>();
            ((JSONObject) o).forEach((field, value) -> customer.put(field, String.valueOf(value)));
            customers.put(customer.get("customid"), customer);
        }
        customerLists = seed.getJSONObject("customerlists");
        for (Object o : seed.getJSONArray("callrecords")) {
            Map<String, String> call = new LinkedHashMap<>();
            ((JSONObject) o).forEach((field, value) -> call.put(field, String.valueOf(value)));
            callRecords.add(call);
        }
        for (Object o : seed.getJSONArray("visitsigns")) {
            Map<String, String> sign = new LinkedHashMap<>();
            ((JSONObject) o).forEach((field, value) -> sign.put(field, String.valueOf(value)));
            visitSigns.put(sign.get("opersignid"), sign);
        }
        custCompanies = seed.getJSONArray("custcompanies");
        for (Object o : seed.getJSONArray("tasks")) {
            tasks.put(((JSONObject) o).getString("taskid"), (JSONObject) o);
        }
        for (Object o : seed.getJSONArray("circleposts")) {
            circlePosts.put(((JSONObject) o).getString("wcworkinfoid"), (JSONObject) o);
        }
        checkPlaces = seed.getJSONArray("checkplaces");
        checkShifts = seed.getJSONArray("checkshifts");
        for (Object o : seed.getJSONArray("checkins")) {
            Map<String, String> checkIn = new LinkedHashMap<>();
            ((JSONObject) o).forEach((field, value) -> checkIn.put(field, String.valueOf(value)));
            checkIns.put(checkIn.get("operatorchkworkinfoid"), checkIn);
        }
        customLevels = seed.getJSONArray("customlevels");
        for (Object o : seed.getJSONArray("applications")) {
            Application a = ((JSONObject) o).toJavaObject(Application.class);
            applications.put(a.id, a);
            lastApplicationId = Math.max(lastApplicationId, Integer.parseInt(a.id));
        }
        annualLeave = seed.getJSONObject("annualleave");
        for (Object o : seed.getJSONArray("traveldetails")) {
            Map<String, String> details = new LinkedHashMap<>();
            ((JSONObject) o).forEach((field, value) -> details.put(field, String.valueOf(value)));
            travelDetails.put(details.remove("id"), details);
        }
        for (Object o : seed.getJSONArray("pendingcustomers")) {
            Map<String, String> pending = new LinkedHashMap<>();
            ((JSONObject) o).forEach((field, value) -> pending.put(field, String.valueOf(value)));
            pendingCustomers.put(pending.get("customid"), pending);
        }
        for (Object o : seed.getJSONArray("memos")) {
            Map<String, String> memo = new LinkedHashMap<>();
            ((JSONObject) o).forEach((field, value) -> memo.put(field, String.valueOf(value)));
            memos.put(memo.get("memoid"), memo);
        }
        release = new Upgrade.Release(seed.getJSONObject("upgrade"));
        desk = new OfficeDesk(this, seed);
        telemonitor = new Telemonitor.Ward(seed.getJSONObject("telemonitor"));
    }

    static OfficeState seeded() throws IOException {
        return new OfficeState(JSON.parseObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)));
    }

    /** The operator signed in by id or mobile number; null when unknown. */
    public Operator operator(String idOrMobile) {
        Operator op = operators.get(idOrMobile);
        if (op != null) {
            return op;
        }
        for (Operator each : operators.values()) {
            if (each.mobile.equals(idOrMobile)) {
                return each;
            }
        }
        return null;
    }

    /**
     * The operator whose id (or mobile) and password match; null otherwise. The password may also
     * come as its MD5, as the app keeps it after changing it (PwdModHandler).
     */
    Operator authenticate(String idOrMobile, String password) {
        Operator op = operator(idOrMobile);
        return op != null && (op.password.equals(password) || md5(op.password).equals(password)) ? op : null;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    String sexName(String sex) {
        for (Object o : dictionaries.getJSONArray("sex")) {
            if (((JSONObject) o).getString("id").equals(sex)) {
                return ((JSONObject) o).getString("name");
            }
        }
        return "";
    }

    /** Depth in the department tree, the root being 1. */
    int level(Department d) {
        int level = 1;
        for (Department up = departments.get(d.parent); up != null; up = departments.get(up.parent)) {
            level++;
        }
        return level;
    }

    /** The department and all those below it. */
    List<Department> subtree(String departmentId) {
        List<Department> found = new ArrayList<>();
        for (Department d : departments.values()) {
            for (Department up = d; up != null; up = departments.get(up.parent)) {
                if (up.id.equals(departmentId)) {
                    found.add(d);
                    break;
                }
            }
        }
        return found;
    }
}
