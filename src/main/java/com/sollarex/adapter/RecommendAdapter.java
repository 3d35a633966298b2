/*
 * Supplies a list view with one row per shop. setDate swaps in the backing list, getCount and
 * getItem read it, and getView fills a recycled or newly inflated recommend_item row from the
 * ShopInfo at that position. Row views are looked up once per inflated row and kept in a
 * ViewHolder stored as the view's tag, so recycled rows skip the lookups. The logo loads
 * asynchronously through the FinalBitmap instance made in the constructor.
 */
package com.sollarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollarex.info.ShopInfo;
import com.sandsview.easylife.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class RecommendAdapter extends BaseAdapter {
	private FinalBitmap finalBitMap = null;
	/**
	 * Holder for the row being bound; getView overwrites it on every call, so it only has meaning
	 * within one call.
	 */
	private ViewHolder viewHandler;
	private List<ShopInfo> shopInfoList = new ArrayList<ShopInfo>();
	private LayoutInflater inflater;

	public RecommendAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		finalBitMap = FinalBitmap.create(context);
	}

	/**
	 * Replaces the list reference rather than copying it, and returns that same list; nothing here
	 * notifies observers, so the view only sees the new data when it next queries the adapter.
	 */
	public List<ShopInfo> setDate(List<ShopInfo> shopInfoList) {
		this.shopInfoList = shopInfoList;
		return this.shopInfoList;
	}

	@Override
	public int getCount() {
		return shopInfoList.size() == 0 ? 0 : shopInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return shopInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with a shop when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// On reuse, this fresh holder is dropped in favour of the one stored in the view's tag.
		viewHandler = new ViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.recommend_item, null);
			viewHandler.img_logo = (ImageView) convertView
					.findViewById(R.id.img_logo);
			viewHandler.tv_shopName = (TextView) convertView
					.findViewById(R.id.tv_shopname);
			viewHandler.tv_shopgrade = (TextView) convertView
					.findViewById(R.id.tv_shoprecommendgrade);
			viewHandler.tv_district = (TextView) convertView
					.findViewById(R.id.tv_district);
			viewHandler.tv_range = (TextView) convertView
					.findViewById(R.id.tv_range);
			viewHandler.img_cu = (ImageView) convertView
					.findViewById(R.id.img_cu);
			viewHandler.img_tuan = (ImageView) convertView
					.findViewById(R.id.img_tuan);
			viewHandler.tv_price = (TextView) convertView
					.findViewById(R.id.tv_recommendprice);
			convertView.setTag(viewHandler);
		} else {
			viewHandler = (ViewHolder) convertView.getTag();
		}
		ShopInfo shopInfo = shopInfoList.get(position);
		finalBitMap.display(viewHandler.img_logo, shopInfo.getPic().getMid());
		viewHandler.tv_shopName.setText(shopInfo.getTitle());
		viewHandler.tv_district.setText(shopInfo.getDistrict());
		// The distance string is parsed and divided by 1000, e.g. "1500" shows as <1.5千米; a
		// non-numeric string makes parseDouble throw.
		viewHandler.tv_range.setText("<"
				+ (Double.parseDouble(shopInfo.getDistance()) / 1000)
				+ "千米");
		viewHandler.tv_price.setText("￥" + shopInfo.getMoney());
		// 判断促销
		if (shopInfo.getRcd_1().equals("1")) {
			viewHandler.img_cu.setVisibility(View.VISIBLE);
		} else {
			viewHandler.img_cu.setVisibility(View.GONE);
		}
		// 判断团购
		if (shopInfo.getRcd_2().equals("1")) {
			viewHandler.img_tuan.setVisibility(View.VISIBLE);
		} else {
			viewHandler.img_tuan.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView img_logo;
		TextView tv_shopName;
		TextView tv_district;
		TextView tv_range;
		TextView tv_price;
		TextView tv_shopgrade;
		ImageView img_cu;
		ImageView img_tuan;
		ImageView rb_ratingbar;
	}
}
