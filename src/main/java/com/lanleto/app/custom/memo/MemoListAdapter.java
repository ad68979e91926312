package com.lanleto.app.custom.memo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.apply.leave.LeaveHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Lists one memo per row, showing the date header only on the first row of each day.
 */
final class MemoListAdapter extends BaseAdapter {
    List<HashMap<String, String>> items;
    private CustomMemoOperListActivity activity;

    public MemoListAdapter(CustomMemoOperListActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        View view1;
        TextView textview;
        TextView textview1;
        ImageView imageview;
        TextView textview2;
        TextView textview3;
        // Every row map must hold content, occurdatetime, photoidarr, memoid and formatarr, or
        // toString() throws on null.
        String content = items.get(i).get("content").toString();
        String occurDateTime = items.get(i).get("occurdatetime").toString();
        String photoIds = items.get(i).get("photoidarr").toString();
        String memoId = LeaveHelper.trimOrEmpty(items.get(i).get("memoid").toString());
        String formats = items.get(i).get("formatarr").toString();
        boolean hasPhoto;
        if (LeaveHelper.isEmpty(photoIds)) {
            hasPhoto = false;
        } else {
            hasPhoto = true;
        }
        Calendar calendar = Calendar.getInstance();
        Date date = LeaveHelper.parseCompactDate(occurDateTime);
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date);
        String[] as;
        // Same year, month and day of month as now means the same calendar day.
        if (calendar1.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) && calendar1.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && calendar1.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH))
            as = (new String[]{
                    "\u4eca\u5929", ""
            });
        else {
            // Stepping the day of year back one gives yesterday, across month and year ends too.
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            if (calendar1.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) && calendar1.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && calendar1.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH))
                as = (new String[]{
                        "\u6628\u5929", ""
                });
            else
                as = (new String[]{
                        String.valueOf(Integer.parseInt(occurDateTime.substring(6, 8))), (new StringBuilder(String.valueOf(Integer.parseInt(occurDateTime.substring(4, 6))))).append("\u6708").toString()
                });
        }
        // A non-empty second part means an older date with separate day and month fields, so the
        // layouts with both fields are used.
        if (!LeaveHelper.isEmpty(as[1])) {
            if (hasPhoto) {
                view1 = activity.getLayoutInflater().inflate(R.layout.cmmemooperlistshow_item_en, null);
                textview = (TextView) view1.findViewById(R.id.dateDay);
                textview1 = (TextView) view1.findViewById(R.id.dateMonth);
                imageview = (ImageView) view1.findViewById(R.id.groupImg);
                textview2 = (TextView) view1.findViewById(R.id.content);
                textview3 = (TextView) view1.findViewById(R.id.devideH);
                TextView textview5 = (TextView) view1.findViewById(R.id.picnum);
                imageview.setOnClickListener(activity.newClickListener(memoId, photoIds, formats));
                activity.downloader.display(imageview, LeaveHelper.buildImageUrl("1", memoId, activity.application, activity), R.drawable.photo_small_bg, "1", formats);
                // The count shown is the number of comma-separated ids, e.g. "a,b,c" gives 3.
                textview5.setText((new StringBuilder("\u5171")).append(photoIds.split(",").length).append("\u5f20").toString());
            } else {
                view1 = activity.getLayoutInflater().inflate(R.layout.cmmemooperlistshow_item_en_nopic, null);
                textview = (TextView) view1.findViewById(R.id.dateDay);
                textview1 = (TextView) view1.findViewById(R.id.dateMonth);
                textview2 = (TextView) view1.findViewById(R.id.content);
                textview3 = (TextView) view1.findViewById(R.id.devideH);
            }
            if (i == 0) {
                textview.setText(as[0]);
                textview1.setText(as[1]);
            } else if (!items.get(i - 1).get("occurdatetime").toString().substring(0, 8).equals(occurDateTime.substring(0, 8))) {
                textview.setText(as[0]);
                textview1.setText(as[1]);
            }
        } else {
            if (hasPhoto) {
                view1 = activity.getLayoutInflater().inflate(R.layout.cmmemooperlistshow_item_cn, null);
                textview = (TextView) view1.findViewById(R.id.date);
                imageview = (ImageView) view1.findViewById(R.id.groupImg);
                textview2 = (TextView) view1.findViewById(R.id.content);
                textview3 = (TextView) view1.findViewById(R.id.devideH);
                TextView textview7 = (TextView) view1.findViewById(R.id.picnum);
                imageview.setOnClickListener(activity.newClickListener(memoId, photoIds, formats));
                activity.downloader.display(imageview, LeaveHelper.buildImageUrl("1", memoId, activity.application, activity), R.drawable.photo_small_bg, "1", formats);
                textview7.setText((new StringBuilder("\u5171")).append(photoIds.split(",").length).append("\u5f20").toString());
            } else {
                view1 = activity.getLayoutInflater().inflate(R.layout.cmmemooperlistshow_item_cn_nopic, null);
                textview = (TextView) view1.findViewById(R.id.date);
                textview2 = (TextView) view1.findViewById(R.id.content);
                textview3 = (TextView) view1.findViewById(R.id.devideH);
            }
            if (i == 0)
                textview.setText(as[0]);
            else if (!items.get(i - 1).get("occurdatetime").toString().substring(0, 8).equals(occurDateTime.substring(0, 8)))
                textview.setText(as[0]);
        }
        textview2.setText(content);
        // The divider is hidden when the next row is on the same day, so a day's rows stay
        // grouped.
        if (i < items.size() - 1 && items.get(i + 1).get("occurdatetime").toString().substring(0, 8).equals(occurDateTime.substring(0, 8)))
            textview3.setVisibility(View.GONE);
        return view1;
    }
}
