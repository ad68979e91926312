/*
 * Binds notice attachments to rows that show the name, size, a type icon and a button whose role
 * follows the model's download state. The states are 0 new, 1 downloading, 2 interrupted and 3
 * done. Each bind attaches a fresh click listener; that listener, and the download callback it
 * starts, change the state and call notifyDataSetChanged, which runs getView again. The context
 * and image-extension map are package-visible so the listeners can reuse them.
 */
package com.lanleto.app.notice;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.app.notice.model.NoticeFileModel;
import com.lanleto.custview.RoundProgressBar;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述 公告附件列表适配器
 *
 */
public final class NoticeFileAdapter extends BaseAdapter {
	/**
	 * Package-visible because the click listeners use it to build download URLs, and
	 * OpenFileClickListener casts it to Activity to start screens.
	 */
	Context context;
	private List<NoticeFileModel> files = new ArrayList<NoticeFileModel>();
	/**
	 * Lookups match the key exactly, so the case of getFileExtension's result matters.
	 * OpenFileClickListener also reads this map to choose the in-app image viewer.
	 */
	HashMap<String,String> imageExts = new HashMap<String,String>();
	private HashMap<String,String> videoExts = new HashMap<String,String>();
	private HashMap<String,String> audioExts = new HashMap<String,String>();
	public NoticeFileAdapter(Context context, List<NoticeFileModel> files) {
		this.context = context;
		this.files = files;
		imageExts.put("jpg", "jpg");
		imageExts.put("gif", "gif");
		imageExts.put("bmp", "bmp");
		imageExts.put("jpeg", "jpeg");
		imageExts.put("psd", "psd");
		imageExts.put("eps", "eps");
		imageExts.put("png", "png");
		audioExts.put("wav", "wav");
		audioExts.put("mp3", "mp3");
		audioExts.put("aif", "aif");
		audioExts.put("rm", "rm");
		// wmv is also put in videoExts; getView tests video before audio, so a wmv row gets the
		// video icon.
		audioExts.put("wmv", "wmv");
		videoExts.put("mkv", "mkv");
		videoExts.put("flv", "flv");
		videoExts.put("rmvb", "rmvb");
		videoExts.put("wmv", "wmv");
		videoExts.put("mp4", "mp4");
		videoExts.put("3gp", "3gp");
		videoExts.put("avi", "avi");
		new BitmapUtils(context);
	}

	public int getCount() {
		return files == null ? 0 : files.size();
	}

	public Object getItem(int position) {
		return files == null ? null : files.get(position);
	}

	public long getItemId(int position) {
		return files == null ? 0 : position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		FileItemHolder holder = null;
		// Views are inflated and looked up only for a new row; a recycled row gets its holder back
		// from the tag.
		if (view == null) {
			holder = new FileItemHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.ac_file_share_main_item, null);
			holder.downButton = (TextView) view.findViewById(R.id.down);
			view.findViewById(R.id.chooseItem);
			holder.icon = (ImageView) view.findViewById(R.id.folderIcon);
			holder.name = (TextView) view.findViewById(R.id.folderName);
			holder.sizeText = (TextView)view.findViewById(R.id.size);
			holder.progressBar = (RoundProgressBar)view.findViewById(R.id.roundProgressBar);
			holder.operText = (TextView)view.findViewById(R.id.opername);
			view.setTag(holder);
		} else {
			holder = (FileItemHolder) view.getTag();
		}
		
