/*
 * Backs a picture-picking grid built from ImageItem entries, where an entry whose path is the
 * marker "Add_Button" renders as the add-photo tile. Other entries load their path with Glide, as
 * a URL when it starts with "http" and as a local file otherwise. These entries also show a delete
 * button that reports the position to OnDeleteListener. Each bind forces the image view to 80dp
 * square.
 */
package com.telvetra.app.qlearn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.bean.ImageItem;
import com.telvetra.app.project.utils.AppUtils;
import com.telvetra.app.qlearn.teacher.R;

import java.util.List;

public class NinePhotosAdapter extends BaseAdapter {

	/**
	 * Caches a grid cell's image and delete button in the view tag.
	 */
	private class ViewHolder {
		ImageView user_pic;
		ImageButton delete_btn;
	}

	public interface OnDeleteListener{

		void onDeletePicture(int position);
	}

	private Context context;
	private List<ImageItem> listData;
	private OnDeleteListener listener;

	public NinePhotosAdapter(Context context, List<ImageItem> listData,
			OnDeleteListener listener) {
		super();
		this.context = context;
		this.listData = listData;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return listData == null ? 0 : listData.size();
	}

	@Override
	public ImageItem getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageItem mediainfo = listData.get(position);
		
		ViewHolder holder = null;
		if (convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_picture_grid_view, null);
			holder.user_pic = (ImageView) convertView
					.findViewById(R.id.item_pic_view);
			holder.delete_btn = (ImageButton) convertView
					.findViewById(R.id.pic_delete_btn);

			convertView.setTag(holder);
		}else
			holder = (ViewHolder) convertView.getTag();
		
		// The size is set on every bind, converting 80dp to pixels for the screen density; for
		// example, density 3 gives 240px.
		ViewGroup.LayoutParams params = holder.user_pic.getLayoutParams();
		params.height = AppUtils.dp2px(context, 80.0F);
		params.width = AppUtils.dp2px(context, 80.0F);
		holder.user_pic.setLayoutParams(params);
		
		// The add tile hides its delete button. Because cells are recycled, the other branch must
		// make the button visible again.
		if (mediainfo.path.equals("Add_Button")){
			holder.user_pic.setImageResource(com.easemob.easeui.R.drawable.imgbtn_photo_selecter);
			holder.delete_btn.setVisibility(View.GONE);
		}else {
			if (mediainfo.path.substring(0, 4).equals("http")){
				Glide.with(context).load(mediainfo.path)
				.error(com.easemob.easeui.R.drawable.imgbtn_photo_selecter).into(holder.user_pic);
			}else{			
				Glide.with(context).load("file://" + mediainfo.path)
				.error(com.easemob.easeui.R.drawable.imgbtn_photo_selecter).into(holder.user_pic);
			}
			holder.delete_btn.setVisibility(View.VISIBLE);

			holder.delete_btn.setVisibility(View.VISIBLE);
			holder.delete_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is final and captured on each bind, so the callback reports the
					// entry the cell currently shows.
					listener.onDeletePicture(position);
				}
			});
		}
		return convertView;
	}

}
