/*
 * Opens WorkSignHomeAty with no server and checks its title and where its two rows lead: the
 * check-in row starts CheckWorkAc and the visit row starts VisitSignMainAc. getNextStartedActivity
 * takes each started intent off the shadow's queue, so the reads match the clicks in order.
 */
package com.lanleto.app.sign;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.sign.checkwork.CheckWorkAc;
import com.lanleto.app.sign.visit.VisitSignMainAc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WorkSignHomeAtyTest {

	@Test
	public void itsRowsOpenCheckInAndVisitSignIn() {
		WorkSignHomeAty activity = Robolectric.buildActivity(WorkSignHomeAty.class,
				new Intent(RuntimeEnvironment.getApplication(), WorkSignHomeAty.class)).setup().get();
		assertEquals(activity.getString(R.string.gongzuo_qiandao), ((TextView) activity.findViewById(R.id.title_bean)).getText().toString());
		activity.findViewById(R.id.chek_work_rl).performClick();
		assertEquals(CheckWorkAc.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.visit_rl).performClick();
		assertEquals(VisitSignMainAc.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
