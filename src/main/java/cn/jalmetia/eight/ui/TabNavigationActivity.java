/*
 * Registers with the application, shows a bare ViewPager and fetches page 1 of the first column on
 * an HttpTask thread. The Handler, made in onCreate, runs on the main looper, parses the body with
 * Simple XML and calls showNews. That gives the adapter one view per page of the total and news
 * for at most three pages; any parse exception is printed, leaving no adapter.
 */
package cn.jalmetia.eight.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.jalmetia.eight.adapter.ZakerPagerAdapter;
import cn.jalmetia.eight.application.JalmetiaApplication;
import cn.jalmetia.eight.bean.Column;
import cn.jalmetia.eight.bean.News;
import cn.jalmetia.eight.bean.Response;
import cn.jalmetia.eight.bean.ZakerPage;
import cn.jalmetia.eight.utils.HttpTask;
import cn.jalmetia.eightgrid_12193.R;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.core.Persister;

/**
 * The launcher: the first column's news in a pager, six a page, the first group of three pages
 * fetched here and the later ones by the adapter.
 */
public class TabNavigationActivity extends Activity {
	private ViewPager pager;
	private Column column;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JalmetiaApplication.getInstance().addActivity(this);
		pager = new ViewPager(this);
		setContentView(pager);
		column = JalmetiaApplication.getInstance().getColumnList().get(0);
		new HttpTask(column.getUrl() + "&page=1", null, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					showNews(new Persister().read(Response.class, (String) msg.obj));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void showNews(Response response) {
		List<News> news = response.getNews();
		// Rounds up: total 20 gives (20 + 5) / 6 = 4 pages; total 0 gives none and so no adapter.
		int pagesSize = (response.getTotal() + 5) / 6;
		List<ZakerPage> pages = new ArrayList<ZakerPage>();
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < pagesSize; i++) {
			views.add(getLayoutInflater().inflate(R.layout.zaker_page, null));
			// With 14 news the three pages get slices 0–6, 6–12 and 12–14.
			if (i < 3 && i * 6 < news.size()) {
				pages.add(new ZakerPage(news.subList(i * 6, Math.min(i * 6 + 6, news.size()))));
			}
		}
		if (pagesSize > 0) {
			pager.setAdapter(new ZakerPagerAdapter(pages, views, this, pagesSize, column.getUrl(),
					column.getName()));
		}
	}
}
