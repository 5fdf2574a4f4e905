// Stand-in for the Play billing service and its IabHelper (billing service, not rebuilt here). The
// store's catalogue and the owned purchases live here. A purchase starts the store's screen for a
// result; its answer is unpaid (user cancelled, -1005) unless a test's own call to setPaying made
// the store pay. A paid purchase becomes owned and consumeAsync removes it. Queries and consumes
// answer later on the main looper, as the service does.
package com.fenvilia.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final String kAction_Store = "com.android.vending.billing.PURCHASE";
	public static final String kExtra_Sku = "sku";

	static final Map<String, SkuDetails> sCatalogue = new LinkedHashMap<String, SkuDetails>();
	static final Map<String, Purchase> sOwned = new LinkedHashMap<String, Purchase>();
	private static boolean sPaying = false;

	private final Context mContext;
	private final Handler mMain = new Handler(Looper.getMainLooper());
	private int mPurchaseRequestCode = -1;
	private String mPurchaseSku = null;
	private String mPurchasePayload = null;
	private OnIabPurchaseFinishedListener mPurchaseListener = null;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/**
	 * The key is ignored; the helper checks each purchase signature with it, this stub checks
	 * none.
	 */
	public IabHelper(Context context, String base64PublicKey) {
		mContext = context;
	}

	/** The store's catalogue: one product a call. */
	public static void addProduct(String sku, String title, String price, long priceAmountMicros, String currencyCode) {
		sCatalogue.put(sku, new SkuDetails(sku, title, price, priceAmountMicros, currencyCode));
	}

	/** Only a test's own call makes the store pay for the purchases that follow. */
	public static void setPaying(boolean paying) {
		sPaying = paying;
	}

	public void enableDebugLogging(boolean enable) {
	}

	/**
	 * Setup succeeds at once on the caller's thread, whereas the helper first binds to the billing
	 * service and may fail.
	 */
	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public void dispose() {
		mPurchaseListener = null;
	}

	public void queryInventoryAsync(boolean querySkuDetails, QueryInventoryFinishedListener listener) {
		queryInventoryAsync(querySkuDetails, new ArrayList<String>(), listener);
	}

	public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
			final QueryInventoryFinishedListener listener) {
		mMain.post(new Runnable() {
			public void run() {
				Inventory inventory = new Inventory();
				inventory.mPurchases.putAll(sOwned);
				if (querySkuDetails) {
					for (String sku : moreSkus) {
						if (sCatalogue.containsKey(sku))
							inventory.mSkuDetails.put(sku, sCatalogue.get(sku));
					}
				}
				listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
			}
		});
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		mPurchaseRequestCode = requestCode;
		mPurchaseSku = sku;
		mPurchasePayload = extraData;
		mPurchaseListener = listener;
		activity.startActivityForResult(new Intent(kAction_Store).putExtra(kExtra_Sku, sku), requestCode);
	}

	/**
	 * The result's data is never read, unlike the helper, which takes response code, purchase and
	 * signature from it; here sPaying, resultCode and the catalogue decide.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mPurchaseRequestCode || mPurchaseListener == null)
			return false;
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		if (!sPaying || resultCode != Activity.RESULT_OK || !sCatalogue.containsKey(mPurchaseSku)) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
			return true;
		}
		Purchase purchase = newPurchase(mPurchaseSku, mPurchasePayload);
		sOwned.put(mPurchaseSku, purchase);
		listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		return true;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		mMain.post(new Runnable() {
			public void run() {
				if (sOwned.remove(purchase.getSku()) != null)
					listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
				else
					listener.onConsumeFinished(purchase, new IabResult(8, "Item not owned: " + purchase.getSku()));
			}
		});
	}

	private Purchase newPurchase(String sku, String payload) {
		try {
			long now = System.currentTimeMillis();
			JSONObject json = new JSONObject();
			json.put("orderId", "GPA." + now);
			json.put("packageName", mContext.getPackageName());
			json.put("productId", sku);
			json.put("purchaseTime", now);
			json.put("purchaseState", 0);
			json.put("developerPayload", payload);
			json.put("purchaseToken", sku + "." + now);
			String originalJson = json.toString();
			// The signature is a Base64 SHA-256 digest of the JSON, not one made with a key.
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(originalJson.getBytes("UTF-8"));
			return new Purchase(sku, originalJson, Base64.encodeToString(digest, Base64.NO_WRAP));
		} catch (JSONException | java.io.IOException | java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
