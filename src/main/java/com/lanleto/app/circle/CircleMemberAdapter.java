/*
 * Feeds the circle member grid: one tile per member plus a trailing tile that is an add button for
 * the circle owner and empty for everyone else. Its fields are package-visible because the
 * listener and task classes read and change them. MemberLongClickListener and
 * AddMemberClickListener flip deleteMode, MemberDeleteResultTask removes from members, and
 * MemberDeleteTask uses the endpoint strings. Avatars are loaded by MemberHeadLoadTask runs posted
 * to the handler.
 */
package com.lanleto.app.circle;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanleto.AppState;
import com.lanleto.R;
import com.lanleto.app.apply.leave.DateFormatUtil;
import com.lanleto.app.circle.bean.CircleMemberInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子成员的网格适配器
 */
final class CircleMemberAdapter extends BaseAdapter {
  /**
   * The constructor replaces this list with its argument; MemberDeleteResultTask removes entries
   * from that same list.
   */
  List<CircleMemberInfo> members = new ArrayList<CircleMemberInfo>();
  Context context;
  /**
   * Circle id sent with every member delete request.
   */
  String groupId;
  /**
   * Compared with AppState's operId to decide whether the add tile and long-press delete mode are
   * offered.
   */
  String ownerId = "";
  /**
   * While true, every member tile shows a delete badge; the trailing tile never does.
   */
  public boolean deleteMode;
  com.lanleto.utils.download.ImageLoader2 imageLoader = new com.lanleto.utils.download.ImageLoader2();
  /**
   * The no-argument Handler uses the constructing thread's looper, so avatar loads posted to it
   * run after getView returns.
   */
  private Handler handler = new Handler();
  String url;
  String namespace;
  String soapAction;

  public CircleMemberAdapter(Context context, List<CircleMemberInfo> members, String groupId, String ownerId) {
    this.members = members;
    this.context = context;
    this.groupId = groupId;
    this.ownerId = ownerId;
    // Endpoints are built once here from the w_ip prefix plus the resource suffixes.
    url = context.getString(R.string.w_ip) + context.getString(R.string.w_url);
    namespace = context.getString(R.string.w_ip) + context.getString(R.string.w_namespace);
    soapAction = context.getString(R.string.w_ip) + context.getString(R.string.w_soap_action);
  }

  @Override
  public final int getCount() {
    // One extra cell for the trailing tile: 3 members give 4 cells, and position 3 is the add
    // tile; a null list gives a single cell.
    return members == null ? 1 : (members.size() + 1);
  }

  @Override
  public final Object getItem(int position) {
    // The trailing position, and any other beyond the list, returns null.
    return members != null && members.size() > position ? members.get(position) : null;
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      // Recycled views are reused, so every branch below resets visibility, listeners and image
      // for the current position.
      convertView = View.inflate(context, R.layout.home_grid_item, null);
    }
    ImageView imgView = (ImageView) DateFormatUtil.findView(convertView, R.id.img);
    // The placeholder is set first so a recycled tile does not keep the previous member's avatar
    // until the new one loads.
    imgView.setImageResource(R.drawable.usericon);
    ImageView delView = (ImageView) DateFormatUtil.findView(convertView, R.id.delete);
    TextView labView = (TextView) DateFormatUtil.findView(convertView, R.id.text);
    // Only member tiles load an avatar; the trailing tile's position equals members.size().
    if (position < members.size()) {
      handler.post(new MemberHeadLoadTask(this, imgView, position));
    }

    // The listener captures this bind's position, so a recycled tile deletes the member it now
    // shows.
    if (deleteMode && position != members.size()) {
      delView.setVisibility(View.VISIBLE);
      delView.setOnClickListener(new MemberDeleteClickListener(this, position));
    } else {
      delView.setVisibility(View.GONE);
    }

    if (position == members.size()) {
      // Non-owners get an empty trailing cell, with both the image and the label hidden.
      if (!AppState.getInstance().operId.equals(ownerId)) {
        imgView.setVisibility(View.GONE);
        labView.setVisibility(View.GONE);
      } else {
        imgView.setVisibility(View.VISIBLE);
        labView.setVisibility(View.VISIBLE);
        imgView.setImageResource(R.drawable.jia_hicon);
        labView.setText("添加");
        imgView.setOnClickListener(new AddMemberClickListener(this));
      }
    } else {
      imgView.setVisibility(View.VISIBLE);
      labView.setVisibility(View.VISIBLE);
      // Clears any add listener the view kept from an earlier bind as the trailing tile.
      imgView.setOnClickListener(null);
      imgView.setClickable(false);
      imgView.setImageResource(R.drawable.usericon);
      labView.setText(members.get(position).getMemberName());
    }
    // Attached to every tile, including the trailing one, so a long press anywhere toggles delete
    // mode.
    convertView.setOnLongClickListener(new MemberLongClickListener(this));

    return convertView;
  }
}
