// Part of the stand-in for the native game (see NativeGame): starts the account server stand-in,
// points the kit at it, builds Arcane as Android does, makes calls as JNI would, answers the outside
// screens, lets the main looper, AsyncTasks and Volley settle, and reports what came back.
package arcane.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.facebook.login.LoginManager;
import com.fenvilia.billing.util.IabHelper;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.selterix.sdk.arcane.mobblokit.RequestManager;

import com.fenvilia.manager.FenviliaManagerBilling;

import jp.norlelor.arcane.GCMIntentService;

import norbelor.fenvilia.Arcane;
import norbelor.fenvilia.manager.ArcaneJniManager;
import norbelor.fenvilia.tapjoy.TapJoyManager;
import norbelor.fenvilia.tapjoy.TapJoyPlacement;
import norbelor.sdk.JniHandler;
import norbelor.sdk.SDKProcessManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

public class ArcaneRun {
	/** Thrown where the program ends its process; what it started before that stays readable. */
	public static class ProcessExit extends SecurityException {
		public final int status;

		ProcessExit(int status) {
			super("System.exit(" + status + ")");
			this.status = status;
		}
	}

	public final AccountServer server;
	public final Arcane arcane;
	/** What each outside screen (by its intent action) answers next: an id, or null for cancel. */
	public final Map<String, String> answers = new HashMap<String, String>();
	private final AtomicInteger mRequests = new AtomicInteger();
	private int mCallsShown = 0, mReceivedShown = 0, mDialogsShown = 0, mToastsShown = 0, mLogsShown = 0;

	public ArcaneRun() throws Exception {
		this(new AccountServer());
	}

