// Stand-in for android.support.v7.widget.AppCompatSeekBar (appcompat-v7, whose repository is not
// reachable): the platform's SeekBar.
package android.support.v7.widget;

import android.content.Context;
import android.widget.SeekBar;

public class AppCompatSeekBar extends SeekBar {

    /**
     * Only this constructor, so XML cannot inflate it.
     */
    public AppCompatSeekBar(Context context) {
        super(context);
    }
}
