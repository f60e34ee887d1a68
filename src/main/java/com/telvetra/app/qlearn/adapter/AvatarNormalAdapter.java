/*
 * Binds PersonBean items into avatar cells, reusing recycled views through a holder kept in the
 * view tag. Each cell loads the avatar URL through GlideImageUtils, shows the name with the
 * nickname as fallback, and sets both marks from the item's flags. The list is held by reference,
 * so callers change it or its flags and then call notifyDataSetChanged.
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
import com.telvetra.app.qlearn.modles.PersonBean;
import com.telvetra.app.qlearn.teacher.R;

import java.util.List;

/**
 * Avatar and name grid of people (PersonBean), in the item_user_avatr cell: the check mark shows
 * when isChecked, the mLived mark when isLived.
 */
public class AvatarNormalAdapter extends BaseAdapter {

	private Context context;
	/**
	 * This is the caller's list, not a copy. A null list shows an empty grid, but getItem and
	 * getView assume a list is present.
	 */
	private List<PersonBean> listData;

	public AvatarNormalAdapter(Context context, List<PersonBean> listData) {
		this.context = context;
		this.listData = listData;
	}

	@Override
	public int getCount() {
		return listData == null ? 0 : listData.size();
	}

	@Override
	public PersonBean getItem(int position) {
		// Positions outside the list throw from the list itself.
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift whenever the list changes.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		PersonBean itemInfo = listData.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with no parent drops the root layout params of item_user_avatr, so the
			// grid sizes the cell itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_user_avatr, null);
			holder.itemAvatar = (CircularImage) convertView.findViewById(R.id.mCircularImage);
			holder.itemName = (TextView) convertView.findViewById(R.id.mUserName);
			holder.isChecked = (ImageView) convertView.findViewById(R.id.mChecked);
			holder.isLived = (ImageView) convertView.findViewById(R.id.mLived);
			convertView.setTag(holder);
		} else {
			// A recycled cell brings its holder in the tag, which skips the four findViewById
			// calls.
			holder = (ViewHolder) convertView.getTag();
		}
		// A person without avatar info shows the default avatar.
		GlideImageUtils.setAvatar(context,
				itemInfo.avatarInfo == null ? null : itemInfo.avatarInfo.fileurl_02, holder.itemAvatar);
		String name = itemInfo.name;
		if (name == null || name.length() == 0) {
			// An empty or null name falls back to the nickname, and a null nickname to "", so the
			// cell shows text or nothing.
			name = itemInfo.nickname == null ? "" : itemInfo.nickname;
		}
		holder.itemName.setText(name);
		// Both marks are set both ways, because a recycled cell keeps the previous person's state.
		holder.isChecked.setVisibility(itemInfo.isChecked ? View.VISIBLE : View.GONE);
		holder.isLived.setVisibility(itemInfo.isLived ? View.VISIBLE : View.GONE);
		return convertView;
	}

	/**
	 * A non-static inner class, so every holder also keeps a reference to its adapter.
	 */
	private class ViewHolder {
		CircularImage itemAvatar;
		TextView itemName;
		ImageView isChecked;
		ImageView isLived;
	}
}
