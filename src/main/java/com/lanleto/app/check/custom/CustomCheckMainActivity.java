/*
 * Shows three lists of customer records in one screen (add, modify and delete) with three banner
 * tabs that switch which list is visible. onCreate wires each list to its adapter and starts
 * loading the first page of all three at once, though only the add list starts visible.
 * onActivityResult drops one record from the matching adapter's list once a child screen returns
 * RESULT_OK. The request code picks both the list and the key used to match the record.
 */
package com.lanleto.app.check.custom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.app.check.custom.adapter.Custom_CheckAdd_ListView;
import com.lanleto.app.check.custom.adapter.Custom_CheckDel_ListView;
import com.lanleto.app.check.custom.adapter.Custom_CheckMod_ListView;
import com.lanleto.app.check.custom.adapter.CustomCheckAddAdapter;
import com.lanleto.app.check.custom.adapter.CustomCheckDelAdapter;
import com.lanleto.app.check.custom.adapter.CustomCheckModAdapter;
import com.lanleto.common.CommonActivity;
import com.lanleto.hgz.CustStatusBarSet;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 客户资料审批主页面
 */
@Instrumented
public class CustomCheckMainActivity extends CommonActivity implements
		View.OnClickListener {
	/**
	 * 客户资料详情Button 最近联系Button 走访详情Button
	 */
	private TextView banner_custom_detail, banner_custom_contact,
			banner_custom_record;
	/**
	 * 新增ListView 修改ListView 删除ListView
	 */
	private Custom_CheckAdd_ListView add_ListView;
	/**
	 * Each list is paired with the adapter of the same kind below; onActivityResult edits that
	 * adapter's datalist directly rather than reloading the list.
	 */
	private Custom_CheckMod_ListView mod_ListView;
	private Custom_CheckDel_ListView del_ListView;
	/**
	 * 新增Adapter 修改Adapter 删除Adapter
	 */
	private CustomCheckAddAdapter add_adapter;
	private CustomCheckModAdapter mod_adapter;
	private CustomCheckDelAdapter del_adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName()); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kehu_shenpi);
		CustStatusBarSet.setStatusBar(this);
		initTitle();
		title_bean.setText("客户资料审批");
		title_add.setVisibility(View.GONE);
		add_ListView = (Custom_CheckAdd_ListView) findViewById(R.id.addlistview);
		add_ListView.setVisibility(View.VISIBLE);
		// The calls showFooter, setBaseAdapter, setAdapter and loadNextPage are repeated in this same order for
		// the modify and delete lists.
		add_ListView.showFooter();
		add_adapter = new CustomCheckAddAdapter(this);
		add_ListView.setBaseAdapter(add_adapter);
		add_ListView.setAdapter(add_adapter);
		// Loading starts now for all three lists, so switching tabs later only toggles visibility
		// and starts no fetch here.
		add_ListView.loadNextPage();
		banner_custom_detail = (TextView) findViewById(R.id.ziliaoxiangqing);
		banner_custom_detail.setOnClickListener(this);
		// Only the detail tab gets the selected style at startup; the contact and record tabs keep
		// their layout styling until the first click restyles all three.
		banner_custom_detail.setBackgroundResource(R.color.kehuziliao_down);
		banner_custom_detail.setTextColor(getResources().getColor(R.color.white));
		mod_ListView = (Custom_CheckMod_ListView) findViewById(R.id.modlistview);
		mod_ListView.setVisibility(View.GONE);
		mod_ListView.showFooter();
		mod_adapter = new CustomCheckModAdapter(this);
		mod_ListView.setBaseAdapter(mod_adapter);
		mod_ListView.setAdapter(mod_adapter);
		mod_ListView.loadNextPage();
		banner_custom_contact = (TextView) findViewById(R.id.kehu_zuijinlianxi);
		banner_custom_contact.setOnClickListener(CustomCheckMainActivity.this);
		del_ListView = (Custom_CheckDel_ListView) findViewById(R.id.dellistview);
		del_ListView.setVisibility(View.GONE);
		del_ListView.showFooter();
		del_adapter = new CustomCheckDelAdapter(this);
		del_ListView.setBaseAdapter(del_adapter);
		del_ListView.setAdapter(del_adapter);
		del_ListView.loadNextPage();
		banner_custom_record = (TextView) findViewById(R.id.zoufangxiangqing);
		banner_custom_record.setOnClickListener(CustomCheckMainActivity.this);
		ActivityInfo.endTraceActivity(getClass().getName()); 
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v,this); 
		// Every case restyles all three banners so that exactly one has the dark background with
		// white text and the other two are white with dark text. It also shows exactly one list:
		// detail shows add, contact shows modify, and record shows delete.
		switch (v.getId()) {
		case R.id.ziliaoxiangqing:
			banner_custom_detail.setBackgroundResource(R.color.kehuziliao_down);
			banner_custom_detail.setTextColor(getResources().getColor(R.color.white));
			banner_custom_contact.setBackgroundResource(R.color.white);
			banner_custom_contact
					.setTextColor(getResources().getColor(R.color.kehuziliao_down));
			banner_custom_record.setBackgroundResource(R.color.white);
			banner_custom_record.setTextColor(getResources().getColor(R.color.kehuziliao_down));
			add_ListView.setVisibility(View.VISIBLE);
			mod_ListView.setVisibility(View.GONE);
			del_ListView.setVisibility(View.GONE);
			break;
		case R.id.kehu_zuijinlianxi:
			banner_custom_detail.setBackgroundResource(R.color.white);
			banner_custom_detail.setTextColor(getResources().getColor(R.color.kehuziliao_down));
			banner_custom_contact.setBackgroundResource(R.color.kehuziliao_down);
			banner_custom_contact.setTextColor(getResources().getColor(R.color.white));
			banner_custom_record.setBackgroundResource(R.color.white);
			banner_custom_record.setTextColor(getResources().getColor(R.color.kehuziliao_down));
			add_ListView.setVisibility(View.GONE);
			mod_ListView.setVisibility(View.VISIBLE);
			del_ListView.setVisibility(View.GONE);
			break;
		case R.id.zoufangxiangqing:
			banner_custom_detail.setBackgroundResource(R.color.white);
			banner_custom_detail.setTextColor(getResources().getColor(R.color.kehuziliao_down));
			banner_custom_contact.setBackgroundResource(R.color.white);
			banner_custom_contact
					.setTextColor(getResources().getColor(R.color.kehuziliao_down));
			banner_custom_record.setBackgroundResource(R.color.kehuziliao_down);
			banner_custom_record.setTextColor(getResources().getColor(R.color.white));
			add_ListView.setVisibility(View.GONE);
			mod_ListView.setVisibility(View.GONE);
			del_ListView.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, and any request code other than 0, 1 or 2, leaves all
		// lists untouched.
		if (resultCode == RESULT_OK) {
			if (requestCode == 0) {
				String modPachNo = data.getStringExtra("modpachno");
				// 移除已审批的记录
				Iterator<HashMap<String, String>> iterator = add_adapter.datalist.iterator();
				// Removal stops at the first record whose modpachno matches, so a duplicate key
				// leaves later copies in the list. Going through the iterator is what allows
				// removing while walking the list. For example, returning modpachno A7 with
				// records A5, A7, A9 leaves A5, A9.
				while (iterator.hasNext()) {
					if (modPachNo.equals(iterator.next().get("modpachno"))) {
						iterator.remove();
						break;
					}
				}
				// The adapter is notified after the removal so the visible rows match its
				// datalist.
				add_adapter.notifyDataSetChanged();
			} else if (requestCode == 1) {
				String modPachNo = data.getStringExtra("modpachno");
				Iterator<HashMap<String, String>> iterator = mod_adapter.datalist.iterator();
				while (iterator.hasNext()) {
					if (modPachNo.equals(iterator.next().get("modpachno"))) {
						iterator.remove();
						break;
					}
				}
				mod_adapter.notifyDataSetChanged();
			} else if (requestCode == 2) {
				// Delete-list results carry customid, and records are matched on that key instead
				// of on modpachno.
				String customId = data.getStringExtra("customid");
				Iterator<HashMap<String, String>> iterator = del_adapter.datalist.iterator();
				while (iterator.hasNext()) {
					if (customId.equals(iterator.next().get("customid"))) {
						iterator.remove();
						break;
					}
				}
				del_adapter.notifyDataSetChanged();
			}
		}
	}
}
