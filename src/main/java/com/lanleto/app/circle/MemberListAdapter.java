/*
 * Shows SmsGroupMember rows, each with a selection icon, for a list driven by a side-bar letter
 * index. Section numbers are the char codes of each sortLetter's first character. getView shows
 * the letter header only on the row that getPositionForSection returns for that row's section.
 * Selection lives in each member's checked flag, and hideCheckBox hides the icons on all rows.
 */
package com.lanleto.app.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.smsgroup.model.SmsGroupMember;

import java.util.List;

/**
 * Lists SmsGroupMember rows sorted by sortLetter, with a letter header above the first row of
 * each group, and backs the side bar jumps.
 */
public final class MemberListAdapter extends BaseAdapter implements SectionIndexer {
  private Context context;
  /**
   * Must not be null, because getCount calls size() on it directly.
   */
  List<SmsGroupMember> members = null;
  /**
   * INVISIBLE rather than GONE, so rows keep the icon's space while it is hidden.
   */
  boolean hideCheckBox = false;

  public MemberListAdapter(Context context, List<SmsGroupMember> members) {
    this.context = context;
    this.members = members;
  }

  @Override
  public final int getCount() {
    return members.size();
  }

  @Override
  public final Object getItem(int position) {
    // Out-of-range positions throw instead of returning null.
    return getMember(position);
  }

  public final SmsGroupMember getMember(int position) {
    return members.get(position);
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    MemberViewHolder holder;
    SmsGroupMember mem = members.get(position);
    if (convertView == null) {
      holder = new MemberViewHolder();
      // The holder is built once per inflated view and stored as its tag, so recycled rows skip
      // findViewById.
      convertView = LayoutInflater.from(context).inflate(R.layout.smsgroup_choice_item_adapter, null);
      holder.headImage = (ImageView) convertView.findViewById(R.id.head_img);
      holder.title = (TextView) convertView.findViewById(R.id.title);
      holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
      holder.phone = (TextView) convertView.findViewById(R.id.title_dianhua);
      convertView.setTag(holder);
    } else {
      holder = (MemberViewHolder) convertView.getTag();
    }

    if (mem.checked) {// 选中
      holder.headImage.setImageResource(R.drawable.selecter_selected_icon);
      // The tag mirrors checked on the icon itself: "1" for selected, "0" for not.
      holder.headImage.setTag("1");
    } else {// 未选中
      holder.headImage.setImageResource(R.drawable.selecter_unselected_icon);
      holder.headImage.setTag("0");
    }
    if (hideCheckBox) {
      holder.headImage.setVisibility(View.INVISIBLE);
    } else {
      holder.headImage.setVisibility(View.VISIBLE);
    }
    // 根据position获取分类的首字母的Char ascii值
    int section = getSectionForPosition(position);

    // 如果当前位置等于该分类首字母的Char的位置，则认为是第一次出现
    if (position == getPositionForSection(section)) {
      // With rows "A","A","B", positions 0 and 2 show headers. A row with "a" gets section 97; no
      // upper-cased letter equals 97, so the lookup returns -1 and that row shows no header.
      holder.catalog.setVisibility(View.VISIBLE);
      holder.catalog.setText(mem.sortLetter);
    } else {
      holder.catalog.setVisibility(View.GONE);
    }

    holder.title.setText(members.get(position).operName);
    holder.phone.setText(members.get(position).mobileNo);
    return convertView;
  }

  @Override
  public final int getSectionForPosition(int position) {
    // Uses the character as stored, without upper-casing; an empty sortLetter throws.
    return members.get(position).sortLetter.charAt(0);
  }

  /**
   * A linear search that upper-cases sortLetter before comparing, so section must be an
   * upper-case code to match lower-case entries; returns -1 when none matches.
   */
  @Override
  public final int getPositionForSection(int section) {
    // getCount() is members.size(), so this scans every row; a row with an empty sortLetter throws
    // before later rows are checked.
    for (int i = 0; i < getCount(); i++) {
      String sortStr = members.get(i).sortLetter;
      char firstChar = sortStr.toUpperCase().charAt(0);
      if (firstChar == section) {
        return i;
      }
    }

    return -1;
  }

  @Override
  public final Object[] getSections() {
    // No section objects are offered; the side bar calls getPositionForSection directly instead.
    return null;
  }
}
