/*
 * Receives login progress and the JSON-string results that HGZClient.login passes on.
 */
package com.lanleto.hgz;

public interface HGZLoginCallBack {
	public void onStart();

	public void onLoading(long total, long current, boolean isUploading);

	public void onSuccess(String bean);

	public void onFailure(String msg);
}
