package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * The telemonitor services of the health kit (SoapWrapper, at GlobalData's server_ip): the .asmx
 * SOAP services (WSRAAuth, WSRAWorkWithFamily, WSRALogic, TelemonitorService, EMRService), each
 * method answered by name, its result in the shape ksoap2 reads into the app's beans (one element per
 * field, lists as one element per bean); and the multipart uploads Upload/Ecg and
 * Upload/CaseHistroy. Login answers a session cookie; every other call needs it.
 */
public final class Telemonitor {
    private static final String NS = "http://tempuri.org/";

    private Telemonitor() {
    }

    /** What the telemonitor server holds: users, their basic info, reports, sessions and what was uploaded. */
    public static final class Ward {
        /** Users by UserLoginId: the UserInfo fields and their password. */
        public final Map<String, JSONObject> users = new LinkedHashMap<>();
        /** Patients' basic info (MrPatientBasicInfoTb fields) by USER_ID. */
        public final Map<String, JSONObject> patients = new LinkedHashMap<>();
        /** Reports (TelemonitorReportTb fields) by SERIAL_NO. */
        public final Map<String, JSONObject> reports = new LinkedHashMap<>();
        public final JSONArray sex;
        /** Signed-in users' ids by session. */
        public final Map<String, String> sessions = new LinkedHashMap<>();
        /** Uploaded ECG records, oldest first: USER_ID, the params sent and ECG_RAW_STANDARD's length unpacked. */
        public final List<Map<String, String>> ecgs = new ArrayList<>();
        /** Uploaded measurements (UploadBP, UploadSPO2 …), oldest first: the method and the record's fields. */
        public final List<Map<String, String>> measurements = new ArrayList<>();
        /** Uploaded case-history copies, oldest first: USER_ID, the params sent and the image's length. */
        public final List<Map<String, String>> caseHistories = new ArrayList<>();

        Ward(JSONObject seed) {
            for (Object o : seed.getJSONArray("users")) {
                users.put(((JSONObject) o).getString("UserLoginId"), (JSONObject) o);
            }
            for (Object o : seed.getJSONArray("patients")) {
                patients.put(((JSONObject) o).getString("USER_ID"), (JSONObject) o);
            }
            for (Object o : seed.getJSONArray("reports")) {
                reports.put(((JSONObject) o).getString("SERIAL_NO"), (JSONObject) o);
            }
            sex = seed.getJSONArray("sex");
        }
    }

    /** One of the .asmx services: the method named in the envelope's body. */
    static OfficeServer.Answer service(OfficeState state, Request request) {
        Ward ward = state.telemonitor;
        Element method;
        try {
            method = Soap.firstElement(Soap.parse(new InputSource(new ByteArrayInputStream(request.body)))
                    .getElementsByTagNameNS(Soap.ENV, "Body").item(0));
        } catch (Exception e) {
            return Soap.fault("not a SOAP envelope: " + e.getMessage());
        }
        String name = method.getLocalName();
        Map<String, String> in = new LinkedHashMap<>();
        leaves(method, in);
        synchronized (ward) {
            if ("Login".equals(name)) {
                JSONObject user = ward.users.get(in.get("UserLoginID"));
                if (user == null || !user.getString("password").equals(in.get("UserPassword"))) {
                    return Soap.fault("wrong user or password");
                }
                String session = "S" + (ward.sessions.size() + 1) + "-" + user.getString("UserId");
                ward.sessions.put(session, user.getString("UserId"));
                JSONObject info = new JSONObject(true);
                info.putAll(user);
                info.remove("password");
                OfficeServer.Answer answer = result(name, fields(info));
                answer.setCookie = "ASP.NET_SessionId=" + session + "; path=/";
                return answer;
            }
            String userId = ward.sessions.get(session(request));
            if (userId == null) {
                return Soap.fault("not signed in");
            }
            switch (name) {
                case "GetServerTime":
                    return result(name, String.valueOf(System.currentTimeMillis()));
                case "GetDictItems": {
                    StringBuilder items = new StringBuilder();
                    if ("Sex".equals(in.get("dictType"))) {
                        for (Object o : ward.sex) {
                            items.append("<DictCommon>").append(fields((JSONObject) o)).append("</DictCommon>");
                        }
                    }
                    return result(name, items.toString());
                }
                case "GetUserLatestReport": {
                    List<JSONObject> mine = new ArrayList<>();
                    for (JSONObject r : ward.reports.values()) {
                        if (r.getString("USER_ID").equals(in.get("userId"))) {
                            mine.add(r);
                        }
                    }
                    mine.sort((a, b) -> Long.compare(b.getLongValue("CREATE_DATETIME"), a.getLongValue("CREATE_DATETIME")));
                    StringBuilder list = new StringBuilder();
                    for (JSONObject r : mine.subList(0, Math.min(mine.size(), Integer.parseInt(in.get("count"))))) {
                        list.append("<TelemonitorReportTb>").append(fields(r)).append("</TelemonitorReportTb>");
                    }
                    return result(name, list.toString());
                }
                case "SetReportDataStatus": {
                    JSONObject report = ward.reports.get(in.get("serialNo"));
                    if (report == null) {
                        return Soap.fault("no such report: " + in.get("serialNo"));
                    }
                    report.put("ECG_DATA_STATUS", Integer.parseInt(in.get("status")));
                    return result(name, null);
                }
                case "GetPatientBasicInfoByUserId": {
                    JSONObject patient = ward.patients.get(in.get("userId"));
                    return result(name, patient == null ? null : fields(patient));
                }
                case "UploadBP":
                case "UploadSPO2":
                case "UploadBloodSugar":
                case "UploadBodyTemperature": {
                    Map<String, String> record = new LinkedHashMap<>(in);
                    record.put("method", name);
                    record.put("USER_ID", userId);
                    ward.measurements.add(record);
                    return result(name, null);
                }
                default:
                    return Soap.fault("no such method: " + name);
            }
        }
    }

