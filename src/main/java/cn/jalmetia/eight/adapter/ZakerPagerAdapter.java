/*
 * Shows a grid of news, six items per page, in a ViewPager whose page views are all supplied to
 * the constructor along with data for the first pages. Pages are handled in groups of three. The
 * constructor fills the first group. When the user settles on the middle page of a group,
 * setPrimaryItem requests the next group over HTTP. TaskHandler parses the XML response, splits it
 * into up to three pages of six, and fills and wires the matching views. The pageRequested flags
 * and itemPosition are shared between setPrimaryItem and the handler to track which group is
 * pending.
 */
package cn.jalmetia.eight.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jalmetia.eight.bean.News;
import cn.jalmetia.eight.bean.Response;
import cn.jalmetia.eight.bean.ZakerPage;
import cn.jalmetia.eight.ui.DetailInfoActivity;
import cn.jalmetia.eight.utils.HttpTask;
import cn.jalmetia.eight.utils.JalmetiaUtils;
import cn.jalmetia.eightgrid_12193.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.core.Persister;

public class ZakerPagerAdapter extends PagerAdapter {
	/**
	 * One data page per loaded view. New pages are appended, so each appended page's index must
	 * equal the index of its view in views.
	 */
	private List<ZakerPage> zakerPages = new ArrayList<ZakerPage>();
	/**
	 * One view per page, indexed by position. instantiateItem and destroyItem add and remove these
	 * same objects rather than creating new ones.
	 */
	public List<View> views = new ArrayList<View>();
	private Context context;
	private boolean[] pageRequested;
	private int pagesSize;
	private int total;
	private String strUrl;
	private DisplayImageOptions options;
	private ImageLoader loader;
	private String columnName;
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the adapter, so
	 * responses sent to it are handled on that thread.
	 */
	private Handler handler = new TaskHandler();
	/**
	 * Middle page that triggered the latest request. The handler clears pageRequested[itemPosition
	 * + 2] on failure, so only the most recent request's flag is reset.
	 */
	private int itemPosition;

	/**
	 * 构造函数
	 * 
	 * @param zakerPages
	 * @param views
	 * @param context
	 * @param pagesSize
	 * @param strUrl
	 * @param columnName
	 */
	public ZakerPagerAdapter(List<ZakerPage> zakerPages, List<View> views,
			Context context, int pagesSize, String strUrl, String columnName) {
		this.zakerPages = zakerPages;
		this.views = views;
		this.context = context;
		this.pagesSize = pagesSize;
		// 每3页为一组，total为组数
		total=(pagesSize)/3;
		// Rounds up: for example 7 pages give 7/3 = 2 with remainder 1, so total is 3 groups.
		if(((pagesSize)%3)!=0)
			total ++;
		this.strUrl = strUrl;
		this.columnName = columnName;
		// One flag per page, set once its group is filled or requested and cleared if the request
		// fails, so no group is fetched twice.
		pageRequested = new boolean[pagesSize];
		// Needs zakerPages to hold data for the first min(pagesSize, 3) pages and views to hold a
		// view for every page, since fillPage and setClickListener index both lists directly.
		setFirstZakerPage();
	}

	/**
	 * 载入默认的3页
	 */
	public void setFirstZakerPage() {
		// Every flag is cleared before the first group is marked, so calling this again resets
		// lazy loading to its starting state.
		for (int i = 0; i < pagesSize; i++) {
			pageRequested[i] = false;
		}

		pageRequested[0] = true;
		fillPage(0);
		setClickListener(0);
		
		// The second and third pages are filled only when pagesSize has room for them, and each
		// filled page is flagged so setPrimaryItem will not request it.
		if (pagesSize > 1) {
			pageRequested[1] = true;
			fillPage(1);
			setClickListener(1);
		}
		if (pagesSize > 2) {
			pageRequested[2] = true;
			fillPage(2);
			setClickListener(2);
		}
		
	}

