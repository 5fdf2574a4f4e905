/*
 * Caches player values as strings in one lazily created instance. The getters for character name,
 * level, exp and cash first refresh their field from native code, turning ints into text with
 * String.valueOf, so callers such as AdjustEvent read current values. The remaining fields are
 * simple setter and getter pairs and start as empty strings.
 */
package norbelor.sdk;

import android.util.Log;

import java.io.UnsupportedEncodingException;

public class UserInfo{
    private static UserInfo m_Instance = null;

    private final static String TAG = "UserInfo";
    private String m_userName ;
    private String m_charName ;
    private String m_serverId ;
    private String m_level ;
    private String m_exp;
    private String m_vip ;
    private String m_haveCash ;
    private String m_gcmId;

    private UserInfo()
    {
        m_userName = "";
        m_charName = "";
        m_serverId = "";
        m_level = "";
        m_exp = "";
        m_vip = "";
        m_haveCash = "";
        m_gcmId = "";
    }



    static public UserInfo GetInstance()
    {
        if( m_Instance == null)
            m_Instance = new UserInfo();
        return m_Instance;
    }

    void SetUserEnterName(String name)
    {
        m_userName = name;
    }
    String GetUserEnterName(){
        Log("userid ="+m_userName);
        return m_userName;
    }
    private void Log(String string) {
        Log.d(TAG, string);
    }
    /**
     * Decodes the bytes with the KSC5601 charset. If the runtime lacks that charset, the stack
     * trace is printed and the character name becomes "".
     */
    void SetUserName(byte name[]){
        String uname = "";
        try {

			uname = new String(name,"KSC5601");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

        }
        m_charName = uname;
    }
    void SetUserName(String name){

        m_charName = name;

    }
    /**
     * Each call replaces the field with the native string, so a name stored earlier by either
     * setter is overwritten.
     */
    String GetCharName(){
        SetUserName(GetStrCharName());
        return m_charName;


    }
    void SetServerId(String serverid){
        m_serverId = serverid;
    }
    String GetServerId(){
        return m_serverId;
    }
    void SetLevel(int level){
        m_level = String.valueOf(level);

    }
    /**
     * Reads the level from native code on every call; for example, a native 15 is returned as
     * "15".
     */
    String GetLevel(){
        SetLevel(GetJniCharLevel());
        return m_level;
    }
    void SetCash(int cash){
        m_haveCash = String.valueOf(cash);
    }
    String GetCash(){
        SetCash(GetJniHaveCash());
        return m_haveCash;
    }
    void SetExp(int exp){
        m_exp = String.valueOf(exp);
    }
    String GetExp(){
        SetExp(GetJniCharExp());
        return m_exp;
    }
    void SetVip(int isVip) {
        m_vip = String.valueOf(isVip);
    }
    String GetVip(){
        // VIP reads "0" until it has been set.
        if (m_vip.isEmpty())
            SetVip(0);
        return m_vip;
    }

    public void SetGcmID(String gcmID) {
        m_gcmId = gcmID;
    }
    String GetGcmId(){
        return m_gcmId;
    }

    public native String  GetServerIdEx();

    public native String  GetStrCharName();

    public native int GetJniCharLevel();

    public native int GetJniCharExp();

    public native int GetJniHaveCash();

    public native byte[] GetJniCharName();
}
