/*
 * Runs a points-shop screen with a rotating banner of top items, a paged grid of physical goods, a
 * row of up to two virtual goods, and the user's point totals. onInit finds the views and hands
 * the inflated content to the XScrollView. onData then starts four independent GET requests, and
 * their callbacks fill those views, so onInit must already have run. The goods grid pages through
 * the shared page counter: a refresh resets it and replaces the list and adapter, while load-more
 * appends to the same list. Taps on either grid open ShopDetialActivity with the item's id.
 */
package com.telvetra.app.pj.shops;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.banner.anim.select.RotateEnter;
import com.flyco.banner.anim.unselect.NoAnimExist;
import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.flyco.widget.BannerItem;
import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.NetWorkUtils;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.project.utils.LogUtil;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.qlearn.teacher.BaseFragmentActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.user.widget.MyGridView;
import com.telvetra.app.user.widget.SimpleImageBanner;
import com.telvetra.app.widget.pulltorefresh2.XScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopActivity extends BaseFragmentActivity implements XScrollView.IXScrollViewListener, AdapterView.OnItemClickListener, View.OnClickListener {
	// 视图分布
	private XScrollView mScrollView;
	// 数据相关
	private List<ShopBannerBean> bannerDatas;
	/**
	 * Starts non-null because onItemClick reads it. A first-page load replaces it with the
	 * returned list, and later pages append into it.
	 */
	private List<ShopBannerBean> goodsLists = new ArrayList<ShopBannerBean>();
	/**
	 * After loading it holds at most the two items given to the virtual grid, so grid positions
	 * index straight into it.
	 */
	private List<ShopBannerBean> prizeInfos;

	// 适配器
	private ShopAdapter mAdapter;
	//分页数据
	private int page = 1;
	// 实物排列
	private MyGridView goodsView;
	// 按钮
	private TextView tv_exchange;
	private TextView tv_total;
	private TextView tv_remian;
	private TextView tv_record;
	// 轮播图
	private SimpleImageBanner topBanners;
	// 虚拟排列
	private LinearLayout ll_shop_xuni;
	private MyGridView gv_xuni;
	private TextView tv_more;
	private FictitiousAdapter adapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop);

	}

	@SuppressLint("InflateParams") @Override
	protected void onInit() {
		mScrollView = (XScrollView) findViewById(R.id.xMyScrollView);
		mScrollView.setPullRefreshEnable(true);
		// Load-more stays off until a first page comes back full.
		mScrollView.setPullLoadEnable(false);
		mScrollView.setAutoLoadEnable(true);
		mScrollView.setIXScrollViewListener(this);
		mScrollView.setRefreshTime("刚刚");

		// 导入视图
		View content = LayoutInflater.from(this).inflate(R.layout.activity_shop_content, null);

		// The three point counters live in the inflated content, not in the activity's own layout.
		tv_total = (TextView) content.findViewById(R.id.tv_shop_total);
		tv_exchange = (TextView) content.findViewById(R.id.tv_shop_exchange);
		tv_remian = (TextView) content.findViewById(R.id.tv_shop_residue);

		if (content != null) {
			// 轮播使得视图
			topBanners = (SimpleImageBanner) content.findViewById(R.id.home_simple_banner);

			// 商品展示
			goodsView = (MyGridView) content.findViewById(R.id.shop_gv);
			// 监听
			goodsView.setOnItemClickListener(this);
		}
		
		mScrollView.setView(content);

		
		// Looked up on the activity layout rather than in content.
		tv_record = (TextView) findViewById(R.id.tv_shop_record);
		tv_record.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(MineOrderListActivity.class);
			}
		});
		
		// 虚拟物品
		gv_xuni = (MyGridView) content.findViewById(R.id.shop_gv_xuni);
		gv_xuni.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Valid because the adapter was built from this same trimmed list.
				ShopBannerBean bean = prizeInfos.get(position);
				if (bean != null) {
					Intent intent = new Intent(mContext, ShopDetialActivity.class);
					intent.putExtra("shop_id", bean.shangpin_id);
					// Type 1 marks a virtual item. The physical grid sends no type, so the detail
					// screen falls back to 0 and forwards either value to BuyNowActivity.
					intent.putExtra("type", 1);
					startActivity(intent);
				}
				
			}
		});
		
		
		ll_shop_xuni = (LinearLayout) content.findViewById(R.id.ll_shop_dummy);
		
		// 点击更多
		tv_more = (TextView) content.findViewById(R.id.tv_more);
		// Handled by the switch in onClick.
		tv_more.setOnClickListener(this);
	}

	@Override
	protected void onData() {
		// 加载轮播数据
		loadingBannerDatas();

		// 加载商品数据
		loadingGoodsLists();
		
		// 加载剩余积分
		loadingGredit();
		
		// 加载虚拟物品数据
		loadingFictitious();
	}

	// 获取虚拟物品数据
	private void loadingFictitious() {
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		// Always page 1 of the endpoint the goods grid uses, because only the first two items are
		// shown.
		sendMap.put("page", 1);
		String requestUrl = ParamsUtils.buildParams("goods/shangpin/list_chaoshi/", sendMap);
		MyAsyncHttp.get(mContext, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
			
			@Override
			public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
				if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
					Log.e("===", "fgfh"+result);
					prizeInfos = ResponseUtils.getShopGoods(mContext, result);
					if (prizeInfos != null && prizeInfos.size() > 0) {
						ll_shop_xuni.setVisibility(View.VISIBLE);
						// For example, 5 items show the more link and keep positions 0 and 1; 2
						// items hide the link and keep both.
						if (prizeInfos.size() > 2) {
							tv_more.setVisibility(View.VISIBLE);
							prizeInfos = prizeInfos.subList(0, 2);
						} else {
							tv_more.setVisibility(View.GONE);
						}
						adapter = new FictitiousAdapter(prizeInfos, mContext);
						gv_xuni.setAdapter(adapter);
					} else {
						// Reached on a null or empty list. A failed request changes nothing.
						ll_shop_xuni.setVisibility(View.GONE);
					}
				}
				
			}
		});
		
	}

	// 获取积分数据
	private void loadingGredit() {
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("user_id", mSpUtil.getUserId());
		String requestUrl = ParamsUtils.buildParams("common/credit/userCreditsInfo/", sendMap);
		MyAsyncHttp.get(mContext, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
			
			@Override
			public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
				if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
					Log.e("===", "fgfh"+result);
					try {
						JSONObject obj = new JSONObject(result);
						JSONObject dataOb = obj.getJSONObject("data");
						Log.e("===", dataOb.toString());
						if (dataOb != null) {
							// A missing key throws JSONException, which skips the remaining
							// setText calls.
							tv_remian.setText(dataOb.getString("credits_balance"));
							tv_exchange.setText(dataOb.getString("credits_used"));
							tv_total.setText(dataOb.getString("credits"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}
		});
	}

	public void onBack(View v) {
		finish();
	}

	// 加载轮播数据
	private void loadingBannerDatas() {
		// Only the banner and goods loaders check connectivity first; offline they show a toast
		// and send nothing.
		if (NetWorkUtils.isNetworkAvailable(this)) {
			MyAsyncHttp.get(this, "goods/shangpin/list_chaoshi_top/", new MyAsyncHttp.AsyncCallBackListener() {
				
				@Override
				public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
					if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
						bannerDatas = ResponseUtils.getShopGoods(mContext, result);
						if (bannerDatas != null && bannerDatas.size() > 0) {
							// With no items the banner is left unconfigured.
							showTopBannersView();
						}
					}
				}
			});
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}
	}
	
	// 显示图片轮播
	protected void showTopBannersView() {
		List<BannerItem> adListInfo = new ArrayList<BannerItem>();
		for (ShopBannerBean item : bannerDatas) {
			BannerItem info = new BannerItem();
			// Every banner bean must carry a non-null fileurl.
			info.imgUrl = item.fileurl.fileurl_02;
			info.title = item.mingcheng;
			adListInfo.add(info);
		}
		
		topBanners.setSelectAnimClass(RotateEnter.class)
		.setUnselectAnimClass(NoAnimExist.class)
		.setDelay(3)
		.setPeriod(3)
		.setSource(adListInfo)
		.startScroll();
		// The listener is empty, so taps on slides do nothing.
		topBanners.setOnItemClickL(new BaseBanner.OnItemClickL() {
			
			@Override
			public void onItemClick(int position) {
				
			}
		});
	
	}
	
	// 获取实物数据
	private void loadingGoodsLists() {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			HashMap<String, Object> sendMap = new HashMap<String, Object>();
			sendMap.put("page", page);
			String requestUrl = ParamsUtils.buildParams("goods/shangpin/list_chaoshi/", sendMap);
			MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
				
				@Override
				public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
					//停止刷新
					mScrollView.stopRefresh();
					// The indicators are stopped before the result is checked, so they also stop
					// when the request fails.
					mScrollView.stopLoadMore();
					mScrollView.setRefreshTime("刚刚");
					
					if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
						List<ShopBannerBean> getGoods = ResponseUtils.getShopGoods(mContext, result);
						if (getGoods != null && getGoods.size() > 0) {
							// Any page after the first appends to the list the existing adapter
							// already holds, so the adapter built on page 1 must exist.
							if (page != 1) {
								for (ShopBannerBean item : getGoods) {
									goodsLists.add(item);
								}
								mAdapter.notifyDataSetChanged();
							} else {
								goodsLists.clear();
								// The returned list becomes goodsLists and backs the new adapter,
								// so onItemClick and the grid read the same list.
								goodsLists = getGoods;
								if (mAdapter != null) {
									mAdapter = null;
								}
								mAdapter = new ShopAdapter(goodsLists, mContext);
								goodsView.setAdapter(mAdapter);
							}
							// For example, 25 items arrive as 10 (page becomes 2), 10 (page
							// becomes 3), then 5, which disables load-more and leaves page at 3.
							if (getGoods.size() < 10) {
								mScrollView.setPullLoadEnable(false);
							} else {
								mScrollView.setPullLoadEnable(true);
								page++;
							}
						} else if (getGoods != null) {
							// An empty page (the count was a multiple of 10) is the last.
							mScrollView.setPullLoadEnable(false);
						}
					}
				}
			});
		} else {
			ShowToast.showShort(this, R.string.net_break);
			// Offline, the indicators are still stopped so the pull gesture does not hang.
			mScrollView.stopRefresh();
			mScrollView.stopLoadMore();
		}
	}

	@Override
	public void onRefresh() {
		LogUtil.e("刷新");
		// Resetting first makes the callback take the replace branch.
		page = 1;
		loadingGoodsLists();
		
	}

	@Override
	public void onLoadMore() {
		LogUtil.e("加载更多");
		// Requests the page number already advanced by the previous full page.
		loadingGoodsLists();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ShopBannerBean bean = goodsLists.get(position);
		if (bean != null) {
			Intent intent = new Intent(mContext, ShopDetialActivity.class);
			intent.putExtra("shop_id", bean.shangpin_id);
			startActivity(intent);
		}
		
	}

	@Override
	public void onClick(View v) {
		// Only tv_more is routed here; tv_record has its own listener.
		switch (v.getId()) {
		case R.id.tv_more:
			//更多 
			startActivity(FictitiousActivity.class);
			break;

		default:
			break;
		}
	}
}
