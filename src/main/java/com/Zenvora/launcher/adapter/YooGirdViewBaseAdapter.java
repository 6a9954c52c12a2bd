package com.Zenvora.launcher.adapter;

import android.view.View;

/**
 * Base adapter for a custom grid. Every method returns a default (count -1, null item or view) or
 * does nothing, and subclasses can override them.
 */
public class YooGirdViewBaseAdapter {

	public int getCount() {
		return -1;
	}

	public Object getItem(int index) {
		return null;
	}

	public View getView(int index, View view) {
		return null;
	}
	
	public void notifyDataSetChangedApp(){
		
	}
	
	public void notifyDataSetChangedTheme() {

	}
	
	public void notifyDataSetChangedMarkIcon(){
		
	}
	
	public void notifyDataSetChangedDel(){
		
	}
}
