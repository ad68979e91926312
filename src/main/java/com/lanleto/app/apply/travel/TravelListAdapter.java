/*
 * Adapter that shows the list activity's datalist, one row per map, using the row index as the
 * item id. Each row fills two layouts, normal and linhai, and shows only one of them, chosen by
 * whether the w_ip string contains "lh". Counts and items are read live from datalist, so a
 * removed row shows up once notifyDataSetChanged is called.
 */
package com.lanleto.app.apply.travel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;

final class TravelListAdapter extends BaseAdapter {

    private TravelListActivity activity;

    TravelListAdapter(TravelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Reads the live list size on each call; datalist must be non-null.
        return activity.datalist.size();
    }

    @Override
    public Object getItem(int position) {

        return activity.datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index is used as the id, so ids shift when a row above is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and a layout is inflated only when none is given.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.travelapplylistshow_item, null);
        }
        // Views are looked up again on every call through DateFormatUtil.findView.
        TextView name = (TextView) DateFormatUtil.findView(convertView, R.id.name);
        TextView time = (TextView) DateFormatUtil.findView(convertView, R.id.time);
        TextView startPlace = (TextView) DateFormatUtil.findView(convertView, R.id.start_place);
        TextView endPlace = (TextView) DateFormatUtil.findView(convertView, R.id.end_place);
        TextView tool = (TextView) DateFormatUtil.findView(convertView, R.id.tool);
        ImageView status = (ImageView) DateFormatUtil.findView(convertView, R.id.status);
        RelativeLayout normal = (RelativeLayout) DateFormatUtil.findView(convertView, R.id.normal);
        TextView linhainame = (TextView) DateFormatUtil.findView(convertView, R.id.linhainame);
        TextView linhaireason = (TextView) DateFormatUtil.findView(convertView, R.id.linhaireason);
        ImageView linhaistatus = (ImageView) DateFormatUtil.findView(convertView, R.id.linhaistatus);
        RelativeLayout linhai = (RelativeLayout) DateFormatUtil.findView(convertView, R.id.linhai);
        TextView linhaiatime = (TextView) DateFormatUtil.findView(convertView, R.id.linhaiatime);
        TextView linhaiaaddress = (TextView) DateFormatUtil.findView(convertView, R.id.linhaiaaddress);

        // The choice comes from a resource string, so every row uses the same layout: normal shows
        // name, time range, from and to places and transport, while linhai shows name, time range,
        // destination and reason.
        if (activity.getString(R.string.w_ip).contains("lh")) {
            normal.setVisibility(View.GONE);
            linhai.setVisibility(View.VISIBLE);
        } else {
            normal.setVisibility(View.VISIBLE);
            linhai.setVisibility(View.GONE);
        }
        // Each value is converted with toString, so every row must hold all eight keys or a
        // NullPointerException is thrown.
        String transport = activity.datalist.get(position).get("transport").toString();
        String name1 = activity.datalist.get(position).get("sendopername").toString();
        String begindate = activity.datalist.get(position).get("starttime").toString();
        String enddate = activity.datalist.get(position).get("endtime").toString();
        String status1 = activity.datalist.get(position).get("status").toString();
        String fromAddr = activity.datalist.get(position).get("fromaddr").toString();
        String goAddr = activity.datalist.get(position).get("goaddr").toString();
        String reson = activity.datalist.get(position).get("travelreason").toString();
        // Only the first 8 characters of each time are formatted, so both times need at least 8
        // characters; the two results are joined with ~ into one range shown in both layouts.
        String begin = DateFormatUtil.formatDate(begindate.substring(0, 8));
        String end = DateFormatUtil.formatDate(enddate.substring(0, 8));
        String showtime = begin + "~" + end;
        linhainame.setText(name1);
        linhaiatime.setText(showtime);
        linhaiaaddress.setText(goAddr);
        linhaireason.setText(reson);
        name.setText(name1);
        time.setText(showtime);
        startPlace.setText(fromAddr);
        endPlace.setText(goAddr);
        // Both layouts get the same status icon: "0" wait, "1" agree, anything else cha.
        if ("0".equals(status1)) {
            status.setImageResource(R.drawable.wait_icon);
            linhaistatus.setImageResource(R.drawable.wait_icon);
        } else if ("1".equals(status1)) {
            status.setImageResource(R.drawable.agree_icon);
            linhaistatus.setImageResource(R.drawable.agree_icon);
        } else {
            status.setImageResource(R.drawable.cha_icon);
            linhaistatus.setImageResource(R.drawable.cha_icon);
        }
        // Every branch sets both the background and the text, so a recycled row never keeps the
        // icon or label from its previous item.
        if ("1".equals(transport)) {
            tool.setBackgroundResource(R.drawable.feiji);
            tool.setText(null);
        } else if ("2".equals(transport)) {
            tool.setBackgroundResource(R.drawable.huoche);
            tool.setText(null);
        } else if ("3".equals(transport)) {
            tool.setBackgroundResource(R.drawable.qiche);
            tool.setText(null);
        } else if ("4".equals(transport)) {
            tool.setBackgroundResource(R.drawable.lunchuan);
            tool.setText(null);
        } else {
            tool.setBackgroundResource(0);
            tool.setText("其他");
        }
        return convertView;
    }
}