	/**
	 * Listeners follow the same nested order as fillPage: a slot gets one only if every earlier
	 * slot has news, so wiring stops at the first empty slot. Slot 0 is wired unconditionally.
	 */
	private void setClickListener(int pos) {
		View gd = views.get(pos);
		gd.findViewById(R.id.zaker_news1).setOnClickListener(new ZakerOnclickListener(pos, 0));
		if (zakerPages.get(pos).existNews(1)) {
			gd.findViewById(R.id.zaker_news2).setOnClickListener(new ZakerOnclickListener(pos, 1));
			if (zakerPages.get(pos).existNews(2)) {
				gd.findViewById(R.id.zaker_news3).setOnClickListener(new ZakerOnclickListener(pos, 2));
				if (zakerPages.get(pos).existNews(3)) {
					gd.findViewById(R.id.zaker_news4).setOnClickListener(new ZakerOnclickListener(pos, 3));
					if (zakerPages.get(pos).existNews(4)) {
						gd.findViewById(R.id.zaker_news5).setOnClickListener(new ZakerOnclickListener(pos, 4));
						if(zakerPages.get(pos).existNews(5)){
							gd.findViewById(R.id.zaker_news6).setOnClickListener(new ZakerOnclickListener(pos, 5));
						}
					}
				}
			}
		}
	}

	@Override
	/**
	 * 获得当前界面数
	 */
	public int getCount() {
		return pagesSize;
	}

