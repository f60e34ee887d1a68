/*
 * Pages records of one kind, picked by the type argument, from listGrowtreeByKind into an
 * XListView that has a header. The page field holds the paging state. onRefresh resets it to 1 and
 * loads; onLoadMore asks for the current value. Each good reply clears the list only for page 1,
 * appends, and moves page on only after a full page of 10. The header holds the picture, the title
 * and the empty-list message. Row taps and the adapter's arrow both open RecordDetailActivity with
 * the record id. A refresh_file_tree broadcast reloads page 1 while the view exists.
 */
package com.telvetra.app.qlearn.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.qlearn.adapter.RewardsAndMovableAdapter;
import com.telvetra.app.qlearn.modles.RecordDetailBean;
import com.telvetra.app.qlearn.teacher.BaseFragment;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.qlearn.ui.RecordDetailActivity;
import com.telvetra.app.widget.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 奖项（type 0）或家园共育活动（type 1）的成长记录列表，每页 10 条，点一行打开记录详情。
 * 记录发布或删除后（广播 refresh_file_tree）重新加载第一页。
 */
public class RewardsAndMovableFragment extends BaseFragment implements XListView.IXListViewListener,
        RewardsAndMovableAdapter.OnNextArrow, AdapterView.OnItemClickListener {

    /**
     * The key is read in onCreateView; when arguments are missing the type stays TYPE_REWARD.
     */
    public static final String ARG_TYPE = "type";
    public static final int TYPE_REWARD = 0;
    public static final int TYPE_MOVE = 1;
    /**
     * Passed to ParamsUtils.buildParams together with token, type and page.
     */
    private static final String PATH = "teacher/growtree/listGrowtreeByKind/";

    private int type = TYPE_REWARD;
    /**
     * The next page to request. It starts at 1 and only grows after a full page arrives.
     */
    private int page = 1;
    private XListView listView;
    private TextView emptyText;
    /**
     * Owned here and shared with the adapter, so every change needs notifyDataSetChanged.
     */
    private final ArrayList<RecordDetailBean> records = new ArrayList<RecordDetailBean>();
    private RewardsAndMovableAdapter adapter;

    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver runs on the main thread and reloads from page 1.
            onRefresh();
        }
    };

    /**
     * Fragments need an empty public constructor so the system can recreate them; the type travels
     * in the arguments.
     */
    public RewardsAndMovableFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The type must be known before the header is filled, because its picture and texts depend
        // on it.
        if (getArguments() != null) {
            type = getArguments().getInt(ARG_TYPE, TYPE_REWARD);
        }
        View view = inflater.inflate(R.layout.fragment_rewardsandmovable, container, false);
        listView = (XListView) view.findViewById(R.id.reword_lv);
        // Inflated against the list but not attached, so addHeaderView can add it.
        View header = inflater.inflate(R.layout.head_reword_move, listView, false);
        ImageView headImage = (ImageView) header.findViewById(R.id.reword_iv);
        TextView headTitle = (TextView) header.findViewById(R.id.tv_title);
        // tv_des in the header doubles as the empty-list message. It stays hidden until a reply
        // leaves no records.
        emptyText = (TextView) header.findViewById(R.id.tv_des);
        if (type == TYPE_MOVE) {
            headImage.setImageResource(R.drawable.tree_class_default);
            headTitle.setText("家园共育活动");
            emptyText.setText("暂无活动记录");
        } else {
            headImage.setImageResource(R.drawable.icon_credit_nan);
            headTitle.setText("奖项与风采");
            emptyText.setText("暂无获奖记录");
        }
        emptyText.setVisibility(View.GONE);
        // Added before setAdapter and marked unselectable. Its row returns no item, so taps on it
        // open nothing.
        listView.addHeaderView(header, null, false);
        adapter = new RewardsAndMovableAdapter(getActivity(), records);
        adapter.setOnNextArrow(this);
        listView.setAdapter(adapter);
        // Load more stays off until a full page of 10 arrives.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister in onDestroyView.
        getActivity().registerReceiver(refreshReceiver, new IntentFilter("refresh_file_tree"));
        showLoading();
        loadData();
    }

    @Override
    public void onDestroyView() {
        // unregisterReceiver throws IllegalArgumentException for a receiver it does not hold, and
        // the catch absorbs that.
        try {
            getActivity().unregisterReceiver(refreshReceiver);
        } catch (IllegalArgumentException ignored) {
            // never registered
        }
        super.onDestroyView();
    }

    private void loadData() {
        HashMap<String, Object> sendMap = new HashMap<String, Object>();
        sendMap.put("token", mSpUtil.getToken());
        sendMap.put("type", type);
        sendMap.put("page", page);
        // A frozen copy of this request's page. The reply clears or advances from it, not from
        // whatever page holds by the time it arrives.
        final int requestedPage = page;
        String requestUrl = ParamsUtils.buildParams(PATH, sendMap);
        MyAsyncHttp.get(getActivity(), requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
            @Override
            public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
                // A reply after the fragment is detached is dropped, because getActivity would be
                // null and the views stale.
                if (!isAdded()) {
                    return;
                }
                // The spinners stop on every reply, failed ones included.
                hideLoading();
                listView.stopRefresh();
                listView.stopLoadMore();
                if (resuleCode != MyAsyncHttp.RESULTCODE.SUCCESS) {
                    // A failed request leaves the records and page as they were, so the next pull
                    // asks for the same page again.
                    return;
                }
                ArrayList<RecordDetailBean> got = ResponseUtils.getRecordListDetails(getActivity(), result);
                if (got == null) {
                    // A null from the parser also leaves the list unchanged.
                    return;
                }
                if (requestedPage == 1) {
                    // Page 1 replaces the list; later pages append to it.
                    records.clear();
                }
                records.addAll(got);
                adapter.notifyDataSetChanged();
                // The message shows only when the whole list is empty, not when a later page comes
                // back empty.
                emptyText.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
                // A full page may have a next one.
                if (got.size() < 10) {
                    // Fewer than 10 marks the last page and page stays put. For 23 records, pages
                    // of 10, 10 and 3 end with page at 3 and load more off.
                    listView.setPullLoadEnable(false);
                } else {
                    // Moves one past the requested page, so each full reply advances exactly one
                    // page.
                    page = requestedPage + 1;
                    listView.setPullLoadEnable(true);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // The reply for page 1 then clears the old records.
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Asks for page, which the last full reply has already moved on.
        loadData();
    }

    @Override
    public void onNextArrowClick(int position) {
        // The value is taken as an index into records, and values out of range are ignored.
        if (position >= 0 && position < records.size()) {
            toRecordDetail(records.get(position));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Headers and the footer carry no item, so only record rows open the detail.
        Object item = parent.getItemAtPosition(position);
        // getItemAtPosition already accounts for the header rows, so the position needs no
        // adjusting.
        if (item instanceof RecordDetailBean) {
            toRecordDetail((RecordDetailBean) item);
        }
    }

    private void toRecordDetail(RecordDetailBean bean) {
        Intent intent = new Intent(getActivity(), RecordDetailActivity.class);
        // Only the record id is passed, under RECORD_ID.
        intent.putExtra(RecordDetailActivity.RECORD_ID, bean.id);
        startActivity(intent);
    }
}
