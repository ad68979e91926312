package server;

import com.alibaba.fastjson.JSONObject;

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
     * SOAP u_custommodqry_method_name: the customer of customid in datalist ({@link Customers#record}), with the
     * company's hidecustomflag (numbers hidden behind server calls), the extension fields and industry tables
     * ({@link #extFields}), the form's choices with the cities of its province and the zones of its city
     * ({@link #choices}), and its industry table (linktabname) with the fields it keeps of it ({@link #industryFields});
     * a select field's value comes with its option's name under the field's name plus "name" (extsourcename).
     */
    static String customModQry(OfficeState state, Request request) {
        if (state.authenticate(request.get("userid"), request.get("password")) == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        List<Map<String, String>> found = new ArrayList<>();
        String linktabname = "";
        String lists = "";
        synchronized (state.customers) {
            Map<String, String> customer = state.customers.get(request.get("customid"));
            if (customer != null) {
                Map<String, String> record = Customers.record(state, customer);
                for (Object o : state.company.getJSONArray("extfields")) {
                    JSONObject field = (JSONObject) o;
                    String key = field.getString("fldname").toLowerCase();
                    if (field.containsKey("options")) {
                        for (Object option : field.getJSONArray("options")) {
                            if (((JSONObject) option).getString("id").equals(customer.get(key))) {
                                record.put(key + "name", ((JSONObject) option).getString("name"));
                            }
                        }
                    }
                }
                found.add(record);
                linktabname = customer.getOrDefault("inttabname", "");
                // the edit (type mod) picks a select field's option by its id, the detail shows its name
                lists = choices(state, customer) + industryFields(state, linktabname, customer, !"mod".equals(request.get("type")));
            }
        }
        return Lookups.xml("<hidecustomflag>" + state.company.getBooleanValue("hidecustomflag")
                + "</hidecustomflag><linktabname>" + linktabname + "</linktabname>" + extFields(state) + lists, found);
    }

    /**
     * SOAP c_customCity_method_name (ProvinceSpinnerSelectListener) and c_customZone_method_name
     * (DeptSpinnerSelectListener): the cities of provinceid, the zones of cityid.
     */
    static String customPlaces(OfficeState state, Request request) {
        if (state.authenticate(request.get("userid"), request.get("password")) == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        return Lookups.answer("0", "", request.params.containsKey("provinceid")
                ? list(state, "city", "provinceid", request.get("provinceid")) : list(state, "zone", "cityid", request.get("cityid")));
    }

    /**
     * SOAP doCMCustomIndDataQryOne (TypeSpinnerSelectListener): the fields of the industry table linktabname
     * ({@link #industryFields}).
     */
    static String customIndDataQryOne(OfficeState state, Request request) {
        if (state.authenticate(request.get("userid"), request.get("password")) == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        return Lookups.answer("0", "", industryFields(state, request.get("linktabname"), null, false));
    }

    /**
     * SOAP u_custom_makecall_name (CustomDetailActivity.makeCall where the company hides numbers): a call between
     * the operator and the number that customer customid keeps under fieldname (mobileno …), looked up here and never
     * answered. The request is kept (callRequests); the real server's telephone switch, which rings the operator's
     * phone and connects the two, is not rebuilt.
     */
    static String customMakeCall(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        Map<String, String> call = new LinkedHashMap<>();
        synchronized (state.customers) {
            Map<String, String> customer = state.customers.get(request.get("customid"));
            String number = customer == null ? null : customer.get(request.get("fieldname"));
            if (number == null || number.isEmpty()) {
                return Lookups.xmlError("客户号码不存在");
            }
            call.put("customid", customer.get("customid"));
            call.put("othermobileno", number);
        }
        call.put("operid", user.id);
        call.put("mobileno", user.mobile);
        call.put("requesttime", Contacts.now());
        synchronized (state.callRequests) {
            state.callRequests.add(call);
        }
        return Lookups.answer("0", "", "");
    }

    /**
     * SOAP u_custom_sendsms_name (CustomSendSmsActivity, opened where the company hides numbers): message to
     * the number that customer customid keeps under fieldname (mobileno …), looked up here and never answered.
     */
    static String customSendSms(OfficeState state, Request request) {
        OfficeState.Operator user = state.authenticate(request.get("userid"), request.get("password"));
        if (user == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        Contacts.Sms sms = new Contacts.Sms();
        synchronized (state.customers) {
            Map<String, String> customer = state.customers.get(request.get("customid"));
            String number = customer == null ? null : customer.get(request.get("fieldname"));
            if (number == null || number.isEmpty() || request.get("message").isEmpty()) {
                return Lookups.xmlError("客户号码或短信内容不存在");
            }
            sms.recipients.add(customer.get("customname") + "/" + number + "/客户/" + customer.get("customid"));
        }
        sms.sender = user.id;
        sms.content = request.get("message");
        sms.sendTime = Contacts.now();
        state.contacts.toCustomers.add(sms);
        return Lookups.answer("0", "", "");
    }

    /**
     * SOAP u_customaddqryone_method_name (CustomAddActivity in add mode): what the new-customer form
     * is built from: the company's extension fields and industry tables ({@link #extFields}) and the
     * form's choices ({@link #choices}).
     */
    static String customAddQryOne(OfficeState state, Request request) {
        if (state.authenticate(request.get("userid"), request.get("password")) == null) {
            return Lookups.xmlError("用户名或密码错误");
        }
        return Lookups.xml(extFields(state) + choices(state, null), new ArrayList<Map<String, String>>());
    }

    /**
     * The form's choices: the customer duties (duty), provinces and levels (customlvl); with a
     * customer, the cities of its province and the zones of its city.
     */
    private static String choices(OfficeState state, Map<String, String> customer) {
        String lists = list(state, "duty", null, null) + list(state, "province", null, null)
                + Lookups.options("customlvl", state.customLevels);
        return customer == null ? lists : lists + list(state, "city", "provinceid", customer.getOrDefault("provinceid", ""))
                + list(state, "zone", "cityid", customer.getOrDefault("cityid", ""));
    }

    /** The form's option list of that name (customerLists), of the entries whose field parent is id (all when parent is null). */
    private static String list(OfficeState state, String name, String parent, String id) {
        List<Object> found = new ArrayList<>();
        for (Object o : state.customerLists.getJSONArray(name)) {
            if (parent == null || id.equals(((JSONObject) o).getString(parent))) {
                found.add(o);
            }
        }
        return Lookups.options(name, found);
    }

    /**
     * The fields of the industry table tabname (modelfield: fldname, fldchname, dicttypeid; with a
     * customer, the value it keeps under the fldname in lower case, newcontext: a select field's
     * option id, or its name where names is set) and each select field's options (int_ plus its
     * dicttypeid).
     */
    private static String industryFields(OfficeState state, String tabname, Map<String, String> customer, boolean names) {
        StringBuilder fields = new StringBuilder("<modelfield>");
        StringBuilder options = new StringBuilder();
        for (Object o : state.company.getJSONArray("industries")) {
            if (!((JSONObject) o).getString("tabname").equals(tabname)) {
                continue;
            }
            for (Object f : ((JSONObject) o).getJSONArray("fields")) {
                JSONObject field = (JSONObject) f;
                fields.append("<record>");
                for (String name : new String[] {"fldname", "fldchname", "dicttypeid"}) {
                    fields.append('<').append(name).append('>').append(field.getString(name)).append("</").append(name).append('>');
                }
                if (customer != null) {
                    String value = customer.getOrDefault(field.getString("fldname").toLowerCase(), "");
                    if (names && field.containsKey("options")) {
                        value = Lookups.name(field.getJSONArray("options"), value);
                    }
                    fields.append("<newcontext>").append(Soap.escape(value)).append("</newcontext>");
                }
                fields.append("</record>");
                if (field.containsKey("options")) {
                    options.append(Lookups.options("int_" + field.getString("dicttypeid"), field.getJSONArray("options")));
                }
            }
        }
        return fields.append("</modelfield>").append(options).toString();
    }

    /**
     * The company's extension fields (ext: fldname, fldcnalicename, pagewidgettype text, date or
     * select, dicttypeid), the options of each select field (ext_ plus its dicttypeid), and the
     * industry tables (modellist: tabname, cntabname). A customer keeps a field's value under its
     * fldname in lower case, as the save's fldnameext and newcontextext give it.
     */
    private static String extFields(OfficeState state) {
        StringBuilder ext = new StringBuilder("<ext>");
        StringBuilder options = new StringBuilder();
        for (Object o : state.company.getJSONArray("extfields")) {
            JSONObject field = (JSONObject) o;
            ext.append("<field>");
            for (String name : new String[] {"fldname", "fldcnalicename", "pagewidgettype", "dicttypeid"}) {
                ext.append('<').append(name).append('>').append(field.getString(name)).append("</").append(name).append('>');
            }
            ext.append("</field>");
            if (field.containsKey("options")) {
                options.append("<ext_").append(field.getString("dicttypeid")).append('>');
                for (Object option : field.getJSONArray("options")) {
                    options.append("<option><id>").append(((JSONObject) option).getString("id")).append("</id><name>")
                            .append(((JSONObject) option).getString("name")).append("</name></option>");
                }
                options.append("</ext_").append(field.getString("dicttypeid")).append('>');
            }
        }
        StringBuilder models = new StringBuilder("<modellist>");
        for (Object o : state.company.getJSONArray("industries")) {
            models.append("<model><tabname>").append(((JSONObject) o).getString("tabname")).append("</tabname><cntabname>")
                    .append(((JSONObject) o).getString("cntabname")).append("</cntabname></model>");
        }
        return ext.append("</ext>").append(options).append(models).append("</modellist>").toString();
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
