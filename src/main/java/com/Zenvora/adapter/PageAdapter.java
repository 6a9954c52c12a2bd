/*
 * ViewPager adapter over a prebuilt list of page views. Each page is added to the pager when
 * instantiated and removed when destroyed, and the page view is itself the key object, so
 * isViewFromObject is an identity check.
 */
package com.Zenvora.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * 分页视图的Adapter
 * 
 */
public final class PageAdapter extends PagerAdapter {

	/**
	 * 分页集合对象
	 */
	private ArrayList pages;

	/**
	 * 构造方法，导入分页集合对象。
	 */
	public PageAdapter(ArrayList pages) {
		super();
		this.pages = pages;
	}

	/**
	 * 删除页视图 在指定的容器中删除一页。
	 */
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) pages.get(position));
	}

	/**
	 * 返回list的大小
	 */
	public int getCount() {
		// A null list reads as zero pages.
		if (this.pages != null) {
			return pages.size();
		}
		return 0;
	}

	/**
	 * 实例化页视图。 在指定的容器中建立一页视图。
	 */
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) this.pages.get(position), 0);
		// Returns the page view that was just added at index 0 of the pager's children, so the
		// view doubles as its key.
		return this.pages.get(position);
	}

	/**
	 * 查询指定的页视图是否和指定的对象相联。
	 */
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

}
