/*
 * Summarises a list of status records sent from JavaScript into a count of successes and a text of
 * failures, and returns both through one callback. Each list element is cast to a JSONObject, so
 * any other element type throws before the callback runs.
 */
package com.lanrelor.westlake.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.List;

public class CommonModule extends WXModule {

    @JSMethod(uiThread = false)
    public void makeContent(List<Object> stringList, JSCallback callback){
        // A success is counted only when its PatientName is non-empty, so a success record with a
        // blank name is left out of the total.
        int successList = 0;
        StringBuilder failList = new StringBuilder();
        for (int i = 0;i<stringList.size();i++){
            JSONObject jsonObject;
            jsonObject = (JSONObject) stringList.get(i);
            // Status "0" or empty counts as success; any other status is a failure. A record
            // without a status key reaches the empty check and counts as success.
            if ("0".equals(jsonObject.get("status")) || TextUtils.isEmpty(jsonObject.getString("status"))){
                if (!TextUtils.isEmpty(jsonObject.getString("PatientName"))){
                    successList = successList + 1;
                }
            } else {
                if (!TextUtils.isEmpty(jsonObject.getString("PatientName")) || !TextUtils.isEmpty(jsonObject.getString("statusText"))){
                    // Example: PatientName "A" with statusText "timeout" appends "A：timeout;".
                    // Failure entries keep their input order.
                    failList.append(jsonObject.getString("PatientName")).append("：").append(jsonObject.getString("statusText")).append(";");
                }
            }
        }
        JSONObject entity = new JSONObject();
        // The count goes back as text wrapped in fixed words, not as a number.
        entity.put("successList", "共" + successList + "人");
        entity.put("failList", failList.toString());
        callback.invoke(entity);
    }
}
