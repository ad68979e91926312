/*
 * Toggles a photo's selection in the picker and keeps one pick order across all albums. A photo's
 * selectedCount is 0 when it is unselected, and otherwise its 1-based place in the order of
 * selection. The listener counts the selected photos over every album of the
 * CirclePickPhotosActivity, selects or deselects the tapped one, and then updates the activity's
 * OK button. The adapter's context must be that activity.
 */
package com.lanleto.app.circle;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.utils.ImageInfo2;

import java.util.List;

@Instrumented
final class PhotoCheckClickListener implements OnClickListener {
	
	private final int position;
	private final PhotoViewHolder holder;
	private PhotoGridAdapter adapter;
	
	PhotoCheckClickListener(PhotoGridAdapter adapter, int position, PhotoViewHolder holder)
	{
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, PhotoCheckClickListener.class);
		//获取当前选中的数量
		int selectedCount = 0;
		// Counts over every album, not just the grid shown, since both the limit and the numbering
		// span all albums.
		for(int i=0; i<((CirclePickPhotosActivity)adapter.context).albums.size(); i++)
		{
			List<ImageInfo2> images = ((CirclePickPhotosActivity)adapter.context).albums.get(i).images;
			for(int j=0; j<images.size(); j++)
			{
				if(images.get(j).selectedCount>0)
				{
					selectedCount++;
				}
			}
		}
		if(adapter.photos.get(position).selectedCount > 0)
		{
			//先改变比当前选中的图片选择顺序大的图片selectedCount-1并切换当前图片为未选中状态
			for(int i=0; i<((CirclePickPhotosActivity)adapter.context).albums.size(); i++)
			{
				List<ImageInfo2> images = ((CirclePickPhotosActivity)adapter.context).albums.get(i).images;
				for(int j=0; j<images.size(); j++)
				{
					// Example: with picks numbered 1, 2, 3, deselecting 2 turns 3 into 2, so the
					// numbers run 1..n with no gap.
					if(images.get(j).selectedCount>adapter.photos.get(position).selectedCount)
					{
						images.get(j).selectedCount--;
					}
				}
			}
			holder.checkIcon.setImageResource(R.drawable.pick_photos_unselected_icon);
			adapter.photos.get(position).selectedCount = 0;
			selectedCount--;
		}
		else
		{
			holder.checkIcon.setImageResource(R.drawable.pick_photos_selected_icon);
			selectedCount ++;
			// The new photo takes the next number, so the fourth pick gets 4.
			adapter.photos.get(position).selectedCount = selectedCount;
		}
		// Over the limit, the new pick is undone but the local count is not lowered, and the
		// button is left as it was.
		if(selectedCount > adapter.maxSelect && adapter.photos.get(position).selectedCount > 0)
		{
			Toast.makeText(adapter.context, "您最多能选择6张图片", Toast.LENGTH_LONG).show();
			holder.checkIcon.setImageResource(R.drawable.pick_photos_unselected_icon);
			adapter.photos.get(position).selectedCount = 0;
		}
		else if(selectedCount==0)
		{
			((CirclePickPhotosActivity)adapter.context).okButton.setText("完成");
			((CirclePickPhotosActivity)adapter.context).okButton.setClickable(false);
		}
		else
		{
			((CirclePickPhotosActivity)adapter.context).okButton.setBackgroundResource(R.drawable.layout_answer_selector);
			((CirclePickPhotosActivity)adapter.context).okButton.setPadding(DateFormatUtil.dpToPx(adapter.context, 15.0F),
					0, DateFormatUtil.dpToPx(adapter.context, 15.0F), 0);
			((CirclePickPhotosActivity)adapter.context).okButton.setText("完成"+"(" + selectedCount + "/" + adapter.maxSelect + ")");
			((CirclePickPhotosActivity)adapter.context).okButton.setClickable(true);
		}
	}

}
