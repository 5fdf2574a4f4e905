// Stand-in for the Play billing helper's product details (billing service, not rebuilt here).
package com.fenvilia.billing.util;

/**
 * Holds product details as given; getType always returns "inapp", unlike the helper, which reports
 * the item's type.
 */
public class SkuDetails {
	private final String mSku;
	private final String mTitle;
	private final String mPrice;
	private final long mPriceAmountMicros;
	private final String mPriceCurrencyCode;

	SkuDetails(String sku, String title, String price, long priceAmountMicros, String priceCurrencyCode) {
		mSku = sku;
		mTitle = title;
		mPrice = price;
		mPriceAmountMicros = priceAmountMicros;
		mPriceCurrencyCode = priceCurrencyCode;
	}

	public String getSku() {
		return mSku;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getType() {
		return "inapp";
	}

	public String getPrice() {
		return mPrice;
	}

	public long getPriceAmountMicros() {
		return mPriceAmountMicros;
	}

	public String getPriceCurrencyCode() {
		return mPriceCurrencyCode;
	}

	public String toString() {
		return "SkuDetails:" + mSku + " " + mTitle + " " + mPrice;
	}
}
