package com.lanleto.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanleto.R;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The paged list bases (LoadListPageActivity, LoadListView) through a minimal list screen and list, against a
 * SOAP method that pages five records.
 */
@RunWith(RobolectricTestRunner.class)
public class PagedListTest {

    /** A list screen as the app's own are built on the base: it names the method, the first page and the next. */
    public static class PagedList extends LoadListPageActivity {
        @Override
        public void initViews() {
            urlIndex = R.string.u_tlcustrelinfocondiqry_method_name;
            paraMap.put("pagesize", "2");
            paraMap.put("curpageno", "1");
            adapter = new BaseAdapter() {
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
                    return row(PagedList.this, datalist.get(position).get("name"));
                }
            };
            loadNextPage();
        }

        @Override
        public void beforeLoad() {
            paraMap.put("curpageno", String.valueOf(++pageNo));
        }
    }

    private static final String[] RECORDS = {"甲", "乙", "丙", "丁", "戊"};
    private SoapResponder server;

    /** Answers with the page of RECORDS that the request's curpageno and pagesize ask for. */
    private void startServer() throws Exception {
        server = new SoapResponder(RuntimeEnvironment.getApplication(), request -> {
            int page = Integer.parseInt(SoapResponder.field(request, "curpageno"));
            int size = Integer.parseInt(SoapResponder.field(request, "pagesize"));
            StringBuilder result = new StringBuilder("<response><errorcode>0</errorcode><rcdcount>")
                    .append(RECORDS.length).append("</rcdcount><datalist>");
            for (int i = (page - 1) * size; i < Math.min(page * size, RECORDS.length); i++) {
                result.append("<record><name>").append(RECORDS[i]).append("</name></record>");
            }
            return result.append("</datalist></response>").toString();
        });
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The list scrolled so that rows 0..visible-1 show, then coming to rest, as the ListView reports it. */
    private static void scrollToBottom(AbsListView.OnScrollListener listener, AbsListView list, int visible) {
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
        startServer();
        PagedList activity = Robolectric.buildActivity(PagedList.class).setup().get();
        waitFor(() -> activity.listView.getAdapter() != null);

        // first page, with the loading footer under it
        assertEquals(2, activity.adapter.getCount());
        assertEquals(5, activity.itemCount);
        assertEquals(1, activity.listView.getFooterViewsCount());
        assertEquals(View.GONE, activity.findViewById(R.id.centerloading).getVisibility());

        // at the bottom the next page is appended, until all five are there
        scrollToBottom(activity, activity.listView, 3);
        waitFor(() -> activity.adapter.getCount() == 4);
        assertEquals("丁", activity.datalist.get(3).get("name"));
        scrollToBottom(activity, activity.listView, 5);
        waitFor(() -> activity.adapter.getCount() == 5);
        assertEquals(3, activity.pageNo);

        // all shown: the footer goes and no further page is asked for
        scrollToBottom(activity, activity.listView, 6);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.listView.getFooterViewsCount());
        assertEquals(3, activity.pageNo);

        // refresh from the first page
        activity.pageNo = 1;
        activity.paraMap.put("curpageno", "1");
        activity.loadNextPage();
        waitFor(() -> activity.listView.getFooterViewsCount() == 1);
        assertEquals(2, activity.adapter.getCount());
        assertEquals("甲", activity.datalist.get(0).get("name"));
        assertEquals(1, activity.listView.getFooterViewsCount());
    }

    @Test
    public void listViewPagesAtTheBottomUntilNoMoreAndResets() throws Exception {
        startServer();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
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
                return row(host, datalist.get(position).get("name"));
            }
        };
        host.setContentView(list);
        list.soapActionId = R.string.u_tlcustrelinfocondiqry_method_name;
        list.setPagesize(2);
        list.setBaseAdapter(adapter);
        list.setAdapter(adapter);

        for (int round = 0; round < 2; round++) { // the second round after a reset
            list.reset();
            assertEquals(0, adapter.getCount());
            list.paramMap.put("pagesize", "2");
            list.paramMap.put("curpageno", "1");
            list.loadNextPage();
            waitFor(() -> !list.canLoad);
            assertEquals(2, adapter.getCount());
            assertEquals(5, list.itemCount);
            assertEquals(1, list.getFooterViewsCount());

            scrollToBottom(list, list, 3);
            waitFor(() -> adapter.getCount() == 4);
            scrollToBottom(list, list, 5);
            waitFor(() -> adapter.getCount() == 5);
            assertEquals("戊", adapter.datalist.get(4).get("name"));
            scrollToBottom(list, list, 6);
            assertEquals(0, list.getFooterViewsCount());
            assertEquals(3, list.pageNo);
        }
    }
}
