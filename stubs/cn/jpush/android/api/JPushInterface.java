package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for JPush's Android client, which no registry serves: push is an outside service, so
 * both calls do nothing.
 */
public class JPushInterface {
	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}
}
