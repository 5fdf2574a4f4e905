// Stand-in for the native game's side of SDKProcessManager (see NativeGame).
package arcane.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import norbelor.sdk.SDKProcessManager;

@Implements(value = SDKProcessManager.class, isInAndroidSdk = false)
public class ShadowSDKProcessManager {
	@Implementation protected void OnBillingCheck(String signature, String purchaseData) { NativeGame.call("OnBillingCheck", signature, purchaseData); }
	/**
	 * A getter the run never set answers 0 or an empty string, and a set value that is not a whole
	 * number makes the numeric getters throw NumberFormatException.
	 */
	@Implementation protected static long GetUserId() { return NativeGame.number("GetUserId"); }
	/**
	 * The cast keeps only the low 32 bits of a larger set value.
	 */
	@Implementation protected static int GetBuyCoin() { return (int) NativeGame.number("GetBuyCoin"); }
	@Implementation protected static String GetOrderId() { return NativeGame.value("GetOrderId"); }
	@Implementation protected static String GetProductId() { return NativeGame.value("GetProductId"); }
	@Implementation protected void OnAutoLogin(boolean isLogin, String userId) { NativeGame.call("OnAutoLogin", isLogin, userId); }
	@Implementation protected void OnLogin(String userId) { NativeGame.call("OnLogin", userId); }
	@Implementation protected void OnLogout(boolean isSuccess) { NativeGame.call("OnLogout", isSuccess); }
	@Implementation protected void OnFailLogin() { NativeGame.call("OnFailLogin"); }
	@Implementation protected void OnBillingResult(String result, String signature, String purchase) { NativeGame.call("OnBillingResult", result, signature, purchase); }
	@Implementation protected void OnHelpshiftInfo() { NativeGame.call("OnHelpshiftInfo"); }
	@Implementation protected void OnUnRegister(boolean isSuccess) { NativeGame.call("OnUnRegister", isSuccess); }
	@Implementation protected void OnHealthCheckServerComplete() { NativeGame.call("OnHealthCheckServerComplete"); }
	@Implementation protected void OnHealthCheckServerFail(String id) { NativeGame.call("OnHealthCheckServerFail", id); }
	@Implementation protected void OnServerInfo(String serverId, String serverName, String sequence, int state, String allowIp,
			String allowIpCountryCode, int startTime) { NativeGame.call("OnServerInfo", serverId, serverName, sequence, state, allowIp, allowIpCountryCode, startTime); }
	@Implementation protected void OnServerInfoClear() { NativeGame.call("OnServerInfoClear"); }
	@Implementation protected void OnServerInfoComplete() { NativeGame.call("OnServerInfoComplete"); }
	@Implementation protected void OnServerInfoFail() { NativeGame.call("OnServerInfoFail"); }
	@Implementation protected void OnPingTestResult(String serverId) { NativeGame.call("OnPingTestResult", serverId); }
	@Implementation protected void OnPingTestResultPushClear() { NativeGame.call("OnPingTestResultPushClear"); }
	@Implementation protected void OnPingTestResultPushValue(String host, float max, float min, float avg, float mdev, int index) { NativeGame.call("OnPingTestResultPushValue", host, max, min, avg, mdev, index); }
	@Implementation protected void OnPingTestResultPushComplete() { NativeGame.call("OnPingTestResultPushComplete"); }
	@Implementation protected void OnApkUpdate() { NativeGame.call("OnApkUpdate"); }
	@Implementation protected String GetCoupon() { return NativeGame.value("GetCoupon"); }
	@Implementation protected String GetServerId() { return NativeGame.value("GetServerId"); }
	@Implementation protected static void OnExitGame() { NativeGame.call("OnExitGame"); }
	@Implementation protected void OnIpConutryCode(String countryCode, String continentId) { NativeGame.call("OnIpConutryCode", countryCode, continentId); }
	@Implementation protected void OnIpConutryCodeAccount(String countryCode, String continentId) { NativeGame.call("OnIpConutryCodeAccount", countryCode, continentId); }
}
