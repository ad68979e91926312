package com.lanleto.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanleto.R;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The paged list base through a minimal list screen, against a SOAP method that pages five records. */
@RunWith(RobolectricTestRunner.class)
public class LoadListPageActivityTest {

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
                    TextView view = new TextView(PagedList.this);
                    view.setText(datalist.get(position).get("name"));
                    return view;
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
    private HttpServer server;

    /** Answers any method with the page of RECORDS that the request's curpageno and pagesize ask for. */
    private void startServer() throws Exception {
        int port = URI.create(RuntimeEnvironment.getApplication().getString(R.string.w_ip)).getPort();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                    .replace("&lt;", "<").replace("&gt;", ">");
            int page = Integer.parseInt(field(request, "curpageno"));
            int size = Integer.parseInt(field(request, "pagesize"));
            StringBuilder result = new StringBuilder("<response><errorcode>0</errorcode><rcdcount>")
                    .append(RECORDS.length).append("</rcdcount><datalist>");
            for (int i = (page - 1) * size; i < Math.min(page * size, RECORDS.length); i++) {
                result.append("<record><name>").append(RECORDS[i]).append("</name></record>");
            }
            result.append("</datalist></response>");
            byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap="
                    + "\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><qryResponse><qryResult>"
                    + result.toString().replace("<", "&lt;").replace(">", "&gt;")
                    + "</qryResult></qryResponse></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    private static String field(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(\\d+)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : "1";
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The list scrolled so that rows 0..visible-1 show, then coming to rest, as the ListView reports it. */
    private static void scrollToBottom(PagedList activity, int visible) {
        activity.onScroll(activity.listView, 0, visible, visible);
        activity.onScrollStateChanged(activity.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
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
        scrollToBottom(activity, 3);
        waitFor(() -> activity.adapter.getCount() == 4);
        assertEquals("丁", activity.datalist.get(3).get("name"));
        scrollToBottom(activity, 5);
        waitFor(() -> activity.adapter.getCount() == 5);
        assertEquals(3, activity.pageNo);

        // all shown: the footer goes and no further page is asked for
        scrollToBottom(activity, 6);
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
}
