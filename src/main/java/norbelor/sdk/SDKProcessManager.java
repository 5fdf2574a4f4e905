/*
 * Connects the game's native code to the Android SDKs through one shared instance. Native methods
 * declared here are implemented outside Java. The public Java methods start login, billing,
 * coupons, ad placements, analytics events and dialogs. Asynchronous billing and login results are
 * parsed with Gson and handed back through native callbacks such as OnBillingResult,
 * OnBillingCheck and OnLogin. The Activity, certification type, continent id and help text are
 * kept in static fields, so every caller sees the same values. SetActivity should run before any
 * method that shows a dialog or starts an intent, because those read the stored Activity.
 */
package norbelor.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import norbelor.fenvilia.Arcane;
import norbelor.fenvilia.manager.SelterixManager;
import norbelor.fenvilia.tapjoy.TapJoyPlacement;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selterix.sdk.arcane.mobblokit.Selterix;
import com.selterix.sdk.arcane.mobblokit.User;
import com.selterix.sdk.arcane.mobblokit.facebook.FacebookSelterix;
import com.selterix.sdk.arcane.mobblokit.google.GoogleSelterix;
import com.selterix.sdk.arcane.mobblokit.service.UseCouponCommand;
import com.fenvilia.billing.util.BillingKit;
import com.fenvilia.manager.FenviliaManagerBilling;
import com.fenvilia.manager.FenviliaManagerWebView;
import com.tapjoy.Tapjoy;

import java.math.BigDecimal;
import java.util.Currency;

import jp.norlelor.arcane.R;

public class SDKProcessManager {
    private static final String TAG = "SDKProcess";
    /**
     * Created on the first GetInstance call and reused after that.
     */
    private static SDKProcessManager m_Instance;
    /**
     * Null until SetActivity runs or RegisterCoupon fills it from Arcane.GetInstance(). Toast and
     * alert do nothing while it is null.
     */
    private static Activity m_mainActivity = null;

    /**
     * Written by HelpshiftInfo and read by GetHelpshiftInfo. It is an empty string until it is
     * set.
     */
    private static String m_HelpshiftInfo = "";
    /**
     * Set by Login to "google", "facebook" or "guest" for a recognised token. It stays as it was
     * for any other token, and LogOut does not reset it.
     */
    private static String m_Certification = "";
    /**
     * Filled from the continent id passed to OnResultIpConutryCode. Until then it is 0, and that
     * value goes out with each coupon.
     */
    private static int m_continentId = 0;


    /**
     * Raw JSON of the latest Charge response, stored before it is parsed.
     */
    private String mPurchaseResult = "";

    /**
     * Inside this class, Log("...") calls this helper while Log.d(...) still reaches
     * android.util.Log, because Java looks up method names and type names separately.
     */
    private void Log(String message) {

        Log.d(TAG, message);
    }

    public void SetActivity(Activity activity) {
        m_mainActivity = activity;
    }

    static public SDKProcessManager GetInstance() {
        if (m_Instance == null)
            m_Instance = new SDKProcessManager();
        return m_Instance;
    }

    public void SetPlayerInfo(String userid, String name, String serverid, String level, String exp,
            String vip, String gold) {}

    /**
     * Follows the same clear, push, show sequence as OpenEvent and OpenGameWorldPlacement; only
     * the three placement names differ.
     */
    public void OpenEventPage() {
        Log("open event page");


        Log.d("FenviliaManager", "FenviliaManager OpenEventPage1 ");

        TapJoyPlacement.getInstance().clearPlacement();

        TapJoyPlacement.getInstance().pushPlacement("Game Main1");
        TapJoyPlacement.getInstance().pushPlacement("Game Main2");
        TapJoyPlacement.getInstance().pushPlacement("Game Main3");
        TapJoyPlacement.getInstance().showPlacements();
    }

    public void OpenEvent() {
        Log("open event ");



        Log.d("FenviliaManager", "FenviliaManager OpenEventPage2 ");

        TapJoyPlacement.getInstance().clearPlacement();

        TapJoyPlacement.getInstance().pushPlacement("Event Banner1");
        TapJoyPlacement.getInstance().pushPlacement("Event Banner2");
        TapJoyPlacement.getInstance().pushPlacement("Event Banner3");
        TapJoyPlacement.getInstance().showPlacements();
    }

