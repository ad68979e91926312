/*
 * Lets the user pick photos from device albums and hands the picks back to the caller as
 * comma-joined strings. onCreate sets up the title bar. It then calls loadAlbums, which fetches
 * albums through AlbumLoader, clears every selection and lowers the pick limit by the caller's
 * "count" extra. initGridView then shows the chosen album's images in the grid. The album button
 * opens a popup list whose item clicks go to PickPhotosItemClickListener, and the confirm button
 * gathers images whose selectedCount is above 0 into the result intent.
 */
package com.lanleto.app.circle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.hgz.CustStatusBarSet;
import com.lanleto.utils.AlbumInfo;
import com.lanleto.utils.AlbumLoader;
import com.lanleto.utils.ImageInfo2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for the back area, the confirm button and the album selector, and
 * onClick tells them apart by view id.
 */
@Instrumented
public class CirclePickPhotosActivity extends Activity implements
		android.view.View.OnClickListener{
	private TextView titleText;// title 标题栏
	private RelativeLayout titleRightLayout;// title 标题栏右边的图片和文字
	private RelativeLayout titleLeftLayout;// title 标题栏左边的图片
	public TextView okButton;// 标题栏确定按钮
	GridView photoGrid;// 照片控件対象
	private ListView albumListView;
	PopupWindow albumPopup;// 相册选择弹出窗口
	private AlbumLoader albumLoader;// 图片读取对象
	public List<AlbumInfo> albums;// 所有相册的集合
	int selectedAlbumIndex = 0;// 默认当前选定相册索引
	/**
	 * Lowered in loadAlbums by the caller's "count" extra; for example, count "2" leaves 4.
	 */
	public int maxSelectable = 6;// 最多选择图片数量（默认为6）
	PhotoGridAdapter photoAdapter;// 主界面相册中显示的图片列表适配器
	private AlbumListAdapter albumAdapter;// 相册列表适配器
	/**
	 * A new map is made for each picked image on confirm, so each entry in selectedImages keeps
	 * its own values.
	 */
	private Map<String, String> currentImage = new HashMap<String, String>();// 图片数据缓存对象
	/**
	 * Keyed by the image's selectedCount as a string, for example "1" for the first pick.
	 */
	private HashMap<String, Map<String, String>> selectedImages = new HashMap<String, Map<String, String>>();// 创建保持所有选中图片对象
	/**
	 * These buffers are created in loadAlbums, which must run before the confirm branch of onClick
	 * appends to them.
	 */
	private StringBuffer imagePaths;// 创建图片大图地址缓存字符集合
	private StringBuffer thumbnailPaths;// 创建图片小图地址缓存字符集合
	private StringBuffer imageIds;// 图片ID缓存集合

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(this.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_photos);
		CustStatusBarSet.setStatusBar(this);
		// The loader gets this activity and its content resolver before getAlbums is called in
		// loadAlbums.
		albumLoader = new AlbumLoader();
		/**
		 * 初始化相册加载对象
		 * **/
		if (albumLoader.activity == null) {
			albumLoader.activity = this;
			albumLoader.contentResolver = getContentResolver();
		}
		albums = new ArrayList<AlbumInfo>();
		titleText = (TextView) this.findViewById(R.id.title_text);
		titleText.setVisibility(TextView.VISIBLE);
		titleText.setText("选择照片");
		titleRightLayout = (RelativeLayout) this.findViewById(R.id.title_right);
		titleRightLayout.setVisibility(View.GONE);
		titleLeftLayout = (RelativeLayout) this.findViewById(R.id.title_left);
		titleLeftLayout.setVisibility(View.VISIBLE);
		okButton = (TextView) this.findViewById(R.id.title_ok);
		okButton.setText("完成");
		okButton.setVisibility(View.VISIBLE);
		okButton.setBackgroundResource(R.drawable.layout_answer_unselected);
		this.findViewById(R.id.title_add);
		titleLeftLayout.setOnClickListener(this);
		okButton.setOnClickListener(this);
		/**
		 * 初始化相册和图片数据，并加载到内容中
		 */
		loadAlbums();
		// Runs after loadAlbums because it reads albums and selectedAlbumIndex, which loadAlbums
		// fills and marks.
		initGridView();
		ActivityInfo.endTraceActivity(this.getClass().getName());
	}

	/**
	 * 加载用户可浏览的相册和图片集合，并重置所有图片的选中状态
	 * **/
	private void loadAlbums() {
		imagePaths = new StringBuffer();
		thumbnailPaths = new StringBuffer();
		imageIds = new StringBuffer();
		/* 调用加载方法，获取当前应用程序下可浏览的用户相册数据 */
		albums = albumLoader.getAlbums();
		Intent intent = getIntent();
		// The count arrives as a string, so Integer.parseInt throws NumberFormatException if it is
		// not numeric.
		String count = intent.getStringExtra("count");
		if (count != null) {
			maxSelectable = maxSelectable - Integer.parseInt(count);
		}
		/* 判断获取当前相册是否有效 */
		if (albums != null && albums.size() > 0) {
			int size = albums.size();
			// Every album and image is reset to unselected before display, so a selectedCount of 0
			// means "not picked" and only values above 0 are returned on confirm.
			for (int i = 0; i < size; i++) {
				albums.get(i).selected = false;
				List<ImageInfo2> images = albums.get(i).images;
				for (int j = 0; j < images.size(); j++) {
					albums.get(i).images.get(j).selectedCount = 0;
					ImageInfo2 image = images.get(j);
				}
			}
			// Marks the first album as selected, which matches the default selectedAlbumIndex of
			// 0.
			albums.get(0).selected = true;
		}
	}
	/**
	 * 初始化主页面中的gridview控件
	 * **/
	private void initGridView(){
	    this.findViewById(R.id.gridviewLayout);
		photoGrid = (GridView) this
				.findViewById(R.id.gridview);
		photoGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		albumSelectButton = (Button) this
				.findViewById(R.id.pick_photo_album_select_btn);
		if (albums != null && albums.size() > 0) {
			List<ImageInfo2> srcs = new ArrayList<ImageInfo2>();
			if (albums.get(selectedAlbumIndex).images != null && albums.get(selectedAlbumIndex).images.size()>0) {
				// Copies the images in reverse, so the loader's last image shows first; for
				// example, a loader order of a, b, c displays c, b, a.
				for(int i=albums.get(selectedAlbumIndex).images.size()-1;i>=0;i--){
					srcs.add(albums.get(selectedAlbumIndex).images.get(i));
				}
				photoAdapter = new PhotoGridAdapter(CirclePickPhotosActivity.this,
						srcs);
			}else{
			// When the image list is null or empty, the adapter receives it as is, with no copy.
			photoAdapter = new PhotoGridAdapter(CirclePickPhotosActivity.this,
						albums.get(selectedAlbumIndex).images);
			}
			photoGrid.setAdapter(photoAdapter);// 给gridview添加适配器
			albumSelectButton.setText(albums.get(selectedAlbumIndex).name);
			albumSelectButton
					.setOnClickListener(CirclePickPhotosActivity.this);
		} else {
			// With no albums, the grid gets no adapter and the album button gets no listener, so
			// the popup cannot be opened.
			Toast.makeText(CirclePickPhotosActivity.this, "相册中还没有图片",
					Toast.LENGTH_SHORT).show();

		}
		
	}

	Button albumSelectButton;// 相册选择按钮

	@Override
	protected void onDestroy() {
		// Resets the shared memory cache: the limit becomes a sixth of the maximum heap (a 256 MB
		// heap gives about 42.7 MB), then the entries are cleared and the tracked size is zeroed.
		AppState.getInstance().memoryCache.limit = Runtime.getRuntime()
				.maxMemory() / 6;
		AppState.getInstance().memoryCache.clear();
		AppState.getInstance().memoryCache.currentSize = 0;
		System.gc();
		albums = null;
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.pick_photo_album_select_btn:
			View view = ((LayoutInflater) super
					.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.pick_photos_ablum, null, false);
			// Created at zero size and then resized: the width matches the parent and the height
			// wraps its content, unless there are more than four albums.
			albumPopup = new PopupWindow(view, 0, 0, true);
			albumPopup.setWidth(LayoutParams.MATCH_PARENT);
			albumPopup.setHeight(LayoutParams.WRAP_CONTENT);
			albumPopup.setAnimationStyle(R.style.popwin_anim_bottom_style);
			albumPopup.setOutsideTouchable(true);
			albumPopup.setFocusable(true);
			albumPopup.setBackgroundDrawable(this.getResources().getDrawable(
					R.drawable.nonecolor));
			albumListView = (ListView) view.findViewById(R.id.pick_photo_listview);
			albumAdapter = new AlbumListAdapter(this, albums);
			if(albums.size()>4){
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				int screenHeight = dm.heightPixels;
				// With more than four albums, the height is capped at three quarters of the
				// screen; for example, 1920 px gives 1440 px.
				albumPopup.setHeight(screenHeight*3/4);
			}
			albumListView.setAdapter(albumAdapter);
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			// Shown at the bottom of the window and raised 45 dp, which DateFormatUtil.dpToPx
			// converts to pixels.
			albumPopup.showAtLocation(v, Gravity.BOTTOM, 0, DateFormatUtil.dpToPx(this, 45.0F));
			albumPopup.update();
			albumListView.setOnItemClickListener(new PickPhotosItemClickListener(this));
			break;
		case R.id.title_left:
			this.finish();
			break;
		case R.id.title_ok:// 点击确定按钮
			Intent intent = getIntent();
			Bundle bundle = new Bundle();
			// Walks every image in every album, not just the one on display, so picks made in
			// other albums are kept.
			for (int i = 0; i < albums.size(); i++) {
				List<ImageInfo2> images = albums.get(i).images;
				for (int j = 0; j < images.size(); j++) {
					if (images.get(j).selectedCount > 0) {
						currentImage = new HashMap<String, String>();
						// Each value ends in a comma, so appending the values joins them; the
						// trailing comma is cut off further down.
						currentImage.put("imageId", images.get(j).id + ",");
						currentImage.put("thumbnailPath",
								images.get(j).thumbUrl + ",");
						currentImage.put("imagePath", images.get(j).filePath
								+ ",");
						selectedImages.put(images.get(j).selectedCount + "",
								currentImage);
					}
				}
			}
			// Selection order is rebuilt by walking slots 1 to 6 and keying the map by
			// selectedCount, so images come out in the order they were picked; a selectedCount
			// above 6 is not emitted, and two images sharing an index keep only the last one seen.
			for (int i = 1; i <= 6; i++) {
				if (selectedImages.containsKey(i + "")) {
					Map<String, String> image = selectedImages.get(i + "");
					imageIds.append(image.get("imageId"));
					thumbnailPaths.append(image.get("thumbnailPath"));
					imagePaths.append(image.get("imagePath"));
				}
			}
			String imagePathStr = "";
			String thumbPathStr = "";
			String imageIdStr = "";
			if (LeaveHelper.isNotEmpty(imagePaths.toString())) {
				// Drops the last character, which is the trailing comma; for example, "5,9,"
				// becomes "5,9".
				imagePathStr = imagePaths.toString().substring(0,
						imagePaths.toString().length() - 1);
			}
			if (LeaveHelper.isNotEmpty(thumbnailPaths.toString())) {
				thumbPathStr = thumbnailPaths.toString().substring(0,
						thumbnailPaths.toString().length() - 1);
			}
			if (LeaveHelper.isNotEmpty(imageIds.toString())) {
				imageIdStr = imageIds.toString().substring(0,
						imageIds.toString().length() - 1);
			}
			// The three extras are set only when both ids and paths are non-empty; otherwise the
			// bundle added below is empty.
			if (!LeaveHelper.isEmpty(imageIdStr)
					&& !LeaveHelper.isEmpty(imagePathStr)) {
				bundle.putString("imageIds", imageIdStr);
				bundle.putString("imageThumbPaths", thumbPathStr);
				bundle.putString("imagePaths", imagePathStr);
			}
			// The result intent is the incoming one, so the caller also gets back its original
			// extras, such as "count".
			intent.putExtras(bundle);
			// RESULT_OK is set even when nothing was picked, so the caller has to check whether
			// the extras are there.
			setResult(RESULT_OK, intent);// 设置那些数据回传给调用者
			finish();// 关闭当前页面
			break;
		}
	}
    @Override  
    public void finish(){  
        // Both the back area and the confirm path end here, so each one reports the finish to
        // ActivityInfo after the activity is closed.
        super.finish();  
        ActivityInfo.finishActivity(this.getClass().getName());  
    }  
    @Override  
    public void onPause() {   
        // The pause is reported before super.onPause, while onStop reports only after
        // super.onStop.
        ActivityInfo.pauseActivity(this.getClass().getName());  
        super.onPause();   
    }   
   
    @Override  
    public void onResume(){  
        // The resume is reported before super.onResume, and its trace is closed after it, so the
        // trace spans the framework call.
        ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());  
        super.onResume();  
        ActivityInfo.endResumeTrace(this.getClass().getName()); 
    }    
    @Override
	public void onStart() {
		// Uses the simple class name, where the other tracing calls pass the fully qualified name.
		ActivityInfo.onStartTrace(this.getClass().getSimpleName());
		super.onStart();
		ActivityInfo.endStartTrace(this.getClass().getSimpleName());
	}
    @Override  
    public void onStop() {  
        super.onStop();  
        ActivityInfo.stopActivity();  
    }
}
