package tesla.ucmed.com.teslaui.commons.adapter;

import com.taobao.weex.appfram.websocket.IWebSocketAdapterFactory;

/**
 * The websocket factory given to the engine; no page script runs here to open one.
 */
public class DefaultWebSocketAdapterFactory implements IWebSocketAdapterFactory {
}
