/*
 * Declares an empty Activity subclass with no overridden lifecycle methods.
 */
package com.Zenvora.launcher;

import android.app.Activity;

public class Setting extends Activity {
	
}
