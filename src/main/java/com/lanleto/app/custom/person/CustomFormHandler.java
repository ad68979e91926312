/*
 * Main-thread Handler that turns the XML kept in CustomAddActivity.responseXml into the widgets of
 * that activity's form, choosing the work by msg.what. Message 0 parses the first response and, on
 * errorcode "0", fills the duty, province and level spinners (plus city and zone in type "1"),
 * adds extra field rows to extLayout, and fills the industry spinner or, in type "1", the linked
 * field rows in dictLayout. Messages 3 and 4 rebuild the city and zone spinners, and 5 rebuilds
 * dictLayout from a new field list. Every case reads responseXml, so the sender must store the
 * matching response there before sending; any other what value is ignored.
 */
package com.lanleto.app.custom.person;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;
import com.lanleto.bean.Option;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class CustomFormHandler extends Handler {
    /**
     * Package-visible so ExtDatePickerClickListener and ExtDateSetListener can reach the
     * activity's calendar and dateFormat through this handler.
     */
    CustomAddActivity activity;

    CustomFormHandler(CustomAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // Initial form data loaded
                if (!LeaveHelper.isEmpty(this.activity.responseXml)) {
                    // The parsed map is kept on the activity as ret, so the errorcode check here
                    // and the later linktabname lookup read the same map.
                    this.activity.ret = LeaveHelper.parseSimpleXml(this.activity.responseXml);
                    if (this.activity.ret != null) {
                        if ("0".equals(this.activity.ret.get("errorcode"))) {
                            // Every list in this case is parsed from a named section of the same
                            // responseXml: "duty", "province", "city", "zone", "customlvl" and the
                            // ext and int lists below.
                            List<Option> duties = LeaveHelper.parseOptionList(this.activity.responseXml, "duty");
                            ArrayAdapter<Option> dutyAdapter = new ArrayAdapter<>(this.activity, android.R.layout.simple_spinner_item, duties);
                            this.activity.dutySpinner.setAdapter(dutyAdapter);
                            dutyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            List<Option> pros = LeaveHelper.parseOptionList(this.activity.responseXml, "province");
                            ArrayAdapter<Option> provinceAdapter2 = new ArrayAdapter<>(this.activity, android.R.layout.simple_spinner_item, pros);
                            provinceAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            this.activity.provinceSpinner.setAdapter(provinceAdapter2);
                            // Only type "1" fills city and zone straight from this response; other
                            // types leave those spinners to the cascading listeners bound just
                            // below.
                            if ("1".equals(this.activity.type)) {
                                List<Option> cityList2 = LeaveHelper.parseOptionList(this.activity.responseXml, "city");
                                ArrayAdapter<Option> cityAdapter2 = new ArrayAdapter<>(this.activity, android.R.layout.simple_spinner_item, cityList2);
                                this.activity.citySpinner.setAdapter(cityAdapter2);
                                cityAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                List<Option> zones = LeaveHelper.parseOptionList(this.activity.responseXml, "zone");
                                ArrayAdapter<Option> zoneAdapter2 = new ArrayAdapter<>(this.activity, android.R.layout.simple_spinner_item, zones);
                                this.activity.zoneSpinner.setAdapter(zoneAdapter2);
                                zoneAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            }
                            // Spinner listeners are bound only outside type "1", so in type "1"
                            // the spinners stay on the lists loaded above.
                            if (!"1".equals(this.activity.type)) {
                                this.activity.bindSpinnerListeners();
                            }
                            List<Option> cuslvls = LeaveHelper.parseOptionList(this.activity.responseXml, "customlvl");
                            ArrayAdapter<Option> customLvlAdapter2 = new ArrayAdapter<>(this.activity, android.R.layout.simple_spinner_item, cuslvls);
                            this.activity.levelSpinner.setAdapter(customLvlAdapter2);
                            customLvlAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // The "ext" entry is cast unchecked to a list of string maps; a
                            // missing entry becomes an empty list, so the loop below can run
                            // without a null check.
                            this.activity.extFields = (ArrayList) LeaveHelper.parseXmlToMap(this.activity.responseXml).get("ext");
                            if (this.activity.extFields == null) {
                                this.activity.extFields = new ArrayList<>();
                            }
                            if (this.activity.extFields != null && this.activity.extFields.size() > 0) {
                                for (HashMap<String, String> e : this.activity.extFields) {
                                    // Each ext entry picks its row layout by pagewidgettype:
                                    // "text", "date" or "select"; any other value adds no row. The
                                    // label is fldcnalicename plus ":", and String.valueOf turns a
                                    // missing name into "null:".
                                    String pagewidgettype = e.get("pagewidgettype");
                                    if ("text".equals(pagewidgettype)) {
                                        View extTextRow = LayoutInflater.from(this.activity).inflate(R.layout.aty_kehu_item_ext_text, null);
                                        ((TextView) extTextRow.findViewById(R.id.kehu_title)).setText(String.valueOf(e.get("fldcnalicename")) + ":");
                                        this.activity.extLayout.addView(extTextRow);
                                    } else if ("date".equals(pagewidgettype)) {
                                        View extDateRow = LayoutInflater.from(this.activity).inflate(R.layout.aty_kehu_item_ext_date, null);
                                        ((TextView) extDateRow.findViewById(R.id.kehu_title)).setText(String.valueOf(e.get("fldcnalicename")) + ":");
                                        Button button = (Button) extDateRow.findViewById(R.id.kehu_ext_date);
                                        // Each date row gets its own ExtDateSetListener bound to
                                        // its own button, so a picked date lands only on that row.
                                        ExtDatePickerClickListener listener = new ExtDatePickerClickListener(this, new ExtDateSetListener(this, button));
                                        button.setOnClickListener(listener);
                                        this.activity.extLayout.addView(extDateRow);
                                    } else if ("select".equals(pagewidgettype)) {
                                        View extSelectRow = LayoutInflater.from(this.activity).inflate(R.layout.aty_kehu_item_ext_select, null);
                                        ((TextView) extSelectRow.findViewById(R.id.kehu_title)).setText(String.valueOf(e.get("fldcnalicename")) + ":");
                                        Spinner extSelect = (Spinner) extSelectRow.findViewById(R.id.kehu_ext_select);
                                        // Options for a select row come from the list named "ext_"
                                        // plus the field's dicttypeid; for example dicttypeid 12
                                        // reads the list "ext_12".
                                        List<Option> opts = LeaveHelper.parseOptionList(this.activity.responseXml, "ext_" + e.get("dicttypeid"));
                                        ArrayAdapter<Option> opAdapter = new ArrayAdapter<>(this.activity, android.R.layout.simple_spinner_item, opts);
                                        extSelect.setAdapter(opAdapter);
                                        opAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        this.activity.extLayout.addView(extSelectRow);
                                    }
                                }
                            }
                            // The "modellist" entries feed the industry spinner; a missing list
                            // becomes empty, and with no entries the spinner gets no adapter and
                            // neither layout's visibility is changed.
                            this.activity.pageFields = (ArrayList) LeaveHelper.parseXmlToMap(this.activity.responseXml).get("modellist");
                            if (this.activity.pageFields == null) {
                                this.activity.pageFields = new ArrayList<>();
                            }
                            if (this.activity.pageFields != null && this.activity.pageFields.size() > 0) {
                                List<Option> indusList2 = new ArrayList<>();
                                // The placeholder goes first, so position 0 stands for no choice
                                // and entry i of pageFields sits at spinner position i + 1.
                                indusList2.add(new Option("", "行业类型"));
                                for (HashMap<String, String> p : this.activity.pageFields) {
                                    // Each entry passes tabname and cntabname in the same argument
                                    // order as the placeholder above.
                                    indusList2.add(new Option(p.get("tabname"), p.get("cntabname")));
                                }
                                ArrayAdapter<Option> industryAdapter2 = new ArrayAdapter<>(this.activity, android.R.layout.simple_spinner_item, indusList2);
                                this.activity.industrySpinner.setAdapter(industryAdapter2);
                                industryAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                // In type "1", linktabname from ret decides the layout: when it is
                                // set, the linked model fields are drawn into dictLayout; when it
                                // is empty, the industry spinner is shown instead.
                                if ("1".equals(this.activity.type)) {
                                    this.activity.intTabName = this.activity.ret.get("linktabname");
                                    if (LeaveHelper.isNotEmpty(this.activity.intTabName)) {
                                        this.activity.dictFields = (ArrayList) LeaveHelper.parseXmlToMap(this.activity.responseXml).get("modelfield");
                                        if (this.activity.dictFields == null) {
                                            this.activity.dictFields = new ArrayList<>();
                                        }
                                        for (HashMap<String, String> e2 : this.activity.dictFields) {
                                            // An empty dicttypeid gives a text row labelled with
                                            // fldchname; otherwise a select row reads its options
                                            // from "int_" plus the dicttypeid, for example
                                            // "int_7".
                                            if (LeaveHelper.isEmpty(e2.get("dicttypeid"))) {
                                                View dictTextRow = LayoutInflater.from(this.activity).inflate(R.layout.aty_kehu_item_ext_text, null);
                                                ((TextView) dictTextRow.findViewById(R.id.kehu_title)).setText(String.valueOf(e2.get("fldchname")) + ":");
                                                this.activity.dictLayout.addView(dictTextRow);
                                            } else {
                                                View dictSelectRow = LayoutInflater.from(this.activity).inflate(R.layout.aty_kehu_item_ext_select, null);
                                                ((TextView) dictSelectRow.findViewById(R.id.kehu_title)).setText(String.valueOf(e2.get("fldchname")) + ":");
                                                Spinner extSelect2 = (Spinner) dictSelectRow.findViewById(R.id.kehu_ext_select);
                                                List<Option> dictOptions = LeaveHelper.parseOptionList(this.activity.responseXml, "int_" + e2.get("dicttypeid"));
                                                ArrayAdapter<Option> opAdapter2 = new ArrayAdapter<>(this.activity, android.R.layout.simple_spinner_item, dictOptions);
                                                extSelect2.setAdapter(opAdapter2);
                                                opAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                this.activity.dictLayout.addView(dictSelectRow);
                                            }
                                        }
                                        // dictLayout is made visible even if no modelfield rows
                                        // were added.
                                        this.activity.dictLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        this.activity.industrySpinnerLayout.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    this.activity.industrySpinnerLayout.setVisibility(View.VISIBLE);
                                }
                            }
                            // fillCustomDetail runs last, after every adapter and dynamic row
                            // above is in place; both branches end the message here.
                            if ("1".equals(this.activity.type)) {
                                CustomAddActivity.fillCustomDetail(this.activity);
                                return;
                            }
                            return;
                        }
                        // Any errorcode other than "0" shows the response's errordesc, or a fixed
                        // fallback text when that key is absent.
                        this.activity.showToast(this.activity.ret.get("errordesc") == null ? "数据异常" : this.activity.ret.get("errordesc"));
                        return;
                    }
                    // A non-empty response that parseSimpleXml returns as null ends here with no
                    // message.
                    return;
                }
                // An empty response shows the get_data_fail string.
                this.activity.showToast(R.string.get_data_fail);
                return;
            case 3:
                // Province changed: reload cities and clear zones
                List<Option> cityList3 = LeaveHelper.parseOptionList(this.activity.responseXml, "city");
                ArrayAdapter<Option> cityAdapter3 = new ArrayAdapter<>(this.activity, android.R.layout.simple_spinner_item, cityList3);
                cityAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                this.activity.citySpinner.setAdapter(cityAdapter3);
                // The zone list is built from an empty source instead of responseXml, so zones
                // from the earlier city are not kept.
                List<Option> emptyZones = LeaveHelper.parseOptionList("", "zone");
                ArrayAdapter<Option> zoneAdapter3 = new ArrayAdapter<>(this.activity, android.R.layout.simple_spinner_item, emptyZones);
                zoneAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                this.activity.zoneSpinner.setAdapter(zoneAdapter3);
                return;
            // Only the zone spinner is rebuilt, from the "zone" list of the current responseXml;
            // the province and city spinners keep their adapters.
            case 4:
                List<Option> zones2 = LeaveHelper.parseOptionList(this.activity.responseXml, "zone");
                ArrayAdapter<Option> zoneAdapter4 = new ArrayAdapter<>(this.activity, android.R.layout.simple_spinner_item, zones2);
                zoneAdapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                this.activity.zoneSpinner.setAdapter(zoneAdapter4);
                return;
            case 5:
                // The toast is shown only when the response is empty while intTabName is set. An
                // empty response with an empty intTabName still enters this branch: it clears
                // dictLayout and returns without adding rows.
                if (!LeaveHelper.isEmpty(this.activity.responseXml) || !LeaveHelper.isNotEmpty(this.activity.intTabName)) {
                    // Old rows are removed first, so repeated messages replace the linked fields
                    // instead of stacking them.
                    this.activity.dictLayout.removeAllViews();
                    if (!LeaveHelper.isEmpty(this.activity.responseXml)) {
                        this.activity.dictFields = (ArrayList) LeaveHelper.parseXmlToMap(this.activity.responseXml).get("modelfield");
                        if (this.activity.dictFields == null) {
                            this.activity.dictFields = new ArrayList<>();
                        }
                        // Rows are built the same way as the type "1" path of message 0: a text
                        // row for an empty dicttypeid, otherwise a select row fed from "int_" plus
                        // the dicttypeid.
                        for (HashMap<String, String> e3 : this.activity.dictFields) {
                            if (LeaveHelper.isEmpty(e3.get("dicttypeid"))) {
                                View dictTextRow = LayoutInflater.from(this.activity).inflate(R.layout.aty_kehu_item_ext_text, null);
                                ((TextView) dictTextRow.findViewById(R.id.kehu_title)).setText(String.valueOf(e3.get("fldchname")) + ":");
                                this.activity.dictLayout.addView(dictTextRow);
                            } else {
                                View dictSelectRow = LayoutInflater.from(this.activity).inflate(R.layout.aty_kehu_item_ext_select, null);
                                ((TextView) dictSelectRow.findViewById(R.id.kehu_title)).setText(String.valueOf(e3.get("fldchname")) + ":");
                                Spinner extSelect3 = (Spinner) dictSelectRow.findViewById(R.id.kehu_ext_select);
                                List<Option> dictOptions = LeaveHelper.parseOptionList(this.activity.responseXml, "int_" + e3.get("dicttypeid"));
                                ArrayAdapter<Option> opAdapter3 = new ArrayAdapter<>(this.activity, android.R.layout.simple_spinner_item, dictOptions);
                                extSelect3.setAdapter(opAdapter3);
                                opAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                this.activity.dictLayout.addView(dictSelectRow);
                            }
                        }
                        this.activity.dictLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                }
                this.activity.showToast(R.string.get_data_fail);
                return;
            default:
                return;
        }
    }
}
