/*
 * Base class for the app's Robolectric tests. Before each test it clears NativeGame and
 * IabHelper's catalogue, owned map and paying flag, then restart(null) runs reset() and builds a
 * fresh ArcaneRun on a new account server. After each test it stops that run's server. Subclasses
 * read results through calls(), logs(tag) and the Adjust helpers, and reach private static fields
 * by name through field().
 */
package arcane;

import static org.junit.Assert.assertTrue;

import arcane.host.ArcaneRun;
import arcane.host.NativeGame;

import com.adjust.sdk.ActivityPackage;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustFactory;
import com.adjust.sdk.IActivityHandler;
import com.adjust.sdk.IPackageHandler;
import com.adjust.sdk.ResponseData;
import com.adjust.sdk.SessionParameters;
import com.fenvilia.billing.util.IabHelper;
import com.selterix.sdk.arcane.mobblokit.RequestManager;

import norbelor.sdk.JniHandler;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Test helper: each test starts the program as a new process would. Robolectric keeps the app's
 * static state from one test to the next, so singletons are dropped and the stand-ins emptied first.
 * What Adjust tracks is caught by the real SDK's own package handler hook.
 */
@RunWith(RobolectricTestRunner.class)
abstract class RunningArcane {
	/**
	 * Classes are named by string and loaded with Class.forName; reset() nulls each static field
	 * whose type is the class itself, so the next getter call builds a new instance.
	 */
	private static final String[] kSingletons = {
			"com.selterix.sdk.arcane.mobblokit.Selterix", "com.selterix.sdk.arcane.mobblokit.facebook.FacebookSelterix",
			"com.selterix.sdk.arcane.mobblokit.google.GoogleSelterix", "com.fenvilia.billing.util.BillingKit",
			"com.fenvilia.manager.FenviliaManager", "com.fenvilia.manager.FenviliaManagerBilling",
			"com.fenvilia.manager.FenviliaManagerGcm", "com.fenvilia.manager.FenviliaManagerWebView",
			"norbelor.sdk.SDKProcessManager", "norbelor.sdk.UserInfo", "norbelor.fenvilia.manager.SelterixManager",
			"norbelor.fenvilia.manager.PingSpeedManager", "norbelor.fenvilia.tapjoy.TapJoyManager",
			"norbelor.fenvilia.tapjoy.TapJoyPlacement", "norbelor.fenvilia.tapjoy.TapJoyConnect",
			"norbelor.fenvilia.tapjoy.TapJoyTracking", "norbelor.fenvilia.sdk.PushAlarmManager" };

	/**
	 * Adjust adds packages from its own worker thread while tests read them, hence the
	 * synchronized list; streams over it hold its lock, as iteration over a synchronized list
	 * requires.
	 */
	static final List<ActivityPackage> adjustPackages = Collections.synchronizedList(new ArrayList<ActivityPackage>());
	ArcaneRun run;

	@Before
	public void startArcane() throws Exception {
		NativeGame.reset();
		IabHelper.setPaying(false);
		((Map<?, ?>) field("com.fenvilia.billing.util.IabHelper", "sCatalogue").get(null)).clear();
		((Map<?, ?>) field("com.fenvilia.billing.util.IabHelper", "sOwned").get(null)).clear();
		run = restart(null);
	}

	@After
	public void stopServer() {
		run.server.stop();
	}

	/** Drops the process's state but keeps the device's (preferences, store); null starts a new server. */
	ArcaneRun restart(arcane.host.AccountServer server) throws Exception {
		// reset() has to come first: if it ran after building, it would drop the instances the new
		// Arcane has just set up.
		reset();
		return server == null ? new ArcaneRun() : new ArcaneRun(server);
	}

