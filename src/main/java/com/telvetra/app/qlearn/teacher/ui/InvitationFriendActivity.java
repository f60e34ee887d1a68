/*
 * Invitation screen that lets the user copy the displayed invitation code to the clipboard or open
 * a share popup. Each time the activity starts, it asks the popup whether a share happened. If so,
 * it reports the share to the server, and the request's callback clears the popup's flag so a
 * later restart does not report the same share again.
 */
package com.telvetra.app.qlearn.teacher.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.project.utils.AppUtils;
import com.telvetra.app.qlearn.teacher.BaseFragmentActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.user.widget.ShareWindow;

import java.util.HashMap;

public class InvitationFriendActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * tv_code holds the invitation code text that the copy button copies.
     */
    private TextView tv_code,bt_invitation,tv_copy;
	
    private ShareWindow shareWindow;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitation_friend);
	}

	@Override
	protected void onInit() {
		shareWindow = new ShareWindow(this);
		tv_code = (TextView) findViewById(R.id.tv_invation_code);
		bt_invitation = (TextView) findViewById(R.id.bt_invation);
		tv_copy = (TextView) findViewById(R.id.tv_invation_copy);
		bt_invitation.setOnClickListener(this);
		tv_copy.setOnClickListener(this);
	}

	@Override
	protected void onData() {
		
	}

	@Override
	public void onClick(View view) {
    	switch (view.getId()) {
		case R.id.tv_invation_copy:
			// Copies whatever text the code view currently shows.
			AppUtils.copy(tv_code.getText().toString(), this);
			showToast("已复制到剪贴板");
			break;
		case R.id.bt_invation:
			if(shareWindow!=null){
				shareWindow.showPopupWindow(view);
			}
			break;
		default:
			break;
		}
	}
	
	// onClick事件
    public void onBack(View v) {
        finish();
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
        // onStart also runs when the user comes back from a share target, which is when a pending
        // share is detected.
        if(shareWindow!=null&&shareWindow.isShare()){
        	addShareJifen();
        }
    }


    private void addShareJifen(){
    	HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		String requestUrl = ParamsUtils.buildParams("teacher/share/share_content/", sendMap);
		MyAsyncHttp.get(mContext, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
			@Override
			public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
				Log.e("===", result);
				// The flag is cleared whatever the result code, so a failed report is not retried
				// on the next start.
				shareWindow.setShare(false);
			}
		});
    	
    }
    
}
