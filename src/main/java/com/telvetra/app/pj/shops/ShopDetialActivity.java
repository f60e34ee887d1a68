/*
 * Shows one shop item's detail screen: image banner, price, stock and a web page of its
 * description. onData reads shop_id and type from the Intent, then starts two independent
 * requests. One fills detialBean and the views; the other returns a URL that the WebView loads.
 * The exchange button opens BuyNowActivity with the bean, but only after the detail response has
 * arrived.
 */
package com.telvetra.app.pj.shops;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.flyco.banner.anim.select.RotateEnter;
import com.flyco.banner.anim.unselect.NoAnimExist;
import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.flyco.widget.BannerItem;
import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.qlearn.teacher.BaseFragmentActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.user.widget.SimpleImageBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopDetialActivity extends BaseFragmentActivity {

	/**
	 * @category <商品详情>
	 */

	private SimpleImageBanner mBanner;
	private TextView mTv_free;
	private TextView mTv_remian;
	private Button mBt_exchange;
	private WebView mWv_detail;
	/**
	 * Read from the Intent and sent with both requests even if it is null.
	 */
	private String shop_id;
	private ShopDetialBean detialBean;
	/**
	 * 1 when opened from the virtual grid, otherwise 0; it is forwarded unchanged to
	 * BuyNowActivity.
	 */
	private int uiType;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_detial);

	}
	

	@Override
	protected void onInit() {
		// 轮播使得视图
		mBanner = (SimpleImageBanner) findViewById(R.id.home_simple_banner);
		mTv_free = (TextView) findViewById(R.id.shop_free);
		mTv_remian = (TextView) findViewById(R.id.shop_remain);
		mBt_exchange = (Button) findViewById(R.id.shop_exchange);
		mWv_detail = (WebView) findViewById(R.id.shop_detail);
		
		mWv_detail.getSettings().setJavaScriptEnabled(true);
		// A wide viewport plus overview mode zooms the page out to fit the screen width, and
		// SINGLE_COLUMN reflows the text.
		mWv_detail.getSettings().setUseWideViewPort(true);
		mWv_detail.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWv_detail.getSettings().setLoadWithOverviewMode(true);
		// 兑换按钮
		mBt_exchange.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stays null until a detail response parses, so taps before then do nothing.
				if (detialBean != null) {
					// kucun is text and must hold an integer: "0" shows the sold-out toast, while
					// "3" opens the purchase screen.
					int kucun = Integer.parseInt(detialBean.kucun);
					if (kucun>0) {
						Intent intent = new Intent(ShopDetialActivity.this, BuyNowActivity.class);
						// The whole bean travels as a Serializable extra, which is why
						// ShopDetialBean and Tupian implement Serializable.
						intent.putExtra("goods_details_bean", detialBean);
						intent.putExtra("type", uiType);
						startActivity(intent);
					} else {
						showToast("已经被兑换完了,换个其他商品兑换吧");
					}
				}
			}
		});
	}

	@Override
	protected void onData() {
		// 获取id
		Intent intent = getIntent();
		if (intent != null) {
			shop_id  = intent.getStringExtra("shop_id");
			// Defaults to 0 when the extra is absent, as it is from the physical goods grid.
			uiType = intent.getIntExtra("type", 0);
		}
		// 获取详情
		getShopDetial();
		
		// 获取介绍
		getShopWebDetial();
	}

	// 获取详情url
	private void getShopWebDetial() {
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("shangpin_id", shop_id);
		String requestUrl = ParamsUtils.buildParams("goods/shangpin/detail_shangpin_jieshao/", sendMap);
		MyAsyncHttp.get(mContext, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
			
			@Override
			public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
				if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
					try {
						JSONObject obj = new JSONObject(result);
						if (obj != null) {
							// The response's data field is the page URL itself.
							String url = obj.getString("data");
							mWv_detail.loadUrl(url);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}
		});
		
	}

	// 获取详情
	private void getShopDetial() {
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("shangpin_id", shop_id);
		String requestUrl = ParamsUtils.buildParams("goods/shangpin/detail_shangpin/", sendMap);
		MyAsyncHttp.get(mContext, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
			
			@Override
			public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
				// No result code is checked here; only a non-null parsed bean is stored and
				// displayed.
				ShopDetialBean bean = ResponseUtils.getShopGoodsDetial(mContext, result);
				if (bean != null) {
					detialBean = bean;
					Log.e("===", (detialBean.tupian == null ? 0 : detialBean.tupian.size())+"  ");
					display(bean);
				}
				
			}
		});
	}

	protected void display(ShopDetialBean bean) {
		List<BannerItem> adListInfo = new ArrayList<BannerItem>();
		 ArrayList<ShopDetialBean.Tupian> bannerDatas = bean.tupian;
		 // The banner is built only when images exist, but price and stock below are set either
		 // way.
		 if (bannerDatas !=null && bannerDatas.size() > 0) {
				for (ShopDetialBean.Tupian item : bannerDatas) {
					BannerItem info = new BannerItem();
					info.imgUrl = item.fileurl.fileurl_02;
					// Every slide carries the item's name as its title.
					info.title = bean.mingcheng;
					adListInfo.add(info);
				}
				
				mBanner.setSelectAnimClass(RotateEnter.class)
				.setUnselectAnimClass(NoAnimExist.class)
				.setDelay(3)
				.setPeriod(3)
				.setSource(adListInfo)
				.startScroll();
				// The listener is empty, so taps on slides do nothing.
				mBanner.setOnItemClickL(new BaseBanner.OnItemClickL() {
					
					@Override
					public void onItemClick(int position) {
						
					}
				});
			}
		
		mTv_free.setText(bean.danjia);
		mTv_remian.setText(bean.kucun);
	}

	public void onBack(View v) {
		finish();
	}

}
