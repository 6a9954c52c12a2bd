/*
 * Abstract item source: count, lookup by position, a data source, and a view built per item with a
 * text colour; add and remove do nothing unless overridden.
 */
package com.Zenvora.launcher.adapter;

import android.view.View;

public abstract class BaseAdapter {

	public abstract int getCount();
	
	public abstract Object get(int pos);
	
	public abstract Object getDataSource();
	
	public abstract View getView(Object object, View view, boolean viewFlag, int txtColor);
	
	public void remove(Object obj) {
		
	}
	
	public void add(int which, Object obj) {
		
	}
}
