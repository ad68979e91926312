package server;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Visit signs (走访签到): the form path http_visit_out (m=sign adds one, m=signout closes it, with
 * photo parts file0, file1 …), the comment path http_comment (m=add), and the SOAP methods of the
 * sign screens: op_opersign_add_qryone (the sign types), doMPMapRemarkQry (marked places near a
 * point), doCMPersonPosQry (customers near a point), op_opersign_qry (the paged list), op_opersign_mod_v2 (sign-out) and
 * do_opoper_sign_desc_mod (the description). Texts that the app sends through
 * LeaveHelper.toUnicodeHex arrive as four hex digits per character.
 */
final class Visits {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HHmmss");

    private Visits() {
    }

    /** Form path http_visit_out. */
    static OfficeServer.Answer httpVisitOut(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return SignIn.error("1", "用户名或密码错误");
        }
        LocalDateTime now = LocalDateTime.now();
        Map<String, String> sign;
        switch (request.get("m")) {
            case "sign":
                if (request.get("signlongitude").isEmpty() || request.get("signlatitude").isEmpty()) {
                    return SignIn.error("2", "位置信息不存在");
                }
                sign = new LinkedHashMap<>();
                sign.put("opersignid", String.valueOf(9001 + state.visitSigns.size()));
                sign.put("operid", user.id);
                sign.put("customid", request.get("customid"));
                sign.put("signtypeid", request.get("signtypeid"));
                sign.put("signdate", now.format(DATE));
                sign.put("signtime", now.format(TIME));
                sign.put("signaddr", fromHex(request.get("signaddr")));
                sign.put("signlongitude", request.get("signlongitude"));
                sign.put("signlatitude", request.get("signlatitude"));
                sign.put("remark", fromHex(request.get("remark")));
                sign.put("informoperid", request.get("informoperid"));
                sign.put("signimei", request.get("signimei"));
                sign.put("workmobileno", request.get("userid"));
                sign.put("workopername", user.name);
                putPhotos(state, sign, request, "photoidarr", "formatarr");
                state.visitSigns.put(sign.get("opersignid"), sign);
                break;
            case "signout":
                sign = state.visitSigns.get(request.get("opersignid"));
                if (sign == null) {
                    return SignIn.error("3", "签到记录不存在");
                }
                signOut(sign, request, fromHex(request.get("signoutaddr")), user, now);
                putPhotos(state, sign, request, "photoidarrout", "formatarrout");
                break;
            default:
                return OfficeServer.Answer.notFound(request.path + "?m=" + request.get("m"));
        }
        JSONObject result = ok();
        result.put("opersignid", sign.get("opersignid"));
        return OfficeServer.Answer.json(result);
    }

    /** Form path http_comment (m=add): a comment on a visit sign (tartype 2). */
    static OfficeServer.Answer httpComment(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return SignIn.error("1", "用户名或密码错误");
        }
        Map<String, String> sign = state.visitSigns.get(request.get("tarid"));
        if (!"add".equals(request.get("m")) || !"2".equals(request.get("tartype")) || sign == null) {
            return SignIn.error("3", "批注对象不存在");
        }
        sign.put("commentinfo", request.get("commentinfo"));
        return OfficeServer.Answer.json(ok());
    }

    /** SOAP op_opersign_add_qryone: the sign types to choose from. */
    static String opOpersignAddQryone(OfficeState state, Request request) {
        if (state.authenticate(request.get("userid"), request.get("password")) == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><response>");
        sb.append("<errorcode>0</errorcode><errordesc></errordesc><signtype>");
        for (Object o : state.dictionaries.getJSONArray("signtype")) {
            JSONObject type = (JSONObject) o;
            sb.append("<record><id>").append(type.getString("id")).append("</id><name>")
                    .append(type.getString("name")).append("</name></record>");
        }
        return sb.append("</signtype></response>").toString();
    }

    /** SOAP doMPMapRemarkQry: the places already signed at within 500 m of the point (posname), marked by the company (companyid). */
    static String doMPMapRemarkQry(OfficeState state, Request request) {
        if (state.authenticate(request.get("userid"), request.get("password")) == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        double lng = Double.parseDouble(request.get("longitude"));
        double lat = Double.parseDouble(request.get("latitude"));
        List<Map<String, Object>> found = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Map<String, String> sign : state.visitSigns.values()) {
            double d = distance(lat, lng, Double.parseDouble(sign.get("signlatitude")), Double.parseDouble(sign.get("signlongitude")));
            if (d <= 500 && !seen.contains(sign.get("signaddr"))) {
                seen.add(sign.get("signaddr"));
                Map<String, Object> mark = new LinkedHashMap<>();
                mark.put("posname", sign.get("signaddr"));
                mark.put("companyid", state.company.getString("id"));
                mark.put("longitude", sign.get("signlongitude"));
                mark.put("latitude", sign.get("signlatitude"));
                found.add(mark);
            }
        }
        return Lookups.xml(found);
    }

    /** SOAP doCMPersonPosQry: the customers whose recorded position lies within range metres of the point. */
    static String doCMPersonPosQry(OfficeState state, Request request) {
        if (state.authenticate(request.get("userid"), request.get("password")) == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        double lng = Double.parseDouble(request.get("longitude"));
        double lat = Double.parseDouble(request.get("latitude"));
        double range = Double.parseDouble(request.get("range"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, String> customer : state.customers.values()) {
            String cLat = customer.getOrDefault("latitude", "");
            String cLng = customer.getOrDefault("longitude", "");
            if (!cLat.isEmpty() && !cLng.isEmpty()
                    && distance(lat, lng, Double.parseDouble(cLat), Double.parseDouble(cLng)) <= range) {
                Map<String, Object> position = new LinkedHashMap<>();
                position.put("customid", customer.get("customid"));
                position.put("customname", customer.get("customname"));
                position.put("posdesc", customer.getOrDefault("posdesc", ""));
                position.put("longitude", cLng);
                position.put("latitude", cLat);
                found.add(position);
            }
        }
        return Lookups.xml(found);
    }

    /**
     * SOAP op_opersign_qry: visit signs, newest first, a page at a time (pagesize, curpageno), with
     * the record count. Conditions: operid, or else departid, or else the user's department and
     * those below it; customid; fromdate and todate on the sign date; informflag=true for the signs
     * that name the user among those to be told.
     */
    static String opOpersignQry(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        List<String> operators = new ArrayList<>();
        if (!request.get("operid").isEmpty()) {
            operators.add(request.get("operid"));
        } else {
            String depart = request.get("departid").isEmpty() ? user.department : request.get("departid");
            for (OfficeState.Department d : state.subtree(depart)) {
                for (OfficeState.Operator op : state.operators.values()) {
                    if (op.department.equals(d.id)) {
                        operators.add(op.id);
                    }
                }
            }
        }
        boolean informed = "true".equals(request.get("informflag"));
        String customId = request.get("customid");
        List<Map<String, String>> matching = new ArrayList<>();
        for (Map<String, String> sign : state.visitSigns.values()) {
            if (informed ? !List.of(sign.getOrDefault("informoperid", "").split(",")).contains(user.id)
                    : !operators.contains(sign.get("operid"))) {
                continue;
            }
            if (!customId.isEmpty() && !"null".equals(customId) && !customId.equals(sign.get("customid"))) {
                continue;
            }
            if (!request.get("fromdate").isEmpty() && sign.get("signdate").compareTo(request.get("fromdate")) < 0
                    || !request.get("todate").isEmpty() && sign.get("signdate").compareTo(request.get("todate")) > 0) {
                continue;
            }
            matching.add(sign);
        }
        Collections.reverse(matching);
        int size = request.get("pagesize").isEmpty() ? 15 : Integer.parseInt(request.get("pagesize"));
        int page = request.get("curpageno").isEmpty() ? 1 : Integer.parseInt(request.get("curpageno"));
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><response>");
        sb.append("<errorcode>0</errorcode><errordesc></errordesc><rcdcount>").append(matching.size()).append("</rcdcount><datalist>");
        for (Map<String, String> sign : matching.subList(Math.min((page - 1) * size, matching.size()), Math.min(page * size, matching.size()))) {
            sb.append("<record>");
            for (Map.Entry<String, String> field : record(state, sign).entrySet()) {
                sb.append('<').append(field.getKey()).append('>').append(field.getValue())
                        .append("</").append(field.getKey()).append('>');
            }
            sb.append("</record>");
        }
        return sb.append("</datalist></response>").toString();
    }

    /** SOAP op_opersign_mod_v2: signs out of a visit sign. */
    static String opOpersignModV2(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        Map<String, String> sign = state.visitSigns.get(request.get("opersignid"));
        if (sign == null) {
            return Lookups.answer("3", "签到记录不存在", "");
        }
        signOut(sign, request, request.get("signoutaddr"), user, LocalDateTime.now());
        return Lookups.answer("0", "", "<signoutdate>" + sign.get("signoutdate") + "</signoutdate><signouttime>"
                + sign.get("signouttime") + "</signouttime>");
    }

    /** SOAP do_opoper_sign_desc_mod: changes the description of one's own visit sign. */
    static String doOpoperSignDescMod(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        Map<String, String> sign = state.visitSigns.get(request.get("opersignid"));
        if (sign == null || !user.id.equals(sign.get("operid"))) {
            return Lookups.answer("3", "签到记录不存在", "");
        }
        sign.put("remark", request.get("remark"));
        return Lookups.answer("0", "", "");
    }

    private static void signOut(Map<String, String> sign, Request request, String address, OfficeState.Operator user, LocalDateTime now) {
        sign.put("signoutdate", now.format(DATE));
        sign.put("signouttime", now.format(TIME));
        sign.put("signoutaddr", address);
        sign.put("signoutlongitude", request.get("signoutlongitude"));
        sign.put("signoutlatitude", request.get("signoutlatitude"));
        sign.put("offworkmobileno", request.get("userid"));
        sign.put("offworkopername", user.name);
    }

    /** Uploaded parts file0, file1 … become photos, numbered across all signs, kept in OfficeState.signPhotos. */
    private static void putPhotos(OfficeState state, Map<String, String> sign, Request request, String idsField, String formatsField) {
        List<String> ids = new ArrayList<>();
        List<String> formats = new ArrayList<>();
        for (int i = 0; request.files.containsKey("file" + i); i++) {
            ids.add(sign.get("opersignid") + (idsField.endsWith("out") ? "-out-" : "-") + i);
            state.signPhotos.put(ids.get(i), request.files.get("file" + i));
            formats.add("png");
        }
        sign.put(idsField, String.join(",", ids));
        sign.put(formatsField, String.join(",", formats));
    }

    /** A visit sign as the list reads it: its own fields, with the names of its operator and customer. */
    private static Map<String, String> record(OfficeState state, Map<String, String> sign) {
        Map<String, String> record = new LinkedHashMap<>(sign);
        OfficeState.Operator op = state.operators.get(sign.get("operid"));
        Map<String, String> customer = state.customers.get(sign.get("customid"));
        record.put("opername", op.name);
        record.put("mobileno", op.mobile);
        record.put("customname", customer == null ? "" : customer.get("customname"));
        record.put("companyname", customer == null ? "" : customer.get("custcompanyname"));
        for (Object o : state.dictionaries.getJSONArray("signtype")) {
            if (((JSONObject) o).getString("id").equals(sign.get("signtypeid"))) {
                record.put("signtypename", ((JSONObject) o).getString("name"));
            }
        }
        return record;
    }

    /** Text sent as four hex digits per character (LeaveHelper.toUnicodeHex). */
    static String fromHex(String hex) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 4 <= hex.length(); i += 4) {
            sb.append((char) Integer.parseInt(hex.substring(i, i + 4), 16));
        }
        return sb.toString();
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.toRadians(lat1) - Math.toRadians(lat2);
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        return 2 * 6378137.0 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(b / 2), 2)));
    }

    private static JSONObject ok() {
        JSONObject result = new JSONObject(true);
        result.put("errorcode", "0");
        result.put("errordesc", "");
        return result;
    }
}
