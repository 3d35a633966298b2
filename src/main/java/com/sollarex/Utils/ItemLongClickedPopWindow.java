/*
 * Shows a popup whose content is the inflated list_item_longclicked layout, sized by the caller.
 * It closes on outside touch and takes focus. Callers fetch child views through getView to attach
 * their own handlers.
 */
package com.sollarex.Utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.sandsview.easylife.R;

/**
 * 说明：《 Item Long Clicked Pop Window 》
 */
public class ItemLongClickedPopWindow extends PopupWindow {

	private LayoutInflater favAndHisInflater;
	private Context context;
	private View favAndHisView;

	public ItemLongClickedPopWindow(Context _context, int width, int height)
	{
		super(_context);
		this.context = _context;
		// Must run before setContentView, because favAndHisView is null until the layout is
		// inflated.
		initTab();
		// 设置弹出窗体的尺寸和View
		this.setWidth(width);
		this.setHeight(height);
		this.setContentView(favAndHisView);

		// 设置弹出窗体可点击
		this.setOutsideTouchable(true);
		this.setFocusable(true);
	}

	private void initTab()
	{
		favAndHisInflater = LayoutInflater.from(context);

		favAndHisView = favAndHisInflater.inflate(R.layout.list_item_longclicked, null);
	}

	public View getView(int id)
	{
		// Looks up the id only inside the popup's own layout, not in the hosting activity.
		return favAndHisView.findViewById(id);
	}

}
