// Stand-in for Tapjoy's connect listener (ad service, not rebuilt here).
package com.tapjoy;

public interface TJConnectListener {
	void onConnectSuccess();
	void onConnectFailure();
}
