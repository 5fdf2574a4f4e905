// The start under the Android stand-in (Robolectric): builds Arcane with the native game and
// account server stand-ins, then plays the game's JNI calls from the command file named by the
// system property "commands" and prints what came back. See README.md for the lines it reads.
package arcane.host;

import com.fenvilia.billing.util.IabHelper;
import com.facebook.login.LoginManager;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import android.content.Intent;

import jp.norlelor.arcane.GCMIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ArcaneStart {
	@Test
	public void start() throws Exception {
		String commands = System.getProperty("commands");
		// Without the commands property the test passes at once, so an ordinary test run starts
		// nothing.
		if (commands == null)
			return;
		ArcaneRun run = new ArcaneRun();
		System.out.println("== Arcane started; account server at " + run.server.url());
		print(run);
		for (String line : Files.readAllLines(Paths.get(commands))) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			System.out.println("> " + line);
			String[] words = line.split(" ", 2);
			String rest = words.length > 1 ? words[1] : "";
			// The -1 limit keeps empty trailing fields, so "a||" gives three arguments, the last
			// two empty.
			String[] args = rest.isEmpty() ? new String[0] : rest.split("\\|", -1);
			try {
				perform(run, words[0], rest, args);
			} catch (ArcaneRun.ProcessExit exit) {
				print(run);
				System.out.println("== the program ended its process (status " + exit.status + ")");
				return;
			} catch (InvocationTargetException e) {
				System.out.println("error: " + e.getCause());
			} catch (Exception e) {
				System.out.println("error: " + e);
			}
			print(run);
		}
		System.out.println("== end of " + commands);
	}

	private static void perform(ArcaneRun run, String word, String rest, String[] args) throws Exception {
		switch (word) {
		case "set": {
			String[] pair = rest.split(" ", 2);
			NativeGame.set(pair[0], pair.length > 1 ? pair[1] : "");
			break;
		}
		case "ipinfo":
			run.server.setIpInfo(args[0], args[1], args[2], Boolean.parseBoolean(args[3]));
			break;
		case "answer": {
			String[] pair = rest.split(" ", 2);
			String answer = pair.length < 2 || pair[1].equals("cancel") ? null : pair[1];
			String action = pair[0].equals("google") ? GoogleSignInApi.kAction_SignIn
					: pair[0].equals("facebook") ? LoginManager.kAction_Login : IabHelper.kAction_Store;
			run.answers.put(action, answer);
			break;
		}
		case "product":
			IabHelper.addProduct(args[0], args[1], args[2], Long.parseLong(args[3]), args[4]);
			break;
		case "push": {
			String[] pair = rest.split(" ", 2);
			Intent intent;
			if (pair[0].equals("register")) {
				intent = new Intent(GCMBaseIntentService.kAction_Registration).putExtra("registration_id", pair[1]);
			} else {
				String[] parts = pair[1].split("\\|", -1);
				intent = new Intent(GCMBaseIntentService.kAction_Receive).putExtra("title", parts[0])
						.putExtra("message", parts[1]).putExtra("payload", parts[2]);
			}
			Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
			run.settle();
			break;
		}
		case "press":
			run.press(rest);
			break;
		case "wait":
			run.waitFor(Duration.ofMillis((long) (Double.parseDouble(rest) * 1000)));
			break;
		case "log":
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(rest))
				System.out.println("log " + item.tag + ": " + item.msg);
			break;
		default: {
			Object result = run.call(word, args);
			if (result != null)
				System.out.println("=> " + result);
		}
		}
	}

	private static void print(ArcaneRun run) {
		for (String line : run.report())
			System.out.println("  " + line);
	}
}
