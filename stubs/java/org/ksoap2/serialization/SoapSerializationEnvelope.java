// Stands in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope: writes a SoapObject as the
// SOAP body (.NET style: the method element in the service namespace, its parameters unprefixed in it)
// and reads the answer's body back into SoapObjects and text.
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** An element read with neither children nor text. */
    static final String ANY_TYPE = "anyType";

    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** The answer's result: the single value inside the method's response element, or null. */
    public Object getResponse() {
        // With several properties, ksoap2 returns them all as a Vector, but this stub gives only
        // the first.
        if (!(bodyIn instanceof SoapObject) || ((SoapObject) bodyIn).getPropertyCount() == 0) {
            return null;
        }
        return ((SoapObject) bodyIn).getProperty(0);
    }

    @Override
    protected void writeBody(XmlSerializer writer) throws IOException {
        SoapObject body = (SoapObject) bodyOut;
        if (dotNet) {
            writer.setPrefix("", body.getNamespace());
        } else {
            writer.setPrefix("n0", body.getNamespace());
        }
        writeObject(writer, body, body.getNamespace());
    }

    private void writeObject(XmlSerializer writer, SoapObject object, String namespace) throws IOException {
        writer.startTag(namespace, object.getName());
        for (int i = 0; i < object.getPropertyCount(); i++) {
            writeProperty(writer, dotNet ? namespace : "", object.getPropertyName(i), object.getProperty(i));
        }
        writer.endTag(namespace, object.getName());
    }

    private void writeProperty(XmlSerializer writer, String namespace, String name, Object value) throws IOException {
        writer.startTag(namespace, name);
        if (value instanceof SoapObject) {
            SoapObject child = (SoapObject) value;
            for (int j = 0; j < child.getPropertyCount(); j++) {
                writeProperty(writer, namespace, child.getPropertyName(j), child.getProperty(j));
            }
        } else if (value != null) {
            writer.text(value.toString());
        }
        writer.endTag(namespace, name);
    }

    @Override
    protected Object readBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        return readElement(parser);
    }

    /** Reads the element at the parser: children make a SoapObject, text alone a String. */
    private static Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String name = parser.getName();
        SoapObject object = null;
        StringBuilder text = new StringBuilder();
        int event;
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(namespace, name);
                }
                String childName = parser.getName();
                object.addProperty(childName, readElement(parser));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        if (object != null) {
            return object;
        }
        if (text.length() == 0) {
            return new SoapObject(namespace, ANY_TYPE);
        }
        // Text comes back as a String here, where ksoap2 gives a SoapPrimitive.
        return text.toString();
    }
}
