/*
 * Supplies a ListView with one inflated mine_myreward_list_item view per MineMyRewardBean. Rows
 * are recycled through convertView and are never bound to their bean, and each position doubles as
 * its item id.
 */
package com.telvetra.app.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telvetra.app.modle.bean.MineMyRewardBean;
import com.telvetra.app.qlearn.teacher.R;

import java.util.List;

/**
 * 个人中心 － 我的悬赏: one mine_myreward_list_item row per reward. A null list is an empty list.
 * MineMyRewardBean has no fields yet, so a row has nothing to bind beyond its layout.
 */
public class MineMyRewardAdapter extends BaseAdapter {

    private List<MineMyRewardBean> list;
    private LayoutInflater inflater;

    public MineMyRewardAdapter(Context context, List<MineMyRewardBean> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view asks for no rows at all.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a new row is inflated. A recycled convertView is returned as it is, since no
            // data is ever written into it.
            convertView = inflater.inflate(R.layout.mine_myreward_list_item, parent, false);
        }
        return convertView;
    }
}