    public void OpenGameWorldPlacement() {
        Log.d("FenviliaManager", "FenviliaManager OpenGameWorldPlacement ");
        TapJoyPlacement.getInstance().clearPlacement();

        TapJoyPlacement.getInstance().pushPlacement("Game World");
        TapJoyPlacement.getInstance().pushPlacement("Game World2");
        TapJoyPlacement.getInstance().pushPlacement("Game World3");

        TapJoyPlacement.getInstance().showPlacements();

    }

    /**
     * Opens a fixed help page through an ACTION_VIEW intent. It needs m_mainActivity to be set.
     * The Contact Us button of the block popup calls it.
     */
    public void OpenHelpShiftWeb() {

        Log.d("kkkkkkk OpenHelpShiftWeb", "kkkkkkk OpenHelpShiftWeb ");

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://helpdesk.example/a/arcane-online/?s=technical-stuff&f=ip-issue-my-ip-address-is-not-recognized-i-can-t-play"));
        m_mainActivity.startActivity(intent);
        // Ends the whole process right after the intent is started, so no code after this call
        // runs.
        System.exit(0);
    }

    public void OpenHomePage() {
        Log("open homnepage");
    }

    public void OpenHelpCenter() {
        Log("open help center");
    }

    /**
     * Sends the coupon with the continent id stored by OnResultIpConutryCode (0 if that has not
     * run yet). The server id comes from native GetServerId and must be numeric; for example "12"
     * becomes 12, while "abc" throws NumberFormatException before run is reached.
     */
    public void RegisterCoupon(String coupon) {
        if (m_mainActivity == null)
            m_mainActivity = Arcane.GetInstance();

        UseCouponCommand cmd = new UseCouponCommand();
        cmd.setCouponId(coupon);
        cmd.setContinentId(m_continentId);
        cmd.setServerId(Integer.parseInt(GetServerId()));
        cmd.run();

        Log.d("UseCouponCommand", "UseCouponCommand : " + GetUserId() + " server : " + GetServerId() + " coupon : " + coupon);
    }

    /**
     * The product, server and order ids come from native getters. The listener runs once the
     * billing flow finishes and forwards only a successful result to native code.
     */
    public void Charge() {
        FenviliaManagerBilling.GetInstance().Purchase(GetProductId(), GetServerId(), GetOrderId(),
                new BillingKit.BillingKitListener() {

                    @Override
                    public void onFinished(final String response) {
                        mPurchaseResult = response;

                        Log.d("kkkkk OnBillingResult", "kkkkk OnBillingResult : " + response);


                        Gson gson = new Gson();
                        // The response must be a JSON object with string fields result, signature
                        // and purchaseData. If the result key is missing, elResult is null.
                        JsonObject result = gson.fromJson(response, JsonObject.class);
                        JsonElement elResult = result.get("result");
                        JsonElement elSignature = result.get("signature");
                        JsonElement elPurchaseData = result.get("purchaseData");

                        Log.d(TAG,"_OnBillingResultj r  "+elResult);
                        String str_Result = elResult.getAsString();

                        // String.matches needs the whole string to match the pattern, so only
                        // exactly "1" passes; "10" or " 1" fall through to the else branch.
                        if(str_Result.matches("1"))
                        {
                            String str_Signature = elSignature.getAsString();
                            String str_PurchaseData = elPurchaseData.getAsString();

                            // Only the signature and purchase data go to native OnBillingResult.
                            // The purchase is consumed separately, through CosumePuchase.
                            OnBillingResult(str_Result, str_Signature, str_PurchaseData);
                        }
                        else {
                            Log.d("kkkkk OnBillingResult else", "kkkkk OnBillingResult else");
                        }
                    }
                });

    }

    public void SendTracking(String string) {
        Log.d(TAG,"OnSDK SendTracking String: "+string);
    }

