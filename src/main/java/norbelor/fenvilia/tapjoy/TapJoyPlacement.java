/*
 * Loads and shows Tapjoy ad placements for one activity, and chains them so that dismissing one
 * can show the next in a queue of names. Static state is shared by every call: the activity, the
 * queued names, placementIndex into that queue, the placements that requestPlacements builds in
 * queue order, and every placement built by requestPlacement or requestPlacementEx, which the
 * name-based show and pop methods search. setActivity must run before anything else, since it
 * creates these lists. Each builder attaches its own listener. The dismiss callbacks advance the
 * queue or load a fresh copy, and the purchase and reward callbacks reopen the activity, show a
 * dialog and complete the request.
 */
package norbelor.fenvilia.tapjoy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import norbelor.fenvilia.Arcane;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TapjoyLog;

import java.util.Iterator;
import java.util.Vector;

/**
 * Only one object is handed out by getInstance, but every field except placement is static, so
 * that state would be shared even across separately constructed objects.
 */
public class TapJoyPlacement {
	public static final String TAG = "TapJoyPlacement";
	/**
	 * Context for every TJPlacement, Intent and AlertDialog built here; it is null until
	 * setActivity runs.
	 */
	private static Arcane mainActivity = null;
	private static TapJoyPlacement instance = null;
	/**
	 * Unlike the other state, this field belongs to the object; it is null until requestPlacement
	 * has run at least once, so requestContent() and the no-argument showPlacement() need such a
	 * call first.
	 */
	private TJPlacement placement;
	/**
	 * Names in the order pushPlacement added them, with duplicates kept; the position in this list
	 * is the show order that the queue methods use.
	 */
	private static Vector<String> placementNameVector;
	/**
	 * Filled only by requestPlacements, one entry per queued name in the same order, so index i
	 * lines up with placementNameVector index i when this list was empty beforehand, as
	 * setActivity and clearPlacement leave it.
	 */
	private static Vector<TJPlacement> placementVector;
	/**
	 * Every placement built by requestPlacement and requestPlacementEx. clearPlacement leaves it
	 * untouched, the dismiss handlers swap the dismissed entry for a freshly loading one at the
	 * end, and popPlacement drops entries by name.
	 */
	private static Vector<TJPlacement> placementsAllVector;
	/**
	 * Position in placementNameVector of the placement currently due. 0 means nothing queued has
	 * been dismissed since setActivity or clearPlacement, and the queue dismiss handlers add one
	 * per dismissal.
	 */
	private static int placementIndex = 0;
	/**
	 * Creates the shared object on the first call and returns the same one afterwards.
	 */
	public static TapJoyPlacement getInstance() {
		if(instance == null) {
			instance = new TapJoyPlacement();
		}
		return instance;
	}
	/**
	 * Replaces all three lists with new empty ones, so placements built before are no longer
	 * reachable through any list here; the lists are null until the first call.
	 */
	public void setActivity(Arcane activity) {
		mainActivity = activity;
		placementIndex = 0;
		placementNameVector = new Vector<String>();
		placementVector = new Vector<TJPlacement>();
		placementsAllVector = new Vector<TJPlacement>();
	}
	// clear the queued placement names and the sequential placements
	public void clearPlacement() {
		// placementsAllVector is kept, so placements already loaded stay findable by
		// showPlacement(String) and popPlacement.
		placementIndex = 0;
		placementNameVector.removeAllElements();
		placementVector.removeAllElements();
	}
	// add placement name to vector
	public void pushPlacement(String name) {
		placementNameVector.addElement(name);
	}
	/**
	 * Builds a placement for name, starts loading it, records it in placementsAllVector and makes
	 * it the current placement; its listener replaces it with a new load after each dismissal.
	 */
	public void requestPlacement(String name) {
		Log.d("TapJoyPlacement", "Placement requestPlacement1");
		TJPlacement mplacement = new TJPlacement(mainActivity, name, new TJPlacementListener() {
			@Override
			public void onRequestSuccess(TJPlacement placement) {
				TapjoyLog.i(TAG, "onRequestSuccess for placement " + placement.getName());
				Log.d("TapJoyPlacement", "Placement requestPlacement2");
				// This only logs: a successful request with no content is not treated as a
				// failure, and nothing is retried.
				if (!placement.isContentAvailable())
					TapjoyLog.i(TAG, "No content available for placement " + placement.getName());
				
			}
			@Override
			public void onRequestFailure(TJPlacement placement, TJError error) {
				Log.d("TapJoyPlacement", "Placement requestPlacement3");
				TapjoyLog.i(TAG, "onRequestFailure for placement " + placement.getName() + " -- error: " + error.message);
				
			}

			@Override
			public void onContentReady(TJPlacement placement) {
				Log.d("TapJoyPlacement", "Placement requestPlacement4");
				TapjoyLog.i(TAG, "onContentReady for placement " + placement.getName());
				if (placement.isContentAvailable() && placement.isContentReady()) {}
			}
			@Override
			public void onContentShow(TJPlacement placement) {
				Log.d("TapJoyPlacement", "Placement requestPlacement5");
				TapjoyLog.i(TAG, "onContentShow for placement " + placement.getName());
			}
			@Override
			public void onContentDismiss(TJPlacement placement) {
				Log.d("TapJoyPlacement", "Placement requestPlacement6");
				TapjoyLog.i(TAG, "onContentDismiss for placement " + placement.getName());
				// Each dismiss replaces the dismissed placement with a fresh one under the same
				// name.
				placementsAllVector.remove(placement);
				// This calls the outer requestPlacement, so the fresh copy also becomes the
				// current placement, replacing whatever requestPlacement set last, and it is
				// appended at the end of placementsAllVector.
				requestPlacement(placement.getName());
			}
			@Override
			public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
				// bring the user back into the app after tapping the ad
				Intent intent = new  Intent (mainActivity.getApplicationContext(), mainActivity.getClass());
				// CLEAR_TOP with SINGLE_TOP reuses the running activity instance if it is in the
				// task, finishing anything stacked above it and delivering the intent to it
				// instead of creating a second copy.
				intent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				mainActivity.startActivity(intent);				
				
				String message = "onPurchaseRequest -- product id: " + productId + ", token: " + request.getToken() + ", request id: " + request.getRequestId();
				new AlertDialog.Builder(mainActivity).setTitle("Got on purchase request").setMessage(message).setPositiveButton("Okay", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					}).create().show();
				// Runs right after show() returns, since the dialog does not block, so the request
				// is reported complete whether or not the user has pressed Okay.
				request.completed();

			}
			@Override
			public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
				// bring the user back into the app after tapping the ad
				Intent intent = new  Intent (mainActivity.getApplicationContext(), mainActivity.getClass());
				intent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				mainActivity.startActivity(intent);				
				
				
				String message = "onRewardRequest -- item id: " + itemId + ", quantity: " + quantity + ", token: " + request.getToken() + ", request id: " + request.getRequestId();

				new AlertDialog.Builder(mainActivity)
					.setTitle("Got on reward request")
					.setMessage(message)
					.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					})
					.create()
					.show();
				request.completed();
			}
		});
		// Loading is asynchronous and the results arrive later through the listener callbacks
		// above, so the placement is usually not ready when this method returns.
		mplacement.requestContent();
		placementsAllVector.addElement(mplacement);
		// The last placement requested is the one that requestContent() and showPlacement() use.
		placement = mplacement;
	}
	/**
	 * Works like requestPlacement, except that it leaves the current placement alone and its
	 * dismiss handler moves the name queue forward; it pairs with showPlacements to play the
	 * queued names in order.
	 */
	public void requestPlacementEx(String name) {
		Log.d("TapJoyPlacement", "Placement requestPlacement1");
		TJPlacement mplacement = new TJPlacement(mainActivity, name, new TJPlacementListener() {
			@Override
			public void onRequestSuccess(TJPlacement placement) {
				TapjoyLog.i(TAG, "onRequestSuccess for placement " + placement.getName());
				Log.d("TapJoyPlacement", "Placement requestPlacement2");
				if (!placement.isContentAvailable())
					TapjoyLog.i(TAG, "No content available for placement " + placement.getName());
				
			}
			@Override
			public void onRequestFailure(TJPlacement placement, TJError error) {
				Log.d("TapJoyPlacement", "Placement requestPlacement3");
				TapjoyLog.i(TAG, "onRequestFailure for placement " + placement.getName() + " -- error: " + error.message);
				
			}

			@Override
			public void onContentReady(TJPlacement placement) {
				Log.d("TapJoyPlacement", "Placement requestPlacement4");
				TapjoyLog.i(TAG, "onContentReady for placement " + placement.getName());
				if (placement.isContentAvailable() && placement.isContentReady()) {}
			}
			@Override
			public void onContentShow(TJPlacement placement) {
				Log.d("TapJoyPlacement", "Placement requestPlacement5");
				TapjoyLog.i(TAG, "onContentShow for placement " + placement.getName());
			}
			@Override
			public void onContentDismiss(TJPlacement plmt) {
				Log.d("TapJoyPlacement", "Placement requestPlacement6");
				TapjoyLog.i(TAG, "onContentDismiss for placement " + plmt.getName());
				Log.d("TapJoyPlacement", "Placement requestPlacement6");
				TapjoyLog.i(TAG, "onContentDismiss for placement " + plmt.getName());
				Log.d("TapJoyPlacement", "Placement onContentDismiss " + placementIndex+"s  " + placementNameVector.size());
				// The index is incremented before the bound check, so the successor of the
				// dismissed entry is shown. Example with queue [a, b, c]: showPlacements shows a
				// at index 0; dismissing it gives 1 and shows b, then 2 shows c, then 3 fails the
				// check and nothing more is shown.
				++placementIndex;
				// show the next queued placement, then request this one again
				if(placementIndex < placementNameVector.size()) {
					// The dismissed placement is removed only after this loop, so the list does
					// not change while it is iterated; a matching placement that is not ready yet
					// is only logged and is not shown at this step.
					for(TJPlacement placement : placementsAllVector) {
						TapjoyLog.i(TAG, "showPlacement vec " + placement.getName());
						// String.matches reads the queued name as a regular expression and must
						// match the whole placement name. Every matching entry is shown.
						if (placement.getName().matches(placementNameVector.get(placementIndex))) {
							TapjoyLog.i(TAG, "showPlacement same  " + placement.getName());
							if (placement.isContentAvailable()) {
								if (placement.isContentReady()) {
									TapjoyLog.i(TAG, "showPlacement show  " + placement.getName());
									placement.showContent();
								}
								else {
									TapjoyLog.i(TAG, "Direct play video not ready to show");
								}
							}
							else {
								TapjoyLog.i(TAG, "No direct play video to show");
							}
						}
					}
				}
				// The re-request runs even when the index has moved past the end of the queue, so
				// this placement stays loaded for later calls, in place of the dismissed one.
				placementsAllVector.remove(plmt);
				// Calls the outer requestPlacementEx, which appends the new placement but leaves
				// the current placement set by requestPlacement unchanged.
				requestPlacementEx(plmt.getName());
			}
			@Override
			public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
				// bring the user back into the app after tapping the ad
				Intent intent = new  Intent (mainActivity.getApplicationContext(), mainActivity.getClass());
				intent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				mainActivity.startActivity(intent);				
				
				String message = "onPurchaseRequest -- product id: " + productId + ", token: " + request.getToken() + ", request id: " + request.getRequestId();

				new AlertDialog.Builder(mainActivity)
					.setTitle("Got on purchase request")
					.setMessage(message)
					.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					})
					.create()
					.show();
				request.completed();
			}
			@Override
			public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
				// bring the user back into the app after tapping the ad
				Intent intent = new  Intent (mainActivity.getApplicationContext(), mainActivity.getClass());
				intent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				mainActivity.startActivity(intent);				
				
				
				String message = "onRewardRequest -- item id: " + itemId + ", quantity: " + quantity + ", token: " + request.getToken() + ", request id: " + request.getRequestId();

				new AlertDialog.Builder(mainActivity)
					.setTitle("Got on reward request")
					.setMessage(message)
					.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					})
					.create()
					.show();
				request.completed();
			}
		});
		mplacement.requestContent();
		placementsAllVector.addElement(mplacement);
	}
	/**
	 * Builds one placement per queued name, in queue order, into placementVector only. These are
	 * not in placementsAllVector, so showPlacement(String) and popPlacement never see them, and
	 * their dismiss handler does not load them again.
	 */
	public void requestPlacements() {
		Log.d("TapJoyPlacement", "Placement requestPlacement1");
		for(String name : placementNameVector) {
			Log.d("TapJoyPlacement", "Placement requestPlacement name" + name);
			TJPlacement mplacement = new TJPlacement(mainActivity, name, new TJPlacementListener() {
				@Override
				public void onRequestSuccess(TJPlacement placement) {
					TapjoyLog.i(TAG, "onRequestSuccess for placement " + placement.getName());
					Log.d("TapJoyPlacement", "Placement requestPlacement2");
					if (!placement.isContentAvailable())
						TapjoyLog.i(TAG, "No content available for placement " + placement.getName());
					
				}
				@Override
				public void onRequestFailure(TJPlacement placement, TJError error) {
					Log.d("TapJoyPlacement", "Placement requestPlacement3");
					TapjoyLog.i(TAG, "onRequestFailure for placement " + placement.getName() + " -- error: " + error.message);
					
				}

				@Override
				public void onContentReady(TJPlacement placement) {
					Log.d("TapJoyPlacement", "Placement requestPlacement4");
					TapjoyLog.i(TAG, "onContentReady for placement " + placement.getName());
					// Whichever placement reports ready first, only the first queued placement is
					// checked and shown, and only while nothing has been dismissed or cleared yet.
					if(placementIndex == 0 && !placementVector.isEmpty())
						if (placementVector.get(0).isContentAvailable() && placementVector.get(0).isContentReady())
							placementVector.get(0).showContent();
				}
				@Override
				public void onContentShow(TJPlacement placement) {
					Log.d("TapJoyPlacement", "Placement requestPlacement5");
					TapjoyLog.i(TAG, "onContentShow for placement " + placement.getName());
				}
				@Override
				public void onContentDismiss(TJPlacement placement) {
					Log.d("TapJoyPlacement", "Placement requestPlacement6");
					TapjoyLog.i(TAG, "onContentDismiss for placement " + placement.getName());
					Log.d("TapJoyPlacement", "Placement onContentDismiss " + placementIndex+"s  " + placementNameVector.size());
					// Example with three names: dismissing entry 0 gives 1 and shows
					// placementVector entry 1 if it is ready at that moment; if it is not, nothing
					// shows it later, since onContentReady acts only at index 0.
					++placementIndex;
					if(placementIndex < placementNameVector.size()) {
						if (placementVector.get(placementIndex).isContentAvailable() && placementVector.get(placementIndex).isContentReady()) {
							Log.d("TapJoyPlacement", "Placement requestPlacement6 Index " + placementIndex + placementVector.get(placementIndex).getName());
							placementVector.get(placementIndex).showContent();
						}
					}
				}
				@Override
				public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
					// bring the user back into the app after tapping the ad
					Intent intent = new  Intent (mainActivity.getApplicationContext(), mainActivity.getClass());
					intent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					mainActivity.startActivity(intent);				
					
					String message = "onPurchaseRequest -- product id: " + productId + ", token: " + request.getToken() + ", request id: " + request.getRequestId();

					new AlertDialog.Builder(mainActivity)
						.setTitle("Got on purchase request")
						.setMessage(message)
						.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
							}
						})
						.create()
						.show();
					request.completed();
				}
				@Override
				public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
					// bring the user back into the app after tapping the ad
					Intent intent = new  Intent (mainActivity.getApplicationContext(), mainActivity.getClass());
					intent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					mainActivity.startActivity(intent);				
					
					
					String message = "onRewardRequest -- item id: " + itemId + ", quantity: " + quantity + ", token: " + request.getToken() + ", request id: " + request.getRequestId();

					new AlertDialog.Builder(mainActivity)
						.setTitle("Got on reward request")
						.setMessage(message)
						.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
							}
						})
						.create()
						.show();
					request.completed();
				}
			});
			// The placement is added before its load starts, so the entry already sits at its
			// queue position when its callbacks run.
			placementVector.addElement(mplacement);
			mplacement.requestContent();
			
		}
	}
	/**
	 * Reloads only the current placement, without building a new TJPlacement or changing any list.
	 */
	public void requestContent() {
		TapjoyLog.i(TAG, "Requesting placement content");
		placement.requestContent();
	}
	public void showPlacements() {
		// Acts only before any queued placement has been dismissed; once placementIndex moves, the
		// requestPlacementEx dismiss handler does the showing. The queue must hold at least one
		// name, since Vector.get(0) throws ArrayIndexOutOfBoundsException on an empty one.
		if(placementIndex == 0) {
			for(TJPlacement placement : placementsAllVector) {
				TapjoyLog.i(TAG, "showPlacement vec " + placement.getName());
				// This is a whole-name regular-expression match: a queued name containing '.' also
				// matches names that differ at that spot, and every matching placement that is
				// ready is shown.
				if (placement.getName().matches(placementNameVector.get(placementIndex))) {
					TapjoyLog.i(TAG, "showPlacement same  " + placement.getName());
					if (placement.isContentAvailable()) {
						if (placement.isContentReady()) {
							TapjoyLog.i(TAG, "showPlacement show  " + placement.getName());
							placement.showContent();
						}
						else {
							TapjoyLog.i(TAG, "Direct play video not ready to show");
						}
					}
					else {
						TapjoyLog.i(TAG, "No direct play video to show");
					}
				}
			}
		}
	}
	/**
	 * Shows every ready placement in placementsAllVector whose name matches plName as a regular
	 * expression; placementIndex and the queue stay unchanged.
	 */
	public void showPlacement(String plName) {
		Log.d("kkkkk showPlacement" , "kkkkk showPlacement"+plName);
		TapjoyLog.i(TAG, "showPlacement"+plName);
		for(TJPlacement placement : placementsAllVector) {
			TapjoyLog.i(TAG, "showPlacement vec " + placement.getName());
			if (placement.getName().matches(plName)) {
				TapjoyLog.i(TAG, "showPlacement same  " + placement.getName());
				if (placement.isContentAvailable()) {
					if (placement.isContentReady()) {
						TapjoyLog.i(TAG, "showPlacement show  " + placement.getName());
						placement.showContent();
					}
					else {
						TapjoyLog.i(TAG, "Direct play video not ready to show");
					}
				}
				else {
					TapjoyLog.i(TAG, "No direct play video to show");
				}
			}
		}
	}
	/**
	 * Drops every matching placement from placementsAllVector so that name-based showing skips it;
	 * the current placement field is left as it is.
	 */
	public void popPlacement(String plName) {
		TapjoyLog.i(TAG, "popPlacement"+plName);
		Iterator<TJPlacement> iterator = placementsAllVector.iterator();
		while(iterator.hasNext()) {
			TJPlacement placement = iterator.next();
			TapjoyLog.i(TAG, "popPlacement vec " + placement.getName());
			if (placement.getName().matches(plName)) {
				// Removing through the iterator is needed here, because removing through the
				// Vector inside a for-each loop would make its iterator throw
				// ConcurrentModificationException.
				iterator.remove();
			}
			
		}
	}
	public void showPlacement() {
		// Shows the current placement only when it has content and that content has finished
		// loading; otherwise it only logs and does not request again.
		if(placement.isContentAvailable()) {
			if(placement.isContentReady()) {
				placement.showContent();
			}
			else {
				TapjoyLog.i(TAG, "Direct play video not ready to show");
			}
		}
		else {
			TapjoyLog.i(TAG, "No direct play video to show");
		}
	}

}
