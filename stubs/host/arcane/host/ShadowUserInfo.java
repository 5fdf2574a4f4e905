// Stand-in for the native game's side of UserInfo (see NativeGame).
package arcane.host;

import java.nio.charset.Charset;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import norbelor.sdk.UserInfo;

@Implements(value = UserInfo.class, isInAndroidSdk = false)
public class ShadowUserInfo {
	@Implementation protected String GetServerIdEx() { return NativeGame.value("GetServerIdEx"); }
	@Implementation protected String GetStrCharName() { return NativeGame.value("GetStrCharName"); }
	/**
	 * Unset numbers give 0, and text that is not a whole number throws.
	 */
	@Implementation protected int GetJniCharLevel() { return (int) NativeGame.number("GetJniCharLevel"); }
	@Implementation protected int GetJniCharExp() { return (int) NativeGame.number("GetJniCharExp"); }
	@Implementation protected int GetJniHaveCash() { return (int) NativeGame.number("GetJniHaveCash"); }
	@Implementation protected byte[] GetJniCharName() { return NativeGame.value("GetJniCharName").getBytes(Charset.forName("EUC-KR")); }
}
