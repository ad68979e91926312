/*
 * Parses vCard text line by line into a map from upper-case property name to value, keeping only
 * the first occurrence of each property. It then fills six fields on screen. The name prefers FN
 * and falls back to N with its semicolons removed. Tapping the action view opens a list dialog
 * handled by ScanVCardDialogListener. saveScanVCard passes the same values to the system contacts
 * insert screen and closes this activity; discardScanVCard only closes it.
 */
package com.lanleto.app.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.lanleto.R;
import com.lanleto.common.CommonActivity;
import com.lanleto.hgz.CustStatusBarSet;

import java.util.HashMap;

/**
 * 扫描名片: shows the fields of the vCard text scanned (extra "result") and, through
 * ScanVCardDialogListener, saves it to the phone's contacts or discards it.
 */
@Instrumented
public class ScanVCardInfoActivity extends CommonActivity implements View.OnClickListener {
	HashMap<String, String> card = new HashMap<String, String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_vcard_info);
		CustStatusBarSet.setStatusBar(this);
		initTitle();
		title_add.setVisibility(View.GONE);
		title_bean.setText(R.string.setting_vcard_title);
		String text = getIntent().getStringExtra("result");
		// A missing extra gives one empty line, which has no colon and adds nothing; the pattern
		// \r?\n accepts both CRLF and LF line ends.
		for (String line : (text == null ? "" : text).split("\r?\n")) {
			int colon = line.indexOf(':');
			// colon > 0 skips lines without a colon and lines with no property name before it.
			if (colon > 0) {
				// "TEL;TYPE=CELL:139…" is kept under TEL; N holds "family;given;…", ADR "box;ext;street;…"
				String key = line.substring(0, colon).split(";")[0].toUpperCase();
				// Only the first colon splits the line, so a value that contains colons of its own
				// stays whole.
				String value = line.substring(colon + 1).trim();
				// When a property appears more than once, for example several TEL lines, the first
				// one wins and later ones are ignored.
				if (!card.containsKey(key)) {
					// N "Family;Given;;;" becomes "FamilyGiven" with no space, while ADR ";;Main
					// St 1;City;;100000;Country" becomes "Main St 1 City  100000 Country" after
					// the trim.
					card.put(key, "N".equals(key) ? value.replace(";", "").trim()
							: "ADR".equals(key) ? value.replace(";", " ").trim() : value);
				}
			}
		}
		((TextView) findViewById(R.id.vcard_name)).setText(name(this));
		((TextView) findViewById(R.id.vcard_tel)).setText(field(this, "TEL"));
		((TextView) findViewById(R.id.vcard_org)).setText(field(this, "ORG"));
		((TextView) findViewById(R.id.vcard_title)).setText(field(this, "TITLE"));
		((TextView) findViewById(R.id.vcard_email)).setText(field(this, "EMAIL"));
		((TextView) findViewById(R.id.vcard_addr)).setText(field(this, "ADR"));
		findViewById(R.id.vcard_action).setOnClickListener(this);
		ActivityInfo.endTraceActivity(getClass().getName());
	}

	@Override
	public void onClick(View v) {
		CrashTrail.getInstance().onClickEventEnter(v, this);
		new AlertDialog.Builder(this).setItems(getResources().getStringArray(R.array.setting_vcard_choices),
				new ScanVCardDialogListener(this)).show();
	}

	private static String field(ScanVCardInfoActivity activity, String key) {
		String value = activity.card.get(key);
		return value == null ? "" : value;
	}

	private static String name(ScanVCardInfoActivity activity) {
		String fullName = field(activity, "FN");
		// An empty FN falls back to N; if both are absent, the name is an empty string.
		return fullName.length() > 0 ? fullName : field(activity, "N");
	}

	// 交给通讯录新建联系人
	static void saveScanVCard(ScanVCardInfoActivity activity) {
		// Opens the contacts insert screen instead of writing contacts directly, so the user
		// confirms the entry there.
		Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
		intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
		intent.putExtra(ContactsContract.Intents.Insert.NAME, name(activity));
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, field(activity, "TEL"));
		intent.putExtra(ContactsContract.Intents.Insert.COMPANY, field(activity, "ORG"));
		intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, field(activity, "TITLE"));
		intent.putExtra(ContactsContract.Intents.Insert.EMAIL, field(activity, "EMAIL"));
		intent.putExtra(ContactsContract.Intents.Insert.POSTAL, field(activity, "ADR"));
		activity.startActivity(intent);
		// Finishing right after the start means back from the contacts screen does not return to
		// this card.
		activity.finish();
	}

	static void discardScanVCard(ScanVCardInfoActivity activity) {
		activity.finish();
	}

	@Override
	public void return_btn(View v) {
		finish();
	}
}
