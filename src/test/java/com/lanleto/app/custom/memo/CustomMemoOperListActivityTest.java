/*
 * Drives the memo screens under Robolectric against an in-process office server whose state the
 * tests seed and inspect. The first test adds twelve memos to that state and signs in as operator
 * 1003. It then checks the first page of ten and reports a scroll to the end so the rest load, and
 * deletes a memo through the long-press menu and its confirmation. The second test opens the memo
 * list with the see extra and checks row order and the hidden delete control. The third creates
 * photo files on the emulated card and deletes one through the photo pager.
 */
package com.lanleto.app.custom.memo;

import static com.lanleto.OfficeDesks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanleto.AppState;
import com.lanleto.OfficeDesks;
import com.lanleto.PagedScreens;
import com.lanleto.R;
import com.lanleto.app.custom.memo.paged.MemoPhotoDelCirclesActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import server.OfficeServer;
import server.OfficeState;

@RunWith(RobolectricTestRunner.class)
public class CustomMemoOperListActivityTest {
	/**
	 * Set once before any test runs; the tests put memos into it and check deletions against it.
	 */
	private static OfficeState state;

	@BeforeClass
	public static void startServer() throws Exception {
		// Started once for the whole class; the returned state object is the one the tests seed
		// and read.
		state = OfficeServer.start();
	}

	@AfterClass
	public static void stopServer() {
		// Stops the server once every test in the class has run.
		OfficeServer.stop();
	}

	/** 张伟's memos come ten a page; scrolling to the end brings the rest, and he deletes one from its long-press menu. */
	@Test
	public void pagesAnOperatorsMemosByTenAndDeletesOne() throws Exception {
		// Days 10 through 21 give twelve extra memos. For example, day 10 gets id 9210, content
		// for day 10 and time 20240110090000, and day 21 gets id 9221.
		for (int day = 10; day < 22; day++) {
			// A new map per memo, so the fields put below change the copy and leave memo 9001
			// itself as it was.
			Map<String, String> memo = new LinkedHashMap<>(state.memos.get("9001"));
			memo.put("memoid", "92" + day);
			memo.put("content", "第" + day + "天的随身拍");
			memo.put("occurdatetime", "202401" + day + "090000");
			state.memos.put(memo.get("memoid"), memo);
		}
		OfficeDesks.signIn("1003", "13800000003", "333333");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the photo helper needs the card
		CustomMemoOperListActivity activity = Robolectric.buildActivity(CustomMemoOperListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CustomMemoOperListActivity.class).putExtra("operid", "1003")).setup().get();
		// Waits until the activity has an adapter before reading the first page from it.
		await(() -> activity.adapter != null);
		ListView list = activity.findViewById(R.id.cmmemooperlist);
		// Only ten rows are present here, although the wait after the scroll expects thirteen in
		// all.
		assertEquals(10, activity.adapter.getCount());
		assertEquals("拜访赵敏，留下新品样本", ((TextView) activity.adapter.getView(0, null, list).findViewById(R.id.content)).getText().toString());

		// First visible 1 plus 10 visible makes 11, equal to the total of 11, so the end of the
		// list is reported as in view; the idle state that follows is the event that asks for the
		// next page.
		activity.onScroll(list, 1, 10, 11);
		activity.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Ten rows from the first page plus the three left over; row 12, the last one, holds the
		// day-10 copy, the earliest of the added timestamps.
		await(() -> activity.adapter.getCount() == 13);
		assertEquals("第10天的随身拍", ((TextView) activity.adapter.getView(12, null, list).findViewById(R.id.content)).getText().toString());

		// Long-presses row 0, the memo with id 9001, by calling the listener directly with a null
		// view; menu item 0 is chosen, then the positive button confirms.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The activity started after the delete is the sign that the request has finished; only
		// then are the server state and the intent's operid checked.
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertFalse(state.memos.containsKey("9001"));
		assertEquals("1003", shadowOf(activity).getNextStartedActivity().getStringExtra("operid"));
	}

	/** 陈静 looks at the others' memos (李秀英's and 张伟's, newest first), without deleting theirs. */
	@Test
	public void showsOthersMemosWithoutTheirDelete() throws Exception {
		OfficeDesks.signIn("1004", "13800000004", "444444");
		CustomMemoListActivity activity = PagedScreens.openLoaded(CustomMemoListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CustomMemoListActivity.class).putExtra("see", "true"), R.id.cmmemolist);
		ListView list = activity.findViewById(R.id.cmmemolist);
		android.view.View first = list.getAdapter().getView(0, null, list);
		assertEquals("李秀英", ((TextView) first.findViewById(R.id.operatorname)).getText().toString());
		// On another operator's row the delete option is hidden.
		assertEquals(android.view.View.GONE, first.findViewById(R.id.delopt).getVisibility());
		assertEquals("张伟", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.operatorname)).getText().toString());
	}

	/** The memo being written shows its photos; one is looked at and deleted, its thumbnail with it. */
	@Test
	public void deletesADraftsPhoto() throws Exception {
		// The card must be mounted before paths under the external storage directory are built and
		// files created there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Sets the same number that names the folder below.
		AppState.setCurrentTag("13800000003");
		File dir = new File(Environment.getExternalStorageDirectory(), "13800000003/upload");
		dir.mkdirs();
		File[] photos = new File[4];
		// Each loop builds a pair, a full image and its s_-prefixed thumbnail. For i=0 the pair is
		// index 0 and index 1, with name 20240310; for i=1 it is index 2 and index 3, with name
		// 20240311.
		for (int i = 0; i < 2; i++) {
			photos[2 * i] = new File(dir, "2024031" + i + ".jpg");
			photos[2 * i + 1] = new File(dir, "s_13800000003_2024031" + i + ".jpg");
			photos[2 * i].createNewFile();
			photos[2 * i + 1].createNewFile();
		}
		// The pager gets the two thumbnail paths joined by a comma and index 1, which points at
		// the second photo, the pair at index 2 and index 3.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemoPhotoDelCirclesActivity.class)
				.putExtra("index", "1").putExtra("filepath", photos[1].getPath() + "," + photos[3].getPath());
		MemoPhotoDelCirclesActivity activity = Robolectric.buildActivity(MemoPhotoDelCirclesActivity.class, intent).setup().get();
		// In this screen the title bar's add layout starts the delete. After its confirmation, the
		// main looper is drained so that posted work runs before the checks.
		activity.findViewById(R.id.title_add_layout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// Both files of the second photo are gone, the first thumbnail remains, and the pager is
		// left with one page.
		assertFalse(photos[2].exists());
		assertFalse(photos[3].exists());
		assertTrue(photos[1].exists());
		assertEquals(1, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
	}
}
