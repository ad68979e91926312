// Stands in for Weex's com.taobao.weex.dom.WXAttr: the attributes of an element.
package com.taobao.weex.dom;

import java.util.HashMap;

public class WXAttr extends HashMap<String, Object> {
}
