/*
 * Lists PrizeInfo types in the same item_priaze_list row as the prize list, hiding its two lower
 * text views. Each row binds the title and the fileurl_02 icon, with icon_credit_nan as the
 * drawable passed along for a missing picture. The list is held by reference, and positions are
 * its indices.
 */
package com.telvetra.app.qlearn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetra.app.network.http.GlideImageUtils;
import com.telvetra.app.qlearn.modles.PrizeInfo;
import com.telvetra.app.qlearn.teacher.R;

import java.util.ArrayList;

/**
 * 选择奖项类型: one row per prize type (icon and title), in the prize row layout without the
 * class and count lines. Positions are indices of the list.
 */
public class PriazeTypeAdapter extends BaseAdapter {

    /**
     * Holds only the two views this row type fills.
     */
    static class ViewHolder {
        ImageView icon;
        TextView name;
    }

    private Context context;
    private ArrayList<PrizeInfo> infos;
    private LayoutInflater inflater;

    public PriazeTypeAdapter(Context context, ArrayList<PrizeInfo> infos) {
        this.context = context;
        this.infos = infos;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return infos == null ? 0 : infos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the PrizeInfo typed as Object, so callers must cast it.
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_priaze_list, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            // The lines are hidden only when a row is inflated. Recycled rows stay hidden because
            // nothing here makes them visible again.
            convertView.findViewById(R.id.tv_des).setVisibility(View.GONE);
            convertView.findViewById(R.id.tv_num).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PrizeInfo info = infos.get(position);
        // A null title becomes empty text.
        holder.name.setText(info.title == null ? "" : info.title);
        // A null fileurl gives a null url, which is passed on with the icon_credit_nan drawable.
        GlideImageUtils.setImageLoader(context, info.fileurl == null ? null : info.fileurl.fileurl_02,
                holder.icon, R.drawable.icon_credit_nan);
        return convertView;
    }
}
