/*
 * Keeps a static registry of named request settings (address, headers, params, timeouts) read from
 * asset files, and sends or builds requests through OkHttpUtils. ReadandRegsiter fills
 * configModelHashMap, SwitchConfig picks one entry into UsedNetModel, and each Get and "ByConf"
 * method reads that shared entry. If UsedNetModel is null, those methods throw
 * NullPointerException. PostString, Post and PostFile take a full url and use no stored settings.
 * Both init overloads install the client that every OkHttpUtils call goes through, with cookies
 * held only in memory.
 */
package com.ixrerex.lanrelor.bbnet;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFileBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.MemoryCookieStore;
import com.zhy.http.okhttp.https.HttpsUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import okhttp3.OkHttpClient;

public class BBNetConfig {

    /**
     * Keyed by configuration name; entries from later files replace earlier ones with the same
     * key, because ReadandRegsiter merges with putAll.
     */
    public static HashMap<String, BBNetConfigModel> configModelHashMap = new HashMap<String, BBNetConfigModel>();
    /**
     * Read by every address-based method; null until SwitchConfig is given a key present in the
     * map.
     */
    public static BBNetConfigModel UsedNetModel;

    public static void SwitchConfig(String key)
    {
        // An unknown key sets UsedNetModel to null, since HashMap.get returns null for missing
        // keys.
        UsedNetModel =configModelHashMap.get(key);
    }

    public GetBuilder Get()
    {
        return OkHttpUtils.get().url(UsedNetModel.getAddress());
    }

    public GetBuilder Get(String Action)
    {
        // The action is joined with a single "/", so address A and action "x" give "A/x".
        return OkHttpUtils.get().url(UsedNetModel.getAddress()+"/"+Action);
    }

    public void GetByConf(Callback callback)
    {

        // An empty action still appends "/", so the URL is the address plus a trailing slash,
        // unlike Get(), which uses the address alone.
        GetByConf("",callback);
    }
    public  void GetByConf( String Action,Callback callback)
    {
        // Headers and query params come from the active settings; build() turns the builder into a
        // RequestCall, and only that call carries the per-request timeouts before it is sent with
        // the callback.
        OkHttpUtils
                .get()
                .url(UsedNetModel.getAddress()+"/"+Action)
                //添加该次数据
                .headers(UsedNetModel.getHeader())
                //将数据以链式信息放入OkHttp中
                .params(UsedNetModel.getParams())
                .build()
                //设置连接超时时间：单位毫秒
                .connTimeOut(UsedNetModel.getConnTimeout())
                .readTimeOut(UsedNetModel.getReadTimeout())
                .writeTimeOut(UsedNetModel.getWriteTimeout())
                .execute(callback);
    }

    public PostStringBuilder PostString(String url,String JsonString)
    {

        // Returns an unsent builder; the caller adds headers and timeouts and then builds and
        // executes it.
        return OkHttpUtils
                .postString()
                .url(url)
                .content(JsonString);
    }

    public  void PostStringbyConf(String Action,String JsonString, Callback callback)
    {
        // The JSON text is the request body; headers come from the active settings, but its params
        // are not added here.
        OkHttpUtils
                .postString()
                .url(UsedNetModel.getAddress()+"/"+Action)
                .content(JsonString)
                //添加该次数据
                .headers(UsedNetModel.getHeader())
                .build()
                //设置连接超时时间：单位毫秒
                .connTimeOut(UsedNetModel.getConnTimeout())
                .readTimeOut(UsedNetModel.getReadTimeout())
                .writeTimeOut(UsedNetModel.getWriteTimeout())
                .execute(callback);
    }

    public  void PostStringbyConf(String JsonString, Callback callback)
    {
        PostStringbyConf("",JsonString,callback);
    }


    public PostFormBuilder Post(String url)
    {
        return OkHttpUtils.post().url(url);
    }

    public void PostbyConf(String Action,Callback callback)
    {

        // The stored params go in as form fields; the stored headers are not attached on this
        // path.
        OkHttpUtils
                .post()
                .url(UsedNetModel.getAddress()+"/"+Action)
                .params(UsedNetModel.getParams())
                .build()
                //设置连接超时时间：单位毫秒
                .connTimeOut(UsedNetModel.getConnTimeout())
                .writeTimeOut(UsedNetModel.getWriteTimeout())
                .readTimeOut(UsedNetModel.getReadTimeout())
                .execute(callback);
    }
    public void PostbyConf(Callback callback)
    {
        PostbyConf("",callback);
    }

