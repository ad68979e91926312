package com.lanleto.app.patch;

import java.util.ArrayList;
import java.util.List;

/**
 * 补打卡列表数据体
 * 
 * @ClassName PatchListModel
 */
public class PatchListModel{
	/**
	 * 返回的数据集合
	 */
	List<PatchItem> items = new ArrayList<PatchItem>();
}
