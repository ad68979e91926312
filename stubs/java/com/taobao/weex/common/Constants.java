// Stands in for Weex's com.taobao.weex.common.Constants: the names of properties, values and events.
package com.taobao.weex.common;

/**
 * Only a few of Weex's constants are here; names Weex defines but this stub lacks will not compile
 * against it.
 */
public interface Constants {
    interface Name {
        String ATTRS = "attrs";
        String AUTOFOCUS = "autofocus";
        String COLOR = "color";
        String FONT_SIZE = "fontSize";
        String LINES = "lines";
        String MAX_LENGTH = "maxLength";
        String PLACEHOLDER = "placeholder";
        String PLACEHOLDER_COLOR = "placeholderColor";
        String SINGLELINE = "singleline";
        String TEXT_ALIGN = "textAlign";
        String TYPE = "type";
        String VALUE = "value";
    }

    interface Value {
        String CENTER = "center";
        String LEFT = "left";
        String RIGHT = "right";
        String TEXT = "text";
        String DATE = "date";
        String DATETIME = "datetime";
        String TIME = "time";
        String EMAIL = "email";
        String PASSWORD = "password";
        String TEL = "tel";
        String URL = "url";
    }

    interface Event {
        String CHANGE = "change";
        String INPUT = "input";
    }
}
