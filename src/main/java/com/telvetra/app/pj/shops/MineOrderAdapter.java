/*
 * Binds a list of orders to rows of a ListView, one row per OrderBean. Each row shows the order
 * number, creation time, a status label, the total and a nested list of the order's items, whose
 * own adapter is built anew on every bind. The goods type of the first item decides whether the
 * total reads as money with two decimals or as whole points, and whether the pay button pays or
 * redeems. Taps are passed on by row position to the listener given through setCheckListener.
 */
package com.telvetra.app.pj.shops;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.user.widget.MyListView;

import java.text.DecimalFormat;
import java.util.List;

public class MineOrderAdapter extends BaseAdapter {

	private Context mContext;
	
	private List<OrderBean> mDataList;
	private String addressType;
	/**
	 * Receives the pay, redeem and delete taps; nothing in the adapter gives it a default value.
	 */
	private onPayDeleteListener mListener;
	public void setCheckListener(onPayDeleteListener mCheckListener) {
		this.mListener = mCheckListener;
	}
	
	public MineOrderAdapter(Context context, List<OrderBean> data) {
		this.mContext = context;
		this.mDataList = data;
		this.addressType = addressType;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null list or for a position at or past the end of the list.
		return (mDataList != null && position < mDataList.size()) ? mDataList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 订单列表项
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Unlike getItem, this reads the list directly, so the list must be non-null and hold the
		// position the ListView asks for.
		final OrderBean data = mDataList.get(position);
		
		ViewHolder holder;
		// Rows are recycled: a new row is inflated and its views are looked up once, and on reuse
		// the ViewHolder kept in the tag spares those lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_mine_order, null);
			holder.orderBtn = (RelativeLayout) convertView.findViewById(R.id.mine_order);
			holder.order = (TextView) convertView.findViewById(R.id.order_num);
			holder.time = (TextView) convertView.findViewById(R.id.order_time);
			holder.state = (TextView) convertView.findViewById(R.id.order_state);
			holder.mListview = (MyListView) convertView.findViewById(R.id.mListview);
			holder.price = (TextView) convertView.findViewById(R.id.total_price);
			holder.deleteBtn = (TextView) convertView.findViewById(R.id.delete);
			holder.payBtn = (TextView) convertView.findViewById(R.id.pay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.order.setText(data.getDingdanhao());
		holder.time.setText("下单时间:" + data.getCreatetime());
		
		// Status codes map to labels: 1 unpaid, 2 paid, 3 awaiting shipment, 4 shipped, 5
		// completed.
		if(data.getZhuangtai().equals("1")) {
			holder.state.setText("未支付");
		} else if(data.getZhuangtai().equals("2")) {
			holder.state.setText("已支付");
		} else if(data.getZhuangtai().equals("3")) {
			holder.state.setText("待发货");
		} else if(data.getZhuangtai().equals("4")) {
			holder.state.setText("已发货");
		} else if(data.getZhuangtai().equals("5")) {
			holder.state.setText("已完成");
		}
		
		// 区分人民币商品和积分商品
		if(data.getDingdan_mx().size() > 0) {
			// A goods type of 0 on the first item marks a money order, and any other value is
			// treated as points; later items are not checked.
			if(data.getDingdan_mx().get(0).getShangpin_xq().obj_type.equals("0")) {
				DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
				// The total is formatted to exactly two decimals, e.g. 12.5 becomes 12.50 and 3
				// becomes 3.00.
				double x = Double.valueOf(data.getZongjia());
				String result = df.format(x);
				holder.price.setText(result);
				holder.payBtn.setText("去支付");
			} else {
				// The cast drops the fraction, e.g. a total of 99.9 shows as 99积分.
				holder.price.setText((int)data.getZongjia() + "积分");
				holder.payBtn.setText("去兑换");
			}
		} else {
			holder.price.setText((int)data.getZongjia() + "积分");
			holder.payBtn.setText("去兑换");
		}
		
		// The status string is parsed to an int for the item adapter, so it has to hold digits; -1
		// is passed as the parent position.
		OrderGoodsAdapter goodsAdapter = new OrderGoodsAdapter(mContext, data.getDingdan_mx(), Integer.valueOf(data.getZhuangtai()), -1);
		holder.mListview.setAdapter(goodsAdapter);
		
		// The same first-item rule picks pay or redeem at tap time (redeem for an order with no
		// items). mListener must be set before any tap.
		holder.payBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(data.getDingdan_mx().size() > 0 && data.getDingdan_mx().get(0).getShangpin_xq().obj_type.equals("0")) {
					mListener.onPay(position);
				} else {
					mListener.onDuiHuan(position);
				}
			}
		});
		
		// Delete and pay are offered only for unpaid orders (status 1); for every other status
		// both buttons are hidden, though the pay listener set above stays attached.
		if (data.getZhuangtai().equals("1")) {
			holder.deleteBtn.setVisibility(View.VISIBLE);
			holder.payBtn.setVisibility(View.VISIBLE);
			holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mListener.onDelete(position);
				}
			});
		} else {
			holder.deleteBtn.setVisibility(View.GONE);
			holder.payBtn.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	class ViewHolder {
		RelativeLayout orderBtn;
		TextView order;
		TextView time;
		TextView state;
		MyListView mListview;
		TextView price;
		TextView deleteBtn;
		TextView payBtn;
	}
	
	/**
	 * Each callback carries the row position in mDataList, not an order ID.
	 */
	public interface onPayDeleteListener {
		void onPay(int pos);
		void onDelete(int pos);
		void onDuiHuan(int pos);
	}
}