    /**
     * Logs only; the Activity check adds a second log line when an Activity is stored.
     */
    public void OnSDKResume(){
		Log.d(TAG,"OnSDK Resume 1: ");
		if ( m_mainActivity != null ) {
			Log.d(TAG,"OnSDK Resume 2: ");
		}
	}

	public void OnSDKPause(){
		Log.d(TAG,"OnSDK Pause 1: ");
		if ( m_mainActivity != null ) {
			Log.d(TAG,"OnSDK Pause 2: ");
		}
	}

    /**
     * Manual login path. OnLogin is called even when no user id can be read.
     */
    public void onSuccessSelterixLogin() {
        LoginProcess(false);
    }

    /**
     * Both failure and cancel end in the same native OnFailLogin, so native code cannot tell them
     * apart.
     */
    public void OnFailSelterixLogin() {
        OnFailLogin();
    }

    public void OnCancelSelterixLogin() {
        OnFailLogin();
    }

    /**
     * The user id is read only when both SelterixManager and its user exist; otherwise it stays
     * "". With isAuto false, OnLogin and CheckPurchase always run. With isAuto true, they run only
     * when an id was found. For example, an auto login with no stored user sends no callback to
     * native code at all.
     */
    private void LoginProcess(boolean isAuto) {
        String userid = "";

        if (SelterixManager.GetInstance() != null &&
                SelterixManager.GetInstance().GetUser() != null) {
            User user = SelterixManager.GetInstance().GetUser();

            userid = user.getUserId();

        }

        if (isAuto == false) {
            OnLogin(userid);

            CheckPurchase();
        } else if (isAuto == true && userid.isEmpty() == false) {
            OnAutoLogin(true, userid);

            CheckPurchase();
        }
    }

    /**
     * Asks billing for every owned purchase and passes each one's signature and purchase data to
     * native OnBillingCheck, one call per purchase. It runs after each handled login.
     */
    private void CheckPurchase() {

        Log.d("onActivityResult", "GetAllPurchase CheckPurchase: ");

        FenviliaManagerBilling.GetInstance().GetAllPurchase(
                new BillingKit.BillingKitListener() {
                    @Override
                    public void onFinished(final String response) {
                        Log.d("onActivityResult", "GetAllPurchase : " + response);

                        Gson gson = new Gson();
                        JsonObject result = gson.fromJson(response, JsonObject.class);
                        JsonElement elResult = result.get("purchases");

                        // A response without a "purchases" key, or with an empty array, forwards
                        // nothing.
                        if (elResult != null) {
                            JsonArray purchases = elResult.getAsJsonArray();
                            for (JsonElement detail : purchases) {
                                if (detail != null) {
                                    JsonObject purchase = detail.getAsJsonObject();
                                    JsonElement signature = purchase.get("signature");
                                    JsonElement purchaseData = purchase.get("purchaseData");


                                    String str_Signature = signature.getAsString();
                                    String str_PurchaseData = purchaseData.getAsString();

                                    OnBillingCheck(str_Signature, str_PurchaseData);
                                }
                            }
                        }
                    }
                });
    }

    public native void OnBillingCheck(String str_Signature, String str_PurchaseData);

    /**
     * Expects purchase JSON that contains productId, and consumes by that product id alone.
     */
    public void CosumePuchase(String response) {

        Gson gson = new Gson();
        JsonObject purchase = gson.fromJson(response, JsonObject.class);
        JsonElement elProductId = purchase.get("productId");
        String str_ProductId = elProductId.getAsString();

        Log.d(TAG,"CosumePuchase r  "+str_ProductId);

        FenviliaManagerBilling.GetInstance().Consume(str_ProductId);
    }

    /**
     * Native getters: Charge reads the order and product ids, and GetUserId appears only in the
     * coupon log line.
     */
    public static native long GetUserId();

    public static native int GetBuyCoin();

    public static native String GetOrderId();

    public static native String GetProductId();

    /**
     * Native callbacks that report login, billing, server and ping results back to the game.
     */
    public native void OnAutoLogin(boolean isLogin, String str_Userid);

    public native void OnLogin(String str_Userid);

    public native void OnLogout(boolean isSuccess);

