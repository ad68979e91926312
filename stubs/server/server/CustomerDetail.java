package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One customer's details (CustomDetailActivity, and CustomAddActivity when it edits one). Answers
 * are the XML that LeaveHelper.parseSimpleXml and parseXmlToMap read.
 */
final class CustomerDetail {
    private CustomerDetail() {
    }

    /**
     * SOAP u_custommodqry_method_name: the customer of customid in datalist, with the company's
     * hidecustomflag (numbers hidden behind server calls), linktabname and the extension fields
     * (ext), of which this company has none.
     */
    static String customModQry(OfficeState state, Request request) {
        if (state.authenticate(request.get("userid"), request.get("password")) == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        List<Map<String, String>> found = new ArrayList<>();
        synchronized (state.customers) {
            Map<String, String> customer = state.customers.get(request.get("customid"));
            if (customer != null) {
                Map<String, String> record = new LinkedHashMap<>(customer);
                record.put("customsexname", state.sexName(String.valueOf(customer.get("customsex"))));
                found.add(record);
            }
        }
        return Lookups.xml("<hidecustomflag>" + state.company.getBooleanValue("hidecustomflag")
                + "</hidecustomflag><linktabname></linktabname><ext></ext>", found);
    }

    /**
     * SOAP u_customaddqryone_method_name (CustomAddActivity in add mode): what the new-customer form
     * is built from: the extension fields (ext) and industry tables (modellist), of which this
     * company has none.
     */
    static String customAddQryOne(OfficeState state, Request request) {
        if (state.authenticate(request.get("userid"), request.get("password")) == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        return Lookups.xml("<ext></ext><modellist></modellist>", new ArrayList<Map<String, String>>());
    }

    /**
     * SOAP u_tlcustrelinfoqry_method_name (the detail screen's 最近联系 list): the calls with the
     * customer otheroperid, of operid when given, newest first, a page at a time (pagesize,
     * curpageno from 1), with rcdcount, the number of all.
     */
    static String custRelInfoQry(OfficeState state, Request request) {
        if (state.authenticate(request.get("userid"), request.get("password")) == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        List<Map<String, String>> found = new ArrayList<>();
        synchronized (state.callRecords) {
            for (Map<String, String> call : state.callRecords) {
                if (request.get("otheroperid").equals(call.get("customid"))
                        && (request.get("operid").isEmpty() || request.get("operid").equals(call.get("operid")))) {
                    found.add(0, call);
                }
            }
        }
        int size = request.get("pagesize").isEmpty() ? found.size() : Integer.parseInt(request.get("pagesize"));
        int page = request.get("curpageno").isEmpty() ? 1 : Integer.parseInt(request.get("curpageno"));
        int from = Math.min(Math.max(page - 1, 0) * size, found.size());
        return Lookups.xml("<rcdcount>" + found.size() + "</rcdcount>", found.subList(from, Math.min(from + size, found.size())));
    }
}
