/*
 * Home screen with three buttons. The shop list opens RecommendActivity through the base class,
 * and the other two open the same web screen with a loadType extra that picks the page.
 */
package com.telsaren.shopping.activity;

import android.content.Intent;
import android.view.View;

import com.sandsview.easylife.R;
import com.sollarex.activity.BaseActivity;
import com.sollarex.activity.RecommendActivity;

/**
 * 说明：《 首页 》：商家列表、关于我们、版本历史
 */
public class MainActivity extends BaseActivity
{
	@Override
	protected void initUI()
	{
		super.initUI();
		setTopText(R.string.app_name);
		setCenterView(R.layout.main);
	}

	@Override
	protected void initListener()
	{
		super.initListener();
		findViewById(R.id.btn_shop_list).setOnClickListener(this);
		findViewById(R.id.btn_about).setOnClickListener(this);
		findViewById(R.id.btn_history).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// The base class handles its own views first. After that, any id other than btn_shop_list
		// falls into the web branch.
		super.onClick(v);
		if (v.getId() == R.id.btn_shop_list)
		{
			startToNextActivity(RecommendActivity.class);
		}
		else
		{
			// Built as a plain Intent rather than through startToNextActivity, so the web screen
			// receives only the loadType string.
			Intent intent = new Intent(this, LoadWebActivtiy.class);
			// "1001" 为关于我们，其余为版本历史
			intent.putExtra("loadType", v.getId() == R.id.btn_about ? "1001" : "1002");
			startActivity(intent);
		}
	}
}
