/*
 * Weex component that shows up to three linked picker wheels over a nested JSON option list and
 * reports each pick as a "change" event. The option prop only stores the raw JSON; updateExtra
 * parses the top level, blanks the lower wheels and triggers the first wheel's listener by hand.
 * Each listener reports its pick and, when linkage is on, parses the picked item's children into
 * the next level's list and cascades to the next wheel, limited by levelnum. Wheels, title and
 * listeners are created in initComponentHostView, so updateExtra, setTitle and setCyclic need it
 * to have run first.
 */
package tesla.lanrelor.com.teslaui.Components.select;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tesla.lanrelor.com.teslaui.R;

/**
 * selector
 */
@Instrumented
public class TSLSelect extends WXComponent<LinearLayout> implements View.OnClickListener{
    /**
     * Raw JSON array text; the wheels change only when updateExtra parses it.
     */
    String data;
    /**
     * Key of each item's child array, "sub" by default; an item without it gets an empty array and
     * counts as a leaf.
     */
    String subKey;
    /**
     * Key of each item's displayed name, "name" by default.
     */
    String titleKey;
    /**
     * Deepest wheel refilled from data: wheel two needs 2 or more, wheel three 3 or more. Left at
     * 0, only the first wheel shows real items.
     */
    int levelnum;

    private WheelView wv_option1;
    private WheelView wv_option2;
    private WheelView wv_option3;

    TextView tvTitle;

    ArrayList<String> optionsItems = new ArrayList<>();

    Button btnSubmit, btnCancel;

    private static final String TAG_CANCEL = "cancel";
    private static final String TAG_SUBMIT = "submit";

    String text;
    int []index;
    /**
     * When false, the listeners only fire change events and never refill lower wheels.
     */
    private boolean linkage = false;
    private OnItemSelectedListener wheelListener_option1;
    private OnItemSelectedListener wheelListener_option2;
    private OnItemSelectedListener wheelListener_option3;

    /**
     * Half of the fontSize prop, so fontSize 40 gives 20.
     */
    private int fontsize=20;
    private int textColor=0xff444444;

    /**
     * The second and third level lists are rebuilt from the sub array of the item picked one level
     * up.
     */
    private ArrayList<selectItem> options1Items = new ArrayList<>();
    private ArrayList<selectItem> options12Items = new ArrayList<>();
    private ArrayList<selectItem> options123Items = new ArrayList<>();

    public TSLSelect(WXSDKInstance instance, WXDomObject node, WXVContainer parent, boolean lazy) {
        super(instance, node, parent, lazy);
        subKey="sub";
        titleKey="name";
    }

    /**
     * Every key reaches the base class first; fontSize and titleColor are then stored and reported
     * as handled, while other keys return false whatever the base class returned. Stored values
     * reach the wheels only at the next updateExtra.
     */
    @Override
    protected boolean setProperty(String key, Object param) {
        super.setProperty(key, param);
        switch(key){
            case "fontSize":
                fontsize=WXUtils.getInt(param)/2;
                return true;
            case "titleColor":
                textColor=WXResourceUtils.getColor((String) param);
                return true;
        }
        return false;
    }

    /**
     * Each call returns a new one-item list with an empty name, so a lower wheel shows a single
     * blank row.
     */
    private ArrayList<selectItem> getfillOptionsItems(){
        ArrayList<selectItem> optionsItems=new ArrayList<>();
        selectItem selectIte = new selectItem();
        selectIte.setName("");
        optionsItems.add(selectIte);
        return optionsItems;
    }

    @WXComponentProp(name = "option")
    public void setOptions(String data) {
        this.data = data;
    }

    @WXComponentProp(name = "subKey")
    public void setSubKey(String subKey) {
        this.subKey = subKey;
    }

    @WXComponentProp(name = "titleKey")
    public void setTitleKey(String titleKey) {
        this.titleKey = titleKey;
    }

    @WXComponentProp(name = "levelnum")
    public void setLevelnum(int levelnum) {
        this.levelnum = levelnum;
    }

