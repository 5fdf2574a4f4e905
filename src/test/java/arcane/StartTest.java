/*
 * Checks that one start of Arcane joins its parts: it is the Arcane and Selterix activity,
 * JniHandler has a handler, Selterix is initialized, BillingKit is ready and a TapJoy placement
 * request succeeded.
 */
package arcane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fenvilia.billing.util.BillingKit;
import com.selterix.sdk.arcane.mobblokit.Selterix;

import norbelor.fenvilia.Arcane;

import org.junit.Test;

public class StartTest extends RunningArcane {
	@Test
	public void arcaneStartsWithItsManagersJoined() throws Exception {
		assertEquals(run.arcane, Arcane.GetInstance());
		assertNotNull(field("norbelor.sdk.JniHandler", "handler").get(null));
		assertEquals(run.arcane, Selterix.getInstance().getActivity());
		assertEquals(Selterix.kInitStatus_Initialized, Selterix.getInstance().getInitStatus());
		assertEquals(BillingKit.kStatus_Ready, field("com.fenvilia.billing.util.BillingKit", "mStatus").get(BillingKit.GetInstance()));
		assertTrue(logs("TapJoyPlacement").contains("onRequestSuccess for placement Game Main1"));
	}
}
