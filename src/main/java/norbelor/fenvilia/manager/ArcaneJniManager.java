/*
 * Exposes static helpers that report device, display, network, storage and memory facts, declares
 * five native entry points, and forwards values and events to three of them. Most methods read the
 * activity stored by setRef, so setRef has to run before them; it also caches the device model and
 * APK version. Network checks go through NetworkManager, and signal levels flow back to native
 * code through setWifiState. Storage and RAM figures come from StatFs and /proc/meminfo and are
 * returned in bytes, with -1 or 0 standing for unavailable. Other helpers open URLs or the store
 * page, copy files and delete directory trees.
 */
package norbelor.fenvilia.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import norbelor.fenvilia.Arcane;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class ArcaneJniManager {

	/**
	 * Activity that most helpers read; it stays null until setRef runs, so any helper that
	 * dereferences it before then throws NullPointerException.
	 */
	private static Arcane arcaneRef;
	private static final String ACTIVITY_SERVICE = null;
	/**
	 * Native methods implemented in the loaded native library; setRegId, setWifiRSSIState and
	 * onOpenVersionChangePopup are reached through the public wrappers below.
	 */
	private static native void setMarket(String sMarketIdId);
	private static native void setWifiRSSIState(int level);
	private static native void setRegId(String id);
	private static native void onOpenVersionChangePopup();
	private static native void setLanguage(String id);
	
	private static String currentAndroidDeviceName = "";
	private static String currentApkVersion = "";
	
	/**
	 * Stores the activity and caches the device model and the installed package's versionName; if
	 * the package lookup fails, the version keeps its initial value. Call this before any helper
	 * that uses arcaneRef.
	 */
	public static void setRef(Arcane arcane) {
		currentAndroidDeviceName = Build.MODEL;
		arcaneRef = arcane;
		
		try {
			currentApkVersion = arcaneRef.getPackageManager().getPackageInfo(arcaneRef.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the stored activity typed as Object, or null before setRef.
	 */
	public static Object getArcaneJniHelper() {
		return arcaneRef;
	}

	
	/**
	 * Only reads: returns the lowercase language code of the locale in the activity's current
	 * configuration, for example "en" for an English locale.
	 */
	public static Object setLanguageCode()
	{
		Locale locale = arcaneRef.getResources().getConfiguration().locale;
		return locale.getLanguage();
	}
	
	/**
	 * Public wrapper that hands a registration token to the native setRegId.
	 */
	public static void setRegistId(String token)
	{
		ArcaneJniManager.setRegId(token);
	}
	
	/**
	 * Starts the 2-second signal poll: the cell level comes from a PhoneSignalListener, and
	 * NetworkManager pushes the level through setWifiState.
	 */
	public static void setWifiHandler()
	{
		NetworkManager.initHandler(arcaneRef);
		TelephonyManager tm = (TelephonyManager) arcaneRef.getSystemService(Context.TELEPHONY_SERVICE);
		tm.listen(new PhoneSignalListener(arcaneRef), PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		NetworkManager.networkRSSIHandler.sendEmptyMessage(0);
	}
	
	/**
	 * Both network checks delegate to NetworkManager with the stored activity as the context.
	 */
	public static boolean getNetworkState()
	{
		return NetworkManager.isConnectNetwork(arcaneRef);
	}
	
	public static boolean getWifiState()
	{
		return NetworkManager.isWifiConnect(arcaneRef);
	}
	
	public static int getAndroidOSVersion()
	{
		return android.os.Build.VERSION.SDK_INT;
	}
	
	/**
	 * Fills a fresh DisplayMetrics from the default display and returns densityDpi, an int widened
	 * to float, for example 480.0.
	 */
	public static float getAndroidDeviceDpi()
	{
		DisplayMetrics metrics = new DisplayMetrics();
		arcaneRef.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.densityDpi;
	}
	
	/**
	 * Same metrics source as getAndroidDeviceDpi; density is the scale relative to 160 dpi, so a
	 * 480 dpi screen gives 3.0.
	 */
	public static float getAndroidDeviceDensity()
	{
		DisplayMetrics metrics = new DisplayMetrics();
		arcaneRef.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.density;
	}
	
	/**
	 * Returns the version name cached by setRef, not a fresh lookup.
	 */
	public static Object getAndroidApkVerion()
	{
		return currentApkVersion;
	}
	
	public static Object getAndroidModelName()
	{
		return android.os.Build.MODEL;
	}
	
	/**
	 * Logs and returns the renderer name kept in Cocos2dxRenderer's static field.
	 */
	public static Object getGlRenderlName()
	{
		Log.d("kkkk Cocos2dxRenderer.sGlRendererName ", "kkkk Cocos2dxRenderer.sGlRendererName : " + Cocos2dxRenderer.sGlRendererName);
		return Cocos2dxRenderer.sGlRendererName;
	}
	
	/**
	 * Uses the activity held by Cocos2dxHelper rather than arcaneRef. It requires external storage
	 * to be available, since getExternalFilesDir returns null otherwise.
	 */
	public static Object getAndroidModelPath()
	{
		return Cocos2dxHelper.getActivity().getExternalFilesDir(null).getAbsolutePath();
	}
	
	/**
	 * The string argument is not read; the call only logs and asks the activity to run its
	 * old-version check.
	 */
	public static void onCheckAPK(String str)
	{
		Log.d("kkkk checkOldVersionWithOpenPopup", "kkkk dddd");
		arcaneRef.checkOldVersionWithOpenPopup();
	}

	/**
	 * Maps the running package name to a market id: two package names give 3, two others give 1
	 * and 2, and any other package gives 0. Each name is compared in full, so at most one branch
	 * matches.
	 */
	public static int getMarketId()
	{
		int marketId = 0;
		String packageName = arcaneRef.getPackageName();
		
		if(packageName.equals("com.galaglobal.arcane"))
			marketId = 3;
		
		if(packageName.equals("jp.norlelor.arcane"))
			marketId = 3;
		if(packageName.equals("com.chinesegamer.clzg"))
			marketId = 1;
		
		if(packageName.equals("com.chinesegamer.clzgmc"))
			marketId = 2;
		
		return marketId;
	
	}

	public static void openVersionChangePopup()
	{
		onOpenVersionChangePopup();	
	}
	
	/**
	 * Passes a signal level straight to the native setWifiRSSIState.
	 */
	public static void setWifiState(int mWifiSignalLevel)
	{
		setWifiRSSIState(mWifiSignalLevel);
	}
	
	public static void setTokenHeader(String mStrHeader)
	{
		
	}
	
	/**
	 * Opens the store details page for a fixed package id and then ends the process with
	 * System.exit(0), so the app closes right after the store activity is started. If no app can
	 * handle the market URI, startActivity throws and the exit is not reached.
	 */
	public static void onArgreeVersionChange()
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=jp.norlelor.arcane"));
		arcaneRef.startActivity(intent);
		Log.d("No application can handle this request", "onArgreeVersionChange");
		System.exit(0);
	}


	/**
	 * Opens any URI with ACTION_VIEW; any exception, such as no activity being able to handle it,
	 * is logged and swallowed so the caller continues.
	 */
	public static void onOpenUrl(String mstrUrl)
	{	
		try
		{
			Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mstrUrl));
			arcaneRef.startActivity(myIntent);
		}
		catch (Exception e)
		{
			Log.i("No application can handle this request",e.getMessage());
			e.printStackTrace();
		}
	}
	
	
	public static void setCocosAnimationInterval(double pAnimationInterval)
	{
	}
	
	
	/**
	 * Copies the whole source file through FileChannel.transferTo, starting at position 0;
	 * FileOutputStream creates or truncates the destination first. An IOException, including a
	 * missing source, is only printed.
	 */
	public static void fileCopy(String ori, String copy)
	{
		FileInputStream fis;
		try {
			fis = new FileInputStream(ori);
			FileOutputStream fos = new FileOutputStream(copy);
			FileChannel fcin = fis.getChannel();
			FileChannel fcout = fos.getChannel();
			
			long size = fcin.size();
			fcin.transferTo(0, size, fcout);

			fcout.close();
			fcin.close();
			fis.close();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the JVM's maximum heap size in bytes, which is the limit rather than the amount in
	 * use.
	 */
	public static long getTotalHeapAllocateMemory()
	{
	     return Runtime.getRuntime().maxMemory();
	}
	
	/**
	 * The two native-heap readers report bytes allocated and bytes free in the native heap, not
	 * the Java heap.
	 */
	public static long getHeapAllocateMemory()
	{
	     return Debug.getNativeHeapAllocatedSize();
	}
	
	public static long getHeapFreeSize()
	{
	     return Debug.getNativeHeapFreeSize();
	}
	
	
	/**
	 * Total bytes of the data partition as block count times block size; for example, 1,000,000
	 * blocks of 4,096 bytes give 4,096,000,000.
	 */
	public static long getTotalInternalMemorySize() {
	     File path = Environment.getDataDirectory();
	     StatFs stat = new StatFs(path.getPath());
	     long blockSize = stat.getBlockSize();
	     long totalBlocks = stat.getBlockCount();
	     return totalBlocks*blockSize;
	}

	/**
	 * Like getTotalInternalMemorySize but counts only the blocks available to the app, so the
	 * value is at most the total.
	 */
	public static long getInternalMemorySize() {
	     File path = Environment.getDataDirectory();
	     StatFs stat = new StatFs(path.getPath());
	     long blockSize = stat.getBlockSize();
	     long availableBlocks = stat.getAvailableBlocks();
	     return availableBlocks*blockSize;
	}
	
	/**
	 * Returns -1 unless external storage is mounted writable, because isStorage(true) rejects
	 * read-only mounts; otherwise it returns blocks times block size.
	 */
	public static long getTotalExternalMemorySize() {
		long size = -1;
	    if (isStorage(true)) 
	    {
	    	File path = Environment.getExternalStorageDirectory();
		    StatFs stat = new StatFs(path.getPath());
		    long blockSize = stat.getBlockSize();
		    long totalBlocks= stat.getBlockCount();
		    size = totalBlocks*blockSize;
	    }
	    
	    return size;
	}
	
	/**
	 * Same gate and -1 default as getTotalExternalMemorySize, but using the available blocks.
	 */
	public static long getExternalMemorySize() {
		long size = -1;
	    if (isStorage(true)) 
	    {
	    	File path = Environment.getExternalStorageDirectory();
		    StatFs stat = new StatFs(path.getPath());
		    long blockSize = stat.getBlockSize();
		    long availableBlocks = stat.getAvailableBlocks();
		    size = availableBlocks*blockSize;
	    }
	    
	    return size;
	}
	
	/**
	 * With requireWriteAccess false, a read-only mount also counts as available; with true, only
	 * MEDIA_MOUNTED does.
	 */
	public static boolean isStorage(boolean requireWriteAccess)
	{
	    // Checks if external storage is available for read and write 
	    String state = Environment.getExternalStorageState();
	    return Environment.MEDIA_MOUNTED.equals(state)
	    		|| (!requireWriteAccess && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state));
	}

	/**
	 * Reads MemTotal, MemFree, Buffers and Cached, the first lines of /proc/meminfo, passing over
	 * the MemAvailable line that newer kernels list third. The expression below reduces to free +
	 * buffers + cached in kB, and the result is in bytes. For example, 100 + 20 + 300 kB = 420 kB
	 * gives 430,080. Returns 0 if the file cannot be opened.
	 */
	public static long getFreeRam()
	{
		long amtFree = 0;

		RandomAccessFile reader = null;
		try {
			reader = new RandomAccessFile("/proc/meminfo", "r");
		} catch (IOException e) {
			e.printStackTrace();
			return amtFree * 1024;
		}

		String load = null;
		try {
			load = reader.readLine();
			String total = load;
			load = reader.readLine();
			String free = load;
			load = reader.readLine();
			if (load.startsWith("MemAvailable"))
				load = reader.readLine();
			String buffer = load;
			load = reader.readLine();
			String cache = load;
			
			Pattern p = Pattern.compile("(\\d+)");
			Matcher tMatcher = p.matcher(total);
			Matcher fMatcher = p.matcher(free);
			Matcher bMatcher = p.matcher(buffer);
			Matcher cMatcher = p.matcher(cache);
			String tRam = "";
			String fRam = "";
			String bRam = "";
			String cRam = "";
			// Each loop keeps the last run of digits on its line, so "MemFree: 123456 kB" yields
			// "123456".
			while(tMatcher.find()){
				tRam = tMatcher.group(1);
			}
			while(fMatcher.find()){
				fRam = fMatcher.group(1);
			}
			while(bMatcher.find()){
				bRam = bMatcher.group(1);
			}
			while(cMatcher.find()){
				cRam = cMatcher.group(1);
			}
			
			reader.close();
			
			long total_32 = Long.parseLong(tRam);
			long free_32 = Long.parseLong(fRam);
			long buffer_32 = Long.parseLong(bRam);
			long cache_32 = Long.parseLong(cRam);
			amtFree = total_32 - ( total_32 - ( cache_32 + free_32 + buffer_32 ) );
			return amtFree * 1024;
			
		} catch (IOException e) {
			e.printStackTrace();
		}

		return amtFree * 1024;
	}
	
	
	/**
	 * Returns MemTotal, the first line of /proc/meminfo, converted from kB to bytes; for example,
	 * "MemTotal: 2048000 kB" gives 2,097,152,000. It returns 0 if the file cannot be opened or a
	 * read throws IOException.
	 */
	public static long getMaxRam()
	{
		long amtFree = 0;

		RandomAccessFile reader = null;
		try {
			reader = new RandomAccessFile("/proc/meminfo", "r");
		} catch (IOException e) {
			e.printStackTrace();
			return amtFree * 1024;
		}

		String load = null;
		try {
			load = reader.readLine();
			String total = load;

			Pattern p = Pattern.compile("(\\d+)");
			Matcher tMatcher = p.matcher(total);
			String tRam = "";
			
			while(tMatcher.find()){
				tRam = tMatcher.group(1);
			}
			
			reader.close();
			
			long total_32 = Long.parseLong(tRam);
			amtFree = total_32;
			return amtFree * 1024;
			
		} catch (IOException e) {
			e.printStackTrace();
		}

		return amtFree * 1024;
	}
	
	/**
	 * Divides by 1024 × 1048576 = 1,073,741,824, so an input of 2,147,483,648 gives 2.0.
	 */
	public static double getTeraByte( double sorce )
	{
		return sorce / (1024 * 1048576);
	}
	
	/**
	 * Divides by 1,048,576, so 3,145,728 gives 3.0.
	 */
	public static double getGigaByte( double sorce )
	{
		return sorce / (1048576);
	}
	
	/**
	 * Divides by 1024, so 5,120 gives 5.0.
	 */
	public static double getMegaByte( double sorce )
	{
		return sorce / (1024);
	}
	
	
	
	/**
	 * Deletes a tree depth first. Subdirectories are emptied by the recursive call before their
	 * own delete, files are removed directly, and the directory itself goes last, since
	 * File.delete removes only empty directories. A plain file path lists as null and is simply
	 * deleted, and each delete result is ignored.
	 */
	public static void DeleteDirAndroid(String pstrDirPath)
	{
		File fDir = new File(pstrDirPath);
		File [] childFileList = fDir.listFiles();
		// listFiles() returns null when the path is missing or not a directory
		if(childFileList != null)
		{
			for(File file : childFileList)
			{
				if(file.isDirectory())	
				{
					DeleteDirAndroid(file.getAbsolutePath());
				}
				else
				{
					file.delete();
				}
			}
		}
		fDir.delete();
	}
}
