/*
 * Shows one album's paths, passed in through the ImageScanActivity.EXTRA_IMAGE_LIST extra, as a
 * grid of thumbnails where taps toggle a selection kept in tap order. The title button shows the
 * selection count and, when pressed, merges the selection into the shared Bimp lists and decodes
 * thumbnails only for paths not yet decoded before finishing with RESULT_OK.
 */
package com.lanleto.app.albums;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.lanleto.R;
import com.lanleto.common.CommonActivity;
import com.lanleto.hgz.CustStatusBarSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明 ：一个相册里的图片网格，点击图片选中或取消，点完成后把选中的图片路径加入 Bimp.drr、
 * 缩略图加入 Bimp.bmp，返回 RESULT_OK
 */
public class ImageGridActivity extends CommonActivity {
	List<String> imageList;
	/**
	 * Paths in the order they were tapped; this order decides the order in which they are appended
	 * to Bimp.drr.
	 */
	final ArrayList<String> selected = new ArrayList<String>();
	GridView gridView;
	BaseAdapter adapter;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.albums_image_grid);
		CustStatusBarSet.setStatusBar(this);
		initTitle();
		title_add.setVisibility(View.GONE);
		title_bean.setText(R.string.albums_title);
		imageList = (List<String>) getIntent().getSerializableExtra(ImageScanActivity.EXTRA_IMAGE_LIST);
		// A missing extra gives an empty grid.
		if (imageList == null) {
			imageList = new ArrayList<String>();
		}
		updateOkText();
		title_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, getClass());
				finishWithSelection();
			}
		});
		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new GridAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CrashTrail.getInstance().onItemClickEnter(view, position, getClass());
				String path = imageList.get(position);
				// Toggles by path, so a second tap removes it, then refreshes the count and every
				// visible mark.
				if (selected.contains(path)) {
					selected.remove(path);
				} else {
					selected.add(path);
				}
				updateOkText();
				adapter.notifyDataSetChanged();
			}
		});
	}

	private void updateOkText() {
		title_ok.setVisibility(View.VISIBLE);
		title_ok.setText(getString(R.string.albums_finish) + "(" + selected.size() + ")");
	}

	/**
	 * 没选图片时只返回；选了则依次加入 Bimp，已在 Bimp.drr 中的不重复加入
	 */
	void finishWithSelection() {
		// With nothing chosen, a toast is shown and the activity stays open.
		if (selected.isEmpty()) {
			showToast(R.string.albums_none_selected);
			return;
		}
		for (String path : selected) {
			// Paths already in Bimp.drr from an earlier pick are not added twice.
			if (!Bimp.drr.contains(path)) {
				Bimp.drr.add(path);
			}
		}
		// Starts at Bimp.max, so only paths added since the last decode are decoded: with max 2
		// and drr size 4, indices 2 and 3 are decoded. A null bitmap still advances max, so that
		// path is not retried.
		while (Bimp.max < Bimp.drr.size()) {
			Bitmap bitmap = ImageBucketAdapter.decodeThumbnail(Bimp.drr.get(Bimp.max), 320);
			if (bitmap != null) {
				Bimp.bmp.add(bitmap);
			}
			Bimp.max++;
		}
		setResult(RESULT_OK);
		finish();
	}

	private class GridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public Object getItem(int position) {
			return imageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.albums_image_grid_item, parent, false);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.image);
			TextView mark = (TextView) convertView.findViewById(R.id.mark);
			String path = imageList.get(position);
			// Decodes a 160-size thumbnail at each bind, falling back to the shared placeholder.
			Bitmap bitmap = ImageBucketAdapter.decodeThumbnail(path, 160);
			image.setImageBitmap(bitmap != null ? bitmap : ImageScanActivity.bimap);
			mark.setVisibility(selected.contains(path) ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
