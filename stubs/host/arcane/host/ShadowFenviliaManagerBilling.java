// Stand-in for the native game's side of FenviliaManagerBilling (see NativeGame).
package arcane.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.fenvilia.manager.FenviliaManagerBilling;

@Implements(value = FenviliaManagerBilling.class, isInAndroidSdk = false)
public class ShadowFenviliaManagerBilling {
	/**
	 * Only records the call and its arguments.
	 */
	@Implementation protected void OnPurchasePrice(String price, String product, int symbol) { NativeGame.call("OnPurchasePrice", price, product, symbol); }
	@Implementation protected void OnSetRePrice() { NativeGame.call("OnSetRePrice"); }
}
