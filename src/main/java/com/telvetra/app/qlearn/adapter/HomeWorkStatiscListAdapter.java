/*
 * Fills a list of per-user homework statistics, where each row shows an avatar, a name and one
 * figure. getView reuses rows through a ViewHolder tag, resets all three views to defaults, and
 * then fills them from the HomeworkStatistListInfo at that position. The item's type chooses
 * whether the figure is a duration in hours or a count.
 */
package com.telvetra.app.qlearn.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvetra.app.network.http.GlideImageUtils;
import com.telvetra.app.qlearn.modles.HomeworkStatistListInfo;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.user.widget.CircularImageView;

import java.util.List;

/***
 * 作业统计列表
 *
 */
public class HomeWorkStatiscListAdapter extends BaseAdapter{

    private class ViewHolder {
        CircularImageView itemAvatar;
        TextView itemName;
        TextView itemIntrooduce;
    }

    private Context context;
    private List<HomeworkStatistListInfo> listData;

    public HomeWorkStatiscListAdapter(Context context,List<HomeworkStatistListInfo> list) {
        super();
        this.context = context;
        this.listData = list;
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public HomeworkStatistListInfo getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HomeworkStatistListInfo itemInfo = listData.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_homework_list, null);

            holder.itemAvatar = (CircularImageView)convertView.findViewById(R.id.item_avator);
            holder.itemName = (TextView)convertView.findViewById(R.id.item_name);
            holder.itemIntrooduce = (TextView)convertView.findViewById(R.id.item_introduce);

            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder)convertView.getTag();
        // Every bind first restores the default avatar and blank texts, so a recycled row does not
        // keep the last user's data when this item lacks userInfo or has an unknown type.
        holder.itemAvatar.setImageResource(R.drawable.ease_default_avatar);
        holder.itemName.setText("");
        holder.itemIntrooduce.setText("");
        // The avatar and name are set only when both userInfo and its avatarInfo are present. A
        // user without avatarInfo keeps the blank name set above.
        if ((itemInfo.userInfo != null) && (itemInfo.userInfo.avatarInfo != null)){
            GlideImageUtils.setAvatar(context,itemInfo.userInfo.avatarInfo.fileurl_02,holder.itemAvatar);

            // 昵称
            holder.itemName.setText(itemInfo.userInfo.name);
        }
        // Type 0 shows spantime with an hours suffix, and type 1 shows count with a times suffix;
        // for example, type 1 with count 3 shows "3次". Any other type leaves the text blank.
        switch (itemInfo.type) {
            case 0:
                holder.itemIntrooduce.setText(itemInfo.spantime + "小时");
                break;
            case 1:
                holder.itemIntrooduce.setText(itemInfo.count + "次");
                break;
            default:
                break;
        }
        return convertView;
    }
}
