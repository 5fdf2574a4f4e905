/*
 * Holds the purchase result codes, the key string that FenviliaManager passes to billing setup,
 * and a log tag, all grouped in the nested BILLING class.
 */
package com.fenvilia.constants;

public class ConstantsBilling {

	static public final class BILLING {

		static public final int PURCHACE_FAILD = -1;
		static public final int PURCHACE_SUCCES = 1;
		static public final int PURCHACE_CANCLE = -2;

		static public final String PUBLICKKEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		static public final String KEY1 = "aaaaaaaaaaaaa";

		static public final String TAG = "Fenvilia Billing";
	}
	

}