    public PostFileBuilder PostFile(String url)
    {
        return OkHttpUtils.postFile().url(url);
    }


    public void PostFilebuConf(File file,  Callback callback)
    {
        // Posts to the bare address with no action appended; the file is the whole request body.
        OkHttpUtils
                .postFile()
                .url(UsedNetModel.getAddress())
                //需要提交的文件
                .headers(UsedNetModel.getHeader())
                .file(file)
                .build()
                //设置连接超时时间：单位毫秒
                .connTimeOut(UsedNetModel.getConnTimeout())
                .readTimeOut(UsedNetModel.getReadTimeout())
                .writeTimeOut(UsedNetModel.getWriteTimeout())
                .execute(callback);
    }

    public RequestCall PostFilebuConf(File file  )
    {
        // Same request as the callback overload, but returned unsent so the caller decides when
        // and how to execute it.
        return OkHttpUtils
                .postFile()
                .url(UsedNetModel.getAddress())
                //需要提交的文件
                .headers(UsedNetModel.getHeader())
                .file(file)
                .build()
                //设置连接超时时间：单位毫秒
                .connTimeOut(UsedNetModel.getConnTimeout())
                .readTimeOut(UsedNetModel.getReadTimeout())
                .writeTimeOut(UsedNetModel.getWriteTimeout());
    }



    /************************************************************

     设置配置当前网络所需要的参数值
     Address、Header、Params配置
     连接、读取、写入超时时间。
     Cookies作用域、Cookies存放方式
     *************************************************************/

    public   static  void  init(Context context)
    {
        //设置Cookie的范围和机制
        CookieJarImpl cookieJar = new CookieJarImpl(new MemoryCookieStore());
        //使用系统默认的证书校验
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cookieJar(cookieJar)
                .build();
        // Replaces the client shared by all later OkHttpUtils calls; cookies live in a
        // MemoryCookieStore and are lost when the process ends.
        OkHttpUtils.initClient(okHttpClient);
    }

    public   static  void  init(Context context,InputStream[] certificates, InputStream  bksFile, String password)
    {
        //设置Cookie的范围和机制
        CookieJarImpl cookieJar = new CookieJarImpl(new MemoryCookieStore());
        //设置额外的信任证书
        HttpsUtils.SSLParams sslParams =
                HttpsUtils.getSslSocketFactory(certificates, bksFile, password);
        // The SSL factory built from the given certificate streams, key store and password
        // replaces the default certificate check for this client.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
                .cookieJar(cookieJar)
                .build();

        OkHttpUtils.initClient(okHttpClient);
    }
    /*
    读取并注册配置文件
     */

    public  static  void  ReadandRegsiter(Context context)
    {
        // Only names at the root of assets are listed; on a listing error this is an empty array
        // and nothing is registered.
        String[]  filesnames=ReadNetConf(context);
        for (int  i=0;i<filesnames.length;i++)
        {
            // Only assets whose names end in "netconf" are parsed; each must hold a JSON object
            // mapping names to configuration models.
            if(filesnames[i].endsWith("netconf"))
            {
                InputStreamReader inputStreamReader = null;
                try {
                    inputStreamReader = new InputStreamReader(context.getResources().getAssets().open(filesnames[i]));
                    BufferedReader reader = new BufferedReader(inputStreamReader);
                    String line;
                    String result = "";
                    while ((line = reader.readLine()) != null) result += line;
                    HashMap<String, BBNetConfigModel> hashMap = new Gson()
                            .fromJson(result, new TypeToken<HashMap<String, BBNetConfigModel>>() {
                            }.getType());
                    // Merges into the shared registry rather than replacing it, so calling again
                    // adds to entries already loaded.
                    configModelHashMap.putAll(hashMap);
                } catch (UnsupportedEncodingException e) {
                    // Read errors are printed and the loop moves on to the next file.
                    e.printStackTrace();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    public static  String[]  ReadNetConf(Context context)
    {
        // Starts as an empty array so callers can loop over the result even when listing fails.
        String[] files={};
        try {
            files=context.getResources().getAssets().list("");
        } catch (IOException e) {

        }
        return files;
    }
}
