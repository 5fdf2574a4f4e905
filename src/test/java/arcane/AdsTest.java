/*
 * Tests ad and tracking commands by reading logs recorded per tag. The Tapjoy log supplies the
 * shown placements and trackEvent lines. adjustEvents(n) waits for n Adjust events and returns
 * their tokens, and adjustEventPackages returns the packages behind them. The AppEventsLogger log
 * records Facebook purchases. Tests clear adjustPackages between cases so each count covers only
 * the newest command.
 */
package arcane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;

import arcane.host.NativeGame;

import com.adjust.sdk.ActivityPackage;
import com.fenvilia.billing.util.IabHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import norbelor.fenvilia.tapjoy.TapJoyManager;
import norbelor.fenvilia.tapjoy.TapJoyPlacement;
import norbelor.sdk.SDKProcessManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

public class AdsTest extends RunningArcane {
	private List<String> shown() {
		// Keeps only showContent lines and cuts the 12-character prefix "showContent " to leave
		// the placement name.
		return logs("Tapjoy").stream().filter(m -> m.startsWith("showContent ")).map(m -> m.substring(12)).collect(Collectors.toList());
	}

	private List<String> tracked() {
		return logs("Tapjoy").stream().filter(m -> m.startsWith("trackEvent ")).collect(Collectors.toList());
	}

	@Test
	public void placementPagesShowTheirThreePlacementsInTurn() throws Exception {
		// Each page command shows its three placements in order. Repeating SendMsgEventPage shows
		// Game Main1 to 3 again at positions 9 to 11, for 12 in all.
		run.call("SendMsgEventPage");
		assertEquals(List.of("Game Main1", "Game Main2", "Game Main3"), shown());
		run.call("SendMsgEvent");
		run.call("SendMsgGameWorld");
		assertEquals(List.of("Game Main1", "Game Main2", "Game Main3", "Event Banner1", "Event Banner2", "Event Banner3",
				"Game World", "Game World2", "Game World3"), shown());
		run.call("SendMsgEventPage");
		assertEquals(List.of("Game Main1", "Game Main2", "Game Main3"), shown().subList(9, 12));
		assertEquals(12, shown().size());
	}

	@Test
	public void namedPlacementsShowPushAndPop() throws Exception {
		run.call("SendPlacement", "Shop Open");
		assertEquals(List.of("Shop Open"), shown());

		// Pushed names wait until SendCompPlacement, which shows them in push order.
		run.call("SendCleanPlacement");
		run.call("SendPushPlacement", "News Open");
		run.call("SendPushPlacement", "Support Open");
		run.call("SendCompPlacement");
		assertEquals(List.of("Shop Open", "News Open", "Support Open"), shown());

		// Once popped, a SendPlacement for Shop Open adds nothing, and the count stays at 3.
		TapJoyPlacement.getInstance().popPlacement("Shop Open");
		run.call("SendPlacement", "Shop Open");
		assertEquals(3, shown().size());

		// Cleared while the requested placements are still loading: nothing is shown.
		send("SendPushPlacement", "Shop Open");
		send("SendCompPlacement");
		send("SendCleanPlacement");
		run.settle();
		assertEquals(3, shown().size());
	}

	@Test
	public void adPopupAlternatesShowingAndRequesting() throws Exception {
		// Alternation: the first call shows Insufficient Ruby, the second shows nothing, and the
		// third shows App Open.
		TapJoyManager.getInstance().showAdPopup();
		run.settle();
		assertEquals(List.of("Insufficient Ruby"), shown());
		TapJoyManager.getInstance().showAdPopup();
		run.settle();
		assertEquals(1, shown().size());
		TapJoyManager.getInstance().showAdPopup();
		run.settle();
		assertEquals(List.of("Insufficient Ruby", "App Open"), shown());

		int requests = logs("TapJoyPlacement").size();
		TapJoyManager.getInstance().requestContent();
		run.settle();
		// Only log lines added after the index saved in requests are searched.
		assertTrue(logs("TapJoyPlacement").subList(requests, logs("TapJoyPlacement").size()).contains("onRequestSuccess for placement App Open"));

		TapJoyManager.getInstance().showPopupMessage("See you soon");
		run.settle();
		// The message appears as a centred toast.
		assertEquals("See you soon", ShadowToast.getTextOfLatestToast());
		assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
	}

	@Test
	public void tapjoyEventFieldsStayUntilCleared() throws Exception {
		// Each setter name is used exactly as the command is named.
		String[][] fields = { { "SetCategoty", "shop" }, { "SetEventname", "buy" }, { "SetParameter1", "p1" }, { "SetParameter2", "p2" },
				{ "SetValuename1", "gold" }, { "SetValue1", "5" }, { "SetValuename2", "gems" }, { "SetValue2", "6" },
				{ "SetValuename3", "keys" }, { "SetValue3", "7" } };
		for (String[] field : fields)
			run.call(field[0], field[1]);
		// The fields stay set across both sends, and SetClear empties all ten. Each value name is
		// reported with =0 in the line.
		run.call("SetSendTracking");
		run.call("SetSendTracking");
		run.call("SetClear");
		run.call("SetSendTracking");
		String sent = "trackEvent shop|buy|p1|p2|gold=0|gems=0|keys=0";
		assertEquals(List.of(sent, sent, "trackEvent ||||=0|=0|=0"), tracked());

		// Two events queued before the main looper runs each keep their own fields.
		for (String[] event : new String[][] { { "shop", "buy" }, { "quest", "win" } }) {
			send("SetCategoty", event[0]);
			send("SetEventname", event[1]);
			send("SetSendTracking");
		}
		run.settle();
		assertEquals(List.of("trackEvent shop|buy|||=0|=0|=0", "trackEvent quest|win|||=0|=0|=0"), tracked().subList(3, 5));
	}

