package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the office server that the app's settings w_ip and w_url point at: one HttpServer
 * on 127.0.0.1:{@link #PORT}. Form paths are answered by name (the path after the address); SOAP
 * calls to the w_url path are answered by the method named in the envelope's body. Every answer is
 * computed from {@link OfficeState}, seeded from seed.json beside this file.
 *
 * Tests start it once per class ({@code @BeforeClass OfficeServer.start()}, {@code @AfterClass
 * OfficeServer.stop()}); the program's start calls {@link #start()} the same way.
 */
public final class OfficeServer {
    public static final int PORT = 18631;
    /** The SOAP endpoint's path: the value of w_url. */
    static final String SOAP_PATH = "w_url";

    interface FormHandler {
        Answer handle(OfficeState state, Request request);
    }

    interface SoapHandler {
        /** Answers the text of the method's result; request holds the fields of the p1 request XML. */
        String handle(OfficeState state, Request request);
    }

    private static final Map<String, FormHandler> FORMS = new HashMap<>();
    private static final Map<String, SoapHandler> SOAP = new HashMap<>();

    static {
        FORMS.put("http_login", SignIn::httpLogin);
        FORMS.put("preciserequest/clientoper", SignIn::clientOper);
        FORMS.put("http_workflow", Workflows::httpWorkflow);
        FORMS.put("http_visit_out", Visits::httpVisitOut);
        FORMS.put("http_comment", Visits::httpComment);
        SOAP.put("op_opersign_add_qryone", Visits::opOpersignAddQryone);
        SOAP.put("doMPMapRemarkQry", Visits::doMPMapRemarkQry);
        SOAP.put("op_opersign_qry", Visits::opOpersignQry);
        SOAP.put("op_opersign_mod_v2", Visits::opOpersignModV2);
        SOAP.put("do_opoper_sign_desc_mod", Visits::doOpoperSignDescMod);
        SOAP.put("task_query", Tasks::taskQuery);
        SOAP.put("task_delete", Tasks::taskDelete);
        SOAP.put("task_attention", Tasks::taskAttention);
        SOAP.put("task_cancel_attention", Tasks::taskCancelAttention);
        SOAP.put("task_comment_add", Tasks::taskCommentAdd);
        SOAP.put("task_comment_del", Tasks::taskCommentDel);
        SOAP.put("task_execute", Tasks::taskExecute);
        SOAP.put("task_create", Tasks::taskCreate);
        SOAP.put("task_update", Tasks::taskUpdate);
        SOAP.put("task_del_item", Tasks::taskDelItem);
        SOAP.put("c_customCompanySimpleQry_json_method_name", Tasks::custCompanySimpleQry);
        SOAP.put("doCMPersonPosQry", Visits::doCMPersonPosQry);
        FORMS.put("http_perssion_qry_oper", Lookups::perssionQryOper);
        FORMS.put("http_perssion_qry_dept", Lookups::perssionQryDept);
        SOAP.put("pa_dictionary_qry", Lookups::paDictionaryQry);
        SOAP.put("dict_qry", Lookups::dictQry);
        SOAP.put("op_operator_qry", Lookups::opOperatorQry);
        SOAP.put("op_operator_json_qry", Lookups::opOperatorJsonQry);
        SOAP.put("do_padepartinfo_json_qry", Lookups::doPadepartinfoJsonQry);
        SOAP.put("u_tlcustrelinfocondiqry_method_name", Conditions::condiQry);
        SOAP.put("u_customdataddv2_method_name", Customers::customDatAddV2);
        SOAP.put("u_customqry_method_name", Customers::customQry);
        SOAP.put("u_custommodqry_method_name", CustomerDetail::customModQry);
        SOAP.put("u_customaddqryone_method_name", CustomerDetail::customAddQryOne);
        SOAP.put("u_custom_sendsms_name", CustomerDetail::customSendSms);
        SOAP.put("u_custom_makecall_name", CustomerDetail::customMakeCall);
        SOAP.put("c_customCity_method_name", CustomerDetail::customPlaces);
        SOAP.put("c_customZone_method_name", CustomerDetail::customPlaces);
        SOAP.put("doCMCustomIndDataQryOne", CustomerDetail::customIndDataQryOne);
        SOAP.put("u_tlcustrelinfoqry_method_name", CustomerDetail::custRelInfoQry);
        SOAP.put("customqry_json", CustomerLists::customQryJson);
        SOAP.put("task_choose_custom", CustomerLists::taskChooseCustom);
        SOAP.put("doWCGroupAdd", Circles::doWCGroupAdd);
        SOAP.put("doWCGroupQry", CircleFeed::doWCGroupQry);
        SOAP.put("doWCWorkInfoJsonQry", CircleFeed::doWCWorkInfoJsonQry);
        SOAP.put("doWCWorkInfoDel", CircleFeed::doWCWorkInfoDel);
        SOAP.put("doWCWorkCommentAdd", CircleFeed::doWCWorkCommentAdd);
        SOAP.put("doWCWorkCommentDel", CircleFeed::doWCWorkCommentDel);
        SOAP.put("doWCGroupModQryOne", CircleMembers::doWCGroupModQryOne);
        SOAP.put("doWCGroupMod", CircleMembers::doWCGroupMod);
        SOAP.put("doWCGroupDel", CircleMembers::doWCGroupDel);
        SOAP.put("doWCUserToGroupAdd", CircleMembers::doWCUserToGroupAdd);
        SOAP.put("doWCUserToGroupDel", CircleMembers::doWCUserToGroupDel);
        FORMS.put("circle_vedio_img", CircleVideo::circleVedioImg);
        FORMS.put("conanct_new", Contacts::operators);
        FORMS.put("conact_dept", Contacts::departments);
        SOAP.put("doOPAvoidMsgInfoAdd", Contacts::avoidMsgAdd);
        SOAP.put("doOPAvoidMsgInfoDel", Contacts::avoidMsgDel);
        SOAP.put("sms_group_add", Contacts::smsGroupAdd);
        SOAP.put("sms_group_qry", Contacts::smsGroupQry);
        FORMS.put("check_work_new", CheckWork::checkWorkNew);
        FORMS.put("check_work_alarm", CheckWork::checkWorkAlarm);
        SOAP.put("op_operator_checkwork_add", CheckWork::opOperatorCheckworkAdd);
        SOAP.put("op_operator_checkwork_qry", CheckWork::opOperatorCheckworkQry);
        SOAP.put("not_at_scence_query", NotAtScene::notAtScenceQuery);
        FORMS.put("http_notatcence", NotAtScene::httpNotatcence);
        FORMS.put("http_notatcence_com", NotAtScene::httpNotatcenceCom);
        FORMS.put("http_leave_url", Leave::httpLeave);
        FORMS.put("notify_leave_list", Leave::notifyList);
        SOAP.put("do_clleaveapply_add_qryone", Leave::addQryOne);
        SOAP.put("cl_leaveapply_qry", Leave::query);
        SOAP.put("cl_leaveapply_qry_detail", Leave::detail);
        SOAP.put("cl_leaveapply_del", Leave::delete);
        SOAP.put("cl_leaveapply_check", Leave::check);
        FORMS.put("http_travel_url", Travel::httpTravel);
        FORMS.put("notify_travel_list", Travel::notifyList);
        SOAP.put("cl_travelapply_add", Travel::add);
        SOAP.put("cl_travelapply_mod", Travel::add);
        SOAP.put("cl_travelapply_del", Travel::delete);
        SOAP.put("cl_travelapply_qry", Travel::query);
        SOAP.put("cl_travelapply_qry_detail", Travel::detail);
        SOAP.put("cl_travelapply_check", Travel::check);
        SOAP.put("u_customdelete_json_method_name", CustomerCare::customDeleteJson);
        SOAP.put("u_customcanceldel_json_method_name", CustomerCare::customCancelDelJson);
        SOAP.put("u_customappqry_main_method", CustomerCare::customAppQryMain);
        SOAP.put("u_customappqry_detail_method", CustomerCare::customAppQryDetail);
        SOAP.put("u_customapp_check_method", CustomerCare::customAppCheck);
        SOAP.put("u_customappdelqry_method", CustomerCare::customAppDelQry);
        SOAP.put("u_customdelete_method_name", CustomerCare::customDelete);
        SOAP.put("cm_cmmemoinfo_qry", CustomerCare::memoQryV2);
        SOAP.put("cm_cmmemoinfo_qry_v2", CustomerCare::memoQryV2);
        SOAP.put("cm_cmmemoinfo_del", CustomerCare::memoDel);
        FORMS.put("memo_upload", CustomerCare::memoUpload);
        FORMS.put("http_notice", Notices::httpNotice);
        FORMS.put("ClientGetImg", Notices::clientGetImg);
        FORMS.put("user_icon_img", Office::userIconImg);
        FORMS.put("web_about", Office::webAbout);
        FORMS.put("http_normal_q", Office::httpNormalQ);
        SOAP.put("wm_qa_add", Office::wmQaAdd);
        SOAP.put("wm_qa_qry", Office::wmQaQry);
        SOAP.put("doWMQADel", Office::doWMQADel);
        SOAP.put("w_pwdmod_method_name", Office::pwdMod);
        SOAP.put("op_mobilepwd_mod", Office::mobilePwdMod);
        SOAP.put("w_personqry_method_name", Office::personQry);
        FORMS.put("upgrade/version", Upgrade::version);
        FORMS.put("upgrade/bundle.zip", Upgrade::bundle);
        FORMS.put("http_patch_url", Patches::httpPatch);
        FORMS.put("http_reply", Patches::httpReply);
        for (String service : new String[]{"WSRAAuth", "WSRAWorkWithFamily", "WSRALogic", "TelemonitorService", "EMRService"}) {
            FORMS.put("WebServices/" + service + ".asmx", Telemonitor::service);
        }
        FORMS.put("Upload/Ecg", Telemonitor::uploadEcg);
        FORMS.put("Upload/CaseHistroy", Telemonitor::uploadCaseHistory);
    }

    private static HttpServer http;
    private static ExecutorService executor;
    private static OfficeState state;

    private OfficeServer() {
    }

    /** Starts the server with freshly seeded state; a running server is kept as it is. */
    public static synchronized OfficeState start() throws IOException {
        if (http != null) {
            return state;
        }
        state = OfficeState.seeded();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        http.createContext("/", OfficeServer::serve);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.start();
        return state;
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
            executor = null;
        }
    }

    /** What the server now holds. */
    public static synchronized OfficeState state() {
        return state;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            Request request = Request.read(exchange);
            if (SOAP_PATH.equals(request.path)) {
                answer = Soap.answer(state, request, SOAP);
            } else {
                FormHandler handler = FORMS.get(request.path);
                answer = handler == null ? Answer.notFound(request.path) : handler.handle(state, request);
            }
        } catch (RuntimeException e) {
            answer = new Answer(500, "text/plain", String.valueOf(e));
        }
        byte[] body = answer.body;
        exchange.getResponseHeaders().set("Content-Type", answer.contentType + ";charset=utf-8");
        if (answer.setCookie != null) {
            exchange.getResponseHeaders().set("Set-Cookie", answer.setCookie);
        }
        exchange.sendResponseHeaders(answer.status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** One HTTP answer. */
    static final class Answer {
        final int status;
        final String contentType;
        final byte[] body;
        /** A Set-Cookie header to send with it, or null. */
        String setCookie;

        Answer(int status, String contentType, String body) {
            this(status, contentType, body.getBytes(StandardCharsets.UTF_8));
        }

        Answer(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        /** A binary body (a file), sent as it is. */
        static Answer bytes(String contentType, byte[] raw) {
            return new Answer(200, contentType, raw);
        }

        static Answer json(Object json) {
            return new Answer(200, "application/json", String.valueOf(json));
        }

        static Answer notFound(String path) {
            return new Answer(404, "text/plain", "no such path: " + path);
        }
    }
}
