/*
 * Checks what JalmetiaApplication builds at startup: the tab and more lists with their screens and
 * icons, phone, map position, guide and column counts and the preferences it stores. Other tests
 * show that the member and collection entries need both a stored name and password, and that an
 * unreadable config leaves no columns or guides. Rerunning onCreate rebuilds these lists.
 */
package cn.jalmetia.eight.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import cn.jalmetia.eight.bean.TabMenu;
import cn.jalmetia.eight.ui.LoginActivity;
import cn.jalmetia.eight.ui.QiYeMapActivity;
import cn.jalmetia.eight.ui.SearchActivity;
import cn.jalmetia.eight.ui.TabAboutActivity;
import cn.jalmetia.eight.ui.TabCollectionActivity;
import cn.jalmetia.eight.ui.TabNavigationActivity;
import cn.jalmetia.eight.ui.UserCenterActivity;
import cn.jalmetia.eightgrid_12193.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JalmetiaApplicationTest {
	/**
	 * Robolectric has already created this application and run onCreate before each test.
	 */
	private JalmetiaApplication app = JalmetiaApplication.getInstance();
	private SharedPreferences prefs = app.getSharedPreferences("jalmetia", Context.MODE_PRIVATE);

	@Test
	public void startBuildsTabsMoreListAndPrefsFromBundledConfig() {
		assertSame(RuntimeEnvironment.getApplication(), app);
		List<TabMenu> tabs = app.getMenuList();
		assertEquals(3, tabs.size());
		assertEquals(TabNavigationActivity.class, tabs.get(0).getInstance());
		assertEquals(R.drawable.tab_navigation_selected_item, tabs.get(0).getMenuId());
		assertEquals(R.drawable.tab_navigation_normal_item, tabs.get(0).getMenuNormalId());
		assertEquals(QiYeMapActivity.class, tabs.get(1).getInstance());
		assertEquals(R.drawable.tab_map_normal_item, tabs.get(1).getMenuNormalId());
		assertEquals(SearchActivity.class, tabs.get(2).getInstance());
		assertScreens(LoginActivity.class, LoginActivity.class);
		List<TabMenu> more = app.getMoreList();
		assertEquals(6, more.size());
		// The third entry opens no screen but carries the call icon.
		assertEquals(null, more.get(2).getInstance());
		assertEquals(R.drawable.more_call, more.get(2).getMenuId());
		assertEquals(TabAboutActivity.class, more.get(3).getInstance());
		assertEquals(app.getString(R.string.more_share_lable), more.get(4).getName());
		assertEquals(R.drawable.more_check_new, more.get(5).getMenuId());
		assertEquals("0531-88886666", app.getPhone());
		// Delta 0 demands exact double equality for the coordinates.
		assertEquals(36.6512, app.getLa(), 0);
		assertEquals(117.1201, app.getLo(), 0);
		assertEquals(2, app.getGuideNum());
		assertEquals(2, app.getColumnList().size());
		assertEquals("资讯", prefs.getString("client_keyword", null));
		assertEquals("12193", prefs.getString("site_id", null));
		// Default true makes a missing key fail, so startup must have written false.
		assertFalse(prefs.getBoolean("is_first_init", true));
	}

	@Test
	public void memberAndCollectionNeedStoredNameAndPassword() {
		prefs.edit().putString("user_name", "li").commit();
		// onCreate is rerun so the more list reflects the change; a name alone still leads to
		// LoginActivity.
		app.onCreate();
		assertScreens(LoginActivity.class, LoginActivity.class);
		prefs.edit().putString("user_password", "secret").commit();
		app.onCreate();
		assertScreens(UserCenterActivity.class, TabCollectionActivity.class);
	}

	@Test
	public void unreadableConfigStartsWithNoColumnsOrGuides() {
		JalmetiaApplication broken = new JalmetiaApplication() {
			{
				// Gives the subclass the real base context so system services and preferences
				// still work.
				attachBaseContext(app.getBaseContext());
			}

			@Override
			public Context getApplicationContext() {
				// Returning itself means code that keeps getApplicationContext(), as JalmetiaUtils
				// does, reaches the null AssetManager below and fails to open config.xml.
				return this;
			}

			@Override
			public AssetManager getAssets() {
				return null;
			}
		};
		broken.onCreate();
		assertEquals(0, broken.getColumnList().size());
		assertEquals(0, broken.getGuideNum());
		// Reruns the real startup so shared instances that broken.onCreate() may have taken over
		// point back at app.
		app.onCreate();
	}

	private void assertScreens(Class<?> member, Class<?> collection) {
		List<TabMenu> more = JalmetiaApplication.getInstance().getMoreList();
		assertEquals(app.getString(R.string.tab_menu_member), more.get(0).getName());
		assertEquals(member, more.get(0).getInstance());
		assertEquals(collection, more.get(1).getInstance());
	}
}