	@Test
	public void adjustEventsAreTrackedWithTheirTokens() throws Exception {
		NativeGame.set("GetJniCharLevel", "10");
		run.call("SendAdjustEvent", "Level up");
		// Level up at character level 10 gives two Adjust tokens, one Tapjoy trackEvent that
		// carries the level, and setUserLevel 10.
		assertEquals(List.of("4hy4z2", "c95fas"), adjustEvents(2));
		assertEquals(List.of("trackEvent LEVEL UP|Reach Char Level 10|10|0|=0|=0|=0"), tracked());
		assertTrue(logs("Tapjoy").contains("setUserLevel 10"));

		String[][] others = { { "Launch", "tyilq6" }, { "Purchase", "pl3jk9" }, { "Reach Item Shop", "20e0vd" }, { "Registration", "1khc8l" } };
		for (String[] other : others) {
			// Cleared each round, so adjustEvents(1) sees only the event this round sent.
			adjustPackages.clear();
			run.call("SendAdjustEvent", other[0]);
			assertEquals(List.of(other[1]), adjustEvents(1));
		}

		adjustPackages.clear();
		run.call("SendAdjustEventWithKeyValue", "Campaign", "package-1", "campaign-1");
		assertEquals(List.of("g63g8i"), adjustEvents(1));
		// Extra values arrive as JSON in callback_params: the campaign as cpn and the package id
		// as pid.
		JsonObject parameters = JsonParser.parseString(adjustEventPackages().get(0).getParameters().get("callback_params")).getAsJsonObject();
		assertEquals("campaign-1", parameters.get("cpn").getAsString());
		assertEquals("package-1", parameters.get("pid").getAsString());
	}

	@Test
	public void levelUpMilestonesOnlyAtTensUpToSixty() throws Exception {
		// Levels 20 to 60 add a second token after the base one; 11 and 70 send only the base one.
		String[][] levels = { { "20", "qa40c6" }, { "30", "tniyeg" }, { "40", "91lq4q" }, { "50", "r2ws21" }, { "60", "wk337y" },
				{ "11", null }, { "70", null } };
		for (String[] level : levels) {
			adjustPackages.clear();
			NativeGame.set("GetJniCharLevel", level[0]);
			run.call("SendAdjustEvent", "Level up");
			// When no milestone is expected, the extra 200 ms wait gives a stray second event time
			// to appear before the assertion.
			adjustEvents(level[1] == null ? 1 : 2);
			Thread.sleep(level[1] == null ? 200 : 0);
			assertEquals(level[1] == null ? List.of("4hy4z2") : List.of("4hy4z2", level[1]), adjustEvents(1));
		}
	}

	@Test
	public void revenueTakesTheCurrencyOfTheLastPriceSymbol() throws Exception {
		// Sent before any product is chosen: "1,200" becomes revenue 1200.00000 in JPY.
		run.call("SendAdjustRevenue", "1,200");
		String[][] cases = { { "\u20a91", "KRW" }, { "$1", "USD" }, { "R 1", "RUB" }, { "kr 1", "DKK" }, { "Fr 1", "CHF" },
				{ "CHF 1", "CHF" }, { "\uffe11", "GBP" }, { "\u20ac1", "EUR" }, { "1 TL", "TRY" } };
		for (String[] c : cases) {
			// Each round registers product p with a price string, selects it, and reports 2.5, so
			// the currency comes from that price's symbol.
			IabHelper.addProduct("p", "Product", c[0], 1, "XXX");
			run.call("CleanProduct");
			run.call("PushProduct", "p");
			run.call("GetProduct");
			run.call("SendAdjustRevenue", "2.5");
		}
		// The empty amount adds no event: 1 plus 9 cases gives 10, and the 200 ms wait would
		// expose an eleventh.
		run.call("SendAdjustRevenue", "");
		adjustEvents(10);
		Thread.sleep(200);
		List<ActivityPackage> events = adjustEventPackages();
		assertEquals(10, events.size());
		assertEquals("1200.00000", events.get(0).getParameters().get("revenue"));
		assertEquals("JPY", events.get(0).getParameters().get("currency"));
		for (int i = 0; i < cases.length; i++)
			assertEquals(cases[i][1], events.get(i + 1).getParameters().get("currency"));
		List<String> facebook = logs("AppEventsLogger");
		assertEquals(10, facebook.size());
		// Facebook receives a purchase for each of the 10 events; the last one is 2.5 TRY.
		assertEquals("logPurchase 2.5 TRY", facebook.get(9));
	}

	@Test
	public void helpshiftInfoIsKept() throws Exception {
		run.call("SendHelpshiftInfo", "uid=1000;server=3");
		// The info string is stored and returned exactly as given.
		assertEquals("uid=1000;server=3", SDKProcessManager.GetInstance().GetHelpshiftInfo());
	}
}
