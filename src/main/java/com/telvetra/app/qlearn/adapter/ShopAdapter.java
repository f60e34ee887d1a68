/*
 * Adapts a list of strings to item_shop rows for a shop list. getView inflates a row only when
 * none is offered for reuse, caches its image and three text views in a TreeViewHolder tag, and
 * returns the row. getCount reads infos.size() directly, so the list must be non-null.
 */
package com.telvetra.app.qlearn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetra.app.qlearn.teacher.R;

import java.util.ArrayList;

/**
 * 商城适配器
 *
 */
public class ShopAdapter extends BaseAdapter {

	/**
	 * Caches the row's image, name, description and price views in the row tag so reuse skips the
	 * lookups.
	 */
	private class TreeViewHolder {
		ImageView itemIv;
		TextView itemName;
		TextView itemDes;
		TextView itemPrice;
	}

	private ArrayList<String> infos;

	private Context context;
	private LayoutInflater inflater;

	public ShopAdapter(ArrayList<String> infos, Context context) {
		this.infos = infos;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return infos.size();
	}

	public Object getItem(int position) {
		return infos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TreeViewHolder holder = null;
		// Inflation happens only when the list view offers no row to reuse. A reused row supplies
		// its holder from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_shop, null);
			holder = new TreeViewHolder();
			holder.itemIv = (ImageView) convertView
					.findViewById(R.id.item_shop_iv);
			holder.itemDes = (TextView) convertView
					.findViewById(R.id.item_shop_des);
			holder.itemName = (TextView) convertView
					.findViewById(R.id.item_shop_name);
			holder.itemPrice = (TextView) convertView
					.findViewById(R.id.item_shop_price);

			convertView.setTag(holder);
		}
		else {
			holder = (TreeViewHolder) convertView.getTag();
		}
		// When a row was recycled, the same view object passed in is returned.
		return convertView;
	}
}
