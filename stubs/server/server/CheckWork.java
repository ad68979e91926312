/*
 * Keeps check-in data in the shared OfficeState, and each handler authenticates userid and
 * password before reading or changing it. A check-in is one map per operator and day, found by
 * checkInOf on operid and createdate, so a sign-out on the same day fills the map its sign-in
 * made. New check-in and reminder ids are the map's size plus 5001 or 3001. record adds the
 * operator's name, department and the places' titles to a copy, leaving the stored map without
 * them.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Check-in at work (考勤打卡): the form path check_work_new (m=index: the server time, shifts,
 * places and the operator's check-in of the day, as CheckModelNew reads it), the form path
 * check_work_alarm (the reminders: m=qry, m=add, m=del), and the SOAP methods
 * op_operator_checkwork_add (a sign-in, worktype 0, or sign-out, worktype 1, kept only where the
 * position lies within the place's allowrange; late and early computed against the shift) and
 * op_operator_checkwork_qry (the history, a page at a time, or one check-in by its id).
 */
final class CheckWork {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private CheckWork() {
    }

    /** Form path check_work_new (m=index). */
    static OfficeServer.Answer checkWorkNew(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return SignIn.error("1", "用户名或密码错误");
        }
        if (!"index".equals(request.get("m"))) {
            return OfficeServer.Answer.notFound(request.path + "?m=" + request.get("m"));
        }
        String now = LocalDateTime.now().format(STAMP);
        JSONObject result = new JSONObject(true);
        result.put("errorcode", "0");
        result.put("errordesc", "");
        result.put("time", now);
        result.put("havescheduling", "false");
        result.put("gotowork", "true");
        result.put("chktime", state.checkShifts);
        result.put("schedulist", new JSONArray());
        result.put("location", state.checkPlaces);
        JSONArray today = new JSONArray();
        Map<String, String> checkIn = checkInOf(state, user.id, now.substring(0, 8));
        if (checkIn != null) {
            today.add(new JSONObject(new LinkedHashMap<>(record(state, checkIn))));
        }
        result.put("datalist", today);
        return OfficeServer.Answer.json(result);
    }

    /** Form path check_work_alarm: the operator's reminders (m=qry), one more or changed (m=add), one gone (m=del). */
    static OfficeServer.Answer checkWorkAlarm(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return SignIn.error("1", "用户名或密码错误");
        }
        JSONObject result = new JSONObject(true);
        result.put("errorcode", "0");
        result.put("errordesc", "");
        switch (request.get("m")) {
            case "qry":
                JSONArray list = new JSONArray();
                for (Map<String, String> notice : state.checkNotices.values()) {
                    if (user.id.equals(notice.get("operid"))) {
                        list.add(new JSONObject(new LinkedHashMap<>(notice)));
                    }
                }
                result.put("datalist", list);
                break;
            case "add":
                // The same times again change that reminder's days and lead; other times are one more reminder.
                Map<String, String> notice = null;
                for (Map<String, String> each : state.checkNotices.values()) {
                    if (user.id.equals(each.get("operid")) && request.get("ontime").equals(each.get("ontime"))
                            && request.get("offtime").equals(each.get("offtime"))) {
                        notice = each;
                    }
                }
                if (notice == null) {
                    notice = new LinkedHashMap<>();
                    notice.put("opcheckworknoticeinfoid", String.valueOf(3001 + state.checkNotices.size()));
                    notice.put("operid", user.id);
                    notice.put("ontime", request.get("ontime"));
                    notice.put("offtime", request.get("offtime"));
                    state.checkNotices.put(notice.get("opcheckworknoticeinfoid"), notice);
                }
                notice.put("beforeminute", request.get("beforeminute"));
                notice.put("weekday", request.get("weekday"));
                result.put("opcheckworknoticeinfoid", notice.get("opcheckworknoticeinfoid"));
                break;
            case "del":
                Map<String, String> gone = state.checkNotices.get(request.get("opcheckworknoticeinfoid"));
                if (gone == null || !user.id.equals(gone.get("operid"))) {
                    return SignIn.error("3", "提醒不存在");
                }
                state.checkNotices.remove(request.get("opcheckworknoticeinfoid"));
                break;
            default:
                return OfficeServer.Answer.notFound(request.path + "?m=" + request.get("m"));
        }
        return OfficeServer.Answer.json(result);
    }

    /** SOAP op_operator_checkwork_add: worktype 0 signs in, 1 signs out, at a place within its range. */
    static String opOperatorCheckworkAdd(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        JSONObject place = find(state.checkPlaces, "companychkworksetid", request.get("companychkworksetid"));
        if (place == null) {
            return Lookups.answer("3", "考勤地点不存在", "");
        }
        boolean in = "0".equals(request.get("worktype"));
        String side = in ? "work" : "offwork";
        String lng = request.get(side + "longitude");
        String lat = request.get(side + "latitude");
        if (lng.isEmpty() || lat.isEmpty()) {
            return Lookups.answer("2", "位置信息不存在", "");
        }
        if (Visits.distance(Double.parseDouble(lat), Double.parseDouble(lng), place.getDoubleValue("latitude"),
                place.getDoubleValue("longitude")) > place.getDoubleValue("allowrange")) {
            return Lookups.answer("2", "不在考勤范围内", "");
        }
        String time = request.get(side + "locationtime");
        if (time.length() < 12) {
            time = LocalDateTime.now().format(STAMP);
        }
        Map<String, String> checkIn = checkInOf(state, user.id, time.substring(0, 8));
        if (in && checkIn != null && !checkIn.getOrDefault("worklocationtime", "").isEmpty()) {
            return Lookups.answer("4", "今日已签到", "");
        }
        if (checkIn == null) {
            checkIn = new LinkedHashMap<>();
            checkIn.put("operatorchkworkinfoid", String.valueOf(5001 + state.checkIns.size()));
            checkIn.put("operid", user.id);
            checkIn.put("createdate", time.substring(0, 8));
            state.checkIns.put(checkIn.get("operatorchkworkinfoid"), checkIn);
        }
        if (!request.get("pachkworktimesetid").isEmpty()) {
            checkIn.put("pachkworktimesetid", request.get("pachkworktimesetid"));
        }
        JSONObject shift = find(state.checkShifts, "pachkworktimesetid", checkIn.getOrDefault("pachkworktimesetid", ""));
        String hhmm = time.substring(8, 12);
        checkIn.put(in ? "companychkworksetid" : "offcompanychkworksetid", place.getString("companychkworksetid"));
        checkIn.put(side + "locationtime", time);
        checkIn.put(side + "longitude", lng);
        checkIn.put(side + "latitude", lat);
        checkIn.put(side + "posdesc", request.get(side + "posdesc"));
        checkIn.put(side + "remark", request.get(side + "remark"));
        checkIn.put(side + "imei", request.get(side + "imei"));
        checkIn.put(side + "mobileno", user.mobile);
        checkIn.put(side + "opername", user.name);
        if (in) {
            checkIn.put("worklateflagname", shift != null && hhmm.compareTo(shift.getString("ontime")) > 0 ? "迟到" : "正常");
        } else {
            checkIn.put("offworkleaveflagname", shift != null && hhmm.compareTo(shift.getString("offtime")) < 0 ? "早退" : "正常");
        }
        return Lookups.answer("0", "", "<operatorchkworkinfoid>" + checkIn.get("operatorchkworkinfoid")
                + "</operatorchkworkinfoid>");
    }

    /**
     * SOAP op_operator_checkwork_qry: one check-in by operatorchkworkinfoid, or the check-ins, newest
     * first, of operid, or else of departid, or else of the user's department and those below it,
     * from fromdate to todate, a page at a time (pagesize, curpageno), with the record count.
     */
    static String opOperatorCheckworkQry(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        List<String> operators = NotAtScene.operators(state, user, request.get("operid"), request.get("departid"));
        String from = request.get("fromdate").replace("-", "");
        String to = request.get("todate").replace("-", "");
        String id = request.get("operatorchkworkinfoid");
        List<Map<String, String>> matching = new ArrayList<>();
        for (Map<String, String> checkIn : state.checkIns.values()) {
            if (!id.isEmpty() && !"null".equals(id)) {
                if (id.equals(checkIn.get("operatorchkworkinfoid"))) {
                    matching.add(record(state, checkIn));
                }
                continue;
            }
            String date = checkIn.get("createdate");
            if (operators.contains(checkIn.get("operid")) && (from.isEmpty() || date.compareTo(from) >= 0)
                    && (to.isEmpty() || date.compareTo(to) <= 0)) {
                matching.add(record(state, checkIn));
            }
        }
        Collections.reverse(matching);
        return NotAtScene.page(matching, request);
    }

    /** A check-in as the screens read it: its fields, the operator's name, department and mobile, the places' titles. */
    private static Map<String, String> record(OfficeState state, Map<String, String> checkIn) {
        Map<String, String> record = new LinkedHashMap<>(checkIn);
        OfficeState.Operator op = state.operators.get(checkIn.get("operid"));
        record.put("opername", op.name);
        record.put("departid", op.department);
        record.put("departname", state.departments.get(op.department).name);
        record.put("mobileno", op.mobile);
        JSONObject place = find(state.checkPlaces, "companychkworksetid", checkIn.getOrDefault("companychkworksetid", ""));
        JSONObject offPlace = find(state.checkPlaces, "companychkworksetid", checkIn.getOrDefault("offcompanychkworksetid", ""));
        record.put("title", place == null ? "" : place.getString("title"));
        record.put("offtitle", offPlace == null ? "" : offPlace.getString("title"));
        record.putIfAbsent("worklateflagname", "未打卡");
        record.putIfAbsent("offworkleaveflagname", "未打卡");
        return record;
    }

    private static Map<String, String> checkInOf(OfficeState state, String operId, String date) {
        for (Map<String, String> checkIn : state.checkIns.values()) {
            if (operId.equals(checkIn.get("operid")) && date.equals(checkIn.get("createdate"))) {
                return checkIn;
            }
        }
        return null;
    }

    private static JSONObject find(JSONArray entries, String field, String value) {
        for (Object o : entries) {
            if (((JSONObject) o).getString(field).equals(value)) {
                return (JSONObject) o;
            }
        }
        return null;
    }
}
