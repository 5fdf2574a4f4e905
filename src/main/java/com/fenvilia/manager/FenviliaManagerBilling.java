/*
 * Wraps the BillingKit singleton for native code. It fetches product prices and reports them
 * through native callbacks, queues consume requests so that only one runs at a time, and passes on
 * purchase, purchase-lookup and activity-result calls. init must run first, because m_billingKit
 * stays null until then. Most methods log and return when it is null, but PushProducts and
 * CleanProducts call it directly. GetProducts parses the JSON response, strips a currency marker
 * from each price, records which marker it was in m_iSymbol, calls OnPurchasePrice for each
 * product and then calls OnSetRePrice once.
 */
package com.fenvilia.manager;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.fenvilia.billing.util.BillingKit;

import java.util.Vector;

public class FenviliaManagerBilling  {

	public interface FenviliaManagerBillingListener {
		void onFinished(String sResponse);
	}
	
	private static  BillingKit m_billingKit;
	private static FenviliaManagerBilling 	mInstance = null;

	/**
	 * Code of the last marker stripped, 0 until any price has matched. A price with no marker
	 * leaves the code from an earlier product in place, and getSymbol returns whatever value was
	 * stored last.
	 */
	private static int m_iSymbol = 0;
	/**
	 * Product IDs waiting while a consume is in flight, served first in, first out.
	 */
	private static Vector<String> cousmeVector = new Vector<String>();
	private String mProductId = "";
	private String mServerId = "";
	/**
	 * True from the start of a consume call until its callback runs; while it is true, new
	 * requests are queued.
	 */
	private boolean mIsCosumeBegin = false;
	/**
	 * Both callbacks are implemented in native code, so their names and signatures must match the
	 * native side.
	 */
	public native void OnPurchasePrice(String sPrice, String product, int symbol);
	public native void OnSetRePrice();
	
	public static FenviliaManagerBilling GetInstance()
	{
		if (mInstance == null)
		{
			mInstance = new FenviliaManagerBilling();
		}
		return mInstance;
	}
	
	public void init(Activity activity, String publickKey)
	{
		Log.i("ArcaneStoreKitSample", "Init");
		
		m_billingKit = BillingKit.GetInstance();
		m_billingKit.init(activity, publickKey, new BillingKit.BillingKitListener() {
			@Override
			public void onFinished(String sResponse) {
				Log.i("ArcaneStoreKitSample", sResponse);
			}
		});
	}
	
	public void GetProducts() {
		
		Log.i("ArcaneStoreKitSample", "GetProducts");
		if (m_billingKit == null)
		{
			Log.i("ArcaneStoreKitSample", "Init을 실행해야합니다.");
		}
		else
		{
			m_billingKit.getProducts("", new BillingKit.BillingKitListener() {
				@Override
				public void onFinished(String sResponse) {
					Log.i("kkkk ArcaneStoreKitSample", sResponse);
					
					Gson gJson = new Gson();
					// The response must be a JSON object. If it has no "products" key, the loop is
					// skipped and only OnSetRePrice runs.
					JsonObject jResult = gJson.fromJson( sResponse, JsonObject.class);
					
					JsonElement elResult = jResult.get("products");
					if (elResult != null) {
						
						JsonArray arrResult = elResult.getAsJsonArray();
						for (JsonElement elDetail : arrResult) {
							if (elDetail != null){
								JsonObject item = elDetail.getAsJsonObject();
								
								JsonElement elPrice = item.get("price");
								JsonElement elProductId = item.get("productId");
								
								// Strip the currency symbol and remember which one it was
								String strPrice = elPrice.getAsString();
								String strTmp;
								// The markers are tried in order, and each later match overwrites
								// the code: ₩=1, $=2, R=3, kr=4, Fr=5, CHF=6, ￡=7, €=8, TL=9. Each
								// inner test uses the original price as a regex; when that regex
								// does not match the stripped text, the marker is taken as
								// removed. Example: "₩1,200" becomes "1,200", the regex "₩1,200"
								// does not match it, so the code is 1.
								if (strPrice.matches(".*₩.*"))
								{
									strTmp = strPrice.replace("₩", "");
									if(strTmp.matches(strPrice) == false) {
										m_iSymbol = 1;
										strPrice = strTmp;
									}
								}
								// In a regex, $ is the end anchor, so this test passes for any
								// single-line price. The replace and the comparison below decide
								// whether a literal $ was present.
								if (strPrice.matches(".*$.*"))  
								{
									strTmp = strPrice.replace("$", "");
									if(strTmp.matches(strPrice) == false) {
										m_iSymbol = 2;
										strPrice = strTmp;
									}
								}
								// A bare R is stripped wherever it appears. Example: "R$ 4,99"
								// first loses $ (code 2), then R, ending as " 4,99" with code 3.
								if (strPrice.matches(".*R.*"))  
								{
									strTmp = strPrice.replace("R", "");
									if(strTmp.matches(strPrice) == false) {
										m_iSymbol = 3;
										strPrice = strTmp;
									}
								}
								if (strPrice.matches(".*kr.*"))  
								{
									strTmp = strPrice.replace("kr", "");
									if(strTmp.matches(strPrice) == false) {
										m_iSymbol = 4;
										strPrice = strTmp;
									}

								}
								if (strPrice.matches(".*Fr.*"))  
								{
									strTmp = strPrice.replace("Fr", "");
									if(strTmp.matches(strPrice) == false) {
										m_iSymbol = 5;
										strPrice = strTmp;
									}

							    }
								if (strPrice.matches(".*CHF.*"))  
								{
									strTmp = strPrice.replace("CHF", "");
									if(strTmp.matches(strPrice) == false) {
										m_iSymbol = 6;
										strPrice = strTmp;
									}
								}
								if (strPrice.matches(".*￡.*"))  
								{
									strTmp = strPrice.replace("￡", "");
									if(strTmp.matches(strPrice) == false) {
										m_iSymbol = 7;
										strPrice = strTmp;
									}
								}
								if (strPrice.matches(".*€.*"))  
								{
									strTmp = strPrice.replace("€", "");
									if(strTmp.matches(strPrice) == false) {
										m_iSymbol = 8;
										strPrice = strTmp;
									}
								}
								if (strPrice.matches(".*TL.*"))  
								{
									strTmp = strPrice.replace("TL", "");
									if(strTmp.matches(strPrice) == false) {
										m_iSymbol = 9;
										strPrice = strTmp;
									}
								}
								
								String strProductId = elProductId.getAsString();
								Log.d("kkkkkk strPrice", "kkkkkk strPrice : " + strPrice);
								Log.d("kkkkkk strProductId", "kkkkkk strProductId : " + strProductId);
								// Spaces left around a removed marker are trimmed only here, after
								// logging.
								strPrice = strPrice.trim();

								OnPurchasePrice(strPrice, strProductId, m_iSymbol);
							}
						}
					}
					// Runs once after all products, including when the response had no "products"
					// key.
					OnSetRePrice();
				}
			});
		}
	}
    
