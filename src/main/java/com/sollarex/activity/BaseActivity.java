/*
 * Serves as the common base for the app's screens. onCreate locks portrait, removes the title,
 * pans for the keyboard, registers with AppManager, sets a base layout with a title bar and a
 * center area, and then runs initProcess. Data travels between screens in two intent schemes.
 * DataPackets are counted under DATA_PACKET_SIZE and arrive through initData. Serializables are
 * counted under DATA_OBJECT_SIZE and arrive through initSeriData. Both store items under
 * DATA_PACKET_NAME plus an index. Subclasses override the receive hooks, initListener and onClick,
 * and fill the center with setCenterView.
 */
package com.sollarex.activity;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.sollarex.control.AppManager;
import com.sollarex.info.DataPacket;
import com.sollarex.util.ToastUtil;
import com.sandsview.easylife.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 说明：《 通用基础 Activity 》
 */
public class BaseActivity extends ActivityGroup implements View.OnClickListener
{
    /**
     * An index is appended to form each key, e.g. "Intent_Data_Packet0", "Intent_Data_Packet1".
     */
    public static final String DATA_PACKET_NAME = "Intent_Data_Packet";
	public static final String DATA_PACKET_SIZE = "DATA_PACKET_SIZE";
	public static final String DATA_OBJECT_SIZE = "DATA_OBJECT_SIZE";
	public Button btn_left;
	public TextView btn_right;
	public View layout_top;
    public TextView tv_title;
	public Spinner spinner;
	public RelativeLayout relative;
	protected TextView btn_rightByLeft;
    private LinearLayout centerLayout;
    /**
     * Time of the last exit prompt in milliseconds. Starting at 0 makes the first call always
     * prompt.
     */
    private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Android requires window features to be requested before setContentView, so this has to
		// precede the layout line below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		//强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//强制固定键盘的位置
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		//添加到管理器
		AppManager.getAppManager().addActivity(this);
		//设置内容区域
		setContentView(R.layout.base_layout);
		//初始化
	    initProcess();
	}

	/**
	 * 初始化过程
	 */
	protected void initProcess()
	{
		// Both data hooks run before initUI. At that point the view fields are still null, so a
		// receiveDataFromPrevious override must not touch views.
		initData();

		initSeriData();
		
		initUI();
		
		initListener();
	}
	
	protected void initUI()
	{
		// This works only because onCreate already set base_layout as the content view.
		layout_top = findViewById(R.id.title_layout);// title区域
		centerLayout = (LinearLayout) findViewById(R.id.centerlayout);// 中央区域
		relative = (RelativeLayout) layout_top.findViewById(R.id.relative);// 带有spinner的布局

		tv_title = (TextView) layout_top.findViewById(R.id.tv_center);
   		btn_right = (TextView) layout_top.findViewById(R.id.bt_right);
		btn_left = (Button) layout_top.findViewById(R.id.bt_left);
		btn_rightByLeft = (TextView) layout_top.findViewById(R.id.bt_rightByLeft);
		spinner = (Spinner) layout_top.findViewById(R.id.spinner_area_add_device);
		
		// 没有进行特殊处理的时候默认左边监听为返回键
		btn_left.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				BaseActivity.this.onBackPressed();
			}
		});
	}

	/**
	 * putExtra value * <p>
	 * Discription:[putExtra valueList & value] * 
	 */
	protected Intent putExtra(Intent intent, DataPacket... dataPacket)
	{
		// A null or empty vararg leaves the intent unchanged. Items are written under the
		// DataPacket scheme that initData reads.
		int len = dataPacket == null ? 0 : dataPacket.length;
		if (len > 0)
		{
			intent.putExtra(DATA_PACKET_SIZE, len);
			for (int i = 0; i < len; i++)
			{
				intent.putExtra(DATA_PACKET_NAME + i, dataPacket[i]);
			}
			return intent;
		}
		
		return intent;
	}

	protected void initSeriData()
	{
		Intent intent = this.getIntent();
		if (intent == null)
		{
			return;
		}
		// A missing count defaults to -1, so the hook is skipped when no Serializable scheme data
		// was sent.
		int dataPacketSize = intent.getIntExtra(DATA_OBJECT_SIZE, -1);
		if (dataPacketSize > 0)
		{
			Object[] objects = new Object[dataPacketSize];
			for (int i = 0; i < dataPacketSize; i++)
			{
				String tag = DATA_PACKET_NAME + i;
				Object tempData = intent.getSerializableExtra(tag);
				if (tempData != null)
				{
					// Slots whose extra is absent stay null, so array indexes line up with the
					// sender's order.
					objects[i] = tempData;
				}
			}
			if (objects.length > 0)
			{
				receiveDataFromPrevious(objects);
			}
		}
	}

	/**
	 * 接受一个Object数组 * <p>
	 * Discription:[接受一个Object数组] * 
	 * 
	 * @param: objects
	 */
	protected void receiveDataFromPrevious(Object[] objects)
	{
		// for sub
	}

	/**
	 * Receives the DataPackets collected by initData. It is empty by default.
	 */
	protected void receiveDataFromPrevious(ArrayList<DataPacket> dataLists) {
		// for sub
	}

	protected void setTopVisable(int visable)
	{
		if (layout_top != null)
		{
			layout_top.setVisibility(visable);
		}
	}

	/**
	 * 隐藏top区域 * <p/>
	 * Discription:[隐藏top区域] * 
	 */
	protected void hideTop()
	{
		setTopVisable(View.GONE);
	}

	/**
	 * 显示top区域
	 */
	protected void showTop()
	{
		setTopVisable(View.VISIBLE);
	}

	/**
	 * 初始化数据
	 */
	protected void initData()
	{
		Intent intent = this.getIntent();
		if (intent == null)
		{
			return;
		}
		// Uses DATA_PACKET_SIZE, which putExtra and startToNextActivity set.
		int dataPacketSize = intent.getIntExtra(DATA_PACKET_SIZE, -1);
		if (dataPacketSize > 0)
		{
			ArrayList<DataPacket> dataPackets = new ArrayList<DataPacket>();
			for (int i = 0; i < dataPacketSize; i++)
			{
				String tag = DATA_PACKET_NAME + i;
				// An extra under this key that is not a DataPacket throws ClassCastException.
				DataPacket tempData = (DataPacket) intent.getSerializableExtra(tag);
				// Missing packets are skipped, so list positions can shift. If 3 are sent and #1
				// is absent, the list holds #0 and #2 at positions 0 and 1.
				if (tempData != null)
				{
					dataPackets.add(tempData);
				}
			}
			if (dataPackets.size() > 0)
			{
				receiveDataFromPrevious(dataPackets);
			}
		}
	}

	protected void initListener() {

	}
    /** 
     * 设置top区域的背景 
     */  
    protected void setTopBg(int resourceId) {  
    	// layout_top is assigned in initUI. The title-bar setters below need initUI to have run
    	// first.
    	layout_top.setBackgroundResource(resourceId);  
    }  
	/**
	 *
	 *  设置左边按钮
	 * @param bgresourceId 背景ID
	 * @param visibility 可见设置
	 * @param listener 监听器
	 */
	protected void setLeftButton(int bgresourceId, int visibility, View.OnClickListener listener) {
		btn_left.setBackgroundResource(bgresourceId);
		btn_left.setVisibility(visibility);
		btn_left.setOnClickListener(listener);
	}
	/**
     *  设置左边按钮可见性
     * @param visibility
     */
    protected void setLeftButton(int visibility) {
        btn_left.setVisibility(visibility);
    }
    /**
     *  设置右边按钮可见性
     * @param visibility 可见性
     */
    protected void setRightButton(int visibility) {
        btn_right.setVisibility(visibility);
    }
 
    /**
     *  设置显示/隐藏右边按钮左侧的按钮
     * @param visibility
     */
    protected void setRightByLeftButton(int visibility) {
    	 btn_rightByLeft.setVisibility(visibility);
    }
    /**
     *  设置top 区域标题
     * @param resourceId
     */
    protected void setTopText(int resourceId) {
        tv_title.setText(resourceId);
    }
    /**
     *  设置top 区域标题可见性
     * @param visitity
     */
    protected void setTopTextVisitity(int visitity) {
        tv_title.setVisibility(visitity);
    }
    
    /**
     *  设置top 区域的标题
     * @param text
     */
    protected void setTopText(CharSequence text) {
        tv_title.setText(text);
        
    } 
    /**
     *  双击退出
     */
	public void toastPlayForExit() {
        // Example: with exitTime 0, a press at t=10000 shows the toast and stores 10000. A press
        // at 11500 differs by 1500, so nothing happens here.
        if ((System.currentTimeMillis() - exitTime) > 2000) { 
        	toastPlay("再按一次退出程序", getApplicationContext()); 
        	exitTime = System.currentTimeMillis();
        } 
	}
	/**
	 * 对中间区域填充View
	 *  
	 * @param centerView
	 */
	public void setCenterView(View centerView) {
		// Clears the previous content first, so only one center view is shown at a time.
		centerLayout.removeAllViews();
        hideSoftInput(centerView);
		centerLayout.addView(centerView);
	}
	/**
	 * 设置中间的布局
	 *  
	 * @param layout
	 */
    public void setCenterView(int layout) {
    	centerLayout.removeAllViews();
        // The view is inflated without a parent and then added to fill the center area.
        View addView = getLayoutInflater().inflate(layout, null);
    	hideSoftInput(addView);
		centerLayout.addView(addView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

	/**
	 * 隐藏键盘
	 *  
	 * @param centerView
	 */
    public void hideSoftInput(View centerView) {
		// EditTexts are excluded so tapping one does not dismiss the keyboard. Touching any other
		// root view hides the keyboard. Returning false lets the view still handle the touch.
		if (!(centerView instanceof EditText)) {
			centerView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard();
					return false;
				}
			});
		}
	}
	/**
	 * 带请求码进入下一个页面，等待返回结果
	 *  
	 * @param objects
	 */
	public void startToNextActivityForResult(Class<?> claz, int requestCode, Serializable... objects)
	{
		Intent intent = new Intent(this, claz);
		if (objects != null && objects.length > 0)
		{
			// Uses the Object scheme, so the target receives these items through initSeriData and
			// receiveDataFromPrevious(Object[]).
			intent.putExtra(DATA_OBJECT_SIZE, objects.length);
			for (int i = 0; i < objects.length; i++)
			{
				String tag = DATA_PACKET_NAME + i;
				intent.putExtra(tag, objects[i]);
			}
		}
		startActivityForResult(intent, requestCode);
	}

    /**
     * 跳下个页面 不会 finish 方式进入下一个页面
     *  
     * @param claz
     * @param dataPacket
     */
	public void startToNextActivity(Class<?> claz, DataPacket... dataPacket) {
		Intent intent = new Intent(this, claz);
		if (dataPacket != null && dataPacket.length > 0) {
			// Uses the DataPacket scheme read by initData in the next activity.
			intent.putExtra(DATA_PACKET_SIZE, dataPacket.length);
			for (int i = 0; i < dataPacket.length; i++) {
				String tag = DATA_PACKET_NAME + i;
				intent.putExtra(tag, dataPacket[i]);
			}
		}
		startActivity(intent);
	}

    /**
     *  隐藏键盘
     */
	private void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		// With no focused view there is no window token, so nothing is hidden.
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

		}
	}

	/**
	 * 获取 CenterView Layout
	 * 
	 * @return
	 */
	public LinearLayout getCenterViewlayout() {
        return centerLayout;  
    }
	


	@Override
	public void onClick(View v)
	{
	}
	
	/**
	 * Toast 信息提示
	 * 
	 * (str：提示信息)
	 */
	public void toastPlay(String str, Context context)
	{
		// toastPlay delegates to ToastUtil with whatever Context the caller passes.
		ToastUtil.Show(str, context);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onPostResume() {
		super.onPostResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		event.getAction();
		return super.dispatchKeyEvent(event);
	}
}
