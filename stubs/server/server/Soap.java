package server;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * The SOAP 1.1 side of the stand-in: reads the envelope that LeaveHelper.callSoapService sends (the
 * method element holding p1, a request XML of userid, password and the query's fields), hands the
 * fields to the method's handler and puts its text in the answer's envelope as the method's result.
 */
final class Soap {
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    private Soap() {
    }

    static OfficeServer.Answer answer(OfficeState state, Request request, Map<String, OfficeServer.SoapHandler> handlers) {
        Element method;
        try {
            Document envelope = parse(new InputSource(new ByteArrayInputStream(request.body)));
            Element body = (Element) envelope.getElementsByTagNameNS(ENV, "Body").item(0);
            method = firstElement(body);
        } catch (Exception e) {
            return fault("not a SOAP envelope: " + e.getMessage());
        }
        String name = method.getLocalName();
        OfficeServer.SoapHandler handler = handlers.get(name);
        if (handler == null) {
            return fault("no such method: " + name);
        }
        Request call = new Request(name);
        for (Element part = firstElement(method); part != null; part = nextElement(part)) {
            call.params.put(part.getLocalName(), part.getTextContent());
        }
        String p1 = call.params.get("p1");
        if (p1 != null && p1.trim().startsWith("<")) {
            try {
                // The app writes some field values raw: a bare '&' that starts no entity is escaped here.
                Element root = parseRequest(p1);
                for (Element field = firstElement(root); field != null; field = nextElement(field)) {
                    call.params.put(field.getLocalName(), field.getTextContent());
                }
            } catch (Exception e) {
                return fault("request is not XML: " + e.getMessage());
            }
        }
        String result = handler.handle(state, call);
        String ns = method.getNamespaceURI() == null ? "" : method.getNamespaceURI();
        return new OfficeServer.Answer(200, "text/xml",
                "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                        + "<soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
                        + "<" + name + "Response xmlns=\"" + escape(ns) + "\">"
                        + "<" + name + "Result>" + escape(result) + "</" + name + "Result>"
                        + "</" + name + "Response></soap:Body></soap:Envelope>");
    }

    private static Element parseRequest(String p1) throws Exception {
        String xml = p1.trim().replaceAll("&(?!#?\\w+;)", "&amp;");
        return parse(new InputSource(new StringReader(xml))).getDocumentElement();
    }

    /** The rows of a list in the request XML (each element named row, such as a task's data), as maps of their fields. */
    static List<Map<String, String>> rows(Request request, String row) {
        List<Map<String, String>> rows = new ArrayList<>();
        try {
            org.w3c.dom.NodeList found = parseRequest(request.get("p1")).getElementsByTagName(row);
            for (int i = 0; i < found.getLength(); i++) {
                Map<String, String> fields = new LinkedHashMap<>();
                for (Element field = firstElement(found.item(i)); field != null; field = nextElement(field)) {
                    fields.put(field.getLocalName(), field.getTextContent().trim());
                }
                rows.add(fields);
            }
        } catch (Exception e) {
            // not XML: no rows
        }
        return rows;
    }

    static OfficeServer.Answer fault(String why) {
        return new OfficeServer.Answer(500, "text/xml",
                "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                        + "<soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body><soap:Fault>"
                        + "<faultcode>soap:Client</faultcode><faultstring>" + escape(why) + "</faultstring>"
                        + "</soap:Fault></soap:Body></soap:Envelope>");
    }

    static Document parse(InputSource source) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(source);
    }

    static Element firstElement(Node parent) {
        Node node = parent.getFirstChild();
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    static Element nextElement(Node from) {
        Node node = from.getNextSibling();
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
