package norbelor.sdk;

import android.os.AsyncTask;

import norbelor.fenvilia.manager.SelterixManager;

import com.selterix.sdk.arcane.mobblokit.Selterix;

import java.util.concurrent.CountDownLatch;

/**
 * Asks the account server for this device's IP info. An allowed IP reports its country and
 * continent to native code; a refused IP, or no answer, opens the block popup.
 */
public class ArcaneHttpPost extends AsyncTask<Void, Void, String> {
	private final CountDownLatch mDone = new CountDownLatch(1);
	private String mResponse = null;

	/**
	 * The request starts on the calling (main) thread, as the kit shows its progress dialog there.
	 */
	@Override
	protected void onPreExecute() {
		Selterix.getInstance().ipAddressInfo(new Selterix.IpAddressInfoCallBack() {
			@Override
			public void onSuccess(String sJoResult) {
				mResponse = sJoResult;
				mDone.countDown();
			}

			@Override
			public void onError(Exception e) {
				mDone.countDown();
			}
		});
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			mDone.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return mResponse;
	}

	@Override
	protected void onPostExecute(String sResponse) {
		SelterixManager selterix = SelterixManager.GetInstance();
		if (selterix.GetCheckIPResult(sResponse) && selterix.GetCheckIPEnable(sResponse)) {
			SDKProcessManager.GetInstance().OnResultIpConutryCode(selterix.GetCheckIPContryCode(sResponse),
					selterix.GetCheckIPContinentId(sResponse), true);
		} else {
			SDKProcessManager.GetInstance().OnCheckAllowIp(false);
		}
	}
}
