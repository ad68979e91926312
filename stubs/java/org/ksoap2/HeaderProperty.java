// Stands in for ksoap2's org.ksoap2.HeaderProperty: one HTTP header (name and value) sent with a SOAP
// call or read from its answer.
package org.ksoap2;

public class HeaderProperty {
    private final String key;
    private final String value;

    public HeaderProperty(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
