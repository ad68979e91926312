/*
 * Seeks the video when the user lets go of the seek bar; progress changes and the start of a drag
 * are ignored.
 */
package com.lanleto.app.circle;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

final class VideoSeekBarListener implements OnSeekBarChangeListener {

	private PalyVideoActivity ac;
	
	VideoSeekBarListener(PalyVideoActivity ac)
	{
		this.ac = ac;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		int seekPos = ac.seekBar.getProgress();// seekBar拖动后的位置
		int totalTime=ac.mediaPlayer.getDuration();
		// Scales the bar position to milliseconds: progress 50 of max 100 on a 60000 ms clip gives
		// 30000. The product seekPos*totalTime is an int and must fit in one.
		int pos=seekPos*totalTime/ac.seekBar.getMax();
		ac.mediaPlayer.seekTo(pos);//根据seekBar拖动后的位置来重新控制视频播放位置  
	}

}
