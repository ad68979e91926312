package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The contacts directory (通讯录), the avoid-message list and group SMS. Directory answers are JSON
 * read by fastjson ({"errorcode", "datalist": [...]}) with the short keys CivilDeptAc reads and the
 * field names CorporateContactListActivity reads; SOAP answers are the XML of {@link Lookups#xml}.
 */
public final class Contacts {
    private Contacts() {
    }

    /** What the server holds for this area (one field of OfficeState). */
    public static final class Book {
        /** The numbers each operator turned message alerts off for (免打扰), by operator id. */
        public final Map<String, Set<String>> avoidMsg = new LinkedHashMap<>();
        /** Group messages sent, oldest first. */
        public final List<Sms> sent = new ArrayList<>();
        /** Messages sent to one customer whose number the company hides (CustomerDetail.customSendSms), oldest first. */
        public final List<Sms> toCustomers = new ArrayList<>();
    }

    /** One group message: who sent it, to whom ("name/mobile/客户|员工/id"), its text and send time (yyyyMMddHHmmss). */
    public static final class Sms {
        public String sender, content, sendTime;
        public final List<String> recipients = new ArrayList<>();
    }

    /**
     * Form path conanct_new (m=doOPoperQryJson): qrytype 1 all operators, 5 those of the user's
     * department and below; each with a name, b mobile, c id, d rank in its department (the duty),
     * e post, g sex, i department id, j department name.
     */
    static OfficeServer.Answer operators(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return OfficeServer.Answer.json(error("用户名或密码错误"));
        }
        List<OfficeState.Department> range = "5".equals(request.get("qrytype"))
                ? state.subtree(user.department) : List.copyOf(state.departments.values());
        JSONArray list = new JSONArray();
        for (OfficeState.Operator op : state.operators.values()) {
            OfficeState.Department d = state.departments.get(op.department);
            if (range.contains(d)) {
                JSONObject record = new JSONObject(true);
                record.put("operid", op.id);
                record.put("opername", op.name);
                record.put("mobileno", op.mobile);
                record.put("opersex", op.sex);
                record.put("departid", d.id);
                record.put("departname", d.name);
                record.put("a", op.name);
                record.put("b", op.mobile);
                record.put("c", op.id);
                record.put("d", op.duty);
                record.put("e", state.duties.get(op.duty));
                record.put("g", state.sexName(op.sex));
                record.put("i", d.id);
                record.put("j", d.name);
                list.add(record);
            }
        }
        return OfficeServer.Answer.json(datalist(list));
    }

    /**
     * Form path conact_dept (m=doPADepartInfoQry): every department, a id, b parent id, d name,
     * e level (the root 1), h the number of its operators.
     */
    static OfficeServer.Answer departments(OfficeState state, Request request) {
        if (state.authenticate(request.get("userid"), request.get("password")) == null) {
            return OfficeServer.Answer.json(error("用户名或密码错误"));
        }
        JSONArray list = new JSONArray();
        for (OfficeState.Department d : state.departments.values()) {
            int count = 0;
            for (OfficeState.Operator op : state.operators.values()) {
                count += op.department.equals(d.id) ? 1 : 0;
            }
            JSONObject record = Lookups.department(state, d);
            record.put("e", String.valueOf(state.level(d)));
            record.put("h", String.valueOf(count));
            list.add(record);
        }
        return OfficeServer.Answer.json(datalist(list));
    }

    /** SOAP doOPAvoidMsgInfoAdd: no message alerts from othermobileno for the user. */
    static String avoidMsgAdd(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        state.contacts.avoidMsg.computeIfAbsent(user.id, k -> new LinkedHashSet<>()).add(request.get("othermobileno"));
        return Lookups.xml(new ArrayList<>());
    }

    /** SOAP doOPAvoidMsgInfoDel: message alerts from othermobileno again. */
    static String avoidMsgDel(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        Set<String> numbers = state.contacts.avoidMsg.get(user.id);
        if (numbers == null || !numbers.remove(request.get("othermobileno"))) {
            return Lookups.xmlError("未设置免打扰");
        }
        return Lookups.xml(new ArrayList<>());
    }

    /** SOAP sms_group_add: content to the ";"-joined recvoper, at sendtime ("0" now, else yyyy-MM-dd HH:mm:ss). */
    static String smsGroupAdd(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        Sms sms = new Sms();
        sms.sender = user.id;
        sms.content = request.get("content");
        sms.sendTime = "0".equals(request.get("sendtime")) ? now() : request.get("sendtime").replaceAll("\\D", "");
        for (String recipient : request.get("recvoper").split(";")) {
            if (!recipient.isEmpty()) {
                sms.recipients.add(recipient);
            }
        }
        if (sms.content.isEmpty() || sms.recipients.isEmpty() || sms.sendTime.length() != 14) {
            return Lookups.xmlError("短信内容、接收人或发送时间不正确");
        }
        state.contacts.sent.add(sms);
        return Lookups.answer("0", "提交成功", "");
    }

    /**
     * SOAP sms_group_qry: the user's group messages, newest first, a record per recipient: remark
     * the name, recvmobileno, sendtime, succflag (0 sent, -1 waiting for its send time).
     */
    static String smsGroupQry(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (int i = state.contacts.sent.size() - 1; i >= 0; i--) {
            Sms sms = state.contacts.sent.get(i);
            if (!sms.sender.equals(user.id)) {
                continue;
            }
            for (String recipient : sms.recipients) {
                String[] parts = recipient.split("/");
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("remark", parts[0]);
                record.put("recvmobileno", parts.length > 1 ? parts[1] : "");
                record.put("content", sms.content);
                record.put("sendtime", sms.sendTime);
                record.put("succflag", sms.sendTime.compareTo(now()) > 0 ? "-1" : "0");
                found.add(record);
            }
        }
        int size = request.get("pagesize").isEmpty() ? 15 : Integer.parseInt(request.get("pagesize"));
        // SmsGroupListActivity asks for its first page with curpageno "null" (no extra): page 1.
        int page = request.get("curpageno").matches("\\d+") ? Integer.parseInt(request.get("curpageno")) : 1;
        return Lookups.xml("<rcdcount>" + found.size() + "</rcdcount>", found.subList(
                Math.min((page - 1) * size, found.size()), Math.min(page * size, found.size())));
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
    }

    private static JSONObject datalist(JSONArray list) {
        JSONObject result = new JSONObject(true);
        result.put("errorcode", "0");
        result.put("errordesc", "");
        result.put("datalist", list);
        return result;
    }

    private static JSONObject error(String desc) {
        JSONObject result = new JSONObject(true);
        result.put("errorcode", "1");
        result.put("errordesc", desc);
        return result;
    }
}
