/*
 * GetInstance lazily creates and returns one shared FileManager, which holds no other state or
 * behavior.
 */
package norbelor.fenvilia.manager;

public class FileManager {
	
	// #.인스턴스
	private static FileManager mInstance = null;
	public static FileManager GetInstance()
	{
		if( mInstance == null )
		{
			mInstance = new FileManager();
		}
		
		return mInstance;
	}
	
	// #.인스턴스 끝
	
	public FileManager()
	{
		
	}
}
