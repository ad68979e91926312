// Stands in for Weex's com.taobao.weex.dom.ImmutableDomObject: what a component reads of its element.
package com.taobao.weex.dom;

public interface ImmutableDomObject {
    String getRef();

    String getType();

    WXAttr getAttrs();

    WXStyle getStyles();

    WXEvent getEvents();

    float getLayoutWidth();

    float getLayoutHeight();
}
