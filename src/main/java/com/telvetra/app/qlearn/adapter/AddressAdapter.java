/*
 * Feeds a list of address records into a list view, one row per record showing contact name, phone
 * and a one-line address built from province, city, district and street parts. Rows whose record
 * is marked as the default get a blue bold label in front of the address. Unless addressType is
 * "manage_address", each row also shows a selection icon that is filled for the record whose id
 * equals mCheckId. Tapping that icon reports the row position through onCheckListener, so the
 * owner is expected to update mCheckId and redraw.
 */
package com.telvetra.app.qlearn.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetra.app.qlearn.modles.AddressBean;
import com.telvetra.app.qlearn.teacher.R;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
	private Context mContext;
	private List<AddressBean> mDataList;
	private onCheckListener mCheckListener;
	/**
	 * Id of the selected address, compared with each record's id while binding; by
	 * TextUtils.equals a null here matches only records whose id is also null.
	 */
	private String mCheckId;
	private String addressType;

	public void setCheckListener(onCheckListener mCheckListener) {
		this.mCheckListener = mCheckListener;
	}

	public String getCheckId() {
		return mCheckId;
	}

	/**
	 * Nothing is redrawn here, so the caller must call notifyDataSetChanged for the new selection
	 * to show.
	 */
	public void setCheckId(String checkId) {
		mCheckId = checkId;
	}

	public AddressAdapter(Context context, List<AddressBean> data,
			String addressType) {
		mContext = context;
		mDataList = data;
		this.addressType = addressType;
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList != null && position < mDataList.size() ? mDataList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Views are inflated and looked up once per recycled row and kept in its tag; later calls
		// only rebind data into the cached holder.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_address, null);
			holder.mNameTxt = (TextView) convertView
					.findViewById(R.id.address_item_name_txt);
			holder.mNameTxt.getPaint().setFakeBoldText(true);
			holder.mTelTxt = (TextView) convertView
					.findViewById(R.id.address_item_tel_txt);
			holder.mAddrTxt = (TextView) convertView
					.findViewById(R.id.address_item_address_txt);
			holder.mEditBtn = (ImageView) convertView
					.findViewById(R.id.address_item_edit_btn);
			holder.checkBox = (ImageView) convertView
					.findViewById(R.id.checkbox);
			convertView.setTag(holder);
		} else {
			holder = (AddressAdapter.ViewHolder) convertView.getTag();
		}
		final AddressBean data = mDataList.get(position);
		holder.mTelTxt.setText(data.getLianxidianhua());
		holder.mNameTxt.setText(data.getLianxiren());
		// Parts are joined with single spaces, so "A", "B", "C", "D" gives "A B C D"; a null part
		// is appended as the text null.
		String addressDetail = data.getProvince_name() + " "
				+ data.getCity_name() + " " + data.getDistrict_name() + " "
				+ data.getDizhi();
		holder.mEditBtn.setTag(data);
		// A changyong value of exactly "1" marks the default address; the markup is rendered by
		// Html.fromHtml so the label shows in colour before the address.
		if (TextUtils.equals(data.getChangyong(), "1")) {
			String address = "<html><body><font color='#339cfc'>"
					+ "<strong>"
					+ "<tt>默认地址 <tt>"
					+ "</strong></font>"
					+ addressDetail
					+ "</body>"
					+ "<html>";
			holder.mAddrTxt.setText(Html.fromHtml(address));
		} else {
			holder.mAddrTxt.setText(addressDetail);
		}
		holder.checkBox.setTag(data);
		// Visibility and icon are set on both branches because a recycled row may still carry the
		// state of another record.
		if ("manage_address".equals(addressType)) {
			holder.checkBox.setVisibility(View.GONE);
		} else {
			holder.checkBox.setVisibility(View.VISIBLE);
			if (TextUtils.equals(data.getDizhi_id(), mCheckId)) {
				holder.checkBox.setImageResource(R.drawable.check_select_addr_yes);
			} else {
				holder.checkBox.setImageResource(R.drawable.check_select_addr_no);
			}
			// Needs setCheckListener to have been called first; the position captured is the row's
			// index at bind time.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mCheckListener.onCheck(position);
				}
			});
		}

		return convertView;
	}

	class ViewHolder {
		TextView mNameTxt;
		TextView mTelTxt;
		TextView mAddrTxt;
		ImageView mEditBtn;
		ImageView checkBox;
	}

	public interface onCheckListener {
		void onCheck(int position);
	}
}
