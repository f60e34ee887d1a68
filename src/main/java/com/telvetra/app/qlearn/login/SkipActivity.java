/*
 * Shows a splash image fading in, then routes the user: to the main menu when a saved token exists
 * and the EMHelper session is logged in, otherwise straight to the login screen. onData makes the
 * routing decision and clears isLogin whenever it goes to login, which stops the animation-end
 * callback from also opening the menu. On the menu path the contact list is fetched from the
 * server in the background while the fade runs.
 */
package com.telvetra.app.qlearn.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.easemob.EMValueCallBack;
import com.telvetra.app.im.qmain.EMHelper;
import com.telvetra.app.network.http.NetWorkUtils;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.qlearn.teacher.BaseFragmentActivity;
import com.telvetra.app.qlearn.teacher.MenuActivity;
import com.telvetra.app.qlearn.teacher.R;

import java.util.List;

public class SkipActivity extends BaseFragmentActivity {

	
	private ImageView skipLayout;
	/**
	 * Stays true only on the menu path; every branch that opens LoginActivity sets it false first.
	 */
	private boolean isLogin = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_skipping);
	}

	@Override
	protected void onInit() {
		skipLayout = (ImageView) findViewById(R.id.skip_layout);
		skipLayout.setImageResource(R.drawable.skiping_for_teacher);
		// Fades from 10% to full opacity over 1000 ms and keeps the end state; the menu then opens
		// another 1000 ms later, about two seconds after the start.
		AlphaAnimation animation=new AlphaAnimation(0.1f, 1.0f);
		animation.setFillAfter(true);
		animation.setDuration(1000);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				if(isLogin){
					startMenuAcitivity();
				}
			}
		});
		skipLayout.startAnimation(animation);
	}

	@Override
	protected void onData() {
		if(NetWorkUtils.isNetworkAvailable(this)){
			if(TextUtils.isEmpty(mSpUtil.getToken())){//没有用户信息，就自动跳转到登录页面
				isLogin = false;
				startLoginAcitivity();
			}else{
				if(EMHelper.getInstance().isLoggedIn()){
					refreshHxConfigs();
				}else{//没有登录环信，去登录
					isLogin = false;
					startLoginAcitivity();
				}
			}
		}else{
			// With no connection the user is sent to login even if a token is stored.
			ShowToast.showShort(this, R.string.net_break);
			isLogin = false;
			startLoginAcitivity();
		}
		
	}

	private void refreshHxConfigs(){
		// Listeners are registered before the contact fetch. Both result callbacks post empty
		// runnables to the UI thread, so the outcome changes nothing on screen.
		EMHelper.getInstance().registerGroupAndContactListener();
		EMHelper.getInstance().asyncFetchContactsFromServer(new EMValueCallBack<List<String>>() {
			@Override
			public void onSuccess(List<String> value) {
				SkipActivity.this.runOnUiThread(new Runnable() {
	                @Override
	                public void run() {
	                }
	            });
				
			}
			
			@Override
			public void onError(int error, String errorMsg) {
				SkipActivity.this.runOnUiThread(new Runnable() {
		            @Override
		            public void run() {
		            }
		        });
			}
		});
	}
	
	public void startLoginAcitivity() {
		// finish() takes the splash off the back stack, so going back from login does not return
		// here.
		startActivity(LoginActivity.class);
		finish();
	}
	
	public void startCustomerAcitivity() {
		// Closes the splash after a 1000 ms delay without starting another screen.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				finish();
			}
		}, 1000);
	}
	
	public void startMenuAcitivity() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				startActivity(MenuActivity.class);
				finish();
			}
		}, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
