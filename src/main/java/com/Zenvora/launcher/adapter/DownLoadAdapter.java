/*
 * Lists downloads in an Android list, with one freshly inflated row per item showing an icon, a
 * title, a progress bar and a status icon chosen by the download's type code. Each row and its
 * download are linked to each other, and each row's progress bar is registered with
 * ThemeDownloadUtils under the download URL. In delete mode, checkboxes feed a selection list.
 * clearSel strips the selected entries from the lists and from a names string, then hands them to
 * a background thread that deletes their files and database rows. getDownLoadingString sums up the
 * entries whose type is neither 2 nor 3.
 */
package com.Zenvora.launcher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Zenvora.launcher.R;
import com.Zenvora.launcher.bean.DownLoad;
import com.Zenvora.launcher.db.LauncherModel;
import com.Zenvora.launcher.util.ThemeDownloadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 下载适配器
 * */
public class DownLoadAdapter extends android.widget.BaseAdapter implements
		CompoundButton.OnCheckedChangeListener, Runnable {

	private Context mContext;
	private ArrayList<DownLoad> mDownLoads;
	/**
	 * Shared placeholder for rows without an icon; clearSel skips it when recycling icons, because
	 * other rows still display it.
	 */
	private Bitmap defaultBitmap;
	/**
	 * When true, getView shows selection checkboxes instead of status icons.
	 */
	private boolean del_state = false;
	/**
	 * Downloads whose checkbox is checked, kept up to date by onCheckedChanged; clearSel swaps in
	 * a new list.
	 */
	private ArrayList<DownLoad> mSels = new ArrayList<DownLoad>();

	public DownLoadAdapter(Context context, ArrayList<DownLoad> downLoad) {
		mContext = context;
		mDownLoads = downLoad;
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.theme_down_default_loading);
	}

	public void setDelState(boolean state) {
		del_state = state;
	}

	public boolean getState() {
		return del_state;
	}

	@Override
	public int getCount() {
		return mDownLoads.size();
	}

	@Override
	public Object getItem(int position) {
		return mDownLoads.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is not reused, so each row gets its
		// own Item and its own checkbox listener.
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.download_item, null);
		Item item = new Item();
		item.iv = (ImageView) convertView.findViewById(R.id.download_item_img);
		item.progressBar = (ProgressBar) convertView
				.findViewById(R.id.download_item_progress);
		item.tv = (TextView) convertView.findViewById(R.id.download_item_title);
		item.iv_work = (ImageView) convertView
				.findViewById(R.id.download_item_iv_del);
		item.tv_work = (TextView) convertView
				.findViewById(R.id.download_item_tv_del);
		item.cb_checked = (CheckBox) convertView
				.findViewById(R.id.download_item_cb_checked);

		item.cb_checked.setOnCheckedChangeListener(this);

		convertView.setTag(item);
		Item mItem = (Item) convertView.getTag();
		DownLoad downLoad = mDownLoads.get(position);
		//设置下载的显示进度条
		ThemeDownloadUtils.getInstance().addProgressBar(downLoad.downUrl,
				mItem.progressBar);
		// Links the download and its row holder both ways, so code holding either one can reach
		// the other.
		downLoad.item = mItem;
		mItem.downLoad = downLoad;
		if (downLoad.icon == null) {
			mItem.iv.setImageBitmap(defaultBitmap);
		} else
			mItem.iv.setImageBitmap(downLoad.icon);

		//设置选择框对应的下载项
		mItem.cb_checked.setTag(downLoad);
		// The tag is set first because onCheckedChanged reads the download from it.
		mItem.cb_checked.setChecked(false);

		// In delete mode, rows whose type is not 1 show a checkbox in place of the status icon;
		// type-1 rows keep the visibility they were inflated with.
		if (del_state) {
			if (downLoad.type != 1) {
				mItem.cb_checked.setVisibility(View.VISIBLE);
				mItem.iv_work.setVisibility(View.GONE);
			}
		} else {
			mItem.cb_checked.setVisibility(View.GONE);
			// A type outside 0 to 3 leaves the status icon and text as inflated.
			switch (downLoad.type) {
			/******************** 下载中状态 ******************/
			case 1:
				startRotating(mItem.iv_work);
				mItem.iv_work.setVisibility(View.VISIBLE);
				mItem.tv_work.setText("下載中狀態");
				mItem.iv_work.setImageResource(R.drawable.theme_loading);
				break;
			/******************** 等待下载状态 *******************/
			case 0:
				mItem.iv_work.setVisibility(View.VISIBLE);
				mItem.iv_work.setImageResource(R.drawable.down_load_wait_nor);
				break;
			/******************** 已经下载状态 *******************/
			case 2:
				mItem.iv_work.setVisibility(View.VISIBLE);
				mItem.tv_work.setText("安裝");
				mItem.iv_work.setImageResource(R.drawable.theme_waitting);
				mItem.progressBar.setVisibility(View.GONE);
				break;
			/******************** 下载中暂停状态 *******************/	
			case 3:
				mItem.iv_work.setVisibility(View.VISIBLE);
				mItem.iv_work.setImageResource(R.drawable.down_load_pause_nor);
				break;
			}
		}
		// Html.fromHtml renders any markup in the name rather than showing it raw.
		mItem.tv.setText(Html.fromHtml(downLoad.iconName));
		return convertView;

	}

	/**
	 * Example: four type-1 downloads named ab, Weather, Clock and Maps. The first three are named,
	 * each cut to three characters plus "..", giving "ab,Wea..,Clo..". With a count of 4 the
	 * result is "ab,Wea..,Clo..等4个正在下载". With fewer than three, only "正在下载" is appended. With
	 * none, the result is empty.
	 */
	public String getDownLoadingString() {
		String str = "";
		int downingCount = 0;
		for (int i = 0; i < mDownLoads.size(); i++) {
			DownLoad downLoad = mDownLoads.get(i);
			// Only entries whose type is neither 2 nor 3 count; downingCount <= 2 means that only
			// the first three of them are named.
			if (downLoad.type != 2 && downLoad.type != 3) {
				if (downingCount <= 2) {
					String title = Html.fromHtml(downLoad.iconName).toString();
					if (title.length() < 3) {
						str += title + ",";
					} else {
						str += title.substring(0, 3) + "..,";
					}
				}
				downingCount++;
			}
		}

		if (str.length() > 0) {
			// Drops the trailing comma left by the last name.
			str = str.substring(0, str.length() - 1);
			if (downingCount < 3) {
				str += "正在下载";
			} else {
				str += "等" + downingCount + "个正在下载";
			}
		}
		return str;
	}

	public ArrayList<DownLoad> getSel() {
		return mSels;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The download comes from the checkbox tag set in getView.
		DownLoad downLoad = (DownLoad) buttonView.getTag();
		if (isChecked) {
			mSels.add(downLoad);
		} else {
			mSels.remove(downLoad);
		}
	}

	/**
	 * For each selected download this strips its file name (the text after the last '/') from
	 * names and removes it from both lists. The file and database deletion happen later on a
	 * worker thread.
	 */
	public String clearSel(String names, ArrayList<DownLoad> downingList) {
		Iterator<DownLoad> iter = mSels.iterator();
		while (iter.hasNext()) {
			DownLoad downLoad = iter.next();
			// Removes every occurrence of the file name, which is the part after the last '/',
			// from names; for /sdcard/themes/a.zip that is a.zip.
			names = names.replace(
					downLoad.filePath.substring(downLoad.filePath
							.lastIndexOf("/") + 1), "");
			mDownLoads.remove(downLoad);
			downingList.remove(downLoad);
			if (downLoad.icon != null
					&& !downLoad.icon.equals(defaultBitmap)) {
				try {
					downLoad.icon.recycle();
				} catch (Exception e) {
				}
			}
		}
		// The worker thread keeps the old selection list, which the caller of getSel() still reads,
		// and the checkbox callbacks on the UI thread use a new one at once.
		final ArrayList<DownLoad> dels = mSels;
		mSels = new ArrayList<DownLoad>();
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (DownLoad downLoad : dels) {
					new File(downLoad.filePath).delete();
					LauncherModel.delDownLoad(mContext, downLoad.id);
				}
			}
		}).start();
		// Refreshes the list right after removing the entries, while the worker may still be
		// deleting.
		notifyDataSetChanged();
		return names;
	}

	@Override
	public void run() {
		// Deletes each selected file and database row on the calling thread, then empties the
		// selection.
		for (DownLoad downLoad : mSels) {
			new File(downLoad.filePath).delete();
			LauncherModel.delDownLoad(mContext, downLoad.id);
		}
		mSels.clear();
	}

	public void startRotating(ImageView iv) {
		// Spins the view one full turn every 3000 ms about its own centre, repeating forever and
		// holding its last frame.
		Animation ra = new RotateAnimation(000.0f, 360.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		ra.setDuration(3000);
		ra.setRepeatCount(Animation.INFINITE);
		ra.setFillAfter(true);
		iv.setAnimation(ra);
		ra.startNow();

	}

	public void notifyDataSetChanged(ArrayList<DownLoad> downLoads) {
		// Replaces the backing list before refreshing, so later getView calls read the new one.
		mDownLoads = downLoads;
		super.notifyDataSetChanged();
	}

	/**
	 * Widgets of a row plus the download it shows; getView stores the holder both as the row tag
	 * and on the download.
	 */
	public class Item {
		ImageView iv;
		ImageView iv_work;
		TextView tv;
		TextView tv_work;
		public CheckBox cb_checked;
		public ProgressBar progressBar;
		public DownLoad downLoad;
	}
}
