/*
 * Feeds a list of notices, where each row shows the poster's avatar, name, time, content, and
 * unread, comment and flower counts from a NoticeBean. getView inflates item_my_notice only when
 * no recycled row is given, keeps the looked-up views in a ViewHolder tag, and rebinds every field
 * on each call. The more button forwards its view and the row position to
 * OnHomeWorkListener.onClickMenu.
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
import com.telvetra.app.qlearn.modles.NoticeBean;
import com.telvetra.app.qlearn.teacher.R;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {

	private class ViewHolder {
		CircularImage itemAvatar;
		ImageView itemButton;
		TextView itemName;
		TextView itemTime;
		TextView itemContent;
        TextView itemunread;
        TextView itemflower;
        TextView itemCredit;

	}

	private Context context;
	private List<NoticeBean> listData;

	/**
	 * Supplied through the constructor. The menu tap calls it directly, so it must be non-null
	 * before rows are tapped.
	 */
	private OnHomeWorkListener listener = null;

	public interface OnHomeWorkListener{

		void onClickMenu(View v, int position);

	}

	public NoticeAdapter(Context context, List<NoticeBean> listData,
			OnHomeWorkListener listener) {
		super();
		this.context = context;
		this.listData = listData;
		this.listener = listener;
	}

	public int getCount() {
		return listData == null ? 0 : listData.size();
	}

	public NoticeBean getItem(int position) {
		return listData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A null list never reaches here, because getCount returns 0 for it and the list view then
		// requests no rows.
		final NoticeBean itemInfo = listData.get(position);

		ViewHolder holder = null;
		if (convertView == null){
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_notice, null);
			
			// The avatar view is a CircularImage. On each bind it is loaded from the notice's
			// fileurl_03, passing defalut_avatar_teacher.
			holder.itemAvatar = (CircularImage) convertView.findViewById(R.id.avatar);
			holder.itemButton = (ImageView) convertView.findViewById(R.id.homewk_button);
			holder.itemName = (TextView) convertView.findViewById(R.id.homewk_name);
			holder.itemTime = (TextView) convertView.findViewById(R.id.homewk_time);
			holder.itemContent = (TextView)convertView.findViewById(R.id.homewk_content);
	        
	        holder.itemflower = (TextView)convertView.findViewById(R.id.homewk_follwer);
	        holder.itemunread = (TextView)convertView.findViewById(R.id.homewk_unread);
	        holder.itemCredit = (TextView)convertView.findViewById(R.id.homewk_credit);
	                
	        convertView.setTag(holder);
		}
		else
			holder = (ViewHolder)convertView.getTag();
		
		// 头像
		GlideImageUtils.setImageLoader(context, itemInfo.fileurl.fileurl_03, holder.itemAvatar,R.drawable.defalut_avatar_teacher);
		
		// 更多
		holder.itemButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is set on each bind so the tap reports this position even after the
				// row is recycled.
				listener.onClickMenu(v, position);
			}
		});
		
		// 昵称
		holder.itemName.setText(itemInfo.nickname);
		
		// 创建时间
		holder.itemTime.setText(itemInfo.create_time);
		
		// 内容
		holder.itemContent.setText(itemInfo.content);
				
		// 未读数
		holder.itemunread.setText(itemInfo.unreadCount + "人未读");
		
		// 评论数
		holder.itemCredit.setText(itemInfo.commentCount);
		
		// 点赞数
		holder.itemflower.setText(itemInfo.flower_count);

		// The returned row carries its holder in the tag for the next reuse.
		return convertView;
	}

}
