/*
 * Shows a bottom sheet of text rows built from the "items" JSON array and reports the tapped row
 * to JavaScript. sheet parses the array, inflates the sheet layout, sets up the optional title and
 * cancel row, and fills the list through an adapter that reads that array. It then adds the sheet
 * to the activity's content view and slides it in. Tapping a row or cancel runs dismissSheetView,
 * which slides the sheet out and removes it, then invokes the callback with a "selectIndex"
 * string. decorView and inAnim are kept across calls, while the view fields are overwritten by
 * every call.
 */
package tesla.ucmed.com.teslaui.Modules;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.utils.PickerViewAnimateUtil;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import tesla.ucmed.com.teslaui.R;

/**
 * 底部弹出页
 * items : array字符串列表
 */

public class SheetMenuModule extends WXModule {
    /**
     * These view fields are reassigned on every sheet call, so they refer to the latest sheet; the
     * click handlers use the captured sheetView instead.
     */
    private TextView title;
    private TextView line_tv;
    private TextView cancel;
    private ListView listView;

    private Animation inAnim;

    /**
     * One shared set of params for every sheet: full width, own height, pinned to the bottom of
     * the content FrameLayout.
     */
    private final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM);

    /**
     * Looked up on the first sheet and reused; dismissSheetView removes views from it, so it must
     * be set before any dismiss.
     */
    private ViewGroup decorView;

    /**
     * Chooses the animation resources from PickerViewAnimateUtil; it stays at bottom here.
     */
    private int gravity = Gravity.BOTTOM;

    /**
     * Without an "items" key nothing is shown and the callback is never invoked.
     */
    @JSMethod(uiThread = true)
    public void sheet(Map<String, Object> config, final JSCallback jsCallback){
        if(config.containsKey("items")){
            final JSONArray items;
            try {
                // The value is turned into a string and parsed again, so a string such as
                // ["A","B"] gives two rows; if parsing fails the method returns with no sheet and
                // no callback.
                items = new JSONArray(config.get("items").toString());
            } catch (JSONException e) {
                e.printStackTrace();

                return;
            }
            // The Weex context must be an Activity, or this cast throws.
            Activity context = (Activity) mWXSDKInstance.getContext();
            LayoutInflater inflater = context.getLayoutInflater();
            final View sheetView = inflater.inflate(R.layout.view_decor,null);
            title = (TextView) sheetView.findViewById(R.id.titie_tv);
            line_tv = (TextView) sheetView.findViewById(R.id.line_tv);
            cancel = (TextView) sheetView.findViewById(R.id.cancel_tv);
            listView = (ListView) sheetView.findViewById(R.id.item_lv);

            // The title and its divider line are shown or hidden together.
            if(config.containsKey("title")){
                title.setText((String) config.get("title"));
                title.setVisibility(View.VISIBLE);
                line_tv.setVisibility(View.VISIBLE);
            }
            else{
                title.setVisibility(View.GONE);
                line_tv.setVisibility(View.GONE);
            }
            // Without "cancel" the row is hidden and gets no listener, so the sheet closes only
            // when an item is tapped.
            if(config.containsKey("cancel")){
                cancel.setText((String) config.get("cancel"));
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrashTrail.getInstance().onClickEventEnter(v, SheetMenuModule.class);
                        // The sheet is detached only when its out animation ends, while the
                        // callback below runs at once.
                        dismissSheetView(sheetView);
                        Map<String, String> resp = new HashMap<>();
                        resp.put("selectIndex", "0");
                        jsCallback.invoke(resp);
                    }
                });
            }
            else{
                cancel.setVisibility(View.GONE);
            }


            // The adapter reads the array parsed for this sheet at the time each row is drawn.
            listView.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    // An empty array gives an empty list.
                    return items.length();
                }

                @Override
                public Object getItem(int position) {
                    // Returns null when the index cannot be read.
                    Object t = null;
                    try {
                        t = items.get(position);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return t;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    // convertView is ignored, so every row view is built new and nothing is
                    // recycled.
                    TextView textView = new TextView(mWXSDKInstance.getContext());
                    try {
                        // If the entry cannot be read as a string, the row is left without text.
                        textView.setText(items.getString(position));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    textView.setTextSize(24.0f);
                    textView.setTextColor(Color.BLACK);
                    textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    textView.setGravity(Gravity.CENTER);
                    textView.setPadding(10, 10, 10, 10);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CrashTrail.getInstance().onClickEventEnter(v, SheetMenuModule.class);
                            dismissSheetView(sheetView);
                            // Index 0 is reserved for cancel, so items start at 1
                            Map<String, String> resp = new HashMap<>();
                            // For example, the third row has position 2 and reports "3".
                            resp.put("selectIndex", String.valueOf(position + 1));
                            jsCallback.invoke(resp);
                        }
                    });

                    return textView;
                }
            });

            if (decorView == null) {
                decorView = (ViewGroup) ((Activity) mWXSDKInstance.getContext()).getWindow().getDecorView().findViewById(android.R.id.content);
            }

            sheetView.setLayoutParams(params);
            // Each call adds a new sheet, so a second call before a dismiss stacks a second sheet
            // over the first.
            decorView.addView(sheetView);
            initAnim();
            // The same inAnim object is started on every sheet.
            sheetView.startAnimation(inAnim);
        }
    }
    public Animation getInAnimation() {
        int res = PickerViewAnimateUtil.getAnimationResource(this.gravity, true);
        return AnimationUtils.loadAnimation(mWXSDKInstance.getContext(), res);
    }
    /**
     * Loaded fresh on each call, so every dismiss gets its own animation and listener.
     */
    public Animation getOutAnimation() {
        int res = PickerViewAnimateUtil.getAnimationResource(this.gravity, false);
        return AnimationUtils.loadAnimation(mWXSDKInstance.getContext(), res);
    }
    /**
     * The in animation is loaded on the first show and reused for every later show.
     */
    protected void initAnim() {
        if (inAnim == null) {
            inAnim = getInAnimation();
        }
    }

    /**
     * Each dismiss uses its own out animation, which removes the given view when it ends.
     */
    private void dismissSheetView(final View view) {
        Animation anim = getOutAnimation();
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting defers the removal to a later turn of the UI message loop, outside the
                // animation callback.
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        decorView.removeView(view);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(anim);

    }
}
