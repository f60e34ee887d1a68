/*
 * Binds a list of ShopBannerBean to grid cells showing image, name and danjia. It keeps the list
 * reference it is given, so the caller's changes followed by notifyDataSetChanged show up in the
 * grid. Cells are recycled through a holder kept in the view tag, and the background alternates by
 * position parity.
 */
package com.telvetra.app.pj.shops;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.app.network.http.GlideImageUtils;
import com.telvetra.app.qlearn.teacher.R;

import java.util.List;

public class FictitiousAdapter extends BaseAdapter {

	/**
	 * Cached in the row's tag so recycled rows skip the findViewById lookups.
	 */
	class TreeViewHolder {
		private RelativeLayout itemBg;
		private ImageView itemIv;
		private TextView itemName;
		private TextView itemPrice;
	}

	/**
	 * The caller's own list, not a copy; getCount and getView read it on every pass.
	 */
	private List<ShopBannerBean> infos;
	private Context content;
	private LayoutInflater inflater;

	public FictitiousAdapter(List<ShopBannerBean> infos, Context content) {
		this.infos = infos;
		this.content = content;
		inflater = LayoutInflater.from(content);
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public ShopBannerBean getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TreeViewHolder holder;
		ShopBannerBean itemInfo = infos.get(position);

		if (convertView == null) {
			// A new row is inflated only when no recycled view is offered; otherwise the holder
			// comes from the tag.
			convertView = inflater.inflate(R.layout.item_fictitious, null);
			holder = new TreeViewHolder();
			holder.itemBg = (RelativeLayout) convertView.findViewById(R.id.ll_shop);
			holder.itemIv = (ImageView) convertView.findViewById(R.id.iv_shop_icon);
			holder.itemName = (TextView) convertView.findViewById(R.id.tv_shop_name);
			holder.itemPrice = (TextView) convertView.findViewById(R.id.tv_shop_money);
			convertView.setTag(holder);
		} else {
			holder = (TreeViewHolder) convertView.getTag();
		}

		// Positions 0 and 2 get yellow and positions 1 and 3 get green; the background is set
		// every time because a recycled row may carry the other colour.
		if (position % 2 == 0) {
			holder.itemBg.setBackgroundResource(R.drawable.corners_shop_yellow);
		} else {
			holder.itemBg.setBackgroundResource(R.drawable.corners_shop_green);
		}

		// fileurl is dereferenced without a check, so every item must have one; shop_broom is the
		// image passed as a fallback.
		GlideImageUtils.setImageLoader(content, itemInfo.fileurl.fileurl_02, holder.itemIv, R.drawable.shop_broom);
		holder.itemName.setText(itemInfo.mingcheng);
		// danjia is shown as received, with no unit appended.
		holder.itemPrice.setText(itemInfo.danjia);

		return convertView;
	}
}
