/*
 * Shows either a web page or a supplied HTML string inside a WebView, configured from Intent
 * extras that initData reads and initUI applies through setWebView. The WebViewClient callbacks
 * share the isError flag with the touch listener and the back button. An error shows the error
 * layout, a touch on that layout reloads, and back steps over an extra history entry when a link
 * was intercepted. skipUrlString records the last intercepted URL, and scale is captured on each
 * finished page and written back on focus. An optional script from the extras runs after every
 * page that finishes without error.
 */
package com.sollarex.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollarex.util.JavaScriptinterface;
import com.sollarex.util.LogHelper;
import com.sandsview.easylife.R;

import java.lang.reflect.Field;

@SuppressLint("SetJavaScriptEnabled")
public class NewWebActivity extends BaseActivity {

	private String title;
	private ProgressBar progressBar1;
	private String url;
	private WebView wv_web;
	private LinearLayout ll_error;
	private TextView tv_tip;
	private String jsStr;
	private String loadType;
	private String dir;
	private String htmlStr;
	private boolean canZoom = false;
	private boolean isTitle = true;
	private int loadTime;
	private View v_reload;
	private RelativeLayout rll_reload;
	private LinearLayout ll_reload;
	private boolean isReload = false;
	private String skipUrlString = "";
	/**
	 * Set by onReceivedError and cleared by onPageStarted, a touch reload or a back press, so it
	 * reflects only the latest load.
	 */
	private boolean isError = false;
	/**
	 * Page zoom read in onPageFinished; it stays 0 until a page has finished.
	 */
	private float scale = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
	}

	/**
	 * Consumes every touch on the error layout, and only a release while isError is set triggers a
	 * reload. Clearing the flag first makes further taps do nothing until a new error is reported.
	 */
	private View.OnTouchListener onTouchLoad = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				break;
			case MotionEvent.ACTION_UP:
				if (isError) {
					isError = !isError;
					progressBar1.setVisibility(View.GONE);
					tv_tip.setVisibility(View.GONE);
					wv_web.reload();
				}

				break;
			default:
				break;
			}
			return true;
		}
	};


	@Override
	protected void initUI() {
		super.initUI();
		// title, isTitle and isReload come from initData, so the extras must be read before this
		// method runs.
		if(!isTitle){
			layout_top.setVisibility(View.GONE);
		}
		setTopText(title);
		setCenterView(R.layout.shop_web_view);
		wv_web = (WebView) findViewById(R.id.wv_web);
		ll_error = (LinearLayout) findViewById(R.id.ll_load);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		v_reload = findViewById(R.id.v_reload);
		if(isReload){
			v_reload.setVisibility(View.VISIBLE);
		}
		setWebView();
	}

	@Override
	protected void initData() {
		super.initData();
		Intent it = getIntent();
		title = it.getStringExtra("title");
		url = it.getStringExtra("url");
		jsStr = it.getStringExtra("javascript");
		loadType = it.getStringExtra("loadType");
		canZoom = it.getBooleanExtra("zoom", false);
		htmlStr = it.getStringExtra("htmlStr");// 直接加载html代码
		isTitle = it.getBooleanExtra("isTitleShow", true);
		loadTime = it.getIntExtra("loadTime", 30000);
		isReload = it.getBooleanExtra("isReload", false);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void initListener() {
		super.initListener();
		ll_error.setOnTouchListener(onTouchLoad);
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// With an error showing and a URL recorded by shouldOverrideUrlLoading, it steps back two
		// history entries instead of one; with no history left, the activity closes instead.
		if (btn_left == v) {
			wv_web.stopLoading();
			if (wv_web.canGoBack()) {
				if(isError){
					if((skipUrlString==null||"".equals(skipUrlString))){
						wv_web.goBackOrForward(-1);
					}else{
						wv_web.goBackOrForward(-2);
					}
					isError = !isError;
				}else{
					wv_web.goBackOrForward(-1);
				}
			} else {
				finish();
			}
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	// 设置webview属性
	private void setWebView() {

		// App-private "database" directory, used below as the geolocation database path.
		dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		wv_web.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings ws = wv_web.getSettings();
		ws.setUseWideViewPort(true); // 将图片调整到适合webview的大小
		ws.setDefaultTextEncodingName("utf-8");
		ws.setAppCacheEnabled(false);
		ws.setJavaScriptEnabled(true);
		ws.setAllowFileAccess(false);
		ws.setDatabaseEnabled(true);
		ws.setGeolocationEnabled(true);
		ws.setDomStorageEnabled(true);
		ws.setBuiltInZoomControls(canZoom);
		ws.setGeolocationDatabasePath(dir);

		ws.setDefaultFontSize(20);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		LogHelper.i("webActivity_dir", dir);

		if(canZoom){
			// Starts zoomed out to 25 percent when zoom is allowed.
			wv_web.setInitialScale(25);// 为25%
			ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		}
		// Exposes the JavaScriptinterface object to page scripts under the global name tddpay.
		wv_web.addJavascriptInterface(new JavaScriptinterface(NewWebActivity.this), "tddpay");

		wv_web.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			// Restores the zoom captured in onPageFinished by writing WebView's private
			// mDefaultScale field through reflection. Where that field does not exist, the
			// exception is only printed and the zoom is left as it is.
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					try {
						Field defaultscale = WebView.class.getDeclaredField("mDefaultScale");
						defaultscale.setAccessible(true);
						defaultscale.setFloat(wv_web, scale);
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					}
				}
			}
		});
		wv_web.requestFocus();

		wv_web.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				toastPlay(message,NewWebActivity.this);
				return true;
			}

			@Override
			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
				return super.onJsPrompt(view, url, message, defaultValue, result);
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
				// Grants the origin location access without retaining the grant, so the prompt
				// comes again on later requests.
				callback.invoke(origin, true, false);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}
		});

		wv_web.setWebViewClient(new WebViewClient() {// 设置WebViewClient对象

					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						LogHelper.i("shouldOverrideUrlLoading:" + url);
						skipUrlString = url;
						if (url.startsWith("mailto:") || url.startsWith("geo:")) {
							view.stopLoading();
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(intent);

						} else if (url.startsWith("tel:")) {
							// tel: 链接不做处理
						} else if (htmlStr != null) {
							wv_web.loadDataWithBaseURL("", htmlStr, "text/html", "UTF-8", "");
						} else {
							view.loadUrl(url);
						}

						return true;
					}

					@Override
					public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
						LogHelper.i("onReceivedError:" + failingUrl);
						progressBar1.setVisibility(View.GONE);
						view.stopLoading();
						view.clearView();
						isError = true;
						tv_tip.setVisibility(View.VISIBLE);
						ll_error.setVisibility(View.VISIBLE);

					}

					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon) {
						super.onPageStarted(view, url, favicon);
						LogHelper.i("onPageStarted:" + url);
						isError = false;
						tv_tip.setVisibility(View.GONE);
					}

					@Override
					public void onPageFinished(WebView view, String url) {
						LogHelper.i("onPageFinished:" + url);
						// Zoom kept for the focus listener to restore later.
						scale = wv_web.getScale();
						// The tip is shown first and hidden again only when no error occurred, so
						// after an error it stays visible.
						tv_tip.setVisibility(View.VISIBLE);
						if (!isError) {
							progressBar1.setVisibility(View.GONE);
							tv_tip.setVisibility(View.GONE);
							ll_error.setVisibility(View.GONE);
							if (jsStr != null) {
								LogHelper.i("jsStr" + jsStr);
								// The "javascript" extra runs after every error-free page, not
								// only the first one.
								wv_web.loadUrl("javascript:" + jsStr);
							}
						}
					}

					@Override
					public void onFormResubmission(WebView view, Message dontResend, Message resend) {
						// Always resends form data when a page asks to resubmit a POST.
						resend.sendToTarget();
					}

				});

		// 加载URL
		if (htmlStr != null) {
			wv_web.getSettings().setDefaultTextEncodingName("UTF -8");
			// The base URL and history URL are empty, and the HTML string takes priority over url
			// when both extras are given.
			wv_web.loadDataWithBaseURL("", htmlStr, "text/html", "UTF-8", "");
		} else {
			wv_web.loadUrl(url);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes WebView database files when the activity is destroyed.
		deleteDatabase("webview.db");
		deleteDatabase("webviewCache.db");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A successful result reloads the HTML string when one was given; otherwise the returned
		// "javascript" extra runs in the current page.
		if (resultCode == RESULT_OK) {
			String jString = null;
			if(data!=null){
				jString = data.getStringExtra("javascript");
				if (htmlStr != null) {
					wv_web.loadDataWithBaseURL("", htmlStr, "text/html", "UTF-8", "");
				} else if (jString != null) {
					wv_web.loadUrl("javascript:" + jString);
				}
			}
		}

	}

}
