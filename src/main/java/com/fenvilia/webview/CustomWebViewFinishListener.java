package com.fenvilia.webview;

/**
 * WebView FinishListener
 */
interface CustomWebViewFinishListener {
	/**
	 * finish
	 */
	void onFinish();
}
