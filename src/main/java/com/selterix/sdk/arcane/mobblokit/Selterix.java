/*
 * Central SDK singleton that holds the host activity, the API server URL, the stored credentials
 * and the logged-in user, and runs server commands for auto-login, login, guest login, withdrawal,
 * ping logging and IP info. initSDK must come first, because it sets the activity used for
 * preferences and dialogs, creates the main-thread handler and loads the saved credentials. init
 * then replays the saved login on the main thread and reports through InitListener. Each command
 * method starts a command and shows a progress dialog; its finish listener hides the dialog and
 * reports to a listener or callback. A successful login is saved to SharedPreferences so that the
 * next init can log in again.
 */
package com.selterix.sdk.arcane.mobblokit;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.selterix.sdk.arcane.mobblokit.service.Command;
import com.selterix.sdk.arcane.mobblokit.service.CreateGuestUserCommand;
import com.selterix.sdk.arcane.mobblokit.service.CreateGuestUserResponse;
import com.selterix.sdk.arcane.mobblokit.service.IpAddressInfoCommand;
import com.selterix.sdk.arcane.mobblokit.service.IpAddressInfoResponse;
import com.selterix.sdk.arcane.mobblokit.service.PingLogCommand;
import com.selterix.sdk.arcane.mobblokit.service.PingLogResponse;
import com.selterix.sdk.arcane.mobblokit.service.UserLoginCommand;
import com.selterix.sdk.arcane.mobblokit.service.UserLoginResponse;
import com.selterix.sdk.arcane.mobblokit.service.WithdrawUserCommand;
import com.selterix.sdk.arcane.mobblokit.service.WithdrawUserResponse;

public class Selterix {
    /**
     * Status goes from None to Initializing when init starts and to Initialized on success; every
     * failure path in init sets it back to None so init can be called again.
     */
    public static final int kInitStatus_None = 0;
    public static final int kInitStatus_Initializing = 1;
    public static final int kInitStatus_Initialized = 2;

    public interface InitListener {
        void onSuccess();
        void onError(Exception e);
    }
    public interface LoginListener {
        void onSuccess();
        void onCancel();
        void onError(Exception e);
    }

    /**
     * Keys for the last logged-in account, which init uses for automatic login and logout clears.
     */
    private static final String kPrefKey_UserCredentialId        = "UserCredentialId";
    private static final String kPrefKey_UserCredentialSecret     = "UserCredentialSecret";
    /**
     * Separate keys for the guest account; logout leaves them, so loginWithGuest can log in again
     * as the same guest instead of creating another one.
     */
    private static final String kPrefKey_GuestUserCredentialId        = "GuestUserCredentialId";
    private static final String kPrefKey_GuestUserCredentialSecret     = "GuestUserCredentialSecret";

    /**
     * Set once by initSDK. It guards the one-time setup, so later initSDK calls only replace the
     * activity, the URL and the progress dialog.
     */
    private boolean m_bSDKInitialized = false;
    private int m_nInitStatus = kInitStatus_None;
    private Activity m_activity = null;
    private String m_sApiServerUrl = null;
    private InitListener m_initListener = null;
    private LoginListener m_loginListener = null;
    /**
     * Created in initSDK on the main looper; init posts its work here, so calling init before
     * initSDK throws NullPointerException.
     */
    private Handler m_handler = null;
    private SimpleProgressDialog m_progressDialog = null;
    /**
     * Credential of the last successful login, loaded in initSDK; when it is non-null, init logs
     * in with it.
     */
    private UserCredential m_userCredential = null;
    /**
     * Guest credential, loaded in initSDK and reused by loginWithGuest.
     */
    private UserCredential m_guestUserCredential = null;
    /**
     * Set only after a server login succeeds; isLogin is true while it is non-null.
     */
    private User m_currentUser = null;

    public interface WithDrawUserCallBack {
        void onSuccess();
        void onError(Exception e);
    }

    public interface IpAddressInfoCallBack {
        void onSuccess(String sJoResult);
        void onError(Exception e);
    }

    public interface PingLogCallBack {
        void onSuccess();
        void onError(Exception e);
    }

    private static Selterix s_instance = null;

    private Selterix() {

    }

    public boolean sdkInitialized() {
        return m_bSDKInitialized;
    }

