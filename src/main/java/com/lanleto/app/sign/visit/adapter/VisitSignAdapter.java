/*
 * Binds the list of visit sign records, each held as a string map, to rows. Each row shows who
 * signed, the customer, the sign-in and sign-out lines with their photos, the description and any
 * comment, and per-row click listeners are attached. It also drives the direct sign-out: as the
 * location listener, it starts a SignOutLocationThread for each valid fix, and that thread reports
 * back through the handler, which refreshes the list and removes location updates. The
 * package-private fields are the state shared with those listeners and the thread.
 */
package com.lanleto.app.sign.visit.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.common.LoadBaseAdapter;
import com.lanleto.custview.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;

public final class VisitSignAdapter extends LoadBaseAdapter implements
		AMapLocationListener {
	/**
	 * The host screen; the sign-out thread casts it to BaseActivity for its toasts, so it must be
	 * one for that path to work.
	 */
	Activity activity;
	/**
	 * Read in getView: 1 shows the sign-out button and the edit link, and 2 hides them. Set it
	 * before rows are created, because the inflate-time layout is not reapplied to recycled views.
	 */
	public int signMode = 1;
	/**
	 * Obtained in the constructor and reused by the sign-out confirmation; SignHandler removes
	 * this adapter from it as a listener.
	 */
	public LocationManagerProxy locationProxy = null;
	/**
	 * The parsed reply of the last sign-out, written by the worker thread.
	 */
	HashMap<String, String> resultMap;
	LoadingDialog loadingDialog;
	/**
	 * The row chosen by the last sign-out click; it stays -1 until the first click.
	 */
	int selectedPosition = -1;
	/**
	 * Decides which number the signer's mobile number is compared with when status texts are
	 * built.
	 */
	private boolean isSelfList = false;
	private AppState user;

	/**
	 * Created along with the adapter, so its messages run on the thread that constructed the
	 * adapter, normally the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new SignHandler(this);

	public VisitSignAdapter(Activity actvity, boolean isSelfList) {
		super(actvity);
		this.activity = actvity;
		this.isSelfList = isSelfList;
		// The user singleton is stored once, and its mobileNo is read each time a row is bound.
		this.user = AppState.getInstance();
		locationProxy = LocationManagerProxy.getInstance(activity);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return null == datalist ? 0 : datalist.size();
	}

	@Override
	public Object getItem(int position) {
		Object obj = null;
		// A position at or past the size gives null instead of throwing.
		if (null != datalist && datalist.size() > position)
			obj = datalist.get(position);
		return obj;
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so an id follows the slot rather than the record when the list
		// changes.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// The mode-specific layout is applied only when a row is inflated; recycled rows keep the
		// mode they were built in.
		if (null == view) {
			view = View.inflate(activity, R.layout.visit_sign_down_list_item,
					null);
			if (signMode == 1) {
				((TextView) view.findViewById(R.id.sign_time))
						.setGravity(Gravity.CENTER);
				view.findViewById(R.id.sign_down).setVisibility(View.VISIBLE);
			} else if (signMode == 2) {
				((TextView) view.findViewById(R.id.sign_time))
						.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				view.findViewById(R.id.sign_down).setVisibility(View.GONE);
			}
		}
		final TextView name = (TextView) DateFormatUtil.findView(view,
				R.id.mname);
		final TextView signTime = (TextView) DateFormatUtil.findView(view,
				R.id.sign_time);
		final TextView vname = (TextView) DateFormatUtil.findView(view,
				R.id.vname);
		final TextView vcompany = (TextView) DateFormatUtil.findView(view,
				R.id.vcompany);
		final TextView upStatusMsg = (TextView) DateFormatUtil.findView(view,
				R.id.up_status_msg);
		final GridView picGrid = (GridView) DateFormatUtil
				.findView(view, R.id.pic_grid);
		final TextView downStatusMsg = (TextView) DateFormatUtil.findView(view,
				R.id.down_status_msg);
		final TextView signDown = (TextView) DateFormatUtil
				.findView(view, R.id.sign_down);
		final TextView signDesc = (TextView) DateFormatUtil.findView(view,
				R.id.signdesc);
		final TextView editDesc = (TextView) DateFormatUtil.findView(view,
				R.id.editdesc);
		final GridView picGridOut = (GridView) DateFormatUtil.findView(view,
				R.id.pic_grid_out);
		final String curDate = DateFormatUtil.currentDate();
		TextView tvCommentView = (TextView) DateFormatUtil.findView(view,
				R.id.comment);
		TextView tvCommentcContent = (TextView) DateFormatUtil.findView(view,
				R.id.commentcontent);

		final HashMap item = datalist.get(position);
		final String customname = (String) item.get("customname");
		final String signdate = (String) item.get("signdate");
		String signtimeStr = (String) item.get("signtime");
		final String signaddr = (String) item.get("signaddr");
		final String photoidarr = (String) item.get("photoidarr");
		final String formatarr = (String) item.get("formatarr");
		final String photoidarrOut = (String) item.get("photoidarrout");
		final String formatarrOut = (String) item.get("formatarrout");
		final String opername = (String) item.get("opername");
		String companyname = (String) item.get("companyname");
		String signouttimeStr = (String) item.get("signouttime");
		final String signoutdate = (String) item.get("signoutdate");
		String signoutaddr = (String) item.get("signoutaddr");
		String remark = (String) item.get("remark");
		final String opersignid = (String) item.get("opersignid");

		String workmobileno = (String) item.get("workmobileno");
		String offworkmobileno = (String) item.get("offworkmobileno");
		String workopername = (String) item.get("workopername");
		String offworkopername = (String) item.get("offworkopername");
		String commentinfo = (String) item.get("commentinfo");

		// Tapping anywhere on the row opens the map; the comment label and the other buttons have
		// their own listeners.
		view.setOnClickListener(new ShowMapClickListener(this, item));
		if (LeaveHelper.isNotEmpty(commentinfo)) {
			tvCommentcContent.setVisibility(View.VISIBLE);
			tvCommentcContent.setText("批注:" + commentinfo);
		} else {
			tvCommentcContent.setVisibility(View.GONE);
		}
		// Other people's records can be commented on, and the link shows only while no comment
		// exists; your own records never show it. For example, with operId "A", a row operid of
		// "B" and no commentinfo, the link is visible.
		if (!AppState.getInstance().operId.equals(item.get("operid"))) {
			if (LeaveHelper.isNotEmpty(commentinfo)) {
				tvCommentView.setVisibility(View.GONE);
			} else {
				tvCommentView.setVisibility(View.VISIBLE);
			}
			tvCommentView.setOnClickListener(new CommentClickListener(this,
					item));
		} else {
			tvCommentView.setVisibility(View.GONE);
		}

		String sign_status_text_top = "";
		String sign_status_text_bottom = "";
		// In the self list, the row's own mobileno is compared with the number that signed in or
		// out. Otherwise the comparison is made against the current user's mobileNo field.
		if (isSelfList) {
			if (LeaveHelper.isEmpty(workmobileno)) {
				sign_status_text_top = "";
			} else {
				// A null or empty mobileno becomes "", so any non-empty workmobileno fails to
				// match it and the text reads as signed by someone else.
				String mobileno = LeaveHelper.isNotEmpty((String) item.get("mobileno")) ? (String) item
						.get("mobileno") : "";
				if (mobileno.equals(workmobileno)) {
					sign_status_text_top = "本人签到";
				} else {
					sign_status_text_top = "他人签到(" + workopername + ")";
				}
			}
			if (LeaveHelper.isEmpty(offworkmobileno)) {
				sign_status_text_bottom = "";
			} else {
				String mobileno = LeaveHelper.isNotEmpty((String) item.get("mobileno")) ? (String) item
						.get("mobileno") : "";
				if (mobileno.equals(offworkmobileno)) {
					sign_status_text_bottom = "本人签到";
				} else {
					sign_status_text_bottom = "他人签到(" + offworkopername + ")";
				}
			}
		} else {
			if (LeaveHelper.isEmpty(workmobileno)) {
				sign_status_text_top = "";
			} else {
				if (user.mobileNo.equals(workmobileno)) {
					sign_status_text_top = "本人签到";
				} else {
					sign_status_text_top = "他人签到(" + workopername + ")";
				}
			}
			if (LeaveHelper.isEmpty(offworkmobileno)) {
				sign_status_text_bottom = "";
			} else {
				if (user.mobileNo.equals(offworkmobileno)) {
					sign_status_text_bottom = "本人签到";
				} else {
					sign_status_text_bottom = "他人签到(" + offworkopername + ")";
				}
			}
		}

		final String signstatustextUp = sign_status_text_top;
		final String signstatustextDown = sign_status_text_bottom;

		name.setText(opername);
		// Both customer lines hide together when customname is empty, though their text is still
		// set.
		if (LeaveHelper.isEmpty(customname)) {
			vname.setVisibility(View.GONE);
			vcompany.setVisibility(View.GONE);
		} else {
			vname.setVisibility(View.VISIBLE);
			vcompany.setVisibility(View.VISIBLE);
		}
		vname.setText(customname);
		vcompany.setText(companyname);

		// An empty remark shows placeholder text instead.
		if (LeaveHelper.isEmpty(remark)) {
			signDesc.setText("无签到描述");
		} else {
			signDesc.setVisibility(View.VISIBLE);
			signDesc.setText(remark);
		}

		// Editing the description is offered only for records signed today while in mode 1.
		if (signdate.equals(DateFormatUtil.currentDate()) && 1 == signMode) {
			editDesc.setVisibility(View.VISIBLE);
			editDesc.setOnClickListener(new EditRemarkClickListener(this, remark,
					opersignid, position));
		} else
			editDesc.setVisibility(View.GONE);

		// Today's records get a green 今天 badge, and older ones get a gray formatted date.
		if (curDate.equals(signdate)) {
			signTime.setBackgroundResource(R.color.color_green);
			signTime.setText("今天");
		} else {
			signTime.setBackgroundResource(R.color.color_gray);
			signTime.setText(DateFormatUtil.formatDate(signdate));
		}

		// Only mode 1 wires the sign-out button; its visibility is set further down from the
		// sign-out time.
		if (1 == signMode) {
			signDown.setOnClickListener(new SignOutClickListener(this, position));
		}

		// Whether a sign-in time exists decides if the sign-in line and its photo grid appear.
		if (!TextUtils.isEmpty(signtimeStr)) {
			DateFormatUtil.findView(view, R.id.up_status_layout)
					.setVisibility(View.VISIBLE);
			picGrid.setVisibility(View.VISIBLE);

			// The line reads as the address, the formatted time in parentheses, then " | "
			// followed by the highlighted 签到 and, when set, the bracketed status.
			SpannableStringBuilder ssb1 = new SpannableStringBuilder();
			ssb1.append(signaddr);
			ssb1.append(" (");
			ssb1.append(DateFormatUtil.formatTime(signtimeStr));
			ssb1.append(") | ");
			ssb1.append(highlightText("签到"));
			if (LeaveHelper.isNotEmpty(signstatustextUp))
				ssb1.append("[" + signstatustextUp + "]");
			upStatusMsg.setText(ssb1);
			if (LeaveHelper.isNotEmpty(photoidarr)) {
				// Photo ids and formats are parallel comma-separated lists. For example, "a,b"
				// with "jpg,png" yields two cells, (a, jpg) and (b, png), each also carrying both
				// full lists. The loop runs over the count of formats, so the id list must be at
				// least that long.
				String[] photoids = photoidarr.split(",");
				String[] formats = formatarr.split(",");
				ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
				for (int i = 0; i < formats.length; i++) {
					HashMap<String, String> data = new HashMap<String, String>();
					data.put("id", photoids[i]);
					data.put("format", formats[i]);
					data.put("photoidarr", photoidarr);
					data.put("formatarr", formatarr);
					dataList.add(data);
				}
				PhotoGridAdapter gridAdapter = new PhotoGridAdapter(activity,
						dataList);
				picGrid.setAdapter(gridAdapter);
			} else {
				picGrid.setVisibility(View.GONE);
			}
		} else {
			DateFormatUtil.findView(view, R.id.up_status_layout)
					.setVisibility(View.GONE);
			picGrid.setVisibility(View.GONE);
		}

		// A sign-out time hides the sign-out button in mode 1 and shows the sign-out line; without
		// one, the button reappears and the line and grid are hidden.
		if (!TextUtils.isEmpty(signouttimeStr)) {
			if (1 == signMode) {
				signDown.setVisibility(View.GONE);
			}
			picGridOut.setVisibility(View.VISIBLE);

			String signDs = "";
			// A same-day sign-out shows only the time; otherwise the date and time are joined and
			// passed to replaceSeparators with three separator strings.
			if (signoutdate.equals(signdate))
				signDs = DateFormatUtil.formatTime(signouttimeStr);
			else
				signDs = DateFormatUtil.replaceSeparators(signoutdate + signouttimeStr, "-", " ", ":");

			DateFormatUtil.findView(view, R.id.down_status_layout)
					.setVisibility(View.VISIBLE);

			SpannableStringBuilder ssb2 = new SpannableStringBuilder();
			ssb2.append(signoutaddr);
			ssb2.append(" (");
			ssb2.append(signDs);
			ssb2.append(") | ");
			ssb2.append(highlightText("签退"));
			if (LeaveHelper.isNotEmpty(signstatustextDown))
				ssb2.append("[" + signstatustextDown + "]");

			String signlatitude = (String) item.get("signlatitude");
			String signlongitude = (String) item.get("signlongitude");
			String signoutlatitude = (String) item.get("signoutlatitude");
			String signoutlongitude = (String) item.get("signoutlongitude");
			// The distance is appended only when all four coordinates are present, and it is
			// rounded up; for example, 12.3 gives [相距13米].
			if (LeaveHelper.isNotEmpty(signlatitude)
					&& LeaveHelper.isNotEmpty(signlongitude)
					&& LeaveHelper.isNotEmpty(signoutlatitude)
					&& LeaveHelper.isNotEmpty(signoutlongitude)) {
				double diff = DateFormatUtil.calculateDistance(
						Double.parseDouble(signlatitude),
						Double.parseDouble(signlongitude),
						Double.parseDouble(signoutlatitude),
						Double.parseDouble(signoutlongitude));
				ssb2.append("  [" + "相距" + (int) Math.ceil(diff) + "米]");
			}
			downStatusMsg.setText(ssb2);

			// Sign-out photos follow the same parallel-list rule as sign-in photos.
			if (LeaveHelper.isNotEmpty(photoidarrOut)) {
				String[] photoids = photoidarrOut.split(",");
				String[] formats = formatarrOut.split(",");
				ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
				for (int i = 0; i < formats.length; i++) {
					HashMap<String, String> data = new HashMap<String, String>();
					data.put("id", photoids[i]);
					data.put("format", formats[i]);
					data.put("photoidarr", photoidarrOut);
					data.put("formatarr", formatarrOut);
					dataList.add(data);
				}
				PhotoGridAdapter gridAdapter = new PhotoGridAdapter(activity,
						dataList);
				picGridOut.setAdapter(gridAdapter);
			} else {
				picGridOut.setVisibility(View.GONE);
			}
		} else {
			picGridOut.setVisibility(View.GONE);
			if (1 == signMode) {
				signDown.setVisibility(View.VISIBLE);
			}
			DateFormatUtil.findView(view, R.id.down_status_layout)
					.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * 设置签到或者签退状态为文本高亮显示
	 * 
	 * @param text
	 *            设置高亮文本
	 */
	private static SpannableString highlightText(String text) {
		// The span covers the whole text and, being exclusive at both ends, does not spread to
		// characters appended after it.
		SpannableString spannableString = new SpannableString(text);
		spannableString.setSpan(
				new ForegroundColorSpan(Color.parseColor("#FF62331d")), 0,
				text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/**
	 * Only the AMapLocation overload does any work; the platform Location callbacks are left
	 * empty.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Only error-free fixes start a sign-out, and each such fix starts a new thread until the
		// handler removes the updates.
		if (null != location
				&& location.getAMapException().getErrorCode() == 0) {
			Bundle locBundle = location.getExtras();
			// Without extras the description stays empty; the thread checks it with isEmpty before
			// signing out.
			String desc = "";
			if (locBundle != null)
				desc = locBundle.getString("desc");

			new SignOutLocationThread(this, desc, location).start();
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