	void reset() throws Exception {
		RequestManager.getInstance().release();
		set("com.selterix.sdk.arcane.mobblokit.RequestManager", "s_instance", null);
		for (String name : kSingletons) {
			Class<?> type = Class.forName(name);
			for (Field field : type.getDeclaredFields()) {
				// Only fields that hold an instance of the class itself match, so constants and
				// fields of other types keep their values.
				if (Modifier.isStatic(field.getModifiers()) && field.getType() == type)
					set(name, field.getName(), null);
			}
		}
		set("norbelor.sdk.SDKProcessManager", "m_Certification", "");
		set("norbelor.sdk.SDKProcessManager", "m_HelpshiftInfo", "");
		set("norbelor.sdk.SDKProcessManager", "m_continentId", 0);
		set("com.fenvilia.manager.FenviliaManagerBilling", "m_billingKit", null);
		set("com.fenvilia.manager.FenviliaManagerBilling", "m_iSymbol", 0);
		set("norbelor.fenvilia.manager.NetworkManager", "WIFI_RSSI_STATE", 0);
		set("norbelor.fenvilia.manager.NetworkManager", "SIGNAL_RSSI_STATE", 0);
		((java.util.Vector<?>) field("com.fenvilia.manager.FenviliaManagerBilling", "cousmeVector").get(null)).clear();
		// Only an Adjust instance left by an earlier test is torn down; the field is then nulled
		// so that the next start creates a new one.
		if (field("com.adjust.sdk.Adjust", "defaultInstance").get(null) != null)
			Adjust.getDefaultInstance().teardown();
		set("com.adjust.sdk.Adjust", "defaultInstance", null);
		AdjustFactory.teardown(RuntimeEnvironment.getApplication());
		adjustPackages.clear();
		// Installed after the teardown and the clear, so every package Adjust builds from here on
		// lands in adjustPackages instead of being sent.
		AdjustFactory.setPackageHandler(new Recorder());
	}

	/** Makes a JniHandler sender call as JNI does, without letting the main looper run after it. */
	static void send(String name, String... args) throws Exception {
		Class<?>[] types = new Class<?>[args.length];
		Arrays.fill(types, String.class);
		// Every parameter is a String, one per argument: send("PushProduct", "gem.1") looks up
		// PushProduct(String) and invokes it with a null target, so only static senders work.
		Method sender = JniHandler.class.getDeclaredMethod(name, types);
		sender.setAccessible(true);
		sender.invoke(null, (Object[]) args);
	}

	List<String> calls() {
		return NativeGame.calls();
	}

	List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	/** The event tokens Adjust has tracked, waiting for its own worker thread. */
	List<String> adjustEvents(int atLeast) throws InterruptedException {
		List<String> tokens = List.of();
		// Polls at most 200 times with 20 ms sleeps between reads, so it gives up after about four
		// seconds and may return fewer tokens than asked for; with atLeast 0 it returns an empty
		// list without reading anything.
		for (int i = 0; i < 200 && tokens.size() < atLeast; i++) {
			if (i > 0)
				Thread.sleep(20);
			tokens = adjustEventPackages().stream().map(p -> p.getParameters().get("event_token")).collect(Collectors.toList());
		}
		return tokens;
	}

	List<ActivityPackage> adjustEventPackages() {
		synchronized (adjustPackages) {
			// Only packages that carry an event_token parameter count, so session and other
			// packages are left out.
			return adjustPackages.stream().filter(p -> p.getParameters().containsKey("event_token")).collect(Collectors.toList());
		}
	}

	static void assertCalled(List<String> calls, String call) {
		assertTrue(call + " not in " + calls, calls.contains(call));
	}

	static Field field(String type, String name) throws Exception {
		// getDeclaredField finds only fields declared on that class, not inherited ones;
		// setAccessible opens private ones.
		Field field = Class.forName(type).getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	private static void set(String type, String name, Object value) throws Exception {
		field(type, name).set(null, value);
	}

	/**
	 * Only addPackage does anything: packages are recorded, and every sending, pausing and
	 * flushing step is a no-op.
	 */
	private static class Recorder implements IPackageHandler {
		public void init(IActivityHandler activityHandler, Context context, boolean startsSending) {}
		public void addPackage(ActivityPackage activityPackage) { adjustPackages.add(activityPackage); }
		public void sendFirstPackage() {}
		public void sendNextPackage(ResponseData responseData) {}
		public void closeFirstPackage(ResponseData responseData, ActivityPackage activityPackage) {}
		public void pauseSending() {}
		public void resumeSending() {}
		public void updatePackages(SessionParameters sessionParameters) {}
		public void flush() {}
		public String getBasePath() { return null; }
		public String getGdprPath() { return null; }
		public void teardown() {}
	}
}
