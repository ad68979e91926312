/*
 * LinearLayout that inflates R.layout.topbar into itself and keeps references to its title, its
 * left and right text items and its left and right images. The four side items start hidden
 * (GONE), and each setter that gives one of them text or an image makes it visible; nothing here
 * hides them again. Taps on the two text items call the onLeftClick and onRightClick hooks, which
 * do nothing in this class and are meant to be overridden; the images have no click listener.
 */
package tesla.ucmed.com.teslaui.Components.topbar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.bumptech.glide.Glide;

import tesla.ucmed.com.teslaui.R;

public class TopbarView  extends LinearLayout{

    private LinearLayout topbar_L;
    private TextView left_tv;
    private TextView right_tv;
    private TextView title_tv;
    private ImageView left_img;
    private ImageView right_img;
    public TopbarView(Context context){
        this(context,null);
    }

    public TopbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaches the layout to this view, which lets the findViewById calls below find its
        // children.
        inflate(context, R.layout.topbar,this);
        topbar_L = (LinearLayout) findViewById(R.id.topbar_L);
        left_tv = (TextView) findViewById(R.id.left_tv);
        left_tv.setVisibility(GONE);
        right_tv = (TextView) findViewById(R.id.right_tv);
        right_tv.setVisibility(GONE);
        title_tv = (TextView) findViewById(R.id.title_tv);
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setVisibility(GONE);
        right_img = (ImageView) findViewById(R.id.right_img);
        right_img.setVisibility(GONE);
        left_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, TopbarView.class);
                onLeftClick();
            }
        });
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, TopbarView.class);
                onRightClick();
            }
        });
    }

    /**
     * Empty hook called on a tap on the left text item; subclasses override it to react.
     */
    public void onLeftClick() {

    }

    public void onRightClick() {
    }

    /**
     * Sets the height of the inner topbar_L, not of this view, and needs that view to already have
     * layout params. The float is truncated, so 88.7 becomes 88.
     */
    public void setHeight(float layoutHeight){
        ViewGroup.LayoutParams lp = topbar_L.getLayoutParams();
        lp.height  = (int) layoutHeight;
        topbar_L.setLayoutParams(lp);
    }

    public void setTitle(@NonNull  String title){
        title_tv.setText(title);
    }

    public void setTitleColor(@NonNull int color){
        title_tv.setTextColor(color);
    }

    public void setLeftItemSrc(String leftItemSrc){
        left_img.setVisibility(VISIBLE);
        // Glide loads the image asynchronously, so the image view is visible before the picture
        // appears.
        Glide.with(getContext()).load(leftItemSrc).into(left_img);
    }

    public void setLeftItemTitle(@NonNull String leftItemTitle){
        left_tv.setVisibility(VISIBLE);
        left_tv.setText(leftItemTitle);
    }

    public void setLeftItemColor(int color){
        left_tv.setTextColor(color);
    }

    public void setRightItemSrc(@NonNull String rightItemSrc){
        right_img.setVisibility(VISIBLE);
        Glide.with(getContext()).load(rightItemSrc).into(right_img);
    }

    public void setRightItemTitle(String rightItemTitle){
        right_tv.setVisibility(VISIBLE);
        right_tv.setText(rightItemTitle);
    }

    public void setRightItemColor(int color){
        right_tv.setTextColor(color);
    }

    @Override
    public void setBackgroundColor(int color){
        topbar_L.setBackgroundColor(color);
    }


}
