// Stand-in for Facebook app events (tracking service, not rebuilt here): logs each purchase.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {
	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
		Log.i("AppEventsLogger", "logPurchase " + purchaseAmount + " " + currency.getCurrencyCode());
	}
}
