/*
 * Builds the native bar by inflating the navbar layout into this LinearLayout and keeping its
 * three FrameLayout slots. NavBar.addChild places the host views of its left, middle and right
 * children into these slots.
 */
package tesla.lanrelor.com.teslaui.Components.navbar;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import tesla.lanrelor.com.teslaui.R;

public class NavbarView extends LinearLayout {
    public FrameLayout Leftlayout;
    public FrameLayout Middlelayout;
    public FrameLayout rightlayout;
    public NavbarView(Context context) {
        this(context, null);
    }

    public NavbarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come first, because the lookups below search the children it attaches.
        inflate(context, R.layout.navbar,this);
        Leftlayout = (FrameLayout)this.findViewById(R.id.left_ly);
        Middlelayout = (FrameLayout) this.findViewById(R.id.middle_ly);
        rightlayout = (FrameLayout) this.findViewById(R.id.right_ly);
    }
}
