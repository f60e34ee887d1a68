/*
 * Adapter for a vertical list in which each row pairs two TreeInfo entries, a left and a right,
 * each drawn with a category icon, a "+score" label, a picture and a time. getView picks the row
 * background by position, hides and clears every slot, then refills only the slots whose entry is
 * non-null. Taps on a filled slot go to listeners set through setLeftClick and setRightClik and
 * report the row position. Rows are recycled through a holder kept in the view's tag.
 */
package com.telvetra.app.qlearn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.app.network.http.GlideImageUtils;
import com.telvetra.app.qlearn.modles.TreeInfo;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.user.widget.SelectableRoundedImageView;

import java.util.ArrayList;

public class TreeAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Outer list is one row per element; each inner list must hold at least two entries, either of
     * which may be null to leave that side empty.
     */
    private ArrayList<ArrayList<TreeInfo>> treesInfos;

    private Context context;

    /**
     * Looked up only when a slot is tapped, so a listener set after binding still receives the
     * click.
     */
    private OnTreeLeftClick leftClick;

    private OnTreeRightClick rightClik;

    public TreeAdapter(ArrayList<ArrayList<TreeInfo>> treesInfos, Context context) {
        super();
        this.treesInfos = treesInfos;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The outer list must not be null, since its size is read directly.
        return treesInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return treesInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TreeViewHolder holder;
        if(null == convertView){
            convertView = inflater.inflate(R.layout.item_tree, null);
            holder = new TreeViewHolder();

            holder.ll_tree_root = (LinearLayout) convertView.findViewById(R.id.ll_root);
            holder.tv_left_score = (TextView) convertView.findViewById(R.id.ft_left_score);
            holder.tv_right_score = (TextView) convertView.findViewById(R.id.ft_right_score);
            holder.iv_left_type = (ImageView) convertView.findViewById(R.id.ft_left_logo);
            holder.iv_right_type = (ImageView) convertView.findViewById(R.id.ft_right_logo);
            holder.ll_left_content = (LinearLayout) convertView.findViewById(R.id.ft_left_content);
            holder.ll_right_content = (LinearLayout) convertView.findViewById(R.id.ft_right_content);
            holder.siv_left_pic = (SelectableRoundedImageView) convertView.findViewById(R.id.ft_left_pic);
            holder.siv_right_pic = (SelectableRoundedImageView) convertView.findViewById(R.id.ft_right_pic);
            holder.tv_left_time = (TextView) convertView.findViewById(R.id.ft_left_time);
            holder.tv_right_time = (TextView) convertView.findViewById(R.id.ft_right_time);
            convertView.setTag(holder);
        }else{
            holder = (TreeViewHolder) convertView.getTag();
        }

        // Position 0 takes the top background before the last-row check, so a list of one row
        // shows tree_top; with three rows, row 0 is top, row 2 bottom and row 1 middle.
        if(0 == position){
            holder.ll_tree_root.setBackgroundResource(R.drawable.tree_top);
        }else if(position == treesInfos.size()-1){
            holder.ll_tree_root.setBackgroundResource(R.drawable.tree_buttom);
        }else {
            holder.ll_tree_root.setBackgroundResource(R.drawable.tree_middle);
        }

        // Default icons come from the position, e.g. row 2 gives "F3" on the left and "F4" on the
        // right; they are hidden just below and only show if an entry exists and its own name
        // yields no drawable.
        holder.iv_left_type.setImageResource(getTreeType("F" + (position+1)));
        holder.iv_right_type.setImageResource(getTreeType("F" + (position+2)));

        // Everything a previous binding may have filled is reset here, because a recycled row
        // would otherwise keep the old scores, pictures, times and click handlers.
        holder.tv_left_score.setVisibility(View.GONE);
        holder.tv_right_score.setVisibility(View.GONE);
        holder.iv_left_type.setVisibility(View.GONE);
        holder.iv_right_type.setVisibility(View.GONE);
        holder.siv_left_pic.setImageDrawable(null);
        holder.siv_right_pic.setImageDrawable(null);

        holder.ll_left_content.setOnClickListener(null);
        holder.ll_right_content.setOnClickListener(null);
        holder.tv_left_time.setText("");
        holder.tv_right_time.setText("");

        ArrayList<TreeInfo> infos = treesInfos.get(position);
        // A null inner list leaves the row with both sides hidden and not clickable.
        if(null != infos){
            if(null != infos.get(0)){
                TreeInfo treeInfo = infos.get(0);
                holder.tv_left_score.setVisibility(View.VISIBLE);
                holder.iv_left_type.setVisibility(View.VISIBLE);

                // An entry with a null name gives 0, so the position-based icon set above stays in
                // place.
                int resId = getTreeType(treeInfo.getFname());
                if(0 != resId){
                    holder.iv_left_type.setImageResource(resId);
                }
                holder.tv_left_score.setText("+" + treeInfo.getScore());
                // Without a picture URL the slot keeps the drawable cleared above, so an old image
                // does not linger.
                if(null != treeInfo.picInfo && null != treeInfo.picInfo.fileurl_02){
                    GlideImageUtils.setImageLoader(context, treeInfo.picInfo.fileurl_02, holder.siv_left_pic, R.color.tree_content_bg_color);
                }
                holder.tv_left_time.setText(treeInfo.getCreate_time() + "");
                holder.ll_left_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(null != leftClick){
                            // The row position, not an entry index, is reported; the left and
                            // right listeners tell the two sides apart.
                            leftClick.onLeftClick(position);
                        }
                    }
                });
            }

            if(null != infos.get(1)){
                TreeInfo treeInfo = infos.get(1);
                holder.tv_right_score.setVisibility(View.VISIBLE);
                holder.iv_right_type.setVisibility(View.VISIBLE);

                int resId = getTreeType(treeInfo.getFname());
                if(0 != resId){
                    holder.iv_right_type.setImageResource(resId);
                }
                holder.tv_right_score.setText("+" + treeInfo.getScore());
                if(null != treeInfo.picInfo && null != treeInfo.picInfo.fileurl_02){
                    GlideImageUtils.setImageLoader(context, treeInfo.picInfo.fileurl_02, holder.siv_right_pic, R.color.tree_content_bg_color);
                }
                holder.tv_right_time.setText(treeInfo.getCreate_time() + "");
                holder.ll_right_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(null != rightClik){
                            rightClik.onRightClick(position);
                        }
                    }
                });
            }
        }

        return convertView;
    }

    private class TreeViewHolder{
        LinearLayout ll_tree_root;
        RelativeLayout rl_left_tree, rl_right_tree;
        TextView tv_left_score, tv_right_score;
        ImageView iv_left_type, iv_right_type;
        LinearLayout ll_left_content, ll_right_content;
        SelectableRoundedImageView siv_left_pic, siv_right_pic;
        TextView  tv_left_time, tv_right_time;
    }

    /**
     * Maps the names "F1" to "F5" to five drawables; any other non-null name falls back to
     * tree_morality, and null returns 0, which callers treat as no icon.
     */
    private int getTreeType(String type){
        int drawableId = 0;
        if(null != type){
            if("F1".equals(type)){
                drawableId = R.drawable.tree_morality;
            }else if("F2".equals(type)){
                drawableId = R.drawable.tree_konw;
            }else if("F3".equals(type)){
                drawableId = R.drawable.tree_sport;
            }else if("F4".equals(type)){
                drawableId = R.drawable.tree_beautiful;
            }else if("F5".equals(type)){
                drawableId = R.drawable.tree_labour;
            }else {
                drawableId = R.drawable.tree_morality;
            }
        }
        return drawableId;
    }

    /**
     * Set through setLeftClick; receives the position of the row whose left slot was tapped.
     */
    public interface OnTreeLeftClick{
        void onLeftClick(int position);
    }

    /**
     * Set through setRightClik; receives the position of the row whose right slot was tapped.
     */
    public interface OnTreeRightClick{
        void onRightClick(int position);
    }

    public void setLeftClick(OnTreeLeftClick leftClick) {
        this.leftClick = leftClick;
    }

    public void setRightClik(OnTreeRightClick rightClik) {
        this.rightClik = rightClik;
    }
}
