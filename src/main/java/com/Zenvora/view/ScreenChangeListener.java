/*
 * Callback that receives the screen number after the screen changes.
 */
package com.Zenvora.view;

public interface ScreenChangeListener {
	
	void onScreenChanged(int screen);

}
