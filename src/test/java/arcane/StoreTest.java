/*
 * Drives the store through the entry points the native game calls, via run.call, and reads the
 * answers from NativeGame's recorded calls and from logs. Products are first registered in
 * IabHelper. buy() sets the ids the charge reads, makes the store pay and answer its screen, then
 * returns the last OnBillingResult. Calls pile up over a test, which is why later checks take
 * sub-lists or the last entry.
 */
package arcane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import arcane.host.ArcaneRun;
import arcane.host.NativeGame;

import com.fenvilia.billing.util.BillingKit;
import com.fenvilia.billing.util.IabHelper;
import com.fenvilia.manager.FenviliaManager;
import com.fenvilia.manager.FenviliaManagerBilling;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

public class StoreTest extends RunningArcane {
	private void addGems() {
		// For both products the fourth argument is the shown price times one million: 1,200 gives
		// 1200000000 and 0.99 gives 990000.
		IabHelper.addProduct("gem.1", "Gems", "\u20a91,200", 1200000000L, "KRW");
		IabHelper.addProduct("gem.2", "More gems", "$0.99", 990000L, "USD");
	}

	/** Buys a product through the store screen, with the store set to pay. */
	private String buy(String productId) throws Exception {
		NativeGame.set("GetProductId", productId);
		NativeGame.set("GetServerId", "3");
		// The order id comes back as the purchase's developerPayload, as the paid-purchase test
		// checks.
		NativeGame.set("GetOrderId", "order-" + productId);
		IabHelper.setPaying(true);
		run.answerStore(true);
		run.call("SendMsgCharge");
		List<String> results = calls().stream().filter(c -> c.startsWith("OnBillingResult(")).collect(Collectors.toList());
		// This is null when the charge produced no result.
		return results.isEmpty() ? null : results.get(results.size() - 1);
	}

	private List<String> prices() {
		return calls().stream().filter(c -> c.startsWith("OnPurchasePrice") || c.startsWith("OnSetRePrice")).collect(Collectors.toList());
	}

	@Test
	public void pricesComeBackForThePushedProducts() throws Exception {
		addGems();
		run.call("PushProduct", "gem.1/gem.2");
		run.call("GetProduct");
		// The third value follows the price's currency marker, not the product's place: gem.2 gets
		// 2 here and again when it is pushed alone.
		assertEquals(List.of("OnPurchasePrice(1,200, gem.1, 1)", "OnPurchasePrice(0.99, gem.2, 2)", "OnSetRePrice()"), prices());

		run.call("CleanProduct");
		run.call("PushProduct", "gem.2/unlisted");
		run.call("GetProduct");
		// unlisted has no catalogue entry and is dropped; the first three calls belong to the
		// earlier round.
		assertEquals(List.of("OnPurchasePrice(0.99, gem.2, 2)", "OnSetRePrice()"), prices().subList(3, 5));

		// Products pushed one by one before the main looper runs are all kept.
		run.call("CleanProduct");
		// send() does not settle, so both pushes are queued before the main looper runs.
		send("PushProduct", "gem.1");
		send("PushProduct", "gem.2");
		run.call("GetProduct");
		assertEquals(List.of("OnPurchasePrice(1,200, gem.1, 1)", "OnPurchasePrice(0.99, gem.2, 2)", "OnSetRePrice()"), prices().subList(5, 8));
	}

	@Test
	public void priceMarkersAreStrippedAndNamed() throws Exception {
		// Each case holds the shown price, what is left once the marker is stripped, and the
		// number reported for the marker; TL and a bare number both give 9.
		String[][] cases = { { "\u20a91,200", "1,200", "1" }, { "$0.99", "0.99", "2" }, { "R 59", "59", "3" },
				{ "kr 12,00", "12,00", "4" }, { "Fr 1.00", "1.00", "5" }, { "CHF 1.50", "1.50", "6" },
				{ "\uffe10.79", "0.79", "7" }, { "\u20ac 0,99", "0,99", "8" }, { "2,99 TL", "2,99", "9" },
				{ "100", "100", "9" } };
		for (String[] c : cases) {
			// Cleared for each case, so prices() holds only this case's two calls.
			NativeGame.reset();
			IabHelper.addProduct("p", "Product", c[0], 1, "XXX");
			run.call("CleanProduct");
			run.call("PushProduct", "p");
			run.call("GetProduct");
			assertEquals(c[0], List.of("OnPurchasePrice(" + c[1] + ", p, " + c[2] + ")", "OnSetRePrice()"), prices());
		}
	}

