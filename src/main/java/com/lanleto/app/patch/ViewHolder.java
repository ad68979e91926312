package com.lanleto.app.patch;

import android.widget.TextView;

/**
 * 补打卡条目缓存对象
 * 
 * @ClassName ViewHolder
 */
public final class ViewHolder {
	/**
	 * 申请人
	 */
	TextView name;
	
	/**
	 * 创建日期
	 */
	TextView createTime;
	
	/**
	 * 补打卡日期
	 */
	TextView patchTime;
	
	/**
	 * 补卡类型
	 */
	TextView patchType;
	
	/**
	 * 补卡原因
	 */
	TextView reason;
	
}
