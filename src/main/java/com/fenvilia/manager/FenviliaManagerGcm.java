/*
 * Keeps the activity passed to init and starts GCM registration through
 * FenviliaGCMIntentService.setRegId; its lifecycle hooks do nothing.
 */
package com.fenvilia.manager;

import android.app.Activity;

import com.fenvilia.gcm.FenviliaGCMIntentService;

public class FenviliaManagerGcm 
{
	private static FenviliaManagerGcm 	mInstance = null;
	/**
	 * Null until init runs, and getActivity returns it unchanged.
	 */
	private static Activity 					mMainActivity = null;

	
	public static FenviliaManagerGcm GetInstance()
	{
		if (mInstance == null)
		{
			mInstance = new FenviliaManagerGcm();
		}
		return mInstance;
	}
	
	public void init(Activity activity) 
	{
		mMainActivity = activity;
		new FenviliaGCMIntentService();
		FenviliaGCMIntentService.setRegId(activity);
	}
	
	public  Activity getActivity() {
		return mMainActivity;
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