    public native void OnFailLogin();

    public native void OnBillingResult(String str_Result, String str_Signature, String str_Purchase);

    public native void OnHelpshiftInfo();

    public native void OnUnRegister(boolean isSuccess);

    public native void OnHealthCheckServerComplete();

    public native void OnHealthCheckServerFail(String id);

    public native void OnServerInfo(String str_ServerId, String str_ServerName, String str_Sequence, int i_State, String str_AllowIp,
                                    String str_AllowIpCountryCode, int i_StartTime);

    public native void OnServerInfoClear();

    public native void OnServerInfoComplete();

    public native void OnServerInfoFail();

    public native void OnPingTestResult(String str_ServerId);

    public native void OnPingTestResultPushClear();
    public native void OnPingTestResultPushValue(String host, float max, float min, float avg, float mdev, int index);
    public native void OnPingTestResultPushComplete();

    public void OpenWebView(String id) {

        FenviliaManagerWebView.GetInstance().OpenWebView(id);
    }

    public void HelpshiftInfo(String string) {
        m_HelpshiftInfo = string;
    }


    /**
     * Maps event names to fixed Adjust event tokens using whole-string regex matches; an unknown
     * name tracks nothing. "Level up" also reads the level from native code, reports it to Tapjoy
     * and adds a milestone event at levels 10 through 60. For example, level 20 sends two Adjust
     * events, while level 25 sends only the level-up event.
     */
    public void AdjustEvent(String str_Event) {
        if (str_Event.matches("Level up")) {
            AdjustEvent adjust = new AdjustEvent("4hy4z2");
            Adjust.trackEvent(adjust);

            // GetLevel refreshes the value from native code and builds it with String.valueOf, so
            // parseInt gets a plain integer string.
            int i_CheckLevel = Integer.parseInt(UserInfo.GetInstance().GetLevel());

            Log.d("Level upkkkkkkkkkkkkkkk", "Level upkkkkkkkkkkkkkkk :" + i_CheckLevel);

            Tapjoy.setUserLevel(i_CheckLevel);

            // For example, level 12 gives "Reach Char Level 12".
            String strRank =
                    "Reach Char Level " + String.valueOf(i_CheckLevel);

            Log.d("kkkk AdjustEvent Level up", "kkkk AdjustEvent Level up : LEVEL UP" + strRank + String.valueOf(i_CheckLevel));

            Tapjoy.trackEvent("LEVEL UP", strRank, String.valueOf(i_CheckLevel), "0", "", 0L, "", 0L, "", 0L);


            if(i_CheckLevel==10) {
                AdjustEvent adjust10 = new AdjustEvent("c95fas");
                Adjust.trackEvent(adjust10);
            }else if(i_CheckLevel==20) {
                AdjustEvent adjust20 = new AdjustEvent("qa40c6");
                Adjust.trackEvent(adjust20);
            }else if(i_CheckLevel==30) {
                AdjustEvent adjust30 = new AdjustEvent("tniyeg");
                Adjust.trackEvent(adjust30);
            }else if(i_CheckLevel==40) {
                AdjustEvent adjust40 = new AdjustEvent("91lq4q");
                Adjust.trackEvent(adjust40);
            }else if(i_CheckLevel==50) {
                AdjustEvent adjust50 = new AdjustEvent("r2ws21");
                Adjust.trackEvent(adjust50);
            }else if(i_CheckLevel==60) {
                AdjustEvent adjust60 = new AdjustEvent("wk337y");
                Adjust.trackEvent(adjust60);
            }

        } else if (str_Event.matches("Launch")) {
            AdjustEvent adjust = new AdjustEvent("tyilq6");
            Adjust.trackEvent(adjust);
        } else if (str_Event.matches("Purchase")) {
            Log.d("Purchasekkkkkkkkkkkkkkk", "Purchasekkkkkkkkkkkkkkk");

            AdjustEvent adjust = new AdjustEvent("pl3jk9");
            Adjust.trackEvent(adjust);

        } else if (str_Event.matches("Reach Item Shop")) {
            AdjustEvent adjust = new AdjustEvent("20e0vd");
            Adjust.trackEvent(adjust);
        } else if (str_Event.matches("Registration")) {
            AdjustEvent adjust = new AdjustEvent("1khc8l");
            Adjust.trackEvent(adjust);
        }
    }

