/*
 * Binds a list of ShopBannerBean to item_shop grid cells showing image, name and price in points.
 * The constructor keeps the caller's list itself, so appending to that list and calling
 * notifyDataSetChanged refreshes the grid.
 */
package com.telvetra.app.pj.shops;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetra.app.network.http.GlideImageUtils;
import com.telvetra.app.qlearn.teacher.R;

import java.util.List;

public class ShopAdapter extends BaseAdapter {
	private List<ShopBannerBean> infos;
	private Context content;
	private LayoutInflater inflater;

	public ShopAdapter(List<ShopBannerBean> infos, Context content) {
		this.infos = infos;
		this.content = content;
		inflater = LayoutInflater.from(content);
	}
	public int getCount() {
		return infos.size();
	}
	public ShopBannerBean getItem(int position) {
		return infos.get(position);
	}
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopBannerBean itemInfo = infos.get(position);
		TreeViewHolder holder = null;
		// A new cell is inflated only when none is recycled; its holder is stored as the view tag
		// and reused afterwards.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_shop, null);
			holder = new TreeViewHolder();
			holder.itemIv = (ImageView) convertView.findViewById(R.id.item_shop_iv);
			holder.itemDes = (TextView) convertView.findViewById(R.id.item_shop_des);
			holder.itemName = (TextView) convertView.findViewById(R.id.item_shop_name);
			holder.itemPrice = (TextView) convertView.findViewById(R.id.item_shop_price);
			convertView.setTag(holder);
		} else {
			holder = (TreeViewHolder) convertView.getTag();	
		}
		// 图片显示
		GlideImageUtils.setImageLoader(content, itemInfo.fileurl.fileurl_02, holder.itemIv, R.drawable.test);
		holder.itemName.setText(itemInfo.mingcheng);
		// The price is suffixed with 积分; for example, danjia "200" shows as "200积分".
		holder.itemPrice.setText(itemInfo.danjia+"积分");
		
		return convertView;
	}
	private class TreeViewHolder {
		ImageView itemIv;
		TextView itemName;
		TextView itemPrice;
		TextView itemDes;
	}
}
