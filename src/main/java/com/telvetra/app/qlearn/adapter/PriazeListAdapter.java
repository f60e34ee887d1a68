/*
 * Binds PriazeListInfo entries into item_priaze_list rows, using a holder kept in the view tag.
 * Title and icon come from the nested prizeInfo, the second line from the entry's own name, and
 * the last line joins credits and num. Every missing value becomes empty text or a null icon url,
 * with icon_credit_nan as the fallback. The list is held by reference, so callers refresh with
 * notifyDataSetChanged.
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
import com.telvetra.app.qlearn.modles.PriazeListInfo;
import com.telvetra.app.qlearn.teacher.R;

import java.util.ArrayList;

/**
 * 奖项列表: one row per prize of the teacher (icon, prize name, class, credits and quantity).
 * Positions are indices of the list; the XListView's header offset is the caller's business.
 */
public class PriazeListAdapter extends BaseAdapter {

    /**
     * A static nested holder keeps no reference to the adapter.
     */
    static class ViewHolder {
        ImageView icon;
        TextView name;
        TextView des;
        TextView num;
    }

    private Context context;
    private ArrayList<PriazeListInfo> infos;
    /**
     * The inflater is obtained once and reused for every row.
     */
    private LayoutInflater inflater;

    public PriazeListAdapter(Context context, ArrayList<PriazeListInfo> infos) {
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
        // Returns the raw PriazeListInfo typed as Object, so callers must cast it.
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
            // Inflating against the parent without attaching keeps the layout params of the row
            // root.
            convertView = inflater.inflate(R.layout.item_priaze_list, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.des = (TextView) convertView.findViewById(R.id.tv_des);
            holder.num = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PriazeListInfo info = infos.get(position);
        // prizeInfo may be null. The row still shows, with an empty title and no icon url.
        String title = info.prizeInfo == null ? "" : info.prizeInfo.title;
        // Either a null prizeInfo or a null fileurl gives a null url, passed on together with the
        // icon_credit_nan drawable.
        String icon = info.prizeInfo == null || info.prizeInfo.fileurl == null ? null
                : info.prizeInfo.fileurl.fileurl_02;
        holder.name.setText(title);
        holder.des.setText(info.name == null ? "" : info.name);
        // Missing values leave their label empty, so credits "5" with a null num gives "积分 5  数量
        // ".
        holder.num.setText("积分 " + nonNull(info.credits) + "  数量 " + nonNull(info.num));
        GlideImageUtils.setImageLoader(context, icon, holder.icon, R.drawable.icon_credit_nan);
        return convertView;
    }

    /**
     * Turns null into "" so the concatenation never prints the word null.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
