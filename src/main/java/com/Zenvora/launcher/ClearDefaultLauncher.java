/*
 * Declares an Activity subclass with no members, so it inherits all behaviour unchanged.
 */
package com.Zenvora.launcher;

import android.app.Activity;

public class ClearDefaultLauncher extends Activity {
}
