/*
 * Lets the user pick an address on a map and returns it to the caller as an activity result.
 * Coordinates and address text come from three sources, and each one overwrites the same fields:
 * location fixes from LocationClient, reverse geocoding of the map centre when a touch ends, and
 * forward geocoding of text searched in the address box. onData creates the GeoCoder that all
 * three paths call, so it has to run before any of their listeners fire. The confirm button packs
 * the last coordinates and the box's current text into a BMapAddress, sets it as the OK result and
 * finishes.
 */
package com.telvetra.app.qlearn.teacher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.telvetra.app.modle.bean.BMapAddress;
import com.telvetra.app.project.utils.ShowToast;

public class BMapActivity extends BaseFragmentActivity implements View.OnClickListener,TextView.OnEditorActionListener{
	/**
	 * Action set on the result Intent; the key below names the extra that holds the chosen
	 * BMapAddress.
	 */
	public static final String BMAP_SELECT_ACTION = "SelectAddress";
	public static final String BMAP_SELECT_DATA = "BMapAddress";

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	// UI相关
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private BitmapDescriptor mCurrentMarker;
	
	//定位相关
	private LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Latest picked coordinates; they stay 0.0 until a location fix or a successful geocode result
	 * sets them, and onClick treats 0 as nothing chosen yet.
	 */
	private double mLantitude = 0.0;
	private double mLongtitude = 0.0;
	
	/**
	 * Only the first location fix recentres the map, so later fixes don't pull the view away from
	 * where the user has panned.
	 */
	boolean isFirstLoc = true; // 是否首次定位
	private RelativeLayout btn_save;
	private Button my_location;
	private EditText myAddress;
	private String address = ""; //获取地址文本
	/**
	 * Target of the my-location button: it starts as the map's initial centre and is replaced by
	 * each location fix.
	 */
	private LatLng mLoactionLatLng;


