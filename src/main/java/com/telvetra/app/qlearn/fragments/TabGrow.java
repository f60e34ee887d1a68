/*
 * Shows a class's or student's growth tree by loading leaf and fruit images from assets and
 * placing them at fixed coordinates on an absolute layout. The coordinates are scaled from a 700
 * by 832 design grid to the layout's measured size. A server request built from the selected class
 * and student returns data that fills five counters, picks the tree face and redraws the leaves
 * and fruits. A selection arrives either from the class picker callbacks or from a local "tree"
 * broadcast, and picker choices are echoed as a local "grow" broadcast. The receiver is registered
 * in onCreate and removed in onDestroy, and the size ratios must be measured before any image is
 * placed.
 */
package com.telvetra.app.qlearn.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.NetWorkUtils;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.project.utils.BitmapUtils;
import com.telvetra.app.project.utils.LogUtil;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.qlearn.modles.TreeHomeBean;
import com.telvetra.app.qlearn.teacher.BaseClassFragment;
import com.telvetra.app.qlearn.teacher.MenuActivity;
import com.telvetra.app.qlearn.teacher.R;
import com.telvetra.app.user.db.MyClassBean;
import com.telvetra.app.user.db.MyClassStudent;

import java.io.InputStream;
import java.util.HashMap;

public class TabGrow extends BaseClassFragment implements View.OnClickListener{

