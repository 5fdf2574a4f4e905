package arcane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import arcane.host.ArcaneRun;

import com.fenvilia.billing.util.BillingKit;
import com.selterix.sdk.arcane.mobblokit.Selterix;

import norbelor.fenvilia.Arcane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private ArcaneRun run;

	@Before
	public void setUp() throws Exception {
		run = Fresh.start();
	}

	@After
	public void tearDown() {
		run.server.stop();
	}

	@Test
	public void arcaneStartsWithItsManagersJoined() throws Exception {
		assertEquals(run.arcane, Arcane.GetInstance());
		Field handler = norbelor.sdk.JniHandler.class.getDeclaredField("handler");
		handler.setAccessible(true);
		assertNotNull(handler.get(null));
		assertEquals(run.arcane, Selterix.getInstance().getActivity());
		assertEquals(Selterix.kInitStatus_Initialized, Selterix.getInstance().getInitStatus());
		Field status = BillingKit.class.getDeclaredField("mStatus");
		status.setAccessible(true);
		assertEquals(BillingKit.kStatus_Ready, status.get(BillingKit.GetInstance()));
		assertTrue(ShadowLog.getLogsForTag("TapJoyPlacement").stream().anyMatch(l -> l.msg.contains("onRequestSuccess for placement Game Main1")));
	}
}
