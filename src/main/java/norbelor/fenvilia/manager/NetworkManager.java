/*
 * Tracks Wi-Fi and phone signal levels and passes them to native code. It also offers helpers to
 * check connectivity, hold a Wi-Fi lock and join an access point. After initHandler stores a
 * Context, each message to networkRSSIHandler schedules the next one 2 seconds later. While Wi-Fi
 * is connected, the handler maps the RSSI to a 0–4 level with getWifiState and calls
 * ArcaneJniManager.setWifiState only when that level changes. Otherwise it sends the phone level
 * that PhoneSignalListener keeps in SIGNAL_RSSI_STATE. connectToAP uses getScanResultSecurity to
 * choose a configuration from the latest scan results.
 */
package norbelor.fenvilia.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import java.util.List;

public class NetworkManager {

	/**
	 * Single lock shared by acquireWifiLock and realeseWifiLock; null means no lock is held.
	 */
	static WifiManager.WifiLock wifiLock = null;
	static WifiInfo wifiInfo = null;
	/**
	 * Last Wi-Fi level sent, 0 to 4, compared with each new reading so that setWifiState runs only
	 * on a change.
	 */
	static int WIFI_RSSI_STATE = 0;
	/**
	 * Phone level from 0 to 4, written by PhoneSignalListener and sent by the handler while Wi-Fi
	 * is down.
	 */
	static int SIGNAL_RSSI_STATE = 0;
	/**
	 * Context for networkRSSIHandler, which must be set by initHandler first; otherwise the
	 * handler's service lookup throws, and the exception is caught and printed.
	 */
	private static Context arcaneRef = null;

	static public void initHandler(Context con) {
		arcaneRef = con;
		WifiManager wman = (WifiManager) con.getSystemService(Context.WIFI_SERVICE);
		wifiInfo = wman.getConnectionInfo();
	}

	
	/**
	 * Built without a Looper argument, so the handler runs on the Looper of the thread that first
	 * loads this class. Every message ends by posting another after 2000 ms, so a single message
	 * keeps polling going even when a step throws.
	 */
	static Handler networkRSSIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				ConnectivityManager connManager = (ConnectivityManager) arcaneRef
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (connManager != null) {

					NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					if (wifi != null) {
						if (wifi.isConnected()) {
							WifiManager wman = (WifiManager) arcaneRef.getSystemService(Context.WIFI_SERVICE);
							if (wman != null) {
								WifiInfo info = wman.getConnectionInfo();
								if (info != null) {
									int rssi = info.getRssi();
									int state = getWifiState(rssi);
									if (WIFI_RSSI_STATE != state) {
										ArcaneJniManager.setWifiState(state);
									}
									WIFI_RSSI_STATE = state;

								}

							}
						} else {

							// Sent on every tick while Wi-Fi is disconnected, not only when the
							// value changes.
							ArcaneJniManager.setWifiState(NetworkManager.SIGNAL_RSSI_STATE);

						}

					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			networkRSSIHandler.sendEmptyMessageDelayed(0, 2000);
		}

	};

	/**
	 * Maps RSSI in dBm to a level: -55 and above gives 4, -56 to -70 gives 3, -71 to -80 gives 2,
	 * -81 to -90 gives 1, and anything lower gives 0. For example, -72 fails the first two tests
	 * and gives 2.
	 */
	public static int getWifiState(int rssi) {
		int state = 0;
		if (rssi >= -55) {
			state = 4;
		} else if (rssi < -55 && rssi >= -70) {
			state = 3;
		} else if (rssi < -70 && rssi >= -80) {
			state = 2;
		} else if (rssi < -80 && rssi >= -90) {
			state = 1;
		} else {
			state = 0;
		}

		return state;

	}

	public static boolean isConnectNetwork(Context con) {
		if (Build.VERSION.SDK_INT >= 19) {
			return true;
		}

		NetworkInfo state_network = null;
		NetworkInfo state_wifi = null;
		try {

			ConnectivityManager connManager = (ConnectivityManager) con
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			state_network = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			state_wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		} catch (java.lang.NullPointerException e) {
		}

		boolean bConnect = false;
		if (state_wifi != null) {
			bConnect = state_wifi.isConnected();
			if (bConnect)
				return bConnect;
		}
		if (state_network != null) {
			bConnect = state_network.isConnected();
			if (bConnect)
				return bConnect;
		}

		return true;

	}

