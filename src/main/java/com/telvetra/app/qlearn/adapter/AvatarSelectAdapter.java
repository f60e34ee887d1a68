/*
 * Shows students as rows with a round avatar, a name, a check mark and a second status icon. The
 * check mark shows when the student's isChecked flag is set, and the status icon shows when
 * isActivate is false. Changing a selection therefore means changing the flag on the item and
 * redrawing the list. Avatars load through GlideImageUtils with a default drawable.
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

public class AvatarSelectAdapter extends BaseAdapter {
	private Context context;
	private List<MyClassStudent> listData;

	public AvatarSelectAdapter(Context context, List<MyClassStudent> listSubData) {
		this.context = context;
		this.listData = listSubData;
	}

	@Override
	public int getCount() {
		return listData == null ? 0 : listData.size();
	}

	@Override
	public MyClassStudent getItem(int position) {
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
		final MyClassStudent itemInfo = listData.get(position);
		// Views are inflated once per recycled row and cached in its tag, so later binds skip the
		// lookups.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_user_avatr, null);
			viewHolder.itemAvatar = (CircularImage) convertView.findViewById(R.id.mCircularImage);
			viewHolder.itemName = (TextView) convertView.findViewById(R.id.mUserName);
			viewHolder.isChecked = (ImageView) convertView.findViewById(R.id.mChecked);
			viewHolder.isLived = (ImageView) convertView.findViewById(R.id.mLived);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The fallback drawable comes from the easeui library's resources, not this app's R.
		GlideImageUtils.setImageLoader(context, itemInfo. student_avatar, viewHolder.itemAvatar, com.easemob.easeui.R.drawable.defalut_avatar_nv);
		// Appending an empty string turns a null name into the text null instead of throwing.
		viewHolder.itemName.setText(itemInfo.student_name + "");
		// Both icons get their visibility set on every bind, since a recycled row may hold the
		// flags of another student.
		if (itemInfo.isChecked) {
			viewHolder.isChecked.setVisibility(View.VISIBLE);
		} else {
			viewHolder.isChecked.setVisibility(View.GONE);
		}
		if (itemInfo.isActivate) {
			viewHolder.isLived.setVisibility(View.GONE);
		} else {
			viewHolder.isLived.setVisibility(View.VISIBLE);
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
