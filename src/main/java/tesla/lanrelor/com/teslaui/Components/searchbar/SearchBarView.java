/*
 * Builds a horizontal bar from a single-line search field and a cancel text button. Focus on the
 * field shows the cancel button when mShowCancel allows it, and calls onPrepareSearch. The search
 * key or Enter goes to onSearchEvent, whose result decides whether the key is consumed. Cancel
 * empties the field, blurs it and calls onCancel. The listener also hears every text change as the
 * field's TextWatcher.
 */
package tesla.lanrelor.com.teslaui.Components.searchbar;

import android.content.Context;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A search field with a cancel button. The state listener hears the typing, the search key
 * (onSearchEvent) and cancel; onCancelAction empties the field and drops the focus.
 */
public class SearchBarView extends LinearLayout {

    public interface OnSearchBarStateChangedListener extends TextWatcher {
        void onPrepareSearch(EditText searchEdit);

        void onCancel(EditText searchEdit);

        boolean onSearchEvent(EditText searchEdit);
    }

    public final EditText mSearchEdit;
    private final TextView mCancelBtn;
    private OnSearchBarStateChangedListener mListener;
    /**
     * Whether focus may show the cancel button; true by default.
     */
    private boolean mShowCancel = true;

    public SearchBarView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        mSearchEdit = new EditText(context);
        mSearchEdit.setSingleLine(true);
        mSearchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mCancelBtn = new TextView(context);
        mCancelBtn.setText(android.R.string.cancel);
        // Hidden until the field gains focus.
        mCancelBtn.setVisibility(GONE);
        addView(mSearchEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mCancelBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mCancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelAction();
            }
        });
        mSearchEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus always hides the button, whatever mShowCancel says.
                mCancelBtn.setVisibility(hasFocus && mShowCancel ? VISIBLE : GONE);
                if (hasFocus && mListener != null) {
                    mListener.onPrepareSearch(mSearchEdit);
                }
            }
        });
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME search action or a hardware Enter key-down counts as a search; Enter
                // key-up and other actions fall through.
                boolean search = actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN);
                // With no listener, or when onSearchEvent returns false, the event is not consumed
                // and default handling goes on.
                return search && mListener != null && mListener.onSearchEvent(mSearchEdit);
            }
        });
    }

    public void onCancelAction() {
        // The field is emptied before blur and onCancel, so the listener sees it empty. The
        // clearing also reaches the text watcher.
        mSearchEdit.setText(null);
        blur();
        if (mListener != null) {
            mListener.onCancel(mSearchEdit);
        }
    }

    public void setOnSearchBarStateChnagedListener(OnSearchBarStateChangedListener listener) {
        mListener = listener;
        mSearchEdit.addTextChangedListener(listener);
    }

    public void setClickListener(OnTouchListener listener) {
        // A touch listener on the field; its return value decides whether the field still handles
        // the touch itself.
        mSearchEdit.setOnTouchListener(listener);
    }

    public void setCancelBtnTextColor(int color) {
        mCancelBtn.setTextColor(color);
    }

    public void setHint(String hint) {
        mSearchEdit.setHint(hint);
    }

    public void setShowCancel(boolean showCancel) {
        mShowCancel = showCancel;
        // Takes effect at once: turning it on while the field has focus shows the button, and
        // turning it off hides it.
        mCancelBtn.setVisibility(showCancel && mSearchEdit.hasFocus() ? VISIBLE : GONE);
    }

    public void setText(String text) {
        mSearchEdit.setText(text);
    }

    public void focus() {
        mSearchEdit.requestFocus();
    }

    public void blur() {
        mSearchEdit.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
    }
}
