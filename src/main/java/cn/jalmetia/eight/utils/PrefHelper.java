/*
 * Static helpers over one private SharedPreferences file; each setter writes a single key and
 * commits synchronously, ignoring commit's success flag.
 */
package cn.jalmetia.eight.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings. User name and password read as "" until a user is stored.
 */
public class PrefHelper {
	/**
	 * JalmetiaApplicationTest reads this file name and these keys directly, so they must stay in
	 * step.
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("jalmetia", Context.MODE_PRIVATE);
	}

	public static void setClientKeyword(Context context, String keyword) {
		// commit writes before returning, so a read right after sees the value.
		prefs(context).edit().putString("client_keyword", keyword).commit();
	}

	public static void setSiteId(Context context, String siteId) {
		prefs(context).edit().putString("site_id", siteId).commit();
	}

	public static void setIsFirstInit(Context context, boolean isFirstInit) {
		prefs(context).edit().putBoolean("is_first_init", isFirstInit).commit();
	}

	public static String getUserName(Context context) {
		return prefs(context).getString("user_name", "");
	}

	public static String getUserPassword(Context context) {
		return prefs(context).getString("user_password", "");
	}
}
