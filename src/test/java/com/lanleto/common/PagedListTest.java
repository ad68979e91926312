package com.lanleto.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanleto.OfficeDesks;
import com.lanleto.R;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.OfficeServer;

/**
 * The paged list bases (LoadListPageActivity, LoadListView) through a minimal list screen and list, paging
 * through the five customers of 张伟 that the server stand-in holds (u_customqry_method_name).
 */
@RunWith(RobolectricTestRunner.class)
public class PagedListTest {

    /** A list screen as the app's own are built on the base: it names the method, the first page and the next. */
    public static class PagedList extends LoadListPageActivity {
        /**
         * With a page size of 2 over five customers, the pages hold 2, 2 and 1 rows.
         */
        @Override
        public void initViews() {
            urlIndex = R.string.u_customqry_method_name;
            paraMap.put("operid", "1003");
            paraMap.put("pagesize", "2");
            paraMap.put("curpageno", "1");
            adapter = new BaseAdapter() {
                public int getCount() {
                    // datalist is null until the first page arrives, so the count is 0 until then.
                    return datalist == null ? 0 : datalist.size();
                }

                public Object getItem(int position) {
                    return datalist.get(position);
                }

                public long getItemId(int position) {
                    return position;
                }

                public View getView(int position, View convertView, ViewGroup parent) {
                    return row(PagedList.this, datalist.get(position).get("customname"));
                }
            };
            // The first page is requested straight from initViews, with curpageno already set to
            // 1.
            loadNextPage();
        }

        @Override
        public void beforeLoad() {
            // The counter and the page sent to the server move together, so pageNo is always the
            // last page asked for; after three pages it is 3.
            paraMap.put("curpageno", String.valueOf(++pageNo));
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        OfficeServer.start();
    }

    @AfterClass
    public static void stopServer() {
        OfficeServer.stop();
    }

    @Before
    public void signIn() {
        OfficeDesks.signIn("1003", "13800000003", "333333"); // 张伟 signed in
    }

    /**
     * Polls for up to 200 × 25 ms = 5 s, running the main looper each time so that posted results
     * land.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Waits, without running the main looper, until the loading thread has posted what, then runs it: a
     * refresh replaces the list on that thread, so a layout pass in between would see the adapter change
     * without a notification.
     */
    private static void awaitMessage(Handler handler, int what) throws InterruptedException {
        for (int i = 0; i < 200 && !handler.hasMessages(what); i++) {
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list scrolled so that rows 0..visible-1 show, then coming to rest, as the ListView reports it. */
    private static void scrollToBottom(AbsListView.OnScrollListener listener, AbsListView list, int visible) {
        // Reporting first = 0 with the visible count equal to the total means the last row is on
        // screen, which is what triggers the next page.
        listener.onScroll(list, 0, visible, visible);
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static TextView row(Activity context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        return view;
    }

    @Test
    public void pagesAtTheBottomUntilNoMoreAndRefreshes() throws Exception {
        PagedList activity = Robolectric.buildActivity(PagedList.class).setup().get();
        waitFor(() -> activity.listView.getAdapter() != null);

        // first page, with the loading footer under it
        assertEquals(2, activity.adapter.getCount());
        // itemCount is the server's total (5), not the number of rows loaded so far (2).
        assertEquals(5, activity.itemCount);
        assertEquals(1, activity.listView.getFooterViewsCount());
        assertEquals(View.GONE, activity.findViewById(R.id.centerloading).getVisibility());

        // at the bottom the next page is appended, until all five are there
        scrollToBottom(activity, activity.listView, 3);
        waitFor(() -> activity.adapter.getCount() == 4);
        assertEquals("周强", activity.datalist.get(3).get("customname"));
        scrollToBottom(activity, activity.listView, 5);
        waitFor(() -> activity.adapter.getCount() == 5);
        assertEquals(3, activity.pageNo);

        // all shown: the footer goes and no further page is asked for
        scrollToBottom(activity, activity.listView, 6);
        // A plain idle is enough here, since no load is expected to start.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.listView.getFooterViewsCount());
        assertEquals(3, activity.pageNo);

        // refresh from the first page
        activity.pageNo = 1;
        activity.paraMap.put("curpageno", "1");
        activity.loadNextPage();
        // This uses awaitMessage rather than waitFor: a layout pass while the list is being
        // replaced would see the adapter change without a notification.
        awaitMessage(activity.scrollHandler, 0);
        assertEquals(2, activity.adapter.getCount());
        assertEquals("赵敏", activity.datalist.get(0).get("customname"));
        assertEquals(1, activity.listView.getFooterViewsCount());
    }

    @Test
    public void listViewPagesAtTheBottomUntilNoMoreAndResets() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The view-based base follows the same contract as the activity, but through paramMap.
        LoadListView list = new LoadListView(host) {
            @Override
            public void beforeLoad() {
                paramMap.put("curpageno", String.valueOf(++pageNo));
            }
        };
        LoadBaseAdapter adapter = new LoadBaseAdapter(host) {
            public int getCount() {
                return datalist == null ? 0 : datalist.size();
            }

            public Object getItem(int position) {
                return datalist.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                return row(host, datalist.get(position).get("customname"));
            }
        };
        host.setContentView(list);
        list.soapActionId = R.string.u_customqry_method_name;
        list.setPagesize(2);
        list.setBaseAdapter(adapter);
        list.setAdapter(adapter);

        // The parameters are set again each round, so the second round does not depend on what
        // reset keeps.
        for (int round = 0; round < 2; round++) { // the second round after a reset
            list.reset();
            // reset must empty the adapter before paging starts again.
            assertEquals(0, adapter.getCount());
            list.paramMap.put("operid", "1003");
            list.paramMap.put("pagesize", "2");
            list.paramMap.put("curpageno", "1");
            list.loadNextPage();
            awaitMessage(list.scrollHandler, 0);
            assertEquals(2, adapter.getCount());
            assertEquals(5, list.itemCount);
            assertEquals(1, list.getFooterViewsCount());

            scrollToBottom(list, list, 3);
            waitFor(() -> adapter.getCount() == 4);
            scrollToBottom(list, list, 5);
            waitFor(() -> adapter.getCount() == 5);
            assertEquals("吴芳", adapter.datalist.get(4).get("customname"));
            // The footer and pageNo are checked without waiting, because no further page is
            // requested.
            scrollToBottom(list, list, 6);
            assertEquals(0, list.getFooterViewsCount());
            assertEquals(3, list.pageNo);
        }
    }
}
