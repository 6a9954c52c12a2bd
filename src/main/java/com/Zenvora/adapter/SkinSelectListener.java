package com.Zenvora.adapter;

import com.Zenvora.model.Skin;

/** Told which skin of a grid was picked. */
public interface SkinSelectListener {
	void onSkinSelected(Skin skin);
}