	private AbsoluteLayout mTreeRl;
	/**
	 * Design-grid x coordinates of the leaves, parallel to locationY; leaf number n uses entry n-1
	 * of both arrays.
	 */
	private int []locationX = new int[]{234,415,247,478,207,333,253,509,274,204,443,418,398,284,475,290,467,227,480,293,184,454,391,309,237,396,279,
		442,435,512,179,438,499,224,512,208,464,195,474,399,304,238,287,442,232,319,151,363,175,453,498,394,248,478,279,278,406,215,318,157,446,546,193,534,149,519,587,
		138,405,214,512,177,524,266,254,445,521,495,117,116,560,211,265,547,372,109,495,152,563,304,481,152,516,148,307,551,186,153,275,555,137,559,524,448,183,424,118,
		605,585,301,102,289,560,177,595,316,51,523,600,178,282,642,79,126,594,168,370,440,107,603,205,211,414,217,594,136,613,176,267,630,72,56,591,262,479,409,74,402,0,
		161,539,256,656,479,226,124,225,90,643,55,14,94,622,661,279,98,351,369,350,643,22,29,257,500,13,640,66,608,395,293,34,65,9,154,316,678,280,127,74,106,451,107,323,621,
		199,341,519,302,27,652,28,577,244,358,425,304};
	private int []locationY = new int[]{594,321,353,600,485,510,646,559,638,429,507,650,420,653,377,441,659,505,462,421,410,623,316,508,519,549,608,599,418,499,481,354,517,
		328,420,566,335,332,497,462,458,532,396,310,649,430,483,234,373,485,657,510,298,338,370,332,292,622,248,406,271,484,308,611,515,359,530,386,257,297,612,531,566,275,
		536,446,262,250,390,334,446,646,230,567,204,357,467,299,374,298,300,555,226,270,160,601,645,578,118,261,235,470,190,179,254,146,528,563,564,187,300,134,212,620,595,
		124,304,160,277,153,198,211,331,562,324,231,116,219,500,497,178,260,178,219,463,522,205,122,152,448,430,381,427,93,138,202,513,149,514,644,122,185,272,84,91,632,43,380,
		576,576,377,238,323,545,27,202,156,61,49,484,455,559,53,74,539,321,208,366,91,54,277,590,480,106,63,452,94,109,442,602,71,145,14,411,70,19,99,206,335,382,413,166,29,141,77,0};
	/**
	 * Scale factors from the 700 by 832 design grid to the measured layout, set by the pre-draw
	 * listener; for example, a layout 1400 pixels wide gives radioX 2.0, which puts leaf 1 at x
	 * 234*2.0 = 468.
	 */
	private double radioX;
	private double radioY;
	/**
	 * Five fruit positions in design units; fruit n uses entry n-1 of these arrays and of
	 * fruitsGradeText.
	 */
	private int[] fruitsLocationX=new int[]{246,475,213,166,501};
	private int[] fruitsLocationY=new int[]{149,255,299,487,474};
	private String[] fruitsGradeText=new String[]{"1级","1级","1级","1级","1级"};
	/**
	 * Holds the most recently decoded leaf or fruit image and is shared by addLeaf and addFruits.
	 */
	Bitmap bitmap;
	private AssetManager manager;
	int height;
	int width;
	private AbsoluteLayout.LayoutParams params;
	/**
	 * Makes the pre-draw listener compute the ratios from the first measured pass only.
	 */
	private boolean hasMeasured=false;
	/**
	 * Count of leaves drawn so far; it is incremented before each add, so the first leaf is number
	 * 1 and loads treepic/1.png.
	 */
	private int leafNum=0;
	private TextView treeDe,treeZhi,treeTi,treeMei,treeLao,leafTxt;
	private TreeFileReceiver treeReceiver;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		treeReceiver = new TreeFileReceiver();
		// Uses a local broadcast, so only intents with action tree sent within this process reach
		// TreeFileReceiver.
		LocalBroadcastManager.getInstance(mActivity).registerReceiver(treeReceiver,new IntentFilter("tree"));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate so the receiver does not outlive the fragment.
		if(treeReceiver != null)
		{
			LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(treeReceiver);
		}
	}
	
	@SuppressLint("InflateParams")
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.tree, null);	
		mTreeRl = (AbsoluteLayout) view.findViewById(R.id.tree_rl);
		Button button=(Button) view.findViewById(R.id.button1);
		treeFeel = (ImageView) view.findViewById(R.id.treeFeel);
		button.setOnClickListener(this);
		ImageButton changeButton = (ImageButton) view.findViewById(R.id.changeButton);
		changeButton.setOnClickListener(this);
		treeTitle = (TextView) view.findViewById(R.id.tree_title);
		treeDe = (TextView) view.findViewById(R.id.tree_text_de);
		treeZhi = (TextView) view.findViewById(R.id.tree_text_zhi);
		treeTi = (TextView) view.findViewById(R.id.tree_text_ti);
		treeMei = (TextView) view.findViewById(R.id.tree_text_mei);
		treeLao = (TextView) view.findViewById(R.id.tree_text_lao);
		leafTxt = (TextView) view.findViewById(R.id.tree_text_leaf);
		manager=getActivity().getAssets();
		ViewTreeObserver vto = mTreeRl.getViewTreeObserver();
	    // Returning true lets drawing go on; the listener stays attached but does work only on its
	    // first pass.
	    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (hasMeasured == false) {
	                 height = mTreeRl.getMeasuredHeight();
	                 width = mTreeRl.getMeasuredWidth();
	                 // width/700 and height/832 map design coordinates to pixels; for example, an
	                 // 832 pixel high layout gives radioY 1.0.
	                 radioX=(width)*1.0/700;
	                 radioY = (height)*1.0/832;
	                 LogUtil.e("控件的宽高为："+width+"................"+height);
	                 LogUtil.e("控件的比率为："+radioX+"................"+radioY);
	                 hasMeasured = true;
	            }
	            return true;
			}
		});
	    // Starts with the first class and class-level data (student id "0"); with no classes, the
	    // title gets no click listener and nothing loads.
	    if(myClasses != null && myClasses.size() > 0)
		{
	 	   treeTitle.setOnClickListener(this);
	 	   treeTitle.setText(myClasses.get(0).class_name);
	 	   loadingGrowTreeDatas(myClasses.get(0),"0");
	 	   current_class_id = myClasses.get(0).class_id;
		}
		return view;
	}
	
	 @Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		LogUtil.e("fragment回调值为"+hidden);
	}
	private TextView treeTitle; ///"选择班级、学生"
	private ImageView treeFeel; //"树的表情"
	 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tree_title:
			showClassWithStudents(v,current_class_id,current_student_id);
			break;
		case R.id.button1:
			// Adds one animated leaf locally with no server call; clicks past the coordinate table
			// only raise the counter.
			leafNum++;
			if(leafNum < locationX.length)
			{
				addLeafWithAnimation(leafNum);
			}
			break;
		case R.id.changeButton:
			MenuActivity parentAct = (MenuActivity) getActivity();
			if(parentAct != null)
			{
				parentAct.changeTreeFragment(true);
			}
			break;
		default:
			break;
		}
		
	}

	/**
         * 添加果子
	 */
    private void addFruits(int num)
    {
    	// Inflates a fruit view, loads treefruits/<num>.png scaled by the ratios, labels it from
    	// fruitsGradeText and places it at the scaled fruit position; num must lie between 1 and 5
    	// to index the five-entry arrays.
    	View fruits=View.inflate(getActivity(), R.layout.tree_branch, null);
    	fruits.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
    	ImageView fruitsImage=(ImageView) fruits.findViewById(R.id.fruits_iv);
    	TextView fruitsGrade=(TextView) fruits.findViewById(R.id.fruits_tv);
    	try {
    		InputStream in=manager.open("treefruits/"+num+".png");
			bitmap=BitmapFactory.decodeStream(in);
			in.close();
			bitmap = BitmapUtils.scaleImage(bitmap, (int)(bitmap.getWidth()*radioX),(int)(bitmap.getHeight()*radioY));
		} catch (Exception e) {
			LogUtil.e("出现异常，未加载到资源图片");
		}
    	if(bitmap != null)
        {
        	fruitsImage.setImageBitmap(bitmap);
        }
    	fruitsGrade.setText(fruitsGradeText[num-1]);
    	params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
 				AbsoluteLayout.LayoutParams.WRAP_CONTENT, (int)(fruitsLocationX[num-1]*radioX), (int)(fruitsLocationY[num-1]*radioY));
    	fruits.setLayoutParams(params);
    	mTreeRl.addView(fruits, params);
    }
    
    /**
              * 以前添加过的树叶直接显示，无需动画
     */
    private void showOldLeafs(int oldNum)
    {
    	// Replays oldNum leaves through the same counter that button clicks use, so numbering
    	// continues from the current leafNum; the server callback resets it to 0 first.
    	for(int i=0;i<oldNum;i++)
    	{
    		leafNum++;
    		if(leafNum < locationX.length)
			{
				addLeafWithoutAnimation(leafNum);
			}
    	}
    }
    
    private void addLeafWithAnimation(int num)
    {
    	ImageView imageView = addLeaf(num);
		// Both scale animators pulse from 1 to 2 and back, and they play together so the leaf
		// grows evenly in both directions.
		ObjectAnimator anim1 = ObjectAnimator.ofFloat(imageView,"scaleY",1f,2f,1f);//高度1f-->2f-->1f
		ObjectAnimator anim2 = ObjectAnimator.ofFloat(imageView,"scaleX",1f,2f,1f);//宽度1f-->2f-->1f
		//动画集合：同时播放两个缩放动画
		AnimatorSet animSet = new AnimatorSet();
        animSet.play(anim2).with(anim1);
		animSet.setDuration(1500);//播放动画的时间：1500ms
		animSet.start();//开始播放动画
    }
    
    private void addLeafWithoutAnimation(int num)
    {
    	addLeaf(num);
    }
    
    /**
     * Loads treepic/<num>.png, scales it by the ratios and adds it at the scaled position of entry
     * num-1; it returns the view so addLeafWithAnimation can animate it.
     */
    private ImageView addLeaf(int num)
    {
    	try {
    		InputStream in=manager.open("treepic/"+num+".png");
			bitmap=BitmapFactory.decodeStream(in);
			in.close();
			bitmap = BitmapUtils.scaleImage(bitmap, (int)(bitmap.getWidth()*radioX),(int)(bitmap.getHeight()*radioY));
		} catch (Exception e) {
			LogUtil.e("出现异常，未加载到资源图片");
		}
		ImageView imageView = new ImageView(getActivity());
		if(bitmap != null)
        {
        	imageView.setImageBitmap(bitmap);
        }
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, (int)(locationX[num-1]*radioX), (int)(locationY[num-1]*radioY));
		imageView.setLayoutParams(params);
        mTreeRl.addView(imageView, params);
        return imageView;
    }
    

    
    /**
     * 加载大树成长的数据
     */
    private void loadingGrowTreeDatas(MyClassBean selecedClass,String studentId)
    {
    	// With no network, only a toast is shown and the tree currently drawn stays as it is.
    	if(NetWorkUtils.isNetworkAvailable(getActivity()))
    	{
    		HashMap<String, Object> sendMap = new HashMap<String, Object>();
    		sendMap.put("token", mSpUtil.getToken());
    		sendMap.put("student_id",studentId);
    		sendMap.put("class_manager_id", selecedClass.class_id);
    		sendMap.put("grade_id", selecedClass.grade_id);
    		sendMap.put("school_id", selecedClass.school_id);
    		// Parameters go into the request built by ParamsUtils; class choices pass "0" as
    		// student_id.
    		String requestUrl=ParamsUtils.buildParams("teacher/growtree/bigTreeData/", sendMap);
    		MyAsyncHttp.get(getActivity(),requestUrl,new MyAsyncHttp.AsyncCallBackListener() {
				
				@Override
				public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request,
                                            String result) {
    				Log.e("===", "result"+result);
                    if(resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS)
                    {
                	   TreeHomeBean getData = ResponseUtils.getTreeHomeDatas(getActivity(), result);
                	   if(getData != null)
                	   {
                		       treeDe.setText(getData.F1count);
                		       treeZhi.setText(getData.F2count);
                		       treeTi.setText(getData.F3count);
                		       treeMei.setText(getData.F4count);
                		       treeLao.setText(getData.F5count);
                		       leafTxt.setText(getData.peibancount);
                		       // Clears every leaf and fruit and resets the counter before
                		       // redrawing, so a reload replaces the tree instead of stacking a
                		       // second one on it.
                		       mTreeRl.removeAllViews();
                     		   leafNum = 0;
                     		   // Any feeling other than cry or smile keeps the current face image.
                     		   if("cry".equals(getData.feeling))
                     		   {
                     			   treeFeel.setImageResource(R.drawable.tree_cry);
                     		   }else if("smile".equals(getData.feeling))
                     		   {
                     			   treeFeel.setImageResource(R.drawable.tree_simle);
                     		   }
                     		   // peibancount is both the leaf count shown and the number of leaves
                     		   // drawn; for example, "12" draws leaves 1 to 12. It must parse as
                     		   // an integer.
                     		   int allLeafs = Integer.parseInt(getData.peibancount);
                     		   showOldLeafs(allLeafs);
                     		   // Fruits are added after the leaves, so they are drawn above them.
                     		   for(int j=0;j<fruitsLocationX.length;j++)
             		           {
             			            addFruits(j+1);
             		           }
                	   }
                    }
    				Log.e("===", "添加叶子结束");
				}
			});
    	}else
    	{
    		ShowToast.showShort(getActivity(), R.string.net_break);
    	}
    	
    }

	@Override
	protected void onChoiceClassResult(MyClassBean selecedClass) {
		// Reloads only when a different class is picked, and then asks for class-level data.
		if(!selecedClass.class_id.equals(current_class_id)){
			current_class_id = selecedClass.class_id;
			loadingGrowTreeDatas(selecedClass,"0");
		}
	}
	/**
	 * Ids of the current selection; the student id is "0" when a whole class is selected.
	 */
	private String current_class_id="",current_student_id="";
	@Override
	public void onSelectResult(int type, MyClassBean currentClass, MyClassStudent selected) {
		// Tells the other tree view about the selection. The local broadcast stays inside this app.
		Intent growIntent = new Intent("grow");
		growIntent.setPackage(mActivity.getPackageName());
		// Type 1 means a class was chosen; any other type means a student was chosen, and the
		// student's id and name then replace the class ones.
		if(type == 1)
		{
			current_class_id = currentClass.class_id;
			current_student_id = "0";
			treeTitle.setText(currentClass.class_name+"");
			loadingGrowTreeDatas(currentClass,"0");
			growIntent.putExtra("type", 1);
			growIntent.putExtra("currentClass",currentClass);
		}else
		{
			current_class_id = currentClass.class_id;
			current_student_id = selected.student_id;
			treeTitle.setText(selected.student_name+"");
			loadingGrowTreeDatas(currentClass,selected.student_id);
			growIntent.putExtra("type", 2);
			growIntent.putExtra("currentClass",currentClass);
			growIntent.putExtra("currentStudent",selected);
		}
		LocalBroadcastManager.getInstance(mActivity).sendBroadcast(growIntent);
	}
	
	/**
	 * Applies a selection carried by the tree broadcast, mirroring onSelectResult but without
	 * sending a grow broadcast back.
	 */
	class TreeFileReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent) {
			if("tree".equals(intent.getAction()))
			{
				// A missing type counts as a class selection.
				int type = intent.getIntExtra("type",1);
				Object classExtra = intent.getSerializableExtra("currentClass");
				// instanceof is also false for a missing extra, so intents without a class are
				// ignored.
				if(!(classExtra instanceof MyClassBean))
				{
					return;
				}
				if(type == 1)
				{
					MyClassBean currentClass = (MyClassBean) classExtra;
					current_class_id = currentClass.class_id;
					current_student_id = "0";
					treeTitle.setText(currentClass.class_name+"");
					loadingGrowTreeDatas(currentClass,"0");
				}else
				{
					Object studentExtra = intent.getSerializableExtra("currentStudent");
					// A student selection without a student extra is dropped before any state
					// changes.
					if(!(studentExtra instanceof MyClassStudent))
					{
						return;
					}
					MyClassBean currentClass = (MyClassBean) classExtra;
					MyClassStudent selected = (MyClassStudent) studentExtra;
					current_class_id = currentClass.class_id;
					current_student_id = selected.student_id;
					treeTitle.setText(selected.student_name+"");
					loadingGrowTreeDatas(currentClass,selected.student_id);
				}
			}
			
		}
		
	}
}
