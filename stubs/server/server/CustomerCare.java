package server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The customers' care beyond their records: an owner's removal of a customer and its undoing
 * (CustomQryAc and the other customer lists), the approvals of pending additions, changes and
 * removals (CustomCheckMainActivity, CustomCheckOneActivity), and the memos (随身拍) with their
 * photos (CustomMemoAddActivity, CustomMemoListActivity, CustomMemoOperListActivity).
 *
 * A pending addition or change is the customer's new record in OfficeState.pendingCustomers, its
 * modpachno the customid; a pending removal is a customer marked delflag "1". The approver of an
 * operator's items is any operator above him on the superior chain.
 */
final class CustomerCare {
    /** The names the approval screens show for the fields of a customer record, the customer form's (CustomAddActivity). */
    private static final Map<String, String> FIELD_NAMES = new LinkedHashMap<>();

    static {
        FIELD_NAMES.put("customname", "客户姓名");
        FIELD_NAMES.put("customsex", "客户性别编号");
        FIELD_NAMES.put("custcompanyname", "客户单位");
        FIELD_NAMES.put("mobileno", "手机号码");
        FIELD_NAMES.put("mobileno1", "备用号码");
        FIELD_NAMES.put("officetel", "办公电话");
        FIELD_NAMES.put("workemail", "工作邮箱");
        FIELD_NAMES.put("contactaddr", "联系地址");
        FIELD_NAMES.put("customshort", "客户简称");
        FIELD_NAMES.put("smalltelno", "手机（备用2）");
        FIELD_NAMES.put("custdepartname", "部门");
        FIELD_NAMES.put("dutyid", "职位");
        FIELD_NAMES.put("customlvlid", "客户等级");
        FIELD_NAMES.put("provinceid", "省份");
        FIELD_NAMES.put("cityid", "城市");
        FIELD_NAMES.put("zoneid", "区县");
        FIELD_NAMES.put("posdesc", "位置");
        FIELD_NAMES.put("longitude", "经度");
        FIELD_NAMES.put("latitude", "纬度");
        FIELD_NAMES.put("birthday", "生日");
        FIELD_NAMES.put("marrydate", "纪念日");
        FIELD_NAMES.put("qq", "QQ");
        FIELD_NAMES.put("microchannel", "微信");
        FIELD_NAMES.put("microblog", "微博");
        FIELD_NAMES.put("msn", "MSN");
        FIELD_NAMES.put("faxno", "传真");
        FIELD_NAMES.put("selfemail", "个人邮箱");
        FIELD_NAMES.put("hobbyremark", "爱好");
        FIELD_NAMES.put("tabooremark", "忌讳");
        FIELD_NAMES.put("idcard", "身份证");
        FIELD_NAMES.put("hometel", "家庭电话");
        FIELD_NAMES.put("homeaddr", "家庭住址");
        FIELD_NAMES.put("remark", "备注");
        FIELD_NAMES.put("fromtype", "来源");
        FIELD_NAMES.put("inttabname", "行业");
    }

    /** The fields of a record that are the server's own, not the customer's data. */
    private static final List<String> OWN_FIELDS = Arrays.asList("customid", "operid", "occurdatetime", "delflag", "delremark");

    private CustomerCare() {
    }

