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
}
