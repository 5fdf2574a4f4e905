/*
 * Wraps an in-app billing helper in one shared instance and reports each outcome to a
 * BillingKitListener as a JSON string whose "result" is 1 on success and negative on failure. init
 * must come first: it stores the activity, creates the helper and starts asynchronous setup,
 * moving mStatus from none to initializing, then to ready or back to none. Query, purchase and
 * consume calls post their helper call to that activity's UI thread, so listeners fire after the
 * method returns. getProducts reads ids gathered by pushProducts, and a purchase completes only
 * once the activity's results reach handleActivityResult.
 */
package com.fenvilia.billing.util;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillingKit {
    /**
     * Request code handed to the helper when the purchase flow is launched.
     */
    public static final int kRequestCode_Purchase = 10001;
    public static final String kLogTag = "FenviliaManagerBilling";

    /**
     * Setup lifecycle: init moves none to initializing, and the setup callback sets ready or goes
     * back to none on failure; dispose and onDestroy leave the state unchanged.
     */
    public static final int kStatus_None = 0;
    public static final int kStatus_Initializing = 1;
    public static final int kStatus_Ready = 2;

    /**
     * Receives the JSON reply of each operation, or null if building that JSON threw.
     */
    public interface BillingKitListener {
        public void onFinished(String result);
    }

    private static BillingKit mInstance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static BillingKit GetInstance() {
        if (mInstance == null) {
            mInstance = new BillingKit();
        }
        return mInstance;
    }

    private IabHelper mHelper = null;
    /**
     * Static and set by init; each later method posts its work through this activity's
     * runOnUiThread, so calling them before init throws a NullPointerException.
     */
    private static Activity mMainActivity = null;

    private int mStatus = kStatus_None;

    private String mPublicKey = null;

    /**
     * Product ids queried by getProducts, appended by pushProducts and emptied only by
     * cleanProducts, so ids stay in place across getProducts calls.
     */
    final ArrayList<String> productIds = new ArrayList<>();

    // Initialize
    public boolean init(Activity activity, String sPublicKey,
            final BillingKitListener storeKitListener) {
        // Only allowed from the none state, so a second call while setup runs or after it
        // succeeded returns false; a failed setup resets the state and permits a retry.
        if (mStatus != kStatus_None) {
            return false;
        }

        // A failed setup leaves its helper in place, so that helper is released before a new one
        // is made.
        dispose();

        mMainActivity = activity;
        mStatus = kStatus_Initializing;

        mPublicKey = sPublicKey;
        mHelper = new IabHelper(mMainActivity, mPublicKey);

        // enable debug logging
        mHelper.enableDebugLogging(true);

        // Start setup.
        IabHelper.OnIabSetupFinishedListener onIabSetupFinishedListener =
                new IabHelper.OnIabSetupFinishedListener() {
                    @Override
                    public void onIabSetupFinished(IabResult result) {
                        // On failure the state returns to none and the listener gets result -1
                        // with errorMsg taken from the helper's result text.
                        if (result.isFailure()) {
                            Log.e (kLogTag, "onIabSetupFinished : " + result);
                            mStatus = kStatus_None;

                            String sResponse = null;

                            // A JSONException leaves sResponse null and the listener is still
                            // called with null; every callback below follows the same pattern.
                            try {
                                JSONObject jRoot = new JSONObject();
                                jRoot.put("result", -1);
                                jRoot.put("errorMsg", result.toString());
                                sResponse = jRoot.toString();
                            } catch (JSONException e) {
                            }

                            storeKitListener.onFinished(sResponse);
                        } else {
                            Log.d(kLogTag, "onIabSetupFinished : Success");
                            // Only this branch sets ready; no method but init reads mStatus, so
                            // the query methods do not wait for it.
                            mStatus = kStatus_Ready;

                            String sResponse = null;

                            try {
                                JSONObject jRoot = new JSONObject();
                                jRoot.put("result", 1);
                                sResponse = jRoot.toString();
                            } catch (JSONException e) {
                            }

                            storeKitListener.onFinished(sResponse);
                        }
                    }
                };

        // Setup finishes asynchronously, so returning true only means setup began; the listener
        // carries the real outcome.
        mHelper.startSetup(onIabSetupFinishedListener);

        return true;
    }

    // Dispose
    public void dispose() {
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
    }

    /**
     * Pushes accumulate, so call this before pushProducts when a fresh set of ids is wanted.
     */
    public void cleanProducts() {
        productIds.clear();
    }

    /**
     * Splits on "/" and appends each piece without removing duplicates: "gems_small/gems_big" adds
     * two ids, and pushing "gems_small" again can make getProducts report it twice. split drops
     * trailing empty pieces, so "a/b/" adds only a and b.
     */
    public void pushProducts(String sProudctIds) {
        if (null == sProudctIds) {
            return;
        }

        String[] strArray = sProudctIds.split("/");
        for (String s : strArray) {
            productIds.add(s);
        }
    }

    // Get product items
    public void getProducts(String sProudctIds, final BillingKitListener storeKitListener) {
        // Query for product items
        final IabHelper.QueryInventoryFinishedListener
                mGotProductsFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
            // Callback for the detail query; on success it turns each pushed id that has details
            // into one product entry.
            @Override
            public void onQueryInventoryFinished (IabResult result, Inventory inventory) {
                if (result.isFailure()) {
                    Log.e(kLogTag, "onQueryInventoryFinished : " + result.toString());

                    String sResponse = null;

                    try {
                        JSONObject jRoot = new JSONObject();
                        jRoot.put("result", -1);
                        jRoot.put("errorMsg", result.toString());
                        sResponse = jRoot.toString();
                    } catch (JSONException e) {
                    }

                    storeKitListener.onFinished(sResponse);
                } else {
                    Log.d(kLogTag, "onQueryInventoryFinished : Success.");

                    String sResponse = null;

                    try {
                        JSONObject jRoot = new JSONObject();
                        jRoot.put("result", 1);

                        JSONArray jProducts = new JSONArray();

                        // Walks productIds rather than the inventory, so entries follow push
                        // order; ids the inventory has no details for produce no entry.
                        for (String productId : productIds) {
                            Log.d("kkkk after push", "kkkk after push : " + productId);

                            SkuDetails skuDetails = inventory.getSkuDetails(productId);
                            if (skuDetails == null) {
                                continue;
                            }

                            JSONObject jItem = new JSONObject();
                            jItem.put("productId", skuDetails.getSku());
                            jItem.put("title", skuDetails.getTitle());
                            jItem.put("type", skuDetails.getType());
                            jItem.put("price", skuDetails.getPrice());
                            jItem.put("priceAmountMicros", skuDetails.getPriceAmountMicros());
                            jItem.put("priceCurrencyCode", skuDetails.getPriceCurrencyCode());

                            jProducts.put(jItem);

                            Log.d(kLogTag, skuDetails.toString());
                        }

                        // Holds an empty array, still with result 1, when no pushed id had
                        // details.
                        jRoot.put("products", jProducts); // JSONArray
                        sResponse = jRoot.toString();
                    } catch (JSONException e) {
                    }

                    storeKitListener.onFinished(sResponse);
                }
            }
        };

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Passes true with the pushed ids because this callback reads SKU details for
                // them; the purchase queries below pass false and read only purchases.
                mHelper.queryInventoryAsync(true, productIds, mGotProductsFinishedListener);
            }
        };

        // runOnUiThread runs the query at once when already on the UI thread and queues it
        // otherwise; mHelper is read only when the runnable runs, so it must exist then.
        mMainActivity.runOnUiThread(runnable);
    }

    // Get product item
    public void getPurchase(final String sProductId,
                            final BillingKitListener storeKitListener) {
        // Query for product items
        final IabHelper.QueryInventoryFinishedListener
                mGotProductsFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished (IabResult result, Inventory inventory) {
                if (result.isFailure()) {
                    Log.e(kLogTag, "onQueryInventoryFinished : " + result.toString());

                    String sResponse = null;

                    try {
                        JSONObject jRoot = new JSONObject();
                        jRoot.put("result", -1);
                        jRoot.put("productId", sProductId);
                        jRoot.put("errorMsg", result.toString());
                        sResponse = jRoot.toString();
                    } catch (JSONException e) {
                    }

                    storeKitListener.onFinished(sResponse);
                } else {
                    Log.d(kLogTag, "onQueryInventoryFinished : Success.");

                    // Null when the id is not among the purchases in this inventory.
                    Purchase purchase = inventory.getPurchase(sProductId);

                    String sResponse = null;

                    try {
                        JSONObject jRoot = new JSONObject();
                        jRoot.put("result", 1);
                        // productId is echoed in every reply of this method, so the caller can
                        // match replies to requests.
                        jRoot.put("productId", sProductId);

                        if (purchase != null) {
                            JSONObject jProduct = new JSONObject();
                            jProduct.put("purchaseData", purchase.getOriginalJson());
                            jProduct.put("signature", purchase.getSignature());

                            jRoot.put("purchase", jProduct);
                        } else {
                            // With no purchase the field is an empty string rather than an object,
                            // so readers must check its type.
                            jRoot.put("purchase", "");
                        }

                        sResponse = jRoot.toString();
                    } catch (JSONException e) {
                    }

                    storeKitListener.onFinished(sResponse);
                }
            }
        };

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mHelper.queryInventoryAsync(false, mGotProductsFinishedListener);
            }
        };

        mMainActivity.runOnUiThread(runnable);
    }

    // Get all purchases
    public void getAllPurchases(final BillingKitListener storeKitListener) {
        // Query for product items
        final IabHelper.QueryInventoryFinishedListener
                mGotProductsFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished (IabResult result, Inventory inventory) {
                if (result.isFailure()) {
                    Log.e(kLogTag, "onQueryInventoryFinished : " + result.toString());

                    String sResponse = null;

                    try {
                        JSONObject jRoot = new JSONObject();
                        jRoot.put("result", -1);
                        jRoot.put("errorMsg", result.toString());
                        sResponse = jRoot.toString();
                    } catch (JSONException e) {
                    }

                    storeKitListener.onFinished(sResponse);
                } else {
                    Log.d(kLogTag, "onQueryInventoryFinished : Success.");

                    String sResponse = null;

                    try {
                        JSONObject jRoot = new JSONObject();
                        jRoot.put("result", 1);

                        JSONArray jProducts = new JSONArray();

                        // One entry per purchase in the inventory; an inventory with none yields
                        // an empty "purchases" array with result 1.
                        for (Purchase purchase : inventory.getAllPurchases()) {
                            JSONObject jProduct = new JSONObject();
                            jProduct.put("purchaseData", purchase.getOriginalJson());
                            jProduct.put("signature", purchase.getSignature());

                            jProducts.put(jProduct);
                        }

                        jRoot.put("purchases", jProducts); // JSONArray
                        sResponse = jRoot.toString();
                    } catch (JSONException e) {
                    }

                    storeKitListener.onFinished(sResponse);
                }
            }
        };

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mHelper.queryInventoryAsync(false, mGotProductsFinishedListener);
            }
        };

        mMainActivity.runOnUiThread(runnable);
    }

    // Purchase
    public void purchase (final String sProductId, final String sDeveloperPayload,
                          final BillingKitListener storeKitListener) {
        final IabHelper.OnIabPurchaseFinishedListener
                mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                Log.d("kLogTag", "onIabPurchaseFinished : 2");
                if (result.isFailure()) {
                    Log.e(kLogTag, "onIabPurchaseFinished : " + result.toString());

                    String sResponse = null;

                    try {
                        int nResult = -1;
                        // A user cancel maps to -2 and every other failure to -1, so callers can
                        // tell the two apart.
                        if (result.getResponse() == IabHelper.IABHELPER_USER_CANCELLED) {
                            nResult = -2;
                        }

                        JSONObject jRoot = new JSONObject();
                        jRoot.put("result", nResult); // -1 : Fail, etc -> -2 : cancel
                        jRoot.put("productId", sProductId);
                        jRoot.put("errorMsg", result.toString());

                        // When a purchase object comes with the failure, its data and signature
                        // are added to the reply.
                        if (purchase != null) {
                            jRoot.put("purchaseData", purchase.getOriginalJson());
                            jRoot.put("signature", purchase.getSignature());
                        }

                        sResponse = jRoot.toString();

                    } catch (JSONException e) {
                    }

                    storeKitListener.onFinished(sResponse);

                } else {
                    Log.d(kLogTag, "onIabPurchaseFinished : Success");
                    String sResponse = null;

                    try {
                        JSONObject jRoot = new JSONObject();
                        jRoot.put("result", 1);

                        jRoot.put("productId", sProductId);
                        // The success branch reads purchase with no null check, so it relies on
                        // the helper passing one whenever the result succeeds.
                        jRoot.put("purchaseData", purchase.getOriginalJson());
                        jRoot.put("signature", purchase.getSignature());

                        sResponse = jRoot.toString();

                    } catch (JSONException e) {
                    }

                    storeKitListener.onFinished(sResponse);
                }
            }
        };

        // Start the purchase flow
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Starts the flow from the stored activity; handleActivityResult is what hands the
                // activity's result for this flow to the helper.
                mHelper.launchPurchaseFlow(mMainActivity, sProductId, kRequestCode_Purchase,
                        mPurchaseFinishedListener, sDeveloperPayload);
            }
        };

        mMainActivity.runOnUiThread(runnable);
    }

    // Consume item
    public void consume (final String sProductId, final BillingKitListener storeKitListener) {
        final IabHelper.QueryInventoryFinishedListener
                mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener () {
            // Runs in three stages, each able to end with one reply: an owned-purchase query, a
            // check that the id is owned, then consumeAsync, whose own callback sends the final
            // reply.
            public void onQueryInventoryFinished (IabResult result, Inventory inventory) {
                // Is it a failure?
                if (result.isFailure()) {
                    Log.e(kLogTag, "onQueryInventoryFinished : " + result.toString());

                    String sResponse = null;

                    try {
                        JSONObject jRoot = new JSONObject();
                        jRoot.put("result", -1); // Fail, etc
                        jRoot.put("productId", sProductId);
                        jRoot.put("errorMsg", result.toString());
                        sResponse = jRoot.toString();
                    } catch (JSONException e) {
                    }

                    storeKitListener.onFinished(sResponse);

                    // Returning here keeps the ownership check and the consume from running after
                    // a failed query.
                    return;
                }

                Log.d(kLogTag, "onQueryInventoryFinished : Success.");

                if (inventory.getPurchase(sProductId) == null) {
                    String sResponse = null;

                    try {
                        JSONObject jRoot = new JSONObject();
                        jRoot.put("result", -2); // NO PURCHASE MADE YET!
                        jRoot.put("productId", sProductId);
                        sResponse = jRoot.toString();
                    } catch (JSONException e) {
                    }

                    storeKitListener.onFinished(sResponse);

                    return;
                }

                final IabHelper.OnConsumeFinishedListener
                        onConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
                    public void onConsumeFinished (Purchase purchase, IabResult result) {
                        if (result.isFailure()) {
                            Log.e(kLogTag, "onConsumeFinished : " + result.toString());

                            String sResponse = null;

                            try {
                                JSONObject jRoot = new JSONObject();
                                jRoot.put("result", -3); // consume failed
                                jRoot.put("productId", sProductId);
                                jRoot.put("errorMsg", result.toString());
                                sResponse = jRoot.toString();
                            } catch (JSONException e) {
                            }

                            storeKitListener.onFinished(sResponse);

                            return;
                        }

                        Log.d(kLogTag, "onConsumeFinished : Success.");

                        String sResponse = null;

                        try {
                            JSONObject jRoot = new JSONObject();
                            jRoot.put("result", 1);
                            jRoot.put("productId", sProductId);
                            sResponse = jRoot.toString();
                        } catch (JSONException e) {
                        }

                        storeKitListener.onFinished(sResponse);
                    }
                };

                // Looks the purchase up again in the same inventory; the check above makes it
                // non-null here.
                mHelper.consumeAsync(inventory.getPurchase(sProductId), onConsumeFinishedListener);
            }
        };

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mHelper.queryInventoryAsync(false, mGotInventoryListener);
            }
        };

        mMainActivity.runOnUiThread(runnable);
    }

    /**
     * call below method on onActivityResult() of Activity
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Gives false when no helper exists, otherwise whatever the helper returns for this
        // result.
        return (mHelper == null ? false : mHelper.handleActivityResult(requestCode, resultCode, data));
    }

    /**
     * Releases the helper as dispose does and leaves mStatus as it was.
     */
    public void onDestroy() {
        if (mHelper != null)
            mHelper.dispose();
        mHelper = null;
    }
}
