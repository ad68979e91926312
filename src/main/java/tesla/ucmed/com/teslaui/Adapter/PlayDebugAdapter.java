package tesla.ucmed.com.teslaui.Adapter;

import com.taobao.weex.adapter.IWXDebugAdapter;

/**
 * The engine's debug hook. No remote debugger is used (initDebugEnvironment is never called), so
 * it adds nothing.
 */
public class PlayDebugAdapter implements IWXDebugAdapter {
}
