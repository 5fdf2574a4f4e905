/*
 * Tests the network helpers: connectivity and Wi-Fi state, the Wi-Fi lock and toggle, access point
 * setup, scan result security, and polled signal levels sent to native code. setWifi sets matching
 * state on the ConnectivityManager and WifiManager shadows. run.waitFor advances two seconds,
 * which is enough for one more poll.
 */
package arcane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import norbelor.fenvilia.manager.ArcaneJniManager;
import norbelor.fenvilia.manager.NetworkManager;
import norbelor.fenvilia.manager.PhoneSignalListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.List;

public class NetworkTest extends RunningArcane {
	/**
	 * Sets both the Wi-Fi NetworkInfo and the connection RSSI, so code reading either source sees
	 * the same state.
	 */
	private void setWifi(boolean connected, int rssi) {
		ConnectivityManager cm = (ConnectivityManager) run.arcane.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setRssi(rssi);
		shadowOf(wifi()).setConnectionInfo(info);
	}

	private WifiManager wifi() {
		return (WifiManager) run.arcane.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	@Test
	public void networkAndWifiStateAndControls() throws Exception {
		// With no setup, the network reports as connected.
		assertEquals(true, run.call("getNetworkState"));
		setWifi(false, -60);
		assertEquals(false, run.call("getWifiState"));
		assertFalse(NetworkManager.isConnectWifi(run.arcane));
		setWifi(true, -60);
		assertEquals(true, run.call("getWifiState"));
		assertTrue(NetworkManager.isConnectWifi(run.arcane));

		NetworkManager.acquireWifiLock(run.arcane);
		// The static lock is read through reflection to check that it is held and then released.
		WifiManager.WifiLock lock = (WifiManager.WifiLock) field("norbelor.fenvilia.manager.NetworkManager", "wifiLock").get(null);
		assertTrue(lock.isHeld());
		NetworkManager.realeseWifiLock(run.arcane);
		assertFalse(lock.isHeld());

		new NetworkManager().toggleWiFi(run.arcane, false);
		assertFalse(wifi().isWifiEnabled());
		new NetworkManager().toggleWiFi(run.arcane, true);
		assertTrue(wifi().isWifiEnabled());
	}

	@Test
	public void connectToAPConfiguresOpenWepAndWpaNetworks() throws Exception {
		shadowOf(wifi()).setScanResults(List.of(ShadowScanResult.newInstance("cafe", "00:00:00:00:00:01", "[ESS]", -50, 2412),
				ShadowScanResult.newInstance("old", "00:00:00:00:00:02", "[WEP][ESS]", -50, 2412),
				ShadowScanResult.newInstance("home", "00:00:00:00:00:03", "[WPA2-PSK-CCMP][ESS]", -50, 2412)));
		NetworkManager manager = new NetworkManager();
		// Each SSID is stored in quotes. The open network uses key management NONE, the WEP key
		// fills wepKeys[0] with WEP40, and the WPA password becomes a quoted pre-shared key.
		// Networks are stored in call order.
		manager.connectToAP(run.arcane, "cafe", "");
		manager.connectToAP(run.arcane, "old", "abcde");
		manager.connectToAP(run.arcane, "home", "secret12");
		List<WifiConfiguration> configured = wifi().getConfiguredNetworks();
		assertEquals(3, configured.size());
		assertEquals("\"cafe\"", configured.get(0).SSID);
		assertTrue(configured.get(0).allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
		assertEquals("\"abcde\"", configured.get(1).wepKeys[0]);
		assertTrue(configured.get(1).allowedGroupCiphers.get(WifiConfiguration.GroupCipher.WEP40));
		assertEquals("\"secret12\"", configured.get(2).preSharedKey);
		assertTrue(configured.get(2).allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
	}

	@Test
	public void scanResultSecurityPrefersEapThenPskThenWep() {
		// EAP wins over PSK, PSK wins over WEP, and a result with none of them is OPEN.
		String[][] cases = { { "[WPA2-EAP-CCMP][WPA2-PSK-CCMP]", "EAP" }, { "[WPA-PSK-TKIP][WEP]", "PSK" }, { "[WEP][ESS]", "WEP" },
				{ "[ESS]", "OPEN" } };
		for (String[] c : cases)
			assertEquals(c[0], c[1], new NetworkManager().getScanResultSecurity(
					ShadowScanResult.newInstance("ap", "00:00:00:00:00:09", c[0], -50, 2412)));
	}

	@Test
	public void signalPollPushesOnlyAChangedWifiLevel() throws Exception {
		setWifi(true, -60);
		// The level is sent right away (-60 gives 3); an unchanged poll two seconds later sends
		// nothing, and -85 gives 1.
		run.call("setWifiHandler");
		assertEquals(List.of("setWifiRSSIState(3)"), calls());
		run.waitFor(Duration.ofSeconds(2));
		assertEquals(1, calls().size());
		setWifi(true, -85);
		run.waitFor(Duration.ofSeconds(2));
		assertEquals(List.of("setWifiRSSIState(3)", "setWifiRSSIState(1)"), calls());

		setWifi(false, -85);
		run.waitFor(Duration.ofSeconds(2));
		// Once disconnected, both polls report 0.
		run.waitFor(Duration.ofSeconds(2));
		assertEquals(List.of("setWifiRSSIState(3)", "setWifiRSSIState(1)", "setWifiRSSIState(0)", "setWifiRSSIState(0)"), calls());

		// A CDMA phone reports dBm.
		TelephonyManager tm = (TelephonyManager) run.arcane.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
		// A CDMA phone at -60 dBm gives level 3, the fifth callback.
		shadowOf(tm).setSignalStrength(new SignalStrength(new CellSignalStrengthCdma(-60, -10, -120, -1, 0), new CellSignalStrengthGsm(),
				new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(), new CellSignalStrengthNr()));
		run.waitFor(Duration.ofSeconds(2));
		assertEquals("setWifiRSSIState(3)", calls().get(4));
	}

	@Test
	public void signalThresholds() {
		// Wi-Fi levels: -55 and above gives 4, -56 to -70 gives 3, -71 to -80 gives 2, -81 to -90
		// gives 1, and below that gives 0.
		int[][] wifi = { { -55, 4 }, { -56, 3 }, { -70, 3 }, { -71, 2 }, { -80, 2 }, { -81, 1 }, { -90, 1 }, { -91, 0 } };
		for (int[] c : wifi)
			assertEquals("rssi " + c[0], c[1], NetworkManager.getWifiState(c[0]));
		// Cell levels: 30 gives 4, 20 to 29 give 3, 10 to 19 give 2, 5 to 9 give 1, and 4 gives 0.
		// The value 99 also gives 0.
		int[][] cell = { { 30, 4 }, { 29, 3 }, { 20, 3 }, { 19, 2 }, { 10, 2 }, { 9, 1 }, { 5, 1 }, { 4, 0 }, { 99, 0 } };
		PhoneSignalListener listener = new PhoneSignalListener(run.arcane);
		for (int[] c : cell)
			assertEquals("asu " + c[0], c[1], listener.getSignalState(c[0]));
	}
}
