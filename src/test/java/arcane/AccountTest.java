/*
 * Tests account commands sent by name through run.call: guest, Google and Facebook login, auto
 * login, logout, unregister, coupon, user info, the progress dialog's owner, and alert. Assertions
 * read two records. One is calls(), which holds the native callbacks as text such as
 * OnLogin(1000). The other is the JSON requests the local server received, which lastReceived
 * searches. restart(run.server) starts a fresh run against the same server, so tests can check
 * what a saved credential keeps across launches. send queues a command without waiting, and
 * run.settle later lets the queued commands finish.
 */
package arcane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.telephony.TelephonyManager;

import arcane.host.ArcaneRun;
import arcane.host.NativeGame;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selterix.sdk.arcane.mobblokit.Selterix;

import norbelor.fenvilia.Arcane;
import norbelor.sdk.SDKProcessManager;
import norbelor.sdk.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AccountTest extends RunningArcane {
	/**
	 * Login token for the guest account; the Google and Facebook tests send the GOOGLE_ and
	 * FACEBOOK_ forms instead.
	 */
	private static final String GUEST = "ILOVEGAME_ARCANEMOBILETK";

	/**
	 * Walks the received requests from newest to oldest, so a command sent twice yields its latest
	 * request. Each entry is parsed as a JSON object and matched on its cmd field. If no request
	 * matches, it fails with every received request listed.
	 */
	private JsonObject lastReceived(String cmd) {
		List<String> received = run.server.received();
		for (int i = received.size() - 1; i >= 0; i--) {
			JsonObject json = JsonParser.parseString(received.get(i)).getAsJsonObject();
			if (json.get("cmd").getAsString().equals(cmd))
				return json;
		}
		throw new AssertionError(cmd + " not received: " + received);
	}

	@Test
	public void guestLoginCreatesTheGuestThenReusesIt() throws Exception {
		run.call("SendMsgTokenLogin", GUEST);
		assertEquals(List.of("OnLogin(1000)"), calls());
		assertEquals("guest", SDKProcessManager.GetInstance().GetCertification());
		// The first guest login also sends one Adjust event carrying this token.
		assertTrue(adjustEvents(1).contains("1khc8l"));

		run.call("SendMsgLogout");
		run.call("SendMsgTokenLogin", GUEST);
		assertEquals(List.of("OnLogin(1000)", "OnLogout(true)", "OnLogin(1000)"), calls());
		// The second login reuses the saved guest: over both logins CreateGuestUser reached the
		// server only once.
		assertEquals(1, run.server.received().stream().filter(r -> r.contains("CreateGuestUser")).count());
		assertEquals("1000", lastReceived("UserLogin").get("userId").getAsString());
	}

	@Test
	public void googleLoginRunsThroughTheSignInScreen() throws Exception {
		// run.answers supplies what the sign-in screen returns for this action, so the created
		// Google user gets the id google-7.
		run.answers.put(GoogleSignInApi.kAction_SignIn, "google-7");
		run.call("SendMsgTokenLogin", "GOOGLE_ARCANEMOBILETK");
		assertEquals(List.of("OnLogin(1000)"), calls());
		assertEquals("google-7", lastReceived("CreateGoogleUser").get("googleId").getAsString());
		assertEquals("google", SDKProcessManager.GetInstance().GetCertification());

		// A second Google login with no new setup reports OnFailLogin.
		run.call("SendMsgTokenLogin", "GOOGLE_ARCANEMOBILETK");
		assertEquals(List.of("OnLogin(1000)", "OnFailLogin()"), calls());
	}

	@Test
	public void facebookLoginRunsThroughTheLoginScreen() throws Exception {
		run.answers.put(LoginManager.kAction_Login, "fb-9");
		run.call("SendMsgTokenLogin", "FACEBOOK_ARCANEMOBILETK");
		assertEquals(List.of("OnLogin(1000)"), calls());
		JsonObject created = lastReceived("CreateFacebookUser");
		assertEquals("fb-9", created.get("fbId").getAsString());
		assertEquals("YOUR_FACEBOOK_APP_ID", created.get("fbAppId").getAsString());
		assertEquals("facebook", SDKProcessManager.GetInstance().GetCertification());

		run.call("SendMsgTokenLogin", "FACEBOOK_ARCANEMOBILETK");
		assertEquals(List.of("OnLogin(1000)", "OnFailLogin()"), calls());
	}

	@Test
	public void autoLoginUsesTheSavedCredentialAtStart() throws Exception {
		// With no saved credential, auto login sends back no callback at all.
		run.call("SendMsgAutoLogin");
		assertEquals(List.of(), calls());

		run.call("SendMsgTokenLogin", GUEST);
		// The new run shares the old server, and the credential saved by the guest login is still
		// there.
		run = restart(run.server);
		assertTrue(Selterix.getInstance().isLogin());
		run.call("SendMsgAutoLogin");
		// The list still holds the OnLogin from before the restart, so the callback record spans
		// both runs.
		assertEquals(List.of("OnLogin(1000)", "OnAutoLogin(true, 1000)"), calls());
	}

	@Test
	public void logoutClearsTheCredential() throws Exception {
		run.call("SendMsgTokenLogin", GUEST);
		run.call("SendMsgLogout");
		run.call("SendMsgAutoLogin");
		// After logout, the restarted run's auto login adds nothing, which shows the credential
		// was removed.
		run = restart(run.server);
		run.call("SendMsgAutoLogin");
		assertEquals(List.of("OnLogin(1000)", "OnLogout(true)"), calls());
	}

	@Test
	public void unregisterWithdrawsTheUserAndFailsWithoutOne() throws Exception {
		// With nobody logged in, unregister reports false.
		run.call("SendMsgUnregister");
		assertEquals(List.of("OnUnRegister(false)"), calls());

		run.call("SendMsgTokenLogin", GUEST);
		run.call("SendMsgUnregister");
		assertEquals(List.of("OnUnRegister(false)", "OnLogin(1000)", "OnUnRegister(true)"), calls());
		assertEquals("1000", lastReceived("WithdrawUser").get("userId").getAsString());
		assertFalse(Selterix.getInstance().isLogin());

		run.call("SendMsgTokenLogin", GUEST);
		// The withdrawn guest is forgotten, so the next guest login creates a second guest.
		assertEquals(2, run.server.received().stream().filter(r -> r.contains("CreateGuestUser")).count());

		// Logged out before the server answers: the withdrawn guest is still forgotten.
		send("SendMsgUnregister");
		send("SendMsgLogout");
		run.settle();
		assertEquals(List.of("OnLogout(true)", "OnUnRegister(true)"), calls().subList(4, 6));
		run.call("SendMsgTokenLogin", GUEST);
		// A third CreateGuestUser shows the guest was dropped even though logout finished first.
		assertEquals(3, run.server.received().stream().filter(r -> r.contains("CreateGuestUser")).count());
	}

	@Test
	public void aRecreatedActivityGetsItsOwnProgressDialog() throws Exception {
		// The IP check shows a progress dialog on the first activity. After that activity finishes
		// and a new Arcane is built, the login's dialog must wrap the new activity, which the
		// assertSame on the dialog context's base context checks.
		run.call("SendCheckAllowIP");
		run.arcane.finish();
		Arcane again = Robolectric.buildActivity(Arcane.class).setup().get();
		run.call("SendMsgTokenLogin", GUEST);
		assertSame(again, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
	}

	@Test
	public void refusedLoginsReportOnFailLogin() throws Exception {
		run.call("SendMsgTokenLogin", GUEST);
		run.call("SendMsgLogout");
		// Overwrites the stored guest secret in the preferences file named after the package, so
		// the server refuses the next login.
		run.arcane.getSharedPreferences(run.arcane.getPackageName(), Context.MODE_PRIVATE).edit()
				.putString("GuestUserCredentialSecret", "wrong").commit();
		run = restart(run.server);
		run.call("SendMsgTokenLogin", GUEST);
		assertEquals(List.of("OnLogin(1000)", "OnLogout(true)", "OnFailLogin()"), calls());

		// With the server stopped, a login also fails, and OnFailLogin is the fourth callback.
		run.server.stop();
		run.call("SendMsgTokenLogin", GUEST);
		assertEquals("OnFailLogin()", calls().get(3));
	}

	@Test
	public void couponReachesTheServerWithItsIds() throws Exception {
		NativeGame.set("GetCoupon", "SPRING-1");
		NativeGame.set("GetServerId", "3");
		// The IP check runs before the coupon, so continent id 2 from this IP info is present in
		// the UseCoupon request.
		run.server.setIpInfo("KR", "Korea", "2", true);
		run.call("SendCheckAllowIP");
		run.call("SendMsgTokenLogin", GUEST);
		run.call("SendMsgCoupon");
		JsonObject coupon = lastReceived("UseCoupon");
		assertEquals("SPRING-1", coupon.get("couponId").getAsString());
		assertEquals(3, coupon.get("serverId").getAsInt());
		assertEquals(2, coupon.get("continentId").getAsInt());
		assertEquals("1000", coupon.get("userId").getAsString());
		assertEquals(Selterix.getInstance().getCurrentUser().getAccessSecret(), coupon.get("accessSecret").getAsString());
	}

	@Test
	public void playerInfoStoresTheServerId() throws Exception {
		NativeGame.set("GetServerIdEx", "7");
		NativeGame.set("GetJniCharLevel", "12");
		run.call("SendMsgUserInfo");
		// Read through reflection with access checks lifted; the value is the string stored from
		// GetServerIdEx.
		java.lang.reflect.Method serverId = UserInfo.class.getDeclaredMethod("GetServerId");
		serverId.setAccessible(true);
		assertEquals("7", serverId.invoke(UserInfo.GetInstance()));

		java.lang.reflect.Method getVip = UserInfo.class.getDeclaredMethod("GetVip");
		java.lang.reflect.Method setVip = UserInfo.class.getDeclaredMethod("SetVip", int.class);
		getVip.setAccessible(true);
		setVip.setAccessible(true);
		// VIP starts at "0"; after SetVip(1), the next SendMsgUserInfo reads back "1" as a string.
		assertEquals("0", getVip.invoke(UserInfo.GetInstance()));
		setVip.invoke(UserInfo.GetInstance(), 1);
		run.call("SendMsgUserInfo");
		assertEquals("1", getVip.invoke(UserInfo.GetInstance()));
	}

	@Test
	public void kitCallsPingLogDeviceIdAndLoginState() throws Exception {
		AtomicBoolean logged = new AtomicBoolean();
		// Pings loopback with one packet; settle lets the callback arrive before the check.
		Selterix.getInstance().pingLog(new Selterix.PingLogCallBack() {
			public void onSuccess() { logged.set(true); }
			public void onError(Exception e) {}
		}, "127.0.0.1", 1);
		run.settle();
		assertTrue(logged.get());
		assertTrue(lastReceived("PingLog").get("pingData").getAsString().contains("min/avg/max"));

		// The id set on the shadow TelephonyManager is exactly what getDeviceId returns.
		shadowOf((TelephonyManager) run.arcane.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		assertEquals("356938035643809", Selterix.getInstance().getDeviceId());

		assertFalse(Selterix.getInstance().isLogin());
		run.call("SendMsgTokenLogin", GUEST);
		assertTrue(Selterix.getInstance().isLogin());
	}

	@Test
	public void alertShowsADialogTitledWithTheAppName() throws Exception {
		// The dialog title is the app name and the message is the argument.
		run.call("alert", "Server is busy");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Arcane", shadowOf(dialog).getTitle().toString());
		assertEquals("Server is busy", shadowOf(dialog).getMessage().toString());
	}
}