    /**
     * SOAP u_customdelete_json_method_name (deltype "1"): the owner removes his customer. confirm
     * "0" asks first: shouldconfirm "1" (a question, then the reason) when the customer has calls
     * on record, "2" (the reason only) otherwise; confirm "1" with the remark removes it at once
     * when the company saves customer changes without approval (customautosave), else marks it
     * delflag "1" for an approver.
     */
    static String customDeleteJson(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return jsonAnswer("1", "用户名或密码错误", null);
        }
        synchronized (state.customers) {
            Map<String, String> customer = state.customers.get(request.get("customid"));
            if (customer == null) {
                return jsonAnswer("1", "客户不存在", null);
            }
            if (!user.id.equals(customer.get("operid"))) {
                return jsonAnswer("1", "只能删除自己的客户资料！", null);
            }
            if ("1".equals(customer.get("delflag"))) {
                return jsonAnswer("1", "该客户已在删除审批中", null);
            }
            if (!"1".equals(request.get("confirm"))) {
                int calls = calls(state, customer.get("customid"));
                return calls > 0
                        ? jsonAnswer("0", "客户" + customer.get("customname") + "有" + calls + "条联系记录，确定删除吗？", "1")
                        : jsonAnswer("0", "请输入删除原因", "2");
            }
            if (state.company.getBooleanValue("customautosave")) {
                state.customers.remove(customer.get("customid"));
                return jsonAnswer("0", "客户资料已删除", "0");
            }
            customer.put("delflag", "1");
            customer.put("delremark", request.get("remark"));
            customer.put("occurdatetime", now());
            return jsonAnswer("0", "删除申请已提交，等待审批", "0");
        }
    }

    /** SOAP u_customcanceldel_json_method_name: the owner takes back his pending removal of customid. */
    static String customCancelDelJson(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return jsonAnswer("1", "用户名或密码错误", null);
        }
        synchronized (state.customers) {
            Map<String, String> customer = state.customers.get(request.get("customid"));
            if (customer == null || !"1".equals(customer.get("delflag"))) {
                return jsonAnswer("1", "该客户没有待审批的删除", null);
            }
            if (!user.id.equals(customer.get("operid"))) {
                return jsonAnswer("1", "只能取消删除自己的客户资料！", null);
            }
            customer.remove("delflag");
            customer.remove("delremark");
            customer.remove("occurdatetime");
        }
        return jsonAnswer("0", "", null);
    }

    /**
     * SOAP u_customappqry_main_method: the pending additions (qrytype "1": customers not yet on
     * record) or changes ("2") of the operators below the user, a page at a time.
     */
    static String customAppQryMain(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        boolean additions = "1".equals(request.get("qrytype"));
        List<Map<String, String>> found = new ArrayList<>();
        synchronized (state.customers) {
            for (Map<String, String> pending : state.pendingCustomers.values()) {
                Map<String, String> current = state.customers.get(pending.get("customid"));
                if ((current == null) == additions && isAbove(state, user.id, pending.get("operid"))) {
                    Map<String, String> row = row(state, pending);
                    row.put("modpachno", pending.get("customid"));
                    row.put("relativename", current == null ? "" : String.valueOf(current.get("customname")));
                    found.add(row);
                }
            }
        }
        return page(request, found);
    }

    /**
     * SOAP u_customappqry_detail_method: the fields of the pending item modpachno, each with its
     * old and new content and its modwaid; an addition lists the fields it fills. A field is named
     * as the form names it (FIELD_NAMES, the company's extension fields, the industries' fields), a
     * chosen option's content by the option's name, as the customer's detail shows it.
     */
    static String customAppQryDetail(OfficeState state, Request request) {
        if (state.authenticate(request.get("userid"), request.get("password")) == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        List<Map<String, String>> fields = new ArrayList<>();
        synchronized (state.customers) {
            Map<String, String> pending = state.pendingCustomers.get(request.get("modpachno"));
            if (pending == null) {
                return Lookups.xmlError("没有该审批记录");
            }
            Map<String, String> current = state.customers.get(pending.get("customid"));
            Map<String, String> fieldNames = new LinkedHashMap<>(FIELD_NAMES);
            Map<String, List<?>> choices = choices(state, fieldNames);
            List<String> names = new ArrayList<>(fieldNames.keySet()); // the named fields first, in their order
            names.retainAll(pending.keySet());
            for (String name : pending.keySet()) {
                if (!names.contains(name)) {
                    names.add(name);
                }
            }
            for (String name : names) {
                String old = current == null ? "" : nonNull(current.get(name));
                if (OWN_FIELDS.contains(name) || old.equals(nonNull(pending.get(name)))) {
                    continue;
                }
                Map<String, String> row = new LinkedHashMap<>();
                row.put("modwaid", pending.get("customid") + "_" + name);
                List<?> options = choices.get(name);
                row.put("fldname", fieldNames.getOrDefault(name, name));
                row.put("oldcontext", options == null ? old : Lookups.name(options, old));
                row.put("newcontext", options == null ? nonNull(pending.get(name)) : Lookups.name(options, pending.get(name)));
                fields.add(row);
            }
        }
        return Lookups.xml("", fields);
    }

    /**
     * The options of each chosen field of a customer record (duty, level, place, industry and the
     * select fields of the extension and industry fields), by its field; names gains the names of
     * the extension and industry fields, as the detail shows them.
     */
    private static Map<String, List<?>> choices(OfficeState state, Map<String, String> names) {
        JSONObject lists = state.customerLists;
        Map<String, List<?>> choices = new LinkedHashMap<>();
        choices.put("dutyid", lists.getJSONArray("duty"));
        choices.put("customlvlid", state.customLevels);
        choices.put("provinceid", lists.getJSONArray("province"));
        choices.put("cityid", lists.getJSONArray("city"));
        choices.put("zoneid", lists.getJSONArray("zone"));
        List<Object> fields = new ArrayList<>(state.company.getJSONArray("extfields"));
        List<JSONObject> industries = new ArrayList<>();
        for (Object o : state.company.getJSONArray("industries")) {
            JSONObject industry = (JSONObject) o;
            industries.add(new JSONObject().fluentPut("id", industry.getString("tabname")).fluentPut("name", industry.getString("cntabname")));
            fields.addAll(industry.getJSONArray("fields"));
        }
        choices.put("inttabname", industries);
        for (Object o : fields) {
            JSONObject field = (JSONObject) o;
            String name = field.getString("fldname").toLowerCase(Locale.ROOT);
            names.put(name, field.containsKey("fldchname") ? field.getString("fldchname") : field.getString("fldcnalicename"));
            if (field.containsKey("options")) {
                choices.put(name, field.getJSONArray("options"));
            }
        }
        return choices;
    }

    /**
     * SOAP u_customapp_check_method: checkflag "1" approves the fields modwaid of the pending item
     * modpachno (an addition becomes a customer, a change is written to it), "2" rejects the item.
     * Either way it leaves the pending list.
     */
    static String customAppCheck(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        synchronized (state.customers) {
            String id = request.get("modpachno");
            Map<String, String> pending = state.pendingCustomers.get(id);
            if (pending == null) {
                return Lookups.xmlError("没有该审批记录");
            }
            if (!isAbove(state, user.id, pending.get("operid"))) {
                return Lookups.xmlError("无权审批该客户资料");
            }
            state.pendingCustomers.remove(id);
            if ("1".equals(request.get("checkflag"))) {
                Map<String, String> customer = state.customers.get(id);
                if (customer == null) {
                    customer = new LinkedHashMap<>();
                    customer.put("customid", id);
                    customer.put("operid", pending.get("operid"));
                    state.customers.put(id, customer);
                }
                for (String modwaid : request.get("modwaid").split(",")) {
                    String field = modwaid.substring(modwaid.indexOf('_') + 1);
                    if (modwaid.startsWith(id + "_") && pending.containsKey(field)) {
                        customer.put(field, pending.get(field));
                    }
                }
            }
        }
        return Lookups.xml("", new ArrayList<Map<String, String>>());
    }

    /** SOAP u_customappdelqry_method: the customers marked for removal by the operators below the user, with the reason given (delremark). */
    static String customAppDelQry(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        List<Map<String, String>> found = new ArrayList<>();
        synchronized (state.customers) {
            for (Map<String, String> customer : state.customers.values()) {
                if ("1".equals(customer.get("delflag")) && isAbove(state, user.id, customer.get("operid"))) {
                    Map<String, String> row = row(state, customer);
                    row.put("delremark", nonNull(customer.get("delremark")));
                    found.add(row);
                }
            }
        }
        return page(request, found);
    }

    /**
     * SOAP u_customdelete_method_name, the approver's answer to a removal: deltype "2" agrees
     * (confirm "0" first asks, shouldconfirm "1", when the customer has calls on record, which go
     * with it), "3" rejects and the customer stays.
     */
    static String customDelete(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        String msg;
        String confirm = "0";
        synchronized (state.customers) {
            Map<String, String> customer = state.customers.get(request.get("customid"));
            if (customer == null || !"1".equals(customer.get("delflag"))) {
                return Lookups.xmlError("没有该客户的删除申请");
            }
            if (!isAbove(state, user.id, customer.get("operid"))) {
                return Lookups.xmlError("无权审批该客户资料");
            }
            int calls = calls(state, customer.get("customid"));
            if ("3".equals(request.get("deltype"))) {
                customer.remove("delflag");
                customer.remove("delremark");
                customer.remove("occurdatetime");
                msg = "已驳回删除申请";
            } else if (calls > 0 && !"1".equals(request.get("confirm"))) {
                confirm = "1";
                msg = "客户" + customer.get("customname") + "有" + calls + "条联系记录，将一并删除，确定吗？";
            } else {
                state.customers.remove(customer.get("customid"));
                synchronized (state.callRecords) {
                    state.callRecords.removeIf(call -> customer.get("customid").equals(call.get("customid")));
                }
                msg = "客户资料已删除";
            }
        }
        return Lookups.xml("<shouldconfirm>" + confirm + "</shouldconfirm><msg>" + msg + "</msg>",
                new ArrayList<Map<String, String>>());
    }

    /**
     * Form memo_upload (CustomMemoAddActivity): a memo of the operator userid/pwd, its content and
     * addr in the app's unicode hex, with its photos as file parts. A wrong password is refused.
     */
    static OfficeServer.Answer memoUpload(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("pwd"));
        if (user == null) {
            return new OfficeServer.Answer(403, "text/plain", "用户名或密码错误");
        }
        synchronized (state.memos) {
            Map<String, String> memo = new LinkedHashMap<>();
            int max = 9000;
            for (String memoId : state.memos.keySet()) {
                max = Math.max(max, Integer.parseInt(memoId));
            }
            String id = String.valueOf(max + 1);
            memo.put("memoid", id);
            memo.put("operid", user.id);
            memo.put("customid", request.get("customid"));
            memo.put("content", fromUnicodeHex(request.get("content")));
            memo.put("addr", fromUnicodeHex(request.get("addr")));
            memo.put("longitude", request.get("longitude"));
            memo.put("latitude", request.get("latitude"));
            memo.put("occurdatetime", now());
            StringBuilder ids = new StringBuilder();
            StringBuilder formats = new StringBuilder();
            int n = 0;
            for (byte[] file : request.fileParts) {
                String photoId = id + "-" + (++n);
                state.memoPhotos.put(photoId, file);
                ids.append(ids.length() == 0 ? "" : ",").append(photoId);
                formats.append(formats.length() == 0 ? "" : ",").append("jpg");
            }
            memo.put("photoidarr", ids.toString());
            memo.put("formatarr", formats.toString());
            state.memos.put(id, memo);
        }
        return new OfficeServer.Answer(200, "text/plain", "0");
    }

    /**
     * SOAP cm_cmmemoinfo_qry_v2 (the memo list) and cm_cmmemoinfo_qry (an operator's memos): the memos of operid (all when empty), of the
     * department departid and below, of customid, from fromdate to todate (yyyyMMdd), newest first,
     * a page at a time, with rcdcount and useflag ("1": photos come from the camera only).
     */
    static String memoQryV2(OfficeState state, Request request) {
        if (state.authenticate(request.get("userid"), request.get("password")) == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        List<Map<String, String>> found = new ArrayList<>();
        List<String> departments = new ArrayList<>();
        if (!request.get("departid").isEmpty()) {
            for (OfficeState.Department d : state.subtree(request.get("departid"))) {
                departments.add(d.id);
            }
        }
        synchronized (state.memos) {
            for (Map<String, String> memo : state.memos.values()) {
                OfficeState.Operator op = state.operators.get(memo.get("operid"));
                String day = memo.get("occurdatetime").substring(0, 8);
                if ((request.get("operid").isEmpty() || request.get("operid").equals(memo.get("operid")))
                        && (request.get("customid").isEmpty() || request.get("customid").equals(memo.get("customid")))
                        && (request.get("departid").isEmpty() || (op != null && departments.contains(op.department)))
                        && (request.get("fromdate").isEmpty() || day.compareTo(request.get("fromdate")) >= 0)
                        && (request.get("todate").isEmpty() || day.compareTo(request.get("todate")) <= 0)) {
                    Map<String, String> row = new LinkedHashMap<>(memo);
                    row.put("opername", op == null ? "" : op.name);
                    Map<String, String> customer = state.customers.get(memo.get("customid"));
                    row.put("customname", customer == null ? "" : nonNull(customer.get("customname")));
                    row.put("custcompanyname", customer == null ? "" : nonNull(customer.get("custcompanyname")));
                    found.add(0, row);
                }
            }
        }
        found.sort((a, b) -> b.get("occurdatetime").compareTo(a.get("occurdatetime")));
        int size = request.get("pagesize").isEmpty() ? found.size() : Integer.parseInt(request.get("pagesize"));
        int page = request.get("curpageno").isEmpty() ? 1 : Integer.parseInt(request.get("curpageno"));
        int from = Math.min(Math.max(page - 1, 0) * size, found.size());
        return Lookups.xml("<rcdcount>" + found.size() + "</rcdcount><useflag>1</useflag>",
                found.subList(from, Math.min(from + size, found.size())));
    }

    /** SOAP cm_cmmemoinfo_del: the author deletes his memo memoid with its photos. */
    static String memoDel(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        synchronized (state.memos) {
            Map<String, String> memo = state.memos.get(request.get("memoid"));
            if (memo == null) {
                return Lookups.xmlError("随身拍不存在");
            }
            if (!user.id.equals(memo.get("operid"))) {
                return Lookups.xmlError("只能删除自己的随身拍");
            }
            state.memos.remove(request.get("memoid"));
            for (String photoId : memo.get("photoidarr").split(",")) {
                state.memoPhotos.remove(photoId);
            }
        }
        return Lookups.xml("", new ArrayList<Map<String, String>>());
    }

    /** A pending or marked customer as the approval lists read it. */
    private static Map<String, String> row(OfficeState state, Map<String, String> record) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("customid", record.get("customid"));
        row.put("customname", nonNull(record.get("customname")));
        row.put("custcompanyname", nonNull(record.get("custcompanyname")));
        row.put("custcompanyid", companyId(state, record.get("custcompanyname")));
        row.put("operid", record.get("operid"));
        OfficeState.Operator op = state.operators.get(record.get("operid"));
        row.put("opername", op == null ? "" : op.name);
        row.put("occurdatetime", nonNull(record.get("occurdatetime")));
        return row;
    }

    /** One page of an approval list; crosslevel "1": the approver may answer items from any level below him. */
    private static String page(Request request, List<Map<String, String>> found) {
        int size = request.get("pagesize").isEmpty() ? found.size() : Integer.parseInt(request.get("pagesize"));
        int page = request.get("curpageno").isEmpty() ? 1 : Integer.parseInt(request.get("curpageno"));
        int from = Math.min(Math.max(page - 1, 0) * size, found.size());
        return Lookups.xml("<rcdcount>" + found.size() + "</rcdcount><crosslevel>1</crosslevel><indirect>false</indirect>",
                found.subList(from, Math.min(from + size, found.size())));
    }

    /** Whether the operator above stands over operid on the superior chain. */
    private static boolean isAbove(OfficeState state, String above, String operid) {
        OfficeState.Operator op = state.operators.get(operid);
        for (int i = 0; op != null && i < state.operators.size(); i++) {
            if (above.equals(op.superior)) {
                return true;
            }
            op = state.operators.get(op.superior);
        }
        return false;
    }

    private static int calls(OfficeState state, String customId) {
        int n = 0;
        synchronized (state.callRecords) {
            for (Map<String, String> call : state.callRecords) {
                if (customId.equals(call.get("customid"))) {
                    n++;
                }
            }
        }
        return n;
    }

    private static String companyId(OfficeState state, String name) {
        for (Object o : state.custCompanies) {
            if (((JSONObject) o).getString("companyname").equals(name)) {
                return ((JSONObject) o).getString("custcompanyid");
            }
        }
        return "";
    }

    private static String jsonAnswer(String errorcode, String msg, String shouldConfirm) {
        JSONObject answer = new JSONObject(true);
        answer.put("errorcode", errorcode);
        answer.put("msg", msg);
        if (shouldConfirm != null) {
            answer.put("shouldconfirm", shouldConfirm);
        }
        return answer.toString();
    }

    /** The app's LeaveHelper.toUnicodeHex read back: four hex digits a character. */
    private static String fromUnicodeHex(String hex) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 4 <= hex.length(); i += 4) {
            sb.append((char) Integer.parseInt(hex.substring(i, i + 4), 16));
        }
        return sb.toString();
    }


    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }
}
