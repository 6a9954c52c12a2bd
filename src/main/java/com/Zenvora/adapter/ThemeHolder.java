/*
 * Holds the icon and label views of one ThemeAdapter item, together with the adapter that owns
 * them.
 */
package com.Zenvora.adapter;

import android.widget.TextView;

import com.Zenvora.view.YooImageView;

public final class ThemeHolder {
    /**
     * 快捷应用图标
     */
    YooImageView icon;
    /**
     * 快捷应用标签
     */
    TextView label;
    
	/**
	 * 构造函数
	 * @param owner
	 */
	public ThemeHolder(ThemeAdapter owner) {
		super();
		this.owner = owner;
	}

	final ThemeAdapter owner;
}