    public int getInitStatus() {
        return m_nInitStatus;
    }

    public Activity getActivity() {
        return m_activity;
    }

    public String getApiServerUrl() {
        return m_sApiServerUrl;
    }

    public void setInitListener(InitListener initListener) {
        m_initListener = initListener;
    }

    public LoginListener getLoginListener() {
        return m_loginListener;
    }

    public void setLoginListener(LoginListener loginListener) {
        m_loginListener = loginListener;
    }

    public boolean isLogin() {
        return m_currentUser != null;
    }

    public User getCurrentUser() {
        return m_currentUser;
    }

    private void setCurrentUser(User user) {
        m_currentUser = user;
    }

    /**
     * Both id and secret must be non-empty; if either is missing the credential becomes null, so a
     * half-stored pair never triggers auto-login.
     */
    private void loadUserCredential() {
        String sUserId = null;
        String sUserSecret = null;
        UserCredential userCredential = null;

        SharedPreferences pref = getSharedPreferences();
        sUserId = pref.getString(kPrefKey_UserCredentialId, null);
        sUserSecret = pref.getString(kPrefKey_UserCredentialSecret, null);
        if (!StringUtil.isNullOrEmpty(sUserId) && !StringUtil.isNullOrEmpty(sUserSecret)) {
            userCredential = new UserCredential(sUserId, sUserSecret);
        }

        m_userCredential = userCredential;
    }

    /**
     * With no credential both values are null, and putString with null removes the key, so saving
     * a null credential erases the stored pair; commit writes synchronously and returns whether it
     * succeeded.
     */
    private boolean saveUserCredential() {
        String sUserId = null;
        String sUserSecret = null;

        if (m_userCredential != null) {
            sUserId = m_userCredential.getUserId();
            sUserSecret = m_userCredential.getUserSecret();
        }

        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(kPrefKey_UserCredentialId, sUserId);
        editor.putString(kPrefKey_UserCredentialSecret, sUserSecret);
        return editor.commit();
    }

    /**
     * An empty part, for example id "abc" with secret "", gives a null credential, and the save
     * that follows then erases the stored pair.
     */
    private void setUserCredential(String sUserId, String sUserSecret) {
        UserCredential userCredential = null;

        if (!StringUtil.isNullOrEmpty(sUserId) && !StringUtil.isNullOrEmpty(sUserSecret)) {
            userCredential = new UserCredential(sUserId, sUserSecret);
        }

        m_userCredential = userCredential;

        saveUserCredential();
    }

    /**
     * The guest load, save and set methods work like the user credential methods above, but use
     * the guest keys and m_guestUserCredential.
     */
    private void loadGuestUserCredential(){
        String sUserId = null;
        String sUserSecret = null;
        UserCredential userCredential = null;

        SharedPreferences pref = getSharedPreferences();
        sUserId = pref.getString(kPrefKey_GuestUserCredentialId, null);
        sUserSecret = pref.getString(kPrefKey_GuestUserCredentialSecret, null);
        if (!StringUtil.isNullOrEmpty(sUserId) && !StringUtil.isNullOrEmpty(sUserSecret)) {
            userCredential = new UserCredential(sUserId, sUserSecret);
        }

        m_guestUserCredential = userCredential;
    }

    private boolean saveGuestUserCredential(){
        String sUserId = null;
        String sUserSecret = null;

        if (m_guestUserCredential != null) {
            sUserId = m_guestUserCredential.getUserId();
            sUserSecret = m_guestUserCredential.getUserSecret();
        }

        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(kPrefKey_GuestUserCredentialId, sUserId);
        editor.putString(kPrefKey_GuestUserCredentialSecret, sUserSecret);
        return editor.commit();
    }

    private void setGuestUserCredential(String sUserId, String sUserSecret){
        UserCredential userCredential = null;

        if (!StringUtil.isNullOrEmpty(sUserId) && !StringUtil.isNullOrEmpty(sUserSecret)) {
            userCredential = new UserCredential(sUserId, sUserSecret);
        }
        m_guestUserCredential = userCredential;
        saveGuestUserCredential();
    }

    /**
     * Before initSDK m_activity is null and this throws NullPointerException; the preference and
     * device-id methods depend on it too.
     */
    public String getPackageName() {
        return m_activity.getPackageName();
    }

