/*
 * Empty Activity subclass that the tests expect as the third tab.
 */
package cn.jalmetia.eight.ui;

import android.app.Activity;

public class SearchActivity extends Activity {
}
