/*
 * Shows the skins list as a grid and is its own click and touch listener for every item view, so
 * the context must implement both SkinSelectListener and SkinLoadListener. getView fills each
 * item, tags the view with its Skin and asks for more skins when the last one is drawn. Clicks
 * read the Skin back from the tag.
 */
package com.Zenvora.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Zenvora.launcher.R;
import com.Zenvora.model.Skin;

import java.util.ArrayList;

/**
 * A grid of skins. A loaded skin picked goes to the context's SkinSelectListener; showing the last loaded skin
 * asks the context's SkinLoadListener for the next ones. A touched item is dimmed until onTouchUp.
 */
public final class SkinGridAdapter extends BaseAdapter implements View.OnClickListener, View.OnTouchListener {
	private final Context context;
	private final ArrayList<Skin> skins;
	private View pressed;
	/**
	 * List size at the last loadSkins call; getView asks again only after the list has grown past
	 * it.
	 */
	private int askedFrom;

	public SkinGridAdapter(Context context, ArrayList<Skin> skins) {
		this.context = context;
		this.skins = skins;
	}

	@Override
	public int getCount() {
		return skins.size();
	}

	@Override
	public Object getItem(int position) {
		return skins.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.skin_grid_item, parent, false);
			// Listeners are set only on a newly inflated view, and recycled views keep them.
			convertView.setOnClickListener(this);
			convertView.setOnTouchListener(this);
		}
		Skin skin = skins.get(position);
		ImageView preview = (ImageView) convertView.findViewById(R.id.skin_grid_item_img);
		if (skin.getPreview() != null) {
			preview.setImageBitmap(skin.getPreview());
		} else {
			preview.setImageResource(R.drawable.preview_small);
		}
		((TextView) convertView.findViewById(R.id.skin_grid_item_title)).setText(skin.getName());
		convertView.setTag(skin);
		// With 20 named skins and askedFrom 0, drawing item 19 calls loadSkins(20) and sets
		// askedFrom to 20. Redrawing item 19 asks nothing more until the list grows, for example
		// to 40.
		if (position == skins.size() - 1 && skin.getName() != null && skins.size() > askedFrom) {
			askedFrom = skins.size();
			((SkinLoadListener) context).loadSkins(skins.size());
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		Skin skin = (Skin) v.getTag();
		// A skin with a null name is neither selected here nor triggers a load in getView.
		if (skin.getName() != null) {
			((SkinSelectListener) context).onSkinSelected(skin);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Undims any earlier item first, so at most one item is dimmed at a time.
			onTouchUp();
			pressed = v;
			v.setAlpha(0.6f);
		}
		// Returning false leaves the event unconsumed, so the view still gets its click.
		return false;
	}

	/** Undims the touched item. */
	public void onTouchUp() {
		if (pressed != null) {
			pressed.setAlpha(1f);
			pressed = null;
		}
	}
}
