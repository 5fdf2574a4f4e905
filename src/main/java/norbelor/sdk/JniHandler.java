/*
 * Forwards calls from private static sender methods to work done on one shared Android Handler.
 * Each sender builds a Message with an integer code in what, and sometimes an argument in obj,
 * then posts it to the handler. Handler() must run first, and handleMessage runs on the Looper of
 * the thread that called it. handleMessage switches on the code and calls SDKProcessManager,
 * UserInfo, the TapJoy singletons or PingSpeedManager. Messages posted from one thread are handled
 * in the order they were sent. Code 21 is the only one whose argument comes from a static field.
 */
package norbelor.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;

import norbelor.fenvilia.manager.PingSpeedManager;
import norbelor.fenvilia.tapjoy.TapJoyPlacement;
import norbelor.fenvilia.tapjoy.TapJoyTracking;

public class JniHandler {

	private static final String TAG = "JniHandler";
	/**
	 * Shared by every instance and every static sender; it is null until Handler() runs, so a
	 * sender called earlier throws NullPointerException.
	 */
	private static Handler handler = null;
	/**
	 * Used only by code 62, to build the update dialog and to start the store activity.
	 */
	private Activity m_mainActivity = null;

	public JniHandler(Activity mainActivity) {
		m_mainActivity = mainActivity;
	}

	private void Log(String strMessage) {
		Log.d("JniHandler", strMessage);
	}