	/** Starts the game again on the same account server, as a new process on the same device. */
	public ArcaneRun(AccountServer server) throws Exception {
		this.server = server;
		System.setProperty("selterix.apiServerUrl", server.url());
		// Android grants the manifest's permissions at install.
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		arcane = Robolectric.buildActivity(Arcane.class).setup().get();
		Field queue = RequestManager.class.getDeclaredField("m_queue");
		queue.setAccessible(true);
		((RequestQueue) queue.get(RequestManager.getInstance())).addRequestEventListener((request, event) -> {
			if (event == RequestQueue.RequestEvent.REQUEST_QUEUED)
				mRequests.incrementAndGet();
			else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED)
				mRequests.decrementAndGet();
		});
		settle();
	}

	/**
	 * Makes a JniHandler sender, ArcaneJniManager or SDKProcessManager call as JNI does (or one of
	 * the other entry points the game's Java side offers), then settles.
	 */
	public Object call(String name, String... args) throws Exception {
		for (Class<?> type : new Class<?>[] { JniHandler.class, ArcaneJniManager.class, SDKProcessManager.class,
				GCMIntentService.class, TapJoyManager.class, TapJoyPlacement.class, FenviliaManagerBilling.class }) {
			for (Method method : type.getDeclaredMethods()) {
				List<Object> values = method.getName().equals(name) ? arguments(method, args) : null;
				if (values == null)
					continue;
				method.setAccessible(true);
				Object target = Modifier.isStatic(method.getModifiers()) ? null : singleton(type);
				return guarded(() -> {
					Object result;
					try {
						result = method.invoke(target, values.toArray());
					} catch (InvocationTargetException e) {
						if (e.getCause() instanceof ProcessExit)
							throw (ProcessExit) e.getCause();
						throw e;
					}
					settle();
					return result;
				});
			}
		}
		throw new NoSuchMethodException(name + " with " + args.length + " arguments");
	}

	private static Object singleton(Class<?> type) throws Exception {
		for (Method method : type.getMethods()) {
			if (Modifier.isStatic(method.getModifiers()) && method.getParameterCount() == 0 && method.getReturnType() == type)
				return method.invoke(null);
		}
		throw new NoSuchMethodException(type.getName() + " has no instance getter");
	}

	private List<Object> arguments(Method method, String[] args) {
		List<Object> values = new ArrayList<Object>();
		int next = 0;
		for (Class<?> type : method.getParameterTypes()) {
			if (Context.class.isAssignableFrom(type)) {
				values.add(arcane);
				continue;
			}
			if (next == args.length)
				return null;
			String arg = args[next++];
			if (type == String.class) values.add(arg);
			else if (type == int.class) values.add(Integer.parseInt(arg));
			else if (type == long.class) values.add(Long.parseLong(arg));
			else if (type == double.class) values.add(Double.parseDouble(arg));
			else if (type == boolean.class) values.add(Boolean.parseBoolean(arg));
			else return null;
		}
		return next == args.length ? values : null;
	}

	/** Runs the main looper until it, the AsyncTasks and the kit's requests have been quiet for a while. */
	public void settle() {
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long quietSince = System.currentTimeMillis();
		long deadline = quietSince + 20000;
		while (System.currentTimeMillis() < deadline) {
			boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || tasks.getActiveCount() > 0 || mRequests.get() > 0;
			shadowOf(Looper.getMainLooper()).idle();
			answerScreens();
			if (busy)
				quietSince = System.currentTimeMillis();
			else if (System.currentTimeMillis() - quietSince > 300)
				return;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Lets the game's clock run on, for delayed work such as the signal poll. */
	public void waitFor(Duration duration) {
		shadowOf(Looper.getMainLooper()).idleFor(duration);
		settle();
	}

	/** Answers each screen started for a result with what answers holds for it. */
	private void answerScreens() {
		ShadowActivity activity = shadowOf(arcane);
		ShadowActivity.IntentForResult started;
		while ((started = activity.getNextStartedActivityForResult()) != null) {
			String action = started.intent.getAction();
			String answer = answers.remove(action);
			Intent data = new Intent();
			if (GoogleSignInApi.kAction_SignIn.equals(action) && answer != null)
				data.putExtra(GoogleSignInApi.kExtra_AccountId, answer);
			if (LoginManager.kAction_Login.equals(action) && answer != null)
				data.putExtra(LoginManager.kExtra_UserId, answer);
			activity.receiveResult(started.intent, answer == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
		}
	}

	/** Presses a button of the dialog shown last; a button that ends the process throws ProcessExit. */
	public void press(String text) throws Exception {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL }) {
			Button button = dialog.getButton(which);
			if (button != null && text.contentEquals(button.getText())) {
				guarded(() -> {
					button.performClick();
					settle();
					return null;
				});
				return;
			}
		}
		throw new IllegalArgumentException("no button " + text);
	}

	/** Runs work that may end the process: System.exit then throws ProcessExit instead. */
	private static <T> T guarded(Callable<T> work) throws Exception {
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				throw new ProcessExit(status);
			}
		});
		try {
			return work.call();
		} finally {
			System.setSecurityManager(null);
		}
	}

	/** What came back since the last report: callbacks, server commands, dialogs, toasts, intents, notifications, logs. */
	public List<String> report() {
		List<String> lines = new ArrayList<String>();
		List<String> calls = NativeGame.calls();
		for (; mCallsShown < calls.size(); mCallsShown++)
			lines.add("native: " + calls.get(mCallsShown));
		List<String> received = server.received();
		for (; mReceivedShown < received.size(); mReceivedShown++)
			lines.add("server received: " + received.get(mReceivedShown));
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (; mDialogsShown < dialogs.size(); mDialogsShown++)
			lines.add("dialog: " + describe(dialogs.get(mDialogsShown)));
		if (ShadowToast.shownToastCount() > mToastsShown) {
			mToastsShown = ShadowToast.shownToastCount();
			Toast toast = ShadowToast.getLatestToast();
			lines.add("toast: " + ShadowToast.getTextOfLatestToast() + " (gravity " + toast.getGravity() + ")");
		}
		Intent intent;
		while ((intent = shadowOf(arcane).getNextStartedActivity()) != null)
			lines.add("started: " + intent + (intent.getExtras() == null ? "" : " " + intent.getExtras()));
		NotificationManager nm = (NotificationManager) arcane.getSystemService(Context.NOTIFICATION_SERVICE);
		for (android.app.Notification n : shadowOf(nm).getAllNotifications())
			lines.add("notification: " + n.extras.getCharSequence("android.title") + " | " + n.extras.getCharSequence("android.text")
					+ " -> " + shadowOf(n.contentIntent).getSavedIntent() + " " + shadowOf(n.contentIntent).getSavedIntent().getExtras());
		nm.cancelAll();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		for (; mLogsShown < logs.size(); mLogsShown++) {
			ShadowLog.LogItem item = logs.get(mLogsShown);
			if (item.tag.equals("Adjust") || item.tag.equals("Tapjoy") || item.tag.equals("AppEventsLogger"))
				lines.add("log " + item.tag + ": " + item.msg);
		}
		return lines;
	}

	private static String describe(Dialog dialog) {
		if (!(dialog instanceof AlertDialog))
			return dialog.getClass().getSimpleName();
		AlertDialog alert = (AlertDialog) dialog;
		ShadowAlertDialog shadow = shadowOf(alert);
		StringBuilder sb = new StringBuilder().append(shadow.getTitle()).append(" | ").append(shadow.getMessage());
		for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL }) {
			Button button = alert.getButton(which);
			if (button != null && button.getVisibility() == android.view.View.VISIBLE)
				sb.append(" [").append(button.getText()).append(']');
		}
		return sb.toString();
	}

	/** The billing stand-in's store screen answers as a person would; it pays only if a test set it to. */
	public void answerStore(boolean ok) {
		if (ok)
			answers.put(IabHelper.kAction_Store, "ok");
		else
			answers.remove(IabHelper.kAction_Store);
	}
}
