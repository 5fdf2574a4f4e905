// Stand-in for the native game (C++ over JNI, not rebuilt here): records each native callback in
// order with its arguments and answers the native getters with the game values that the run set.
package arcane.host;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NativeGame {
	private static final List<String> sCalls = Collections.synchronizedList(new ArrayList<String>());
	private static final Map<String, String> sValues = new ConcurrentHashMap<String, String>();

	static void call(String name, Object... args) {
		StringBuilder sb = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++)
			sb.append(i == 0 ? "" : ", ").append(args[i]);
		sCalls.add(sb.append(')').toString());
	}

	/** The callbacks so far, oldest first. */
	public static List<String> calls() {
		synchronized (sCalls) {
			return new ArrayList<String>(sCalls);
		}
	}

	/** Sets the value that a native getter, such as GetServerId, answers. */
	public static void set(String getter, String value) {
		sValues.put(getter, value);
	}

	static String value(String getter) {
		return sValues.getOrDefault(getter, "");
	}

	static long number(String getter) {
		String value = value(getter);
		return value.isEmpty() ? 0 : Long.parseLong(value);
	}

	public static void reset() {
		sCalls.clear();
		sValues.clear();
	}
}
