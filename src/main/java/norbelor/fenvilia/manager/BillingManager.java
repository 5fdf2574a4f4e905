/*
 * GetInstance lazily creates and returns one shared BillingManager; the class holds no other state
 * or behavior.
 */
package norbelor.fenvilia.manager;

public class BillingManager {
	
	// #.인스턴스
	private static BillingManager mInstance = null;
	public static BillingManager GetInstance()
	{
		if( mInstance == null )
		{
			mInstance = new BillingManager();
		}
		
		return mInstance;
	}
	
	// #.인스턴스 끝
	
	public BillingManager()
	{
		
	}
}
