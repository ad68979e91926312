package server;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Not at scene (未在现场): how far each operator's customers got the visits and calls a month that
 * their level (customlevels) asks for. SOAP not_at_scence_query: with type=1 one record per
 * operator (visitsum, custsignsum, callsum, custcallsum), else one per customer of operid
 * (visitnum, custsignno, callnum, custcallno); the form paths http_notatcence (per customer) and
 * http_notatcence_com (per company) show the same as an HTML page for WebNotAtScence, whose rows of
 * the signed-in operator's own customers call the page's script interface demo.visit(customid, customname).
 * Visits done are the visit signs, calls done the call records, of the month (yyyy-MM; blank for this month).
 */
final class NotAtScene {
    private NotAtScene() {
    }

    /** SOAP not_at_scence_query. */
    static String notAtScenceQuery(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        String month = month(request.get("month"));
        List<Map<String, String>> rows = new ArrayList<>();
        if ("1".equals(request.get("type"))) {
            for (String operId : operators(state, user, request.get("operid"), request.get("departid"))) {
                OfficeState.Operator op = state.operators.get(operId);
                int visits = 0, signs = 0, calls = 0, called = 0;
                for (Map<String, String> customer : customers(state, operId, month)) {
                    visits += Integer.parseInt(customer.get("visitnum"));
                    signs += Integer.parseInt(customer.get("custsignno"));
                    calls += Integer.parseInt(customer.get("callnum"));
                    called += Integer.parseInt(customer.get("custcallno"));
                }
                Map<String, String> row = new LinkedHashMap<>();
                row.put("operid", op.id);
                row.put("opername", op.name);
                row.put("departname", state.departments.get(op.department).name);
                row.put("visitsum", String.valueOf(visits));
                row.put("custsignsum", String.valueOf(signs));
                row.put("callsum", String.valueOf(calls));
                row.put("custcallsum", String.valueOf(called));
                rows.add(row);
            }
        } else {
            rows.addAll(customers(state, request.get("operid").isEmpty() ? user.id : request.get("operid"), month));
        }
        return page(rows, request);
    }

    /** Form path http_notatcence: the customers of OperID in Month as a page. */
    static OfficeServer.Answer httpNotatcence(OfficeState state, Request request) {
        StringBuilder html = new StringBuilder("<html><body><table>");
        html.append("<tr><th>客户</th><th>单位</th><th>级别</th><th>走访</th><th>电话</th><th></th></tr>");
        for (Map<String, String> c : customers(state, request.get("OperID"), month(request.get("Month")))) {
            html.append("<tr><td>").append(c.get("customname")).append("</td><td>").append(c.get("companyname"))
                    .append("</td><td>").append(c.get("dictname")).append("</td><td>").append(c.get("custsignno"))
                    .append('/').append(c.get("visitnum")).append("</td><td>").append(c.get("custcallno"))
                    .append('/').append(c.get("callnum")).append("</td><td>");
            if (request.get("LoginOperID").equals(c.get("operid"))) {
                html.append("<a href=\"javascript:demo.visit('").append(c.get("customid")).append("','")
                        .append(c.get("customname")).append("')\">走访</a>");
            }
            html.append("</td></tr>");
        }
        return new OfficeServer.Answer(200, "text/html", html.append("</table></body></html>").toString());
    }

    /** Form path http_notatcence_com: the same summed up per company. */
    static OfficeServer.Answer httpNotatcenceCom(OfficeState state, Request request) {
        Map<String, int[]> companies = new LinkedHashMap<>();
        for (Map<String, String> c : customers(state, request.get("OperID"), month(request.get("Month")))) {
            int[] sums = companies.computeIfAbsent(c.get("companyname"), k -> new int[4]);
            sums[0] += Integer.parseInt(c.get("custsignno"));
            sums[1] += Integer.parseInt(c.get("visitnum"));
            sums[2] += Integer.parseInt(c.get("custcallno"));
            sums[3] += Integer.parseInt(c.get("callnum"));
        }
        StringBuilder html = new StringBuilder("<html><body><table><tr><th>单位</th><th>走访</th><th>电话</th></tr>");
        for (Map.Entry<String, int[]> company : companies.entrySet()) {
            int[] s = company.getValue();
            html.append("<tr><td>").append(company.getKey()).append("</td><td>").append(s[0]).append('/').append(s[1])
                    .append("</td><td>").append(s[2]).append('/').append(s[3]).append("</td></tr>");
        }
        return new OfficeServer.Answer(200, "text/html", html.append("</table></body></html>").toString());
    }

    /** The customers of the operator with their level's quota and what the month brought. */
    private static List<Map<String, String>> customers(OfficeState state, String operId, String month) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> customer : state.customers.values()) {
            if (!operId.equals(customer.get("operid"))) {
                continue;
            }
            JSONObject level = null;
            for (Object o : state.customLevels) {
                if (((JSONObject) o).getString("id").equals(customer.get("customlvlid"))) {
                    level = (JSONObject) o;
                }
            }
            int signs = 0;
            for (Map<String, String> sign : state.visitSigns.values()) {
                if (operId.equals(sign.get("operid")) && customer.get("customid").equals(sign.get("customid"))
                        && sign.get("signdate").startsWith(month)) {
                    signs++;
                }
            }
            int calls = 0;
            for (Map<String, String> call : state.callRecords) {
                if (operId.equals(call.get("operid")) && customer.get("customid").equals(call.get("customid"))
                        && call.get("starttime").startsWith(month)) {
                    calls++;
                }
            }
            Map<String, String> row = new LinkedHashMap<>();
            row.put("customid", customer.get("customid"));
            row.put("customname", customer.get("customname"));
            row.put("companyname", customer.getOrDefault("custcompanyname", ""));
            row.put("operid", operId);
            row.put("dictname", level == null ? "" : level.getString("name"));
            row.put("visitnum", level == null ? "0" : level.getString("visitnum"));
            row.put("custsignno", String.valueOf(signs));
            row.put("callnum", level == null ? "0" : level.getString("callnum"));
            row.put("custcallno", String.valueOf(calls));
            rows.add(row);
        }
        return rows;
    }

    /** yyyy-MM (or yyyyMM) as yyyyMM; blank or "本月" is this month. */
    private static String month(String month) {
        String digits = month.replace("-", "").trim();
        return digits.length() == 6 ? digits : LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMM"));
    }

    /** The operator named, or else those of the department named, or else of the user's department, with those below it. */
    static List<String> operators(OfficeState state, OfficeState.Operator user, String operId, String departId) {
        List<String> found = new ArrayList<>();
        if (!operId.isEmpty() && !"null".equals(operId)) {
            found.add(operId);
            return found;
        }
        for (OfficeState.Department d : state.subtree(departId.isEmpty() || "null".equals(departId) ? user.department : departId)) {
            for (OfficeState.Operator op : state.operators.values()) {
                if (op.department.equals(d.id)) {
                    found.add(op.id);
                }
            }
        }
        return found;
    }

    /** One page (pagesize, curpageno) of the records, with the record count, as the list views read it. */
    static String page(List<? extends Map<String, String>> rows, Request request) {
        int size = request.get("pagesize").isEmpty() ? 15 : Integer.parseInt(request.get("pagesize"));
        int page = request.get("curpageno").isEmpty() ? 1 : Integer.parseInt(request.get("curpageno"));
        return Lookups.xml("<rcdcount>" + rows.size() + "</rcdcount>",
                rows.subList(Math.min((page - 1) * size, rows.size()), Math.min(page * size, rows.size())));
    }
}
