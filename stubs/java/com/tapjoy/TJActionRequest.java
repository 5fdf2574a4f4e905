// Stand-in for Tapjoy's action request (ad service, not rebuilt here).
package com.tapjoy;

public interface TJActionRequest {
	String getRequestId();
	String getToken();
	void completed();
}