	public static boolean isConnectWifi(Context con) {
		boolean bConnect = false;
		try {

			ConnectivityManager connManager = (ConnectivityManager) con
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connManager != null) {
				NetworkInfo state_wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (null != state_wifi)
					bConnect = state_wifi.isConnected();
			}

		} catch (java.lang.NullPointerException e) {
		}

		return bConnect;
	}

	/**
	 * Creates and acquires the lock only when none is held, so repeated calls leave one
	 * acquisition. realeseWifiLock releases it once and clears the field, so a later call makes a
	 * new lock.
	 */
	public static void acquireWifiLock(Context context) {
		if (wifiLock == null) {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			wifiLock = wifiManager.createWifiLock("wifilock");
			wifiLock.setReferenceCounted(true);

			wifiLock.acquire();
		}
	}

	public static void realeseWifiLock(Context context) {
		if (wifiLock != null) {
			wifiLock.release();
			wifiLock = null;
		}
	}

	/**
	 * Wifi 와이파이 사용중 여부 체크
	 */
	public static boolean isWifiConnect(Context context) {
		boolean bResult = false;
		try {
			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// A null NetworkInfo throws NullPointerException here; it is caught and the result
			// stays false.
			bResult = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();	
		} catch (java.lang.NullPointerException e) {
		}
		return bResult;
	}
	
	public void toggleWiFi(Context context, boolean status)
	{
	WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	if (status == true && !wifiManager.isWifiEnabled()) {
	wifiManager.setWifiEnabled(true);
	} else if (status == false && wifiManager.isWifiEnabled()) {
	wifiManager.setWifiEnabled(false);
	}
	}
	
	
	public String getScanResultSecurity(ScanResult scanResult) {
		String cap = scanResult.capabilities;
		final String[] securityModes = { "WEP", "PSK", "EAP" };
		// Searches from the end, so EAP wins over PSK and PSK wins over WEP. For example,
		// "[WPA2-PSK-CCMP][ESS]" gives "PSK", and a string containing none of the three gives
		// "OPEN".
		for (int i = securityModes.length - 1; i >= 0; i--) {
			if (cap.contains(securityModes[i])) {
				return securityModes[i];
			}
		}
		return "OPEN";
	}

	/**
	 * Uses only the scan results WifiManager already holds and starts no scan; if no result
	 * matches, nothing is added.
	 */
	public void connectToAP(Context context,String ssid, String passkey) {
	WifiConfiguration wifiConfiguration = new WifiConfiguration();
	WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	List<ScanResult> scanResultList = wifiManager.getScanResults();
	// The first scan result whose SSID equals the requested one is configured.
	for (ScanResult result : scanResultList) {
	if (result.SSID.equals(ssid)) {
	String securityMode = getScanResultSecurity(result);
	if (securityMode.equalsIgnoreCase("OPEN")) {
	// WifiConfiguration expects a text SSID wrapped in double quotes, and keys get the same
	// quoting.
	wifiConfiguration.SSID = "\"" + ssid + "\"";
	wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
	int res = wifiManager.addNetwork(wifiConfiguration);
	wifiManager.enableNetwork(res, true);
	wifiManager.setWifiEnabled(true);
	} else if (securityMode.equalsIgnoreCase("WEP")) {
	wifiConfiguration.SSID = "\"" + ssid + "\"";
	wifiConfiguration.wepKeys[0] = "\"" + passkey + "\"";
	wifiConfiguration.wepTxKeyIndex = 0;
	wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
	wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
	int res = wifiManager.addNetwork(wifiConfiguration);
	wifiManager.enableNetwork(res, true);
	wifiManager.setWifiEnabled(true);
	} else {
	// Any mode other than OPEN or WEP gets a WPA/WPA2 pre-shared-key setup that allows both TKIP
	// and CCMP.
	wifiConfiguration.SSID = "\"" + ssid + "\"";
	wifiConfiguration.preSharedKey = "\"" + passkey + "\"";
	wifiConfiguration.hiddenSSID = true;
	wifiConfiguration.status = WifiConfiguration.Status.ENABLED;
	wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
	wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
	wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
	wifiConfiguration.allowedPairwiseCiphers
	.set(WifiConfiguration.PairwiseCipher.TKIP);
	wifiConfiguration.allowedPairwiseCiphers
	.set(WifiConfiguration.PairwiseCipher.CCMP);
	wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
	wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
	int res = wifiManager.addNetwork(wifiConfiguration);
	wifiManager.enableNetwork(res, true);
	wifiManager.saveConfiguration();
	wifiManager.setWifiEnabled(true);
	}
	break;
	 }
	}
	}	
}
