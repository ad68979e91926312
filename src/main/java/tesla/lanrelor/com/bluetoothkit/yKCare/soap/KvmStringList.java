package tesla.lanrelor.com.bluetoothkit.yKCare.soap;

import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * A list of strings as a SOAP parameter (.NET ArrayOfString): one "string" element per item.
 */
public final class KvmStringList extends SoapObject {

    public KvmStringList(String namespace, List<String> items) {
        super(namespace, "ArrayOfString");
        for (String item : items) {
            // Each item becomes a "string" child in list order. An empty list gives an element
            // with no children.
            addProperty("string", item);
        }
    }
}