	/**
	 * Replaces the static handler on every call, so the last instance to call this receives all
	 * later messages. The no-argument Handler constructor binds to the calling thread's Looper and
	 * throws if that thread has none.
	 */
	public void Handler() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// The switch has no case for codes 11, 34 to 38, 43 or 59, so such messages are
				// dropped without effect.
				switch (msg.what) {
				case 1:
					SDKProcessManager.GetInstance().AutoLogin();
					break;
				case 2:
					SDKProcessManager.GetInstance().LogOut();
					break;
				case 3:
					SDKProcessManager.GetInstance().UnRegister();
					break;
				case 5:
					// Collects the current player fields from UserInfo when the message is
					// handled, not when it was sent. The id from GetServerIdEx is written back
					// through SetServerId before it is reported.
					String userId = UserInfo.GetInstance().GetUserEnterName();
					String charName = UserInfo.GetInstance().GetCharName();
					String level = UserInfo.GetInstance().GetLevel();
					String serverId = UserInfo.GetInstance().GetServerIdEx();
					UserInfo.GetInstance().SetServerId(serverId);
					String exp = UserInfo.GetInstance().GetExp();
					String vip = UserInfo.GetInstance().GetVip();
					String haveCash = UserInfo.GetInstance().GetCash();
					// Argument order differs from read order: serverId is passed ahead of level.
					SDKProcessManager.GetInstance().SetPlayerInfo(userId, charName, serverId, level, exp, vip, haveCash);
					break;
				case 6:
					SDKProcessManager.GetInstance().OpenEventPage();
					break;
				case 7:
					SDKProcessManager.GetInstance().OpenHomePage();
					break;
				case 8:
					SDKProcessManager.GetInstance().OpenHelpCenter();
					break;
				case 9:
					SDKProcessManager.GetInstance().SendGcmID();
					break;
				case 10:
					// Code 10 carries no argument; the coupon is whatever SDKProcessManager holds
					// when the message is handled.
					SDKProcessManager.GetInstance().RegisterCoupon(SDKProcessManager.GetInstance().GetCoupon());
					break;
				case 12:
					Log("case Consts.TAG_AGREEMENT:");
					SDKProcessManager.GetInstance().OpenAgreement();
					break;
				case 13:
					SDKProcessManager.GetInstance().NoneAgree();
					break;
				case 14:
					SDKProcessManager.GetInstance().Charge();
					break;
				case 62:
				{
					// The wrapper gives the dialog the light device-default theme whatever the
					// activity's own theme is.
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(m_mainActivity, android.R.style.Theme_DeviceDefault_Light));
					alertDialogBuilder.setTitle("Notice");
					alertDialogBuilder.setMessage("Arcane\u306e\u66f4\u65b0\u304c\u3042\u308a\u307e\u3059\u3002Store\u306b\u79fb\u52d5\u3057\u3066\u66f4\u65b0\u3057\u307e\u3059\u304b\uff1f").setPositiveButton("OK", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which) {
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse("market://details?id=com.example.arcane"));
							// Once the store activity is started, System.exit(0) ends the whole
							// process.
							m_mainActivity.startActivity(i);
							
							System.exit(0);
						}
					});
					
					AlertDialog alertDialog = alertDialogBuilder.create();
					
					// show() returns at once, so case 15's log runs while the dialog is still on
					// screen.
					alertDialog.show();
				}
				// falls through to the back button log
				case 15:
					Log.e("BackButton2", "Bac kButton2");
					break;
				case 16:
					// msg.obj is cast to String; a message with a non-String argument throws
					// ClassCastException on the handler thread.
					SDKProcessManager.GetInstance().Login((String) msg.obj);
					break;
				case 17:
					SDKProcessManager.GetInstance().OpenRule();
					break;
				case 18:
					SDKProcessManager.GetInstance().OpenPrivacy();
					break;
				case 19:
					SDKProcessManager.GetInstance().OpenEvent();
					break;
				case 20:
					SDKProcessManager.GetInstance().OpenPrivacyAgree();
					break;
				case 21:
					// Reads the static field at handling time rather than the message. For
					// example, calling SendMsgHealthCheckServer(3) then (7) before either is
					// handled makes both messages use 7.
					SDKProcessManager.GetInstance().GetHealthCheckServer(healthCheckServerServerId);
					break;
				case 22:
					// Codes 22 to 31 each set one TapJoyTracking field, and 32 and 33 travel
					// through the same queue. Fields set before SetSendTracking on the same thread
					// are therefore in place when the send runs.
					TapJoyTracking.getInstance().setCategoty((String) msg.obj);
					break;
				case 23:
					TapJoyTracking.getInstance().setEventname((String) msg.obj);
					break;
				case 24:
					TapJoyTracking.getInstance().setParameter1((String) msg.obj);
					break;
				case 25:
					TapJoyTracking.getInstance().setParameter2((String) msg.obj);
					break;
				case 26:
					TapJoyTracking.getInstance().setValuename1((String) msg.obj);
					break;
				case 27:
					TapJoyTracking.getInstance().setValue1((String) msg.obj);
					break;
				case 28:
					TapJoyTracking.getInstance().setValuename2((String) msg.obj);
					break;
				case 29:
					TapJoyTracking.getInstance().setValue2((String) msg.obj);
					break;
				case 30:
					TapJoyTracking.getInstance().setValuename3((String) msg.obj);
					break;
				case 31:
					TapJoyTracking.getInstance().setValue3((String) msg.obj);
					break;
				case 32:
					TapJoyTracking.getInstance().clear();
					break;
				case 33:
					TapJoyTracking.getInstance().SendTracking();
					break;
				case 39:
				{
					// Codes 39 and 40 only write log lines; they make no SDK calls.
					Log.d("JniHandler", "OnSDK Resume 1: ");
					Log.d("JniHandler", "OnSDK Resume 2: ");
				}
					break;

				case 40:
				{
					Log.d("JniHandler", "OnSDK Pause 1: ");
					Log.d("JniHandler", "OnSDK Pause 2: ");
				}
					break;

				case 41:
				{
					SDKProcessManager.GetInstance().CosumePuchase((String) msg.obj);
				}
					break;
				case 42:
				{
					SDKProcessManager.GetInstance().OpenWebView((String) msg.obj);
				}
					break;
				case 44:
				{
					// Codes 44 to 47 go to the TapJoyPlacement singleton. A clear, pushes, then a
					// request posted from one thread are handled in that order.
					TapJoyPlacement.getInstance().showPlacement((String) msg.obj);
				}
					break;
				case 45:
				{
					TapJoyPlacement.getInstance().clearPlacement();
				}
					break;
				case 46:
				{
					TapJoyPlacement.getInstance().pushPlacement((String) msg.obj);
				}
					break;
				case 47:
				{
					TapJoyPlacement.getInstance().requestPlacements();
				}
					break;
				case 63:
				{
					SDKProcessManager.GetInstance().OpenGameWorldPlacement();
				}
					break;
				case 48:
				{
					SDKProcessManager.GetInstance().HelpshiftInfo((String) msg.obj);
				}
					break;
				case 49:
				{
					SDKProcessManager.GetInstance().AdjustEvent((String) msg.obj);
				}
					break;
				case 64:
				{
					// The sender packs (event, cpn, pid): its third argument (cpn) goes ahead of its
					// second (pid).
					String[] keyValue = (String[]) msg.obj;
					// Needs an array of at least three strings; a shorter one throws
					// ArrayIndexOutOfBoundsException.
					SDKProcessManager.GetInstance().AdjustEventWithKeyValue(keyValue[0], keyValue[1], keyValue[2]);
				}
					break;
				case 55:
				{
					SDKProcessManager.GetInstance().AdjustRevenue((String) msg.obj);
				}
					break;
				case 50:
				{
					ArcaneHttpPost asyncT = new ArcaneHttpPost();
					// Each code 50 message makes a new ArcaneHttpPost, and no reference to it is
					// kept after execute().
					asyncT.execute();
				}
					break;
				case 51:
				{
					SDKProcessManager.GetInstance().OnOpenBlockPopup();
				}
					break;
				case 52:
				{
					// Codes 52 to 54 drive the product list in SDKProcessManager; their order in
					// the queue is the order they were posted.
					SDKProcessManager.GetInstance().GetProduct();
				}
					break;
				case 53:
				{
					SDKProcessManager.GetInstance().PushProduct((String) msg.obj);
				}
					break;
				case 54:
				{
					SDKProcessManager.GetInstance().CleanProduct();
				}
					break;
				case 56:
				{
					// Codes 56 to 61 go to PingSpeedManager: 56 clears, 60 and 61 set a URL and
					// server index, 57 pushes, 58 runs the task.
					PingSpeedManager.GetInstance().clearList();
				}
					break;
				case 57:
				{
					PingSpeedManager.GetInstance().pushUrl();
				}
					break;
				case 58:
				{
					PingSpeedManager.GetInstance().excuteTask();
				}
					break;
				case 60:
				{
					// toString() accepts any non-null object, but a null obj throws
					// NullPointerException here.
					PingSpeedManager.GetInstance().setUrl(msg.obj.toString());
				}
					break;
				case 61:
				{
					// Integer.parseInt turns "3" into index 3 but throws NumberFormatException for
					// text such as "2a".
					PingSpeedManager.GetInstance().setServerIndex(Integer.parseInt(msg.obj.toString()));
				}
					break;
				}
			}
		};
	}

	/**
	 * Senders follow one pattern: post a code with the argument in msg.obj. The handler takes it
	 * from the message, so each queued message keeps its own value even if the sender is called
	 * again before handling.
	 */
	private static void SendMsgTokenLogin(String str) {
		// This and the other senders create a new Message per call, so each queued message keeps
		// its own obj value.
		Log.e("JniHandler", "private static void SendMsgLogin()");
		Message msg = new Message();
		msg.obj = str;
		msg.what = 16;
		handler.sendMessage(msg);
	}

	private static void SendCosumePuchase(String str) {
		Message msg = new Message();
		msg.obj = str;
		msg.what = 41;
		handler.sendMessage(msg);
	}

	private static void SendOpenWebview(String str) {
		Message msg = new Message();
		msg.obj = str;
		msg.what = 42;
		handler.sendMessage(msg);
	}

	private static void SendHelpshiftInfo(String str) {
		Log.d("SendHelpshiftInfo", "SendHelpshiftInfo : " + str);
		Message msg = new Message();
		msg.obj = str;
		msg.what = 48;
		handler.sendMessage(msg);
	}

	private static void SendAdjustEvent(String str) {
		Log.d("SendAdjustEvent", "SendAdjustEvent : " + str);
		Message msg = new Message();
		msg.obj = str;
		msg.what = 49;
		handler.sendMessage(msg);
	}

	/**
	 * Parameter order is (event, pid, cpn).
	 */
	private static void SendAdjustEventWithKeyValue(String str, String pid, String cpn) {
		Log.d("SendAdjustEvent", "SendAdjustEventWithKeyValue : " + str + ", " +  pid + ", " + cpn);
		Message msg = new Message();
		// Builds the array the handler reads in case 64; the array's length and order are the
		// contract between the two.
		msg.obj = new String[] { str, cpn, pid };
		msg.what = 64;
		handler.sendMessage(msg);
	}
	
	private static void SendAdjustRevenue(String str) {
		Message msg = new Message();
		msg.obj = str;
		msg.what = 55;
		handler.sendMessage(msg);
	}

	private static void SendPlacement(String str) {
		Message msg = new Message();
		msg.obj = str;
		msg.what = 44;
		handler.sendMessage(msg);
	}

	/**
	 * No-argument senders post only the code; the handler reads whatever state it needs from
	 * singletons at handling time.
	 */
	private static void SendCleanPlacement() {
		Message msg = new Message();
		msg.what = 45;
		handler.sendMessage(msg);
	}

	private static void SendPushPlacement(String str) {
		Message msg = new Message();
		msg.obj = str;
		msg.what = 46;
		handler.sendMessage(msg);
	}

	private static void SendCompPlacement() {
		Message msg = new Message();
		msg.what = 47;
		handler.sendMessage(msg);
	}

	/**
	 * Posts code 1; the login itself runs later on the handler thread, not inside this call.
	 */
	private static void SendMsgAutoLogin() {
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	private static void SendMsgLogout() {
		Message msg = new Message();
		msg.what = 2;
		handler.sendMessage(msg);
	}

	private static void SendMsgUnregister() {
		Message msg = new Message();
		msg.what = 3;
		handler.sendMessage(msg);
	}

	private static void SendMsgHomePage() {
		Message msg = new Message();
		msg.what = 7;
		handler.sendMessage(msg);
	}

	private static void SendMsgHelpCenter() {
		Message msg = new Message();
		msg.what = 8;
		handler.sendMessage(msg);
	}

	private static void SendMsgEventPage() {
		Message msg = new Message();
		msg.what = 6;
		handler.sendMessage(msg);
	}

	private static void SendMsgCoupon() {
		Message msg = new Message();
		msg.what = 10;
		handler.sendMessage(msg);
	}

	private static void SendMsgGcmId() {
		Message msg = new Message();
		msg.what = 9;
		handler.sendMessage(msg);
	}

	/**
	 * Code 5 reads UserInfo when handled, so values changed between this call and handling are the
	 * ones reported.
	 */
	private static void SendMsgUserInfo() {
		Message msg = new Message();
		msg.what = 5;
		handler.sendMessage(msg);
	}

	private static void SendMsgAgreement() {
		Message msg = new Message();
		msg.what = 12;
		handler.sendMessage(msg);
	}

	private static void SendMsgNoneAgreement() {
		Message msg = new Message();
		msg.what = 13;
		handler.sendMessage(msg);
	}

	private static void SendMsgCharge() {
		Message msg = new Message();
		msg.what = 14;
		handler.sendMessage(msg);
	}

	/**
	 * Logs before posting code 15, and case 15 logs again when handled, so each call yields two
	 * lines.
	 */
	private static void SendMsgBackButtonClick() {
		Log.e("BackButton1", "BackButton1");
		Message msg = new Message();
		msg.what = 15;
		handler.sendMessage(msg);
	}

	// no handler case exists for this message
	private static void SendMsgServerList() {
		Message msg = new Message();
		msg.what = 4;
		handler.sendMessage(msg);
	}

	private static void SendMsgRule() {
		Message msg = new Message();
		msg.what = 17;
		handler.sendMessage(msg);
	}

	private static void SendMsgPrivacy() {
		Message msg = new Message();
		msg.what = 18;
		handler.sendMessage(msg);
	}

	private static void SendMsgEvent() {
		Message msg = new Message();
		msg.what = 19;
		handler.sendMessage(msg);
	}

	private static void SendMsgGameWorld() {
		Message msg = new Message();
		msg.what = 63;
		handler.sendMessage(msg);
	}

	private static void SendMsgNonePrivacy() {
		Message msg = new Message();
		msg.what = 20;
		handler.sendMessage(msg);
	}

	/**
	 * Holds the argument for code 21 between the sender and the handler; every call overwrites it
	 * and nothing resets it.
	 */
	private static int healthCheckServerServerId = 0;
	
	private static void SendMsgHealthCheckServer(int nServerId) {

		// Stored before the message is posted, so the handler never reads an older value than this
		// one.
		healthCheckServerServerId = nServerId;
		Message msg = new Message();
		msg.what = 21;
		handler.sendMessage(msg);
	}

	/**
	 * Codes 39 and 40 only log when handled.
	 */
	private static void SendMsgOnResume() {
		Message msg = new Message();
		msg.what = 39;
		handler.sendMessage(msg);
	}
	private static void SendMsgOnPause() {
		Message msg = new Message();
		msg.what = 40;
		handler.sendMessage(msg);
	}

	private static void SetClear() {
		Message msg = new Message();
		msg.what = 32;
		handler.sendMessage(msg);
	}

	private static void SetSendTracking() {
		Message msg = new Message();
		msg.what = 33;
		handler.sendMessage(msg);
	}

	/**
	 * Logs the value before posting, unlike the other tracking setters.
	 */
	private static void SetCategoty(String str) {
		Log.e("setCategoty1", "setCategoty1 : " + str);
		Message msg = new Message();
		msg.obj = str;
		msg.what = 22;
		handler.sendMessage(msg);
	}

	private static void SetEventname(String str) {
		Message msg = new Message();
		msg.obj = str;
		msg.what = 23;
		handler.sendMessage(msg);
	}

	private static void SetParameter1(String str) {
		Message msg = new Message();
		msg.obj = str;
		msg.what = 24;
		handler.sendMessage(msg);
	}

	private static void SetParameter2(String str) {
		Message msg = new Message();
		msg.obj = str;
		msg.what = 25;
		handler.sendMessage(msg);
	}

	private static void SetValuename1(String str) {
		Message msg = new Message();
		msg.obj = str;
		msg.what = 26;
		handler.sendMessage(msg);
	}

	private static void SetValue1(String str) {
		Message msg = new Message();
		msg.obj = str;
		msg.what = 27;
		handler.sendMessage(msg);
	}

	private static void SetValuename2(String str) {
		Message msg = new Message();
		msg.obj = str;
		msg.what = 28;
		handler.sendMessage(msg);
	}

	private static void SetValue2(String str) {
		Message msg = new Message();
		msg.obj = str;
		msg.what = 29;
		handler.sendMessage(msg);
	}

	private static void SetValuename3(String str) {
		Message msg = new Message();
		msg.obj = str;
		msg.what = 30;
		handler.sendMessage(msg);
	}

	private static void SetValue3(String str) {
		Message msg = new Message();
		msg.obj = str;
		msg.what = 31;
		handler.sendMessage(msg);
	}

	private static void SendCheckAllowIP() {
		Message msg = new Message();
		msg.what = 50;
		handler.sendMessage(msg);
	}
	
	private static void SendAllowIpBlockPopup() {
		Message msg = new Message();
		msg.what = 51;
		handler.sendMessage(msg);
	}
	
	/**
	 * Only posts code 52; the SDKProcessManager.GetProduct call happens later on the handler
	 * thread.
	 */
	private static void GetProduct() {
		Message msg = new Message();
		msg.what = 52;
		handler.sendMessage(msg);
	}

	private static void CleanProduct() {
		Message msg = new Message();
		msg.what = 54;
		handler.sendMessage(msg);
	}

	private static void PushProduct(String str) {
		Message msg = new Message();
		msg.obj = str;
		msg.what = 53;
		handler.sendMessage(msg);
	}

	private static void SendCleanPingData() {
		Message msg = new Message();
		msg.what = 56;
		handler.sendMessage(msg);
	}

	private static void SendPushPingData() {
		Message msg = new Message();
		msg.what = 57;
		handler.sendMessage(msg);
	}

	private static void SendPushPingDataIpAdress(String str) {
		Message msg = new Message();
		msg.what = 60;
		msg.obj = str;
		handler.sendMessage(msg);
	}

	/**
	 * The index is sent as text and parsed only when case 61 handles it.
	 */
	private static void SendPushPingDataServerIndex(String str) {
		Message msg = new Message();
		msg.what = 61;
		msg.obj = str;
		handler.sendMessage(msg);
	}

	private static void SendCompPingData() {
		Message msg = new Message();
		msg.what = 58;
		handler.sendMessage(msg);
	}

	/**
	 * Code 62 builds its dialog from m_mainActivity of the instance whose Handler() created the
	 * handler.
	 */
	private static void SendVersionChange() {
		Message msg = new Message();
		msg.what = 62;
		handler.sendMessage(msg);
	}
}
