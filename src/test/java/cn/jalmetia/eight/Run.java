/*
 * Holds the launch and inspection helpers that TabNavigationActivityTest imports, plus one test
 * that prints pages. It starts no server itself, so something must already answer the first
 * column's URL or launch's assertion fails. Pages are reached through the adapter's views list,
 * and a page counts as filled once its indicator text is non-empty.
 */
package cn.jalmetia.eight;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jalmetia.eight.adapter.ZakerPagerAdapter;
import cn.jalmetia.eightgrid_12193.R;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the app under Robolectric, the host here, against the news stand-in (see README): opens
 * the launcher as the host does, prints the first page, pages forward once and prints the page
 * that the next group filled.
 */
@RunWith(RobolectricTestRunner.class)
public class Run {
	@Test
	public void run() throws Exception {
		Activity activity = launch();
		print(page(activity, 0));
		// Arriving at the second page makes the adapter fetch the next group; index 3 is that
		// group's first page, since a group of 18 news fills three pages.
		pager(activity).setCurrentItem(1, false);
		assertTrue(idleUntil(() -> filled(page(activity, 3))));
		print(page(activity, 3));
	}

	public static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Resolves the manifest's launcher Activity, so the test opens whatever the host would.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		// The adapter is set only after HttpTask's reply reaches the main looper, so the looper
		// must be idled until then.
		assertTrue("news stand-in not reached", idleUntil(() -> pager(activity).getAdapter() != null));
		return activity;
	}

	public static ViewPager pager(Activity activity) {
		return (ViewPager) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	public static View page(Activity activity, int position) {
		return ((ZakerPagerAdapter) pager(activity).getAdapter()).views.get(position);
	}

	public static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	public static boolean filled(View page) {
		return !text(page, R.id.page_info).isEmpty();
	}

	/** Runs the main looper until condition holds, for five seconds at most. */
	public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
		// 100 rounds of 50 ms give the five seconds; the sleep lets the HttpTask thread run, then
		// idling delivers its message.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		return condition.getAsBoolean();
	}

	private static void print(View page) {
		System.out.println(text(page, R.id.page_info));
		for (int id : new int[] { R.id.zaker_news1, R.id.zaker_news2, R.id.zaker_news3_title,
				R.id.zaker_news4, R.id.zaker_news5, R.id.zaker_news6_title, R.id.zaker_news6_content }) {
			System.out.println("  " + text(page, id));
		}
	}
}
