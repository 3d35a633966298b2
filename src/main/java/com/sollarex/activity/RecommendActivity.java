/*
 * Lists shops fetched page by page from a nearby-search web request, with pull-to-refresh and
 * automatic loading near the end of the list. Each request runs in GetCSDNLogoTask, whose
 * onPostExecute appends the parsed shops to tempList, which the adapter displays. Tapping an entry
 * opens RecommendDetailsActivity with that entry's ShopInfo. mDataPage and footerRefreshing are
 * shared between the listeners and the task and decide which page is requested next and when.
 */
package com.sollarex.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.sollarex.adapter.RecommendAdapter;
import com.sollarex.info.ShopInfo;
import com.sollarex.util.HttpUtil;
import com.sollarex.util.MyJsonTest;
import com.sollarex.view.PullToRefreshListView;
import com.sandsview.easylife.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendActivity extends BaseActivity{

	private PullToRefreshListView listview;
	private int PAGE_SIZE = 10;
	/**
	 * Index of the page last requested. A failed request steps it back so the next pull asks for
	 * the same page again: if page 2 fails, the value returns to 1 and the next refresh requests
	 * 2.
	 */
	private int mDataPage = 0;
	private RecommendAdapter adapter;
	GetCSDNLogoTask task;
	private String response;
	private List<ShopInfo> tempList;
	private List<ShopInfo> newList;
	/**
	 * True while a request is running or after a short page, so scrolling starts no new load; only
	 * a full page sets it to false.
	 */
	private boolean footerRefreshing = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new RecommendAdapter(RecommendActivity.this);
		listview.setAdapter(adapter);
		GetCSDNLogoTask task = new GetCSDNLogoTask();
		task.execute(mDataPage);
		footerRefreshing = true;
	}
	@Override
	protected void onStart() {
		super.onStart();
		adapter.setDate(tempList);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void initData() {
		super.initData();
		task = new GetCSDNLogoTask();
		tempList = new ArrayList<ShopInfo>();
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		setTopText("列表");
		setCenterView(R.layout.pulltorefreshlistview);
		listview = (PullToRefreshListView)findViewById(R.id.lv_pulltorefreshlistview);
	}
	
	@Override
	protected void initListener() {
		super.initListener();
		
		// 点击条目事件
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions at or past the number of loaded shops are ignored.
				if (position < tempList.size()) {
					ShopInfo shopInfo = tempList.get(position);
					startToNextActivity(RecommendDetailsActivity.class, shopInfo);
				}
			}
		});
		// 下拉刷新
		listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				mDataPage += 1;
				footerRefreshing = true;
				GetCSDNLogoTask task = new GetCSDNLogoTask();
				task.execute(mDataPage);
			}
		});
		// 实现滑动自动刷新
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// Starts the footer load once the first visible row is within a page of the end;
				// with 20 rows loaded, the trigger is a first visible index above 10.
				if (!footerRefreshing && adapter != null && firstVisibleItem > totalItemCount - PAGE_SIZE) {
					listview.footerRefreshing();
				}
			}
		});
	}
	
	
	
	// 获取百度地图的数据
	class GetCSDNLogoTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			// page_size and page_index come from PAGE_SIZE and mDataPage as they stand when the
			// task runs.
			response = HttpUtil
					.sendGet("http://api.map.baidu.com/geosearch/v3/nearby?ak=YOUR_BAIDU_AK&geotable_id=99654&location=113.955933,22.555938&radius=500000&sortby=distance:1&mcode=com.example.locMap&page_size="+PAGE_SIZE+"&page_index=" + mDataPage);
			return response;
		}

		@Override
		protected void onPostExecute(Object result) {
			if ((result == null || result.equals("")) ) {
				// 加载失败：结束刷新，下次上拉重新请求这一页
				mDataPage -= 1;
				listview.onRefreshComplete("上拉加载更多", false);
			} else {
				System.out.println("result"+result);
				MyJsonTest myjson = new MyJsonTest();
				if (newList == null) {
					newList = new ArrayList<ShopInfo>();
				}
				newList.clear();
				newList = myjson.getShopList(result.toString());
				if(newList!=null&&newList.size()!=0){
					tempList.addAll(newList);
				}
				
				if(newList!=null&&newList.size()!=0){
					adapter.setDate(tempList);
					adapter.notifyDataSetChanged();
				}
				if (newList == null) {
					// 返回的不是商家列表（status 不为 0），同加载失败
					mDataPage -= 1;
					listview.onRefreshComplete("上拉加载更多", false);
				} else if (newList.size() < PAGE_SIZE) {
					listview.onRefreshComplete("没有更多的数据", true);
				} else {
					listview.onRefreshComplete("上拉加载更多", false);
					footerRefreshing = false;
				}
			}
		}
	}
}