	private GeoCoder mGeoCoder = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK must be initialized before the layout containing the MapView is inflated, so
		// this call stays ahead of setContentView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.aty_bmap_select_address);
	}

	//定义中央点
	private Point mCenterPoint = null;
	/**
	 * 触屏监听
	 */
	BaiduMap.OnMapTouchListener touchListener = new BaiduMap.OnMapTouchListener() {
		@Override
		public void onTouch(MotionEvent motionEvent) {
			switch (motionEvent.getAction()) {
				// Geocoding only on release gives one address lookup per gesture rather than one
				// per move event.
				case MotionEvent.ACTION_UP:
					//进行地理解码
					if(mCenterPoint != null){
						// Converts the fixed screen centre into the coordinate now under it, so
						// the address follows wherever the map has been panned.
						LatLng mMapStatusLatLng = mBaiduMap.getProjection().fromScreenLocation(mCenterPoint);
						mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
								.location(mMapStatusLatLng));
					}
					break;
				default:
					break;
			}
		}
	};
	@Override
	protected void onInit() {
		mMapView = (MapView)findViewById(R.id.bmapView);

		mBaiduMap = mMapView.getMap();
		
		btn_save = (RelativeLayout) findViewById(R.id.btn_confirm);
		btn_save.setOnClickListener(this);
		my_location = (Button) findViewById(R.id.btn_myLoaction);
		my_location.setOnClickListener(this);
		myAddress = (EditText)findViewById(R.id.bmap_address_et);
		myAddress.setOnEditorActionListener(this);
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean ret = false;
		// Only the keyboard's search action is consumed by returning true; other actions return
		// false and keep their default handling.
		switch (actionId) {
			case EditorInfo.IME_ACTION_SEARCH:
                String searchStr = myAddress.getText().toString();
                // An empty query sends no request; a sent query's result arrives later in
                // GeoListener.onGetGeoCodeResult.
                if(!TextUtils.isEmpty(searchStr)){
                	mGeoCoder.geocode(new GeoCodeOption().city("").address(searchStr));  
                }
                ret = true;
                break;
		}
		return ret;
	}
	
	@Override
	protected void onData() {
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mCurrentMarker = null;
		mBaiduMap
				.setMyLocationConfigeration(new MyLocationConfiguration(
						mCurrentMode, true, mCurrentMarker));
		
		//高一点的缩放等级--方便我们选点
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
        mBaiduMap.setMapStatus(msu);
        
        //设置地图触屏监听
        mBaiduMap.setOnMapTouchListener(touchListener);
        
        // Captured once, after the zoom is applied; the touch listener reuses this screen point
        // for every reverse lookup.
        mCenterPoint = mBaiduMap.getMapStatus().targetScreen;
        mLoactionLatLng = mBaiduMap.getMapStatus().target;
        // 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asking for address data is what gives getAddrStr in onReceiveLocation the text it puts
		// in the address box.
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.start();

		// 初始化地理编码器
		mGeoCoder = GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(GeoListener);
	}
	/**
	 * Receives the results of both lookup kinds and is the only place geocoding writes the
	 * coordinates and the address box; a null or failed result leaves the previous values in
	 * place.
	 */
	OnGetGeoCoderResultListener GeoListener = new OnGetGeoCoderResultListener() {
		// 反地理编码查询结果回调函数
		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
				// Reverse results keep the camera where the user dragged it and only refresh the
				// coordinates and text; a failure is ignored without a message.
				mLantitude = result.getLocation().latitude;
				mLongtitude = result.getLocation().longitude;
				address = result.getAddress();
				myAddress.setText(address);
			}
		}

		// 地理编码查询结果回调函数
		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			if (result != null
					&& result.error == SearchResult.ERRORNO.NO_ERROR) {
				mLantitude = result.getLocation().latitude;
				mLongtitude = result.getLocation().longitude;
				// Unlike the reverse case, a found address moves the map straight to the result,
				// without animation.
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
				address = result.getAddress();
				myAddress.setText(address);
			} else {
				showToast("未找到该地址,换个地址搜索试试");
			}
		}
	};public void turnBack(){
		// Pans back to the last known position, clears the map overlays and asks for that
		// position's address, which arrives in onGetReverseGeoCodeResult.
		MapStatusUpdate u = MapStatusUpdateFactory
				.newLatLng(mLoactionLatLng);
		mBaiduMap.animateMapStatus(u);
		mBaiduMap.clear();
		mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
				.location(mLoactionLatLng));
	}

	/**
	 * Location callback registered in onData; besides drawing the my-location dot, it resets the
	 * picked coordinates to the device position on every fix.
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			//更新数据
			mLantitude = location.getLatitude();
			mLongtitude = location.getLongitude();
			mLoactionLatLng = new LatLng(mLantitude,mLongtitude);
			// The box first gets the fix's own address string on the next line; when this reverse
			// lookup returns, its result overwrites that text.
			mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
			.location(mLoactionLatLng));
			myAddress.setText(location.getAddrStr());
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_confirm:
				// Nonzero coordinates mean some source has supplied a position; otherwise the
				// location client is restarted (onPause stops it, for example) and the user has to
				// press again.
				if(mLantitude!=0 && mLongtitude!=0){
					if(TextUtils.isEmpty(myAddress.getText().toString())){
						ShowToast.showShort(this, "请选择地址");
						break;
					}
					BMapAddress selectAdress = new BMapAddress();
					selectAdress.setLat(mLantitude);
					selectAdress.setLng(mLongtitude);
					// The text is read from the edit box at this moment, so manual edits made
					// after the last lookup are what gets returned.
					selectAdress.setBMapAdress(myAddress.getText().toString());
					Intent intent = new Intent();
					intent.setAction(BMAP_SELECT_ACTION);
					intent.putExtra(BMAP_SELECT_DATA, selectAdress);
					setResult(Activity.RESULT_OK, intent);
					Log.e("===", selectAdress.getBMapAdress());
					finish();
				}else {
					mLocClient.start();
				}
				
				break;
			case R.id.btn_myLoaction:
				turnBack();
			default:
				break;
		}

	}

	protected void onDestroy() {
		 //退出时销毁定位
        if (mLocClient != null)
        	mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
		mMapView = null;
		mGeoCoder.destroy();
		super.onDestroy();
	}

	protected void onResume() {
		super.onResume();
		// MapView needs the activity lifecycle forwarded to it here, in onPause and in onDestroy.
		mMapView.onResume();
	}

	protected void onPause() {
		super.onPause();
		mMapView.onPause();
		if (mLocClient != null)
			mLocClient.stop();
	}
	/**
	 * Takes a View so it matches the signature that a layout onClick attribute requires.
	 */
	public void finish(View view) {
		finish();
	}
}
