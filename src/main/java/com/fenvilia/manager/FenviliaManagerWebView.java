/*
 * Keeps the activity passed to init and opens a SelterixWebView on it for a given URL; its
 * lifecycle hooks do nothing.
 */
package com.fenvilia.manager;

import android.app.Activity;

import com.fenvilia.webview.SelterixWebView;

public class FenviliaManagerWebView 
{
	private static FenviliaManagerWebView 	mInstance = null;
	private static Activity 					mMainActivity = null;
	
	
	public static FenviliaManagerWebView GetInstance()
	{
		if (mInstance == null)
		{
			mInstance = new FenviliaManagerWebView();
		}
		return mInstance;
	}
	
	public void init(Activity activity) 
	{
		mMainActivity = activity;
	}
	
	public void OpenWebView(String sUrl)
	{
		// Each call builds a new view on the stored activity, which is null until init has run.
		SelterixWebView mWebview = new SelterixWebView(mMainActivity);
		mWebview.setUrl(sUrl);
		mWebview.show();
	}
	
	public void onDestroy() 
	{
		
	}
	
	public void onResume()      
	{
		
	}
	
	public void onPause() 
	{
		
	}
	
	public void onStart() 
	{
			
	}
	
	public void onStop() 
	{
		
	}
	
	public void onRestart() 
	{	
	
	}
}
