/*
 * Shows comment-type entries as rows with a coloured background, an icon, a title and a count of
 * people. The background is picked at random from six drawables on each bind, so a row's colour
 * can change whenever it is redrawn or recycled. Views are cached per row in a ViewHolder kept in
 * the tag.
 */
package com.telvetra.app.qlearn.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.app.network.http.GlideImageUtils;
import com.telvetra.app.qlearn.modles.ClassCommentTypeBean;
import com.telvetra.app.qlearn.teacher.R;

import java.util.List;
import java.util.Random;

public class CreditTypeAdapter extends BaseAdapter {
	private Context context;
	private List<ClassCommentTypeBean> listData;
	
	/**
	 * Background choices picked by the random index in getView; the array must keep six entries to
	 * match the bound passed to nextInt.
	 */
	private int[] makerBackground = new int[] {
			R.drawable.credit_yellow_button,
			R.drawable.credit_red_button,
			R.drawable.credit_sky_blue_button,
			R.drawable.credit_blue_button, R.drawable.credit_green_button,
			R.drawable.credit_purple_button };

	public CreditTypeAdapter(Context context, List<ClassCommentTypeBean> listSubData) {
		this.context = context;
		this.listData = listSubData;
	}

	@Override
	public int getCount() {
		return listData == null ? 0 : listData.size();
	}

	@Override
	public ClassCommentTypeBean getItem(int position) {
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
		ClassCommentTypeBean itemInfo = listData.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_classroom_type, null);
			viewHolder.itemBackg = (RelativeLayout) convertView.findViewById(R.id.room_backg);
			viewHolder.itemAvatar = (ImageView) convertView.findViewById(R.id.room_logo);
			viewHolder.itemName = (TextView) convertView.findViewById(R.id.room_title);
			viewHolder.itemCount = (TextView) convertView.findViewById(R.id.room_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A new Random is made on each bind; nextInt(6) returns 0 to 5, so any of the six
		// drawables can be picked, and two rows can get the same colour.
		Random random = new Random();
		int rand =  random.nextInt(6);
		viewHolder.itemBackg.setBackgroundResource(makerBackground[rand]);
		// fileInfo is read without a check, so every item needs it; icon_credit_nan is passed as
		// the default image.
		GlideImageUtils.setImageLoader(context, itemInfo.fileInfo.fileurl_00, viewHolder.itemAvatar, R.drawable.icon_credit_nan);
		viewHolder.itemName.setText(itemInfo.title + "");
		// The count is appended as text before the suffix, so a count of 12 shows as "12人".
		viewHolder.itemCount.setText(itemInfo.count + "人");
		return convertView;
	}

	private class ViewHolder {
		RelativeLayout itemBackg;
		ImageView itemAvatar;
		TextView itemName;
		TextView itemCount;

	}
}
