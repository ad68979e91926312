// Stands in for Weex's com.taobao.weex.dom.WXStyle: the styles of an element.
package com.taobao.weex.dom;

import java.util.HashMap;

public class WXStyle extends HashMap<String, Object> {
}
