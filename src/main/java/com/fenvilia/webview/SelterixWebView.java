/*
 * A full-screen translucent dialog shows a CustomWebView, taken from an inflated layout, with an
 * image that closes it. Call setUrl before show: show first calls super.show, which runs onCreate
 * on the first show and sets mWebView, then loads the stored URL.
 */
package com.fenvilia.webview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnera.R;

public class SelterixWebView extends Dialog{
	
	private CustomWebView mWebView;
	private String mUrl;
	public static SelterixWebView mSimpleWebViewDialog = null;
	
	public SelterixWebView(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	}
		
	public void setUrl(String sUrl) {
		mUrl = sUrl;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is added, so this comes before
		// super.onCreate and addContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Log.d("FenviliaManager", "FenviliaManager SelterixWebView onCreates 1");
		
		// The back key closes the dialog, but touches outside it do not.
		setCanceledOnTouchOutside(false);
		setCancelable(true);
		
		//** layout 생성 -- FrameLayout Create --
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		FrameLayout mFl = new FrameLayout(getContext());

		//** layout 생성 -- WebView Layout Create --
		Log.d("FenviliaManager", "FenviliaManager SelterixWebView onCreates 2");
		Log.d("FenviliaManager", "FenviliaManager getPackageCodePath :" + getContext().getPackageCodePath());
		Log.d("FenviliaManager", "FenviliaManager getPackageName :" + getContext().getPackageName());
		// The layout must contain a CustomWebView with id webView and an ImageView with id
		// ibtn_simple, or the casts below fail.
		LinearLayout ll = (LinearLayout)View.inflate(getContext(), R.layout.activity_selterix_web_view, null);
		Log.d("FenviliaManager", "FenviliaManager SelterixWebView onCreates 3");
		mWebView = (CustomWebView) ll.findViewById(R.id.webView);
		
		ImageView iv = (ImageView) ll.findViewById(R.id.ibtn_simple);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// An empty FrameLayout becomes the dialog's content, and the inflated layout is placed
		// inside it.
		addContentView(mFl, flp);
		mFl.addView(ll);
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void show() {
		super.show();
	    // This must follow super.show(), because mWebView is assigned in onCreate, which runs
	    // during the first show. Each call to show loads mUrl again.
	    mWebView.loadUrl(mUrl);
	}
	
		
}
