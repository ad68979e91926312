/*
 * Builds a horizontal bar from a hidden back button and a single-line search field. Focus on the
 * field, or a call to enableSearch, shows the back button and reports the enabled state. The back
 * button reports its press; then disableSearch hides it, drops the focus and keyboard, and reports
 * the disabled state. searchEnabled tracks this state so focus enables search only once. The
 * action listener also receives every text change as the field's TextWatcher.
 */
package tesla.lanrelor.com.teslaui.Components.materialsearchbar;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A search bar in the material manner: the search button opens the field (enableSearch), the back
 * button closes it (disableSearch). The action listener hears the typing, the state changes, the
 * confirmed search and the buttons pressed.
 */
public class MaterialSearchBar extends LinearLayout {
    /**
     * The only button code sent to onButtonClicked here.
     */
    public static final int BUTTON_BACK = 3;

    public interface OnSearchActionListener extends TextWatcher {
        void onSearchStateChanged(boolean enabled);

        void onSearchConfirmed(CharSequence text);

        void onButtonClicked(int buttonCode);
    }

    private final EditText searchEdit;
    private final ImageView backButton;
    private OnSearchActionListener listener;
    private boolean searchEnabled;

    public MaterialSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        backButton.setVisibility(GONE);
        searchEdit = new EditText(context);
        searchEdit.setSingleLine(true);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 lets the field take all the space the back button leaves.
        addView(searchEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The press is reported before disableSearch, so the listener sees BUTTON_BACK
                    // and then the state change to false.
                    listener.onButtonClicked(BUTTON_BACK);
                }
                disableSearch();
            }
        });
        searchEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus gained while search is already enabled does nothing, so the state change
                // is reported once.
                if (hasFocus && !searchEnabled) {
                    enableSearch();
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (listener != null) {
                    listener.onSearchConfirmed(searchEdit.getText());
                }
                // Every editor action, not only search, reports the text and is consumed, so the
                // default handling never runs.
                return true;
            }
        });
    }

    public void enableSearch() {
        searchEnabled = true;
        backButton.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onSearchStateChanged(true);
        }
    }

    public void disableSearch() {
        searchEnabled = false;
        backButton.setVisibility(GONE);
        blur();
        if (listener != null) {
            listener.onSearchStateChanged(false);
        }
    }

    public void setOnSearchActionListener(OnSearchActionListener listener) {
        this.listener = listener;
        // The watcher is added, not replaced; after several calls, earlier listeners still hear
        // text changes.
        searchEdit.addTextChangedListener(listener);
    }

    public void setHint(CharSequence hint) {
        searchEdit.setHint(hint);
    }

    public void setText(String text) {
        searchEdit.setText(text);
    }

    public void blur() {
        searchEdit.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }
}
