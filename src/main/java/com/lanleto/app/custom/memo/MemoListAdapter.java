/*
 * Builds the rows of a day-grouped memo list from the activity's list of string maps. For each
 * row, getView parses the occur time and picks a label pair: a fixed label for today or yesterday,
 * or else day and month numbers. It then inflates one of four layouts, chosen by whether the label
 * has a month part and whether the memo has photos. The date label shows only on the first row of
 * a day, and the divider is hidden between rows of the same day; both come from comparing the
 * first eight characters of neighbouring occur times. Photo rows hand image loading to the
 * activity's downloader and clicks to its listener.
 */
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

final class MemoListAdapter extends BaseAdapter {
    /**
     * Rows in display order; grouping compares only neighbouring entries, so same-day rows must be
     * adjacent to share one date label.
     */
    List<HashMap<String, String>> items;
    private CustomMemoOperListActivity activity;

    /**
     * The list is stored as given, so the activity and this adapter share it.
     */
    public MemoListAdapter(CustomMemoOperListActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is the position, so it changes when earlier rows are added or removed.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewgroup) {
        View row;
        TextView dayText;
        TextView monthText;
        ImageView imageview;
        TextView contentText;
        TextView divider;
        // All five keys must be present with non-null values, since toString is called on each
        // one.
        String content = items.get(position).get("content").toString();
        String occurDateTime = items.get(position).get("occurdatetime").toString();
        String photoIds = items.get(position).get("photoidarr").toString();
        String memoId = LeaveHelper.trimOrEmpty(items.get(position).get("memoid").toString());
        String formats = items.get(position).get("formatarr").toString();
        // A memo with an empty photo id string takes a no-photo layout and gets no image or photo
        // count.
        boolean hasPhoto;
        if (LeaveHelper.isEmpty(photoIds)) {
            hasPhoto = false;
        } else {
            hasPhoto = true;
        }
        Calendar calendar = Calendar.getInstance();
        Date date = LeaveHelper.parseCompactDate(occurDateTime);
        Calendar occurCalendar = Calendar.getInstance();
        occurCalendar.setTime(date);
        // dateParts holds the day label and the month label; an empty month label marks today or
        // yesterday and selects the single-label layouts below.
        String[] dateParts;
        // Same year, month and day of month as now means the same calendar day.
        if (occurCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) && occurCalendar.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && occurCalendar.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH))
            dateParts = (new String[]{
                    "\u4eca\u5929", ""
            });
        else {
            // Stepping the day of year back one gives yesterday, across month and year ends too.
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            // If the memo is from neither day, the label is read from the raw string: characters
            // 6–7 as the day and 4–5 as the month. Both are parsed to int, so a leading zero
            // drops, e.g. "07" gives "7", and the month part gets a fixed character appended.
            if (occurCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) && occurCalendar.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && occurCalendar.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH))
                dateParts = (new String[]{
                        "\u6628\u5929", ""
                });
            else
                dateParts = (new String[]{
                        String.valueOf(Integer.parseInt(occurDateTime.substring(6, 8))), (new StringBuilder(String.valueOf(Integer.parseInt(occurDateTime.substring(4, 6))))).append("\u6708").toString()
                });
        }
        // A non-empty month label means an older day, shown in separate day and month views.
        if (!LeaveHelper.isEmpty(dateParts[1])) {
            if (hasPhoto) {
                row = activity.getLayoutInflater().inflate(R.layout.cmmemooperlistshow_item_en, null);
                dayText = (TextView) row.findViewById(R.id.dateDay);
                monthText = (TextView) row.findViewById(R.id.dateMonth);
                imageview = (ImageView) row.findViewById(R.id.groupImg);
                contentText = (TextView) row.findViewById(R.id.content);
                divider = (TextView) row.findViewById(R.id.devideH);
                TextView picCountText = (TextView) row.findViewById(R.id.picnum);
                // The listener comes from the activity and receives the memo id, photo ids and
                // formats of this row.
                imageview.setOnClickListener(activity.newClickListener(memoId, photoIds, formats));
                // The thumbnail URL is built from the memo id with kind "1", and photo_small_bg
                // shows until the downloader fills the image.
                activity.downloader.display(imageview, LeaveHelper.buildImageUrl("1", memoId, activity.application, activity), R.drawable.photo_small_bg, "1", formats);
                // The count is the number of comma-separated ids, e.g. "a,b,c" gives 3, set
                // between two fixed characters.
                picCountText.setText((new StringBuilder("\u5171")).append(photoIds.split(",").length).append("\u5f20").toString());
            } else {
                row = activity.getLayoutInflater().inflate(R.layout.cmmemooperlistshow_item_en_nopic, null);
                dayText = (TextView) row.findViewById(R.id.dateDay);
                monthText = (TextView) row.findViewById(R.id.dateMonth);
                contentText = (TextView) row.findViewById(R.id.content);
                divider = (TextView) row.findViewById(R.id.devideH);
            }
            // The date is set only on a day's first row, at position 0 or when the previous row's
            // first eight characters differ; later rows of the same day are left unset.
            if (position == 0) {
                dayText.setText(dateParts[0]);
                monthText.setText(dateParts[1]);
            } else if (!items.get(position - 1).get("occurdatetime").toString().substring(0, 8).equals(occurDateTime.substring(0, 8))) {
                dayText.setText(dateParts[0]);
                monthText.setText(dateParts[1]);
            }
        } else {
            if (hasPhoto) {
                // Today and yesterday rows use layouts with a single date view that takes only the
                // fixed label.
                row = activity.getLayoutInflater().inflate(R.layout.cmmemooperlistshow_item_cn, null);
                dayText = (TextView) row.findViewById(R.id.date);
                imageview = (ImageView) row.findViewById(R.id.groupImg);
                contentText = (TextView) row.findViewById(R.id.content);
                divider = (TextView) row.findViewById(R.id.devideH);
                TextView picCountText = (TextView) row.findViewById(R.id.picnum);
                imageview.setOnClickListener(activity.newClickListener(memoId, photoIds, formats));
                activity.downloader.display(imageview, LeaveHelper.buildImageUrl("1", memoId, activity.application, activity), R.drawable.photo_small_bg, "1", formats);
                picCountText.setText((new StringBuilder("\u5171")).append(photoIds.split(",").length).append("\u5f20").toString());
            } else {
                row = activity.getLayoutInflater().inflate(R.layout.cmmemooperlistshow_item_cn_nopic, null);
                dayText = (TextView) row.findViewById(R.id.date);
                contentText = (TextView) row.findViewById(R.id.content);
                divider = (TextView) row.findViewById(R.id.devideH);
            }
            // The same first-row-of-day rule as above, applied to the single label.
            if (position == 0)
                dayText.setText(dateParts[0]);
            else if (!items.get(position - 1).get("occurdatetime").toString().substring(0, 8).equals(occurDateTime.substring(0, 8)))
                dayText.setText(dateParts[0]);
        }
        contentText.setText(content);
        // The divider is hidden when the next row is on the same day, so a day's rows stay
        // grouped.
        if (position < items.size() - 1 && items.get(position + 1).get("occurdatetime").toString().substring(0, 8).equals(occurDateTime.substring(0, 8)))
            divider.setVisibility(View.GONE);
        return row;
    }
}