	@Override
	/**
	 * 判断是否由对象生成界面
	 */
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so an identity comparison is enough.
		return (view == object);
	}

	@Override
	/**
	 * 销毁position位置的界面
	 */
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view leaves the container but stays in views, so the same view with its filled text
		// is re-added when the page returns.
		container.removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// 翻到每组的中间页时预加载下一组数据
		if ((position%3)==1&&(position+2)/3+1 <= total&&!pageRequested[position + 2]) {
			itemPosition = position;
	    	// Without a network the flag stays false, so the request is tried again the next time
	    	// this page becomes primary.
	    	if(JalmetiaUtils.getInstance(context).checkIsNetAvailable()){
	    		pageRequested[position + 2] = true;
	    		// The server page number is the 1-based group number, so the second group is
	    		// requested as page=2.
	    		getNewsData((position+2)/3+1);
	    	}
		}
	}

	public class ZakerOnclickListener implements View.OnClickListener {
		private int pos;
		private int k;
		int dataType;
		private String picUrl;
		private String id;

		public ZakerOnclickListener(int page, int slot) {
			pos = page;
			k = slot;

		}

		@Override
		public void onClick(View v) {
			// The news id is read at click time from zakerPages for this page and slot.
			toWhere(zakerPages.get(pos).getNewsId(k));
		}

		public void toWhere(String idString) {
			Intent intent = new Intent();
			// DetailInfoActivity receives the column name under "rcolumn" and the news id under
			// "id".
			intent.putExtra("rcolumn", columnName);
			intent.putExtra("id", idString);
			intent.setClass(context, DetailInfoActivity.class);
			context.startActivity(intent);
		}
	}

	public class ViewPagerHolder {
		RelativeLayout news3;
		TextView news1;
		TextView news2;
		TextView news3Title;
		TextView news4;
		TextView news5;
		ImageView news3Img;
		LinearLayout news6;
		TextView news6Title;
		TextView news6Content;
	}

	private void fillPage(int pos) {
		View gd = views.get(pos);
		gd.invalidate();
		// Page label: for example index 0 of 5 reads "1/5  >>" and index 4 of 5 reads "<<  5/5".
		// An arrow appears only toward a side that has another page.
		String info = (pos + 1) + "/" + pagesSize;
		if (pos > 0) {
			info = "<<  " + info;
		}
		if ((pos + 1) < pagesSize) {
			info = info + "  >>";
		}
		((TextView) gd.findViewById(R.id.page_info)).setText(info);
		// Slots are filled in order 0 to 5, and the first slot without news ends the chain.
		// Whichever branch ends it, setVisible runs once to show the content and hide the progress
		// bar.
		if (!zakerPages.get(pos).existNews(0)) {
			setVisible(gd);
		} else {
			setStyles((TextView) gd.findViewById(R.id.zaker_news1), zakerPages
					.get(pos).getNewsTitle(0));
			if (!zakerPages.get(pos).existNews(1)) {
				setVisible(gd);
			} else {
				setStyles((TextView) gd.findViewById(R.id.zaker_news2),
						zakerPages.get(pos).getNewsTitle(1));
				if (!zakerPages.get(pos).existNews(2)) {
					setVisible(gd);
				} else {
					((TextView) gd.findViewById(R.id.zaker_news3_title))
							.setText(JalmetiaUtils.getInstance().formatString(
									zakerPages.get(pos).getNewsTitle(2), 20));
					// setStyles rewrites the same text view, so its 26-character truncation is
					// what stays on screen.
					setStyles((TextView) gd.findViewById(R.id.zaker_news3_title),
							zakerPages.get(pos).getNewsTitle(2));
					// Only the third slot shows an image. It is loaded asynchronously with the
					// banner drawable shown while loading and for an empty URI, and it is cached
					// in memory and on disc.
					if (zakerPages.get(pos).getNewsPictUrl(2) != null) {
						options = new DisplayImageOptions.Builder()
								.showStubImage(R.drawable.model_banner)
								.showImageForEmptyUri(R.drawable.model_banner)
								.cacheInMemory().cacheOnDisc().build();
						loader = ImageLoader.getInstance();
						loader.displayImage(
								"http://imgs.example"
										+ zakerPages.get(pos).getNewsPictUrl(2)
												.substring(8),
								(ImageView) gd.findViewById(R.id.zaker_news3_img),
								options);
					}
					if (!zakerPages.get(pos).existNews(3)) {
						setVisible(gd);
					} else {
						setStyles((TextView) gd.findViewById(R.id.zaker_news4),
								zakerPages.get(pos).getNewsTitle(3));
						if (!zakerPages.get(pos).existNews(4)) {
							setVisible(gd);
						} else {
							setStyles((TextView) gd.findViewById(R.id.zaker_news5),
									zakerPages.get(pos).getNewsTitle(4));
							if (!zakerPages.get(pos).existNews(5)) {
								setVisible(gd);
							} else {
								setStyles(
										(TextView) gd.findViewById(R.id.zaker_news6_title),
										zakerPages.get(pos).getNewsTitle(5));
								// The sixth slot also shows body text, converted from HTML to
								// plain text.
								if (zakerPages.get(pos).getNewsContent(5) != null) {
									((TextView) gd
											.findViewById(R.id.zaker_news6_content))
											.setText(Html.fromHtml(
													zakerPages.get(pos)
															.getNewsContent(5))
													.toString());
								}
								setVisible(gd);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Swaps the loading spinner for the page content.
	 */
	private void setVisible(View gd) {
		gd.findViewById(R.id.flip_vis).setVisibility(View.VISIBLE);
		gd.findViewById(R.id.flip_progbar).setVisibility(View.GONE);
	}

	private void setStyles(TextView tv, String value) {
		int len = value.length();
		// Titles over 26 characters are cut to 26 and given "...": a 30-character title becomes 29
		// characters.
		if (len > 26) {
			tv.setText(value.substring(0, 26) + "...");
		} else
			tv.setText(value);
	}

	@Override
	public void startUpdate(ViewGroup container) {
		super.startUpdate(container);
	}

	public class TaskHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A null body counts as a failed request. The user is told, and the flag is reset so
			// the group can be requested again.
			String resource = (String) msg.obj;
			try {
				if (resource == null) {
					Toast.makeText(context, "网络状态不佳，请重试", Toast.LENGTH_SHORT)
							.show();
					pageRequested[itemPosition + 2] = false;
				} else {
					// The body is read as XML into a Response with Simple XML's Persister.
					Response response = new Persister().read(Response.class, resource);
					List<News> news = response.getNews();
					// 每页6条新闻，一次最多拆成3页
					for (int i = 0; i < 3; i++) {
						List<News> pageNews = new ArrayList<News>();
						// For example 14 news give pages of 6, 6 and 2, and an empty page is not
						// added. Appended pages take the next indexes, and fillPage writes into
						// the views at those same indexes.
						for (int j = i * 6; j < i * 6 + 6 && j < news.size(); j++) {
							pageNews.add(news.get(j));
						}
						if (pageNews.size() > 0) {
							zakerPages.add(new ZakerPage(pageNews));
							fillPage(zakerPages.size() - 1);
							setClickListener(zakerPages.size() - 1);
						}
					}
				}

			} catch (Exception e) {
				// Parse and fill errors are logged and the flag is cleared, so the group is fetched
				// again on the next visit.
				e.printStackTrace();
				pageRequested[itemPosition + 2] = false;
			}
		}
	}

	private void getNewsData(int pos) {
		// The group number goes in the page query parameter, and the result comes back through
		// handler.
		new HttpTask(strUrl + "&page=" + pos, null, handler).start();
	}
    @Override  
    public int getItemPosition(Object object)   
    {  
        // POSITION_NONE makes the ViewPager treat every item as changed after
        // notifyDataSetChanged, so it removes and re-adds the page views.
        return POSITION_NONE;  
    }  
}
