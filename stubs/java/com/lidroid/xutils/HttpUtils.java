// Stand-in for xUtils 2 (com.lidroid.xutils.HttpUtils): sends requests and downloads files over
// HttpURLConnection through HttpHandler, with the connect and read timeouts set here.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;

public class HttpUtils {

    private static final int DEFAULT_TIMEOUT = 15 * 1000;

    private final int connectTimeout;
    private int readTimeout = DEFAULT_TIMEOUT;

    public HttpUtils() {
        this(DEFAULT_TIMEOUT);
    }

    public HttpUtils(int connTimeout) {
        this.connectTimeout = connTimeout;
    }

    public void configSoTimeout(int timeout) {
        this.readTimeout = timeout;
    }

    /** Sends the params (url-encoded, or multipart when there are file parts); the result is the body text. */
    public void send(HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
        // Unlike xUtils, whose send takes any result type and returns the HttpHandler, this stub
        // gives only text and returns nothing.
        new HttpHandler<String>(method, url, params, null, false, false, connectTimeout, readTimeout, callBack);
    }

    public HttpHandler<File> download(String url, String target, RequestCallBack<File> callBack) {
        return download(url, target, null, callBack);
    }

    /** GETs url (its query included) into the file target; the params carry nothing for a GET. */
    public HttpHandler<File> download(String url, String target, RequestParams params, RequestCallBack<File> callBack) {
        return new HttpHandler<File>(HttpMethod.GET, url, params, target, false, false,
                connectTimeout, readTimeout, callBack);
    }

    /**
     * autoResume continues a partial file with a Range request; autoRename gives the finished file
     * the name from the response's Content-Disposition.
     */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
            RequestCallBack<File> callBack) {
        return new HttpHandler<File>(HttpMethod.GET, url, null, target, autoResume, autoRename,
                connectTimeout, readTimeout, callBack);
    }
}
