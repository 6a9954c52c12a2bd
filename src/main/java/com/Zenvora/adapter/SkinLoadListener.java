package com.Zenvora.adapter;

/** Asked for the skins of the shown page from position start on. */
public interface SkinLoadListener {
	void loadSkins(int start);
}
