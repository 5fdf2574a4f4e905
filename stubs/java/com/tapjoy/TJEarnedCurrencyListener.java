// Stand-in for Tapjoy's earned currency listener (ad service, not rebuilt here).
package com.tapjoy;

public interface TJEarnedCurrencyListener {
	void onEarnedCurrency(String currencyName, int amount);
}
