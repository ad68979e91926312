package com.lanleto;

import android.content.Context;
import android.os.Build;

import com.easemob.chatuidemo.domain.User;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.ixrerex.lanrelor.bbstorage.SHARELIB.cache.MemoryCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppState {
	/**
	 * Created when the class loads, so getInstance() never returns null.
	 */
	private static AppState instance = new AppState();
	/**
	 * This stays null until other code assigns it, and getAppContext() returns it unchanged.
	 */
	public static Context appContext;
	public int customAddTodoCount;
	
	/**
	 * Most text fields start as "" rather than null; showMobileNo and imsi are the exceptions and
	 * start as null.
	 */
	public String operId = "";
	public String operName = "";
	public String showMobileNo;
	public String mobileNo = "";
	public String departName = "";
	public String companyId = "";
	public String companyName = "";
	public String operSexName = "" ;
	public String departFlag = "";
	public String departFlagName = "";
	public String parOperId = "";
	public String parOperName = "";
	public String password = "";
	public String parMobileNo = "";
	public String imsi;

	public long totalMemoryMb;

	public boolean ecpOpen = false;
	public int customDelTodoCount;
	public int customModTodoCount;
	public int todoCount;
	public List<String> rightList;
	public List<String> desktopList;
	public MemoryCache memoryCache = new MemoryCache();
	public int leaveTodoCount;
	public int travelTodoCount;
	private static String currentTag = "";
	public List<String> hxServerAccountKeys =new ArrayList<String>();
	public List<String> hxServerAccountValues =new ArrayList<String>();

	static {
		int sdkVersion = Build.VERSION.SDK_INT;
	}

	private AppState() {
		// These lists are created and then discarded; hxServerAccountKeys and hxServerAccountValues
		// are set up in their field initialisers.
		new ArrayList<String>();
		new ArrayList<String>();
	}

	public static AppState getInstance() {
		return instance;
	}
	public static String getDefaultString() {
		return "";
	}
	public static Context getAppContext() {
		return appContext;
	}
	
	/**
	 * Each call returns a new, empty map, so entries put into it are not kept.
	 */
	public static Map<String, User> getUserMap() {
		return new HashMap<String, User>();
	}

	public static String getCurrentTag() {
		return currentTag;
	}

	/**
	 * The parameter hides the static field, which is why the assignment names the class.
	 */
	public static void setCurrentTag(String currentTag) {
		AppState.currentTag = currentTag;
	}
	//判断登陆状态
	public final boolean isValidUser(){
		// True when the company id or the operator id is empty; otherwise true only when ecpOpen is
		// set.
		return (LeaveHelper.isEmpty(this.companyId)) || (LeaveHelper.isEmpty(this.operId)) || (LeaveHelper.isNotEmpty(this.companyId) && LeaveHelper.isNotEmpty(this.operId) && this.ecpOpen);
	}
}
