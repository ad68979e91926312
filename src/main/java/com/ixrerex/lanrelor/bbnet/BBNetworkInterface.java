/*
 * Contract for request builders: Get takes an action appended to a configured address, the others
 * take full URLs. BBNetConfig has matching methods but does not declare this interface.
 */
package com.ixrerex.lanrelor.bbnet;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFileBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

public interface BBNetworkInterface {

    public GetBuilder Get(String Action);

    public PostFormBuilder Post(String url);

    public PostStringBuilder PostString(String url,String JsonString);

    public PostFileBuilder PostFile(String url);


}