	@Test
	public void aPaidPurchaseReachesOnBillingResultAndIsOwned() throws Exception {
		addGems();
		String result = buy("gem.1");
		assertNotNull(calls().toString(), result);
		assertTrue(result.startsWith("OnBillingResult(1, "));
		assertTrue(result.contains("\"productId\":\"gem.1\"") && result.contains("\"developerPayload\":\"order-gem.1\""));

		FenviliaManagerBilling.GetInstance().GetPurchase("gem.1");
		// Settling lets GetPurchase's answer be logged; the last ArcaneStoreKitSample line is JSON
		// with a purchase field.
		run.settle();
		List<String> answers = logs("ArcaneStoreKitSample");
		JsonObject owned = JsonParser.parseString(answers.get(answers.size() - 1)).getAsJsonObject();
		assertTrue(owned.get("purchase").getAsJsonObject().get("purchaseData").getAsString().contains("gem.1"));

		FenviliaManagerBilling.GetInstance().GetPurchase("gem.2");
		run.settle();
		answers = logs("ArcaneStoreKitSample");
		assertEquals("", JsonParser.parseString(answers.get(answers.size() - 1)).getAsJsonObject().get("purchase").getAsString());
	}

	@Test
	public void anUnpaidPurchaseReportsNothing() throws Exception {
		addGems();
		IabHelper.setPaying(false);
		NativeGame.set("GetProductId", "gem.1");
		run.answerStore(true);
		run.call("SendMsgCharge");
		// Without paying, no callback reaches the native side and the cancel is only logged.
		assertEquals(List.of(), calls());
		assertTrue(logs("FenviliaManagerBilling").stream().anyMatch(m -> m.contains("User canceled")));
	}

	@Test
	public void consumeRemovesTheOwnedProductAndQueuesCallsMadeMeanwhile() throws Exception {
		addGems();
		String paid = buy("gem.1");
		buy("gem.2");
		// The result reads OnBillingResult(1, x, data); dropping the closing bracket and splitting
		// on ", " into at most three parts keeps any ", " inside the data in the third part.
		String data = paid.substring(0, paid.length() - 1).split(", ", 3)[2];
		run.call("SendCosumePuchase", data);
		assertTrue(logs("Consume").get(0).contains("\"result\":1"));

		FenviliaManagerBilling.GetInstance().Consume("gem.2");
		FenviliaManagerBilling.GetInstance().Consume("gem.1");
		FenviliaManagerBilling.GetInstance().Consume("gem.2");
		// The three consumes are answered in order on this one settle: gem.2 succeeds with 1, then
		// gem.1, consumed above, and gem.2 again both give -2.
		run.settle();
		List<String> consumed = logs("Consume");
		assertEquals(4, consumed.size());
		assertTrue(consumed.get(1).contains("\"result\":1") && consumed.get(1).contains("gem.2"));
		assertTrue(consumed.get(2).contains("\"result\":-2") && consumed.get(2).contains("gem.1"));
		assertTrue(consumed.get(3).contains("\"result\":-2") && consumed.get(3).contains("gem.2"));
	}

	@Test
	public void ownedPurchasesAreReportedAtLogin() throws Exception {
		addGems();
		buy("gem.1");
		buy("gem.2");
		run.call("SendMsgTokenLogin", "ILOVEGAME_ARCANEMOBILETK");
		List<String> checks = calls().stream().filter(c -> c.startsWith("OnBillingCheck(")).collect(Collectors.toList());
		assertEquals(2, checks.size());
		assertTrue(checks.get(0).contains("gem.1") && checks.get(1).contains("gem.2"));
	}

	@Test
	public void switchedOffBillingIsNotStarted() throws Exception {
		run.server.stop();
		reset();
		// Billing is switched off on the new FenviliaManager after reset() has dropped the old one
		// and before the new Arcane is built.
		FenviliaManager.GetInstance().setEnableBilling(false);
		run = new ArcaneRun();
		run.call("GetProduct");
		assertEquals(List.of(), calls());
		assertEquals(BillingKit.kStatus_None, field("com.fenvilia.billing.util.BillingKit", "mStatus").get(BillingKit.GetInstance()));
	}
}
