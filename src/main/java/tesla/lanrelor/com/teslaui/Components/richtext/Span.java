/*
 * Weex component describing one styled fragment of a RichTextView's text. Each setter stores its
 * value and then calls the update listener with this span's index, which makes the parent rebuild
 * its TextView. getSpan turns the stored text, colour, size, background and flags into a Spans
 * object. The setters need the listener set by RichTextView.addChild before any of them runs.
 */
package tesla.lanrelor.com.teslaui.Components.richtext;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXResourceUtils;
import com.zrq.spanbuilder.Spans;
import com.zrq.spanbuilder.TextStyle;

import java.util.ArrayList;

public class Span extends WXComponent<TextView> {
    /**
     * Defaults getSpan uses when a property is never set: empty text, black, size 24, and
     * background colour 0.
     */
    private String value = "";
    private int color = Color.BLACK;
    private String img;
    public int font_size = 24;
    private boolean deleteLine = false;
    private boolean underLine = false;
    private boolean uplabel = false;
    private boolean underlabel = false;
    private boolean bold = false;
    private boolean talic = false;
    /**
     * List owned by the parent RichTextView, passed in through setSpans.
     */
    private ArrayList<Span> spans;
    /**
     * Position in the parent's list; the listener uses it to replace this span's slot.
     */
    private int index;
    private onUpdateListener updateListener;
    private int BackgroundColor;

    public void setSpans(ArrayList<Span> spans) {
        this.spans = spans;
    }

    public Span(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setonUpdateListener(onUpdateListener listener){
        this.updateListener = listener;
    }

    @Override
    protected TextView initComponentHostView(@NonNull Context context) {
        return new TextView(context);
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        boolean result = true;
        switch (key) {

            case "value":
                setValue((String)param);
                break;

            case "color":
                setColor((String)param);
                break;

            case "fontSize":
                // Expects a numeric string: "18" becomes 18, while a non-numeric string throws
                // NumberFormatException.
                setSize(Integer.parseInt((String) param));
                break;

            // Each flag key turns its flag on whatever the param holds, so even a false value
            // enables it.
            case "deleteLine":
                setdeleteLine(true);
                break;

            case "underLine":
                setunderLine(true);
                break;

            case "uplabel":
                setupLabel(true);
                break;

            case "underlabel":
                setunderLabel(true);
                break;

            case "bold":
                setbold(true);
                break;

            case "talic":
                settalic(true);
                break;

            // The colour string is converted to an int here because setBackgroundColor takes the
            // int.
            case "backgroundColor":
                setBackgroundColor(WXResourceUtils.getColor((String) param));
                break;
            default:
                result = super.setProperty(key, param);
                break;
        }
        return result;
    }
    @WXComponentProp(name = "talic")
    public void settalic(boolean talic){
        this.talic = talic;
        // Every setter follows this pattern: the new state is stored before the update call so
        // that the rebuild sees it.
        updateListener.update(this,this.index);
    }

    @WXComponentProp(name = "bold")
    public void setbold(boolean bold){
        this.bold = bold;
        updateListener.update(this,this.index);
    }

    @WXComponentProp(name = "uplabel")
    public void setupLabel(boolean uplabel){
        this.uplabel = uplabel;
        updateListener.update(this,this.index);
    }

    @WXComponentProp(name = "underlabel")
    public void setunderLabel(boolean underlabel){
        this.underlabel = underlabel;
        updateListener.update(this,this.index);
    }

    @WXComponentProp(name = "backgroundColor")
    public void setBackgroundColor(int BackgroundColor){
        this.BackgroundColor = BackgroundColor;
        updateListener.update(this,this.index);
    }

    @WXComponentProp(name = "deleteLine")
    public void setdeleteLine(boolean deleteLine){
        this.deleteLine = deleteLine;
        updateListener.update(this,this.index);
    }

    @WXComponentProp(name = "underLine")
    public void setunderLine(boolean underLine){
        this.underLine = underLine;
        updateListener.update(this,this.index);
    }

    @WXComponentProp(name = "font_size")
    public void setSize(int size){
       this.font_size = size;
        updateListener.update(this,this.index);
    }

    @WXComponentProp(name = "value")
    public void setValue(@NonNull String value) {
        this.value = value;
        updateListener.update(this,this.index);
    }

    @WXComponentProp(name = "img")
    public void setImg(@NonNull String img){
        this.img = img;
        updateListener.update(this,this.index);
    }

    @WXComponentProp(name = "color")
    public void setColor(@NonNull String color) {
        // Colour strings go through WXResourceUtils before being stored as an int for getSpan.
        this.color = WXResourceUtils.getColor(color);
        updateListener.update(this,this.index);
    }

    public Spans getSpan(){
        Spans.Builder builder = Spans.builder();
        // Text, colour, size and background are always applied. Each flag that is on adds its
        // effect, in the order checked below.
        builder.text(this.value).color(this.color).size(this.font_size).backgroundColor(this.BackgroundColor);
        if(this.underLine) {
            builder = builder.underLine();
        }
        if(this.deleteLine){
            builder = builder.deleteLine();
        }
        if(this.uplabel){
            builder = builder.upLabel();
        }
        if(this.underlabel){
            builder = builder.underLabel();
        }
           if(this.bold){
               builder = builder.style(TextStyle.BOLD);
           }
           if(this.talic){
               builder = builder.style(TextStyle.ITALIC);
           }
        return builder.build();
    }

    @Override
    public void addEvent(String type) {
        super.addEvent(type);
    }

    /**
     * Implemented by RichTextView to store the span at the given index and redraw the full text.
     */
    public interface  onUpdateListener{
        public void update(Span span,int index);
    }
}
