/*
 * Shows a card with a name, a description, an optional text line and an optional avatar, inflated
 * from a layout, and sends a click event carrying the card's url. Properties pass through
 * setProperty, which ignores empty strings and forwards the rest to the setters. The setters write
 * straight into the views found in initComponentHostView, so they need the host view to exist
 * first. The url is only stored; the click listener installed in addEvent reads it when a click
 * happens.
 */
package tesla.ucmed.com.teslaui.Components;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.bumptech.glide.Glide;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

import tesla.ucmed.com.teslaui.R;

public class TSLInfoCard extends WXComponent<View> {

    /**
     * View references are looked up once from the inflated layout and reused by the setters.
     */
    private TextView nameTV;

    private TextView descripTV;

    private TextView textTV;

    private ImageView avater;

    /**
     * Read when a click happens; clicks fire no event while it is empty.
     */
    private String url;

    private String name;

    private String descrip;

    private String text;

    private String avater_url;


    public TSLInfoCard(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }

    @Override
    protected View initComponentHostView(@NonNull Context context) {
        View view = View.inflate(context, R.layout.info_card, null);

        this.nameTV = (TextView) view.findViewById(R.id.name);
        this.descripTV = (TextView) view.findViewById(R.id.description);
        this.textTV = (TextView) view.findViewById(R.id.text_t);
        // The text and avatar start hidden. The avatar becomes visible once its URL is set, and
        // textTV once its text is set.
        this.textTV.setVisibility(View.GONE);
        this.avater = (ImageView) view.findViewById(R.id.avatar);
        this.avater.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void addEvent(String type) {
        super.addEvent(type);
        // The listener reads the url at click time and fires only once a url has been set.
        if (type == null || getHostView() == null) return;

        // The same listener is installed for any non-null event type, and each call replaces the
        // previous one.
        getHostView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click reporting comes before the url check, so clicks on a card with no url are
                // still recorded.
                CrashTrail.getInstance().onClickEventEnter(v, TSLInfoCard.class);
                if (TextUtils.isEmpty(url)) return;
                Map<String, Object> map = new HashMap<>();
                map.put("url", url);
                // Event data is a single entry, for example {"url": "<the stored url>"}.
                fireEvent("click", map);
            }
        });

    }

    @Override
    protected void removeEventFromView(String event) {
        super.removeEventFromView(event);
        if (getHostView() != null) {
            // Removing any event clears the click listener, since it is the only listener this
            // component installs.
            getHostView().setOnClickListener(null);
        }
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        // Empty values leave the earlier content in place, and handled keys report true even when
        // the value is ignored.
        boolean result = true;
        switch (key) {
            case "url":
                String url = WXUtils.getString(param, "url");
                if (!TextUtils.isEmpty(url)) {
                    setUrl(url);
                }
                break;
            case "avater":
                String avaterurl = WXUtils.getString(param, "avater");
                if (!TextUtils.isEmpty(avaterurl)) {
                    setAvater(avaterurl);
                }
                break;
            case "name":
                String name = WXUtils.getString(param, "name");
                if (!TextUtils.isEmpty(name)) {
                    setName(name);
                }
                break;
            case "description":
                // The "description" key is routed to setDescrip, whose own property name is
                // "descrip".
                String description = WXUtils.getString(param, "description");
                if (!TextUtils.isEmpty(description)) {
                    setDescrip(description);
                }
                break;
            case "text":
                String text = WXUtils.getString(param, "text");
                if (!TextUtils.isEmpty(text)) {
                    setText(text);
                }
                break;
            default:
                result = super.setProperty(key, param);
                break;
        }
        return result;
    }

    @WXComponentProp(name = "url")
    public void setUrl(String url){
        this.url = url;
    }
    @WXComponentProp(name = "avater")
    public void setAvater(String avaterurl){
        // Glide loads the image asynchronously into the ImageView, while the avatar is made
        // visible at once.
        Glide.with(getContext()).load(avaterurl).into(this.avater);
        avater.setVisibility(View.VISIBLE);
    }

    @WXComponentProp(name = "name")
    public void setName(String nameStr){
        nameTV.setText(nameStr);
    }
    @WXComponentProp(name = "descrip")
    public void setDescrip(String descripStr){
        descripTV.setText(descripStr);
    }

    @WXComponentProp(name = "text")
    public void setText(String textStr){
        textTV.setText(textStr);
        // Once text is set the line stays visible; nothing in this class hides it again.
        textTV.setVisibility(View.VISIBLE);
    }
}
