/*
 * Acts as the single entry point that passes the host activity's setup, lifecycle and
 * activity-result calls on to the billing, GCM and web view managers, each behind its own enable
 * flag. Every flag defaults to true and is read at each call. To keep a feature from starting,
 * call its setEnable method before init; turning a flag off later stops forwarding from then on.
 * init starts GCM, then billing, then the web view, while lifecycle calls go to billing, then the
 * web view, then GCM. Only billing receives onActivityResult.
 */
package com.fenvilia.manager;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.fenvilia.constants.ConstantsBilling;

public class FenviliaManager  
{
	/**
	 * Created on the first GetInstance call and shared afterwards; the same pattern is used by
	 * each manager below.
	 */
	private static FenviliaManager 	mInstance = null;

	private boolean mIsEnableGcm = true;
	private boolean mIsEnableWebView = true;
	private boolean mIsEnableBilling = true;
	
	public static FenviliaManager GetInstance()
	{
		if (mInstance == null)
		{
			mInstance = new FenviliaManager();
		}
		return mInstance;
	}
	
	public void init(Activity activity) {
		
		Log.d("FenviliaManager", "FenviliaManager init ");
		if (mIsEnableGcm)
			initGcm(activity);
		
		if (mIsEnableBilling)
			initBilling(activity);
		
		if (mIsEnableWebView)
			initWebView(activity);
	}
	
	private void initBilling(Activity activity)
	{
		// Billing is set up with the public key constant from ConstantsBilling.
		FenviliaManagerBilling.GetInstance().init(activity, ConstantsBilling.BILLING.PUBLICKKEY);
	}
	
	private void initGcm(Activity activity)
	{
		FenviliaManagerGcm.GetInstance().init(activity);
	}
	
	private void initWebView(Activity activity)
	{
		FenviliaManagerWebView.GetInstance().init(activity);
	}
	
	public void onDestroy() 
	{
		if (mIsEnableBilling)
			FenviliaManagerBilling.GetInstance().onDestroy();
		if (mIsEnableWebView)
			FenviliaManagerWebView.GetInstance().onDestroy();
		if (mIsEnableGcm)
			FenviliaManagerGcm.GetInstance().onDestroy();
	}
	
	public void onResume()   
	{
		if (mIsEnableBilling)
			FenviliaManagerBilling.GetInstance().onResume();
		if (mIsEnableWebView)
			FenviliaManagerWebView.GetInstance().onResume();
		if (mIsEnableGcm)
			FenviliaManagerGcm.GetInstance().onResume();
	}
	
	public void onPause() 
	{
		if (mIsEnableBilling)
			FenviliaManagerBilling.GetInstance().onPause();
		if (mIsEnableWebView)
			FenviliaManagerWebView.GetInstance().onPause();
		if (mIsEnableGcm)
			FenviliaManagerGcm.GetInstance().onPause();
	}
	
	public void onStart() 
	{
		if (mIsEnableBilling)
			FenviliaManagerBilling.GetInstance().onStart();
		if (mIsEnableWebView)
			FenviliaManagerWebView.GetInstance().onStart();
		if (mIsEnableGcm)
			FenviliaManagerGcm.GetInstance().onStart();
	}
	
	public void onStop() 
	{
		if (mIsEnableBilling)
			FenviliaManagerBilling.GetInstance().onStop();
		if (mIsEnableWebView)
			FenviliaManagerWebView.GetInstance().onStop();
		if (mIsEnableGcm)
			FenviliaManagerGcm.GetInstance().onStop();
	}
	
	public void onRestart() 
	{
		if (mIsEnableBilling)
			FenviliaManagerBilling.GetInstance().onRestart();
		if (mIsEnableWebView)
			FenviliaManagerWebView.GetInstance().onRestart();
		if (mIsEnableGcm)
			FenviliaManagerGcm.GetInstance().onRestart();
	}
	


	 /**
	  * Purchase flows report their result through the activity's onActivityResult, so the host
	  * activity must forward it here for BillingKit to finish handling the purchase.
	  */
	 public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		 if (mIsEnableBilling)
		 {
			 FenviliaManagerBilling.GetInstance().onActivityResult(requestCode, resultCode, data);
		 }
	 }
	 
	 
	 public void setEnableBilling(boolean isEnable)
	 {
		 mIsEnableBilling = isEnable;
	 }
	 public boolean isEnableBilling()
	 {
		  return mIsEnableBilling;
	 }
	 
	 public void setEnableGcm(boolean isEnable)
	 {
		 mIsEnableGcm = isEnable;
	 }
	 public boolean isEnableGcm()
	 {
		  return mIsEnableGcm;
	 }
	 
	 public void setEnableWebView(boolean isEnable)
	 {
		 mIsEnableWebView = isEnable;
	 }
	 public boolean isEnableWebView()
	 {
		  return mIsEnableWebView;
	 }
	
}
