/*
 * An EditText whose three constructors only pass their arguments to the platform ones, and which
 * overrides the default so it is not editable.
 */
package com.lanleto.app.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditTextView extends EditText{

	public EditTextView(Context context) {
		super(context);
	}
	
	public EditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	public EditTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Overrides EditText's default of true.
	 */
	@Override  
    protected boolean getDefaultEditable() {  
        // 设定为不可编辑  
        return false;  
    } 
}