    public void PushProducts( String str_SKU ) {
    	
    	m_billingKit.pushProducts( str_SKU );
    }

    public void CleanProducts() {
    	
    	m_billingKit.cleanProducts();
    }
    public void Consume(String productId) {
    	
    	Log.d("true", "Consume : " + productId);
    	// If m_billingKit is null, the product ID is logged and dropped instead of queued.
    	if(mIsCosumeBegin == false) {
    		if (m_billingKit == null)
    		{
    			Log.i("ArcaneStoreKitSample", "Init을 실행해야합니다.");
    		}
    		else
    		{
    			mIsCosumeBegin = true;
    			Log.d("true", "Consume addElement begin: ");
    			m_billingKit.consume(productId, new BillingKit.BillingKitListener() {
    	    		@Override
    	    		public void onFinished(String sResponse) {
    	    			Log.d("Consume", "Consume :" + sResponse);
    	    			Log.i("ArcaneStoreKitSample", sResponse);
    	    			mIsCosumeBegin = false;
    	    			
    	    			Log.d("true", "Consume onFinished : ");
    	    			
    	    			// Process the next queued consume request
    	    			if( cousmeVector.size() > 0) {
    	    				Log.d("true", "Consume onFinished 2: ");
    	    				// The flag was cleared above, so this call starts the next consume at
    	    				// once; only after that is the head removed. Example: A is running and
    	    				// B and C are queued; when A finishes, B starts and the queue becomes
    	    				// [C].
    	    				Consume(cousmeVector.firstElement());
    	    				cousmeVector.remove(0);
    	    				Log.d("true", "Consume onFinished 3: ");
    	    			}
    	    		}
    	    	});
    		}
    	}else {
    		Log.d("true", "Consume addElement : ");
    		cousmeVector.addElement(productId);
    	}
    }
    
    public void GetPurchase(String id) {
    	
		Log.i("ArcaneStoreKitSample", "GetPurchase");
		if (m_billingKit == null)
		{
			Log.i("ArcaneStoreKitSample", "Init을 실행해야합니다.");
		}
		else
		{
			m_billingKit.getPurchase(id, new BillingKit.BillingKitListener() {
				@Override
				public void onFinished(String sResponse) {
					Log.i("ArcaneStoreKitSample", sResponse);
				}
			});
		}
	}
    
    public void GetAllPurchase(BillingKit.BillingKitListener billingListener)
	{
    	Log.d("true", "GetAllPurchase : true1");
		
		if (m_billingKit == null)
		{
			Log.i("ArcaneStoreKitSample", "Init을 실행해야합니다.");
		}
		else
		{
			m_billingKit.getAllPurchases( billingListener );
		}
	}

	public void Purchase(String productId, String serverId, String orderId, BillingKit.BillingKitListener billingListener) 
	{
		// mServerId is only stored and logged; orderId goes straight to BillingKit, and the result
		// reaches billingListener.
		mProductId = productId;
		mServerId = serverId;
		Log.i("Purchase p", "Purchase p" + productId);
		Log.i("Purchase s", "Purchase s" + serverId);
		Log.i("ArcaneStoreKitSample", "Purchase");
		if (m_billingKit == null)
		{
			Log.i("ArcaneStoreKitSample", "Init을 실행해야합니다.");
		}
		else
		{
			m_billingKit.purchase(mProductId, orderId, billingListener);
		}
	}
	
	 //IAP : onActivityResult 
	 public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		 Log.d("onActivityResult", "onIabPurchaseFinished : " + "onActivityResult" );
		 // This uses the BillingKit singleton directly rather than the m_billingKit field, and the
		 // boolean it returns leads to no action.
		 if (BillingKit.GetInstance().handleActivityResult(requestCode, resultCode, data)) {
          }
	 }
	
	public void onDestroy() 
	{
		
	}
	
	public void onResume()      
	{
		
	}
	
	public void onPause() 
	{
		
	}
	
	public void onStart() 
	{
			
	}
	
	public void onStop() 
	{
		
	}
	
	public void onRestart() 
	{	
	
	}
	
	public int getSymbol()
	{
		return m_iSymbol;
	}
}
