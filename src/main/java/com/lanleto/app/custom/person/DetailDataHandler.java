/*
 * Applies customer-detail results to CustomDetailActivity on the thread that owns this handler.
 * DetailLoadThread sends message 0 once queryCustomDetail returns. It copies the first row of
 * activity.datalist into the views, decides whether phone numbers are shown or kept as field keys,
 * and appends one row to extLayout for each extension field and each linked-module field.
 * DetailRefreshThread sends message 2 after requestServerCall, which closes the loading dialog and
 * reports a non-"0" errorcode. The two click listeners created here read the activity back through
 * this handler's activity field.
 */
package com.lanleto.app.custom.person;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.app.apply.leave.LeaveHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/***
 * 客户详情 数据返回处理
 *
 */

final class DetailDataHandler extends Handler {
	/***自定义顶级activity*/
	CustomDetailActivity activity;


	DetailDataHandler(CustomDetailActivity activity) {
		this.activity = activity;

	}

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:// 读取客户详情数据
			// Only the first row is used; a null or empty datalist shows the get_data_fail toast
			// instead.
			if (activity.datalist != null && activity.datalist.size() > 0) {
				HashMap<String, String> map = activity.datalist.get(0);
				activity.nameText.setText(map.get("customname"));
				// The status label is changed only when offcustomid is non-empty; otherwise it
				// keeps the state the layout gives it.
				if (LeaveHelper.isNotEmpty(map.get("offcustomid"))) {
					activity.statusText.setText("已注销");
					activity.statusText.setVisibility(View.VISIBLE);
				}
				activity.genderText.setText(map.get("customsexname"));// 性别
				// 客户星级
				activity.levelText.setText(map.get("customlvlname"));
				// hidecustomflag is read from activity.ret, not from the row. Boolean.parseBoolean
				// is false for anything but "true" in any case, including null, so a missing flag
				// means numbers are shown.
				activity.useServerCall = Boolean.parseBoolean(activity.ret
						.get("hidecustomflag"));

				// With the fromqry extra, the add action is hidden and made non-clickable.
				// Otherwise it is made visible and given the activity as click listener only when
				// numbers are not hidden.
				if (activity.getIntent().hasExtra("fromqry")) {
					activity.title_add.setVisibility(View.GONE);
					activity.titleAddLayout.setClickable(false);
				} else {
					if (!activity.useServerCall) {
						activity.titleAddLayout.setOnClickListener(activity);
						activity.titleAddLayout.setVisibility(View.VISIBLE);
					} else {
						activity.titleAddLayout.setVisibility(View.GONE);
					}
				}

				// Any customsex other than "2", including null, gets the male icon.
				if ("2".equals(map.get("customsex"))) {// 如果是女
					activity.avatarView
							.setImageResource(R.drawable.list_item_ico_female_120);
				} else {
					activity.avatarView
							.setImageResource(R.drawable.list_item_ico_male_120);
				}

				// 电话号码填充
				String mobileNo = map.get("mobileno");
				String mobileNo1 = map.get("mobileno1");
				String smalltelno = map.get("smalltelno");
				String officetel = map.get("officetel");
				String hometel = map.get("hometel");
				// These values are stored on the activity so that ShowMapClickListener can pass
				// them on later.
				activity.longitude = LeaveHelper.toStringSafe(map.get("longitude"));
				activity.latitude = LeaveHelper.toStringSafe(map.get("latitude"));
				activity.posDesc = LeaveHelper
						.toStringSafe(map.get("posdesc"));

				// With no position text and no fromqry extra, the label shows a prompt and opens
				// the edit screen; with fromqry it is left untouched. With position text, tapping
				// the label shows the map.
				if (LeaveHelper.isEmpty(activity.posDesc)) {
					if (!activity.getIntent().hasExtra("fromqry")) {
						activity.locationMarkText.setText("未标记");
						activity.locationMarkText.setOnClickListener(new EditCustomClickListener(this));
					}
				} else {
					activity.locationMarkText.setText(activity.posDesc);
					activity.locationMarkText.setOnClickListener(new ShowMapClickListener(this));
				}

				// In visible mode, each non-empty number shows its row and is appended to
				// phoneNumbers, in the order mobile, backup mobile, small number, office; hometel
				// is not added to this list here.
				if (!activity.useServerCall) {
					if (LeaveHelper.isNotEmpty(mobileNo)) {
						activity.phoneLayout.setVisibility(View.VISIBLE);
						activity.phoneNumbers.add(mobileNo);
						activity.phoneText.setText(mobileNo);
					}

					if (LeaveHelper.isNotEmpty(mobileNo1)) {
						activity.phoneLayout1.setVisibility(View.VISIBLE);
						activity.phoneNumbers.add(mobileNo1);
						activity.phone1Text.setText(mobileNo1);
					}

					if (LeaveHelper.isNotEmpty(smalltelno)) {
						activity.phoneLayout2.setVisibility(View.VISIBLE);
						activity.phoneNumbers.add(smalltelno);
						activity.phone2Text.setText(smalltelno);
					}

					if (LeaveHelper.isNotEmpty(officetel)) {
						activity.officePhoneLayout.setVisibility(View.VISIBLE);
						activity.phoneNumbers.add(officetel);
						activity.officePhoneText.setText(officetel);
					}
				} else {
					// In hidden mode, the field key is stored instead of the number, and no phone
					// row is made visible. phoneNumbers and officePhoneNumbers grow together and
					// stay index-aligned, while mobileNumbers gets labels only for the three
					// mobile fields. Example: with mobileno and officetel set, phoneNumbers is
					// [mobileno, officetel], officePhoneNumbers is [手机号码, 办公电话] and mobileNumbers
					// is [手机号码].
					if (LeaveHelper.isNotEmpty(mobileNo)) {
						activity.phoneNumbers.add("mobileno");
						activity.officePhoneNumbers.add("手机号码");
						activity.mobileNumbers.add("手机号码");
					}
					if (LeaveHelper.isNotEmpty(mobileNo1)) {
						activity.phoneNumbers.add("mobileno1");
						activity.officePhoneNumbers.add("手机号码（备用）");
						activity.mobileNumbers.add("手机号码（备用）");
						activity.phone1Text.setText(mobileNo1);
					}

					if (LeaveHelper.isNotEmpty(smalltelno)) {
						activity.phoneNumbers.add("smalltelno");
						activity.officePhoneNumbers.add("手机号码（备用2）");
						activity.mobileNumbers.add("手机号码（备用2）");
						activity.phone2Text.setText(smalltelno);
					}

					if (LeaveHelper.isNotEmpty(officetel)) {
						activity.phoneNumbers.add("officetel");
						activity.officePhoneNumbers.add("办公电话");
					}

					if (LeaveHelper.isNotEmpty(hometel)) {
						activity.phoneNumbers.add("hometel");
						activity.officePhoneNumbers.add("家庭电话");
					}

				}

				activity.companyText.setText(map.get("custcompanyname"));// 所在单位
				activity.departmentText
						.setText(map.get("custdepartname"));// 部门
				activity.positionText
						.setText(map.get("dutyname"));// 职位
				activity.emailText.setText(map.get("workemail"));// 邮箱
				// 详细地址
				activity.addressText.setText(map.get("cmcompanyaddrdetail"));
				activity.qqText.setText(map.get("qq"));// QQ
				activity.weixinText.setText(map.get("microchannel"));// 微信
				activity.weiboText.setText(map.get("microblog"));// 微博
				activity.msnText.setText(map.get("msn"));// MSN
				activity.chuanzhenText.setText(map.get("faxno"));// 传真
				activity.personalEmailText.setText(map.get("selfemail"));// 个人邮箱
				activity.birthdayText.setText(DateFormatUtil.formatDate(map.get("birthday")));// 生日
				activity.anniversaryText.setText(DateFormatUtil.formatDate(map
						.get("marrydate")));// 纪念日
				activity.hobbyText.setText(map.get("hobbyremark"));// 爱好
				activity.chanceText.setText(map.get("tabooremark"));// 忌讳
				activity.idCardText.setText(map.get("idcard"));// 身份证
				activity.homePhoneText.setText(map.get("hometel"));// 家庭电话
				activity.homeAddressText.setText(map.get("homeaddr"));// 家庭住址
				activity.remarkText.setText(map.get("remark"));// 备注
				// Extension field definitions come from the raw responseXml, not from datalist;
				// their values are looked up in the detail row by field name.
				Map<String, Object> ma = LeaveHelper
						.parseXmlToMap(activity.responseXml);
				ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) ma
						.get("ext");
				for (final HashMap<String, String> m1 : list) {
					View item = LayoutInflater.from(activity).inflate(
							R.layout.aty_kehu_detail_item_ext_text, null);
					TextView textTv = (TextView) item
							.findViewById(R.id.kehu_text);
					TextView valTv = (TextView) item
							.findViewById(R.id.kehu_val);
					// Text uses the lower-cased fldname as key. Date formats that value only when
					// it is non-empty. Select reads the display value under the lower-cased name
					// plus "name", so fldname CUSTLEVEL reads custlevelname. Any other type adds a
					// row with only its label.
					String type = m1.get("pagewidgettype");
					textTv.setText(m1.get("fldcnalicename"));
					if ("text".equals(type)) {
						valTv.setText(map.get(m1.get("fldname")
								.toLowerCase()));
					} else if ("date".equals(type)) {
						String date = map.get(m1.get("fldname")
								.toLowerCase());
						if (LeaveHelper.isNotEmpty(date)) {
							valTv.setText(DateFormatUtil.formatDate(date));
						}
					} else if ("select".equals(type)) {
						valTv.setText(map.get(m1.get("fldname")
								.toLowerCase() + "name"));
					}

					// Rows are appended after any views already in extLayout.
					activity.extLayout.addView(item);
				}
				// Linked-module fields are added only when ret has a non-empty linktabname. They
				// reuse the extension row layout, showing fldchname beside the trimmed newcontext.
				// A null or empty modelfield list adds nothing.
				if (LeaveHelper
						.isNotEmpty(activity.ret.get("linktabname"))) {
					Map<String, Object> ma1 = LeaveHelper
							.parseXmlToMap(activity.responseXml);
					ArrayList<HashMap<String, String>> recordarraylist = (ArrayList<HashMap<String, String>>) ma1
							.get("modelfield");
					if (recordarraylist != null && recordarraylist.size() > 0) {
						for (final HashMap<String, String> m1 : recordarraylist) {
							View item = LayoutInflater.from(activity).inflate(
									R.layout.aty_kehu_detail_item_ext_text,
									null);// 外模块的字段同扩展字段
							TextView textTv = (TextView) item
									.findViewById(R.id.kehu_text);
							TextView valTv = (TextView) item
									.findViewById(R.id.kehu_val);
							textTv.setText(m1.get("fldchname"));
							valTv.setText(LeaveHelper.trimOrEmpty(m1.get("newcontext")));
							activity.extLayout.addView(item);
						}
					}

				}
			} else {
				activity.showToast(R.string.get_data_fail);
			}

			break;
		case 2:
			// The dialog is cancelled only if it exists and is showing, so a missing or already
			// closed dialog is skipped.
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.cancel();
			}
			// Any errorcode other than "0", including a missing one, shows errordesc as a toast.
			if (!"0".equals(activity.resultMap.get("errorcode"))) {
				activity.showToast(activity.resultMap.get("errordesc"));
			}
			break;

		default:
			break;
		}
	}
}
