/*
 * Receives SSOClient.login progress and its outcome, delivered as JSON strings.
 */
package com.lanleto.hgz.sso;

public interface SSOLoginCallBack {
	
	public void onStart();

	public void onLoading(long total, long current, boolean isUploading);

	public void onSuccess(String result);

	public void onFailure(String msg);
}