    /** Upload/Ecg: the record's params ("NAME:value" lines) and its signal, gzipped. */
    static OfficeServer.Answer uploadEcg(OfficeState state, Request request) {
        return upload(state, request, "ECG_RAW_STANDARD", state.telemonitor.ecgs);
    }

    /** Upload/CaseHistroy: a case-history copy's params and its image. */
    static OfficeServer.Answer uploadCaseHistory(OfficeState state, Request request) {
        return upload(state, request, "CaseHistroy", state.telemonitor.caseHistories);
    }

    private static OfficeServer.Answer upload(OfficeState state, Request request, String fileName, List<Map<String, String>> into) {
        Ward ward = state.telemonitor;
        synchronized (ward) {
            String userId = ward.sessions.get(session(request));
            if (userId == null) {
                return new OfficeServer.Answer(200, "text/plain", "failed: not signed in");
            }
            Map<String, String> record = new LinkedHashMap<>();
            record.put("USER_ID", userId);
            byte[] file = null;
            // The app ends its lines with the platform's line separator ("\n" here): parts are read with either.
            String all = new String(request.body, StandardCharsets.ISO_8859_1);
            String boundary = all.substring(0, Math.max(0, all.indexOf('\n'))).trim();
            for (String part : boundary.isEmpty() ? new String[0] : all.split(java.util.regex.Pattern.quote(boundary))) {
                int crlf = part.indexOf("\r\n\r\n");
                int lf = part.indexOf("\n\n");
                int split = lf < 0 || (crlf >= 0 && crlf < lf) ? crlf : lf;
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String content = part.substring(split + (split == crlf ? 4 : 2));
                content = content.endsWith("\r\n") ? content.substring(0, content.length() - 2)
                        : content.endsWith("\n") ? content.substring(0, content.length() - 1) : content;
                if (head.contains("name=\"params\"")) {
                    for (String line : new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).split("\n")) {
                        int colon = line.indexOf(':');
                        if (colon > 0) {
                            record.put(line.substring(0, colon), line.substring(colon + 1));
                        }
                    }
                } else if (head.contains("name=\"" + fileName + "\"")) {
                    file = content.getBytes(StandardCharsets.ISO_8859_1);
                }
            }
            if (file == null) {
                return new OfficeServer.Answer(200, "text/plain", "failed: no " + fileName);
            }
            try {
                record.put(fileName, String.valueOf("CaseHistroy".equals(fileName) ? file.length : gunzip(file).length));
            } catch (IOException e) {
                return new OfficeServer.Answer(200, "text/plain", "failed: " + fileName + " is not gzip");
            }
            into.add(record);
            return new OfficeServer.Answer(200, "text/plain", "succeed");
        }
    }

    private static byte[] gunzip(byte[] packed) throws IOException {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(packed))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** The session the cookie names (ASP.NET_SessionId=…), or null. */
    private static String session(Request request) {
        String cookie = request.cookie == null ? "" : request.cookie;
        for (String pair : cookie.split(";")) {
            String[] kv = pair.trim().split("=", 2);
            if (kv.length == 2 && "ASP.NET_SessionId".equals(kv[0])) {
                return kv[1];
            }
        }
        return null;
    }

    /** The elements below parent that hold no element, by name (a parameter object's fields among them). */
    private static void leaves(Element parent, Map<String, String> into) {
        for (Element e = Soap.firstElement(parent); e != null; e = Soap.nextElement(e)) {
            if (Soap.firstElement(e) == null) {
                into.put(e.getLocalName(), e.getTextContent());
            } else {
                leaves(e, into);
            }
        }
    }

    /** One element per field. */
    private static String fields(JSONObject bean) {
        StringBuilder xml = new StringBuilder();
        bean.forEach((field, value) -> xml.append('<').append(field).append('>')
                .append(Soap.escape(String.valueOf(value))).append("</").append(field).append('>'));
        return xml.toString();
    }

    /** The method's answer: its result element holding xml (none for a void method). */
    private static OfficeServer.Answer result(String name, String xml) {
        return new OfficeServer.Answer(200, "text/xml",
                "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                        + "<soap:Envelope xmlns:soap=\"" + Soap.ENV + "\"><soap:Body>"
                        + "<" + name + "Response xmlns=\"" + NS + "\">"
                        + (xml == null ? "" : "<" + name + "Result>" + xml + "</" + name + "Result>")
                        + "</" + name + "Response></soap:Body></soap:Envelope>");
    }
}
