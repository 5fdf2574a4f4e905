/*
 * Tests device commands and helpers. They cover the IP allow check and block popup, ping
 * measurement, update dialogs, the web view dialog, device facts, memory and storage sizes, file
 * copy and delete, URL opening, and commands that only log. Dialog checks read the latest
 * AlertDialog through Robolectric shadows. An action that ends the app surfaces as
 * ArcaneRun.ProcessExit thrown from run.press or run.call, and the test then inspects the VIEW
 * intent that was started before the exit.
 */
package arcane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.webkit.WebView;

import arcane.host.ArcaneRun;

import com.fenvilia.webview.SelterixWebView;

import norbelor.fenvilia.manager.ArcaneJniManager;
import norbelor.fenvilia.manager.PingSpeedManager;

import org.cocos2dx.lib.Cocos2dxRenderer;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class DeviceTest extends RunningArcane {
	private String dialogText() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Joins title, message and positive button text with " | " so a single string can be
		// matched.
		return shadowOf(dialog).getTitle() + " | " + shadowOf(dialog).getMessage() + " | " + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText();
	}

	private void assertEndsAfterOpening(String url, String button) throws Exception {
		// The press must end the app, and the VIEW intent it started must carry the given URL.
		assertThrows(ArcaneRun.ProcessExit.class, () -> run.press(button));
		Intent opened = shadowOf(run.arcane).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(url, opened.getDataString());
	}

	@Test
	public void ipCheckReportsAnAllowedCountryElseOpensTheBlockPopup() throws Exception {
		run.server.setIpInfo("KR", "Korea", "2", true);
		run.call("SendCheckAllowIP");
		// An allowed IP reports its country code and continent id; the country name is not passed
		// on.
		assertEquals(List.of("OnIpConutryCode(KR, 2)"), calls());

		run.server.setIpInfo("XX", "Elsewhere", "9", false);
		// A refused IP adds no callback and opens the block popup instead.
		run.call("SendCheckAllowIP");
		assertEquals(1, calls().size());
		assertTrue(dialogText().startsWith("Notice | Oops, we couldn't recognize your IP"));

		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// With no server answer, native code gets OnFailLogin and the popup is shown again.
		run.server.stop();
		run.call("SendCheckAllowIP");
		assertEquals(List.of("OnIpConutryCode(KR, 2)", "OnFailLogin()"), calls());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void blockPopupContactUsOpensTheHelpPageAndEnds() throws Exception {
		run.call("SendAllowIpBlockPopup");
		assertTrue(dialogText().endsWith(" | Contact Us"));
		assertEndsAfterOpening("https://helpdesk.example/a/arcane-online/?s=technical-stuff&f=ip-issue-my-ip-address-is-not-recognized-i-can-t-play", "Contact Us");
	}

	@Test
	public void pingMeasuresEachPushedHost() throws Exception {
		run.call("SendCleanPingData");
		run.call("SendPushPingDataIpAdress", "127.0.0.1");
		run.call("SendPushPingDataServerIndex", "0");
		// Each SendPushPingData stores the address and index set just before it.
		run.call("SendPushPingData");
		run.call("SendPushPingDataIpAdress", "localhost");
		run.call("SendPushPingDataServerIndex", "1");
		run.call("SendPushPingData");
		run.call("SendCompPingData");
		List<String> calls = calls();
		assertEquals(4, calls.size());
		assertEquals("OnPingTestResultPushClear()", calls.get(0));
		// Each pushed host reports four numbers and then its server index.
		assertTrue(calls.get(1), calls.get(1).matches("OnPingTestResultPushValue\\(127\\.0\\.0\\.1(, [0-9.]+){4}, 0\\)"));
		assertTrue(calls.get(2), calls.get(2).matches("OnPingTestResultPushValue\\(localhost(, [0-9.]+){4}, 1\\)"));
		assertEquals("OnPingTestResultPushComplete()", calls.get(3));

		// Each run measures the pushed hosts once.
		run.call("SendCompPingData");
		// A second SendCompPingData produces another four callbacks, 8 in total.
		assertEquals(8, calls().size());

		// A summary that is not min/avg/max/mdev skips only that host.
		field("norbelor.fenvilia.manager.PingSpeedManager", "m_Instance").set(null, new PingSpeedManager() {
			public String sendPing(String sUrl, int nPacketCount) {
				return sUrl.equals("localhost") ? "rtt min/avg/max = 0.1/0.2/0.3 ms" : super.sendPing(sUrl, nPacketCount);
			}
		});
		run.call("SendPushPingDataIpAdress", "127.0.0.1");
		run.call("SendPushPingData");
		run.call("SendPushPingDataIpAdress", "localhost");
		run.call("SendPushPingData");
		run.call("SendCompPingData");
		calls = calls().subList(8, calls().size());
		assertEquals(3, calls.size());
		assertTrue(calls.get(1), calls.get(1).startsWith("OnPingTestResultPushValue(127.0.0.1, "));
		assertEquals("OnPingTestResultPushComplete()", calls.get(2));
	}

	@Test
	public void updateDialogOpensTheStorePageAndEnds() throws Exception {
		run.call("SendVersionChange");
		assertTrue(dialogText().startsWith("Notice | Arcane"));
		// OK opens the store page and ends the app.
		assertEndsAfterOpening("market://details?id=com.example.arcane", "OK");
	}

	@Test
	public void apkCheckAsksNativeForThePopupAndAgreeingEnds() throws Exception {
		run.call("onCheckAPK", "1.0");
		assertEquals(List.of("onOpenVersionChangePopup()"), calls());
		assertThrows(ArcaneRun.ProcessExit.class, () -> run.call("onArgreeVersionChange"));
		// Agreeing opens the store page of jp.norlelor.arcane.
		assertEquals("market://details?id=jp.norlelor.arcane", shadowOf(run.arcane).getNextStartedActivity().getDataString());
	}

	@Test
	public void webViewDialogLoadsTheUrlAndClosesWithItsButton() throws Exception {
		run.call("SendOpenWebview", "https://example.test/notice");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof SelterixWebView && dialog.isShowing());
		WebView web = dialog.findViewById(com.belnera.R.id.webView);
		assertEquals("https://example.test/notice", shadowOf(web).getLastLoadedUrl());
		// The close button dismisses the dialog.
		dialog.findViewById(com.belnera.R.id.ibtn_simple).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void deviceFactsComeFromTheDevice() throws Exception {
		// Set on the static field before reading, because getGlRenderlName returns this field.
		Cocos2dxRenderer.sGlRendererName = "Adreno (TM) 640";
		assertEquals(Build.VERSION.SDK_INT, ArcaneJniManager.getAndroidOSVersion());
		assertEquals((float) run.arcane.getResources().getDisplayMetrics().densityDpi, ArcaneJniManager.getAndroidDeviceDpi(), 0);
		assertEquals(run.arcane.getResources().getDisplayMetrics().density, ArcaneJniManager.getAndroidDeviceDensity(), 0);
		assertEquals("1.0", ArcaneJniManager.getAndroidApkVerion());
		assertEquals(Build.MODEL, ArcaneJniManager.getAndroidModelName());
		assertEquals("Adreno (TM) 640", ArcaneJniManager.getGlRenderlName());
		assertEquals(run.arcane.getExternalFilesDir(null).getAbsolutePath(), ArcaneJniManager.getAndroidModelPath());
		assertEquals(3, ArcaneJniManager.getMarketId());
		assertEquals("en", ArcaneJniManager.setLanguageCode());
	}

	@Test
	public void memoryAndStorageSizes() throws Exception {
		assertEquals(Runtime.getRuntime().maxMemory(), ArcaneJniManager.getTotalHeapAllocateMemory());
		// registerStats takes a path, total blocks, free blocks and available blocks. Sizes are
		// block counts times the block size, and the internal free size uses the 500 available
		// blocks rather than the 600 free ones.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 600, 500);
		long block = new android.os.StatFs(Environment.getDataDirectory().getPath()).getBlockSize();
		assertEquals(1000 * block, ArcaneJniManager.getTotalInternalMemorySize());
		assertEquals(500 * block, ArcaneJniManager.getInternalMemorySize());

		// Read-only media fails the writable check, passes the readable check, and gives a total
		// external size of -1.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		assertFalse(ArcaneJniManager.isStorage(true));
		assertTrue(ArcaneJniManager.isStorage(false));
		assertEquals(-1, ArcaneJniManager.getTotalExternalMemorySize());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000, 300, 200);
		assertEquals(2000 * block, ArcaneJniManager.getTotalExternalMemorySize());
		assertEquals(200 * block, ArcaneJniManager.getExternalMemorySize());

		// Builds a map from each /proc/meminfo key to its kB number, keeping the first value when
		// a key repeats.
		Map<String, Long> kB = Files.readAllLines(new File("/proc/meminfo").toPath()).stream()
				.collect(Collectors.toMap(line -> line.split(":")[0], line -> Long.parseLong(line.replaceAll("\\D", "")), (a, b) -> a));
		assertEquals(kB.get("MemTotal") * 1024, ArcaneJniManager.getMaxRam());
		long free = (kB.get("MemFree") + kB.get("Buffers") + kB.get("Cached")) * 1024;
		// Free RAM is compared within 256 MiB (256L << 20 bytes), since memory changes between the
		// two reads.
		assertEquals(free, ArcaneJniManager.getFreeRam(), 256L << 20);

		// Inputs are kilobytes: 2147483648 / 1024^3 = 2 TB, 3145728 / 1024^2 = 3 GB, 2048 / 1024 =
		// 2 MB.
		assertEquals(2.0, ArcaneJniManager.getTeraByte(2147483648.0), 0);
		assertEquals(3.0, ArcaneJniManager.getGigaByte(3145728), 0);
		assertEquals(2.0, ArcaneJniManager.getMegaByte(2048), 0);
	}

	@Test
	public void filesAreCopiedAndFoldersDeleted() throws Exception {
		File root = Files.createTempDirectory("arcane").toFile();
		File original = new File(root, "save.dat");
		Files.write(original.toPath(), "level=10".getBytes());
		ArcaneJniManager.fileCopy(original.getPath(), new File(root, "save.bak").getPath());
		assertEquals("level=10", new String(Files.readAllBytes(new File(root, "save.bak").toPath())));

		File nested = new File(root, "a/b/c");
		assertTrue(nested.mkdirs());
		Files.write(new File(nested, "x").toPath(), new byte[] { 1 });
		// Deletes nested folders and files under root, then root itself; the second call on the
		// missing path must not throw.
		ArcaneJniManager.DeleteDirAndroid(root.getPath());
		assertFalse(root.exists());
		ArcaneJniManager.DeleteDirAndroid(root.getPath());
	}

	@Test
	public void openUrlOpensAViewerAndOnlyLogsABadUrl() throws Exception {
		ArcaneJniManager.onOpenUrl("https://example.test/event");
		assertEquals("https://example.test/event", shadowOf(run.arcane).getNextStartedActivity().getDataString());
		// A null URL starts no activity and logs the message once.
		ArcaneJniManager.onOpenUrl(null);
		assertEquals(null, shadowOf(run.arcane).getNextStartedActivity());
		assertEquals(1, logs("No application can handle this request").size());
	}

	@Test
	public void logOnlyCommandsReachNothing() throws Exception {
		String[] senders = { "SendMsgHomePage", "SendMsgHelpCenter", "SendMsgAgreement", "SendMsgRule", "SendMsgPrivacy",
				"SendMsgNoneAgreement", "SendMsgNonePrivacy", "SendMsgBackButtonClick", "SendMsgOnResume", "SendMsgOnPause",
				"SendMsgGcmId", "SendMsgServerList" };
		for (String sender : senders)
			run.call(sender);
		run.call("SendMsgHealthCheckServer", "5");
		run.call("SendTracking", "tutorial");
		ArcaneJniManager.setTokenHeader("header");
		ArcaneJniManager.setCocosAnimationInterval(1 / 60.0);
		assertEquals(List.of(), calls());
		assertEquals(0, ShadowDialog.getShownDialogs().size());
		// Log texts are matched exactly as the code writes them.
		assertTrue(logs("SDKProcess").containsAll(List.of("open homnepage", "open help center", "open agreement",
				"none agree kakao login", "none privacy agree login", "OnSDK SendTracking String: tutorial")));
		assertTrue(logs("JniHandler").containsAll(List.of("OnSDK Resume 1: ", "OnSDK Pause 2: ")));
		assertTrue(logs("BackButton2").contains("Bac kButton2"));
	}
}
