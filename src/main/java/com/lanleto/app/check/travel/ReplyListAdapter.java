/*
 * List adapter that shows the travel applications in the list activity's datalist, one row per
 * record, reading the list from the activity on each call. Each row is filled twice, once into a
 * normal layout and once into a linhai layout, and the w_ip string resource decides which of the
 * two is visible. A row shows the sender name, the date span, the places, the reason, a status
 * icon, and a transport icon or the 其他 text.
 */
package com.lanleto.app.check.travel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;

final class ReplyListAdapter extends BaseAdapter {

    private TravelReplyListActivity activity;

    ReplyListAdapter(TravelReplyListActivity activity) {
        this.activity = activity;
    }

    /**
     * The count comes straight from the activity's datalist, which must be non-null whenever the
     * list asks.
     */
    @Override
    public final int getCount() {
        return activity.datalist.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.datalist.get(position);
    }

    /**
     * The position doubles as the row id, so ids are not stable when the list changes.
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is no recycled view. A recycled row keeps its old
        // visibility, images and text, which is why every branch below sets both layouts and both
        // icons.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.travelapplyapp_item, null);
        }
        TextView nameView = (TextView) DateFormatUtil.findView(convertView, R.id.name);
        TextView timeView = (TextView) DateFormatUtil.findView(convertView, R.id.time); // 出差时间
        TextView startPlace = (TextView) DateFormatUtil.findView(convertView, R.id.start_place); // 出发地
        TextView endPlace = (TextView) DateFormatUtil.findView(convertView, R.id.end_place);//目的地
        TextView tool = (TextView) DateFormatUtil.findView(convertView, R.id.tool);// 交通工具
        DateFormatUtil.findView(convertView, R.id.head);// 用户图标
        ImageView statusImage = (ImageView) DateFormatUtil.findView(convertView, R.id.status);// 状态
        RelativeLayout normal = (RelativeLayout) DateFormatUtil.findView(
                convertView, R.id.normal);

        TextView nameLH = (TextView) DateFormatUtil.findView(convertView,
                R.id.linhainame);
        TextView titleLH = (TextView) DateFormatUtil.findView(convertView,
                R.id.linhaireason);
        ImageView statusIV = (ImageView) DateFormatUtil.findView(convertView,
                R.id.linhaistatus);// 状态

        RelativeLayout linhai = (RelativeLayout) DateFormatUtil.findView(convertView,
                R.id.linhai);

        TextView timeLH = (TextView) DateFormatUtil.findView(convertView,
                R.id.linhaiatime);

        TextView addressLH = (TextView) DateFormatUtil.findView(convertView,
                R.id.linhaiaaddress);

        // Each field's toString() runs without a null check; a record missing any key throws.
        String tooldetail = activity.datalist
                .get(position).get("transport")
                .toString();

        String name = activity.datalist.get(position)
                .get("sendopername").toString();
        String starttime = activity.datalist
                .get(position).get("starttime").toString();
        String endtime = activity.datalist.get(position)
                .get("endtime").toString();
        String status = activity.datalist.get(position)
                .get("status").toString();
        String startPlaceStr = activity.datalist
                .get(position).get("fromaddr").toString();
        String endPlaceStr = activity.datalist
                .get(position).get("goaddr").toString();
        String reason = activity.datalist
                .get(position).get("travelreason").toString();

        // Only the first 8 characters of each time are formatted, so both times must be at least 8
        // characters long or substring throws.
        String start = DateFormatUtil.formatDate(starttime.substring(0, 8));
        String end = DateFormatUtil.formatDate(endtime.substring(0, 8));

        // The check runs for every row, though the resource is the same for all rows. A w_ip
        // containing lh shows the linhai layout; anything else shows the normal one.
        if (activity.getString(R.string.w_ip).contains("lh")) {
            normal.setVisibility(View.GONE);
            linhai.setVisibility(View.VISIBLE);
        } else {
            normal.setVisibility(View.VISIBLE);
            linhai.setVisibility(View.GONE);
        }

        // When both formatted days match, only one is shown. Otherwise they are joined as
        // start~end, and the joined string goes to both time views.
        if (!start.equals(end)) start = start + "~" + end;
        nameView.setText(name);
        timeView.setText(start);
        startPlace.setText(startPlaceStr);
        endPlace.setText(endPlaceStr);
        nameLH.setText(name);
        timeLH.setText(start);
        addressLH.setText(endPlaceStr);
        titleLH.setText(reason);

        // Status 0 picks the wait icon and 1 the agree icon. Any other value, including an empty
        // string, picks cha_icon, and each branch sets both layouts.
        if ("0".equals(status)) {
            statusImage.setImageResource(R.drawable.wait_icon);
            statusIV.setImageResource(R.drawable.wait_icon);
        } else if ("1".equals(status)) {
            statusImage.setImageResource(R.drawable.agree_icon);
            statusIV.setImageResource(R.drawable.agree_icon);
        } else {
            statusIV.setImageResource(R.drawable.cha_icon);
            statusImage.setImageResource(R.drawable.cha_icon);
        }

        // Transport codes 1 to 4 show their icon with no text. Anything else clears the background
        // with 0 and writes 其他.
        if ("1".equals(tooldetail)) {
            tool.setBackgroundResource(R.drawable.feiji);
            tool.setText(null);
        }else if ("2".equals(tooldetail)) {
            tool.setBackgroundResource(R.drawable.huoche);
            tool.setText(null);
        }else if ("3".equals(tooldetail)) {
            tool.setBackgroundResource(R.drawable.qiche);
            tool.setText(null);
        }else if ("4".equals(tooldetail)) {
            tool.setBackgroundResource(R.drawable.lunchuan);
            tool.setText(null);
        }else {
            tool.setBackgroundResource(0);
            tool.setText("其他");
        }
        return convertView;
    }
}
