/*
 * Builds one Tapjoy custom event from static string fields that are set one at a time, then sends
 * it with SendTracking. The fields are shared by every caller and keep their values across sends,
 * so clear resets them all to empty before the next event is assembled.
 */
package norbelor.fenvilia.tapjoy;

import android.util.Log;

import norbelor.fenvilia.Arcane;

import com.tapjoy.Tapjoy;

public class TapJoyTracking {
	public static final String TAG = "TapJoyTracking";
	private static Arcane mainActivity = null;
	private static TapJoyTracking instance = null;
	/**
	 * Every field starts empty and returns to empty on clear().
	 */
	private static String categoty    = "";
	private static String eventname   = "";
	private static String parameter1  = "";
	private static String parameter2  = "";
	private static String valuename1  = "";
	private static String value1      = "";
	private static String valuename2  = "";
	private static String value2      = "";
	private static String valuename3  = "";
	private static String value3      = "";
	public static TapJoyTracking getInstance() {
		if(instance == null) {
			instance = new TapJoyTracking();
		}
		return instance;
	}
	public void setActivity(Arcane activity) {
		mainActivity = activity;
	}
	public void clear() {
		Log.e("TapJoyTracking","TapJoyTracking clear");
		categoty   = "";
		eventname = "";
		parameter1 = "";
		parameter2 = "";
		valuename1 = "";
		 value1 = "";
		valuename2 = "";
		 value2 = "";
		valuename3 = "";
		 value3 = "";
	}
	public void setCategoty(String string) {
		categoty = string;
	}
	public void setEventname(String string) {
		eventname = string;
	}
	public void setParameter1(String string) {
		parameter1 = string;
	}
	public void setParameter2(String string) {
		parameter2 = string;
	}
	public void setValuename1(String string) {
		valuename1 = string;
	}
	public void setValue1(String string) {
		value1 = string;
	}
	public void setValuename2(String string) {
		valuename2 = string;
	}
	public void setValue2(String string) {
		value2 = string;
	}
	public void setValuename3(String string) {
		valuename3 = string;
	}
	public void setValue3(String string) {
		value3 = string;
	}
	/**
	 * Sends whatever the fields hold now: any field not set since the last clear goes out as an
	 * empty string or as left over from an earlier event, and each value name is paired with 0L.
	 */
	public void SendTracking() {
		Log.d("TapJoyTracking","SendTracking " + eventname + "param1 "+parameter1+"param2 "+parameter2);
		Tapjoy.trackEvent(categoty, eventname, parameter1, parameter2, 
				      valuename1, 0L, valuename2, 0L, valuename3, 0L);
	}
}
