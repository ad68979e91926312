/*
 * Every accessor opens the same preferences file through prefs and goes through put or get, so a
 * saver and its getter are paired only by the key string they share. Writes use commit, which
 * blocks the caller until the value is on disk. Most values are strings, and flags such as the
 * alarm switch are kept as the text "false".
 */
package com.lanleto.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地缓存与设置（SharedPreferences "df_preference"）：登录结果、通讯录人员与部门、客户、
 * 免打扰号码、字典、权限范围，以及考勤提醒与班次设置。取值不存在时返回空串。
 */
public class DFPreferenceUtils {
	private static final String PREF_NAME = "df_preference";

	private static SharedPreferences prefs(Context context) {
		// Fetched by name on each call; Android returns the same cached instance for a given name
		// within a process.
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	private static void put(Context context, String key, String value) {
		// One key per commit; the boolean result of commit is dropped.
		prefs(context).edit().putString(key, value).commit();
	}

	private static String get(Context context, String key) {
		// An absent key yields the empty string.
		return prefs(context).getString(key, "");
	}

	/** 登录接口返回的原始结果 */
	public static void saveLoginResult(Context context, String result) {
		put(context, "login_result", result);
	}

	/** 是否开启位置上报 */
	public static void saveActivePosOpen(Context context, boolean open) {
		// Stored as a boolean, unlike the string values behind the other keys.
		prefs(context).edit().putBoolean("active_pos_open", open).commit();
	}

	/** 全部人员（qrytype=1） */
	public static void saveOperAllCache(Context context, String json) {
		// Written by LoginCacheDataTimer after login, together with the oper, depart and custom
		// keys.
		put(context, "oper_all", json);
	}

	public static String getOperAllCache(Context context) {
		return get(context, "oper_all");
	}

	/** 本部门范围人员（qrytype=5） */
	public static void saveOperCache(Context context, String json) {
		put(context, "oper", json);
	}

	public static String getOperCache(Context context) {
		return get(context, "oper");
	}

	/** 部门 */
	public static void saveDepartCache(Context context, String json) {
		put(context, "depart", json);
	}

	public static String getDepartCache(Context context) {
		return get(context, "depart");
	}

	/** 客户 */
	public static void saveCustomCache(Context context, String json) {
		put(context, "custom", json);
	}

	public static String getCustomCache(Context context) {
		return get(context, "custom");
	}

	/** 免打扰号码 */
	public static void saveAvoidMsgCache(Context context, String json) {
		put(context, "avoid_msg", json);
	}

	public static String getAvoidMsgCache(Context context) {
		return get(context, "avoid_msg");
	}

	/** 人员权限范围 */
	public static void saveOperPermission(Context context, String json) {
		put(context, "oper_permission", json);
	}

	public static String getOperPermission(Context context) {
		return get(context, "oper_permission");
	}

	/** 部门权限范围 */
	public static void saveDeptPermission(Context context, String json) {
		put(context, "dept_permission", json);
	}

	public static String getDeptPermission(Context context) {
		return get(context, "dept_permission");
	}

	/** 字典（XML，按字典名分组：请假类型、交通工具等） */
	public static void saveDictData(Context context, String xml) {
		// Also written by LoginCacheDataTimer with the SOAP dictionary response.
		put(context, "dict", xml);
	}

	public static String getDictData(Context context) {
		return get(context, "dict");
	}

	/** 类型列表（JSON datalist：c 为编号，b 为名称） */
	public static String getTypeListJson(Context context) {
		return get(context, "type_list");
	}

	/** 列表页最近一次查询结果 */
	public static void saveListResult(Context context, String xml) {
		put(context, "list_result", xml);
	}

	/** 工作圈最新一条的时间 */
	public static void saveLastCircleTime(Context context, String time) {
		put(context, "last_circle_time", time);
	}

	/** 通讯录上次的搜索内容 */
	public static String readSearchText(Context context) {
		return get(context, "search_text");
	}

	/** 考勤提醒开关（"false" 为关闭） */
	public static String getAlarmSwitch(Context context) {
		// A switch that was never saved reads as "", which is not the text "false".
		return get(context, "alarm_switch");
	}

	/** 上班提醒时间：所选班次的上班时间（saveOnTime，yyyyMMddHHmmss） */
	public static String getAmClockTime(Context context) {
		return get(context, "on_time");
	}

	/** 下班提醒时间：所选班次的下班时间（saveOffTime，yyyyMMddHHmmss） */
	public static String getPmClockTime(Context context) {
		return get(context, "off_time");
	}

	/** 提前提醒的分钟数 */
	public static String getRemindMinutes(Context context) {
		return get(context, "remind_minutes");
	}

	/** 提醒的工作日，逗号分隔 */
	public static String getWorkDays(Context context) {
		return get(context, "work_days");
	}

	/** 是否保存所选班次（"false" 为不保存） */
	public static String getSaveShiftFlag(Context context) {
		return get(context, "save_shift_flag");
	}

	public static void saveShiftName(Context context, String name) {
		put(context, "shift_name", name);
	}

	public static void saveOnTime(Context context, String time) {
		put(context, "on_time", time);
	}

	public static void saveOffTime(Context context, String time) {
		put(context, "off_time", time);
	}

	/** 考勤提醒的开关、提前提醒的分钟数与工作日（AlarmService 读取） */
	public static void saveAlarm(Context context, String alarmSwitch, String minutes, String days) {
		// All three keys go into one editor and one commit, so they are stored together;
		// getAlarmSwitch, getRemindMinutes and getWorkDays read them back.
		prefs(context).edit().putString("alarm_switch", alarmSwitch).putString("remind_minutes", minutes).putString("work_days", days).commit();
	}
}
