/*
 * Lists reward and activity records, one row per RecordDetailBean, showing a category icon,
 * category and subcategory names, class name and content. getView recycles rows through a
 * ViewHolder tag, blanks every view, and then binds the record, choosing the icon from fname codes
 * F1 to F5. The arrow area calls OnNextArrow with the row position only when a listener has been
 * set through setOnNextArrow, which may happen at any time after construction.
 */
package com.telvetra.app.qlearn.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.app.qlearn.modles.RecordDetailBean;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.user.widget.CircularImageView;
import com.telvetra.app.utils.ChineseUtils;

import java.util.List;

/**
 * 奖惩AND活跃度 记录适配
 *
 */
public class RewardsAndMovableAdapter extends BaseAdapter {

    private class ViewHolder {
        CircularImageView itemPic;
        TextView  itemName;
        TextView  itemGameName;
        TextView  itemDes;
        RelativeLayout itemNext;
        /**
         * Holds the subcategory name resolved from fname and sname.
         */
        TextView itemSName;//二级质量
    }

    /**
     * Raised when the arrow area of a row is tapped.
     */
    public interface OnNextArrow {
        // 点击下一个
        void onNextArrowClick(int position);
    }

    private Context context;
    private List<RecordDetailBean> listData;
    /**
     * Optional, and it may be set or replaced at any time, because the tap handler reads the field
     * only when tapped.
     */
    public  void setOnNextArrow(OnNextArrow onNextArrow){
        this.onNextArrow = onNextArrow;
    }
    private OnNextArrow onNextArrow;

    public RewardsAndMovableAdapter(Context context,List<RecordDetailBean> informationBeanList) {
        super();
        this.context = context;
        this.listData = informationBeanList;
    }
    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public RecordDetailBean getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RecordDetailBean itemInfo = listData.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rewardsandmovable_adaptert, null);
            holder.itemPic = (CircularImageView)convertView.findViewById(R.id.circularImage);
            holder.itemName = (TextView)convertView.findViewById(R.id.item_name);
            holder.itemGameName = (TextView)convertView.findViewById(R.id.item_game);
            holder.itemDes= (TextView)convertView.findViewById(R.id.item_persom_name);
            holder.itemNext = (RelativeLayout)convertView.findViewById(R.id.arrow);
            holder.itemSName = (TextView)convertView.findViewById(R.id.item_sname);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        //避免重用问题
        holder.itemDes.setText("");
        holder.itemGameName.setText("");
        holder.itemName.setText("");
        // Clearing the drawable matters because an fname outside F1 to F5 sets no icon below.
        // Without it, a recycled row would keep the previous record's icon.
        holder.itemPic.setImageDrawable(null);
        holder.itemSName.setText("");

        holder.itemNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets rows be tapped before any listener is set; the tap is
                // ignored in that case.
                if(onNextArrow!=null){
                    onNextArrow.onNextArrowClick(position);
                }
            }
        });

        // The constant is placed first so a null fname falls through every branch without an
        // exception and leaves the icon blank.
        if("F1".equals(itemInfo.fname)){
            holder.itemPic.setImageResource(com.easemob.easeui.R.drawable.statisc_morals);
        }else if("F2".equals(itemInfo.fname)){
            holder.itemPic.setImageResource(com.easemob.easeui.R.drawable.statisc_know);
        }else if("F3".equals(itemInfo.fname)){
            holder.itemPic.setImageResource(com.easemob.easeui.R.drawable.statisc_sport);
        }else if("F4".equals(itemInfo.fname)){
            holder.itemPic.setImageResource(com.easemob.easeui.R.drawable.static_bet);
        }else if("F5".equals(itemInfo.fname)){
            holder.itemPic.setImageResource(com.easemob.easeui.R.drawable.statisc_labour);
        }
        // Both names come from ChineseUtils lookups: the category keyed by fname, and the
        // subcategory keyed by fname plus sname.
        holder.itemName.setText(ChineseUtils.getFquality(itemInfo.fname));
        holder.itemSName.setText(ChineseUtils.getSquality(itemInfo.fname,itemInfo.sname));
        holder.itemGameName.setText(itemInfo.classname);
        holder.itemDes.setText(itemInfo.content);
        return convertView;
    }
}
