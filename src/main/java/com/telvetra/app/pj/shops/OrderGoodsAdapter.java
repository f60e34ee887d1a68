/*
 * Binds the line items of one order to rows of the nested list inside each order row. Each row
 * shows the item's picture, name, unit price and quantity, and most of these come from the item's
 * GoodsInfo rather than from the line item itself. The price shows two decimals for money goods or
 * a whole number otherwise, and the return-goods button is hidden on every bind.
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

import java.text.DecimalFormat;
import java.util.List;

public class OrderGoodsAdapter extends BaseAdapter {

	private Context mContext;

	private List<OrderDetailBean> mDataList;
	/**
	 * Holds the status of the owning order as an int, as passed by MineOrderAdapter.
	 */
	private int type; // 所属订单的状态
	private int parrentPos;
	
	/**
	 * MineOrderAdapter passes -1 as pPos.
	 */
	public OrderGoodsAdapter(Context context, List<OrderDetailBean> data, int type, int pPos) {
		this.mContext = context;
		this.mDataList = data;
		this.type = type;
		this.parrentPos = pPos;
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return (mDataList != null && position < mDataList.size()) ? mDataList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 订单中的商品项
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// As in MineOrderAdapter, the list is read directly, so it must be non-null for any
		// position the ListView asks for.
		final OrderDetailBean data = mDataList.get(position);

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_mine_order_inner, null);

			holder.icon = (ImageView) convertView
					.findViewById(R.id.shopcar_goods_pic);

			holder.goodsName = (TextView) convertView
					.findViewById(R.id.shopcar_goods_name);
			
			holder.price = (TextView) convertView
					.findViewById(R.id.shopcar_goods_price);
			holder.count = (TextView) convertView
					.findViewById(R.id.shopcar_goods_num);
			holder.backGoods = (TextView) convertView
					.findViewById(R.id.back_goods);
			holder.backGoodsIng = (TextView) convertView
					.findViewById(R.id.back_goods_going);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The picture is loaded only when media info exists, using its fileurl_02 with app_logo as
		// the placeholder.
		if (data.getShangpin_xq().fileurl != null) {
			GlideImageUtils.setImageLoader(mContext, data.getShangpin_xq().fileurl.fileurl_02, holder.icon, R.drawable.app_logo);
		}
		holder.goodsName.setText(data.getShangpin_xq().mingcheng);
		// Type 0 is formatted to two decimals, e.g. 8.5 becomes 8.50; any other type is cast to
		// int behind ￥, e.g. 120.9 becomes ￥120.
		if(data.getShangpin_xq().obj_type.equals("0")) {
			DecimalFormat df = new DecimalFormat("0.00");// 格式化小数，不足的补0
			double x = Double.valueOf(data.getShangpin_xq().danjia);
			String result = df.format(x);
			holder.price.setText(result);
		} else {
			holder.price.setText("￥" + (int)data.getShangpin_xq().danjia);
		}
		// The line item travels on the button's tag, and the button is then hidden.
		holder.backGoods.setTag(data);
		holder.backGoods.setVisibility(View.GONE);

		holder.count.setVisibility(View.VISIBLE);
		holder.count.setText("数量" + data.getShuliang());

		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView goodsName;
		TextView price;
		TextView count;
		TextView backGoods;
		TextView backGoodsIng;
	}
}
