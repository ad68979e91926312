// Stands in for Weex's com.taobao.weex.adapter.IWXDebugAdapter: the remote debugger's hook. No script engine
// runs here, so the engine calls none of its members.
package com.taobao.weex.adapter;

public interface IWXDebugAdapter {
}
