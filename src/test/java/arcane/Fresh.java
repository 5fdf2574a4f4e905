package arcane;

import arcane.host.ArcaneRun;
import arcane.host.NativeGame;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustFactory;
import com.fenvilia.billing.util.IabHelper;
import com.selterix.sdk.arcane.mobblokit.RequestManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Test helper: Robolectric keeps the app's static state from one test to the next, so each test
 * starts from a process as new: singletons dropped, stand-ins emptied, then Arcane built again.
 */
final class Fresh {
	private static final String[] kSingletons = {
			"com.selterix.sdk.arcane.mobblokit.Selterix", "com.selterix.sdk.arcane.mobblokit.facebook.FacebookSelterix",
			"com.selterix.sdk.arcane.mobblokit.google.GoogleSelterix", "com.fenvilia.billing.util.BillingKit",
			"com.fenvilia.manager.FenviliaManager", "com.fenvilia.manager.FenviliaManagerBilling",
			"com.fenvilia.manager.FenviliaManagerGcm", "com.fenvilia.manager.FenviliaManagerWebView",
			"norbelor.sdk.SDKProcessManager", "norbelor.sdk.UserInfo", "norbelor.fenvilia.manager.SelterixManager",
			"norbelor.fenvilia.manager.PingSpeedManager", "norbelor.fenvilia.tapjoy.TapJoyManager",
			"norbelor.fenvilia.tapjoy.TapJoyPlacement", "norbelor.fenvilia.tapjoy.TapJoyConnect",
			"norbelor.fenvilia.tapjoy.TapJoyTracking", "norbelor.fenvilia.sdk.PushAlarmManager" };

	static ArcaneRun start() throws Exception {
		RequestManager.getInstance().release();
		set("com.selterix.sdk.arcane.mobblokit.RequestManager", "s_instance", null);
		for (String name : kSingletons) {
			Class<?> type = Class.forName(name);
			for (Field field : type.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) && field.getType() == type)
					set(name, field.getName(), null);
			}
		}
		set("norbelor.sdk.SDKProcessManager", "m_Certification", "");
		set("norbelor.sdk.SDKProcessManager", "m_HelpshiftInfo", "");
		set("norbelor.sdk.SDKProcessManager", "m_continentId", 0);
		set("com.fenvilia.manager.FenviliaManagerBilling", "m_iSymbol", 0);
		set("norbelor.fenvilia.manager.NetworkManager", "WIFI_RSSI_STATE", 0);
		set("norbelor.fenvilia.manager.NetworkManager", "SIGNAL_RSSI_STATE", 0);
		((java.util.Vector<?>) get("com.fenvilia.manager.FenviliaManagerBilling", "cousmeVector")).clear();
		((Map<?, ?>) get("com.fenvilia.billing.util.IabHelper", "sCatalogue")).clear();
		((Map<?, ?>) get("com.fenvilia.billing.util.IabHelper", "sOwned")).clear();
		IabHelper.setPaying(false);
		if (get("com.adjust.sdk.Adjust", "defaultInstance") != null)
			Adjust.getDefaultInstance().teardown();
		set("com.adjust.sdk.Adjust", "defaultInstance", null);
		AdjustFactory.teardown(RuntimeEnvironment.getApplication());
		NativeGame.reset();
		return new ArcaneRun();
	}

	private static Field field(String type, String name) throws Exception {
		Field field = Class.forName(type).getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	private static Object get(String type, String name) throws Exception {
		return field(type, name).get(null);
	}

	private static void set(String type, String name, Object value) throws Exception {
		field(type, name).set(null, value);
	}
}
