// Stand-in for Tapjoy's view listener (ad service, not rebuilt here).
package com.tapjoy;

public interface TJViewListener {
	void onViewWillOpen(int viewType);
	void onViewWillClose(int viewType);
	void onViewDidOpen(int viewType);
	void onViewDidClose(int viewType);
}
