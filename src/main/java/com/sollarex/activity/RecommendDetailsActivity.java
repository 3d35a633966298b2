/*
 * Shows one shop's details from the ShopInfo handed over by the previous screen. Taps on its rows
 * lead to a map screen, the phone dialer, a web purchase page or a Unity scene.
 * receiveDataFromPrevious must set shopInfo, and initUI must bind the views, before init fills
 * them in onCreate. The showroom and promo flags, compared with "0" and "1", grey out or hide rows
 * and decide whether their taps do anything.
 */
package com.sollarex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollarex.control.AppManager;
import com.sollarex.info.DataPacket;
import com.sollarex.info.ShopInfo;
import com.sandsview.easylife.R;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class RecommendDetailsActivity extends BaseActivity {
	
	private ShopInfo shopInfo;
	private TextView tv_shopname;
	private TextView tv_district;
	private TextView tv_price;
	private TextView tv_shoplocation;
	private TextView tv_shoptelphone;
	private TextView tv_shopdetails;
	private ImageView img_logo;
	private RelativeLayout lin_exhibition;
	private RelativeLayout  lin_address;
	private RelativeLayout lin_phone;
	private RelativeLayout lin_details;
	private ImageView img_exhibitionroom;
	private TextView tv_exhibitionroom;
	private FinalBitmap finalBitMap = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	@Override
	protected void initUI() {
		super.initUI();
		setTopText("商品详情");
		setCenterView(R.layout.recommenddetails);
		lin_address = (RelativeLayout) findViewById(R.id.lin_address);
		tv_shopname = (TextView) findViewById(R.id.tv_shopname);
		tv_district = (TextView) findViewById(R.id.tv_district);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_shoplocation = (TextView) findViewById(R.id.tv_shoplocation);
		tv_shoptelphone = (TextView) findViewById(R.id.tv_shoptelphone);
		tv_shopdetails = (TextView) findViewById(R.id.tv_shopdetails);
		img_logo = (ImageView) findViewById(R.id.img_logo1);
		lin_exhibition = (RelativeLayout) findViewById(R.id.lin_exhibition);
		lin_phone = (RelativeLayout) findViewById(R.id.lin_phone);
		finalBitMap = FinalBitmap.create(this);
		lin_details = (RelativeLayout) findViewById(R.id.lin_details);
		img_exhibitionroom = (ImageView) findViewById(R.id.img_exhibitionroom);
		tv_exhibitionroom = (TextView) findViewById(R.id.tv_exhibitionroom);

	}

	/**
	 * Price and promotion text are fixed strings; the other fields and the logo image come from
	 * shopInfo.
	 */
	private void init()
	{
		tv_shopname.setText(shopInfo.getTitle());
		tv_price.setText("价格100元");
		tv_shoplocation.setText(shopInfo.getAddress());
		tv_shoptelphone.setText(shopInfo.getStel());
		tv_shopdetails.setText("促销");
		finalBitMap.display(img_logo, shopInfo.getPic().getMid());
		// A showroom value of "0" greys out the showroom entry, and its tap then does nothing
		// because onClick acts only on "1".
		if(shopInfo.getShowroom().equals("0")){
			img_exhibitionroom.setBackgroundResource(R.drawable.dialog_back);
			tv_exhibitionroom.setTextColor(getResources().getColor(R.color.lightgrey2));
		}
		
		if(shopInfo.getPromo().equals("0")){
			lin_details.setVisibility(View.GONE);
		}
		
	}
	
	
	@Override
	protected void initListener() {
		super.initListener();
		lin_address.setOnClickListener(this);
		lin_exhibition.setOnClickListener(this);
		lin_phone.setOnClickListener(this);
		lin_details.setOnClickListener(this);
	}

	
	@Override
	protected void initData() {
		super.initData();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v==lin_address)
		{
			startToNextActivity(LocationActivity.class, shopInfo);
		}else if(v==lin_exhibition)
		{
			if (shopInfo.getShowroom().equals("1")) {
				// Sends the scene name to the Unity object "UI Root" through its LoadScene method.
				// Only after that does it close the shop list and call AppManager's no-argument
				// finishActivity.
				UnityPlayer.UnitySendMessage("UI Root", "LoadScene", shopInfo.getMagic_scene());
				AppManager.getAppManager().finishActivity(RecommendActivity.class);
				AppManager.getAppManager().finishActivity();
			}
		}else if(v==lin_phone)
		{
			// 允许被拨打
			String phone = tv_shoptelphone.getText().toString().trim().replace("-", "");
			// Dashes are stripped first, so "0755-123" dials "0755123". ACTION_DIAL only opens the
			// dialer with the number filled in.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}else if(v==lin_details)
		{
			if (shopInfo.getPromo().equals("1")) {
				// NewWebActivity reads these "url" and "title" extras in its initData.
				Intent intent = new Intent(RecommendDetailsActivity.this, NewWebActivity.class);
				intent.putExtra("url", shopInfo.getPromo_url());
				intent.putExtra("title", "购买");
				startActivity(intent);
			}
		}
	}
	
	
	@Override
	protected void receiveDataFromPrevious(
			ArrayList<DataPacket> dataLists) {
		// Only an exact ShopInfo class match is taken, and with several such packets the last one
		// wins; with none, shopInfo stays null.
		for(DataPacket dataPacket : dataLists)
		{
			if(dataPacket.getClass().equals(ShopInfo.class))
			{
				shopInfo = ((ShopInfo)dataPacket);
			}
		}
	}
}
