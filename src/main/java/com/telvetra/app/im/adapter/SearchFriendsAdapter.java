/*
 * Lists the users a search found as item_search_friends rows, binding each PersonBean's avatar,
 * display name and mobile into views that are found once and kept in a ViewHolder tag. The add
 * button does no network work itself. It passes the row position to the AddFriendsListener, which
 * must look the user up in the same list it supplied.
 */
package com.telvetra.app.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetra.app.network.http.GlideImageUtils;
import com.telvetra.app.qlearn.modles.PersonBean;
import com.telvetra.app.qlearn.teacher.R;

import java.util.List;

/**
 * 添加好友: the users a search found (item_search_friends): avatar, name, mobile and an "添加"
 * button that hands the row's position to the listener.
 */
public class SearchFriendsAdapter extends BaseAdapter {

    /** Called with the position (in the list given) of the user to send a friend request to. */
    public interface AddFriendsListener {
        void onAddThisFriend(int position);
    }

    private final Context mContext;
    private final List<PersonBean> list;
    private final AddFriendsListener listener;

    public SearchFriendsAdapter(Context context, List<PersonBean> list, AddFriendsListener listener) {
        this.mContext = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public PersonBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_friends, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.user_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.item_name);
            holder.mobile = (TextView) convertView.findViewById(R.id.phone_number);
            holder.add = convertView.findViewById(R.id.btn_add_friend);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PersonBean person = getItem(position);
        // A missing avatarInfo or an empty fileurl_02 shows the default avatar. Otherwise
        // GlideImageUtils loads that URL into the view.
        String avatar = person.avatarInfo == null ? null : person.avatarInfo.fileurl_02;
        if (TextUtils.isEmpty(avatar)) {
            holder.avatar.setImageResource(R.drawable.ease_default_avatar);
        } else {
            GlideImageUtils.setAvatar(mContext, avatar, holder.avatar);
        }
        // The display name falls back in the order name, nickname, im_user_id. For example, an
        // empty name with the nickname Tom shows Tom.
        holder.name.setText(!TextUtils.isEmpty(person.name) ? person.name
                : (!TextUtils.isEmpty(person.nickname) ? person.nickname : person.im_user_id));
        // Both text and visibility are set on every bind, since a recycled row may hold another
        // user's mobile or may have been hidden.
        holder.mobile.setText(person.mobile == null ? "" : person.mobile);
        holder.mobile.setVisibility(TextUtils.isEmpty(person.mobile) ? View.GONE : View.VISIBLE);
        // A fresh listener on each bind captures this call's position and replaces the one a
        // recycled row had. A null listener makes the button do nothing.
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddThisFriend(position);
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView mobile;
        View add;
    }
}
