/*
 * Shows one of two fixed web pages in a WebView, with a 30-second timeout, a percentage readout
 * and an error image that retries when tapped. onCreate wires views and clients, then loadUrl
 * checks connectivity and picks the page from the intent extra loadType. WebViewClient callbacks
 * and a background Timer report through sendMessage to a Handler on the main thread. That Handler
 * appends each text to a log TextView and shows the timeout failure for what 1. progress,
 * isFinishFlag, isReLoad and timer are shared by the page callbacks, the timer task and the retry
 * tap.
 */
package com.telsaren.shopping.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;
import com.sandsview.easylife.R;

import java.util.Timer;
import java.util.TimerTask;

public class LoadWebActivtiy extends Activity {
    private static final String TAG = "LoadWebActivtiy";
    WebView mWebView;
    // 超时时间
    private long      timeout = 30000;
    /**
     * Replaced on every page start; onPageFinished and showLoadSuccess cancel whichever timer is
     * current.
     */
    Timer             timer;
    // 显示信息
    TextView          textView;
    TextView          loadTextViewCount;
    Handler           hander;
    int               count;
    // 进度条
    ProgressBar       progressBar1;
    // 加载进度，计时器线程读取（WebView 的方法只能在主线程调用）
    volatile int      progress;
    /**
     * isFinishFlag marks that loading ended by reaching 100%, a timeout or an error, and only a
     * retry tap clears it; isReLoad makes the next onPageFinished skip its log line and timer
     * cancel.
     */
    boolean           isFinishFlag = false;
    boolean           isReLoad     = false;
    ImageView         iamgeView;
    AQuery            aq;

