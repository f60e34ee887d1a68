/*
 * Shows one thumbnail per MediaInfo in a grid. Each cell has a single view, so the recycled cell
 * keeps the ImageView itself as its tag instead of a holder. Images load through Glide from
 * fileurl_02.
 */
package com.telvetra.app.qlearn.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telvetra.app.qlearn.modles.MediaInfo;
import com.telvetra.app.qlearn.teacher.R;

import java.util.List;

/**
 * Photo grid of a homework or a growth record: one item_picture thumbnail (fileurl_02) per
 * MediaInfo. The grid position is the list index, so callers map a tap straight to the list.
 */
public class HomeWkPhotoAdapter extends BaseAdapter {

	private Context context;
	private List<MediaInfo> listData;

	public HomeWkPhotoAdapter(Context context, List<MediaInfo> listData) {
		this.context = context;
		this.listData = listData;
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem and getView still need a list.
		return listData == null ? 0 : listData.size();
	}

	@Override
	public MediaInfo getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			// Inflating with no parent ignores the layout params of the item's root.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_picture, null);
			imageView = (ImageView) convertView.findViewById(R.id.item_pic_view);
			convertView.setTag(imageView);
		} else {
			imageView = (ImageView) convertView.getTag();
		}
		// A null entry, or a null url, hands Glide a null model instead of throwing here.
		MediaInfo info = listData.get(position);
		// Same thumbnail as HomeWorkAdapter's rows: the fileurl_02 size, no fade, the picker icon
		// until it loads.
		Glide.with(context).load(info == null ? null : info.fileurl_02)
				.dontAnimate()
				.placeholder(com.easemob.easeui.R.drawable.imgbtn_photo_selecter)
				.into(imageView);
		return convertView;
	}
}
