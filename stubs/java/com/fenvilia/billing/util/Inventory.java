// Stand-in for the Play billing helper's inventory (billing service, not rebuilt here).
package com.fenvilia.billing.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers SKU lookups from two maps; getAllPurchases returns a copy in insertion order.
 */
public class Inventory {
	final Map<String, SkuDetails> mSkuDetails = new LinkedHashMap<String, SkuDetails>();
	final Map<String, Purchase> mPurchases = new LinkedHashMap<String, Purchase>();

	public SkuDetails getSkuDetails(String sku) {
		return mSkuDetails.get(sku);
	}

	public Purchase getPurchase(String sku) {
		return mPurchases.get(sku);
	}

	public List<Purchase> getAllPurchases() {
		return new ArrayList<Purchase>(mPurchases.values());
	}
}
