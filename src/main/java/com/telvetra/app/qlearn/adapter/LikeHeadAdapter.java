package com.telvetra.app.qlearn.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvetra.app.network.http.GlideImageUtils;
import com.telvetra.app.qlearn.modles.PersonBean;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.user.widget.CircularImageView;

import java.util.List;

/**
 * 头部赞：点赞过这条记录的用户头像（小圆头像加名字）。
 */
public class LikeHeadAdapter extends BaseAdapter {

    private Context context;
    private List<PersonBean> listData;

    public LikeHeadAdapter(Context context, List<PersonBean> listData) {
        this.context = context;
        this.listData = listData;
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public PersonBean getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_like_head, null);
            holder.avatar = (CircularImageView) convertView.findViewById(R.id.mCircularImage);
            holder.name = (TextView) convertView.findViewById(R.id.mUserName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PersonBean person = listData.get(position);
        // avatarInfo may be missing: the default avatar replaces whatever a recycled cell showed.
        if (person.avatarInfo != null && !TextUtils.isEmpty(person.avatarInfo.fileurl_02)) {
            GlideImageUtils.setAvatar(context, person.avatarInfo.fileurl_02, holder.avatar);
        } else {
            holder.avatar.setImageResource(R.drawable.ease_default_avatar);
        }
        String name = !TextUtils.isEmpty(person.name) ? person.name : person.nickname;
        holder.name.setText(name == null ? "" : name);
        return convertView;
    }

    private static class ViewHolder {
        CircularImageView avatar;
        TextView name;
    }
}