    /**
     * The preferences file is named after the app package and opened in private mode.
     */
    public SharedPreferences getSharedPreferences() {
        return m_activity.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Returns the telephony device id when there is one; otherwise the Wi-Fi MAC address with its
     * colons removed, so aa:bb:cc:11:22:33 becomes aabbcc112233; otherwise null.
     */
    public String getDeviceId() {
        TelephonyManager teleMngr = (TelephonyManager) m_activity.getSystemService(Activity.TELEPHONY_SERVICE);
        if (teleMngr != null) {
            String sDeviceId = teleMngr.getDeviceId();
            if (sDeviceId != null)
                return sDeviceId;
        }

        WifiManager wifiMngr = (WifiManager) m_activity.getSystemService(Context.WIFI_SERVICE);
        if (wifiMngr != null) {
            WifiInfo wifiInfo = wifiMngr.getConnectionInfo();
            if (wifiInfo != null)
                return wifiInfo.getMacAddress().replace(":","");
        }

        return null;
    }

    /**
     * The dialog is created on first use for the current activity and reused after that.
     */
    public void showProgressDialog() {
        if (m_progressDialog == null)
            m_progressDialog = new SimpleProgressDialog(m_activity);

        m_progressDialog.show();
    }

    /**
     * Does nothing when no dialog exists or it is not showing, so several finish paths can call it
     * one after another.
     */
    public void hideProgressDialog() {
        if (m_progressDialog != null && m_progressDialog.isShowing())
            m_progressDialog.hide();
    }

    private void onInitSuccess() {
        if (m_initListener != null) {
            m_initListener.onSuccess();
        }
    }

    private void onInitError(Exception e) {
        if (m_initListener != null) {
            m_initListener.onError(e);
        }
    }

    /**
     * Shared success path for interactive logins: it records the user in memory and saves the
     * credential for the next init's auto-login. For a guest it also saves the credential under
     * the guest keys, where loginWithGuest finds it.
     */
    public void onLoginSuccess(String sUserId, String sUserSecret, UserType userType, String sAccessSecret)
    {
        getInstance().hideProgressDialog();
        User user = new User();
        user.setUserType(userType);
        user.setUserId(sUserId);
        user.setAccessSecret(sAccessSecret);
        this.setCurrentUser(user);
        // The credentials are committed before the listener runs, so the listener already sees
        // them stored.
        setUserCredential(sUserId, sUserSecret);
        if(userType == UserType.Guest){
            setGuestUserCredential(sUserId, sUserSecret);
        }
        if (m_loginListener != null) {
            m_loginListener.onSuccess();
        }
    }

    public void onLoginCancel()
    {
        getInstance().hideProgressDialog();
        if (m_loginListener != null) {
            m_loginListener.onCancel();
        }
    }

    public void onLoginError(Exception e)
    {
        getInstance().hideProgressDialog();
        if (m_loginListener != null) {
            m_loginListener.onError(e);
        }
    }

    /**
     * Reports through InitListener.onSuccess, not LoginListener, and does not clear the current
     * user itself.
     */
    public void onUserLogoutSuccess()
    {
        if (m_initListener != null) {
            m_initListener.onSuccess();
        }
    }

    /**
     * Consumes every message without doing anything; returning true means the Handler's own
     * handleMessage is not called.
     */
    private boolean handleMessage(Message msg) {
        return true;
    }

    public void initSDK(Activity activity, String sApiServerUrl) {
        LogUtil.d(getClass().getName()+".initSDK");
        if (activity == null) {
            throw new IllegalArgumentException(ThrowableMessage.argumentNull("activity"));
        }

        if (StringUtil.isNullOrEmpty(sApiServerUrl)) {
            throw new IllegalArgumentException(ThrowableMessage.argumentNullOrEmpty("sApiServerUrl"));
        }

        m_activity = activity;
        m_sApiServerUrl = sApiServerUrl;
        // The progress dialog belongs to the activity it was made for, so a new one is made for this.
        m_progressDialog = null;

        if (!m_bSDKInitialized) {
            RequestManager.getInstance().init(activity.getApplicationContext());
            // A main-looper handler, so work posted by init runs on the UI thread, where dialogs
            // and listeners that touch views must run.
            m_handler = new Handler(Looper.getMainLooper(), new Handler.Callback(){
                @Override
                public boolean handleMessage(Message msg) {
                    return Selterix.this.handleMessage(msg);
                }
            });

            loadUserCredential();
            loadGuestUserCredential();

            m_bSDKInitialized = true;
        }
    }

    public void init() {
        LogUtil.d(getClass().getName()+".init");
        // Runs only from None, so calls made while Initializing or after Initialized are ignored.
        if (m_nInitStatus == kInitStatus_None) {

            // Set before the work is posted, so the state is already Initializing before any
            // listener fires, whichever thread calls init().
            m_nInitStatus = kInitStatus_Initializing;
            m_handler.post(new Runnable() {
                @Override
                public void run() {
                    // With no saved credential, init completes at once and no current user is set.
                    if (m_userCredential == null) {
                        m_nInitStatus = kInitStatus_Initialized;

                        onInitSuccess();
                    } else {
                        Command.FinishListener userLoginCmdFinishListener = new Command.FinishListener() {
                            @Override
                            public void onFinished(Command sender) {
                                LogUtil.d(getClass().getName()+".onFinished");
                                UserLoginCommand cmd = (UserLoginCommand)sender;
                                // Failure can come at two levels: the command itself fails, or the
                                // server answers with a non-OK result. Both paths reset the status
                                // to None before they report the error.
                                if (!cmd.isOK()){
                                    LogUtil.e(cmd.traceError());
                                    m_nInitStatus = kInitStatus_None;
                                    onInitError(cmd.getError());
                                } else {
                                    UserLoginResponse res = (UserLoginResponse) cmd.getResponse();
                                    if (!res.isOK()) {
                                        LogUtil.e(res.trace());
                                        m_nInitStatus = kInitStatus_None;
                                        onInitError(new SelterixException("로그인 실패. : " + res.getResult()));
                                    } else {
                                        // The user id comes from the command, not the response;
                                        // fromCode gives null for an unknown type code.
                                        UserType userType = UserType.fromCode(res.getUserType());
                                        String sAccessSecret = res.getAccessSecret();
                                        User user = new User();
                                        user.setUserType(userType);
                                        user.setUserId(cmd.getUserId());
                                        user.setAccessSecret(sAccessSecret);
                                        setCurrentUser(user);

                                        m_nInitStatus = kInitStatus_Initialized;
                                        onInitSuccess();
                                    }
                                }
                            }
                        };

                        // Exceptions thrown while building or starting the command are reported
                        // like a failed login, so the status does not stay at Initializing.
                        try {
                            UserLoginCommand userLoginCmd = new UserLoginCommand();
                            userLoginCmd.setFinishListener(userLoginCmdFinishListener);
                            userLoginCmd.setUserId(m_userCredential.getUserId());
                            userLoginCmd.setUserSecret(m_userCredential.getUserSecret());
                            userLoginCmd.run();
                        } catch(Exception ex) {
                            m_nInitStatus = kInitStatus_None;
                            onInitError(ex);
                        }
                    }
                }
            });
        }
    }

    /**
     * Logs in with the given credentials and reports through LoginListener; unlike init, it does
     * not change the init status, and on success onLoginSuccess stores the pair for auto-login.
     */
    public void loginUser(final String sUserId, final String sUserSecret) {

        Command.FinishListener userLoginCmdFinishListener = new Command.FinishListener() {
            @Override
            public void onFinished(Command sender) {
                LogUtil.d(getClass().getName()+".onFinished");
                // The dialog is also hidden inside onLoginSuccess and onLoginError; that second
                // hide does nothing because the dialog is no longer showing.
                Selterix.this.hideProgressDialog();

                UserLoginCommand cmd = (UserLoginCommand)sender;
                if (!cmd.isOK()){
                    LogUtil.e(cmd.traceError());
                    Selterix.this.onLoginError(cmd.getError());
                } else {
                    UserLoginResponse res = (UserLoginResponse) cmd.getResponse();
                    if (!res.isOK()) {
                        LogUtil.e(res.trace());
                        Selterix.this.onLoginError(new SelterixException("로그인 실패. : " + res.getResult()));
                    } else {
                        Selterix.this.onLoginSuccess(sUserId, sUserSecret, UserType.fromCode(res.getUserType()), res.getAccessSecret());
                    }
                }
            }
        };

        UserLoginCommand userLoginCmd = new UserLoginCommand();
        userLoginCmd.setFinishListener(userLoginCmdFinishListener);
        userLoginCmd.setUserId(sUserId);
        userLoginCmd.setUserSecret(sUserSecret);
        userLoginCmd.run();

        showProgressDialog();
    }

    /**
     * Reuses the stored guest account if there is one. Otherwise it asks the server to create a
     * guest and then logs in with the id and secret it returns; onLoginSuccess stores these under
     * the guest keys when the server reports type Guest.
     */
    public void loginWithGuest() {
        if(m_guestUserCredential != null) {
            loginUser(m_guestUserCredential.getUserId(), m_guestUserCredential.getUserSecret());
        }else{
            Command.FinishListener createGuestUserCmdFinishListener = new Command.FinishListener() {
                @Override
                public void onFinished(Command sender) {
                    LogUtil.d(getClass().getName() + ".onFinished");
                    CreateGuestUserCommand cmd = (CreateGuestUserCommand) sender;
                    if (!cmd.isOK()) {
                        LogUtil.e(cmd.traceError());
                        Selterix.this.onLoginError(cmd.getError());
                    } else {
                        CreateGuestUserResponse res = (CreateGuestUserResponse) cmd.getResponse();
                        if (!res.isOK()) {
                            LogUtil.e(res.trace());
                            Selterix.this.onLoginError(new SelterixException("Guest사용자 생성 실패. : " + res.getResult()));
                        } else {
                            // The dialog stays up here: loginUser shows the same dialog again, and
                            // its finish listener hides it.
                            Selterix.this.loginUser(res.getUserId(), res.getUserSecret());
                        }
                    }
                }
            };

            CreateGuestUserCommand cmd = new CreateGuestUserCommand();
            cmd.setFinishListener(createGuestUserCmdFinishListener);
            cmd.run();

            showProgressDialog();
        }
    }

    /**
     * Created lazily on first call; all SDK state lives on this one instance.
     */
    public static Selterix getInstance() {
        if (s_instance == null)
            s_instance = new Selterix();
        return s_instance;
    }

    // 자동로그인 해제 함수
    public void logout(){
        // The in-memory credential and user are cleared only if the preference commit succeeds.
        // The guest credential is kept and no listener is called.
        if(setNullCredentialUser()){
            LogUtil.d(getClass().getName()+".userLogout");
            m_userCredential = null;
            m_currentUser = null;
        }
    }

    // 저장된 유저 자격증명을 null 로 초기화
    private boolean setNullCredentialUser(){
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(kPrefKey_UserCredentialId, null);
        editor.putString(kPrefKey_UserCredentialSecret, null);
        return editor.commit();
    }

    // 저장된 게스트 자격증명을 null 로 초기화
    public boolean setNullCredentialGuest(){
        // Clears only the stored guest keys; m_guestUserCredential in memory is left unchanged.
        LogUtil.d(getClass().getName()+"setNullCredentialGuest");
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(kPrefKey_GuestUserCredentialId, null);
        editor.putString(kPrefKey_GuestUserCredentialSecret, null);
        return editor.commit();
    }

    /**
     * Withdraws the account on the server. On success it clears the guest credential if the
     * withdrawn id matches it, then logs out; on either failure level it hides the dialog and
     * passes the error to the callback.
     */
    public void withDrawUser(final WithDrawUserCallBack callback){
        LogUtil.d(getClass().getName()+".withDrawUser()");

        Command.FinishListener withdrawUserCmdFinishListener = new Command.FinishListener() {
            @Override
            public void onFinished(Command sender) {
                LogUtil.d(getClass().getName()+".onFinished");
                WithdrawUserCommand cmd = (WithdrawUserCommand)sender;
                LogUtil.d(getClass().getName()+"cmd check start");
                if (!cmd.isOK()){
                    LogUtil.e(cmd.traceError());
                    Selterix.this.hideProgressDialog();
                    callback.onError(cmd.getError());
                } else {
                    LogUtil.d(getClass().getName() + "cmd check ok");
                    WithdrawUserResponse res = (WithdrawUserResponse) cmd.getResponse();
                    LogUtil.d(getClass().getName()+"response check start");
                    if (!res.isOK()){
                        LogUtil.e(res.trace());
                        Selterix.this.hideProgressDialog();
                        callback.onError(new SelterixException(res.getErrorMessage()));
                    } else {
                        // Decided by the account the request named, as the user may have logged
                        // out meanwhile.
                        if(m_guestUserCredential != null && m_guestUserCredential.getUserId().equals(cmd.getUserId())){
                            LogUtil.d(getClass().getName() + "user type == guest");

                            setNullCredentialGuest();

                            m_guestUserCredential = null;
                        }
                        // logout clears the stored and in-memory user credential, so a later init
                        // does not try to log in as the withdrawn account.
                        Selterix.this.logout();
                        Selterix.this.hideProgressDialog();
                        callback.onSuccess();
                    }
                }
            }
        };

        WithdrawUserCommand cmd = new WithdrawUserCommand();
        cmd.setFinishListener(withdrawUserCmdFinishListener);
        cmd.run();

        showProgressDialog();
    }

    /**
     * Passes sUrl and nPacketCount to the command and reports to callBack. The dialog is hidden on
     * every path: after the callback on success, before it on error.
     */
    public void pingLog(final PingLogCallBack callBack, String sUrl, int nPacketCount){
        Command.FinishListener pingLogFinishListener = new Command.FinishListener() {
            @Override
            public void onFinished(Command sender) {
                LogUtil.d(getClass().getName() + ".onFinished");
                PingLogCommand cmd = (PingLogCommand) sender;
                if (!cmd.isOK()) {
                    LogUtil.e(cmd.traceError());
                    Selterix.this.hideProgressDialog();
                    callBack.onError(cmd.getError());
                } else {
                    PingLogResponse res = (PingLogResponse) cmd.getResponse();
                    if (!res.isOK()) {
                        LogUtil.e(res.trace());
                        Selterix.this.hideProgressDialog();
                        callBack.onError(new SelterixException(res.getErrorMessage()));
                    } else {
                        LogUtil.d(getClass().getName() + "ping log success");
                        callBack.onSuccess();
                        Selterix.this.hideProgressDialog();
                    }
                }
            }
        };

        PingLogCommand cmd = new PingLogCommand();
        cmd.setUrl(sUrl);
        cmd.setPacketCount(nPacketCount);
        cmd.setFinishListener(pingLogFinishListener);
        cmd.run();

        showProgressDialog();
    }

    /**
     * Requests IP address info and, on success, passes res.getJoResultString() to callBack.
     */
    public void ipAddressInfo(final IpAddressInfoCallBack callBack){
        Command.FinishListener ipAddressInfoListener = new Command.FinishListener() {
            @Override
            public void onFinished(Command sender) {
                LogUtil.d(getClass().getName() + ".onFinished");
                IpAddressInfoCommand cmd = (IpAddressInfoCommand)sender;
                if (!cmd.isOK()){
                    LogUtil.e(cmd.traceError());
                    Selterix.this.hideProgressDialog();
                    Selterix.getInstance().onLoginError(cmd.getError());
                    callBack.onError(cmd.getError());
                } else {
                    IpAddressInfoResponse res = (IpAddressInfoResponse) cmd.getResponse();
                    if (!res.isOK()) {
                        LogUtil.e(res.trace());
                        String sMessage = "";
                        // A non-OK result becomes a message: kResult_NoInfo has its own text and
                        // any other code a generic one, and the numeric result is added in
                        // parentheses.
                        switch(res.getResult()) {
                            case IpAddressInfoResponse.kResult_NoInfo:
                                sMessage = "IP정보가 없음";
                                break;
                            default:
                                sMessage = "시스템 에러.";
                                break;
                        }
                        Selterix.this.hideProgressDialog();
                        callBack.onError(new SelterixException("IpAddressInfo 전송 실패. : " + sMessage + "(" + res.getResult() + ")" ));
                    } else {
                        LogUtil.d(getClass().getName() + "send ip address success : " + res.getJoResultString());
                        callBack.onSuccess(res.getJoResultString());
                        Selterix.this.hideProgressDialog();
                    }
                }
            }
        };

        IpAddressInfoCommand cmd = new IpAddressInfoCommand();
        cmd.setFinishListener(ipAddressInfoListener);
        cmd.run();

        showProgressDialog();
    }
}
