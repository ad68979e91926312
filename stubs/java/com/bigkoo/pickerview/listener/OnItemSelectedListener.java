// Stands in for pickerview's com.bigkoo.pickerview.listener.OnItemSelectedListener.
package com.bigkoo.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
