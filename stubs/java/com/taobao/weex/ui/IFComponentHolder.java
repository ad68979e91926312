// Stands in for Weex's com.taobao.weex.ui.IFComponentHolder: what the registry holds for a component name.
package com.taobao.weex.ui;

public interface IFComponentHolder extends ComponentCreator {
}
