/*
 * Adapter that shows a list of students as avatar cells, each with a circular photo, a name and a
 * check mark that appears only for selected students. Row views are recycled through a view holder
 * kept in the view's tag, so every per-row value is set again on each bind.
 */
package com.telvetra.app.qlearn.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.easeui.widget.CircularImage;
import com.telvetra.app.network.http.GlideImageUtils;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.user.db.MyClassStudent;

import java.util.List;

/**
 * 单独显示头像adapter
 */
public class SingleAvatarAdapter extends BaseAdapter {
	/**
	 * Context used both to inflate rows and to start image loads.
	 */
	private Context context;
	private List<MyClassStudent> listData;

	public SingleAvatarAdapter(Context context, List<MyClassStudent> listData) {
		this.context = context;
		this.listData = listData;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list never asks getItem or getView for a row when no
		// data was given.
		return listData == null ? 0 : listData.size();
	}

	@Override
	public MyClassStudent getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		MyClassStudent itemInfo = listData.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_user_avatr, null);
			// The holder caches the looked-up child views so later binds of a recycled row skip
			// the lookups.
			holder.itemAvatar = (CircularImage) convertView.findViewById(R.id.mCircularImage);
			holder.itemName = (TextView) convertView.findViewById(R.id.mUserName);
			holder.isChecked = (ImageView) convertView.findViewById(R.id.mChecked);
			holder.isLived = (ImageView) convertView.findViewById(R.id.mLived);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The default drawable stands in while the image loads or when the avatar URL gives no
		// image.
		GlideImageUtils.setImageLoader(context, itemInfo.student_avatar, holder.itemAvatar,
				com.easemob.easeui.R.drawable.defalut_avatar_nv);
		holder.itemName.setText(itemInfo.student_name + "");
		// Both branches are needed because a recycled row may still show the mark from the student
		// it held before.
		if (itemInfo.isChecked) {
			holder.isChecked.setVisibility(View.VISIBLE);
		} else {
			holder.isChecked.setVisibility(View.GONE);
		}

		return convertView;
	}

	private class ViewHolder {
		CircularImage itemAvatar;
		TextView itemName;
		ImageView isChecked;
		ImageView isLived;
	}

}
