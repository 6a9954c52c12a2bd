package com.Zenvora.view;

/** Told which tab of the skin bar was picked. */
public interface SkinSelectListener {
	void onSkinSelected(int index);
}
