// Stands in for Weex's com.taobao.weex.dom.WXEvent: the event types a page listens to on an element.
package com.taobao.weex.dom;

import java.util.ArrayList;

public class WXEvent extends ArrayList<String> {
}
