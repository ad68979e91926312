// Stand-in for okhttputils' com.zhy.http.okhttp.builder.PostFileBuilder: the file posted as the
// body.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostFileBuilder extends OkHttpRequestBuilder<PostFileBuilder> {
    private File file;

    public PostFileBuilder file(File file) {
        this.file = file;
        return this;
    }

    @Override
    public RequestCall build() {
        return new RequestCall(request(url).post(RequestBody.create(MediaType.parse("application/octet-stream"), file)).build());
    }
}
