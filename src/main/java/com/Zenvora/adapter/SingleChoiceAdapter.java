/*
 * List adapter that shows string labels with a check mark and keeps one row marked. getView marks
 * the row at selectedIndex and remembers its check view; onClick clears that view, marks the
 * tapped row and reports its position to the ChoiceListener. onClick leaves selectedIndex
 * unchanged, so a rebind marks rows by selectedIndex until setSelectedIndex is called.
 */
package com.Zenvora.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Zenvora.launcher.R;

public final class SingleChoiceAdapter extends BaseAdapter implements
		OnClickListener {

	private int selectedIndex = 0;

	/**
	 * Last check view marked by getView or onClick; onClick clears it before marking another.
	 */
	private ImageView selectedView;

	private ChoiceListener listener;

	private Context context;

	private String[] labels;

	public SingleChoiceAdapter(Context context, String[] labels,
			int selectedIndex) {
		super();
		this.context = context;
		this.labels = labels;
		this.selectedIndex = selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		// Rebinds the visible rows so the mark moves to the new index.
		notifyDataSetChanged();
	}

	public void setOnChoiceListener(ChoiceListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChoiceViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.single_choice_list_item_layout, null);
			holder = new ChoiceViewHolder(this);
			holder.title = (TextView) convertView
					.findViewById(R.id.magic_item_title);
			holder.check = (ImageView) convertView
					.findViewById(R.id.magic_item_cb);
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.magic_item_lay);
			// Set once per inflated row; the tags the handler reads are refreshed on every bind.
			holder.layout.setOnClickListener(this);
			convertView.setTag(holder);
		}
		holder = (ChoiceViewHolder) convertView.getTag();
		holder.title.setText(labels[position]);
		// The default tag holds the check view and the tag_position key holds the index; onClick
		// reads both back.
		holder.layout.setTag(holder.check);
		holder.layout.setTag(R.string.tag_position, position);
		if (position == selectedIndex) {
			holder.check.setSelected(true);
			selectedView = holder.check;
		} else {
			holder.check.setSelected(false);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		if (selectedView != null) {
			selectedView.setSelected(false);
		}
		ImageView view = (ImageView) v.getTag();
		// Worked example: tapping the row already marked first clears it, then this toggle turns
		// it back on, so it stays marked; tapping another row clears the old mark and sets the new
		// one.
		view.setSelected(!view.isSelected() ? true : false);
		selectedView = view;
		int postion = (Integer) v.getTag(R.string.tag_position);
		if (listener != null) {
			listener.onChoice(postion);
		}
	}

}