    /**
     * Always tracks the same token, with the campaign and package values attached as the callback
     * parameters cpn and pid.
     */
    public void AdjustEventWithKeyValue(String str_Eventkey, String str_CampaignValue, String str_PackageValue) {

        Log.d("Arcane","AdjustEventWithKeyValue "+str_Eventkey+", "+str_CampaignValue+", "+str_PackageValue);
        AdjustEvent adjust = new AdjustEvent("g63g8i");

        adjust.addCallbackParameter("cpn", str_CampaignValue );
        adjust.addCallbackParameter("pid", str_PackageValue );

        Adjust.trackEvent(adjust);
    }

    /**
     * An empty price tracks nothing. Commas are stripped before parsing, so "1,200" becomes
     * 1200.0, and a value that is not numeric throws NumberFormatException. The billing symbol
     * code picks the currency: 1 gives KRW, 2 USD, 5 or 6 CHF, and any unmapped code, 0 included,
     * stays JPY. The same amount and currency then go to both Adjust and Facebook.
     */
    public void AdjustRevenue(String str_Price) {

        if (!str_Price.isEmpty()) {
            AdjustEvent adjustevent = new AdjustEvent("5e5iqq");
            String split = str_Price.replaceAll(",", "");
            double d_Price = Double.parseDouble(split);

            String convetStr = "JPY";
            int getSymbol_int = FenviliaManagerBilling.GetInstance().getSymbol();

            if (getSymbol_int == 1) {
                convetStr = "KRW";
            } else if (getSymbol_int == 2) {
                convetStr = "USD";
            } else if (getSymbol_int == 3) {
                convetStr = "RUB";
            } else if (getSymbol_int == 4) {
                convetStr = "DKK";
            } else if (getSymbol_int == 5 || getSymbol_int == 6) {
                convetStr = "CHF";
            } else if (getSymbol_int == 7) {
                convetStr = "GBP";
            } else if (getSymbol_int == 8) {
                convetStr = "EUR";
            }else if (getSymbol_int == 9) {
                convetStr = "TRY";
            }

            adjustevent.setRevenue(d_Price, convetStr);
            Adjust.trackEvent(adjustevent);

            // Also report the purchase to Facebook
            AppEventsLogger logger = AppEventsLogger.newLogger(m_mainActivity);
            // Currency.getInstance accepts only ISO 4217 codes, and each code chosen above is one.
            logger.logPurchase(BigDecimal.valueOf(d_Price), Currency.getInstance(convetStr));
        }
    }