    Button            bt_left;
    Button            bt_right;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Log.i(TAG, "LoadWebActivtiy");
        setContentView(R.layout.activity_shop_details);
        mWebView = (WebView) findViewById(R.id.offito_loading);
        textView = (TextView) findViewById(R.id.tv1);
        loadTextViewCount = (TextView) findViewById(R.id.loadTextViewCount);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);

        bt_left = (Button) findViewById(R.id.bottom_left);
        bt_right = (Button) findViewById(R.id.bottom_right_btn);
        aq = new AQuery(this);
        aq.id(R.id.bottom_left).clicked(this, "loadWebViewBtnClick");
        aq.id(R.id.bottom_right_btn).clicked(this, "loadWebViewBtnClick");
        
        iamgeView = (ImageView) findViewById(R.id.load_web_error_iamgeView);
        iamgeView.setVisibility(View.GONE);
        aq.id(R.id.load_web_error_iamgeView).clicked(this, "iamgeViewBtnClick");

        // Created on the main thread, so handleMessage runs there; this lets the Timer thread
        // change views only by posting messages.
        hander = new Handler () {  
            @Override  
            public void handleMessage(Message msg) {  
                super.handleMessage(msg);  
                String result = msg.getData().getString("result");  
                String str = textView.getText().toString();  
                Log.i(TAG, "textView:" + str);
                // With an empty view the result is shown alone, otherwise it goes on a new line
                // below, so A then B shows two lines. Nothing is set only when the view is empty
                // and the result is null or empty.
                if (!"".equals(str)){
                    result = str + "\n" + result;
                }
                if(!"".equals(result) && result != null){
                    
                    textView.setText(result);
                }
                switch (msg.what) {
                // what 1 is posted only by the timeout task started in onPageStarted.
                case 1:
                    setTitle("加载结束！");
                    loadTextViewCount.setText("加载失败，连接超时");
                    showLoadError();
                    break;

                default:
                    break;
                }
            }  
        };
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 关闭内置缩放控件
        mWebView.getSettings().setBuiltInZoomControls(false);
        // 不使用缓存
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 让WebView能够获取焦点
        mWebView.requestFocus();
        // 设置当打开网页时不使用用户手机本身的浏览器
        mWebView.setWebViewClient(new WebViewClientDemo());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProg) {
                LoadWebActivtiy.this.setProgress(1000 * newProg);
                loadTextViewCount.setText(newProg + "%");
                progress = newProg;
                if (newProg == 100) {
                    isFinishFlag = true;
                }
                // Because the flag stays set, every later progress report also calls
                // showLoadSuccess, unless the error image shows a failure.
                if (isFinishFlag && iamgeView.getVisibility() != View.VISIBLE){
                    showLoadSuccess();
                }
                Log.i(TAG, "isFinishFlag=" + isFinishFlag);
                Log.i(TAG, "progress=" + newProg);

            }
        });

        loadUrl();
    }

    /**
     * 加载URL
     */
    public void loadUrl() {

        // Without an active network the error image is shown at once and no page is loaded, so no
        // timeout timer starts.
        if (!goodNet()) {
            showLoadError();
        } else {
            // getExtras() must be non-null, so the starting Intent needs at least one extra;
            // loadType 1001 picks the first page, and any other value, including none, the second.
            String loadType = getIntent().getExtras().getString("loadType");
            if("1001".equals(loadType)){
                mWebView.loadUrl("http://www.shop.example/bsm/phone/aboutus.jsp");
            }else{
                mWebView.loadUrl("http://www.shop.example/version/historyversion!findIosHistoryVersions.action");
            }
        }
    }

    /**
     * 显示网络错误
     */
    public void showLoadError() {
        progressBar1.setVisibility(View.GONE);
        iamgeView.setVisibility(View.VISIBLE);

        // clearView blanks the page; the visible error image keeps onProgressChanged from showing
        // success until a tap hides it and retries.
        mWebView.clearView();
    }

    /**
     * 成功显示
     */
    public void showLoadSuccess() {
        progressBar1.setVisibility(View.GONE);
        iamgeView.setVisibility(View.GONE);

        loadTextViewCount.setText("");

        // Stops the pending timeout for the current page, since loading already reached 100%.
        timer.cancel();
        timer.purge();
    }

    /**
     * 错误图片点击事件
     * @param pView
     */
    public void iamgeViewBtnClick(View pView){

        // isReLoad makes the next onPageFinished leave the timer alone, so showLoadSuccess at 100%
        // stops it. isFinishFlag false lets progress reach 100% again before success shows.
        isReLoad = true;
        isFinishFlag = false;
        loadTextViewCount.setText("");
        progressBar1.setVisibility(View.VISIBLE);

        textView.setText("");

        iamgeView.setVisibility(View.GONE);
        loadUrl();
    }
    
    public void loadWebViewBtnClick(View pView) {
        // Both bottom buttons are bound to this handler, so either one opens MainActivity.
        Intent intent = new Intent(LoadWebActivtiy.this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView's history first and only leaves the activity when there is no
        // earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 一个创建WebViewClient的子类作为WebView的客户端
     */
    private class WebViewClientDemo extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 当点击网页内容的时候,重新讲网页地址放到WebView中去加载
            view.loadUrl(url);
            Log.i(TAG, "准备加载:" + url);

            // 表示已经处理网页的加载，这时webView将不会处理这个网址
            return true;
        }

        /**
         * 加载页面资源时回调，记录正在加载的资源
         */
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            Log.i(TAG, "正在加载资源:" + url);
            String result = "正在加载资源:" + url;
            // Each resource URL becomes one more line in the log TextView through the Handler.
            sendMessage(result, 0);
        }

        /**
         * 页面加载完毕时回调，非重新加载时结束超时计时器
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.i(TAG, "加载完毕:" + url);
            String result = "加载完毕:" + url;
            // After a retry the first finish only clears isReLoad; otherwise the finish is logged
            // and the page's timeout timer is cancelled.
            if (isReLoad) {
                isReLoad = false;
            } else {
                sendMessage(result, 0);
                // 结束运行时
                timer.cancel();
                timer.purge();
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.i(TAG, "开始加载网页:" + url);
            String result = "开始加载网页:" + url;
            sendMessage(result, 0);
            // 开始加载一个url时运行，运行一个倒计时计时器
            if (timer != null) {
                // Cancelling the previous timer first keeps at most one timeout task pending, even
                // when pages start back to back.
                timer.cancel();
            }
            // Kept in a local so the task cancels the timer it belongs to, not whichever one the
            // field holds when it fires. The task first runs after timeout (30000 ms), then every
            // 1 ms until that timer is cancelled.
            final Timer taskTimer = new Timer();
            timer = taskTimer;
            TimerTask tt = new TimerTask() {

                @Override
                public void run() {
                    // Runs on the timer thread; progress still below 100 counts as failure, and
                    // what 1 lets the Handler show the error view on the main thread.
                    if (progress < 100) {
                        Log.d("testTimeout", "timeout..........." + count);
                        sendMessage("连接超时，请重试", 1);
                        isFinishFlag = true;
                        // 结束运行时
                        taskTimer.cancel(); // 关键，取消
                        taskTimer.purge();
                    }

                }

            };
            // 设置加载超时时间
            timer.schedule(tt, timeout, 1);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.i(TAG, "onReceivedError:" + failingUrl + ",errorCode=" + errorCode + ",description" + description);
            String result = "加载资源:" + failingUrl + "失败，code=" + errorCode + ",description=" + description;
            sendMessage(result, 0);
            // Once the error image is visible, later progress reports do not switch to the success
            // view.
            showLoadError();
            isFinishFlag = true;
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            // Only logs the request; the handler is neither proceeded with nor cancelled here.
            Log.i(TAG, "onReceivedHttpAuthRequest:");
        }

    }

    /**
     * Synchronized because both the main thread and the timer thread call it; the text travels
     * under the key result that handleMessage reads, and what 0 means text only.
     */
    public synchronized void sendMessage(String result, int what) {
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("result", result);
        msg.setData(data);
        msg.what = what;
        hander.sendMessage(msg);
    }

    @Override
    protected void onDestroy() {
        // 清理缓存
        super.onDestroy();
        // Only when this activity is the task root is AQuery's file cache trimmed in the
        // background, with trigger size 3000000 and target size 2000000.
        if (isTaskRoot()) {
            long triggerSize = 3000000;
            long targetSize = 2000000;
            AQUtility.cleanCacheAsync(LoadWebActivtiy.this, triggerSize, targetSize);
        }
    }

    public  boolean goodNet(){  
        boolean result = false;
        ConnectivityManager connectivitymanager = (ConnectivityManager)  
                this.getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();  
        // Needs both an active network and isAvailable(); otherwise it posts a no-network line to
        // the log view and returns false.
        if(networkinfo != null && networkinfo.isAvailable()){
            result =  true;  
        } else{
            sendMessage("没有可以使用的网络", 0);
        }        
        return result;  
}  

}
