/*
 * Text watcher for QryOperAc's search box: after every edit it passes the box's current text to
 * QryOperAc.filterOptions.
 */
package com.lanleto.common;

import android.text.Editable;
import android.text.TextWatcher;

final class QryOperSearchWatcher implements TextWatcher {

    private QryOperAc qryOperAc;

    QryOperSearchWatcher(QryOperAc qryOperAc) {
        this.qryOperAc = qryOperAc;
    }

    /**
     * The before and during callbacks do nothing; filtering waits for afterTextChanged.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Reads the text from qryOperAc.searchEdit rather than the Editable, so this watcher must
        // be attached to that field.
        String str = qryOperAc.searchEdit.getText().toString();
        QryOperAc.filterOptions(qryOperAc, str);
    }
}