    /**
     * On a parse error the trace is printed and the wheels are still rebuilt: from the old items
     * when the text is not an array at all, or from the entries parsed before the failure.
     */
    @Override public void updateExtra(Object data) {
        super.updateExtra(data);
        try {
            JSONArray json=new JSONArray(this.data);
            options1Items.clear();
            for(int i=0;i<json.length();i++){
                // The list is cleared first, so each updateExtra call holds only the parsed
                // entries.
                options1Items.add(Json2Bean(json.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        wv_option1.setAdapter(new ArrayWheelAdapter<selectItem>(options1Items));
        wv_option1.setTextSize(fontsize);
        wv_option1.setTextColor(textColor);

        wv_option2.setAdapter(new ArrayWheelAdapter<selectItem>(getfillOptionsItems(),0));
        wv_option2.setTextSize(fontsize);
        wv_option2.setTextColor(textColor);

        wv_option3.setAdapter(new ArrayWheelAdapter<selectItem>(getfillOptionsItems(),0));
        wv_option3.setTextSize(fontsize);
        wv_option3.setTextColor(textColor);


        // Calling the listener by hand makes the lower wheels fill from the first item, since
        // setCurrentItem alone is not relied on to do so. With an empty option array, the call
        // is skipped.
        wv_option1.setCurrentItem(0);
        // For [{"name":"A","sub":[{"name":"B"}]}] with levelnum 2 this fires (row 0, component 1,
        // value A) then (row 0, component 2, value B), and wheel two shows B.
        if(options1Items.size()>0) {
            wheelListener_option1.onItemSelected(0);
        }
    }

    /**
     * A missing title key or a non-array sub value throws JSONException; a missing sub key yields
     * an empty array.
     */
    public selectItem Json2Bean(JSONObject json) throws JSONException {
        selectItem si = new selectItem();
        si.setName(json.getString(titleKey));
        if(json.has(subKey)) {
            si.setSub(json.getJSONArray(subKey));
        }
        else {
            si.setSub(new JSONArray());
        }
        return si;
    }

    @Override public void updateProperties(Map<String, Object> props) {
        super.updateProperties(props);
    }

    /**
     * Builds the host once: inflates the options layout into a new LinearLayout, hides the top
     * bar, sets all wheels non-cyclic, then creates and registers the cascading listeners.
     */
    @Override protected LinearLayout initComponentHostView(@NonNull Context context) {
        LinearLayout layout = new LinearLayout(context);

        LayoutInflater.from(context).inflate(R.layout.pickerview_options, layout);
        btnSubmit = (Button) layout.findViewById(R.id.btnSubmit);
        btnCancel = (Button) layout.findViewById(R.id.btnCancel);
        // Tags let onClick tell the buttons apart; only the submit button gets this component as
        // its click listener.
        btnSubmit.setTag(TAG_SUBMIT);
        btnCancel.setTag(TAG_CANCEL);
        btnSubmit.setOnClickListener(this);
        tvTitle = (TextView) layout.findViewById(R.id.tvTitle);
        RelativeLayout rv_top_bar = (RelativeLayout)layout.findViewById(R.id.topbarR);
        rv_top_bar.setVisibility(View.GONE);
        wv_option1 = (WheelView) layout.findViewById(R.id.options1);
        wv_option1.setCyclic(false);
        wv_option2 = (WheelView) layout.findViewById(R.id.options2);
        wv_option2.setCyclic(false);
        wv_option3 = (WheelView) layout.findViewById(R.id.options3);
        wv_option3.setCyclic(false);
        linkage = true;//open or close linkage
        wheelListener_option1 = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The pick is reported before cascading, so level one's event precedes level
                // two's; index must lie inside options1Items, which updateExtra ensures by
                // checking the size.
                indexChange(index, 1, options1Items.get(index).getName());
                if (linkage) {
                    if(options1Items.get(index).getSub().length()>0){
                        options12Items.clear();
                        JSONArray arraylist = options1Items.get(index).getSub();
                        // A child that fails to parse is printed and left out; the rest still
                        // load.
                        for(int i=0;i<arraylist.length();i++){
                            try{
                                options12Items.add(Json2Bean(arraylist.getJSONObject(i)));
                            }catch(JSONException e){
                                e.printStackTrace();
                            }

                        }
                        // With levelnum below 2 the children are still parsed, but wheel two keeps
                        // its current adapter.
                        if(levelnum>=2) {
                            if (options12Items.size() > 0) {
                                wv_option2.setAdapter(new ArrayWheelAdapter<selectItem>(options12Items, 0));//init child item
                                wv_option2.setCurrentItem(0);
                                wheelListener_option2.onItemSelected(0);
                            } else {
                                // The sub array was non-empty but no child parsed, so both lower
                                // wheels get the blank row.
                                wv_option2.setAdapter(new ArrayWheelAdapter<selectItem>(getfillOptionsItems()));//no init child item
                                wv_option3.setAdapter(new ArrayWheelAdapter<selectItem>(getfillOptionsItems()));
                            }
                        }
                    }else{
                        // An item with no children blanks both lower wheels and clears
                        // options12Items and options123Items.
                        options12Items.clear();
                        options123Items.clear();
                        wv_option2.setAdapter(new ArrayWheelAdapter<selectItem>(getfillOptionsItems()));//no init child item
                        wv_option3.setAdapter(new ArrayWheelAdapter<selectItem>(getfillOptionsItems()));
                    }
                }
            }
        };
        wheelListener_option2 = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Guards the case where options12Items is empty and wheel two shows only the
                // filler item.
                if(options12Items.size()<=index) {
                    return;
                }
                indexChange(index, 2, options12Items.get(index).getName());
                if (linkage) {
                    // A second-level item with children refills wheel three under the same rules
                    // as level one, gated by levelnum 3 or more.
                    if(options12Items.get(index).getSub().length()>0){
                        options123Items.clear();
                        JSONArray array=options12Items.get(index).getSub();
                        for(int i=0;i<array.length();i++){
                            try{
                                options123Items.add(Json2Bean(array.getJSONObject(i)));
                            }catch(JSONException e){
                                e.printStackTrace();
                            }
                        }
                        if(levelnum>=3){
                            if(options123Items.size()>0){
                                wv_option3.setVisibility(View.VISIBLE);
                                wv_option3.setAdapter(new ArrayWheelAdapter<selectItem>(options123Items,0));
                                wv_option3.setCurrentItem(0);
                                wheelListener_option3.onItemSelected(0);
                            }else{
                                wv_option3.setAdapter(new ArrayWheelAdapter<selectItem>(getfillOptionsItems()));
                            }
                        }
                    }
                    else{
                        wv_option3.setAdapter(new ArrayWheelAdapter<selectItem>(getfillOptionsItems()));
                    }
                }
            }
        };
        wheelListener_option3 = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // A pick sends nothing while the third-level list is empty.
                if(options123Items.size()>0) {
                    indexChange(index, 3, options123Items.get(index).getName());
                }
            }
        };
        wv_option1.setOnItemSelectedListener(wheelListener_option1);
        wv_option2.setOnItemSelectedListener(wheelListener_option2);
        wv_option3.setOnItemSelectedListener(wheelListener_option3);
        return layout;
    }

    @WXComponentProp(name = "title")
    public void setTitle(String title){
        tvTitle.setText(title);
    }

    @WXComponentProp(name = "disable")
    public void setDisable(boolean disable) {
        // The host is disabled when disable is true, so the value is inverted.
        getHostView().setEnabled(!disable);
    }

    @Override
    public void onClick(View view) {
        CrashTrail.getInstance().onClickEventEnter(view, TSLSelect.class);
        String tag = (String) view.getTag();

        if (tag.equals(TAG_CANCEL)) {
        } else if(tag.equals(TAG_SUBMIT)){

        }
    }

    /**
     * row is the wheel position, component the wheel number 1 to 3 and value the item name; row 2
     * on wheel two named "B2" sends {row: 2, component: 2, value: "B2"}.
     */
    public void indexChange(int index,int component,String value){
        Map<String, Object> parmas = new HashMap<String, Object>();
        parmas.put("row", index);
        parmas.put("component", component);
        parmas.put("value", value);
        WXBridgeManager.getInstance().fireEventOnNode(getInstanceId(), getRef(), "change", parmas,
                null);
    }

    /**
     * Overrides the non-cyclic default set on all three wheels in initComponentHostView.
     */
    @WXComponentProp(name = "cyclic")
    public void setCyclic(boolean isCyclic){
        wv_option1.setCyclic(isCyclic);
        wv_option2.setCyclic(isCyclic);
        wv_option3.setCyclic(isCyclic);
    }

}
