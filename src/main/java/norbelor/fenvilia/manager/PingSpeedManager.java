/*
 * Pings a list of hosts with the system ping command and reports the round-trip figures to
 * SDKProcessManager. Callers queue each target with setUrl, setServerIndex and then pushUrl, and
 * excuteTask turns the queue into requests and starts a PingTask. On a background thread,
 * startPing calls sendPing for each host and parses the summary line into a DTOResultPing. It then
 * reports a clear, one push per result and a complete. urlList keeps growing until clearList,
 * while both other lists are refilled on each run.
 */
package norbelor.fenvilia.manager;

import android.os.AsyncTask;
import android.util.Log;

import norbelor.sdk.SDKProcessManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * tcp-ip에서 제공하는 ping-command를 이용하여 속도및 에러체크부분
 *
 */
public class PingSpeedManager{
	private static PingSpeedManager m_Instance; 
	
	public ArrayList<DTORequestPing>	requestData = new ArrayList<DTORequestPing>();		// 핑 체크대상주소
	
	
	public ArrayList<DTOResultPing>	resultPingData = new ArrayList<DTOResultPing>();	//핑 체크결과
	public ArrayList<PingData>	urlList = new ArrayList<PingData>();	//핑 체크대상주소
	
	/**
	 * Pending host for the next pushUrl; it stays set afterwards, so calling pushUrl again queues
	 * it again.
	 */
	public String 	mURL = "";
	public int 	mServerIndex = 0;
	
	
	
	public static PingSpeedManager GetInstance(){
		if(m_Instance == null) m_Instance = new PingSpeedManager();
        return m_Instance; 
	}
	
	public void clearList()
	{
		urlList.clear();
	}
	
	public void setUrl(String url)
	{
		mURL = url;
	}
	
	public void setServerIndex(int index)
	{
		mServerIndex = index;
	}
	
	
	public void pushUrl()
	{
		urlList.add(new PingData(mURL, mServerIndex));
	}
	
	
	
	
	/**
	 * Each queued URL is pinged with 2 packets. requestData is refilled from the queue on every
	 * call.
	 */
	public void excuteTask()
	{
		requestData.clear();
		for(PingData ur : urlList)
		{
			requestData.add(new DTORequestPing(ur.URL, 2, ur.serverIndex));
		}
		new PingTask().execute();
	}


	
	
	/**
	 * Any exception from startPing is printed here and ends that run without the completion
	 * callback.
	 */
	public class PingTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... v) {
			try {
				startPing();
			} 
			catch (Exception e) { 
				e.printStackTrace(); 
			}
			return null;
		}
		
	}

	
	public class PingData
	{
		public String URL = "";
		public int serverIndex = 0;
		
		public PingData(String _url, int _serverIndex)
		{
			URL = _url;
			serverIndex = _serverIndex;
		}
	}	

	public class DTORequestPing 
	{
		public String URL = "";
		public int serverIndex = 0;
		public int packetCnt = 0;
		
		public DTORequestPing(String _url, int _packetCnt, int _serverIndex)
		{
			URL = _url;
			packetCnt = _packetCnt;
			serverIndex = _serverIndex;
		}
	}


	public class DTOResultPing 
	{
		public String URL = "";
		public float MIN = 0;
		public float AVG = 0; 
		public float MAX = 0;
		public float MDEV = 0;
		
		public int SERVERINDEX = 0;
		
		/**
		 * Float.parseFloat throws NumberFormatException on a part that is not a number, which ends
		 * the run inside PingTask's catch.
		 */
		public DTOResultPing(String url, String min, String avg, String max, String mdev, int index)
		{
			URL = url;
			MIN = Float.parseFloat(min); 
			AVG = Float.parseFloat(avg); 
			MAX = Float.parseFloat(max);
			MDEV = Float.parseFloat(mdev); 
			SERVERINDEX = index;			
		}
	}
	
	public void startPing(){
	    String sPingResult="";
    	resultPingData.clear();
    	
    	
    	for(int i=0; i<requestData.size(); i++)
    	{
    		sPingResult = sendPing(requestData.get(i).URL, requestData.get(i).packetCnt);
    		
    		
	       	// For "rtt min/avg/max/mdev = 12.3/15.1/18.0/2.1 ms", the text after "=" is trimmed,
	       	// cut at the first space and split on "/" into 12.3, 15.1, 18.0 and 2.1. An empty
	       	// result skips the host, and a line without "=" throws.
	       	if (sPingResult != null && sPingResult != "")
	    	{
	       		// summary line looks like "... = min/avg/max/mdev ms"
	       		String sSah = sPingResult.split("=")[1].trim();
				String sResult[] = sSah.split(" ");
				String sValue[] = sResult[0].split("/"); 
				// A summary that does not give four values skips only this host.
				if (sValue.length != 4)
					continue;
				resultPingData.add(new DTOResultPing(requestData.get(i).URL, sValue[0], sValue[1], sValue[2], sValue[3], requestData.get(i).serverIndex));	
	    	}
    	}
    	

    	// Listeners get a clear, then one push per parsed host in request order, then a complete,
    	// all from the background thread.
    	SDKProcessManager.GetInstance().OnPingResultPushClear(); 
       	for(int i=0; i<resultPingData.size(); i++)
    	{
    		if(resultPingData.get(i) != null)
    			SDKProcessManager.GetInstance().OnPingResultPushValue(resultPingData.get(i).URL, resultPingData.get(i).MAX, resultPingData.get(i).MIN, resultPingData.get(i).AVG, resultPingData.get(i).MDEV, resultPingData.get(i).SERVERINDEX);
       		Log.d("test", "Ping =====================");
		    Log.d("test", "Ping url : " +resultPingData.get(i).URL );
		    Log.d("test", "Ping Min : " +resultPingData.get(i).MIN );
		    Log.d("test", "Ping Max : " +resultPingData.get(i).MAX );
		    Log.d("test", "Ping Avg : " +resultPingData.get(i).AVG );
		    Log.d("test", "Ping mDev : " +resultPingData.get(i).MDEV );      
		    
		    Log.d("test", "=====================");
	    }  
	    SDKProcessManager.GetInstance().OnPingResultPushComplete();     
	    Log.d("test", "Ping =====================startPing4");
	}	

	
	/**
	 * Runs, for example, "ping -c 2 host" and returns the first line containing "avg". It returns
	 * an empty string if no such line appears or the command fails. Reading blocks until that line
	 * appears or the output ends.
	 */
	public String sendPing(String sUrl, int nPacketCount){
		
		String pingReturnMessage="";
		Process p = null;
		try {
		p = Runtime.getRuntime().exec(new String[] { "ping", "-c", String.valueOf(nPacketCount), sUrl });
		BufferedReader stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));
		String s = stdInput.readLine();
		while(s != null) {
		   if(s.length() > 0 && s.contains("avg")) {
		    pingReturnMessage = s;
		    break;
		   }
		   s = stdInput.readLine();
		}
		p.destroy();
		} catch (Exception e) {
		 e.printStackTrace();
		}
		return pingReturnMessage;	
	}
}
