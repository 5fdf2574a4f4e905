/*
 * Listens for phone signal changes and stores a 0–4 level in NetworkManager.SIGNAL_RSSI_STATE,
 * which the Wi-Fi polling handler sends to native code while Wi-Fi is down.
 */
package norbelor.fenvilia.manager;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

public class PhoneSignalListener extends PhoneStateListener {

	public Context cxAct;
	/**
	 * Last raw reading: either the GSM 0–31 scale, with 99 meaning unknown, or CDMA dBm.
	 */
	public int nRssi;

	public PhoneSignalListener(Context cont) {
		cxAct = cont;
	}

	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		super.onSignalStrengthsChanged(signalStrength);
		int state = 0;
		TelephonyManager tm = (TelephonyManager) cxAct.getSystemService(Context.TELEPHONY_SERVICE);
		int netType = tm.getPhoneType();

		switch (netType) {
		case TelephonyManager.PHONE_TYPE_GSM:
			nRssi = signalStrength.getGsmSignalStrength();
			state = getSignalState(nRssi);
			break;
		case TelephonyManager.PHONE_TYPE_CDMA:
			nRssi = signalStrength.getCdmaDbm();
			// CDMA reports dBm, not the GSM 0-31 scale, so it takes the dBm levels.
			state = NetworkManager.getWifiState(nRssi);
			break;
					
		}			
		// Phone types other than GSM and CDMA leave state at 0, so the stored level becomes 0 for
		// them.
		NetworkManager.SIGNAL_RSSI_STATE =state;
	}

	/**
	 * Thresholds: 30 and above gives 4, 20–29 gives 3, 10–19 gives 2, 5–9 gives 1, otherwise 0.
	 * For example, 22 gives 3. 99, GSM's "unknown", gives 0.
	 */
	public int getSignalState(int nRssi) {

		int state = 0;
		if (nRssi >= 30 && nRssi != 99) {
			state = 4;
		} else if (nRssi < 30 && nRssi >= 20) {
			state = 3;
		} else if (nRssi < 20 && nRssi >= 10) {
			state = 2;
		} else if (nRssi < 10 && nRssi >= 5) {
			state = 1;
		} else {
			state = 0;
		}

		return state;

	}

}
