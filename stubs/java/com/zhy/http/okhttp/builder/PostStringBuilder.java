// Stand-in for okhttputils' com.zhy.http.okhttp.builder.PostStringBuilder: the content posted as
// the body, text/plain as in the real library.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private String content;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    @Override
    public RequestCall build() {
        return new RequestCall(request(url).post(RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), content)).build());
    }
}
