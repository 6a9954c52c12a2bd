/*
 * Backs a single-choice popup list of strings. getView binds each string to a row, marks the row
 * at mCheckIndex and remembers that row's check image in selectedCheckBox. A row tap goes through
 * onClick, which moves the mark by hand and reports the position to the registered listener.
 * changeCheckIndex sets the marked position and redraws.
 */
package com.Zenvora.launcher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Zenvora.launcher.R;

/**
 * @function :弹出窗口用适配器... 
 */
public class MagicAdapter extends android.widget.BaseAdapter implements View.OnClickListener{
	
	private String[] mValues;
	private Context mContext;
	private int mCheckIndex;
	private OnMagicAdatperItemClickListener mListener;
	/**
	 * Check image of the last marked row; onClick clears it before marking the tapped one.
	 */
	private ImageView selectedCheckBox;

	public MagicAdapter(Context context  ,String[] values ,int checkedItem){
		mContext = context;
		mValues = values;
		mCheckIndex = checkedItem;
	}
	
	/**
	 * @function :更新选择位置,并通知刷新
	 * @param index
	 * @return void
	 */
	public void changeCheckIndex(int index){
		mCheckIndex = index;
		this.notifyDataSetChanged();      //通知刷新
	}
	
	/**
	 * @function :更新数据源
	 * @param strs
	 * @return void
	 */
	public void changeDataSource(String[] strs){
		// Does not notify the list, so callers call notifyDataSetChanged or changeCheckIndex
		// afterwards to redraw.
		mValues = strs;
	}
	
	@Override
	public int getCount() {
		return mValues.length;
	}

	@Override
	public Object getItem(int position) {
		return mValues[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if( convertView == null ){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.magic_item, null);
			Item item = new Item();
			item.tv = (TextView) convertView.findViewById(R.id.magic_item_title);
			item.iv = (ImageView) convertView.findViewById(R.id.magic_item_cb);
			item.lay = (RelativeLayout) convertView.findViewById(R.id.magic_item_lay);
			item.lay.setOnClickListener(this);
			convertView.setTag(item);
		}
		Item item = (Item) convertView.getTag();
		item.tv.setText(mValues[position]);
		// The row layout carries both its check image and its position as tags, so the one shared
		// onClick can act on whichever row was tapped, recycled ones included.
		item.lay.setTag(item.iv);
		item.lay.setTag(R.string.tag_position, position);
		if( position == mCheckIndex ){
			item.iv.setSelected(true);
			selectedCheckBox = item.iv;
		}else{
			item.iv.setSelected(false);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		if( selectedCheckBox != null ){   //取消上一个选中项
			selectedCheckBox.setSelected(false);
		}
		ImageView iv = (ImageView) v.getTag();
		// Tapping the row that is already marked first clears it above, then sets it again here,
		// so it stays marked.
		boolean check = !iv.isSelected();
		iv.setSelected(check);
		selectedCheckBox = iv;
		// mCheckIndex is not changed here; unless the listener calls changeCheckIndex, the next
		// redraw marks the old position again.
		int position = (Integer) v.getTag(R.string.tag_position);
		if( mListener != null ){
			mListener.onItemClick(position);
		}
	}
	
	/**
	 * @function :设置选项监听
	 * @param listener
	 * @return void
	 */
	public void setOnMagicAdatperItemClickListener(OnMagicAdatperItemClickListener listener){
		mListener = listener;
	}

	/**
	 * @function :列表项视图持有者
	 */
	class Item{
		TextView tv;
		ImageView iv;
		RelativeLayout lay;
	}
	
	/**
	 * @function :选项点击事件监听器接口
	 * 		实现接口
	 */
	public interface OnMagicAdatperItemClickListener{
		public void onItemClick(int position);
	}
}
