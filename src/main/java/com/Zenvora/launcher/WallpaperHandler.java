package com.Zenvora.launcher;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.Zenvora.launcher.adapter.WallpaperHelper;

import java.util.ArrayList;

/** WallpaperActivityBase's messages: the saved list changed, a grid's page loaded, a result to show. */
final class WallpaperHandler extends Handler {
	private final WallpaperActivityBase activity;

	WallpaperHandler(WallpaperActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		WallpaperActivityBase a = activity;
		switch (msg.what) {
		case -1: // the saved wallpapers, each its own detail, in the downloaded grid
			a.downloadedPapers = new ArrayList(a.featuredGrid.getItems());
			a.wallpaperHelper = new WallpaperHelper(a, a.downloadedPapers);
			a.downloadGrid.setAdapter(a.wallpaperHelper);
			break;
		case -2:
			a.featuredGrid.showWallpapers(a);
			break;
		case -3:
			a.hotGrid.showWallpapers(a);
			break;
		case -20:
			a.newGrid.showWallpapers(a);
			break;
		case -5:
			a.categoryView.showWallpapers(a);
			break;
		case -4:
			a.searchView.showWallpapers(a);
			break;
		case -8: // an action ended: obj is its message
			a.loadingOverlay.setVisibility(View.GONE);
			a.localDetailView.hideLoading();
			Toast.makeText(a, (Integer) msg.obj, Toast.LENGTH_SHORT).show();
			break;
		case -11:
			a.showCategories();
			break;
		case -13: // the preview: the detail's buttons go and come back
			View bar = a.localDetailView.findViewById(R.id.wall_local_detail_bar);
			bar.setVisibility(bar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case -15:
			a.refreshCategories();
			break;
		default:
			break;
		}
	}
}
