/*
 * Lazily creates one shared instance; call getInstance(Context) before the no-argument form, which
 * returns null until then. Each call rebinds it to the application context, which getConfig and
 * checkIsNetAvailable use.
 */
package cn.jalmetia.eight.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.jalmetia.eight.bean.Config;

import org.simpleframework.xml.core.Persister;

/**
 * One instance, bound to the running application's context.
 */
public class JalmetiaUtils {
	private static JalmetiaUtils instance;
	private Context context;

	public static JalmetiaUtils getInstance(Context context) {
		if (instance == null) {
			instance = new JalmetiaUtils();
		}
		// Holding the application context keeps a passed Activity from being retained by the
		// static field.
		instance.context = context.getApplicationContext();
		return instance;
	}

	public static JalmetiaUtils getInstance() {
		return instance;
	}

	/**
	 * Reads the bundled config.xml.
	 */
	public Config getConfig() throws Exception {
		return new Persister().read(Config.class, context.getAssets().open("config.xml"));
	}

	public boolean checkIsNetAvailable() {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Cuts value to length characters plus "...".
	 */
	public String formatString(String value, int length) {
		// ("abcdef", 4) gives "abcd..."; a string of length or fewer characters comes back
		// unchanged.
		return value.length() > length ? value.substring(0, length) + "..." : value;
	}
}
