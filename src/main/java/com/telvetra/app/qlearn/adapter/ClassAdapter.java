/*
 * Lists classes, one row per ClassList item with a round image, the school name and the class
 * name. Rows are recycled through a ViewHolder cached in each view's tag. Each bind loads the
 * image from fileurlInfo.fileurl_02 via GlideImageUtils, with a default avatar.
 */
package com.telvetra.app.qlearn.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.easeui.widget.CircularImage;
import com.telvetra.app.network.http.GlideImageUtils;
import com.telvetra.app.qlearn.modles.ClassList;
import com.telvetra.app.qlearn.teacher.R;

import java.util.List;

public class ClassAdapter extends BaseAdapter {
	private Context context;
	private List<ClassList> listData;

	public ClassAdapter(Context context, List<ClassList> listSubData) {
		this.context = context;
		this.listData = listSubData;
	}

	@Override
	public int getCount() {
		return listData == null ? 0 : listData.size();
	}

	@Override
	public ClassList getItem(int position) {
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
		final ClassList itemInfo = listData.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// With a null parent, the layout_ attributes on the row's root are not applied at
			// inflation; the InflateParams suppression covers this call.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_class, null);
			viewHolder.itemAvatar = (CircularImage) convertView.findViewById(R.id.class_circularImage);
			viewHolder.itemSchool = (TextView) convertView.findViewById(R.id.class_school_infos);
			viewHolder.itemName = (TextView) convertView.findViewById(R.id.class_name_infos);
			viewHolder.itemTeacher = (TextView) convertView.findViewById(R.id.class_teacher_infos);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// fileurlInfo and schoolInfo are read without checks, so every item needs both set.
		GlideImageUtils.setImageLoader(context, itemInfo.fileurlInfo.fileurl_02, viewHolder.itemAvatar, R.drawable.ease_default_avatar);
		viewHolder.itemSchool.setText(itemInfo.schoolInfo.name + "");
		// An empty string is appended so that a null name shows as the text null rather than
		// throwing.
		viewHolder.itemName.setText(itemInfo.name + "");
		return convertView;
	}

	private class ViewHolder {
		CircularImage itemAvatar;
		TextView itemSchool;
		TextView itemName;
		TextView itemTeacher;

	}
}
