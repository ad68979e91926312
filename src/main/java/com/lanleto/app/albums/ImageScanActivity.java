/*
 * Shows the phone's image buckets in a grid. Tapping a bucket opens ImageGridActivity with that
 * bucket's image list and every extra this activity was started with. onCreate sets up the title
 * bar, keeps the incoming extras in bundle and initialises the shared AlbumHelper. It then loads
 * data before building the view, because the adapter is built from dataList. A RESULT_OK from the
 * grid screen is passed up to this activity's caller and closes this screen; any other result
 * shows an error toast.
 */
package com.lanleto.app.albums;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.common.CommonActivity;
import com.lanleto.hgz.CustStatusBarSet;

import java.io.Serializable;
import java.util.List;

/**
 * 类说明 ：显示手机里的所有图片的列表
 */
@Instrumented
public class ImageScanActivity extends CommonActivity {
	// 显示手机里的所有图片的列表控件
	ImageBucketAdapter adapter;
	// 默认图片
	public static Bitmap bimap;
	// GridView 对象
	GridView gridView;
	// 获取图片的工具对象
	AlbumHelper helper;
	// Data
	List<ImageBucket> dataList;

	/**
	 * Extras of the starting intent, copied unchanged into the intent for the grid screen on every
	 * tap.
	 */
	Bundle bundle;

	public static final String EXTRA_IMAGE_LIST = "imagelist";//传值
	public static final int SELECT_IMAGE_ACTIVITY_REQUEST_CODE = 101;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.albums_image_bucket);
		CustStatusBarSet.setStatusBar(ImageScanActivity.this);//设置状态栏样式
		title_bean=(TextView) findViewById(R.id.title_bean);
		title_ok=(TextView) findViewById(R.id.title_ok);
		title_add=(ImageView) findViewById(R.id.title_add);
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.GONE);
		title_bean.setText(R.string.albums_title);

		bundle=this.getIntent().getExtras();

		helper = AlbumHelper.getHelper();
		// The helper is given the application context rather than this activity.
		helper.init(getApplicationContext());

		// initData must run before initView, because the adapter is built from dataList.
		initData();
		initView();
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	private void initData() {
	    dataList = helper.getImagesBucketList(false);
		bimap = BitmapFactoryInstrumentation.decodeResource(
				getResources(), 
				R.drawable.icon_addpic_unfocused);
		
	}

	/**
	 * 初始化展示控件
	 */
	private void initView() {
		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new ImageBucketAdapter(this,dataList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CrashTrail.getInstance().onItemClickEnter(view,position,this.getClass());
				Intent intent=new Intent(ImageScanActivity.this,ImageGridActivity.class);
				// position indexes dataList directly, because the adapter was built from the same
				// list in the same order. The cast only succeeds if the bucket's list is
				// Serializable at runtime; otherwise it throws ClassCastException.
				intent.putExtra(EXTRA_IMAGE_LIST,(Serializable)dataList.get(position).imageList);
				intent.putExtras(bundle);
				startActivityForResult(intent, SELECT_IMAGE_ACTIVITY_REQUEST_CODE);

			}
		});
	}

	//接收多图选择返回结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is forwarded. Every other code, including a cancel from the back button,
		// shows data_process_error and keeps this screen open.
		if(resultCode==RESULT_OK){
			setResult(resultCode);//返回给上级
			ImageScanActivity.this.finish();
		}else showToast(R.string.data_process_error);
	
	}
	
	
}
