/*
 * Weex container that shows text in one TextView inside a FrameLayout, taken either from its value
 * property or from Span children. A value is rendered as plain text or through RichText, depending
 * on the lowercased type; once a value is set, later children are ignored. Each Span child gets
 * its list position and a listener. Whenever any Span changes, the whole text is cleared and
 * rebuilt by appending every Span's styled text in order.
 */
package tesla.lanrelor.com.teslaui.Components.richtext;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;
import com.zrq.spanbuilder.Spans;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;

public class RichTextView extends WXVContainer<FrameLayout> {
    TextView tv;
    String value;
    String richtype;
    private ArrayList<Spans> spanses = new ArrayList<>();
    /**
     * Span children in insertion order; each Span holds this same list and its own index into it.
     */
    private ArrayList<Span> spen = new ArrayList<>();
    public RichTextView(WXSDKInstance instance, WXDomObject node, WXVContainer parent) {
        super(instance, node, parent);
    }
    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        FrameLayout frame =new FrameLayout(context);
        tv =new TextView(context);
        FrameLayout.LayoutParams para =new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        tv.setLayoutParams(para);
        frame.addView(tv);
        return frame;
    }
    @Override
    protected boolean setProperty(String key, Object param) {
        boolean result = true;
        switch (key){

            case "value":
               setValue((String)param);
                break;

            case "color":
                tv.setTextColor(WXResourceUtils.getColor((String) param));
                break;

            case "fontSize":
                // The param is read as a number, and setTextSize(float) reads the number as sp.
                tv.setTextSize(WXUtils.getFloat(param));
                break;

            // These keys are reported as handled but leave the TextView unchanged.
            case "textAlign":

                break;

            case "textOverflow":

                break;

            // The param is cast straight to int, so a numeric value is required; a string here
            // throws ClassCastException.
            case "lines":
                tv.setLines((int)param);
                break;

            case "fontWeight":

                break;

            case "fontStyle":

                break;

            case "fontFamily":

                break;

            case "textDecoration":

                break;

            case "lineHeight":

                break;

            default:
                result = super.setProperty(key, param);
                break;
        }
        return result;
    }

    @WXComponentProp(name = "value")
    public void setValue(@NonNull String value) {
        this.value = value;
        // With no type set the text stays plain. A type of html passes 0 to RichText, md or
        // markdown pass 1, and any other type falls back to plain text.
        if(richtype == null){
            tv.setText(value);
            return ;
        }
        switch (richtype){
            case "html":
                RichText.from(value, 0).into(tv);
                break;
            case "markdown":
            case "md":
                RichText.from(value, 1).into(tv);
                break;
                default:
                    tv.setText(value);
                    break;
        }
    }

    @Override
    public void addChild(final WXComponent child, int index) {
        // A value takes precedence: once it is set, every later child is dropped and
        // super.addChild is never reached. Non-Span children are dropped the same way.
        if(value != null) return;
        if(child instanceof Span) {
            ((Span) child).setIndex(spen.size());
            spen.add((Span) child);
            ((Span) child).setSpans(spen);
            ((Span) child).setonUpdateListener(new Span.onUpdateListener() {
                @Override
                public void update(Span span,int index) {
                    spen.set(index,span);
                    // Clearing first makes the text a fresh rebuild from all spans in order rather
                    // than an append to the old text.
                    tv.setText("");
                    for(Span s : spen){
                        tv.append(s.getSpan());
                    }
                }
            });
            super.addChild(child,index);
        }
    }

    @Override
    public void addSubView(View child, int index) {
        // Inserts an empty Spans entry at the same position the sub view takes.
        spanses.add(index, Spans.builder().build());
        super.addSubView(child, index);
    }

    @WXComponentProp(name = "type")
    public void setType(@NonNull String type) {
       // The lowercased type is kept so a later setValue renders the same way; a null value
       // renders as empty text.
       richtype = type.toLowerCase();
        if(type.toLowerCase().equals("html")) {
            RichText.from(value == null?"":value).type(0).into(tv);
       }else if(type.toLowerCase().equals("md") || type.toLowerCase().equals("markdown")) {
            RichText.from(value == null?"":value).type(1).into(tv);
        }else{
           tv.setText(value == null?"":value);
       }
    }

}
