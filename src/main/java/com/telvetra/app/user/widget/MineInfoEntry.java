/*
 * Custom single-row layout that inflates mine_info_entry into itself and exposes setters for its
 * title and editable name, plus a trimmed getter for the name. All three constructors run init,
 * which reads isShow and isEdit from the MineEntryText styleable. isShow defaults to true and,
 * when false, hides the icon but keeps its space. isEdit defaults to false and, when false,
 * disables the title view.
 */
package com.telvetra.app.user.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.app.qlearn.teacher.R;

/**
 * 个人中信息自定义View（单行）
 * <br/>包括个人头像，手机姓名，修改头像，修改姓名
 * 
 *
 */
public class MineInfoEntry extends RelativeLayout {

	/**
	 * is true显示图片
	 */
	private boolean isShow;
	private boolean isEdit;
	//图片和标题
	private ImageView icon;
	private TextView title;
	//Editiext
	private EditText name;
	
	/**
	 * 只有一个参数
	 * @param context
	 */
	public MineInfoEntry(Context context) {
		super(context);
		// With null attributes, obtainStyledAttributes returns only defaults, so a code-built
		// entry shows its icon and has its title disabled.
		init(context,null);
	}
	/**
	 * 反射调用，当使用在布局文件时被调用
	 * @param context
	 * @param attrs
	 */
	public MineInfoEntry(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,attrs);
	}
	
	public MineInfoEntry(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context,attrs);
	}
	
	private void init(Context context, AttributeSet attrs) {
		View view = LayoutInflater.from(context).inflate(R.layout.mine_info_entry, this);
		name = (EditText)view.findViewById(R.id.name);
		title = (TextView)view.findViewById(R.id.title);
		icon = (ImageView)view.findViewById(R.id.icon);
		//得到自定义外观属性集合
		TypedArray typeArr = context.obtainStyledAttributes(attrs, R.styleable.MineEntryText);
		if(typeArr != null){
			//取得属性值
			isEdit = typeArr.getBoolean(R.styleable.MineEntryText_isEdit, false);
			isShow = typeArr.getBoolean(R.styleable.MineEntryText_isShow, true);
			//释放资源
			typeArr.recycle();
		}

		//判断图片组件是否可以显示
		if(!isShow){
			icon.setVisibility(View.INVISIBLE);
		}
		if (!isEdit) {
			title.setEnabled(false);
		}
	}
	
	public void setName(String names){
		name.setText(names);
	}
	
	public void setTitle(String titles){
		title.setText(titles);
	}
	
	public String getNameValue(){
		// Trimmed, so a name of only spaces reads as an empty string.
		return name.getText().toString().trim();
	}
}
