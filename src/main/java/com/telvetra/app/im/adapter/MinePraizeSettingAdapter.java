/*
 * Feeds a ListView the entries of an untyped list, showing each through its toString in the text
 * view of a mine_praizesetting_list_item row. Recycled rows are rebound on every getView call, and
 * positions serve as ids.
 */
package com.telvetra.app.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvetra.app.qlearn.teacher.R;

import java.util.List;

/**
 * 修改点赞权限: one mine_praizesetting_list_item row per entry, showing the entry's text. A null
 * list is an empty list.
 */
public class MinePraizeSettingAdapter extends BaseAdapter {

    private List<?> list;
    private LayoutInflater inflater;

    public MinePraizeSettingAdapter(Context context, List<?> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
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
            convertView = inflater.inflate(R.layout.mine_praizesetting_list_item, parent, false);
        }
        // The binding below runs on recycled rows too, so a reused view never keeps the previous
        // entry's text. A null entry shows as empty text instead of throwing.
        Object item = list.get(position);
        ((TextView) convertView.findViewById(R.id.text)).setText(item == null ? "" : item.toString());
        return convertView;
    }
}
