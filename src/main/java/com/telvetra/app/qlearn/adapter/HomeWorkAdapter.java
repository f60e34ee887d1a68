/*
 * Feeds a list view with homework posts, one row per HomeWorkBean from the list given to the
 * constructor. getView inflates item_my_homework only when no recycled row is offered, caches the
 * child views in a ViewHolder stored as the row's tag, and then rebinds every field from the bean
 * at that position. Taps on the menu button and on each attached picture go to the
 * OnHomeWorkListener with the row position, plus the picture index for pictures, so the listener
 * must be non-null before rows are tapped. The adapter keeps the caller's list reference, so later
 * changes appear only after the caller notifies the adapter.
 */
package com.telvetra.app.qlearn.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvetra.app.network.http.GlideImageUtils;
import com.telvetra.app.project.utils.TimeMangerUtil;
import com.telvetra.app.qlearn.modles.HomeWorkBean;
import com.telvetra.app.qlearn.teacher.R;

import java.util.List;

public class HomeWorkAdapter extends BaseAdapter {

	/**
	 * Caches a row's child views so a recycled row skips the findViewById lookups.
	 */
	private class ViewHolder {
		ImageView itemAvatar;
		ImageView itemButton;
		TextView itemName;
		TextView itemTime;
		TextView itemContent;
		GridLayout itemPicture;
        TextView itemunread;
        TextView itemflower;
        TextView itemWarning;
        TextView itemCredit;

	}

	private Context context;
	private List<HomeWorkBean> listData;

	private OnHomeWorkListener listener = null;

	/**
	 * Callbacks raised by row taps; onClickPhoto receives the row position and the index of the
	 * tapped picture within that row's classJobFiles.
	 */
	public interface OnHomeWorkListener{

		void onClickPhoto(int parentPosition, int sonPosition);

		void onClickMenu(View v, int position);

	}

	public HomeWorkAdapter(Context context, List<HomeWorkBean> listData,
			OnHomeWorkListener listener) {
		super();
		this.context = context;
		this.listData = listData;
		this.listener = listener;
	}

	public int getCount() {
		// A null list yields an empty list instead of a crash.
		return listData == null ? 0 : listData.size();
	}

	public HomeWorkBean getItem(int position) {
		return listData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The list view asks only for positions from 0 to getCount()-1, so a null listData never
		// reaches this line.
		final  HomeWorkBean itemInfo = listData.get(position);

		ViewHolder holder = null;
		// A null convertView means no row is available for reuse, so a new one is inflated and its
		// views are cached in the tag. Otherwise the holder from the earlier inflation is read
		// back.
		if (convertView == null){
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_homework, null);
			
			holder.itemAvatar = (ImageView) convertView.findViewById(R.id.homewk_logo);
			holder.itemButton = (ImageView) convertView.findViewById(R.id.homewk_button);
			holder.itemName = (TextView) convertView.findViewById(R.id.homewk_name);
			holder.itemTime = (TextView) convertView.findViewById(R.id.homewk_time);
			holder.itemContent = (TextView)convertView.findViewById(R.id.homewk_content);
	        holder.itemWarning = (TextView)convertView.findViewById(R.id.homewk_warning);
	        holder.itemflower = (TextView)convertView.findViewById(R.id.homewk_follwer);
	        holder.itemunread = (TextView)convertView.findViewById(R.id.homewk_unread);
	        holder.itemCredit = (TextView)convertView.findViewById(R.id.homewk_credit);
	        holder.itemPicture = (GridLayout)convertView.findViewById(R.id.homewk_pics);
	        
	        convertView.setTag(holder);
		}
		else
			holder = (ViewHolder)convertView.getTag();
		
		// 头像
		if (itemInfo.subject_name == null){
			// With no subject name, the avatar is loaded from the bean's fileurl_03 URL, passing
			// icon_homework_logo_02.
			GlideImageUtils.setImageLoader(context, itemInfo.subject_fileurl.fileurl_03, holder.itemAvatar,R.drawable.icon_homework_logo_02);
		}else{
			// Four fixed subject names map to bundled logos by exact string match. Any other name
			// loads the remote fileurl_03 image, passing icon_homework_logo_01.
			if (itemInfo.subject_name.equals("语文")) {
				holder.itemAvatar.setImageResource(R.drawable.icon_homework_logo_01);
			} else if (itemInfo.subject_name.equals("语文答案")){
				holder.itemAvatar.setImageResource(R.drawable.icon_homework_logo_02);
			} else if (itemInfo.subject_name.equals("数学")){
				holder.itemAvatar.setImageResource(R.drawable.icon_homework_logo_03);
			} else if (itemInfo.subject_name.equals("数学答案")){
				holder.itemAvatar.setImageResource(R.drawable.icon_homework_logo_04);
			}else{
				GlideImageUtils.setImageLoader(context, itemInfo.subject_fileurl.fileurl_03, holder.itemAvatar,R.drawable.icon_homework_logo_01);
			}
		}
		
		// 更多
		holder.itemButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new listener is set on every bind so the tap carries the current position even
				// after the row view is recycled for another item.
				listener.onClickMenu(v, position);
			}
		});
		
		// 昵称
		holder.itemName.setText(itemInfo.nickname);
		
		// 创建时间
		holder.itemTime.setText(TimeMangerUtil.getChinesetimeView(itemInfo.create_time));
		
		// 内容
		holder.itemContent.setText(itemInfo.content);
		
		// A null or empty warning hides the view with GONE so it takes no space. The else branch
		// is needed because a recycled row may still show the previous item's warning.
		if ((itemInfo.warning != null) && !"".equals(itemInfo.warning)){
			holder.itemWarning.setVisibility(View.VISIBLE);
			holder.itemWarning.setText(itemInfo.warning);
		}
		else
			holder.itemWarning.setVisibility(View.GONE);
		
		// 未读数
		holder.itemunread.setText(itemInfo.unreadcount + "人未读");
		
		// 评论数
		holder.itemCredit.setText(itemInfo.commentcount);
		
		// 点赞数
		holder.itemflower.setText(itemInfo.flowercount);
		
		// Thumbnails from the previous bind are cleared first. Without this, a recycled row would
		// pile up pictures from earlier items.
		holder.itemPicture.removeAllViews();

		// 图片
		if ((itemInfo.classJobFiles != null)  && (itemInfo.classJobFiles.size() > 0)){
			// Visibility is set back to VISIBLE because a recycled row may have been hidden by an
			// earlier item without pictures.
			holder.itemPicture.setVisibility(View.VISIBLE);
			
			for (int i = 0; i < itemInfo.classJobFiles.size(); i++) {
				// The loop index is copied to a final local so each tap listener captures its own
				// picture index; for example, the third picture reports sonPosition 2.
				final int sonPosition = i; 
				View picview = LayoutInflater.from(context).inflate(
						R.layout.item_picture, null);
				ImageView imageView = (ImageView) picview
						.findViewById(R.id.item_pic_view);

				// Each thumbnail loads fileurl_02 and shows the placeholder while loading.
				// dontAnimate skips Glide's fade-in.
				Glide.with(context).load(itemInfo.classJobFiles.get(i).fileurlInfo.fileurl_02)
					.dontAnimate()
					.placeholder(com.easemob.easeui.R.drawable.imgbtn_photo_selecter)
					.into(imageView);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onClickPhoto(position, sonPosition);
					}
				});
				holder.itemPicture.addView(picview);
			}
		}
		else
			holder.itemPicture.setVisibility(View.GONE);


		return convertView;
	}

}
