// Stand-in for the native game's side of ArcaneJniManager (see NativeGame).
package arcane.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import norbelor.fenvilia.manager.ArcaneJniManager;

@Implements(value = ArcaneJniManager.class, isInAndroidSdk = false)
public class ShadowArcaneJniManager {
	/**
	 * Each method only records its call for the run's report and does nothing more.
	 */
	@Implementation protected static void setMarket(String marketId) { NativeGame.call("setMarket", marketId); }
	@Implementation protected static void setWifiRSSIState(int level) { NativeGame.call("setWifiRSSIState", level); }
	@Implementation protected static void setRegId(String id) { NativeGame.call("setRegId", id); }
	@Implementation protected static void onOpenVersionChangePopup() { NativeGame.call("onOpenVersionChangePopup"); }
	@Implementation protected static void setLanguage(String id) { NativeGame.call("setLanguage", id); }
}
