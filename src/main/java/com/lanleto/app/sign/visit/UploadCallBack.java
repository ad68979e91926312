/*
 * Reacts to the sign upload response. A JSON body whose errorcode is "0" clears the upload folder,
 * closes the loading dialog, opens the sign list with flag 1 and finishes this screen.
 */
package com.lanleto.app.sign.visit;

import android.content.Intent;
import android.util.Log;

import com.lanleto.app.apply.leave.LeaveHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the sign upload response; failures close the loading dialog and show a toast.
 */
final class UploadCallBack
  extends RequestCallBack<String>
{
  private VisitSignAddAty activity;
  
  UploadCallBack(VisitSignAddAty activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onFailure(HttpException error, String msg)
  {
	  // msg is not used; only the stack trace and a fixed toast report the failure.
	  error.printStackTrace();
	  if ((this.activity.loadingDialog != null) && (this.activity.loadingDialog.isShowing())) {
		  this.activity.loadingDialog.cancel();
	  }
	  this.activity.showToast("上传失败,请稍候重试");
  }
  
  @Override
  public final void onSuccess(ResponseInfo<String> responseInfo)
  {
    if (LeaveHelper.isNotEmpty(responseInfo.result))
    {
    	Log.w("VisitSign", responseInfo.result);
      try
      {
        // A body that is not JSON, or one without an errorcode key, throws JSONException and lands
        // in the catch, which shows the same toast as a failed upload.
        if ("0".equals(new JSONObject(responseInfo.result).getString("errorcode")))
        {
          // The upload folder is cleared only on this path, so its files stay in place after any
          // other result.
          VisitSignAddAty.clearUploadDir(this.activity);
          if ((this.activity.loadingDialog != null) && (this.activity.loadingDialog.isShowing())) {
        	  this.activity.loadingDialog.cancel();
          }
          Intent intent = new Intent(this.activity, VisitSignListAty.class);
          intent.putExtra("flag", 1);
          this.activity.startActivity(intent);
          this.activity.finish();
          // Returning here skips the error toast below.
          return;
        }
        if ((this.activity.loadingDialog != null) && (this.activity.loadingDialog.isShowing())) {
        	this.activity.loadingDialog.cancel();
        }
        this.activity.showToast("上传失败,请稍候重试");
      }
      catch (JSONException e)
      {
        this.activity.showToast("上传失败,请稍候重试");
        e.printStackTrace();
        if ((this.activity.loadingDialog != null) && (this.activity.loadingDialog.isShowing())) {
        	this.activity.loadingDialog.cancel();
        }
      }
    }
  }
}
