/*
 * Opens MsgNotifyMainAty with no server and checks its title, that the list holds 20 reminders,
 * and that the first shows the unread marker. Clicking the first row hides that marker and starts
 * MsgNotifyDetailAty. The detail screen is then built from the started intent and shows its own
 * title.
 */
package com.lanleto.app.notify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lanleto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MsgNotifyMainAtyTest {

	@Test
	public void tappingAReminderMarksItReadAndOpensIt() {
		MsgNotifyMainAty main = Robolectric.buildActivity(MsgNotifyMainAty.class).setup().get();
		ListView list = main.findViewById(R.id.list);
		assertEquals("消息提醒", main.title_bean.getText().toString());
		assertEquals(20, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.unread_icon).getVisibility());

		// The marker is checked afterwards on a newly built row view, so the read state must be
		// kept in the adapter's data, not only on the clicked view.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.unread_icon).getVisibility());
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(MsgNotifyDetailAty.class.getName(), opened.getComponent().getClassName());
		MsgNotifyDetailAty detail = Robolectric.buildActivity(MsgNotifyDetailAty.class, opened).setup().get();
		assertEquals("通知公告", detail.title_bean.getText().toString());
	}
}
