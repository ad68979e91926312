/*
 * Menu entry combining a name, two int values, a string id, a leader-only flag and the Activity
 * class to open. Both constructors set the same six values; the seven-argument one also sets
 * momeid, which otherwise stays 0. Every field has a setter, so an entry can be changed after
 * construction.
 */
package com.lanleto.bean;

import android.app.Activity;

import java.io.Serializable;

public class RightMenu implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The empty-string default is always replaced by the constructor argument, which may itself be
	 * null.
	 */
	private String name = "";
	private int drawable;
	private int text;
	private String rid;
	private boolean leaderMenu = false;
	/**
	 * The target is stored as a Class object rather than an Activity instance; Class is
	 * serializable, so the entry can still be serialized.
	 */
	private Class<? extends Activity> activity;
	private int momeid = 0;

	public RightMenu(String name, int drawable, int text, String rid,
			boolean leaderMenu, Class<? extends Activity> c) {
		this.name = name;
		this.drawable = drawable;
		this.text = text;
		this.rid = rid;
		this.leaderMenu = leaderMenu;
		activity = c;
	}

	/**
	 * Same as the six-argument constructor, plus momeid; use it whenever momeid must be other than
	 * 0.
	 */
	public RightMenu(String name, int drawable, int text, String rid,
			boolean leaderMenu, Class<? extends Activity> c, int momeid) {
		this.name = name;
		this.drawable = drawable;
		this.text = text;
		this.rid = rid;
		this.leaderMenu = leaderMenu;
		activity = c;
		this.momeid = momeid;
	}

	public int getDrawable() {
		return drawable;
	}

	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}

	public int getText() {
		return text;
	}

	public void setText(int text) {
		this.text = text;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public boolean isLeaderMenu() {
		return leaderMenu;
	}

	public void setLeaderMenu(boolean leaderMenu) {
		this.leaderMenu = leaderMenu;
	}

	public Class<? extends Activity> getActivity() {
		return activity;
	}

	public void setActivity(Class<? extends Activity> activity) {
		this.activity = activity;
	}

	public int getMomeid() {
		return momeid;
	}

	public void setMomeid(int momeid) {
		this.momeid = momeid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
