/*
 * Lists credit records from an ArrayList of CreditInfo, one row each with description, signed
 * score and creation time. The inflater is created once in the constructor, and rows are recycled
 * through a TreeViewHolder kept in the view tag. getCount calls size() directly, so the list
 * passed in must not be null.
 */
package com.telvetra.app.qlearn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvetra.app.qlearn.modles.CreditInfo;
import com.telvetra.app.qlearn.teacher.R;

import java.util.ArrayList;

/**
 * 我的积分adapter
 *
 */
public class MyIntegeralAdapter extends BaseAdapter {

	private class TreeViewHolder {
		TextView itemName;
		TextView itemScore;
		TextView itemTime;
	}

	private ArrayList<CreditInfo> infos;

	private Context context;
	private LayoutInflater inflater;

	public MyIntegeralAdapter(ArrayList<CreditInfo> infos, Context context) {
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

		CreditInfo itemInfo = infos.get(position);

		TreeViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_my_integeral, null);
			holder = new TreeViewHolder();
			holder.itemTime = (TextView) convertView.findViewById(R.id.item_integeral_time);
			holder.itemName = (TextView) convertView.findViewById(R.id.item_integeral_name);
			holder.itemScore = (TextView) convertView.findViewById(R.id.item_integeral_score);
			convertView.setTag(holder);
		}
		else {
			holder = (TreeViewHolder) convertView.getTag();
		}
		// Texts are bound only for non-null entries.
		if(itemInfo!=null) {
			holder.itemName.setText(itemInfo.description);
			// A quantity containing a minus sign is shown as it is; otherwise a plus is prefixed.
			// For example, "5" shows "+5" and "-5" stays "-5".
			if(itemInfo.quantity.contains("-")){
				holder.itemScore.setText(itemInfo.quantity);
			}else {
				holder.itemScore.setText("+"+itemInfo.quantity);
			}
			holder.itemTime.setText(itemInfo.create_time);
		}
		return convertView;
	}
}
