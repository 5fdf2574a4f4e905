/*
 * A WebView subclass that blocks input and shows an overlaid progress bar while a page loads, and
 * switches to a bundled error page when a load fails. Each constructor runs setCustomWebView,
 * which installs the clients and settings and attaches the progress overlay. onPageStarted
 * disables input and shows the bar; onProgressChanged at 100 re-enables input, hides the bar and
 * calls the optional finish listener. onReceivedError stores the failed URL in mFailingUrl and
 * loads the error page. That page's script can call PageReload through the "apperror" bridge to
 * load the stored URL again.
 */
package com.fenvilia.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.belnera.R;

/**
 * WebView class
 * <pre>
 * Description   :
 * 	 Implement custom WebView
 *   included header: WebChromeClient + WebViewClient
 * 	 WebViewFinishListener has been added
 */
class CustomWebView extends WebView {
    /**
     * The error page's own URL is also compared against failingUrl, so a failure to load the error
     * page does not start another redirect.
     */
    private static final String OFFLINE_URL = "file:///android_asset/error_page.html"; //html 경로
    /**
     * Stays null until the first listed error; PageReload reads it to know what to reload.
     */
    public String mFailingUrl;
    private ProgressBar mProgressbar;
    /**
     * When null, reaching 100% progress calls no callback.
     */
    private CustomWebViewFinishListener mFinishListener = null;
    
    /**
     * Every constructor ends in setCustomWebView, so the view is configured the same way whether
     * it is built in code or inflated from XML through the two-argument form.
     */
    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomWebView(context);
    }
    public CustomWebView(Context context) {
        super(context);
        setCustomWebView(context);
    }
    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomWebView(context);
    }
    /**
     * set Custom WebView
     * @param context : context
     */
    @SuppressWarnings("deprecation")
    @SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
    private void setCustomWebView(Context context){
        //** set WebChromeClient
        setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView vw, int progress) {
                // Undoes the input lock set in onPageStarted once loading completes, so touches
                // and focus work again after the bar is hidden.
                if(progress == 100){
                    vw.setClickable(true);
                    vw.setFocusable(true);
                    vw.setLongClickable(true);
                    vw.setFocusableInTouchMode(true);
                    mProgressbar.setProgress(progress);                    
                    mProgressbar.setVisibility(View.INVISIBLE);
                    if(mFinishListener != null) mFinishListener.onFinish();
                }
                // Runs for every progress value, including 100, where it repeats the value already
                // set above.
                mProgressbar.setProgress(progress);
                super.onProgressChanged(vw, progress);
            }
        });
        //** set ViewClient
        setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads inside this same view instead of being handed to another app;
                // returning true tells WebView the app handled the navigation.
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The view stays unclickable and unfocusable until onProgressChanged reports 100,
                // and onTouchEvent also drops touches while the bar is visible.
                view.setClickable(false);
                view.setFocusable(false);
                view.setLongClickable(false);
                view.setFocusableInTouchMode(false);
                mProgressbar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Error codes not listed below reach no case, and nothing happens.
                switch(errorCode) {
                    case WebViewClient.ERROR_AUTHENTICATION:                // 서버에서 사용자 인증 실패
                    case WebViewClient.ERROR_BAD_URL:                           // 잘못된 URL
                    case WebViewClient.ERROR_CONNECT:                           // 서버로 연결 실패
                    case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:    // SSL handshake 수행 실패
                    case WebViewClient.ERROR_FILE:                                  // 일반 파일 오류
                    case WebViewClient.ERROR_FILE_NOT_FOUND:               // 파일을 찾을 수 없습니다
                    case WebViewClient.ERROR_HOST_LOOKUP:           // 서버 또는 프록시 호스트 이름 조회 실패
                    case WebViewClient.ERROR_IO:                                // 서버에서 읽거나 서버로 쓰기 실패
                    case WebViewClient.ERROR_PROXY_AUTHENTICATION:  // 프록시에서 사용자 인증 실패
                    case WebViewClient.ERROR_REDIRECT_LOOP:         // 너무 많은 리디렉션
                    case WebViewClient.ERROR_TIMEOUT:                       // 연결 시간 초과
                    case WebViewClient.ERROR_TOO_MANY_REQUESTS:     // 페이지 로드중 너무 많은 요청 발생
                    case WebViewClient.ERROR_UNKNOWN:                       // 일반 오류
                    case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME: // 지원되지 않는 인증 체계
                    case WebViewClient.ERROR_UNSUPPORTED_SCHEME: 		// URI가 지원되지 않는 방식
                        
                        // If the error page itself fails, nothing reloads, and mFailingUrl keeps
                        // the last real URL that failed.
                        if(!failingUrl.equals(OFFLINE_URL)) {
                            mFailingUrl = failingUrl;
                            loadUrl(OFFLINE_URL);
                        }
                        break;
                }
            }
        });
        setInitialScale(1);
        //** useless-UI cut
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setLongClickable(false);
        //** set JavaScriptInterface
        addJavascriptInterface(this, "apperror");
        WebSettings set = getSettings();
        set.setSaveFormData(false);
        set.setLoadWithOverviewMode(true);
        set.setUseWideViewPort(true);
        //** redefine cache path
        String appCashePath = context.getCacheDir().getAbsolutePath();  
        // The app cache is kept in the app's cache directory.
        set.setAppCachePath(appCashePath);  
        set.setAppCacheEnabled(true);  
        set.setAllowFileAccess(false);  
        set.setCacheMode(WebSettings.LOAD_DEFAULT);  
        //** JavaScript enable
        set.setJavaScriptEnabled(true);
        set.setBuiltInZoomControls(false); 
        //** set focus
        setFocusable(true);
        setFocusableInTouchMode(true);	
        //** set inflate progressbar
        FrameLayout flProgress = (FrameLayout)(View.inflate(context, R.layout.progressbar, null));
        mProgressbar = (ProgressBar) flProgress.findViewById(R.id.progressbar);
        addView(flProgress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
    }
    /**
     * WebViewFinishListener
     * @param fl
     */
    public void setOnFinishListener(CustomWebViewFinishListener fl){
        // Passing null removes the callback.
        mFinishListener = fl;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes the touch, so the page cannot be used until loading finishes and
        // the bar is hidden.
        if(mProgressbar.getVisibility() == View.VISIBLE) return true;
        return super.onTouchEvent(event);
    }
    /**
     * JavaScriptInterface
     */
    @JavascriptInterface public void PageReload(){
        // Bridge methods run on a background thread, while WebView calls must run on the main
        // thread, so the work is posted to a Handler on the main looper.
        new Handler(Looper.getMainLooper()){
            public void handleMessage(Message msg){
                // Reloads only when the error page is showing and a failure has been recorded; in
                // any other state the call does nothing.
                if(OFFLINE_URL.equals(getUrl()) && mFailingUrl != null) loadUrl(mFailingUrl);
            }
        }.sendEmptyMessage(0);
    }
}
