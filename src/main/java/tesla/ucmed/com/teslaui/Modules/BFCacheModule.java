/*
 * Gives Weex JavaScript a persistent key-value store backed by SharedPreferencesUtil, plus a call
 * that wipes stored preferences and caches. Each JS-facing method first rejects a null or empty
 * key or key list with an "error" reply. Otherwise it does the store operation and replies with a
 * result map. Replies are skipped when no callback is passed.
 */
package tesla.ucmed.com.teslaui.Modules;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixrerex.lanrelor.bbstorage.SharedPreferencesUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tesla.ucmed.com.teslaui.util.CacheDataManager;

public class BFCacheModule  extends WXModule {


    /**
     * Echoes the key and adds isContain from SharedPreferencesUtil.contain; uiThread false lets
     * Weex run these storage calls off the main thread.
     */
    @JSMethod(uiThread = false)
    public void contain(String key,JSCallback js){

        Map<String, Object> data =  new HashMap<>();

        if (TextUtils.isEmpty(key)){

            data.put("error","key is empty");

            if (js != null){
                js.invoke(data);
            }

        }else{
            data.put("key",key);
            data.put("isContain",SharedPreferencesUtil.contain(key));

            if (js != null){
                js.invoke(data);
            }
        }

    }

    @JSMethod(uiThread = false)
    public void getValue(String key,JSCallback js){

        Map<String, Object> data =  new HashMap<>();

        if (TextUtils.isEmpty(key)){

            data.put("error","key is empty");

            if (js != null){
                js.invoke(data);
            }

        }else{

            data.put("key",key);

            try {
                // The stored value is converted to text and parsed, so a stored string such as
                // {"a":1} reaches JS as an object with field a rather than as text.
                JSONObject object = JSON.parseObject(String.valueOf(SharedPreferencesUtil.get(key)));

                // A parsed object with no fields is returned as its stored text
                // instead of as an object, so {} reaches JS as a string.
                if (object.size() < 1){
                    data.put("val", String.valueOf(SharedPreferencesUtil.get(key)));
                }else {
                    data.put("val", object);
                }

            }catch (Exception e){

                // Text that is not a JSON object, such as abc, makes parsing throw, and the raw
                // stored value is returned unchanged instead.
                data.put("val",SharedPreferencesUtil.get(key));
            }

            if (js != null){
                js.invoke(data);
            }
        }
    }

    public String getString(String key) {

        Map<String, Object> data =  new HashMap<>();
        if (TextUtils.isEmpty(key)) {
            return "";
        } else {
            Object object = SharedPreferencesUtil.get(key);
            return object == null ? "" : object.toString();
        }
    }

    @JSMethod(uiThread = false)
    public void getValues(ArrayList<Object> keyList,JSCallback js){

        Map<String, Object> data =  new HashMap<>();

        if (keyList != null && keyList.size() != 0){

            for (Object object : keyList){
                // Each key's toString is both the lookup key and the reply key, so duplicate keys
                // collapse into one entry, and a missing value becomes "".
                Object obj = SharedPreferencesUtil.get(object.toString());

                if (obj == null){

                    data.put(object.toString(),"");
                }else {
                    data.put(object.toString(),obj);
                }
            }

            if (js != null){
                js.invoke(data);
            }

        }else{
            data.put("error","key is empty");

            if (js != null){
                js.invoke(data);
            }
        }
    }

    @JSMethod(uiThread = false)
    public void save(Object data,String key,JSCallback js){
        Log.d("TIMModule","KEY="+key+",data="+data.toString());
        Map<String, Object> _data =  new HashMap<>();

        if (TextUtils.isEmpty(key)){

            _data.put("error","key is empty");

            if (js != null){
                js.invoke(_data);
            }

        }else{

            // The reply is always success once put returns, so it does not report anything about
            // the write itself.
            SharedPreferencesUtil.put(key,data);

            _data.put("success","success");

            if (js != null){
                js.invoke(_data);
            }
        }
    }

    @JSMethod(uiThread = false)
    public void remove(String key,JSCallback js){

        Map<String, Object> data =  new HashMap<>();

        if (TextUtils.isEmpty(key)){

            data.put("error","key is empty");

            if (js != null){
                js.invoke(data);
            }

        }else{

            // The reply is success whether or not the key existed.
            SharedPreferencesUtil.remove(key);

            data.put("success","success");

            if (js != null){
                js.invoke(data);
            }
        }
    }

    @JSMethod
    public void clearCache(JSCallback callback) {

        // Shared preferences are cleared first, then the internal and external caches, all for
        // this Weex instance's context, and true is sent after all three return.
        CacheDataManager.cleanSharedPreference(mWXSDKInstance.getContext());

        CacheDataManager.cleanInternalCache(mWXSDKInstance.getContext());

        CacheDataManager.cleanExternalCache(mWXSDKInstance.getContext());

        if (callback != null){

            callback.invoke(true);
        }
    }
}
