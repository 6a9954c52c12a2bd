/*
 * Shows the theme download list and runs a background queue that downloads theme packages one at a
 * time. The static downingList is the shared queue of items to fetch, and the volatile downing
 * flag marks that a worker has claimed an item. addDownList and the list clicks add items, drop
 * them or change their state, then start run() on a new thread when nothing is downing. The worker
 * passes progress and results back through the handler. The handler persists the new state,
 * refreshes the adapter, moves on to the next queued item and installs finished packages. State
 * codes follow the item comments: 0 waiting, 1 downloading, 2 finished, 3 stopped.
 */
package com.Zenvora.launcher.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Zenvora.launcher.Constant;
import com.Zenvora.launcher.R;
import com.Zenvora.launcher.adapter.DownLoadAdapter;
import com.Zenvora.launcher.bean.DownLoad;
import com.Zenvora.launcher.bean.OnLineTheme;
import com.Zenvora.launcher.db.LauncherModel;
import com.Zenvora.launcher.util.AnimUtil;
import com.Zenvora.launcher.util.LogUtils;
import com.Zenvora.launcher.util.NetWorkUtil;
import com.Zenvora.launcher.util.SPUtil;
import com.Zenvora.launcher.util.ThemeDownloadUtils;
import com.Zenvora.launcher.util.Utils;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class ThemeDownView extends LinearLayout implements Runnable,AdapterView.OnItemLongClickListener,View.OnClickListener,AdapterView.OnItemClickListener
{
	/**
	 * Shared by every instance and guarded by synchronizing on itself; the worker only picks items
	 * from this list whose type is 0.
	 */
	public static ArrayList<DownLoad> downingList = new ArrayList<DownLoad>();
	/**
	 * True while a worker has claimed an item; run() skips new items while it is set, so normally
	 * only one download starts per pass.
	 */
	public static volatile boolean downing = false;
	
	public ArrayList<DownLoad> downLoadList;
	
	private ListView lv_content;
	private TextView tv_no_download;
	private Button btn_cancel;
	private LinearLayout download_back_layout;
	private DownLoadAdapter adapter;
	
	private DownLoad currentDownLoad;

	
	/**
	 * Checked by run() before and during its loop, so setting it makes a running pass return at
	 * its next check.
	 */
	private boolean stop = false;
	
	private Handler mainHandler;
	
	/**
	 * Created without a looper argument, so it is bound to the thread that builds the view; the
	 * worker posts here and all adapter and widget updates run on that thread.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg) {
			DownLoad downLoad = (DownLoad)msg.obj;
			if(downLoad!=null)
			{
				switch(msg.what)
				{
					case -1:
						adapter.notifyDataSetChanged();
						break;
					// Completion: the item is marked finished, taken off the queue and persisted
					// as 2, and downing is cleared before a new worker starts on the next waiting
					// item.
					case 100:
						downLoad.progress = 100;
						downLoad.type = 2;
						synchronized (downingList) {
							downingList.remove(downLoad);
						}
						LauncherModel.updateDownLoadState(getContext(),downLoad.id,2);
						downing = false;
						
						if(!downing)
						{
							stop = false;
							new Thread(ThemeDownView.this).start();
						}

						File file = new File(downLoad.filePath);
						// Installation needs a stored size for the file path (-1 means none) and
						// the file to exist; the size itself is not compared here.
						int fsize = Integer.parseInt(SPUtil.getInstant(getContext()).get(downLoad.filePath, -1)+"");
						if(fsize!=-1&&file.exists())
						{
							Utils.installAPK(getContext(), file);
						}
						ThemeDownloadUtils.getInstance().removeProgressBar(downLoad.downUrl);
						adapter.notifyDataSetChanged(downLoadList);
						break;
					// Queue cleared: every queued item not yet finished becomes stopped.
					case -6:
						Toast.makeText(getContext(), R.string.theme_down_clear, Toast.LENGTH_SHORT).show();
						for(DownLoad d:downingList)
						{
							if(d.type!=2)
								d.type = 3;
						}
						adapter.notifyDataSetChanged();
						break;
					// Error on this item: it becomes stopped, so later passes skip it until it is
					// clicked again.
					case -7:
						Toast.makeText(getContext(), R.string.theme_down_error, Toast.LENGTH_SHORT).show();
						downLoad.type=3;
						adapter.notifyDataSetChanged();
						break;
					default:
						ProgressBar pb = ThemeDownloadUtils.getInstance().getProgressBar(downLoad.downUrl);
						if(pb!=null)pb.setProgress(msg.what);
						break;
				}
			}
		};
	};
	
	public ThemeDownView(Context context) {
		super(context);
		init();
	}

	public ThemeDownView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ThemeDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	/**
	 * Concatenated file names of known downloads, used by addDownList as a plain substring check
	 * for duplicates.
	 */
	private String names = "";
	private void init() {
		LogUtils.print("init");
		View view = LayoutInflater.from(getContext()).inflate(R.layout.theme_download, null);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		
		lv_content = (ListView)view.findViewById(R.id.theme_download_content);
		tv_no_download = (TextView)view.findViewById(R.id.theme_download_no_content);
		btn_cancel = (Button)view.findViewById(R.id.theme_down_cancel);
		download_back_layout = (LinearLayout)view.findViewById(R.id.download_back_layout);
		
		btn_cancel.setOnClickListener(this);
		lv_content.setOnItemLongClickListener(this);
		lv_content.setOnItemClickListener(this);
		
		if(downLoadList==null||downLoadList.size()==0)
			downLoadList = LauncherModel.getDownLoad(getContext());
		
		// With nothing stored, the adapter stays null and the empty-state text is left showing;
		// addDownList creates the adapter later.
		if(downLoadList==null||downLoadList.size()==0)
		{
			return;
		}
		tv_no_download.setVisibility(View.GONE);
		lv_content.setVisibility(View.VISIBLE);
		adapter = new DownLoadAdapter(getContext(),downLoadList);
		lv_content.setAdapter(adapter);
		
		for(DownLoad d:downLoadList)
		{
			// Keeps only the last path segment, so a URL ending in /themes/blue.apk appends
			// blue.apk.
			names+=d.downUrl.substring(d.downUrl.lastIndexOf("/")+1);
		}
	}
	
	
	/**
	 * Reloads the stored downloads only once an adapter exists, and keeps the given handler for
	 * the next worker call.
	 */
	public void notifyData(Handler mainHandler)
	{
		this.mainHandler = mainHandler;
		if(adapter!=null)
		{
			downLoadList = LauncherModel.getDownLoad(getContext());
			adapter.notifyDataSetChanged(downLoadList);
			for(DownLoad d:downLoadList)
			{
				LogUtils.print("id : "+d.id+"  type : "+d.type);
			}
		}
	}
	
	
	
	/**
	 * loop re-adds a theme without the duplicate check, without registering its name and without
	 * adding it to the queue or the database; it also clears downing so a worker is started.
	 */
	public void addDownList(OnLineTheme theme,Handler handler,boolean loop)
	{
		this.mainHandler = handler;
		String apkName = theme.path.substring(theme.path.lastIndexOf("/")+1);
		// A name match is rejected only while the download utility reports pending work.
		if(names.contains(apkName)&&!ThemeDownloadUtils.getInstance().isEmpty()&&!loop)
		{
			Toast.makeText(getContext(), R.string.theme_down_ing_error, Toast.LENGTH_SHORT).show();
			return;
		}
		if(!loop)
		{
			ThemeDownloadUtils.getInstance().setDownloadValue(theme.id);
			names+=apkName;
		}
		else
			downing = false;

		this.stop = false;
		DownLoad item = new DownLoad();
		item.downUrl = theme.path;
		item.iconName = theme.name;
		item.iconPath = theme.smallIconPath;
		item.size = theme.size;
		item.type = 0;
		item.themeId = theme.id;
		// The package is saved under the .yoo folder on external storage, under the URL's last
		// path segment.
		String filePath = Utils.getSDPath() + "/.yoo/"
				+ item.downUrl.substring(item.downUrl.lastIndexOf("/") + 1);
		item.filePath = filePath;
		if(downLoadList == null) {
			downLoadList = new ArrayList<DownLoad>();
		}
		downLoadList.add(item);
		if(!loop)
		{
			synchronized (downingList) {
				downingList.add(item);
			}
			// The database row id is stored on the item so that later state updates can address
			// it.
			item.id = LauncherModel.addDownLoad(getContext(), item);
		}
		if(adapter == null)
		{
			adapter = new DownLoadAdapter(getContext(), downLoadList);
			lv_content.setAdapter(adapter);
		}
		else
		{
			adapter.notifyDataSetChanged();
		}
		lv_content.setVisibility(View.VISIBLE);
		tv_no_download.setVisibility(View.GONE);
		if(!downing)
			new Thread(this).start();
	}

	@Override
	public void run() {
		String tempPath = "";
		String path = Utils.getSDPath();
		Utils.createFolder(path + "/.yoo");
		
		if(stop)
			return;
		
		for (int i = 0; i < downingList.size(); i++) {
			if(stop)
				return;
			
			DownLoad item;
			// Claiming under the lock keeps the size check, the state change to 1 and the downing
			// flag consistent with the UI thread, which changes the list under the same lock.
			synchronized (downingList) {
				if (i >= downingList.size())
					break;
				item = downingList.get(i);
				if(item.type!=0||downing)
					continue;
				Constant.currentDownding = item.downUrl;
				item.type = 1;
				downing = true;
			}
			this.currentDownLoad = item;
			
			if (!path.equals(""))
				tempPath = path + "/.yoo/"
						+ item.iconPath.substring(item.iconPath
								.lastIndexOf("/") + 1);
			item.icon = NetWorkUtil.getInstant().downImg(item.iconPath,
					tempPath, 0f, 0f);
			Message msg = new Message();
			msg.obj = item;
			msg.what = -1;
			// The -1 message only refreshes the list so that the new icon shows.
			handler.sendMessage(msg);
			
			if (!path.equals(""))
				tempPath = path
						+ "/.yoo/"
						+ item.downUrl.substring(item.downUrl
								.lastIndexOf("/") + 1);
			item.filePath = tempPath;
			// The row is persisted as downloading before the transfer begins.
			LauncherModel.updateDownLoadState(getContext(),item.id,1);
			try
			{
				String params = "&id="+String.valueOf(item.themeId);
				URL url = new URL(NetWorkUtil.COUNT_THEME_DOWN + params);
				NetWorkUtil.getSoapResult("", url);
			}
			catch(Exception e){e.printStackTrace();}
			
			NetWorkUtil.getInstant().downLoadFile(getContext(), item.downUrl,
					handler, tempPath, item,mainHandler);
		}
		downing = false;
	}
	
	

	@Override
	public boolean onItemLongClick(AdapterView<?> p, View view, int arg2, long id)
	{
		if(btn_cancel.getVisibility() != View.VISIBLE)
		{
			Utils.Vibrate(getContext(), 20);
			btn_cancel.setVisibility(View.VISIBLE);
			btn_cancel.startAnimation(AnimUtil.getInstant(getContext()).getApaleAnim(0f,1f, 150));
			
			adapter.setDelState(true);
			adapter.notifyDataSetChanged();
		}
		// The long click is not consumed.
		return false;
	}
	
	
	/**
	 * Leaves delete mode; returns false when it hid the cancel button and true when delete mode
	 * was not showing.
	 */
	public boolean close() {
		boolean nothingClosed = true;
		if(btn_cancel.getVisibility() == View.VISIBLE)
		{
			btn_cancel.setVisibility(View.GONE);
			btn_cancel.startAnimation(AnimUtil.getInstant(getContext()).getApaleAnim(1f, 0f, 150));
			
			adapter.setDelState(false);
			adapter.notifyDataSetChanged();
			lv_content.setPadding(0, 0, 0, 0);
			nothingClosed = false;
		}
		return nothingClosed;
	}
	
	public String getDownString()
	{
		if(adapter!=null)
			return adapter.getDownLoadingString();
		return "";
	}

	
	
	@Override
	public void onClick(View view) {
		switch(view.getId())
		{
			case R.id.theme_down_cancel:
				ArrayList<DownLoad> mSels = new ArrayList<DownLoad>();
				// Selections are read before clearSel runs, because they are still needed below to
				// take the same items off the queue.
				mSels = adapter.getSel();
				synchronized (downingList) {
					names = adapter.clearSel(names,downingList);
				}
				if(downLoadList.size() == 0)
				{
					tv_no_download.setVisibility(View.VISIBLE);
					lv_content.setVisibility(View.GONE);
				}
				// Halts any running pass before the queue is rewritten; it is reset only if a new
				// worker is started.
				stop = true;
				
				if(downingList.size()!=0)
				{
					synchronized (downingList) {
						for(DownLoad s : mSels)
						{
							// Removing the item that was downloading clears downing, so a new
							// worker may start.
							if(s.type==1)
								downing = false;
							downingList.remove(s);
						}
						for(int i=0;i<downingList.size();i++)
						{
							// Every remaining queued item, stopped ones included, is set back to
							// waiting so that the new pass can pick it up.
							downingList.get(i).type=0;
						}
					}
					if(!downing)
					{
						stop = false;
						new Thread(this).start();
					}
				}
				close();
				break;
		}
	}


	@Override
	public void onItemClick(AdapterView<?> p, View view, int index, long id) {
		DownLoadAdapter.Item item = (DownLoadAdapter.Item)view.getTag();
		// In delete mode a tap only toggles the row's checkbox; the state codes are left as they
		// are.
		if(adapter.getState())
		{
			boolean checked = item.cb_checked.isChecked();
			item.cb_checked.setChecked(checked?false:true);
		}
		else
		{
			DownLoad dl = item.downLoad;
			
			if(dl.type==1)//下载，点击之后改为停止
			{
				dl.type=3;
				downing = false;
				
				stop = false;
				// The stopped item stays in the queue with type 3, so the new pass goes straight
				// to the next waiting item.
				new Thread(this).start();
				adapter.notifyDataSetChanged();
			}
			else if(dl.type==2)//完成，则点击为重新安装
			{
				File file = new File(dl.filePath);
				if(file.exists())
				{
					int fsize = Integer.parseInt(SPUtil.getInstant(getContext()).get(dl.filePath, -1)+"");
					// Reinstalls only when the file length equals the size stored for that path;
					// the early return skips the state write at the end.
					if(fsize!=-1&&fsize==file.length())
					{
						Utils.installAPK(getContext(), file);
						return;
					}
					else//下载的文件不完整，,安装出错
					{
						dl.type=0;//改为等待下载
						synchronized (downingList) {
							if(!downingList.contains(dl))
								downingList.add(dl);
						}
						if(!downing)
							new Thread(this).start();
						adapter.notifyDataSetChanged();
						return;
					}
				}else
				{
					Toast.makeText(getContext(), R.string.theme_down_reset, Toast.LENGTH_SHORT).show();
					dl.type = 0;
					synchronized (downingList) {
						if(!downingList.contains(dl))
							downingList.add(dl);
					}
					if(!downing)
						new Thread(this).start();
					adapter.notifyDataSetChanged();
				}
			}
			else if(dl.type==3)//停止，点击后改为等待
			{
				dl.type=0;
				synchronized (downingList) {
					if(!downingList.contains(dl))
						downingList.add(dl);
				}
				
				stop = true;
				if(!downing)
				{
					stop = false;
					new Thread(this).start();
				}
				adapter.notifyDataSetChanged();
			}
			else if(dl.type==0)//等待，点击后改为停止
			{
				dl.type=3;
				synchronized (downingList) {
					downingList.remove(dl);
				}
				adapter.notifyDataSetChanged();
			}
			// Persists whatever state the branch above chose, so the list shows the same state
			// after a reload.
			LauncherModel.updateDownLoadState(getContext(),dl.id,dl.type);
		}
	}


	@Override
	public void setOnClickListener(OnClickListener l) {
		download_back_layout.setOnClickListener(l);
	}
	
	public DownLoad getCurrentDownLoad()
	{
		return currentDownLoad;
	}
}
