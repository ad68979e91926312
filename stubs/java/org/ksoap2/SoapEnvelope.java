// Stands in for ksoap2's org.ksoap2.SoapEnvelope: a SOAP 1.1 envelope, written with the platform's
// XmlSerializer and read with its XmlPullParser.
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public abstract class SoapEnvelope {
    public static final int VER11 = 110;
    /**
     * Every envelope is written and read in this SOAP 1.1 namespace whatever version the
     * constructor gets, whereas ksoap2 switches to the SOAP 1.2 envelope namespace for VER12.
     */
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public Object bodyOut;
    public Object bodyIn;
    public String encodingStyle;

    /** Callers ask for VER11, the one version written here. */
    public SoapEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    public void write(XmlSerializer writer) throws IOException {
        writer.setPrefix("v", ENV);
        writer.startTag(ENV, "Envelope");
        writer.startTag(ENV, "Header");
        writer.endTag(ENV, "Header");
        writer.startTag(ENV, "Body");
        writeBody(writer);
        writer.endTag(ENV, "Body");
        writer.endTag(ENV, "Envelope");
    }

    /** Reads the answer's Envelope; a Fault in its Body is thrown as an IOException carrying faultstring. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
        parser.nextTag();
        if ("Header".equals(parser.getName())) {
            skip(parser);
            parser.nextTag();
        }
        parser.require(XmlPullParser.START_TAG, ENV, "Body");
        if (parser.nextTag() == XmlPullParser.START_TAG) {
            if ("Fault".equals(parser.getName())) {
                throw new IOException("SOAP fault: " + readFaultString(parser));
            }
            bodyIn = readBody(parser);
        }
    }

    protected abstract void writeBody(XmlSerializer writer) throws IOException;

    protected abstract Object readBody(XmlPullParser parser) throws IOException, XmlPullParserException;

    private static String readFaultString(XmlPullParser parser) throws IOException, XmlPullParserException {
        String fault = "";
        int depth = parser.getDepth();
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.END_TAG && parser.getDepth() == depth) {
                break;
            }
            if (parser.getEventType() == XmlPullParser.START_TAG && "faultstring".equals(parser.getName())) {
                fault = parser.nextText();
            }
        }
        return fault;
    }

    private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            }
        }
    }
}
