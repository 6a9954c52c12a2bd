/*
 * An empty activity that adds nothing to Activity's default behavior.
 */
package com.Zenvora.Theme;

import android.app.Activity;

public class AboutActivity extends Activity {
}
