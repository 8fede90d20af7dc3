/*
 * Sets up the app process when the platform creates it: it records itself as the shared instance,
 * starts JPush and the image loader, and builds menu state from a config object. The first three
 * configured menus become bottom tabs and the rest form a "more" list. Each menu is matched by its
 * trimmed name against string resources to get icons and a target activity. Call and map entries
 * also parse a phone number or coordinates from their JSON config. Results are kept in fields read
 * through getters, and an activity list lets exit finish every registered activity.
 */
package cn.jalmetia.eight.application;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jalmetia.eight.bean.Column;
import cn.jalmetia.eight.bean.Config;
import cn.jalmetia.eight.bean.News;
import cn.jalmetia.eight.bean.TabMenu;
import cn.jalmetia.eight.ui.LoginActivity;
import cn.jalmetia.eight.ui.JalmetiaServiceActivity;
import cn.jalmetia.eight.ui.QiYeMapActivity;
import cn.jalmetia.eight.ui.SearchActivity;
import cn.jalmetia.eight.ui.TabAboutActivity;
import cn.jalmetia.eight.ui.TabCollectionActivity;
import cn.jalmetia.eight.ui.TabFeedbackActivity;
import cn.jalmetia.eight.ui.TabLeaveMessageActivity;
import cn.jalmetia.eight.ui.TabNavigationActivity;
import cn.jalmetia.eight.ui.UserCenterActivity;
import cn.jalmetia.eight.utils.JalmetiaUtils;
import cn.jalmetia.eight.utils.PrefHelper;
import cn.jalmetia.eightgrid_12193.R;
import cn.jalmetia.mbrowser.zing.camera.CaptureActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JalmetiaApplication extends Application {
	private static JalmetiaApplication instance;
	private Config config;
	private ArrayList<TabMenu> menuList;
	private ArrayList<TabMenu> moreList;
	private List<News> newsList;
	private List<Column> columnList;
	private String phone;
	/**
	 * Default coordinates, kept unless setLaLo reads a map entry's config.
	 */
	private Double la = 36.90923;
	private Double lo = 116.397428;
	private int guideNum = 0;

	/**
	 * Returns the object stored in onCreate. If called before that, it creates a plain new object
	 * whose fields hold only their defaults and which the platform has not set up.
	 */
	public static JalmetiaApplication getInstance() {
		if (instance == null) {
			instance = new JalmetiaApplication();
		}
		return instance;
	}

	/**
	 * Activities in the order added. exit walks the list backwards, so the newest is finished
	 * first.
	 */
	private LinkedList<Activity> activityList = new LinkedList<Activity>();

	public void addActivity(Activity activity) {
		this.activityList.add(activity);
	}

	/**
	 * 退出程序
	 */
	public void exit() {
		for (int i = this.activityList.size() - 1; i >= 0; i--) {
			this.activityList.get(i).finish();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored before anything else so getInstance returns this object during the setup below.
		instance = this;
		
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		// The image loader is initialized here once, before any displayImage call made through
		// ImageLoader.getInstance().
		initImageLoad();
		initApplication();
	}

	private void initImageLoad() {
		// Uses 5 download threads at priority NORM_PRIORITY - 2 (5 - 2 = 3), about 15 MB of memory
		// cache and 50 MB of disc cache. denyCacheImageMultipleSizesInMemory keeps one decoded
		// size per image in memory.
		ImageLoaderConfiguration conf = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).threadPoolSize(5).threadPriority(
				Thread.NORM_PRIORITY - 2).memoryCacheSize(15000000)
				.discCacheSize(50000000).denyCacheImageMultipleSizesInMemory()
				.build();
		ImageLoader.getInstance().init(conf);
	}

	private void initApplication() {
		// Starts empty so the list is not null if reading the config fails first.
		columnList = new ArrayList<Column>();
		// Any exception here is logged and skips the remaining steps. For example, fewer than
		// three menus make buildTabBottomItem throw, which leaves menuList partly built and
		// moreList null.
		try {
			config = JalmetiaUtils.getInstance(this).getConfig();
			columnList = config.getColumns();
			// The client keyword and trimmed site id are saved to preferences and the first-init
			// flag is cleared before the menus are built.
			PrefHelper.setClientKeyword(this, config.getClientInfo()
					.getKeyword());
			PrefHelper.setSiteId(this, config.getClientInfo().getSiteId()
					.trim());
			PrefHelper.setIsFirstInit(this, false);
			// Tab menus are built first, then more menus. Both can call setPhone and setLaLo, so a
			// later matching entry overrides values set by an earlier one.
			buildTabBottomItem();
			buildMoreItem();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// guideNum stays 0 unless the config was read and lists at least one guide.
		if(config != null && config.getGuides() != null && config.getGuides().size() > 0){
			setGuideNum(config.getGuides().size());
		}
	}

	/**
	 * 前3个菜单作为底部标签
	 */
	private void buildTabBottomItem() {
		PrefHelper.getUserName(this);
		PrefHelper.getUserPassword(this);
		menuList = new ArrayList<TabMenu>();
		List<TabMenu> tempList = config.getMenus();
		// Reads indexes 0 to 2, so the config must list at least three menus.
		for (int i = 0; i < 3; i++) {
			TabMenu menu = tempList.get(i);
			Log.i("app", "menu---->" + menu.getName().trim());
			// Each name is trimmed and compared with each label, and a match sets the selected and
			// normal icons and the activity class to open. A name matching no label is still added
			// with its values unchanged.
			if (getString(R.string.tab_menu_navigation).equals(
					menu.getName().trim())) {
				menu.setMenuId(R.drawable.tab_navigation_selected_item);
				menu.setMenuNormalId(R.drawable.tab_navigation_normal_item);
				menu.setInstance(TabNavigationActivity.class);
			}
			if (getString(R.string.tab_menu_member).equals(
					menu.getName().trim())) {
				menu.setMenuId(R.drawable.tab_member_selected_item);
				menu.setMenuNormalId(R.drawable.tab_member_normal_item);
				menu.setInstance(UserCenterActivity.class);
			}
			if (getString(R.string.tab_menu_message).equals(
					menu.getName().trim())) {
				menu.setMenuId(R.drawable.tab_message_selected_item);
				menu.setMenuNormalId(R.drawable.tab_message_normal_item);
				menu.setInstance(TabLeaveMessageActivity.class);
			}
			if (getString(R.string.tab_menu_search).equals(
					menu.getName().trim())) {
				menu.setMenuId(R.drawable.tab_search_selected_item);
				menu.setMenuNormalId(R.drawable.tab_search_normal_item);
				menu.setInstance(SearchActivity.class);
			}
			if (getString(R.string.tab_menu_feedback).equals(
					menu.getName().trim())) {
				menu.setMenuId(R.drawable.tab_feedback_selected_item);
				menu.setMenuNormalId(R.drawable.tab_feedback_normal_item);
				menu.setInstance(TabFeedbackActivity.class);
			}
			if (getString(R.string.tab_menu_about).equals(menu.getName().trim())) {
				menu.setMenuId(R.drawable.tab_about_selected_item);
				menu.setMenuNormalId(R.drawable.tab_about_normal_item);
				menu.setInstance(TabAboutActivity.class);
			}
			if (getString(R.string.tab_menu_service).equals(
					menu.getName().trim())) {
				menu.setMenuId(R.drawable.tab_service_selected_item);
				menu.setMenuNormalId(R.drawable.tab_service_normal_item);
				menu.setInstance(JalmetiaServiceActivity.class);

			}
			if (getString(R.string.tab_menu_collection).equals(
					menu.getName().trim())) {
				menu.setMenuId(R.drawable.tab_collection_selected_item);
				menu.setMenuNormalId(R.drawable.tab_collection_normal_item);
				menu.setInstance(TabCollectionActivity.class);

			}
			if (getString(R.string.more_code_lable).equals(menu.getName().trim())) {
				menu.setMenuId(R.drawable.tab_code_selected_item);
				menu.setMenuNormalId(R.drawable.tab_code_normal_item);
				menu.setInstance(CaptureActivity.class);
			}
			// The call entry opens no activity (instance null), and its config JSON provides the
			// phone number.
			if (getString(R.string.more_call_lable).equals(menu.getName().trim())) {
				menu.setMenuId(R.drawable.tab_call_selected_item);
				menu.setMenuNormalId(R.drawable.tab_call_normal_item);
				menu.setInstance(null);
				setPhone(menu.getConfig());
			}
			// The map entry opens QiYeMapActivity and takes its coordinates from its config JSON.
			if (getString(R.string.more_map_lable).equals(menu.getName().trim())) {
				menu.setMenuId(R.drawable.tab_map_selected_item);
				menu.setMenuNormalId(R.drawable.tab_map_normal_item);
				menu.setInstance(QiYeMapActivity.class);
				setLaLo(menu.getConfig());
			}
			menuList.add(menu);
		}
	}

	/**
	 * 其余菜单放入"更多"列表
	 */
	private void buildMoreItem() {
		String userName = PrefHelper.getUserName(this);
		String password = PrefHelper.getUserPassword(this);
		moreList = new ArrayList<TabMenu>();
		List<TabMenu> tempList = config.getMenus();
		// Starts at index 3, after the tab menus, so a list of three or fewer menus adds no
		// configured entries here.
		for (int i = 3; i < tempList.size(); i++) {
			TabMenu menu = tempList.get(i);
			if (getString(R.string.tab_menu_navigation).equals(
					menu.getName().trim())) {
				menu.setMenuId(R.drawable.more_navigation);
				menu.setInstance(TabNavigationActivity.class);
			}
			if (getString(R.string.tab_menu_member).equals(
					menu.getName().trim())) {
				menu.setMenuId(R.drawable.more_member);
				// Member and collection open LoginActivity unless both the stored user name and
				// password are non-empty. The choice is fixed when the list is built.
				if (!"".equals(userName) && !"".equals(password)) {
					menu.setInstance(UserCenterActivity.class);
				} else {
					menu.setInstance(LoginActivity.class);
				}
			}
			if (getString(R.string.tab_menu_message).equals(
					menu.getName().trim())) {
				menu.setMenuId(R.drawable.more_message);
				menu.setInstance(TabLeaveMessageActivity.class);
			}
			if (getString(R.string.tab_menu_search).equals(
					menu.getName().trim())) {
				menu.setMenuId(R.drawable.more_search);
				menu.setInstance(SearchActivity.class);
			}
			if (getString(R.string.tab_menu_feedback).equals(
					menu.getName().trim())) {
				menu.setMenuId(R.drawable.more_feedback);
				menu.setInstance(TabFeedbackActivity.class);
			}
			if (getString(R.string.tab_menu_about).equals(menu.getName().trim())) {
				menu.setMenuId(R.drawable.more_about);
				menu.setInstance(TabAboutActivity.class);
			}
			if (getString(R.string.tab_menu_service).equals(
					menu.getName().trim())) {
				menu.setMenuId(R.drawable.more_service);
				menu.setInstance(JalmetiaServiceActivity.class);

			}
			if (getString(R.string.tab_menu_collection).equals(
					menu.getName().trim())) {
				menu.setMenuId(R.drawable.more_collection);
				if (!"".equals(userName) && !"".equals(password)) {
					menu.setInstance(TabCollectionActivity.class);
				} else {
					menu.setInstance(LoginActivity.class);
				}
			}
			if (getString(R.string.more_map_lable).equals(menu.getName().trim())) {
				menu.setMenuId(R.drawable.more_map);
				menu.setInstance(QiYeMapActivity.class);
				setLaLo(menu.getConfig());
			}
			if (getString(R.string.more_code_lable).equals(menu.getName().trim())) {
				menu.setInstance(CaptureActivity.class);
				menu.setMenuId(R.drawable.more_code);
			}
			// The call entry here gets only an icon and the phone number. Its instance keeps
			// whatever value it already had.
			if (getString(R.string.more_call_lable).equals(menu.getName().trim())) {
				menu.setMenuId(R.drawable.more_call);
				setPhone(menu.getConfig());
			}
			moreList.add(menu);
		}
		TabMenu zxingMenu = new TabMenu();
		zxingMenu.setInstance(CaptureActivity.class);
		zxingMenu.setMenuId(R.drawable.more_code);
		zxingMenu.setName(getString(R.string.more_code_lable));
		TabMenu shareMenu = new TabMenu();
		shareMenu.setInstance(null);
		shareMenu.setMenuId(R.drawable.more_share);
		shareMenu.setName(getString(R.string.more_share_lable));
		TabMenu checkMenu = new TabMenu();
		checkMenu.setInstance(null);
		checkMenu.setMenuId(R.drawable.more_check_new);
		checkMenu.setName(getString(R.string.more_check_lable));
		// Share and check-new entries are appended after the configured ones, with no activity
		// class.
		moreList.add(shareMenu);
		moreList.add(checkMenu);
	}

	public ArrayList<TabMenu> getMoreList() {
		return moreList;
	}

	public void setMoreList(ArrayList<TabMenu> moreList) {
		this.moreList = moreList;
	}

	public Config getConfig() {
		return config;
	}

	public void setConfig(Config config) {
		this.config = config;
	}

	public List<News> getNewsList() {
		return newsList;
	}

	public void setNewsList(List<News> newsList) {
		this.newsList = newsList;
	}

	public ArrayList<TabMenu> getMenuList() {
		return menuList;
	}

	public void setMenuList(ArrayList<TabMenu> menuList) {
		this.menuList = menuList;
	}

	public List<Column> getColumnList() {
		return columnList;
	}

	public void setColumnList(List<Column> columnList) {
		this.columnList = columnList;
	}

	public String getPhone() {
		return phone;
	}

	/**
	 * Reads "tel" from the JSON. Null input leaves the phone unchanged, and bad JSON or a missing
	 * key is logged and also leaves it unchanged.
	 */
	public void setPhone(String json) {
		if(json != null){
			try {
				JSONObject jsonObject = new JSONObject(json);
				this.phone = jsonObject.getString("tel");
				Log.i("tag", "this.phone ----->" + json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}

	public Double getLa() {
		return la;
	}

	/**
	 * "y" goes to lo and "x" to la. Because lo is set first, JSON with "y" but no "x" updates lo
	 * and keeps the old la.
	 */
	public void setLaLo(String json) {
		if(json != null){
			try {
				JSONObject jsonObject = new JSONObject(json);
				this.lo = jsonObject.getDouble("y");
				this.la = jsonObject.getDouble("x");
				Log.i("tag", "this.x ----->" + la);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}

	public Double getLo() {
		return lo;
	}

	public int getGuideNum() {
		return guideNum;
	}

	public void setGuideNum(int guideNum) {
		this.guideNum = guideNum;
	}

}
