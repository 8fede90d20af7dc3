/*
 * Empty Activity subclass that the tests expect as the second tab.
 */
package cn.jalmetia.eight.ui;

import android.app.Activity;

public class QiYeMapActivity extends Activity {
}
