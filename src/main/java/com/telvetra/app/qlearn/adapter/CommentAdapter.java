/*
 * Binds comments to rows showing the author's avatar, name, time and text, plus a reply marker and
 * reply-to name when the comment has replay_userInfo. setHome chooses between the home layout and
 * the standard one when a row is inflated. In standard mode each row's background and divider
 * depend on its place in the list, so the rows together form one rounded block. Views are cached
 * per row in a ViewHolder kept in the tag.
 */
package com.telvetra.app.qlearn.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.easeui.widget.CircularImage;
import com.telvetra.app.network.http.GlideImageUtils;
import com.telvetra.app.qlearn.modles.CommentBean;
import com.telvetra.app.qlearn.teacher.R;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
	private Context context;
	private List<CommentBean> listData;
	
	/**
	 * Read when a row is inflated and when choosing backgrounds; rows already inflated keep the
	 * layout they were created with, so set it before the list first draws.
	 */
	private boolean isHome = false;

	public CommentAdapter(Context context, List<CommentBean> listSubData) {
		this.context = context;
		this.listData = listSubData;
	}
	
	public void setHome(boolean isHome) {
		this.isHome = isHome;
	}

	@Override
	public int getCount() {
		return listData == null ? 0 : listData.size();
	}

	@Override
	public CommentBean getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentBean itemInfo = listData.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			if (isHome) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_home, null);
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, null);
			}
			viewHolder.itemAvatar = (CircularImage) convertView.findViewById(R.id.comment_circularImage);
			viewHolder.itemName = (TextView) convertView.findViewById(R.id.comment_name);
			viewHolder.itemReply = (TextView) convertView.findViewById(R.id.comment_reply);
			viewHolder.itemRyName = (TextView) convertView.findViewById(R.id.comment_reply_name);
			viewHolder.itemTime = (TextView) convertView.findViewById(R.id.comment_time);
			viewHolder.itemContent = (TextView) convertView.findViewById(R.id.comment_content);
			viewHolder.itemRoot = (LinearLayout) convertView.findViewById(R.id.rl_root);
			viewHolder.itemLine = convertView.findViewById(R.id.view_line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Author info and its avatarInfo are read without checks, so every comment needs both.
		GlideImageUtils.setImageLoader(context, itemInfo.author_userInfo.avatarInfo.fileurl_01, viewHolder.itemAvatar, R.drawable.ease_default_avatar);
		viewHolder.itemName.setText(itemInfo.author_userInfo.name + "");
		viewHolder.itemTime.setText(itemInfo.create_time + "");
		viewHolder.itemContent.setText(itemInfo.content + "");
		if (itemInfo.replay_userInfo != null) {
			viewHolder.itemReply.setVisibility(View.VISIBLE);
			viewHolder.itemRyName.setVisibility(View.VISIBLE);
			viewHolder.itemRyName.setText(itemInfo.replay_userInfo.name + "");
		} else {
			// INVISIBLE keeps the space of the reply views, so the row layout does not shift
			// between comments with and without a reply.
			viewHolder.itemReply.setVisibility(View.INVISIBLE);
			viewHolder.itemRyName.setVisibility(View.INVISIBLE);
		}
		// The divider is reset to visible before the position checks, because a recycled view may
		// have hidden it as a last or single row.
		viewHolder.itemLine.setVisibility(View.VISIBLE);
		
		// Home rows keep the layout's own background. Example with 3 comments: position 0 gets the
		// rounded top, 1 the flat middle colour, 2 the rounded bottom without divider. A single
		// comment gets fully rounded corners and no divider.
		if (!isHome) {
			if (listData.size() == 1) {
				// 只有一个
				viewHolder.itemRoot.setBackgroundResource(R.drawable.corners_gray_5_radus);
				viewHolder.itemLine.setVisibility(View.GONE);
			} else if (position == 0) {
				// 头部
				viewHolder.itemRoot.setBackgroundResource(R.drawable.corners_gray_half_top);
			} else if (position == listData.size() - 1) {
				// 底部
				viewHolder.itemLine.setVisibility(View.GONE);
				viewHolder.itemRoot.setBackgroundResource(R.drawable.corners_gray_half_bottom);
			} else {
				// 中间
				viewHolder.itemRoot.setBackgroundColor(context.getResources().getColor(R.color.record_detial_bg));
			}
		}

		return convertView;
	}

	private class ViewHolder {
		CircularImage itemAvatar;
		TextView itemName;
		TextView itemReply;
		TextView itemRyName;
		TextView itemTime;
		TextView itemContent;
		LinearLayout itemRoot;
		View itemLine;
	}
}
