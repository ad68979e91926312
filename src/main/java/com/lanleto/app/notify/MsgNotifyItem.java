/*
 * Holds one notification row: title, time text, read flag (starting false) and type.
 */
package com.lanleto.app.notify;

public final class MsgNotifyItem {
	
	public String title;
	public String time;
	public boolean read = false;
	public int type;

}
