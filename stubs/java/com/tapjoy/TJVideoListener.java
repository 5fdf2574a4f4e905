// Stand-in for Tapjoy's video listener (ad service, not rebuilt here).
package com.tapjoy;

public interface TJVideoListener {
	void onVideoStart();
	void onVideoError(int statusCode);
	void onVideoComplete();
}