		holder.operText.setVisibility(View.GONE);//隐藏
		NoticeFileModel file = (NoticeFileModel) getItem(position);
		// realFile only supplies the display name: getName drops any directory part of the stored
		// name, so a/b.pdf shows as b.pdf.
		File realFile = new File(file.getFilename());
		// This has to match the path the download and resume listeners write to, so that the open
		// button finds the downloaded copy.
		String localPath = Environment.getExternalStorageDirectory()+"/" + "keysoftnotice" + AppState.getInstance().mobileNo + "/" + file.getFilename();
		File tempFile = new File (localPath);
		holder.name.setText(realFile.getName());
		Double fileSize = 0d;
		Double fileSizeM= 0d;
		// A blank size leaves both values at 0, which displays as 0.00K.
		if(LeaveHelper.isNotEmpty(file.getFilesize())){
			fileSize = Double.parseDouble(file.getFilesize());
			fileSizeM = fileSize / 1024 / 1024;
		}
		DecimalFormat fnum = new DecimalFormat("######0.00");  
		// Below 100 KB the size shows in K, otherwise in M. For example, 51200 bytes shows as
		// 50.00K, while 204800 bytes is 200 KB and shows as 0.20M.
		if(fileSize / 1024 < 100){
			holder.sizeText.setText(fnum.format(fileSize / 1024) +"K");
		}else{
			holder.sizeText.setText(fnum.format(fileSizeM) +"M");
		}
		
	    String ext = LeaveHelper.getFileExtension(realFile.getName());
		if(!LeaveHelper.isEmpty(ext)){
			// These are substring tests checked in this order, so docx matches doc and xlsx
			// matches xls. The map lookups further down need an exact extension.
			if(ext.contains("txt")){
				holder.icon.setImageResource(R.drawable.icon_list_txtfile);
			}else if(ext.contains("doc")){
				holder.icon.setImageResource(R.drawable.icon_list_doc);
			}else if(ext.contains("xls")){
				holder.icon.setImageResource(R.drawable.icon_list_excel);
			}else if(ext.contains("zip") || ext.contains("rar")){
				holder.icon.setImageResource(R.drawable.icon_list_compressfile);
			}else if(ext.contains("apk")){
				holder.icon.setImageResource(R.drawable.icon_list_apk);
			}else if(ext.contains("html")){
				holder.icon.setImageResource(R.drawable.icon_list_html);
			}else if(ext.contains("pdf")){
				holder.icon.setImageResource(R.drawable.icon_list_pdf);
			}else if(ext.contains("ppt")){
				holder.icon.setImageResource(R.drawable.icon_list_ppt);
			}else if(imageExts.containsKey(ext)){
				holder.icon.setImageResource(R.drawable.icon_list_image);
			}else if(videoExts.containsKey(ext)){
				holder.icon.setImageResource(R.drawable.icon_list_videofile);
			}else if(audioExts.containsKey(ext)){
				holder.icon.setImageResource(R.drawable.icon_list_audiofile);
			}else{
				holder.icon.setImageResource(R.drawable.icon_list_unknown);
			}
	    }else{
	    	holder.icon.setImageResource(R.drawable.icon_list_unknown);
	    }
		
		
		// Each bind sets a new listener built on this position's model, so a recycled row does not
		// act on the previous item. States other than 0 to 3 leave the views as the row last had
		// them.
		if(file.getDownstatus() == 0){//显示下载按钮
			holder.downButton.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.GONE);
			holder.downButton.setText("下载");
			holder.downButton.setOnClickListener(new DownloadClickListener(this,file, holder));
		}else if(file.getDownstatus() == 1){//显示进度条
			// INVISIBLE rather than GONE keeps the button's space in the layout while the progress
			// bar shows.
			holder.downButton.setVisibility(View.INVISIBLE);
			holder.progressBar.setVisibility(View.VISIBLE);
		}else if (file.getDownstatus() == 2){//显示继续按钮
			holder.downButton.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.GONE);
			holder.downButton.setOnClickListener(new ResumeClickListener(this,file,holder));
			holder.downButton.setText("继续");
		}else if(file.getDownstatus() ==3){//显示打开按钮
			holder.downButton.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.GONE);
			holder.downButton.setText("打开");
			// Passes the copy under the download folder, not the bare stored name.
			holder.downButton.setOnClickListener(new OpenFileClickListener(this,tempFile));
		}
		return view;
	}
	
	
	
}
