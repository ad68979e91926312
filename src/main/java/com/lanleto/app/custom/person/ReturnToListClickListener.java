/*
 * Dialog button handler that opens CustomListActivity and then finishes the add/edit activity,
 * whichever button index triggered it, so that screen leaves the back stack.
 */
package com.lanleto.app.custom.person;

import android.content.DialogInterface;
import android.content.Intent;

/****
 * 修改客户-点击返回客户列表事件监听
 *
 */
final class ReturnToListClickListener implements DialogInterface.OnClickListener {
    /***自定义顶级activity*/
    private CustomAddActivity activity;

    ReturnToListClickListener(CustomAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, CustomListActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
