// Stand-in for Tapjoy's placement (ad service, not rebuilt here): a request makes content available
// and ready; showing it logs the name, reports show then dismiss, and uses the content up. Every
// listener call is posted to the main looper.
package com.tapjoy;

import android.content.Context;

public class TJPlacement {
	private final String mName;
	private final TJPlacementListener mListener;
	private boolean mContentAvailable = false;

	public TJPlacement(Context context, String name, TJPlacementListener listener) {
		mName = name;
		mListener = listener;
	}

	public String getName() {
		return mName;
	}

	public boolean isContentAvailable() {
		return mContentAvailable;
	}

	public boolean isContentReady() {
		return mContentAvailable;
	}

	public void requestContent() {
		Tapjoy.sMain.post(new Runnable() {
			public void run() {
				mContentAvailable = true;
				mListener.onRequestSuccess(TJPlacement.this);
				mListener.onContentReady(TJPlacement.this);
			}
		});
	}

	public void showContent() {
		if (!mContentAvailable)
			return;
		mContentAvailable = false;
		TapjoyLog.i("Tapjoy", "showContent " + mName);
		Tapjoy.sMain.post(new Runnable() {
			public void run() {
				mListener.onContentShow(TJPlacement.this);
				mListener.onContentDismiss(TJPlacement.this);
			}
		});
	}
}
