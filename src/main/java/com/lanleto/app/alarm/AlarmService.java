/*
 * When an alarm receiver starts it, decides whether to post a clock-in reminder that opens
 * CheckWorkAc. It reads the alarm switch, the stored am or pm clock time, the reminder lead in
 * minutes and the work-day list from DFPreferenceUtils. It posts the reminder only on a listed
 * work day and only when the clock time falls within the next lead minutes, then stops itself.
 */
package com.lanleto.app.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lanleto.R;
import com.lanleto.app.sign.checkwork.CheckWorkAc;
import com.lanleto.utils.DFPreferenceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AlarmService extends Service {

	private  NotificationManager notificationManager = null;
	private PendingIntent pendingIntent = null;
	private String notifyType = "";
	private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	private SimpleDateFormat formatTime = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss");

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Deprecated
	@Override
	public void onStart(Intent intent, int startId)  {
		// If there is no type extra, notifyType keeps its earlier value ("" on a new instance),
		// and "" posts nothing.
		if(intent.hasExtra("type")){
			notifyType = intent.getStringExtra("type");
		}
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Intent intentCheckWork = new Intent(getApplicationContext(), CheckWorkAc.class);
		pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intentCheckWork, 0);  
		Notification.Builder builder = new Notification.Builder(
				getApplicationContext());
		builder.setContentText("别忘了打卡哦");
		builder.setSmallIcon(R.drawable.icon_noti);
		builder.setTicker("新消息");
		builder.setAutoCancel(true);
		builder.setWhen(System.currentTimeMillis());
		builder.setDefaults(Notification.DEFAULT_SOUND);
		builder.setContentIntent(pendingIntent);
		Notification notification = builder.build();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		if(!"flase".equals(DFPreferenceUtils.getAlarmSwitch(getApplicationContext()))){
			try {
				if( "am".equals(notifyType) || "pm".equals(notifyType)){
					String amTimeStr =  DFPreferenceUtils.getAmClockTime(getApplicationContext());
					// The result is discarded; an unparseable stored am time throws
					// ParseException, which skips to the catch for pm alarms too, so nothing is
					// posted.
					timeFormat.parse(amTimeStr);
					// A non-numeric lead throws NumberFormatException, which the ParseException
					// catch below does not handle.
					int clockMs = Integer.parseInt( DFPreferenceUtils.getRemindMinutes(getApplicationContext()));
					Date now = new Date();
					// The window ends lead minutes from now: a lead of 15 adds 15*60*1000 = 900000
					// ms. This is int arithmetic, so leads above about 35791 minutes overflow.
					Date endTime = new Date(now.getTime() + clockMs*60*1000);
					Calendar cal = Calendar.getInstance();
					String mon;
					// Calendar.MONTH counts from zero, so +1 gives 1 to 12, and single digits get
					// a leading zero, e.g. March becomes "03".
					if (cal.get(Calendar.MONTH)+1 > 9){
						mon = ""+(cal.get(Calendar.MONTH)+1);
					}else{
						mon = "0"+(cal.get(Calendar.MONTH)+1);
					}
					String day;
					if(cal.get(Calendar.DAY_OF_MONTH)>9){
						day = ""+cal.get(Calendar.DAY_OF_MONTH);
					}else{
						day = "0"+cal.get(Calendar.DAY_OF_MONTH);
					}
					// Keeps the time-of-day part of the stored yyyyMMddHHmmss value, for example
					// "093000".
					String time = amTimeStr.substring(8);
					String y = cal.get(Calendar.YEAR)+"";
					// Today's date plus the stored time gives a full yyyyMMddHHmmss timestamp.
					String timstr =y+mon+day+time;
					Date date = timeFormat.parse(timstr);
					String workDays = DFPreferenceUtils.getWorkDays(getApplicationContext());
					// Only entries equal to "1" through "7" can match the weekday code below; the
					// map serves only as a set for containsKey.
					String[] ready_selected_day = workDays.split(",");
					Map<String,String> workDayMap = new HashMap<String,String>();
					for(int j=0;j<ready_selected_day.length;j++){
						workDayMap.put(ready_selected_day[j], ready_selected_day[j]);
					}
					Date today = new Date();
					SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE");  
					String weekday = "";
					// EEEE gives the full weekday name in the default locale. A name containing 一
					// to 六 maps to "1" to "6" and one containing 日 maps to "7"; any other name,
					// such as an English one, leaves "", so no day counts as a work day.
					weekday = weekdayFormat.format(today).contains("一")?"1":weekdayFormat.format(today).contains("二")?"2":weekdayFormat.format(today).contains("三")?"3":weekdayFormat.format(today).contains("四")?"4":weekdayFormat.format(today).contains("五")?"5":weekdayFormat.format(today).contains("六")?"6":weekdayFormat.format(today).contains("日")?"7":"";
					boolean isWorkDay = false;
					if(workDayMap.containsKey(weekday)){
						isWorkDay = true;
					}

					// With a 09:00 clock time and a 15-minute lead, this posts only when started
					// strictly between 08:45 and 09:00.
					if("am".equals(notifyType)&&(endTime).after(date)&&now.before(date)&&isWorkDay&&!"false".equals(DFPreferenceUtils.getAlarmSwitch(getApplicationContext()))){
						// The am and pm reminders share id 0, so a new reminder replaces one that
						// is still showing.
						notificationManager.notify(0, notification);
					}
					// Afternoon alarms check the pm clock time.
					if( "pm".equals(notifyType)){
						String pmTimeStr =  DFPreferenceUtils.getPmClockTime(getApplicationContext());
						// The pm time-of-day digits are joined to today's date in the same way as
						// the am time.
						String time_pm = pmTimeStr.substring(8);
						timeFormat.parse(pmTimeStr);
						String timstr_pm =y+mon+day+time_pm;
						Date date_pm = timeFormat.parse(timstr_pm);
						if((endTime).after(date_pm)&&now.before(date_pm)&&isWorkDay&&!"false".equals(DFPreferenceUtils.getAlarmSwitch(getApplicationContext()))){
							notificationManager.notify(0, notification);
						}
					}
				}

				}catch (ParseException e) {
					e.printStackTrace();
				}
		}
		stopSelf();
		super.onStart(intentCheckWork, startId);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