    private void Toast(String string) {
        if (m_mainActivity != null)
            Toast.makeText(m_mainActivity, string, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only these three exact token strings start a login. Each one records the certification type
     * and tracks a Registration event as soon as login starts; any other token does nothing.
     */
    public void Login(String torken) {
        if (torken.equals("GOOGLE_ARCANEMOBILETK")) {
            GoogleSelterix.getInstance().login();
            m_Certification = "google";
            AdjustEvent("Registration");
        } else if (torken.equals("FACEBOOK_ARCANEMOBILETK")) {
            FacebookSelterix.getInstance().login();
            m_Certification = "facebook";
            AdjustEvent("Registration");
        } else if (torken.equals("ILOVEGAME_ARCANEMOBILETK")) {
            Selterix.getInstance().loginWithGuest();
            m_Certification = "guest";
            AdjustEvent("Registration");
        }
    }

    /**
     * Takes the auto path of LoginProcess, which reports to native code only if a stored user id
     * exists.
     */
    public void AutoLogin() {
        Log.d("Login", "AllowIpwv");
        LoginProcess(true);
    }

    public native void OnApkUpdate();

    /**
     * Builds the dialog on the stored m_mainActivity, and shows nothing while that field is null.
     */
    public static void alert(Activity mainActivity, String string) {
        if (m_mainActivity != null)
            new AlertDialog.Builder(m_mainActivity).setTitle(R.string.app_name).setMessage("" + string)
                    .setPositiveButton(android.R.string.ok, null).create().show();
    }

    /**
     * Reports a successful logout to native code right after calling Selterix logout, without
     * waiting for a result.
     */
    public void LogOut() {

        Log.d("LoginProcess", "LoginProcess: LogOut ");

        Selterix.getInstance().logout();

        Log.d(TAG, "Selterix LogOut");
        OnLogout(true);
    }

    /**
     * Withdrawal runs asynchronously; the native code learns the outcome through
     * OnUnRegister(true) or OnUnRegister(false).
     */
    public void UnRegister() {
        Selterix.getInstance().withDrawUser(new Selterix.WithDrawUserCallBack() {
            @Override
            public void onSuccess() {
                OnUnRegister(true);
            }

            @Override
            public void onError(Exception e) {
                OnUnRegister(false);
            }
        });
    }

    public void GetHealthCheckServer(int nationId) {


    }


    public native String GetCoupon();

    public native String GetServerId();

    public static native void OnExitGame();

    public void SendGcmID(){

    }

    public void OpenAgreement() {

        Log("open agreement");
    }

    public void OpenRule() {

        Log("open agreement");
    }

    public void OpenPrivacy() {

        Log("open agreement");
    }
    public void NoneAgree() {
        Log("none agree kakao login");
    }
    public void OpenPrivacyAgree()
    {
        Log("none privacy agree login");
    }
    public String GetHelpshiftInfo() {

        return m_HelpshiftInfo;
    }

    public  String GetCertification(){
        return m_Certification;
    }

    public native void OnIpConutryCode(String contryCode , String continentId);

    public native void OnIpConutryCodeAccount(String contryCode , String continentId);

    /**
     * Shows the block popup.
     */
    public void OnCheckAllowIp(boolean isAllowIp) {
        OnOpenBlockPopup();
    }

    /**
     * isAllowIp is not forwarded; only the country and continent reach native code. The continent
     * id is kept for RegisterCoupon.
     */
    public void OnResultIpConutryCode(String contryCode , String continentId, boolean isAllowIp) {
        // A continent id that is not numeric throws here, before native code is called, and the
        // stored id keeps its old value.
        m_continentId = Integer.parseInt(continentId);
        OnIpConutryCode(contryCode , continentId);

    }


    /**
     * Shows a light-themed notice whose only button leads to OpenHelpShiftWeb, which ends the
     * process. Back can still dismiss the dialog, because setCancelable is left at its default.
     */
    public void OnOpenBlockPopup(){

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                new ContextThemeWrapper(m_mainActivity, android.R.style.Theme_DeviceDefault_Light));

        // 제목셋팅
        alertDialogBuilder.setTitle("Notice");

        // AlertDialog 셋팅
        alertDialogBuilder
                .setMessage("Oops, we couldn't recognize your IP... Contact us if the app is live in your country.")
                .setPositiveButton("Contact Us",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int id) {

                        OpenHelpShiftWeb();
                    }
                });

        // 다이얼로그 생성
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    /**
     * PushProduct, GetProduct and CleanProduct pass straight through to FenviliaManagerBilling.
     */
    public void PushProduct(String productID) {
        FenviliaManagerBilling.GetInstance().PushProducts(productID);
    }


    public void GetProduct() {

        FenviliaManagerBilling.GetInstance().GetProducts();
    }

    public void CleanProduct() {
        FenviliaManagerBilling.GetInstance().CleanProducts();
    }

    /**
     * These four wrappers forward their arguments unchanged to the matching OnPingTestResult
     * native methods.
     */
    public void OnPingResult(String str_IP) {
        OnPingTestResult(str_IP);
    }

    public void OnPingResultPushClear() {
        OnPingTestResultPushClear();
    }

    public void OnPingResultPushValue(String host, float max, float min, float avg, float mdev, int index) {
        OnPingTestResultPushValue(host, max, min, avg, mdev, index);
    }

    public void OnPingResultPushComplete() {
        OnPingTestResultPushComplete();
    }
}
