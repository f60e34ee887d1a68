/*
 * Lists comment statistics entries, each row showing the entry title, its creation time and, when
 * present, the target user's avatar and name. Rows without to_userInfo or its avatarInfo fall back
 * to the default avatar and an empty name. Views are cached per row in a ViewHolder kept in the
 * tag.
 */
package com.telvetra.app.qlearn.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvetra.app.network.http.GlideImageUtils;
import com.telvetra.app.qlearn.modles.StatisticsListInfo;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.user.widget.CircularImageView;

import java.util.List;

public class ClassRoomCommentStatisticsAdapter extends BaseAdapter {
	private Context context;
	private List<StatisticsListInfo> listData;

	public ClassRoomCommentStatisticsAdapter(Context context, List<StatisticsListInfo> listSubData) {
		this.context = context;
		this.listData = listSubData;
	}

	@Override
	public int getCount() {
		return listData == null ? 0 : listData.size();
	}

	@Override
	public StatisticsListInfo getItem(int position) {
		// The list is indexed directly, so position must lie between 0 and getCount() - 1.
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StatisticsListInfo itemInfo = listData.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_classromm_comment_statistics_list, null);
			viewHolder.itemAvatar = (CircularImageView) convertView.findViewById(R.id.item_avator);
			viewHolder.itemName = (TextView) convertView.findViewById(R.id.item_name);
			viewHolder.itemTime = (TextView) convertView.findViewById(R.id.item_time);
			viewHolder.itemIntrooduce = (TextView) convertView.findViewById(R.id.item_introduce);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The border is cleared on every bind, so new and recycled rows look the same.
		viewHolder.itemAvatar.setBorderWidth(0);
		viewHolder.itemIntrooduce.setText(itemInfo.title);
		viewHolder.itemTime.setText(itemInfo.create_time);
		// Both branches set the avatar and the name, so a recycled row never keeps the previous
		// user's data. When to_userInfo exists but avatarInfo is null, the name is also left
		// empty.
		if (itemInfo.to_userInfo != null && itemInfo.to_userInfo.avatarInfo != null) {
			GlideImageUtils.setAvatar(context, itemInfo.to_userInfo.avatarInfo.fileurl_02, viewHolder.itemAvatar);
			viewHolder.itemName.setText(itemInfo.to_userInfo.name);
		} else {
			viewHolder.itemAvatar.setImageResource(R.drawable.ease_default_avatar);
			viewHolder.itemName.setText("");

		}
		return convertView;
	}

	private class ViewHolder {
		CircularImageView itemAvatar;
		TextView itemName;
		TextView itemIntrooduce;
		TextView itemTime;
	}
}
