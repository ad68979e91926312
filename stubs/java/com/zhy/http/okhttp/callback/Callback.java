// Stand-in for okhttputils' com.zhy.http.okhttp.callback.Callback: the answer is parsed on the
// calling thread, then onResponse or onError run on the main looper.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * No onBefore or onAfter, unlike the real Callback.
 */
public abstract class Callback<T> {

    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
