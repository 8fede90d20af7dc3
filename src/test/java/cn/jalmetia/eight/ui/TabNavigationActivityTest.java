/*
 * Serves the news over HTTP on port 8093 and launches the launcher before each test, then checks
 * the first page's rendering, the next-group fetch from the second page, offline and failed
 * fetches, a tap opening the detail screen, and exit. A fetch is triggered by arriving at page 1,
 * so retries move to page 0 and back.
 */
package cn.jalmetia.eight.ui;

import static cn.jalmetia.eight.Run.filled;
import static cn.jalmetia.eight.Run.idleUntil;
import static cn.jalmetia.eight.Run.launch;
import static cn.jalmetia.eight.Run.page;
import static cn.jalmetia.eight.Run.pager;
import static cn.jalmetia.eight.Run.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;

import cn.jalmetia.eight.application.JalmetiaApplication;
import cn.jalmetia.eightgrid_12193.R;

import com.sun.net.httpserver.HttpServer;

import news.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabNavigationActivityTest {
	private HttpServer server;
	private Activity activity;

	@Before
	public void start() throws Exception {
		// Started before launch, since launch waits for the first group's reply.
		server = NewsServer.start(8093);
		activity = launch();
	}

	@After
	public void stop() {
		// Stops at once, freeing the port for the next test's start.
		server.stop(0);
	}

	@Test
	public void firstPageShowsIndicatorTitlesPictureAndHtmlText() {
		View page = page(activity, 0);
		// Four pages means a total of 19 to 24 news; the first page shows no back arrow.
		assertEquals("1/4  >>", text(page, R.id.page_info));
		assertEquals("市政府常务会议部署今冬明春重点工作", text(page, R.id.zaker_news1));
		// A long title is cut and ends in "...".
		assertEquals("地铁三号线全线贯通，预计明年六月开通试运营并同步开放...", text(page, R.id.zaker_news2));
		assertEquals("城区新增五处口袋公园", text(page, R.id.zaker_news3_title));
		assertNotNull(((ImageView) page.findViewById(R.id.zaker_news3_img)).getDrawable());
		// The content is rendered from HTML; a paragraph leaves two trailing newlines.
		assertEquals("今年共改造老旧小区86个，加装电梯120部。\n\n", text(page, R.id.zaker_news6_content));
		assertEquals(View.VISIBLE, page.findViewById(R.id.flip_vis).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.flip_progbar).getVisibility());
		assertEquals("<<  2/4  >>", text(page(activity, 1), R.id.page_info));
		// The first group covers only pages 0 to 2.
		assertFalse(filled(page(activity, 3)));
	}

	@Test
	public void middlePageFetchesNextGroup() throws Exception {
		pager(activity).setCurrentItem(1, false);
		assertTrue(idleUntil(() -> filled(page(activity, 3))));
		assertEquals("<<  4/4", text(page(activity, 3), R.id.page_info));
		assertEquals("冰雪节开幕", text(page(activity, 3), R.id.zaker_news2));
	}

	@Test
	public void offlineFetchesNothingUntilOnlineAgain() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// A null active network makes the app see itself offline; online is kept to restore later.
		shadowOf(cm).setActiveNetworkInfo(null);
		pager(activity).setCurrentItem(1, false);
		// Expected false only after the full five seconds pass.
		assertFalse(idleUntil(() -> filled(page(activity, 3))));
		shadowOf(cm).setActiveNetworkInfo(online);
		pager(activity).setCurrentItem(0, false);
		pager(activity).setCurrentItem(1, false);
		assertTrue(idleUntil(() -> filled(page(activity, 3))));
	}

	@Test
	public void failedFetchShowsToastAndRetriesOnNextVisit() throws Exception {
		// With no listener the fetch fails, which shows the toast instead of filling the page.
		server.stop(0);
		pager(activity).setCurrentItem(1, false);
		assertTrue(idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
		assertEquals("网络状态不佳，请重试", ShadowToast.getTextOfLatestToast());
		assertFalse(filled(page(activity, 3)));
		// Same port again; the @After stops this new server.
		server = NewsServer.start(8093);
		pager(activity).setCurrentItem(0, false);
		pager(activity).setCurrentItem(1, false);
		assertTrue(idleUntil(() -> filled(page(activity, 3))));
	}

	@Test
	public void tapOpensDetailWithColumnAndId() {
		page(activity, 0).findViewById(R.id.zaker_news1).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailInfoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("要闻", intent.getStringExtra("rcolumn"));
		// The extras carry the column name and the tapped news id.
		assertEquals("101", intent.getStringExtra("id"));
	}

	@Test
	public void exitFinishesLauncher() {
		// exit finishes the launcher, which registered itself in onCreate.
		JalmetiaApplication.getInstance().exit();
		assertTrue(activity.isFinishing());
	}
}
