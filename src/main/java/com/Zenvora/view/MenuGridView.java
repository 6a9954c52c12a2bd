/*
 * Three-column system menu whose labels come from the menu_usely string array and whose icons come
 * from menuIcons, both handed to an AppAdapter; positions 0 to 5 must line up with those arrays. A
 * click vibrates and then, by position, picks a widget, chooses a wallpaper, opens drawer 2,
 * builds workspace thumbnails, opens system settings or shows the workspace settings popup. Every
 * ACTION_UP seen by the grid notifies the PageCallback set through setCallback. The hosting
 * context must be a Launcher, since several cases cast it.
 */
package com.Zenvora.view;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.Zenvora.adapter.AppAdapter;
import com.Zenvora.adapter.ThumbnailAdapter;
import com.Zenvora.launcher.Launcher;
import com.Zenvora.launcher.R;
import com.Zenvora.callback.PageCallback;
import com.Zenvora.model.IconState;
import com.Zenvora.util.AppUtils;
import com.Zenvora.util.FolderPopupManager;
import com.Zenvora.util.ScreenMetrics;

import java.util.ArrayList;

/** 系统菜单的内容界面 */
public class MenuGridView extends GridView implements OnItemClickListener, PageCallback {
	private String[] menuIcons = { "ic_menu_add", "ic_menu_gallery", "ic_menu_search", "ic_menu_notifications",
			"ic_menu_preferences", "menu_self_setting" };

	private AppAdapter adapter;
	private ThumbnailAdapter thumbAdapter;
	private PageCallback listener;
	private Context context;
	
	public MenuGridView(Context c) {
		super(c);
		init(c);
	}

	public MenuGridView(Context c, AttributeSet a) {
		super(c, a);
		init(c);
	}

	private void init(Context c) {
		context = c;

		setNumColumns(3);
		setVerticalScrollBarEnabled(true);
		// Transparent selector, so tapped cells show no highlight.
		setSelector(new ColorDrawable(0));

		adapter = new AppAdapter(c, c.getResources().getStringArray(R.array.menu_usely), menuIcons, this);
		setAdapter(adapter);

		setOnItemClickListener(this);
	}

	public final void refresh() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void setCallback(PageCallback l) {
		listener = l;
	}

	@Override
	public final void onPageChanged() {
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		AppUtils.vibrate2(context);
		switch (position) {
		case 0:
			Launcher launcher = ((Launcher) context);

			Intent pickWidget = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
			// The allocated id travels with the pick intent, and the launcher's activity result
			// receives it under request code 0.
			int appWidgetId = launcher.widgetHost.allocateAppWidgetId();
			pickWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			launcher.startActivityForResult(pickWidget, 0);
			break;
		case 1:
			//启动设置壁纸
			Intent pickWallpaper = new Intent(Intent.ACTION_SET_WALLPAPER);
			getContext().startActivity(Intent.createChooser(pickWallpaper, getContext().getString(R.string.waper_choose)));
			break;
		case 2:
			((Launcher) context).showDrawer(2);
			break;
		case 3:
			// Frees the bitmaps of the previous thumbnail adapter before a new set is built.
			if(thumbAdapter!=null)thumbAdapter.recycleBitmaps();
			
			Launcher l = ((Launcher) context);
			FolderPopupManager.getInstance(context).dismissPopups(); // 关闭文件夹显示
			l.thumbnailView.setVisibility(View.VISIBLE);

			ArrayList<IconState> pages = new ArrayList<IconState>();
			// One thumbnail per workspace screen: the current screen is marked loaded, and a
			// screen is marked pending when it has children.
			for (int i = 0; i < l.workSpace.getChildCount(); i++) {
				IconState pi = new IconState();
				CellLayout cl = (CellLayout) l.workSpace.getChildAt(i);
				pi.bitmap = captureLayout(cl, 0.3f);

				if (l.workSpace.currentScreen == i) {
					pi.loaded = true;
				}

				pi.pending = cl.getChildCount() > 0;

				pages.add(pi);
			}

			// Extra trailing entry that shows the add image and is always pending.
			IconState last = new IconState();
			last.pending = true;
			last.bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.thumbnail_add);
			pages.add(last);

			thumbAdapter=new ThumbnailAdapter(getContext(), pages);
			l.thumbnailView.setAdapter(thumbAdapter);
			thumbAdapter.setListener(l);
			break;

		case 4:
			AppUtils.openSystemSettings(context);
			break;
			
		case 5:
			Launcher host = (Launcher) context;
			FolderPopupManager.getInstance(context).dismissPopups();
			FolderPopupManager.getInstance(context).showWorkSetting(host.getHomeScreen());
			break;
		}
	}

	/**
	 * Renders a cell layout into a bitmap of the screen size times scale: with a 480 by 800 screen
	 * and 0.3 this makes a 144 by 240 bitmap, whose canvas is scaled so the full-size layout fits.
	 * Any exception yields null, which callers store as it is.
	 */
	public static Bitmap captureLayout(CellLayout layout, float scale) {
		Bitmap bitmap = null;
		try {
			int width = (int) (ScreenMetrics.screenWidth * scale);
			int height = (int) (ScreenMetrics.screenHeight * scale);
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inSampleSize = 10;
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(bitmap);
			canvas.scale(scale, scale);
			layout.dispatchDraw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}

		return bitmap;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Notifies on each ACTION_UP before normal dispatch, whether or not a child handles the
		// touch.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			if (listener != null) {
				listener.onPageChanged();
			}
			break;
		}

		return super.dispatchTouchEvent(ev);
	}
}
