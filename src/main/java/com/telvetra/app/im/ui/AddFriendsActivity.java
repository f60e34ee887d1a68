/*
 * Lets the user search for people by text and send them a contact request. A search from the
 * button or the keyboard's search action calls the server, refills resultList from the response
 * and rebuilds the list view over it. Tapping a row opens that person's homepage, and the
 * adapter's add callback leads to addContact. addContact checks locally for self, existing friend
 * and blacklist before it sends the request on a background thread and reports the outcome with a
 * toast.
 */
package com.telvetra.app.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.easeui.widget.EaseAlertDialog;
import com.telvetra.app.im.adapter.SearchFriendsAdapter;
import com.telvetra.app.im.qmain.EMHelper;
import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.NetWorkUtils;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.qlearn.modles.PersonBean;
import com.telvetra.app.qlearn.teacher.BaseFragmentActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.qlearn.ui.UserHomepagerActivity;
import com.wenhui.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加好友
 *
 */
public class AddFriendsActivity extends BaseFragmentActivity implements TextView.OnEditorActionListener, AdapterView.OnItemClickListener, SearchFriendsAdapter.AddFriendsListener {

    private ListView searchListView;
    private EditText find_input;

    /**
     * Shared state: the search callback refills this list, and both click handlers index it by row
     * position, so rows and entries must stay in the same order.
     */
    private List<PersonBean> resultList = new ArrayList<PersonBean>();
    private SearchFriendsAdapter mAdapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_add_friends);
    }

    @Override
    protected void onInit() {
        find_input = (EditText) findViewById(R.id.find_friends_input);
        find_input.setOnEditorActionListener(this);
        searchListView = (ListView) findViewById(R.id.search_list_view);
        searchListView.setOnItemClickListener(this);
    }

    @Override
    protected void onData() {

    }

    /**
     * Search button handler. Blank input only sets an error on the field; any other text starts a
     * search.
     */
    public void onSearch(View v) {
        if (TextUtils.isEmpty(find_input.getText().toString())) {
            find_input.setError("内容不能为空");
            return;
        } else {
            searchingFriends(find_input.getText().toString());
        }

    }

    /**
     * Keyboard handler. Only IME_ACTION_SEARCH is consumed. Blank input also returns true, so the
     * keyboard treats the key as handled even though no search starts. Every other action returns
     * false so the default handling runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (TextUtils.isEmpty(find_input.getText().toString())) {
                find_input.setError("内容不能为空");
                return true;
            } else {
                searchingFriends(find_input.getText().toString());
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Queries the server with the typed text. On success, the response's data array replaces
     * resultList and entries that PersonBean.fromJson returns null for are skipped. A non-success
     * code changes nothing. A JSON error is printed, and the list view is rebuilt over what is left.
     */
    private void searchingFriends(String nickName) {
        // With no network only a toast is shown, and the list keeps the previous results.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("token", mSpUtil.getToken());
            map.put("str", nickName);
            String requestApi = ParamsUtils.buildParams("common/common/get_hx_id/", map);
            MyAsyncHttp.get(AddFriendsActivity.this, requestApi, new MyAsyncHttp.AsyncCallBackListener() {
                @Override
                public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
                    if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                        try {
                            JSONObject resultJSON = new JSONObject(result);
                            // The clear runs before the "data" array is read, so a response that
                            // parses but has no "data" key leaves an empty list. For example,
                            // {"code":1} clears the results and the catch then shows an empty
                            // view.
                            resultList.clear();
                            JSONArray dataArray = resultJSON.getJSONArray("data");
                            for (int i = 0; i < dataArray.length(); i++) {
                                PersonBean item = PersonBean.fromJson(dataArray.optJSONObject(i));
                                if (item != null) {
                                    resultList.add(item);
                                }
                            }
                            showSearchResultView();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showSearchResultView();
                        }
                    }
                }
            });
        } else {
            ShowToast.showShort(this, R.string.net_break);
        }
    }

    /**
     * A new adapter is built over the same resultList on each call, so the view always shows the
     * list's current contents.
     */
    private void showSearchResultView() {
        if (mAdapter != null) {
            mAdapter = null;
        }
        mAdapter = new SearchFriendsAdapter(this, resultList, this);
        searchListView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position maps straight onto resultList because the adapter is built over that
        // same list, and the person's IM user id is passed to the homepage screen.
        startActivity(new Intent(this, UserHomepagerActivity.class)
                .putExtra(UserHomepagerActivity.IM_OR_MOBILE_OR_USERID, resultList.get(position).im_user_id));
    }

    @Override
    public void onAddThisFriend(int position) {
        // The adapter reports only a position, which is turned into the IM user id of that result.
        addContact(resultList.get(position).im_user_id);
    }

    /**
     * 添加contact
     *
     * @param toAddUsername
     */
    public void addContact(final String toAddUsername) {
        // Checks run in order: own account first, then existing contacts. Only a user who is
        // already in the contact list gets the blacklist check, and a blacklisted contact gets a
        // different message from a plain existing friend.
        if (EMChatManager.getInstance().getCurrentUser().equals(toAddUsername)) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("不能添加自己")
                    .setConfirmText("确定")
                    .showCancelButton(false)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog mDialog) {
                            mDialog.dismissWithAnimation();
                        }
                    }).show();
            return;
        }

        if (EMHelper.getInstance().getContactList().containsKey(toAddUsername)) {
            if (EMContactManager.getInstance().getBlackListUsernames().contains(toAddUsername)) {
                new EaseAlertDialog(this, "黑名单好友，无需添加").show();
                return;
            }
            new EaseAlertDialog(this, com.easemob.easeui.R.string.This_user_is_already_your_friend).show();
            return;
        }

        // The request runs off the main thread, and each outcome is posted back with runOnUiThread
        // because the toasts must be shown on the UI thread. Any exception counts as a failure,
        // and the exception itself is not shown.
        new Thread(new Runnable() {
            public void run() {

                try {
                    //申请理由是固定的
                    EMContactManager.getInstance().addContact(toAddUsername, "加个好友呗");
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ShowToast.showShort(mContext, "好友申请已发送成功");
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ShowToast.showShort(mContext, "好友申请发送失败");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Closes the screen from the layout's back button.
     */
    public void onBack(View v) {
        this.finish();
    }
}
