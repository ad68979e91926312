/*
 * Exposes HTTP upload, download, POST and GET requests, plus network-status queries, to Weex
 * JavaScript. Each request method reads "baseurl", "url", "param" and "headerfields" from a map
 * supplied by JavaScript. It sends the request either through OkHttpUtils or through a plain
 * OkHttpClient, then reports back through a response callback and an errorinfo callback; download
 * also reports progress. The private helpers turn the JavaScript maps into string parameter maps,
 * multipart file maps and OkHttp headers. A static callback list is shared by every instance:
 * addNetStatusListener adds to it and NetStatusNotify pushes a status value to each entry.
 */
package tesla.ucmed.com.teslaui.Modules;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;

import tesla.ucmed.com.teslaui.Modules.network.NetUtil;
import tesla.ucmed.com.teslaui.util.JsonUtil;

public class BFWXNetworkModule extends WXModule {
    /**
     * Static, so listeners registered through any module instance are held here together. The list
     * only grows through addNetStatusListener, and entries leave it only when NetStatusNotify
     * finds them null.
     */
    public static ArrayList<JSCallback> NetStatusLis = new ArrayList<>();
    /**
     * Sends a multipart POST to baseurl+url carrying the form fields, headers and the files listed
     * in file. An empty baseurl returns without invoking any callback. Only a 200 answer whose
     * body parses as a JSON object reaches response; every other outcome goes to errorinfo.
     */
    @JSMethod(uiThread = false)
    public void upload(Map param,List<Map> file,final JSCallback pro,final JSCallback response,final JSCallback errorinfo){
        if(TextUtils.isEmpty(param.get("baseurl").toString())){
            return;
        }
        String baseurl = param.get("baseurl").toString();
        String url = param.get("url").toString();
        Map<String,Object> params = (Map)param.get("param");
        Map<String,Object> headerfields = (Map) param.get("headerfields");
        // Every file part shares one field name: the "name" of the first file entry, or "files"
        // when the list is empty.
        String filename = "files";
        if(file.size()>0)
            filename = file.get(0).get("name").toString();
        OkHttpUtils.post()
                .url(baseurl+url)
                .headers(paramsTo(headerfields))
                .params(paramsTo(params))
                .files(filename,FileHashMap(file))
                .build()
                .execute(new Callback<Object>() {
                    @Override
                    public Object parseNetworkResponse(Response resp, int id) throws Exception {
                        Map<String,Object> map=new HashMap<String,Object>();
                        map.put("responsecode",resp.code());
                        map.put("response",resp.body().string());
                        return map;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Map<String,Object> resp = new HashMap<String,Object>();
                        // When the exception text contains this marker, everything after its last
                        // colon becomes responsecode. For example, text ending ": 404" yields "
                        // 404" as a string, leading space included, rather than an integer.
                        if(e.toString().contains("reponse's code is")) {
                            String s[] = e.toString().split(":");
                            resp.put("responsecode", s[s.length - 1]);
                            errorinfo.invoke(resp);
                        }
                        else{
                            resp.put("Message", e.getMessage());
                            resp.put("LocalizedMessage", e.getLocalizedMessage());
                            resp.put("errorstr", e.toString());
                            errorinfo.invoke(resp);
                        }
                    }

                    @Override
                    public void onResponse(Object result, int id) {
                        // Only exactly 200 counts as success; any other code, 2xx included, passes
                        // the whole map to errorinfo. A body that fails to parse as a JSON object
                        // sends the exception itself to errorinfo.
                        if ((Integer) ((Map) result).get("responsecode") == 200) {
                            try {
                                Log.d("weex_net", (String) ((Map) result).get("response"));
                                response.invoke(JSON.parseObject((String) ((Map) result).get("response")));
                            } catch (Exception e) {
                                e.printStackTrace();
                                errorinfo.invoke(e);
                            }
                        }
                        else {
                            errorinfo.invoke(result);
                        }

                    }
                });
    }
    /**
     * Downloads baseurl+url into the app's internal files directory using GET or POST. On success
     * it passes the saved file's absolute path to response. Progress updates go to pro when pro is
     * given. "param" must be present, because its map is read and written before the request
     * starts.
     */
    @JSMethod(uiThread = false)
    public void download(Map param,final JSCallback pro,final JSCallback response,final JSCallback errorinfo){
        if(TextUtils.isEmpty(param.get("baseurl").toString())){
            return;
        }
        String baseurl = param.get("baseurl").toString();
        // url is optional here, unlike in the other request methods; when it is missing the
        // request goes to baseurl alone.
        String url = "";
        if(param.containsKey("url"))
        {
            url = param.get("url").toString();
        }
        Map<String,Object> params = (Map)param.get("param");
        Map<String,Object> headerfields = (Map) param.get("headerfields");
        if(!params.containsKey("filename"))
        {
            // Defaults the saved name to the text after the last "/" of url: "files/a/report.pdf"
            // gives "report.pdf". With no "/", lastIndexOf returns -1, so the whole url is used.
            // The value is written into the caller's param map, so it is also sent as a request
            // parameter.
            params.put("filename",url.substring(url.lastIndexOf("/") + 1));
        }
        String method = "get";
        if(!param.containsKey("method")){
            method = "get";
        }else{
            // Any method value other than "get" selects POST. The value is cast to String, so a
            // non-string value throws here.
            if(((String)param.get("method")).equals("get"))
                method = "get";
            else
                method = "post";
        }
        // Resolves filename against the files directory and refuses names that escape it, such as
        // "../x". In that case errorinfo receives false and no request is made.
        if(!isInsideDir(mWXSDKInstance.getContext().getFilesDir().getAbsolutePath(), "/" + params.get("filename").toString())){
            errorinfo.invoke(false);
            return;
        }
        if(method.equals("get")){
            OkHttpUtils.get()
                    .url(baseurl+url)
                    .headers(paramsTo(headerfields))
                    .params(paramsTo(params))
                    .build()
                    .execute(new FileCallBack(mWXSDKInstance.getContext().getFilesDir().getAbsolutePath(), "/" + params.get("filename").toString()) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            Map<String,Object> resp = new HashMap<String,Object>();
                            if(e.toString().contains("reponse's code is")) {
                                String s[] = e.toString().split(":");
                                resp.put("responsecode", s[s.length - 1]);
                                errorinfo.invoke(resp);
                            }
                            else{
                                resp.put("Message", e.getMessage());
                                resp.put("LocalizedMessage", e.getLocalizedMessage());
                                resp.put("errorstr", e.toString());
                                errorinfo.invoke(resp);
                            }
                        }

                        @Override
                        public void onResponse(File file, int id) {
                            // The downloaded file is checked on disk before its path is reported;
                            // if it is absent, errorinfo receives false.
                            if(!file.exists())
                                errorinfo.invoke(false);
                            else
                                response.invoke(file.getAbsolutePath());
                        }

                        @Override
                        public void inProgress(float progress, long total, int id) {
                            // A null pro simply skips progress reporting. invokeAndKeepAlive keeps
                            // the JavaScript callback usable for the repeated progress events that
                            // follow.
                            if (pro == null) {

                            } else {
                                Map<String, Object> resp = new HashMap<String, Object>();
                                resp.put("progress", progress);
                                resp.put("total", total);
                                pro.invokeAndKeepAlive(resp);
                            }
                        }
                    });
        }
        else {
            // The POST branch mirrors the GET branch exactly; only the builder differs. Any change
            // to one callback set likely belongs in the other as well.
            OkHttpUtils.post()
                    .url(baseurl+url)
                    .headers(paramsTo(headerfields))
                    .params(paramsTo(params))
                    .build()
                    .execute(new FileCallBack(mWXSDKInstance.getContext().getFilesDir().getAbsolutePath(), "/" + params.get("filename").toString()) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            Map<String,Object> resp = new HashMap<String,Object>();
                            if(e.toString().contains("reponse's code is")) {
                                String s[] = e.toString().split(":");
                                resp.put("responsecode", s[s.length - 1]);
                                errorinfo.invoke(resp);
                            }
                            else{
                                resp.put("Message", e.getMessage());
                                resp.put("LocalizedMessage", e.getLocalizedMessage());
                                resp.put("errorstr", e.toString());
                                errorinfo.invoke(resp);
                            }
                        }

                        @Override
                        public void onResponse(File file, int id) {
                            if(!file.exists())
                                errorinfo.invoke(false);
                            else
                                response.invoke(file.getAbsolutePath());
                        }

                        @Override
                        public void inProgress(float progress, long total, int id) {
                            if (pro == null) {

                            } else {
                                Map<String, Object> resp = new HashMap<String, Object>();
                                resp.put("progress", progress);
                                resp.put("total", total);
                                pro.invokeAndKeepAlive(resp);
                            }
                        }
                    });
        }
    }
    /**
     * Chooses among three encodings. A "file" list gives a multipart request with 30-second
     * timeouts. Otherwise a Content-Type header of exactly "application/json" sends a JSON body,
     * and anything else sends a URL-encoded form.
     */
    @JSMethod(uiThread = false)
    public void post(Map param,final JSCallback pro,final JSCallback response,final JSCallback errorinfo){
        if(TextUtils.isEmpty(param.get("baseurl").toString())){
            return;
        }
        String baseurl = param.get("baseurl").toString();
        String url = param.get("url").toString();
        Map<String,Object> params = (Map)param.get("param");
        Map<String,Object> headerfields = (Map) param.get("headerfields");
        // Any non-null "file" value, even an empty list, selects the multipart path.
        List file = (List) param.get("file");
        if(file!=null) {
            OkHttpUtils.post()
                    .url(baseurl + url)
                    .headers(paramsTo(headerfields))
                    .params(paramsTo(params))
                    .files("files", FileHashMap(file))
                    .build().connTimeOut(30 * 1000)
                    .readTimeOut(30 * 1000)
                    .writeTimeOut(30 * 1000)
                    .execute(new Callback<Object>() {
                        @Override
                        public Object parseNetworkResponse(Response resp, int id) throws Exception {
                            Map<String,Object> map=new HashMap<String,Object>();
                            map.put("responsecode",resp.code());
                            map.put("response",resp.body().string());
                            return map;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            Map<String,Object> resp = new HashMap<String,Object>();
                            if(e.toString().contains("reponse's code is")) {
                                String s[] = e.toString().split(":");
                                resp.put("responsecode", s[s.length - 1]);
                                errorinfo.invoke(resp);
                            }
                            else{
                                resp.put("Message", e.getMessage());
                                resp.put("LocalizedMessage", e.getLocalizedMessage());
                                resp.put("errorstr", e.toString());
                                errorinfo.invoke(resp);
                            }
                        }

                        @Override
                        public void onResponse(Object result, int id) {
                            if ((Integer) ((Map) result).get("responsecode") == 200) {
                                try {
                                    Log.d("weex_net", (String) ((Map) result).get("response"));
                                    // Unlike upload and get, a 200 body here is passed to response
                                    // as raw text, not parsed into a JSON object.
                                    response.invoke(((Map) result).get("response"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    errorinfo.invoke(e);
                                }
                            }
                            else {
                                errorinfo.invoke(result);
                            }
                        }
                    });
        }
        else{
            // The header value must match "application/json" exactly, so "application/json;
            // charset=utf-8" falls to the form path. A missing header becomes the string "null"
            // through String.valueOf and also takes the form path.
            if(headerfields != null && TextUtils.equals(String.valueOf(headerfields.get("Content-Type")),"application/json")) {
                postJsonAsynHttp(baseurl + url, headerfields, params, pro, response, errorinfo);
            }
            else{
                postFormAsynHttp(baseurl + url, headerfields, params, pro, response, errorinfo);
            }
        }

    }
    /**
     * Sends a GET with param as query parameters and 90-second timeouts. On a 200, a body that
     * fails JSON parsing sends the result map to errorinfo, where upload and post send the
     * exception instead.
     */
    @JSMethod(uiThread = false)
    public void get(Map param,final JSCallback pro,final JSCallback response,final JSCallback errorinfo){
        if(TextUtils.isEmpty(param.get("baseurl").toString())){
            return;
        }
        String baseurl = param.get("baseurl").toString();
        String url = param.get("url").toString();
        Map<String,Object> params = (Map)param.get("param");
        Map<String,Object> headerfields = (Map) param.get("headerfields");
        OkHttpUtils.get().url(baseurl+url)
                .params(paramsTo(params))
                .headers(paramsTo(headerfields))
                .build().connTimeOut(90 * 1000)
                .writeTimeOut(90 * 1000)
                .readTimeOut(90 * 1000)
                .execute(new Callback<Object>() {

                    @Override
                    public Object parseNetworkResponse(Response resp, int id) throws Exception {
                        Map<String,Object> map=new HashMap<String,Object>();
                        map.put("responsecode",resp.code());
                        map.put("response",resp.body().string());
                        return map;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Map<String,Object> resp = new HashMap<String,Object>();
                        if(e.toString().contains("reponse's code is")) {
                            String s[] = e.toString().split(":");
                            resp.put("responsecode", s[s.length - 1]);
                            errorinfo.invoke(resp);
                        }
                        else{
                            resp.put("Message", e.getMessage());
                            resp.put("LocalizedMessage", e.getLocalizedMessage());
                            resp.put("errorstr", e.toString());
                            errorinfo.invoke(resp);
                        }
                    }

                    @Override
                    public void onResponse(Object result, int id) {
                        if ((Integer) ((Map) result).get("responsecode") == 200) {
                            try {
                                Log.d("weex_net", (String) ((Map) result).get("response"));
                                response.invoke(JSON.parseObject((String) ((Map) result).get("response")));
                            } catch (Exception e) {
                                e.printStackTrace();
                                errorinfo.invoke(result);
                            }
                        }
                        else {
                            errorinfo.invoke(result);
                        }
                    }
                });
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the comparison. Requiring
     * base+separator as the prefix rejects the directory itself and siblings such as
     * "/data/filesX" when base is "/data/files". Any IOException counts as outside.
     */
    private boolean isInsideDir(String dir, String name) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(dir, name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A null map gives an empty map, so the OkHttpUtils builders always receive a value. Each
     * value goes through String.valueOf, so a null value becomes the text "null".
     */
    private HashMap<String,String> paramsTo(Map<String,Object> params) {
        HashMap<String,String> map = new HashMap<>();
        if(params!=null){
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                map.put(entry.getKey(),String.valueOf(entry.getValue()));
            }
        }
        return map;
    }
    /**
     * Keys each file by its list index followed by the last path segment; the entry
     * {path:"/sdcard/a/pic.jpg"} at index 1 gets "1pic.jpg". The prefix keeps files with the same
     * name apart. An entry that throws, for example one missing "path", ends the loop, and only
     * the files gathered before it are returned.
     */
    private HashMap<String,File> FileHashMap(List files)
    {
        HashMap<String,File> data=new HashMap<>();
        try {
            for(Object file:files) {
                String name[] = ((Map) file).get("path").toString().split("/");
                // indexOf finds the first equal entry, so two equal maps get the same key and the
                // later one replaces the earlier.
                String filename = files.indexOf(file)+name[name.length - 1];
                File filep = new File(((Map) file).get("path").toString());
                data.put(filename,filep);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return data;
    }
    /**
     * Serialises json with JsonUtil.Map2JsonStr and posts it asynchronously on a new client with
     * 90-second timeouts. If serialisation throws JSONException, the method returns without
     * invoking any callback.
     */
    private void postJsonAsynHttp(String url, Map<String,Object> headerfields, Map<String,Object> json, final JSCallback progress, final JSCallback response ,final JSCallback errorinfo){
        MediaType JSONtype= MediaType.parse("application/json; charset=utf-8");
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(90, TimeUnit.SECONDS)
                .readTimeout(90, TimeUnit.SECONDS)
                .writeTimeout(90, TimeUnit.SECONDS)
                .build();
        RequestBody body;
        try {
            body = RequestBody.create(JSONtype,JsonUtil.Map2JsonStr(json));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        Request.Builder requestbuilder = new Request.Builder()
                .url(url)
                .headers(SetHeaders(headerfields))
                .post(body);
        Call call = mOkHttpClient.newCall(requestbuilder.build());
        // enqueue returns at once; OkHttp runs onFailure or onResponse later on its own dispatcher
        // thread.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException exceptione) {
                Map<String,Object> resp = new HashMap<String,Object>();
                if(exceptione.toString().contains("reponse's code is")) {
                    String s[] = exceptione.toString().split(":");
                    resp.put("responsecode", s[s.length - 1]);
                    errorinfo.invoke(resp);
                }
                else{
                    resp.put("Message", exceptione.getMessage());
                    resp.put("LocalizedMessage", exceptione.getLocalizedMessage());
                    resp.put("errorstr", exceptione.toString());
                    errorinfo.invoke(resp);
                }
            }
            @Override
            public void onResponse(Call call, Response response1){
                int code =  response1.code();
                String resString;
                Map<String,Object> resp = new HashMap<String,Object>();
                if(code == 200)
                {
                    try {
                        resString = response1.body().string();
                        Log.d("weex_net",resString);
                        // As in get, a 200 body must be a JSON object; otherwise the exception
                        // goes to errorinfo. A non-200 answer reports only the integer code.
                        response.invoke(JSON.parseObject(resString));
                    } catch (Exception e) {
                        e.printStackTrace();
                        errorinfo.invoke(e);
                    }
                }
                else
                {
                    resp.put("responsecode", code);
                    errorinfo.invoke(resp);
                }
            }
        });
    }
    /**
     * Posts params as a URL-encoded form and waits for the answer, because call.execute blocks the
     * calling thread. That is workable only because post runs off the UI thread (uiThread =
     * false).
     */
    private void postFormAsynHttp(String url, Map<String,Object> headerfields, Map<String,Object> params,final JSCallback progress, final JSCallback response ,final JSCallback errorinfo){
        OkHttpClient mOkHttpClient=new OkHttpClient.Builder()
                .connectTimeout(90, TimeUnit.SECONDS)
                .writeTimeout(90, TimeUnit.SECONDS)
                .readTimeout(90, TimeUnit.SECONDS)
                .build();
        FormBody.Builder body = new FormBody.Builder();
        if(params!=null){
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                body.add(entry.getKey(),String.valueOf(entry.getValue()));
            }
        }
        Request.Builder requestbuilder = new Request.Builder()
                .url(url)
                .headers(SetHeaders(headerfields))
                .post(body.build());
        Call call = mOkHttpClient.newCall(requestbuilder.build());
        try {
            Response response1 = call.execute();
            // A non-200 answer reports both the integer code and the body text, under "Message".
            if (response1.code() != 200) {
                Map<String,Object> resp = new HashMap<String,Object>();
                resp.put("responsecode", response1.code());
                resp.put("Message", response1.body().string());
                errorinfo.invoke(resp);
            } else {
                response.invoke(JSON.parseObject(response1.body().string()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Map<String,Object> resp = new HashMap<String,Object>();
            resp.put("Message", e.getMessage());
            resp.put("LocalizedMessage", e.getLocalizedMessage());
            resp.put("errorstr", e.toString());
            errorinfo.invoke(resp);
        }
    }
    /**
     * Copies every entry into OkHttp headers with String.valueOf, so a null value is sent as
     * "null". OkHttp's Headers.Builder.add throws IllegalArgumentException for an empty name or
     * for characters not allowed in headers.
     */
    public Headers SetHeaders(Map<String, Object> headersParams){
        Headers.Builder headersbuilder = new Headers.Builder();
        if(headersParams != null) {
            Iterator<String> iterator = headersParams.keySet().iterator();
            String key = "";
            while (iterator.hasNext()) {
                key = iterator.next().toString();
                headersbuilder.add(key, String.valueOf(headersParams.get(key)));
            }
        }
        return headersbuilder.build();
    }

    protected String appendParams(String url, Map<String, Object> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }

        Uri.Builder builder = Uri.parse(url).buildUpon();
        Set<String> keys = params.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            builder.appendQueryParameter(key, String.valueOf(params.get(key)));
        }
        return builder.build().toString();
    }
    /**
     * On API 23 and above, the active network's capabilities decide the result; on older versions
     * NetUtil.getNetWorkState answers directly.
     */
    @JSMethod
    public void getNetStatus(JSCallback jsCallback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityManager mConnectivityManager;
            mConnectivityManager = (ConnectivityManager) mWXSDKInstance.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkCapabilities networkCapabilities = mConnectivityManager.getNetworkCapabilities(mConnectivityManager.getActiveNetwork());

            // getNetworkCapabilities returns null when there is no active network, and that case
            // falls through to NETWORK_NONE.
            if (networkCapabilities != null) {
                Log.d("Avalible","NetworkCapalbilities:"+networkCapabilities.toString());

                // NET_CAPABILITY_VALIDATED means the system has confirmed internet access on this
                // network, not merely that a link exists.
                if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    //有网并且可用·
                    jsCallback.invoke(NetUtil.getNetWorkState(mWXSDKInstance.getContext()));
                    return;
                }

            }
            //无网可用
            jsCallback.invoke(NetUtil.NETWORK_NONE);
            return;
        }else {
            jsCallback.invoke(NetUtil.getNetWorkState(mWXSDKInstance.getContext()));
        }
    }
    /**
     * Appends with no duplicate check, so a callback added twice is notified twice for each
     * status. The callback is never removed here.
     */
    @JSMethod
    public  void addNetStatusListener(JSCallback jsCallback)
    {
        NetStatusLis.add(jsCallback);

    };
    /**
     * Walks the list with an explicit Iterator so that it.remove can drop null entries during the
     * pass without a ConcurrentModificationException. invokeAndKeepAlive lets each listener
     * receive later statuses too.
     */
    static public void NetStatusNotify(int NetStatus)
    {
        Iterator<JSCallback> it = NetStatusLis.iterator();
        while (it.hasNext()) {
            JSCallback temp = it.next();
            if(temp==null)
            {
               it.remove();
            }
            else
            {
                temp.invokeAndKeepAlive(NetStatus);
            }
        }
    }

}
