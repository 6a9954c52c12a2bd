/*
 * Runs the home screen: a workspace of swipeable CellLayout screens, two slide-out dock panels, a
 * button gallery and a tabbed all-apps drawer, plus a screen preview mode for deleting screens.
 * onCreate loads a theme, compares the stored locale and network codes with the current ones,
 * inflates the layout, wires views in bindViews and starts the model loader with this activity.
 * The overridden model callbacks then place loaded items, and restoreState ends the startup lock.
 * Adding an item runs long-press or the Add menu, then pickers through startActivityForResult,
 * then onActivityResult, which fills pendingCell and writes to the database. Default shared
 * preferences drive titles, wallpaper sizing, status bar, screen count and the drawer style.
 */
package com.Zenvora.launcher2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.method.TextKeyListener;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public final class Launcher extends Activity implements View.OnClickListener, View.OnLongClickListener, LauncherCallbacks, ModelCallbacks
{
	/**
	 * Dialog ids for showDialog. onCreateDialog builds the matching dialog and onPrepareDialog
	 * refills the rename one each time it is shown.
	 */
	private static final int DIALOG_ADD = 1;
	private static final int DIALOG_RENAME_FOLDER = 2;

	/**
	 * Request codes for startActivityForResult, dispatched in onActivityResult. The PICK results
	 * either finish the add directly or start the matching CREATE request, whose result does the
	 * placement.
	 */
	private static final int REQUEST_CREATE_SHORTCUT = 1;
	private static final int REQUEST_CREATE_LIVE_FOLDER = 4;
	private static final int REQUEST_CREATE_APPWIDGET = 5;
	private static final int REQUEST_PICK_APPLICATION = 6;
	private static final int REQUEST_PICK_SHORTCUT = 7;
	private static final int REQUEST_PICK_LIVE_FOLDER = 8;
	private static final int REQUEST_PICK_APPWIDGET = 9;
	private static final int REQUEST_PICK_WALLPAPER = 10;

	/**
	 * Option-menu groups. onPrepareOptionsMenu shows, hides or enables each group as a whole. The
	 * settings entries use group 0, so they stay visible in every case.
	 */
	private static final int MENU_GROUP_ADD = 1;
	private static final int MENU_GROUP_WALLPAPER = 2;
	private static final int MENU_GROUP_SEARCH = 3;
	private static final int MENU_GROUP_NOTIFICATIONS = 4;

	/**
	 * Option-menu item ids matched in onOptionsItemSelected. MENU_SETTINGS is not matched there,
	 * so super returns false and the system launches the intent attached to that item.
	 */
	private static final int MENU_ADD = 2;
	private static final int MENU_WALLPAPER_SETTINGS = 3;
	private static final int MENU_SEARCH = 4;
	private static final int MENU_NOTIFICATIONS = 5;
	private static final int MENU_SETTINGS = 6;
	private static final int MENU_SELF_SETTING = 7;

	/**
	 * Context-menu ids. Item ids repeat across the two groups, so onContextItemSelected must test
	 * the group id (100 for the running-apps list, 101 for the screen menu) before the item id.
	 */
	private static final int CONTEXT_MENU_GROUP_ID = 100;
	private static final int CONTEXT_MENU_STOP = 0;
	private static final int CONTEXT_MENU_UNINSTALL = 1;
	private static final int CONTEXT_MENU_KILL_APPS = 2;
	private static final int CONTEXT_MENU_SCREEN_GROUP = 101;
	private static final int CONTEXT_MENU_CATR_VISIBLE = 0;
	private static final int MENU_SCREEN_CHANGE_STYLE = 1;

	/**
	 * Number of workspace screens. Starts at 5 from the static block, then bindViews replaces it
	 * with the stored "WorkspaceScreenCount" value before inflating the screens.
	 */
	static int screenCount;
	/**
	 * Guards sPendingState. That state is read and written only through getPendingState and
	 * setPendingState, so every access takes this lock.
	 */
	private static final Object sLock = new Object();
	private static int sPendingState;
	/**
	 * Item id to item info, shared by all instances because it is static. setItemMap refills it,
	 * new folders are added on creation, forgetItem removes them and restoreState looks open
	 * folders up here. Keys are boxed as Long everywhere, so lookups must also use a long or Long
	 * id.
	 */
	static HashMap sItemsById = new HashMap();
	/**
	 * Whether icon titles are drawn. Set in onCreate and applyPreferences, read by createAppView
	 * for every new icon.
	 */
	protected static boolean sShowTitles = true;

	private DockBarContent rightDockContent;
	private DockBarContent leftDockContent;
	AllAppsLayout allAppsLayout;
	private AllAppGallery allAppsGallery;
	TabHost appTabHost;
	ListView runningAppsList;
	RunningAppsAdapter runningAppsAdapter;
	private String[] tabNames;
	/**
	 * onCreate's saved bundle, kept until restoreState consumes it. While it is held, findFreeCell
	 * can read the occupied-cell array saved from the previous instance.
	 */
	private Bundle savedState;
	/**
	 * True when the saved state held an add or rename in progress. The loader start then moves
	 * from onCreate to onResume. onActivityResult writes new items to the database without
	 * creating views, because the later load binds them.
	 */
	private boolean pendingRestore;
	/**
	 * Set by startActivityForResult for request codes of 0 or more, and by the add and rename
	 * dialogs. Cleared by onActivityResult and dismissDialogs. Together with inTransition it makes
	 * isInteractionLocked block menus and long-presses.
	 */
	boolean waitingForResult;
	/**
	 * Bundle from onRestoreInstanceState, held back so super.onRestoreInstanceState runs in
	 * restoreState only after the model has bound the workspace.
	 */
	private Bundle restoredState;
	LauncherModel model;
	IconCache iconCache;
	AlertDialog confirmDialog;
	AlertDialog errorDialog;
	private PreviewImageLayout previewLayout;
	private AlertDialog screenDeleteDialog;
	protected HanderViewGallery allAppsButtonCluster;
	protected Panel leftPanel;
	protected Panel rightPanel;
	private LayoutInflater inflater;
	private DragController dragController;
	Workspace workspace;
	private AppWidgetManager appWidgetManager;
	LauncherAppWidgetHost appWidgetHost;
	private ButtonAdapter buttonAdapter;
	/**
	 * Target cell of the add in progress. onActivityResult ignores OK results while it is null.
	 */
	private CellInfo pendingCell;
	/**
	 * Vacancy info computed in onPrepareOptionsMenu. MENU_ADD passes it to showAddDialog.
	 */
	private CellInfo selectedCell;
	FolderData renameFolder;
	DeleteZone deleteZone;
	AllAppsView allAppsView;
	private final String workspaceScreenCountKey = "WorkspaceScreenCount";
	private final String workspaceDefaultScreenKey = "WorkspaceDefaultScreen";
	/**
	 * Registered in onCreate for CLOSE_SYSTEM_DIALOGS and unregistered in onDestroy.
	 */
	private final BroadcastReceiver closeDialogsReceiver = new CloseDialogsReceiver(this, (byte) 0);
	/**
	 * Registered on LauncherProvider.CONTENT_URI, with descendants, in onCreate and unregistered
	 * in onDestroy.
	 */
	private final ContentObserver providerObserver = new ProviderObserver(this);
	/**
	 * Reused output buffer for the cell chosen for a new widget in onActivityResult.
	 */
	private final int[] tmpCell = new int[2];
	/**
	 * Content view id for each of the four drawer tabs. All four point at the same all-apps view,
	 * so switching tabs never swaps content by itself; the click listeners in bindViews decide
	 * what each tab does.
	 */
	private int[] allAppsTabIds = {
			com.Zenvora.launcher.R.id.all_apps_view,
			com.Zenvora.launcher.R.id.all_apps_view,
			com.Zenvora.launcher.R.id.all_apps_view,
			com.Zenvora.launcher.R.id.all_apps_view
	};
	/**
	 * Bundled tab icons, used by index when no theme is loaded or when the theme lacks the icon
	 * for that tab.
	 */
	private int[] allAppsTabIcons = {
			com.Zenvora.launcher.R.drawable.allapps_tab4,
			com.Zenvora.launcher.R.drawable.allapps_tab2,
			com.Zenvora.launcher.R.drawable.allapps_tab3,
			com.Zenvora.launcher.R.drawable.allapps_tab1
	};
	/**
	 * Collects keys typed on the workspace in onKeyDown. startSearch uses it as the query and
	 * empties it.
	 */
	private SpannableStringBuilder searchText = null;
	/**
	 * Starts true and is cleared only by restoreState after binding, so interaction stays locked
	 * during the first load. setInTransition and onResume's deferred load set it again.
	 */
	boolean inTransition = true;
	boolean resumed = true;
	/**
	 * Items bound on the workspace, including widgets. onDestroy unbinds each one and removeWidget
	 * drops entries.
	 */
	private ArrayList boundItems = new ArrayList();
	private String[] pendingNames = null;
	private Intent[] pendingIntents = null;
	private Drawable[] pendingIcons = null;
	private CharSequence[] pendingLabels = null;
	private final boolean hasDockBar = true;
	private boolean carrierVisible = true;
	/**
	 * Desktop icon text colour. -1 is opaque white as an Android colour int; onCreate replaces it
	 * with the theme colour, and createAppView applies it only when a theme is loaded.
	 */
	private int textColor = -1;
	/**
	 * Receiver for wifi and bluetooth state changes, registered in onResume and unregistered in
	 * onPause.
	 */
	private MyReciever wifiReceiver = null;
	/**
	 * Dock cycle position: 0 no dock open, 1 left dock open, 2 right dock open. cycleDockState
	 * advances it and onBackPressed resets it to 0.
	 */
	protected int dockState = 0;
	private final String havePostCountKey;
	private final boolean restoreEnabled = false;
	private final int defaultSizeType = 2;
	private final int minSizeType = 0;
	private final int maxSizeType = 2;
	/**
	 * 0 for a small screen, 2 for a big one, set by applyPreferences from the theme's size
	 * thresholds. setThemeWallpaper asks the theme for the big variant only when it is 2.
	 */
	int wallpaperSizeType = 2;
	/**
	 * Last applied wallpaper-roll preference. applyPreferences recomputes the wallpaper dimensions
	 * only on the first call or when the stored preference differs from it.
	 */
	protected boolean wallpaperRoll = true;
	/**
	 * Request code for the launcher settings activity. onActivityResult reapplies preferences on
	 * any result with this code, whether OK or cancelled.
	 */
	private final int settingsRequestCode = 100;
	private final int typeZero = 0;
	private final int typeOne = 1;
	private final int typeTwo = 2;
	private final boolean enabledByDefault = true;
	/**
	 * True while screen previews are shown. Set by showPreviews and cleared by showWorkspace;
	 * confirmScreenDelete acts only while it is set.
	 */
	public boolean inPreview = false;

	static
	{
		screenCount = 5;
		sPendingState = 2;
	}

	public Launcher()
	{
		super();
		havePostCountKey = "havePostCount";
	}

	static int getPendingState()
	{
		int state;
		synchronized (sLock)
		{
			state = sPendingState;
		}
		return state;
	}

	/**
	 * Uses the current screen only as the parent for layout parameters. The view is inflated
	 * unattached and placed by the caller.
	 */
	private View createAppView(AppInfo appInfo)
	{
		return createAppView((ViewGroup) workspace.getChildAt(workspace.getCurrentScreen()), appInfo);
	}

	/**
	 * Builds a live folder from the extras of a picker result, stores it in the database on the
	 * desktop at the given cell and registers it in sItemsById. cellInfo must already hold a
	 * placed cell. The display mode defaults to 1 when the extra is missing.
	 */
	private static LiveFolderInfo makeLiveFolderInfo(Context context, Intent intent, CellInfo cellInfo)
	{
		Intent.ShortcutIconResource iconResource = null;
		Intent baseIntent = (Intent) intent.getParcelableExtra("android.intent.extra.livefolder.BASE_INTENT");
		String name = intent.getStringExtra("android.intent.extra.livefolder.NAME");
		Parcelable iconExtra = intent.getParcelableExtra("android.intent.extra.livefolder.ICON");
		Drawable drawable;
		if (iconExtra != null && iconExtra instanceof Intent.ShortcutIconResource)
		{
			try
			{
				iconResource = (Intent.ShortcutIconResource) iconExtra;
				// getIdentifier with null type and package needs a fully qualified
				// "package:type/name" resource name. An unknown name yields 0, getDrawable then
				// throws, and the catch falls back to the folder icon.
				Resources resources = context.getPackageManager().getResourcesForApplication(iconResource.packageName);
				drawable = resources.getDrawable(resources.getIdentifier(iconResource.resourceName, null, null));
			}
			catch (Exception exception)
			{
				Log.w("Launcher", "Could not load live folder icon: " + iconExtra);
				drawable = null;
			}
		}
		else
		{
			drawable = null;
		}
		// Any failure to load the supplied icon ends with the bundled folder icon, so the
		// thumbnail always has a drawable.
		Drawable icon = drawable == null
				? context.getResources().getDrawable(com.Zenvora.launcher.R.drawable.ic_launcher_folder) : drawable;
		LiveFolderInfo liveFolderInfo = new LiveFolderInfo();
		liveFolderInfo.icon = ThemeUtils.createIconThumbnail(icon, context);
		liveFolderInfo.title = name;
		liveFolderInfo.iconResource = iconResource;
		liveFolderInfo.uri = intent.getData();
		liveFolderInfo.baseIntent = baseIntent;
		liveFolderInfo.displayMode = intent.getIntExtra("android.intent.extra.livefolder.DISPLAY_MODE", 1);
		LauncherModel.addItemToDatabase(context, liveFolderInfo, -100L, cellInfo.screen, cellInfo.cellX, cellInfo.cellY, false);
		sItemsById.put(liveFolderInfo.id, liveFolderInfo);
		return liveFolderInfo;
	}

	static void setPendingState(int state)
	{
		synchronized (sLock)
		{
			sPendingState = state;
		}
	}

	/**
	 * Adds one option entry with its bundled icon. onCreateOptionsMenu uses it when no theme is
	 * loaded or the theme lacks that icon. Unknown ids add nothing.
	 */
	private static void addMenuItem(Menu menu, int item)
	{
		switch (item)
		{
		case MENU_ADD:
			menu.add(MENU_GROUP_ADD, MENU_ADD, 0, com.Zenvora.launcher.R.string.menu_add)
					.setIcon(com.Zenvora.launcher.R.drawable.ic_menu_add).setAlphabeticShortcut('A');
			break;

		case MENU_WALLPAPER_SETTINGS:
			menu.add(MENU_GROUP_WALLPAPER, MENU_WALLPAPER_SETTINGS, 0, com.Zenvora.launcher.R.string.menu_wallpaper)
					.setIcon(com.Zenvora.launcher.R.drawable.ic_menu_gallery).setAlphabeticShortcut('W');
			break;

		case MENU_SEARCH:
			menu.add(MENU_GROUP_SEARCH, MENU_SEARCH, 0, com.Zenvora.launcher.R.string.menu_search)
					.setIcon(com.Zenvora.launcher.R.drawable.ic_menu_search).setAlphabeticShortcut('s');
			break;

		case MENU_NOTIFICATIONS:
			menu.add(MENU_GROUP_NOTIFICATIONS, MENU_NOTIFICATIONS, 0, com.Zenvora.launcher.R.string.menu_notifications)
					.setIcon(com.Zenvora.launcher.R.drawable.ic_menu_notifications).setAlphabeticShortcut('N');
			break;

		case MENU_SETTINGS:
			Intent intent = new Intent("android.settings.SETTINGS");
			// NEW_TASK plus RESET_TASK_IF_NEEDED, so settings opens in its own task rather than on
			// top of the launcher.
			intent.setFlags(0x10200000);
			menu.add(0, MENU_SETTINGS, 0, com.Zenvora.launcher.R.string.menu_settings)
					.setIcon(com.Zenvora.launcher.R.drawable.ic_menu_preferences).setAlphabeticShortcut('P')
					.setIntent(intent);
			break;

		case MENU_SELF_SETTING:
			// Carries no intent. Selecting it reaches onOptionsItemSelected, which starts the
			// settings activity with settingsRequestCode so preferences are reapplied on return.
			menu.add(0, MENU_SELF_SETTING, 0, com.Zenvora.launcher.R.string.menu_self_setting)
					.setIcon(com.Zenvora.launcher.R.drawable.menu_self_setting);
			break;

		default:
			break;
		}
	}

	/**
	 * Gives code outside this class access to the private removeScreen.
	 */
	static void deleteScreen(Launcher launcher, int screen)
	{
		launcher.removeScreen(screen);
	}

	/**
	 * Applies a wallpaper in one of two ways. With useDefault, the bundled wallpaper is scaled to
	 * the WallpaperManager's desired minimum size when both sides are positive, otherwise set
	 * unscaled. Otherwise it takes the theme's bitmap for that size and also swaps the delete-zone
	 * icon. A failed set shows a toast instead of throwing.
	 */
	static void setThemeWallpaper(Launcher launcher, boolean useDefault, ThemeManager theme)
	{
		int minHeight = -1;
		if (useDefault)
		{
			WallpaperManager wallpaperManager = WallpaperManager.getInstance(launcher);
			int desiredWidth;
			int desiredHeight;
			if (wallpaperManager != null)
			{
				desiredWidth = wallpaperManager.getDesiredMinimumWidth();
				desiredHeight = wallpaperManager.getDesiredMinimumHeight();
			}
			else
			{
				desiredHeight = 0;
				desiredWidth = -1;
			}
			BitmapDrawable drawable = (BitmapDrawable) launcher.getResources()
					.getDrawable(com.Zenvora.launcher.R.drawable.wallpaper);
			Bitmap bitmap = drawable.getBitmap();
			// Example: a desired size of 960x800 scales the bitmap to exactly 960x800, while the
			// fallback values (-1 and 0) keep the original bitmap.
			Bitmap wallpaper = desiredWidth > 0 && desiredHeight > 0
					? Bitmap.createScaledBitmap(drawable.getBitmap(), desiredWidth, desiredHeight, true)
					: bitmap;
			try
			{
				launcher.setWallpaper(wallpaper);
			}
			catch (IOException e)
			{
				Toast.makeText(launcher, com.Zenvora.launcher.R.string.theme_pkg_set_error, Toast.LENGTH_SHORT).show();
			}
		}
		else if (theme != null)
		{
			WallpaperManager wallpaperManager = WallpaperManager.getInstance(launcher);
			int minWidth;
			if (wallpaperManager != null)
			{
				minWidth = wallpaperManager.getDesiredMinimumWidth();
				minHeight = wallpaperManager.getDesiredMinimumHeight();
			}
			else
			{
				minWidth = -1;
			}
			// minHeight keeps -1 when no manager is available, matching minWidth's fallback. The
			// third argument requests the big variant only for size type 2.
			Bitmap bitmap = theme.getWallpaper(minWidth, minHeight, launcher.wallpaperSizeType == 2);
			Log.v("Launcher",
					"onCreate minw=" + minWidth + ",minh=" + minHeight + ",type=" + launcher.wallpaperSizeType
					+ ",wallpaper bitmap=" + bitmap);
			if (bitmap != null)
			{
				try
				{
					wallpaperManager.setBitmap(bitmap);
				}
				catch (IOException e)
				{
					Toast.makeText(launcher, com.Zenvora.launcher.R.string.theme_pkg_set_error, Toast.LENGTH_SHORT).show();
				}
			}
			// Only the theme path replaces the delete-zone icon; the default path keeps whatever
			// it already shows.
			Drawable drawable = theme.getDrawable(com.Zenvora.launcher.R.drawable.launcher_pro_style_icon_delete_normal);
			if (drawable != null)
			{
				launcher.deleteZone.setImageDrawable(drawable);
			}
		}
	}

	/**
	 * Drops a folder from the id map so restoreState can no longer reopen it.
	 */
	static void forgetItem(FolderData folderInfo)
	{
		sItemsById.remove(Long.valueOf(folderInfo.id));
	}

	/**
	 * Looks for a free 1x1 cell and writes it into cellInfo.cellX and cellY. On false, cellInfo is
	 * left unchanged and findFreeCell has already shown the out-of-space toast.
	 */
	private boolean placeCell(CellInfo cellInfo)
	{
		boolean found = true;
		int[] cell = new int[2];
		if (findFreeCell(cellInfo, cell, 1, 1))
		{
			cellInfo.cellX = cell[0];
			cellInfo.cellY = cell[1];
		}
		else
		{
			found = false;
		}
		return found;
	}

	/**
	 * Tries cellInfo's own vacancy data first, then a fresh scan of the workspace. The scan is
	 * seeded with the occupied cells saved by a previous instance while savedState is still held.
	 * The found cell is written into cell; on failure a toast is shown and false returned.
	 */
	private boolean findFreeCell(CellInfo cellInfo, int[] cell, int spanX, int spanY)
	{
		if (!cellInfo.findCellForSpan(cell, spanX, spanY))
		{
			boolean[] occupied = savedState != null ? savedState.getBooleanArray("launcher.add_occupied_cells") : null;
			if (!workspace.findAllVacantCells(occupied).findCellForSpan(cell, spanX, spanY))
			{
				Toast.makeText(this, getString(com.Zenvora.launcher.R.string.out_of_space), Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		return true;
	}

	/**
	 * Persists the screen count and default screen under the keys bindViews reads at startup.
	 * commit writes synchronously, so the values are stored before the next launch.
	 */
	private void saveScreenSettings(int count, int defaultScreen)
	{
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putInt(workspaceScreenCountKey, count);
		editor.putInt(workspaceDefaultScreenKey, defaultScreen);
		editor.commit();
	}

	/**
	 * Remembers the target cell for the pickers and locks interaction until a result or
	 * dismissDialogs.
	 */
	private void showAddDialog(CellInfo cellInfo)
	{
		pendingCell = cellInfo;
		waitingForResult = true;
		showDialog(DIALOG_ADD);
	}

	/**
	 * Opens user and live folders only; any other FolderData is ignored. The folder gets the
	 * shared drag controller, is shown full screen on the folder's own screen and is marked
	 * opened, which closeFolder reverses.
	 */
	private void openFolder(FolderData folderInfo)
	{
		Folder folder;
		if (folderInfo instanceof UserFolderInfo)
		{
			folder = UserFolder.fromXml((Context) this);
		}
		else
		{
			if (!(folderInfo instanceof LiveFolderInfo))
			{
				return;
			}
			folder = LiveFolder.fromXml(this, folderInfo);
		}
		folder.setDragController(dragController);
		folder.setLauncher(this);
		folder.bind(folderInfo);
		folderInfo.opened = true;
		workspace.addInFullScreen(folder, folderInfo.screen);
		folder.onOpen();
	}

	/**
	 * initial is true from onCreate and false after the settings activity returns. Re-reads
	 * titles, wallpaper roll, drawer style, carrier, status bar and gallery count. Wallpaper
	 * dimensions are recomputed only when needed, and title text on existing icons is changed only
	 * after startup and only when the setting flipped.
	 */
	private void applyPreferences(boolean initial)
	{
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		boolean oldShowTitles = sShowTitles;
		sShowTitles = sharedPreferences.getBoolean(getString(com.Zenvora.launcher.R.string.selfsettingkey_desktop_shortcut_title_display),
				true);
		boolean roll = sharedPreferences.getBoolean(getString(com.Zenvora.launcher.R.string.selfsettingkey_wallpaper_roll),
				true);
		if (initial || wallpaperRoll ^ roll)
		{
			wallpaperRoll = roll;
			WallpaperManager wallpaperManager = (WallpaperManager) getSystemService(Context.WALLPAPER_SERVICE);
			Display display = getWindowManager().getDefaultDisplay();
			// width is the short side and ySuggestion the long side in either orientation.
			// Example: a 480x800 screen gives width 480, ySuggestion 800 and a default xSuggestion
			// of 960.
			boolean isVert = display.getWidth() < display.getHeight();
			int width = isVert ? display.getWidth() : display.getHeight();
			int ySuggestion = isVert ? display.getHeight() : display.getWidth();

			ThemeManager theme = ThemeManager.getInstance();
			int xSuggestion = width * 2;
			if (theme != null)
			{
				int smallHeight = theme.getInteger(com.Zenvora.launcher.R.integer.wallpaperheight_small);
				// Chooses the small size class when the long side fits within the theme's small
				// height. With a small height of 480, a 320x480 screen takes this branch and size
				// type 0.
				if (ySuggestion > 0 && ySuggestion <= smallHeight)
				{
					wallpaperSizeType = typeZero;
					xSuggestion = theme.getInteger(com.Zenvora.launcher.R.integer.wallpaperwidth_small);
					int rollPixels = theme.getInteger(com.Zenvora.launcher.R.integer.rollpixperscreen_small);
					workspace.setWallpaperScroll(xSuggestion, rollPixels);
					// Falls back to twice the short side when the theme gives no usable width or
					// roll step. The workspace has already received the theme's raw values.
					if (xSuggestion <= 0 || rollPixels <= 0)
						xSuggestion = width * 2;
					// The height suggestion is raised to at least the theme's height, never
					// lowered.
					if (ySuggestion < smallHeight)
						ySuggestion = smallHeight;
				}
				else
				{
					wallpaperSizeType = typeTwo;
					xSuggestion = theme.getInteger(com.Zenvora.launcher.R.integer.wallpaperwidth_big);
					int rollPixels = theme.getInteger(com.Zenvora.launcher.R.integer.rollpixperscreen_big);
					workspace.setWallpaperScroll(xSuggestion, rollPixels);
					if (xSuggestion <= 0 || rollPixels <= 0)
						xSuggestion = width * 2;
					int bigHeight = theme.getInteger(com.Zenvora.launcher.R.integer.wallpaperheight_big);
					if (ySuggestion < bigHeight)
						ySuggestion = bigHeight;
				}
			}
			// Without a theme, this suggests twice the short side by the long side.
			wallpaperManager.suggestDesiredDimensions(xSuggestion, ySuggestion);
		}

		((AllApps2D) allAppsView).setHorizontalScroll(!isDefaultAllAppsStyle());

		carrierVisible = sharedPreferences.getBoolean(getString(com.Zenvora.launcher.R.string.selfsettingkey_carrier), true);
		if (sharedPreferences.getBoolean(getString(com.Zenvora.launcher.R.string.selfsettingkey_statusbar_display), true))
		{
			// setFlags changes only the bits in the mask (1024, fullscreen). Passing 2048
			// therefore clears fullscreen and shows the status bar, while 1024 sets fullscreen.
			getWindow().setFlags(2048, 1024);
		}
		else
		{
			getWindow().setFlags(1024, 1024);
		}
		if (buttonAdapter != null)
		{
			// The button gallery may not exist yet, so the new item count is applied only when it
			// does.
			buttonAdapter.setItemCount(getHandlerCount());
		}

		// Restoring titles re-reads them from each view's tag: apps and folders on the workspace,
		// apps only in the docks. Hiding titles blanks every matching view.
		if (!initial && oldShowTitles != sShowTitles)
		{
			if (sShowTitles)
			{
				Workspace workspace1 = workspace;
				int screens = workspace1.getChildCount();
				for (int i = 0; i < screens; i++)
				{
					CellLayout cellLayout = (CellLayout) workspace1.getChildAt(i);
					if (cellLayout != null)
					{
						int children = cellLayout.getChildCount();
						for (int j = 0; j < children; j++)
						{
							View child = cellLayout.getChildAt(j);
							if (child instanceof BubbleTextView)
							{
								BubbleTextView bubbleTextView = (BubbleTextView) child;
								ItemInfo tag = (ItemInfo) bubbleTextView.getTag();
								if (tag != null)
								{
									if (tag instanceof AppInfo)
									{
										bubbleTextView.setText(((AppInfo) tag).title);
									}
									else if (tag instanceof FolderData)
									{
										bubbleTextView.setText(((FolderData) tag).title);
									}
								}
							}
						}
					}
				}

				// Each dock's first child is the LinearLayout that holds its item views.
				LinearLayout leftItems = (LinearLayout) leftDockContent.getChildAt(0);
				int leftCount = leftItems.getChildCount();
				for (int i = 0; i < leftCount; i++)
				{
					View child = leftItems.getChildAt(i);
					if (child instanceof BubbleTextView)
					{
						BubbleTextView bubbleTextView = (BubbleTextView) child;
						ItemInfo tag = (ItemInfo) bubbleTextView.getTag();
						if (tag instanceof AppInfo)
						{
							bubbleTextView.setText(((AppInfo) tag).title);
						}
					}
				}

				LinearLayout rightItems = (LinearLayout) rightDockContent.getChildAt(0);
				int rightCount = rightItems.getChildCount();
				for (int i = 0; i < rightCount; i++)
				{
					View child = rightItems.getChildAt(i);
					if (child instanceof BubbleTextView)
					{
						BubbleTextView bubbleTextView = (BubbleTextView) child;
						ItemInfo tag = (ItemInfo) bubbleTextView.getTag();
						if (tag instanceof AppInfo)
						{
							bubbleTextView.setText(((AppInfo) tag).title);
						}
					}
				}
				return;
			}

			// Title hiding: the workspace loop clears BubbleTextViews, while the dock loops clear
			// any TextView.
			Workspace workspace1 = workspace;
			int screens = workspace1.getChildCount();
			for (int i = 0; i < screens; i++)
			{
				CellLayout cellLayout = (CellLayout) workspace1.getChildAt(i);
				if (cellLayout != null)
				{
					int children = cellLayout.getChildCount();
					for (int j = 0; j < children; j++)
					{
						View child = cellLayout.getChildAt(j);
						if (child instanceof BubbleTextView)
						{
							((BubbleTextView) child).setText("");
						}
					}
				}
			}

			LinearLayout leftItems = (LinearLayout) leftDockContent.getChildAt(0);
			int leftCount = leftItems.getChildCount();
			for (int i = 0; i < leftCount; i++)
			{
				View child = leftItems.getChildAt(i);
				if (child instanceof TextView)
				{
					((TextView) child).setText("");
				}
			}

			LinearLayout rightItems = (LinearLayout) rightDockContent.getChildAt(0);
			int rightCount = rightItems.getChildCount();
			for (int i = 0; i < rightCount; i++)
			{
				View child = rightItems.getChildAt(i);
				if (child instanceof TextView)
				{
					((TextView) child).setText("");
				}
			}
		}
	}

	/**
	 * Deletes a screen. Its items are removed from the database (widgets also leave boundItems),
	 * its view is removed, and items on later screens get screen - 1 in the database. The screen
	 * count is then saved with a default of the new middle screen, and the preview is dropped.
	 * previewLayout must already be set, as it is once showPreviews has run.
	 */
	private void removeScreen(int screen)
	{
		Workspace workspace1 = workspace;
		clearLayout((CellLayout) workspace1.getChildAt(screen), false);
		workspace1.removeViewAt(screen);
		int count = workspace1.getChildCount();
		// Items on the following screens move one screen to the left
		for (int i = screen; i < count; i++)
		{
			// After removeViewAt, index i holds what was screen i + 1, so item.screen - 1 equals
			// i. Example: with 5 screens and screen 1 removed, items stored on screen 3 now sit at
			// index 2 and are saved with screen 2.
			for (ItemInfo item : (ArrayList<ItemInfo>) ((CellLayout) workspace1.getChildAt(i)).getItems())
			{
				LauncherModel.moveItemInDatabase(this, item, -100L, item.screen - 1, item.cellX, item.cellY);
			}
		}
		workspace1.setScreenIndicator((ScreenIndicator) findViewById(com.Zenvora.launcher.R.id.screenIndexStyleShow));
		// Example: 4 remaining screens give default screen 2.
		saveScreenSettings(count, count / 2);
		if (workspace1.getCurrentScreen() >= count)
		{
			workspace1.setCurrentScreen(count);
		}
		workspace1.setDefaultScreen(count / 2);
		previewLayout.removePreview(screen);
	}

	static void setInTransition(Launcher launcher)
	{
		launcher.inTransition = true;
	}

	static void clearWaitingForResult(Launcher launcher)
	{
		launcher.waitingForResult = false;
	}

	/**
	 * Opens the activity picker over CREATE_SHORTCUT providers, with one extra entry named by
	 * group_applications. onActivityResult recognises that entry by its name and opens the
	 * application picker instead.
	 */
	static void pickShortcut(Launcher launcher)
	{
		Bundle bundle = new Bundle();
		ArrayList<String> names = new ArrayList<>();
		names.add(launcher.getString(com.Zenvora.launcher.R.string.group_applications));
		bundle.putStringArrayList("android.intent.extra.shortcut.NAME", names);
		ArrayList icons = new ArrayList<>();
		icons.add(Intent.ShortcutIconResource.fromContext(launcher,
				com.Zenvora.launcher.R.drawable.ic_launcher_application));
		bundle.putParcelableArrayList("android.intent.extra.shortcut.ICON_RESOURCE", icons);
		Intent intent = new Intent("android.intent.action.PICK_ACTIVITY");
		intent.putExtra("android.intent.extra.INTENT", new Intent("android.intent.action.CREATE_SHORTCUT"));
		intent.putExtra("android.intent.extra.TITLE",
				launcher.getText(com.Zenvora.launcher.R.string.title_select_shortcut));
		intent.putExtras(bundle);
		launcher.startActivityForResult(intent, REQUEST_PICK_SHORTCUT);
	}

	static void startAppWidgetListening(Launcher launcher)
	{
		launcher.appWidgetHost.startListening();
	}

	/**
	 * Creates the adapter on first use and refreshes it afterwards. Then it switches to tab 2 and
	 * shows the running-apps list in place of the all-apps grid.
	 */
	static void showRunningApps(Launcher launcher)
	{
		ListView listView = launcher.runningAppsList;
		if (launcher.runningAppsAdapter == null)
		{
			launcher.runningAppsAdapter = new RunningAppsAdapter(launcher, launcher.iconCache,
					new RunningAppsListCallback(launcher, listView));
		}
		else
		{
			launcher.runningAppsAdapter.refresh();
		}
		listView.setAdapter(launcher.runningAppsAdapter);
		launcher.appTabHost.setCurrentTab(2);
		listView.setVisibility(View.VISIBLE);
		View allApps = (View) launcher.allAppsView;
		if (allApps != null)
		{
			allApps.setVisibility(View.GONE);
		}
	}

	static void doNothing()
	{
	}

	/**
	 * True when the stored drawer style is missing or equals the default value. Any other string,
	 * such as "horizontal" written by the screen context menu, makes the drawer scroll
	 * horizontally.
	 */
	private boolean isDefaultAllAppsStyle()
	{
		SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		String defaultName = getString(com.Zenvora.launcher.R.string.allappsscreenchangestyle_defaultValue);
		String style = sPrefs.getString(getString(com.Zenvora.launcher.R.string.selfsettingkey_allapps_screen_change_style),
				defaultName);

		return style == null || style.equals(defaultName);
	}

	/**
	 * Looks up and wires every view after setContentView. It must run before applyPreferences,
	 * which uses the workspace, docks and drawer it sets. The one DragController is shared by the
	 * drawer, workspace, docks and button cluster. The workspace screens are inflated from the
	 * stored count before the current and default screens are chosen.
	 */
	private void bindViews()
	{
		DragController dragcontroller = dragController;
		DragLayer draglayer = (DragLayer) findViewById(com.Zenvora.launcher.R.id.drag_layer);
		draglayer.setDragController(dragcontroller);
		allAppsView = (AllAppsView) draglayer.findViewById(com.Zenvora.launcher.R.id.all_apps_view);
		allAppsView.setLauncher(this);
		allAppsView.setDragController(dragcontroller);
		allAppsLayout = (AllAppsLayout) findViewById(com.Zenvora.launcher.R.id.all_apps_layout);
		allAppsLayout.setLauncher(this);
		allAppsLayout.setDragController(dragcontroller);
		allAppsLayout.setWillNotDraw(false);
		allAppsLayout.setFocusable(false);
		allAppsLayout.setAllAppsView((AllApps2D) allAppsView);
		allAppsGallery = (AllAppGallery) findViewById(com.Zenvora.launcher.R.id.allapps_Gallery);
		allAppsGallery.setLauncher(this);
		allAppsGallery.setDragController(dragcontroller);
		((AllApps2D) allAppsView).setHorizontalScroll(!isDefaultAllAppsStyle());
		// -1 is passed when no sort type has been stored.
		int sortType = PreferenceManager.getDefaultSharedPreferences(this).getInt("sharepre_allapps_sorttype", -1);
		((AllApps2D) allAppsView).setSortType(sortType);
		workspace = (Workspace) draglayer.findViewById(com.Zenvora.launcher.R.id.workspace);
		Workspace workspace2 = workspace;
		workspace2.setHapticFeedbackEnabled(false);
		DeleteZone deletezone = (DeleteZone) draglayer.findViewById(com.Zenvora.launcher.R.id.delete_zone);
		deleteZone = deletezone;
		allAppsButtonCluster = (HanderViewGallery) findViewById(com.Zenvora.launcher.R.id.all_apps_button_cluster);
		allAppsButtonCluster.setLauncher(this);
		allAppsButtonCluster.setDeleteZone(deletezone);
		allAppsButtonCluster.setVisibility(View.VISIBLE);
		buttonAdapter = new ButtonAdapter(this, getHandlerCount());
		allAppsButtonCluster.setAdapter(buttonAdapter);
		allAppsButtonCluster.setSelection(1);
		leftPanel = (Panel) findViewById(com.Zenvora.launcher.R.id.leftDocbar);
		rightPanel = (Panel) findViewById(com.Zenvora.launcher.R.id.rightDocbar);
		leftDockContent = (DockBarContent) leftPanel.findViewById(com.Zenvora.launcher.R.id.panelContent);
		leftDockContent.setLauncher(this);
		leftDockContent.setDragController(dragcontroller);
		rightDockContent = (DockBarContent) rightPanel.findViewById(com.Zenvora.launcher.R.id.panelContent);
		rightDockContent.setLauncher(this);
		rightDockContent.setDragController(dragcontroller);
		// Each dock is told about the other one.
		leftDockContent.setPartner((com.Zenvora.component.DockPartner) rightDockContent);
		rightDockContent.setPartner((com.Zenvora.component.DockPartner) leftDockContent);
		tabNames = new String[] {
				getString(com.Zenvora.launcher.R.string.all_tabname_carrier),
				getString(com.Zenvora.launcher.R.string.all_tabname_home),
				getString(com.Zenvora.launcher.R.string.all_tabname_managerapps),
				getString(com.Zenvora.launcher.R.string.all_tabname_config)
		};
		appTabHost = (TabHost) findViewById(com.Zenvora.launcher.R.id.all_app_tabhost);
		runningAppsList = (ListView) findViewById(com.Zenvora.launcher.R.id.apps_runningapplistview);
		ListView listview = runningAppsList;
		ThemeManager thememanager = ThemeManager.getInstance();
		RunningAppsTabListener runningappstablistener = new RunningAppsTabListener(this);
		listview.setOnCreateContextMenuListener(new RunningAppsContextMenu(this));
		TabHost tabhost1 = appTabHost;
		// A TabHost found by id, rather than hosted in a TabActivity, must have setup called
		// before tabs are added.
		tabhost1.setup();
		if (thememanager != null)
		{
			// For each tab the theme drawable wins; a missing one falls back to the bundled icon
			// at the same index.
			Drawable[] drawables = new Drawable[4];
			drawables[0] = thememanager.getDrawable(com.Zenvora.launcher.R.drawable.allapps_tab1);
			if (drawables[0] == null)
			{
				drawables[0] = getResources().getDrawable(allAppsTabIcons[0]);
			}
			drawables[1] = thememanager.getDrawable(com.Zenvora.launcher.R.drawable.allapps_tab2);
			if (drawables[1] == null)
			{
				drawables[1] = getResources().getDrawable(allAppsTabIcons[1]);
			}
			drawables[2] = thememanager.getDrawable(com.Zenvora.launcher.R.drawable.allapps_tab3);
			if (drawables[2] == null)
			{
				drawables[2] = getResources().getDrawable(allAppsTabIcons[2]);
			}
			drawables[3] = thememanager.getDrawable(com.Zenvora.launcher.R.drawable.allapps_tab4);
			if (drawables[3] == null)
			{
				drawables[3] = getResources().getDrawable(allAppsTabIcons[3]);
			}
			ThemeUtils.setupTabs(tabhost1, tabNames, allAppsTabIds, drawables, this);
		}
		else
		{
			ThemeUtils.setupTabsWithResources(tabhost1, tabNames, allAppsTabIds, this, allAppsTabIcons);
		}
		TabWidget tabWidget = tabhost1.getTabWidget();
		TabClickListener tabclicklistener = new TabClickListener(this, tabhost1);
		new UnusedTabListener(this);
		SettingsTabListener settingsTabListener = new SettingsTabListener(this);
		ManageAppsTabListener manageAppsTabListener = new ManageAppsTabListener(this);
		// Assumes the tab widget has the four tab views created from tabNames. Each gets its own
		// click listener, which replaces the default tab switching.
		tabWidget.getChildAt(0).setOnClickListener(tabclicklistener);
		tabWidget.getChildAt(1).setOnClickListener(runningappstablistener);
		tabWidget.getChildAt(2).setOnClickListener(manageAppsTabListener);
		tabWidget.getChildAt(3).setOnClickListener(settingsTabListener);
		// Clears each tab's own background so the widget's background shows through.
		tabWidget.getChildAt(0).setBackgroundColor(0);
		tabWidget.getChildAt(1).setBackgroundColor(0);
		tabWidget.getChildAt(2).setBackgroundColor(0);
		tabWidget.getChildAt(3).setBackgroundColor(0);
		if (thememanager != null)
		{
			Drawable tabBackground = thememanager.getDrawable(com.Zenvora.launcher.R.drawable.allapps_tab_bg);
			if (tabBackground != null)
				tabWidget.setBackgroundDrawable(tabBackground);
			else
				tabWidget.setBackgroundResource(com.Zenvora.launcher.R.drawable.allapps_tab_bg);
		}
		Drawable drawerBackground = null;
		if (thememanager != null)
		{
			drawerBackground = thememanager.getDrawable(com.Zenvora.launcher.R.drawable.drawer);
		}
		if (drawerBackground != null)
			allAppsLayout.setBackgroundDrawable(drawerBackground);
		else
			allAppsLayout.setBackgroundResource(com.Zenvora.launcher.R.drawable.drawer);
		// The tab strip fields are private in TabWidget and renamed after API level 7
		if (Integer.valueOf(Build.VERSION.SDK).intValue() <= 7)
		{
			try
			{
				Field leftStrip = tabWidget.getClass().getDeclaredField("mBottomLeftStrip");
				Field rightStrip = tabWidget.getClass().getDeclaredField("mBottomRightStrip");
				if (!leftStrip.isAccessible())
				{
					leftStrip.setAccessible(true);
				}
				if (!rightStrip.isAccessible())
				{
					rightStrip.setAccessible(true);
				}
				leftStrip.set(tabWidget, getResources().getDrawable(com.Zenvora.launcher.R.drawable.tab_strip));
				rightStrip.set(tabWidget, getResources().getDrawable(com.Zenvora.launcher.R.drawable.tab_strip));
			}
			catch (Exception exception)
			{
			}
		}
		else
		{
			try
			{
				Field leftStrip = tabWidget.getClass().getDeclaredField("mLeftStrip");
				Field rightStrip = tabWidget.getClass().getDeclaredField("mRightStrip");
				if (!leftStrip.isAccessible())
				{
					leftStrip.setAccessible(true);
				}
				if (!rightStrip.isAccessible())
				{
					rightStrip.setAccessible(true);
				}
				leftStrip.set(tabWidget, getResources().getDrawable(com.Zenvora.launcher.R.drawable.tab_strip));
				rightStrip.set(tabWidget, getResources().getDrawable(com.Zenvora.launcher.R.drawable.tab_strip));
			}
			catch (Exception exception)
			{
			}
		}
		// Example: with no stored values, 5 screens are inflated and screen 2 becomes both the
		// default and the current screen.
		int defaultCount = Launcher.screenCount;
		Launcher.screenCount = PreferenceManager.getDefaultSharedPreferences(this).getInt("WorkspaceScreenCount", defaultCount);
		LayoutInflater layoutinflater = LayoutInflater.from(this);
		for (int i = 0; i < Launcher.screenCount; i++)
		{
			workspace2.addView((CellLayout) layoutinflater.inflate(com.Zenvora.launcher.R.layout.workspace_screen, null));
		}
		int middleScreen = Launcher.screenCount / 2;
		int defaultScreen = PreferenceManager.getDefaultSharedPreferences(this).getInt("WorkspaceDefaultScreen", middleScreen);
		workspace2.setDefaultScreen(defaultScreen);
		workspace2.setOnLongClickListener(this);
		workspace2.setDragController(dragcontroller);
		workspace2.setLauncher(this);
		workspace2.setCurrentScreen(defaultScreen);
		workspace2.setScreenIndicator((ScreenIndicator) findViewById(com.Zenvora.launcher.R.id.screenIndexStyleShow));
		deletezone.setLauncher(this);
		deletezone.setDragController(dragcontroller);
		deletezone.setHandle(allAppsButtonCluster);
		// The workspace, delete zone and button cluster are permanent drop targets. The docks are
		// added and removed as they open and close in cycleDockState and onBackPressed.
		dragcontroller.setDragScroller((DragScroller) workspace2);
		dragcontroller.setDragListener((DragListener) deletezone);
		dragcontroller.setScrollView(draglayer);
		dragcontroller.setMoveTarget((View) workspace2);
		dragcontroller.addDropTarget((DropTarget) workspace2);
		dragcontroller.addDropTarget((DropTarget) deletezone);
		dragcontroller.addDropTarget((DropTarget) allAppsButtonCluster);
		// Dock backgrounds: theme drawables when present, otherwise the bundled resource or
		// colour.
		ThemeManager thememanager2 = ThemeManager.getInstance();
		if (thememanager2 != null)
		{
			Drawable dockBackground = thememanager2.getDrawable(com.Zenvora.launcher.R.drawable.launcher_pro_style_dock_bg);
			if (dockBackground != null)
				allAppsButtonCluster.setBackgroundDrawable(dockBackground);
			else
				allAppsButtonCluster.setBackgroundResource(com.Zenvora.launcher.R.drawable.launcher_pro_style_dock_bg);
			Drawable leftBackground = thememanager2.getDrawable(com.Zenvora.launcher.R.drawable.dock_left_background);
			if (leftBackground != null)
				leftDockContent.setBackgroundDrawable(leftBackground);
			else
				leftDockContent.setBackgroundColor(getResources().getColor(com.Zenvora.launcher.R.color.dock_content_bg_color));
			Drawable rightBackground = thememanager2.getDrawable(com.Zenvora.launcher.R.drawable.dock_right_background);
			if (rightBackground != null)
				rightDockContent.setBackgroundDrawable(rightBackground);
			else
				rightDockContent.setBackgroundColor(getResources().getColor(com.Zenvora.launcher.R.color.dock_content_bg_color));
		}
		else
		{
			allAppsButtonCluster.setBackgroundResource(com.Zenvora.launcher.R.drawable.launcher_pro_style_dock_bg);
			leftDockContent.setBackgroundColor(getResources().getColor(com.Zenvora.launcher.R.color.dock_content_bg_color));
			rightDockContent.setBackgroundColor(getResources().getColor(com.Zenvora.launcher.R.color.dock_content_bg_color));
		}
	}

	/**
	 * Closes the drawer before the wallpaper chooser opens. onActivityResult has no case for this
	 * request code, so its result only clears waitingForResult.
	 */
	final void pickWallpaper()
	{
		hideAllApps(true);
		startActivityForResult(Intent.createChooser(new Intent("android.intent.action.SET_WALLPAPER"),
				getText(com.Zenvora.launcher.R.string.chooser_wallpaper)), REQUEST_PICK_WALLPAPER);
	}

	private void closeOpenFolder()
	{
		Folder folder = workspace.getOpenFolder();
		if (folder != null)
			closeFolder(folder);
	}

	/**
	 * The item count is stored as a string preference and parsed; a non-numeric value makes
	 * parseInt throw. Without a stored string the integer default applies, 5 when none is stored
	 * either.
	 */
	private int getHandlerCount()
	{
		SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
		int defaultCount = sharedpreferences.getInt(getString(com.Zenvora.launcher.R.integer.handerviewgalleryitemcount_defaultValue),
				5);
		String count = sharedpreferences.getString(getString(com.Zenvora.launcher.R.string.selfsettingkey_handerview_gallery_item_count),
				null);
		return count != null ? Integer.parseInt(count) : defaultCount;
	}

	/**
	 * Picks a gallery handler icon. Type 0 uses the wifi icon set, type 1 the bluetooth set, and
	 * any other type throws IllegalStateException. Wifi status 0 gives disabling, 1 or 4 disable,
	 * 2 enabling and anything else enable. Bluetooth 10 gives off, 11 turning on, 13 turning off
	 * and anything else on. The theme drawable is used when present, otherwise the bundled one.
	 */
	protected final Drawable getHandlerIcon(int type, int status)
	{
		int bluetoothIcon = com.Zenvora.launcher.R.drawable.handler_fixed_bluetooth_on;
		int wifiIcon = com.Zenvora.launcher.R.drawable.handler_fixed_wifi_enabling;
		ThemeManager themepackage = ThemeManager.getInstance();
		Drawable drawable;
		switch (type)
		{
		case 0:
		{
			int id;
			switch (status)
			{
			case 0:
				id = com.Zenvora.launcher.R.drawable.handler_fixed_wifi_disabling;
				wifiIcon = com.Zenvora.launcher.R.drawable.handler_fixed_wifi_disabling;
				break;
			case 1:
			case 4:
				id = com.Zenvora.launcher.R.drawable.handler_fixed_wifi_disable;
				wifiIcon = com.Zenvora.launcher.R.drawable.handler_fixed_wifi_disable;
				break;
			case 2:
				id = com.Zenvora.launcher.R.drawable.handler_fixed_wifi_enabling;
				break;
			default:
				id = com.Zenvora.launcher.R.drawable.handler_fixed_wifi_enable;
				wifiIcon = com.Zenvora.launcher.R.drawable.handler_fixed_wifi_enable;
				break;
			}
			if (themepackage != null)
			{
				drawable = themepackage.getDrawable(id);
				if (drawable != null)
				{
					break;
				}
			}
			drawable = getResources().getDrawable(wifiIcon);
			break;
		}
		case 1:
		{
			int handerIconId;
			switch (status)
			{
			case 10:
				handerIconId = com.Zenvora.launcher.R.drawable.handler_fixed_bluetooth_off;
				bluetoothIcon = com.Zenvora.launcher.R.drawable.handler_fixed_bluetooth_off;
				break;
			case 11:
				handerIconId = com.Zenvora.launcher.R.drawable.handler_fixed_bluetooth_turningon;
				bluetoothIcon = com.Zenvora.launcher.R.drawable.handler_fixed_bluetooth_turningon;
				break;
			case 13:
				handerIconId = com.Zenvora.launcher.R.drawable.handler_fixed_bluetooth_turningoff;
				bluetoothIcon = com.Zenvora.launcher.R.drawable.handler_fixed_bluetooth_turningoff;
				break;
			default:
				handerIconId = com.Zenvora.launcher.R.drawable.handler_fixed_bluetooth_on;
				break;
			}
			if (themepackage != null)
			{
				drawable = themepackage.getDrawable(bluetoothIcon);
				if (drawable != null)
				{
					break;
				}
			}
			drawable = getResources().getDrawable(handerIconId);
			break;
		}
		default:
			throw new IllegalStateException("error type in Launcher");
		}
		return drawable;
	}

	/**
	 * Inflates an icon with its picture on top and a title only when sShowTitles is set. Theme
	 * background and text colour are applied only when a theme is loaded. The AppInfo tag lets
	 * onClick launch it.
	 */
	final View createAppView(ViewGroup viewgroup, AppInfo appinfo)
	{
		TextView textview = (TextView) inflater.inflate(com.Zenvora.launcher.R.layout.application, viewgroup, false);
		textview.setCompoundDrawablesWithIntrinsicBounds(null, new IconDrawable(appinfo.getIcon(iconCache)), null, null);
		if (sShowTitles)
		{
			textview.setText(appinfo.title);
		}
		else
		{
			textview.setText(null);
		}
		ThemeManager thememanager = ThemeManager.getInstance();
		if (thememanager != null)
		{
			Drawable background = thememanager.getDrawable(com.Zenvora.launcher.R.drawable.app_shortcut_background);
			if (background != null)
				textview.setBackgroundDrawable(background);
			textview.setTextColor(textColor);
		}
		textview.setTag(appinfo);
		textview.setOnClickListener(this);
		return textview;
	}

	/**
	 * At 1.0 the drawer covers the screen and the workspace is hidden. The docks are brought to
	 * the front on every call so they stay above the drawer.
	 */
	public final void setProgress(float f)
	{
		if (f == 1.0F)
			workspace.setVisibility(View.GONE);
		leftPanel.bringToFront();
		rightPanel.bringToFront();
	}

	final void launchIntent(Intent intent, Object obj)
	{
		// Adds FLAG_ACTIVITY_NEW_TASK to the caller's intent itself, since a launch from the home
		// screen starts its own task.
		intent.addFlags(0x10000000);
		try
		{
			startActivity(intent);
		}
		catch (ActivityNotFoundException activitynotfoundexception)
		{
			Toast.makeText(this, com.Zenvora.launcher.R.string.activity_not_found, Toast.LENGTH_SHORT).show();
			Log.e("Launcher", "Unable to launch. tag=" + obj + " intent=" + intent, activitynotfoundexception);
		}
		catch (SecurityException securityexception)
		{
			Toast.makeText(this, com.Zenvora.launcher.R.string.activity_not_found, Toast.LENGTH_SHORT).show();
			Log.e("Launcher",
					"Launcher does not have the permission to launch " + intent
					+ ". Make sure to create a MAIN intent-filter for the corresponding activity or use the exported attribute for this activity. tag="
					+ obj + " intent=" + intent, securityexception);
		}
	}

	/**
	 * Advances the dock cycle: open the left dock, then swap to the right dock, then close both.
	 * Each dock is a drop target only while open. Tab 3 is shown while a dock is open and tab 1
	 * after both close. Dock items are enabled only when the drawer is closed. A missing panel
	 * leaves dockState unchanged.
	 */
	protected final void cycleDockState(TabHost tabhost)
	{
		switch (dockState)
		{
		case 0:
			if (leftPanel != null)
			{
				leftPanel.setOpen(true, true);
				dragController.addDropTarget((DropTarget) leftDockContent);
				if (tabhost != null)
					tabhost.setCurrentTab(3);
				leftDockContent.setItemsEnabled(!allAppsLayout.isOpen());
				dockState = 1;
			}
			break;

		case 1:
			if (leftPanel != null && rightPanel != null)
			{
				leftPanel.setOpen(false, false);
				dragController.removeDropTarget((DropTarget) leftDockContent);
				rightPanel.setOpen(true, true);
				dragController.addDropTarget((DropTarget) rightDockContent);
				if (tabhost != null)
					tabhost.setCurrentTab(3);
				rightDockContent.setItemsEnabled(!allAppsLayout.isOpen());
				dockState = 2;
			}
			break;

		case 2:
			if (leftPanel != null && rightPanel != null)
			{
				leftPanel.setOpen(false, false);
				rightPanel.setOpen(false, false);
				dragController.removeDropTarget((DropTarget) leftDockContent);
				dragController.removeDropTarget((DropTarget) rightDockContent);
				if (tabhost != null)
					tabhost.setCurrentTab(1);
				dockState = 0;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * With keepItems false, every item on the layout is deleted from the database, and desktop
	 * widgets also leave boundItems. Views are removed in both cases.
	 */
	public final void clearLayout(CellLayout celllayout, boolean keepItems)
	{
		if (!keepItems)
		{
			ArrayList items = celllayout.getItems();
			int size = items.size();
			for (int i = 0; i < size; i++)
			{
				ItemInfo iteminfo = (ItemInfo) items.get(i);
				if (iteminfo.container == -100L && iteminfo instanceof LauncherWidgetInfo)
				{
					removeWidget((LauncherWidgetInfo) iteminfo);
				}
				LauncherModel.deleteItemFromDatabase(this, iteminfo);
			}
		}
		celllayout.removeAllViews();
	}

	/**
	 * Reverses openFolder. The folder is detached and stops being a drop target only if it is
	 * attached; onClose runs either way.
	 */
	final void closeFolder(Folder folder)
	{
		folder.getInfo().opened = false;
		ViewGroup parent = (ViewGroup) folder.getParent();
		if (parent != null)
		{
			parent.removeView(folder);
			if (folder instanceof DropTarget)
			{
				dragController.removeDropTarget((DropTarget) folder);
			}
		}
		folder.onClose();
	}

	/**
	 * Drops the widget from boundItems so onDestroy does not unbind it, and releases its host
	 * view.
	 */
	public final void removeWidget(LauncherWidgetInfo widgetinfo)
	{
		boundItems.remove(widgetinfo);
		widgetinfo.hostView = null;
	}

	/**
	 * Acts only in preview mode and for an existing screen. An empty screen is removed at once.
	 * Otherwise one dialog is reused and rebuilt each time: -2 is the negative (cancel) button and
	 * -1 the positive one, whose listener deletes the screen.
	 */
	public final void confirmScreenDelete(ScreenInfo screenInfo)
	{
		if (inPreview)
		{
			int screenNum = screenInfo.screen;
			if (screenNum < workspace.getChildCount())
			{
				if (((CellLayout) workspace.getChildAt(screenNum)).getChildCount() > 0)
				{
					if (screenDeleteDialog == null)
					{
						screenDeleteDialog = new AlertDialog.Builder(this).create();
					}
					if (screenDeleteDialog.isShowing())
					{
						screenDeleteDialog.dismiss();
					}
					screenDeleteDialog.setMessage(getString(com.Zenvora.launcher.R.string.preview_screen_delete_dlg_message));
					screenDeleteDialog.setButton(-2, getString(com.Zenvora.launcher.R.string.preview_screen_delete_dlg_cancel_bt),
							new CancelDeleteListener(this));
					screenDeleteDialog.setButton(-1, getString(com.Zenvora.launcher.R.string.preview_screen_delete_dlg_confirm_bt),
							new ConfirmDeleteListener(this, screenNum));
					screenDeleteDialog.show();
				}
				else
				{
					removeScreen(screenNum);
				}
			}
		}
	}

	/**
	 * The button adapter is refreshed only when no theme is loaded.
	 */
	@Override
	public final void bindAllApplications(ArrayList apps)
	{
		allAppsView.setApps(apps);
		if (!ThemeManager.isThemeLoaded(this))
		{
			buttonAdapter.refresh();
		}
	}

	/**
	 * Binds items from start up to end, exclusive, stopping early at the list size. Example: 10
	 * items with start 8 and end 12 binds items 8 and 9. Desktop items (-100) go onto their
	 * screen, left dock items (-103) and right dock items (-104) go into their slot by cellY, and
	 * -101 items join the button adapter.
	 */
	@Override
	public final void bindItems(ArrayList items, int start, int end)
	{
		Log.v("Launcher", "Launcher bindItems start");
		Workspace workspace1 = workspace;
		for (; start < end && start < items.size(); start++)
		{
			ItemInfo item = (ItemInfo) items.get(start);
			if (item.container == -100L)
			{
				boundItems.add(item);
				switch (item.itemType)
				{
				case 0:
				case 1:
					// Types 0 and 1 become app icons, 2 a user folder icon and 3 a live folder
					// icon. Other types are kept in boundItems but get no view.
					workspace1.addInScreen(createAppView((AppInfo) item), item.screen, item.cellX, item.cellY, 1, 1, false);
					break;
				case 2:
					workspace1.addInScreen(FolderIcon.fromXml(this,
							(ViewGroup) workspace1.getChildAt(workspace1.getCurrentScreen()), (UserFolderInfo) item),
							item.screen, item.cellX, item.cellY, 1, 1, false);
					break;
				case 3:
					workspace1.addInScreen(LiveFolderIcon.fromXml(this,
							(ViewGroup) workspace1.getChildAt(workspace1.getCurrentScreen()), (LiveFolderInfo) item),
							item.screen, item.cellX, item.cellY, 1, 1, false);
					break;
				default:
					break;
				}
			}
			else if (item.container == -103L)
			{
				leftDockContent.addItem(item, item.cellY, false, true);
			}
			else if (item.container == -104L)
			{
				rightDockContent.addItem(item, item.cellY, false, true);
			}
			else if (item.container == -101L)
			{
				buttonAdapter.addApp((AppInfo) item);
			}
		}
		workspace1.requestLayout();
	}

	@Override
	public final void setItemMap(HashMap map)
	{
		// The contents are replaced in place, so the static map keeps its identity.
		sItemsById.clear();
		sItemsById.putAll(map);
	}

	/**
	 * Opens the drawer over the workspace after closing any open folder and hiding the delete zone
	 * and button cluster.
	 */
	final void showAllApps(boolean animated)
	{
		closeOpenFolder();
		deleteZone.setVisibility(View.GONE);
		allAppsButtonCluster.setVisibility(View.INVISIBLE);
		LinearLayout layout = allAppsLayout;
		allAppsLayout.setProgress(1.0F, animated);
		layout.setFocusable(true);
		layout.requestFocus();
		layout.bringToFront();
		TabHost tabhost = appTabHost;
		// With a dock open, tab 3 is shown and dock items are disabled while the drawer is up.
		if (!leftPanel.isOpen() && !rightPanel.isOpen())
		{
			tabhost.setCurrentTab(1);
		}
		else
		{
			tabhost.setCurrentTab(3);
			leftDockContent.setItemsEnabled(false);
			rightDockContent.setItemsEnabled(false);
		}
	}

	/**
	 * Flags 0 force fullscreen and hand the workspace the status bar height, measured as the top
	 * of the visible frame. Flags 4 or 8 reapply the user's status bar preference and set that
	 * height to 0. Any other value does nothing.
	 */
	protected final void applyStatusBarFlags(int flags)
	{
		switch (flags)
		{
		case 0:
		{
			getWindow().setFlags(1024, 1024);
			Rect rect = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			workspace.setStatusBarHeight(rect.top);
			break;
		}
		case 4:
		case 8:
			if (PreferenceManager.getDefaultSharedPreferences(this)
					.getBoolean(getString(com.Zenvora.launcher.R.string.selfsettingkey_statusbar_display), true))
			{
				getWindow().setFlags(2048, 1024);
			}
			else
			{
				getWindow().setFlags(1024, 1024);
			}
			workspace.setStatusBarHeight(0);
			break;
		default:
			break;
		}
	}

	/**
	 * Remembers the folder for onPrepareDialog and locks interaction until the dialog finishes or
	 * dismissDialogs runs.
	 */
	final void showFolderRenameDialog(FolderData folderinfo)
	{
		renameFolder = folderinfo;
		waitingForResult = true;
		showDialog(DIALOG_RENAME_FOLDER);
	}

	/**
	 * Creates the widget's host view through the shared host, tags it with its info, places it at
	 * the stored cell and span, and tracks it in boundItems.
	 */
	@Override
	public final void bindWidget(LauncherWidgetInfo widgetinfo)
	{
		Workspace workspace1 = workspace;
		int appWidgetId = widgetinfo.appWidgetId;
		AppWidgetProviderInfo appwidgetproviderinfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
		widgetinfo.hostView = appWidgetHost.createView(this, appWidgetId, appwidgetproviderinfo);
		widgetinfo.hostView.setAppWidget(appWidgetId, appwidgetproviderinfo);
		widgetinfo.hostView.setTag(widgetinfo);
		workspace1.addInScreen(widgetinfo.hostView, widgetinfo.screen, widgetinfo.cellX, widgetinfo.cellY,
				widgetinfo.spanX, widgetinfo.spanY, false);
		workspace1.requestLayout();
		boundItems.add(widgetinfo);
	}

	@Override
	public final void onAppsAdded(ArrayList apps)
	{
		// removeDialog discards the cached add dialog, so the next showDialog builds it again from
		// current data.
		removeDialog(DIALOG_ADD);
		allAppsView.addApps(apps);
	}

	/**
	 * Closing returns focus to the current screen. Dock items and the button cluster are restored
	 * even when the drawer was already closed, and preview mode is left as well.
	 */
	final void hideAllApps(boolean animated)
	{
		if (allAppsLayout.isOpen())
		{
			workspace.setVisibility(View.VISIBLE);
			allAppsLayout.setProgress(0.0F, animated);
			allAppsLayout.setFocusable(false);
			workspace.getChildAt(workspace.getCurrentScreen()).requestFocus();
		}
		leftDockContent.setItemsEnabled(true);
		rightDockContent.setItemsEnabled(true);
		allAppsButtonCluster.setVisibility(View.VISIBLE);
		if (inPreview)
			showWorkspace();
	}

	protected final boolean getCarrierVisible()
	{
		return carrierVisible;
	}

	/**
	 * Values 0 and 1 both redraw the button adapter; other values are ignored.
	 */
	@Override
	public final void onButtonsChanged(int buttons)
	{
		switch (buttons)
		{
		case 0:
			buttonAdapter.notifyDataSetChanged();
			break;
		case 1:
			buttonAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public final void onAppsUpdated(ArrayList apps)
	{
		removeDialog(DIALOG_ADD);
		workspace.updateShortcuts(apps);
		allAppsView.updateApps(apps);
	}

	/**
	 * Reports the drawer's horizontal-scroll setting, while isAllAppsVisible reports whether the
	 * drawer is open.
	 */
	protected final boolean isAllAppsOpen()
	{
		return ((AllApps2D) allAppsView).isHorizontalScroll();
	}

	public final LauncherAppWidgetHost getAppWidgetHost()
	{
		return appWidgetHost;
	}

	@Override
	public final void onAppsRemoved(ArrayList apps)
	{
		removeDialog(DIALOG_ADD);
		workspace.removeItems(apps);
		allAppsView.removeApps(apps);
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event)
	{
		// The HOME key is swallowed on both press and release
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			if (event.getKeyCode() == KeyEvent.KEYCODE_HOME)
			{
				return true;
			}
		}
		else if (event.getAction() == KeyEvent.ACTION_UP)
		{
			if (event.getKeyCode() == KeyEvent.KEYCODE_HOME)
			{
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Closes the option panels and both dialogs. dismissDialog throws for a dialog never shown, so
	 * each call is wrapped and the failure ignored.
	 */
	final void dismissDialogs()
	{
		getWindow().closeAllPanels();
		try
		{
			dismissDialog(DIALOG_ADD);
		}
		catch (Exception e)
		{
		}
		try
		{
			dismissDialog(DIALOG_RENAME_FOLDER);
		}
		catch (Exception e)
		{
		}
		waitingForResult = false;
	}

	/**
	 * True during startup binding and while a picker or dialog result is awaited. Menus and
	 * long-presses are refused then.
	 */
	public final boolean isInteractionLocked()
	{
		return inTransition || waitingForResult;
	}

	/**
	 * Leaves preview mode; nothing happens until showPreviews has created previewLayout.
	 * Visibility is restored, long-press re-enabled, previews cleared and any drag state reset.
	 */
	public final void showWorkspace()
	{
		if (previewLayout != null)
		{
			if (workspace != null)
			{
				workspace.setVisibility(View.VISIBLE);
			}
			if (allAppsButtonCluster != null)
			{
				allAppsButtonCluster.setVisibility(View.VISIBLE);
			}
			if (leftPanel != null)
			{
				leftPanel.setVisibility(View.VISIBLE);
			}
			if (rightPanel != null)
			{
				rightPanel.setVisibility(View.VISIBLE);
			}
			if (deleteZone != null)
			{
				deleteZone.setVisibility(View.GONE);
			}
			workspace.setVisibility(View.VISIBLE);
			workspace.setAllowLongPress(true);
			previewLayout.clearPreviews();
			dragController.reset();
			inPreview = false;
		}
	}

	/**
	 * Appends an empty screen and makes the new middle screen the default, saving both. Example:
	 * going from 5 to 6 screens sets default screen 3. Re-setting the current screen and indicator
	 * refreshes them for the new count.
	 */
	protected final void addScreen()
	{
		CellLayout cell = (CellLayout) LayoutInflater.from(this).inflate(com.Zenvora.launcher.R.layout.workspace_screen, null);
		cell.setOnLongClickListener(this);
		Workspace workspace2 = workspace;
		workspace2.addView(cell);
		int count = workspace2.getChildCount();
		workspace2.setDefaultScreen(count / 2);
		saveScreenSettings(count, count / 2);
		workspace2.setCurrentScreen(workspace2.getCurrentScreen());
		workspace2.setScreenIndicator((ScreenIndicator) findViewById(com.Zenvora.launcher.R.id.screenIndexStyleShow));
	}

	/**
	 * Height of one preview row: display height minus status bar top, button bar, gallery
	 * indicator, margins, paddings and 15 more pixels, divided by 4. Example: 800 tall with top 25
	 * and the dimensions summing to 160 gives (800 - 185 - 15) / 4 = 150.
	 */
	protected final int getPreviewHeight()
	{
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int top = rect.top;
		int buttonBarHeight = (int) getResources().getDimension(com.Zenvora.launcher.R.dimen.button_bar_height);
		int indicatorHeight = (int) getResources().getDimension(com.Zenvora.launcher.R.dimen.all_apps_gallery_indicator_height);
		int marginTop = (int) getResources().getDimension(com.Zenvora.launcher.R.dimen.all_apps_gallery_margin_top);
		int marginBottom = (int) getResources().getDimension(com.Zenvora.launcher.R.dimen.all_apps_gallery_margin_bottom);
		int paddingTop = (int) getResources().getDimension(com.Zenvora.launcher.R.dimen.all_apps_gallery_padding_top);
		int paddingBottom = (int) getResources().getDimension(com.Zenvora.launcher.R.dimen.all_apps_gallery_padding_bottom);
		return (getWindowManager().getDefaultDisplay().getHeight()
				- (top + buttonBarHeight + indicatorHeight + marginTop + marginBottom + paddingTop + paddingBottom) - 15) / 4;
	}

	protected final void showButtons()
	{
		allAppsButtonCluster.setButtonsVisible(true);
	}

	/**
	 * Resets the gallery to item 1, the selection bindViews starts with.
	 */
	protected final void hideButtons()
	{
		allAppsButtonCluster.setButtonsVisible(false);
		allAppsButtonCluster.setSelection(1);
	}

	final Workspace getWorkspace()
	{
		return workspace;
	}

	final DragController getDragController()
	{
		return dragController;
	}

	/**
	 * Null-safe, so it can run before bindViews; isAllAppsShown assumes the layout exists.
	 */
	@Override
	public final boolean isAllAppsVisible()
	{
		return allAppsLayout != null ? allAppsLayout.isOpen() : false;
	}

	final boolean isAllAppsShown()
	{
		return allAppsLayout.isOpen();
	}

	/**
	 * waitingForResult is cleared first for every result. OK results need pendingCell. PICK
	 * results open a CREATE picker or add directly, CREATE results place the item on the current
	 * screen and save it. A cancelled widget request frees its widget id, and the settings request
	 * code reapplies preferences.
	 */
	@Override
	protected final void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		waitingForResult = false;
		if (resultCode == RESULT_OK && pendingCell != null)
		{
			switch (requestCode)
			{
			case REQUEST_CREATE_SHORTCUT:
			{
				CellInfo cellinfo = pendingCell;
				cellinfo.screen = workspace.getCurrentScreen();
				if (placeCell(cellinfo))
				{
					// While pendingRestore is set, only the database gets the new shortcut; the
					// deferred load from onResume creates its view.
					AppInfo appinfo = model.addShortcut(this, intent, cellinfo, false);
					if (!pendingRestore)
					{
						View view = createAppView(appinfo);
						workspace.addInCurrentScreen(view, cellinfo.cellX, cellinfo.cellY, 1, 1, isInteractionLocked());
					}
				}
				break;
			}
			case REQUEST_CREATE_LIVE_FOLDER:
			{
				CellInfo cellinfo = pendingCell;
				cellinfo.screen = workspace.getCurrentScreen();
				if (placeCell(cellinfo))
				{
					LiveFolderInfo livefolderinfo = makeLiveFolderInfo(this, intent, cellinfo);
					if (!pendingRestore)
					{
						LiveFolderIcon livefoldericon = LiveFolderIcon.fromXml(this,
								(ViewGroup) workspace.getChildAt(workspace.getCurrentScreen()), livefolderinfo);
						workspace.addInCurrentScreen(livefoldericon, cellinfo.cellX, cellinfo.cellY, 1, 1, isInteractionLocked());
					}
				}
				break;
			}
			case REQUEST_CREATE_APPWIDGET:
			{
				CellInfo cellinfo = pendingCell;
				Bundle extras = intent.getExtras();
				// The configure activity, or the direct call from the pick case, returns the
				// widget id as an extra.
				int appWidgetId = extras.getInt("appWidgetId", -1);
				Log.d("Launcher", "dumping extras content=" + extras.toString());
				AppWidgetProviderInfo appwidgetproviderinfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
				// Converts the provider's minimum size into a cell span on the pending screen.
				int[] spans = ((CellLayout) workspace.getChildAt(cellinfo.screen)).rectToCell(appwidgetproviderinfo.minWidth,
						appwidgetproviderinfo.minHeight);
				int[] cell = tmpCell;
				if (!findFreeCell(cellinfo, cell, spans[0], spans[1]))
				{
					// With no room, the already allocated widget id is released so the host does
					// not keep an orphan.
					if (appWidgetId != -1)
					{
						appWidgetHost.deleteAppWidgetId(appWidgetId);
					}
					break;
				}
				LauncherWidgetInfo launcherwidgetinfo = new LauncherWidgetInfo(appWidgetId);
				launcherwidgetinfo.spanX = spans[0];
				launcherwidgetinfo.spanY = spans[1];
				// The widget is saved to the desktop on the current screen at the cell just found.
				LauncherModel.addItemToDatabase(this, launcherwidgetinfo, -100L, workspace.getCurrentScreen(), cell[0], cell[1], false);
				if (!pendingRestore)
				{
					boundItems.add(launcherwidgetinfo);
					launcherwidgetinfo.hostView = appWidgetHost.createView(this, appWidgetId, appwidgetproviderinfo);
					launcherwidgetinfo.hostView.setAppWidget(appWidgetId, appwidgetproviderinfo);
					launcherwidgetinfo.hostView.setTag(launcherwidgetinfo);
					workspace.addInCurrentScreen(launcherwidgetinfo.hostView, cell[0], cell[1], launcherwidgetinfo.spanX,
							launcherwidgetinfo.spanY, isInteractionLocked());
				}
				break;
			}
			case REQUEST_PICK_APPLICATION:
			{
				CellInfo cellinfo = pendingCell;
				cellinfo.screen = workspace.getCurrentScreen();
				if (placeCell(cellinfo))
				{
					// Rebuilds the app's intent as a launcher MAIN intent for the chosen
					// component, with NEW_TASK and RESET_TASK_IF_NEEDED, before the workspace adds
					// it.
					AppInfo appinfo = model.getShortcutInfo(getPackageManager(), intent);
					if (appinfo != null)
					{
						ComponentName componentname = intent.getComponent();
						appinfo.intent = new Intent("android.intent.action.MAIN");
						appinfo.intent.addCategory("android.intent.category.LAUNCHER");
						appinfo.intent.setComponent(componentname);
						appinfo.intent.setFlags(0x10200000);
						appinfo.itemType = 0;
						appinfo.container = -1L;
						workspace.addApplicationShortcut(appinfo, cellinfo, isInteractionLocked());
						break;
					}
					Log.e("Launcher", "Couldn't find ActivityInfo for selected application: " + intent);
				}
				break;
			}
			case REQUEST_PICK_SHORTCUT:
			{
				String applicationName = getResources().getString(com.Zenvora.launcher.R.string.group_applications);
				String shortcutName = intent.getStringExtra("android.intent.extra.shortcut.NAME");
				// The synthetic Applications entry from pickShortcut comes back under its display
				// name. It opens the application picker, and any other choice is started to create
				// the shortcut.
				if (applicationName != null && applicationName.equals(shortcutName))
				{
					Intent mainIntent = new Intent("android.intent.action.MAIN", null);
					mainIntent.addCategory("android.intent.category.LAUNCHER");
					Intent pickIntent = new Intent("android.intent.action.PICK_ACTIVITY");
					pickIntent.putExtra("android.intent.extra.INTENT", mainIntent);
					startActivityForResult(pickIntent, REQUEST_PICK_APPLICATION);
					break;
				}
				startActivityForResult(intent, REQUEST_CREATE_SHORTCUT);
				break;
			}
			case REQUEST_PICK_LIVE_FOLDER:
			{
				String folderName = getResources().getString(com.Zenvora.launcher.R.string.group_folder);
				String shortcutName = intent.getStringExtra("android.intent.extra.shortcut.NAME");
				// The folder entry creates an empty user folder directly on the current screen.
				// Any other pick is started to create a live folder.
				if (folderName != null && folderName.equals(shortcutName))
				{
					UserFolderInfo userfolderinfo = new UserFolderInfo();
					userfolderinfo.title = getText(com.Zenvora.launcher.R.string.folder_name);
					CellInfo cellinfo = pendingCell;
					cellinfo.screen = workspace.getCurrentScreen();
					if (placeCell(cellinfo))
					{
						LauncherModel.addItemToDatabase(this, userfolderinfo, -100L, workspace.getCurrentScreen(),
								cellinfo.cellX, cellinfo.cellY, false);
						sItemsById.put(userfolderinfo.id, userfolderinfo);
						FolderIcon foldericon = FolderIcon.fromXml(this,
								(ViewGroup) workspace.getChildAt(workspace.getCurrentScreen()), userfolderinfo);
						workspace.addInCurrentScreen(foldericon, cellinfo.cellX, cellinfo.cellY, 1, 1, isInteractionLocked());
					}
					break;
				}
				startActivityForResult(intent, REQUEST_CREATE_LIVE_FOLDER);
				break;
			}
			case REQUEST_PICK_APPWIDGET:
			{
				int appWidgetId = intent.getIntExtra("appWidgetId", -1);
				AppWidgetProviderInfo appwidgetproviderinfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
				// Providers with a configure activity are configured first, and that result
				// returns as REQUEST_CREATE_APPWIDGET. Without one, the method calls itself with
				// that code and the same intent, so placement runs at once.
				if (appwidgetproviderinfo.configure != null)
				{
					Intent configureIntent = new Intent("android.appwidget.action.APPWIDGET_CONFIGURE");
					configureIntent.setComponent(appwidgetproviderinfo.configure);
					configureIntent.putExtra("appWidgetId", appWidgetId);
					try
					{
						startActivityForResult(configureIntent, REQUEST_CREATE_APPWIDGET);
					}
					catch (ActivityNotFoundException activitynotfoundexception)
					{
						Toast.makeText(this, com.Zenvora.launcher.R.string.activity_not_found, Toast.LENGTH_SHORT).show();
					}
					catch (SecurityException securityexception)
					{
						Toast.makeText(this, com.Zenvora.launcher.R.string.activity_not_found, Toast.LENGTH_SHORT).show();
						Log.e("Launcher",
								"Launcher does not have the permission to launch " + configureIntent
								+ ". Make sure to create a MAIN intent-filter for the corresponding activity or use the exported attribute for this activity.",
								securityexception);
					}
					break;
				}
				onActivityResult(REQUEST_CREATE_APPWIDGET, RESULT_OK, intent);
				break;
			}
			default:
				break;
			}
		}
		else if ((requestCode == REQUEST_PICK_APPWIDGET || requestCode == REQUEST_CREATE_APPWIDGET)
				&& resultCode == RESULT_CANCELED && intent != null)
		{
			// A cancelled widget pick or configure frees the allocated id, when the intent reports
			// one.
			int appWidgetId = intent.getIntExtra("appWidgetId", -1);
			if (appWidgetId != -1)
				appWidgetHost.deleteAppWidgetId(appWidgetId);
		}
		if (requestCode == settingsRequestCode)
		{
			applyPreferences(false);
		}
	}

	/**
	 * Leaves preview mode first and keeps going. With carrierVisible set, open docks are closed
	 * and the dock cycle reset. When nothing was closed that way, back closes the drawer if it is
	 * visible, otherwise any open folder.
	 */
	@Override
	public final void onBackPressed()
	{
		if (inPreview)
		{
			showWorkspace();
		}
		boolean notHandled;
		if (carrierVisible)
		{
			if (leftPanel != null && leftPanel.isOpen())
			{
				leftPanel.setOpen(false, false);
				dragController.removeDropTarget((DropTarget) leftDockContent);
				appTabHost.setCurrentTab(1);
				notHandled = false;
			}
			else
			{
				notHandled = true;
			}
			if (rightPanel != null && rightPanel.isOpen())
			{
				rightPanel.setOpen(false, false);
				dragController.removeDropTarget((DropTarget) rightDockContent);
				appTabHost.setCurrentTab(1);
				notHandled = false;
			}
			dockState = 0;
		}
		else
		{
			notHandled = true;
		}
		if (notHandled)
		{
			if (isAllAppsVisible())
				hideAllApps(true);
			else
				closeOpenFolder();
		}
	}

	@Override
	public final void onClick(View view)
	{
		Object obj = view.getTag();
		if (obj instanceof AppInfo)
		{
			Intent intent = ((AppInfo) obj).intent;
			int[] location = new int[2];
			// The icon's on-screen rectangle is passed as source bounds so the launched activity
			// can animate from it.
			view.getLocationOnScreen(location);
			intent.setSourceBounds(new Rect(location[0], location[1], location[0] + view.getWidth(),
					location[1] + view.getHeight()));
			launchIntent(intent, obj);
		}
		else if (obj instanceof FolderData)
		{
			FolderData folderinfo = (FolderData) obj;
			if (!folderinfo.opened)
			{
				closeOpenFolder();
				openFolder(folderinfo);
			}
			else
			{
				// Clicking an open folder closes it. When its view sits on another screen than the
				// current one, it is reopened.
				Folder folder = workspace.getFolderForTag(folderinfo);
				if (folder != null)
				{
					int folderScreen = workspace.getScreenForView(folder);
					closeFolder(folder);
					if (folderScreen != workspace.getCurrentScreen())
					{
						closeOpenFolder();
						openFolder(folderinfo);
					}
				}
			}
		}
	}

	@Override
	public final boolean onContextItemSelected(MenuItem menuitem)
	{
		if (menuitem.getGroupId() == CONTEXT_MENU_GROUP_ID)
		{
			// The running-apps list's tag holds the application that was long-pressed; without it
			// the item is ignored.
			ApplicationInfo applicationinfo = (ApplicationInfo) runningAppsList.getTag();
			if (applicationinfo != null)
			{
				switch (menuitem.getItemId())
				{
				case CONTEXT_MENU_STOP:
					runningAppsAdapter.stopApp(applicationinfo);
					break;
				case CONTEXT_MENU_UNINSTALL:
					runningAppsAdapter.uninstallApp(applicationinfo);
					break;
				case CONTEXT_MENU_KILL_APPS:
					runningAppsAdapter.killApp(applicationinfo);
					break;
				default:
					break;
				}
			}
		}
		else if (menuitem.getGroupId() == CONTEXT_MENU_SCREEN_GROUP)
		{
			switch (menuitem.getItemId())
			{
			case CONTEXT_MENU_CATR_VISIBLE:
			{
				carrierVisible = !carrierVisible;
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
				editor.putBoolean(getString(com.Zenvora.launcher.R.string.selfsettingkey_carrier), carrierVisible);
				editor.commit();
				break;
			}
			case MENU_SCREEN_CHANGE_STYLE:
			{
				// Stores "horizontal" or the default value, the two cases isDefaultAllAppsStyle
				// tells apart.
				boolean horizontal = !((AllApps2D) allAppsView).isHorizontalScroll();
				((AllApps2D) allAppsView).setHorizontalScroll(horizontal);
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
				if (horizontal)
				{
					editor.putString(getString(com.Zenvora.launcher.R.string.selfsettingkey_allapps_screen_change_style),
							"horizontal");
					editor.commit();
					break;
				}
				editor.putString(getString(com.Zenvora.launcher.R.string.selfsettingkey_allapps_screen_change_style),
						getString(com.Zenvora.launcher.R.string.allappsscreenchangestyle_defaultValue));
				editor.commit();
				break;
			}
			default:
				break;
			}
		}
		return true;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The read result is discarded.
		PreferenceManager.getDefaultSharedPreferences(this).getBoolean("AppHaveCrashed", false);
		com.Zenvora.component.ComponentHelper.attach(this);
		System.gc();
		Bundle bundle = getIntent().getExtras();
		ThemeManager.reset();
		boolean flag = false;
		String pkgName = null;
		// With no theme loaded, a package name handed over in the system setting is taken and the
		// setting cleared, so it is used once.
		if (!ThemeManager.isThemeLoaded(this))
		{
			ThemeUtils.init(this);
			pkgName = Settings.System.getString(getContentResolver(), "hotheme_pkg_apply");
			Settings.System.putString(getContentResolver(), "hotheme_pkg_apply", null);
		}
		ThemeManager.getThemePackageName(this);

		String themePkgName;
		boolean isNew;
		// Extras on the launching intent mark a newly chosen theme, which is applied; otherwise
		// the stored theme name is used. With extras but no ThemePackageName, the stored name is
		// not consulted.
		if (bundle != null)
		{
			themePkgName = bundle.getString("ThemePackageName");
			isNew = true;
		}
		else
		{
			themePkgName = ThemeManager.getThemePackageName(this);
			isNew = false;
		}
		// Order of choice: the intent extra or stored name, then the system-setting name, then
		// this app's own package.
		if (themePkgName == null)
		{
			if (pkgName == null)
			{
				pkgName = getPackageName();
			}
		}
		else
		{
			pkgName = themePkgName;
		}
		// True when the own package supplies the theme; handed to DeferredSetup.
		if (getPackageName().equals(pkgName))
		{
			flag = true;
		}

		ThemeManager theme = null;
		try
		{
			theme = ThemeManager.loadTheme(this, pkgName);
			if (theme != null)
			{
				if (isNew)
				{
					Log.v("Launcher", "Launcher onNewTheme");
					theme.applyTheme(this);
				}
				// A missing theme package shows a toast and leaves theme null, so textColor keeps
				// its white default.
				textColor = theme.getColor(com.Zenvora.launcher.R.color.desktop_icon_text_color);
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			Toast.makeText(this, com.Zenvora.launcher.R.string.theme_pkg_not_found, Toast.LENGTH_SHORT).show();
		}

		Log.v("Launcher", "OnCreate: pkgName=" + pkgName);

		sShowTitles = PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean(getString(com.Zenvora.launcher.R.string.selfsettingkey_desktop_shortcut_title_display), true);

		LauncherApplication launcherapplication = (LauncherApplication) getApplication();
		model = launcherapplication.setLauncher(this);
		iconCache = launcherapplication.getIconCache();
		dragController = new DragController(this);
		inflater = getLayoutInflater();
		appWidgetManager = AppWidgetManager.getInstance(this);
		appWidgetHost = new LauncherAppWidgetHost(this);
		appWidgetHost.startListening();

		// Locale and network codes of the last run, used to detect configuration changes
		PrefsState prefsstate = new PrefsState((byte) 0);
		DataInputStream datainputstream = null;
		try
		{
			datainputstream = new DataInputStream(openFileInput("launcher.preferences"));
			prefsstate.locale = datainputstream.readUTF();
			prefsstate.mcc = datainputstream.readInt();
			prefsstate.mnc = datainputstream.readInt();
		}
		catch (FileNotFoundException e)
		{
		}
		catch (IOException e)
		{
		}
		finally
		{
			if (datainputstream != null)
			{
				try
				{
					datainputstream.close();
				}
				catch (IOException e)
				{
				}
			}
		}

		Configuration configuration = getResources().getConfiguration();
		String oldLocale = prefsstate.locale;
		String newLocale = configuration.locale.toString();
		int oldMcc = prefsstate.mcc;
		int newMcc = configuration.mcc;
		int oldMnc = prefsstate.mnc;
		int newMnc = configuration.mnc;
		// A first run has no file, so the locale stays null and the comparison marks a change. Any
		// change rewrites the file and flushes the icon cache so icons and labels reload for the
		// new configuration.
		if (!newLocale.equals(oldLocale) || newMcc != oldMcc || newMnc != oldMnc)
		{
			prefsstate.locale = newLocale;
			prefsstate.mcc = newMcc;
			prefsstate.mnc = newMnc;
			DataOutputStream dataoutputstream = null;
			try
			{
				dataoutputstream = new DataOutputStream(openFileOutput("launcher.preferences", 0));
				dataoutputstream.writeUTF(prefsstate.locale);
				dataoutputstream.writeInt(prefsstate.mcc);
				dataoutputstream.writeInt(prefsstate.mnc);
				dataoutputstream.flush();
			}
			catch (FileNotFoundException e)
			{
			}
			catch (IOException e)
			{
				// A partly written file is deleted, so the next start treats the configuration as
				// changed again.
				getFileStreamPath("launcher.preferences").delete();
			}
			finally
			{
				if (dataoutputstream != null)
				{
					try
					{
						dataoutputstream.close();
					}
					catch (IOException e)
					{
					}
				}
			}
			iconCache.flush();
		}

		// Order matters: views exist only after setContentView, bindViews looks them up, and
		// applyPreferences uses the workspace, drawer and docks that bindViews set.
		setContentView(com.Zenvora.launcher.R.layout.launcher);
		bindViews();
		applyPreferences(true);
		getContentResolver().registerContentObserver(LauncherProvider.CONTENT_URI, true, providerObserver);

		savedState = savedInstanceState;
		Bundle bundle2 = savedState;
		if (bundle2 != null)
		{
			// Brings back the drawer, the current screen and an add or rename that was in
			// progress.
			if (bundle2.getBoolean("launcher.all_apps_folder", false))
				showAllApps(false);
			int screen = bundle2.getInt("launcher.current_screen", -1);
			if (screen >= 0)
				workspace.setCurrentScreen(screen);
			int addScreen = bundle2.getInt("launcher.add_screen", -1);
			// The saved cell is rebuilt with its vacancy data from the saved occupied array and
			// grid size, so placement works before the workspace is loaded.
			if (addScreen >= 0)
			{
				pendingCell = new CellInfo();
				CellInfo cellinfo2 = pendingCell;
				cellinfo2.valid = true;
				cellinfo2.screen = addScreen;
				cellinfo2.cellX = bundle2.getInt("launcher.add_cellX");
				cellinfo2.cellY = bundle2.getInt("launcher.add_cellY");
				cellinfo2.spanX = bundle2.getInt("launcher.add_spanX");
				cellinfo2.spanY = bundle2.getInt("launcher.add_spanY");
				cellinfo2.findVacantCellsFromOccupied(bundle2.getBooleanArray("launcher.add_occupied_cells"),
						bundle2.getInt("launcher.add_countX"), bundle2.getInt("launcher.add_countY"));
				pendingRestore = true;
			}
			// Looked up in the static id map before this instance has loaded anything.
			if (bundle2.getBoolean("launcher.rename_folder", false))
			{
				long id = bundle2.getLong("launcher.rename_folder_id");
				renameFolder = LauncherModel.getFolderById(this, sItemsById, id);
				pendingRestore = true;
			}
		}

		// With a pending restore, onResume starts the loader instead.
		if (!pendingRestore)
			model.startLoader(this, true);

		searchText = new SpannableStringBuilder();
		Selection.setSelection(searchText, 0);

		IntentFilter intentfilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
		registerReceiver(closeDialogsReceiver, intentfilter);
		// Runs 600 ms later on the UI thread, with the own-theme flag and the loaded theme, if
		// any.
		DeferredSetup deferredsetup = new DeferredSetup(this, flag, theme);
		workspace.postDelayed(deferredsetup, 600L);
		// Runs only while the "havePostCount" preference is false, on its own thread.
		if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("havePostCount", false))
		{
			new Thread(new PostCountTask(this)).start();
		}
		com.Zenvora.startup.StartupTracker tracker = new com.Zenvora.startup.StartupTracker(this);
		tracker.setCallback(new StartupCallback(this));
		tracker.start();
	}

	@Override
	protected final Dialog onCreateDialog(int id)
	{
		Dialog dialog;
		switch (id)
		{
		case DIALOG_ADD:
			dialog = new AddItemDialog(this, (byte) 0).createDialog();
			break;
		case DIALOG_RENAME_FOLDER:
			dialog = new RenameFolderDialog(this, (byte) 0).createDialog();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * Returns false while interaction is locked, so no menu appears. Otherwise each entry uses the
	 * theme's icon when one exists and the bundled icon through addMenuItem when not.
	 */
	@Override
	public final boolean onCreateOptionsMenu(Menu menu)
	{
		boolean flag = false;
		if (!isInteractionLocked())
		{
			super.onCreateOptionsMenu(menu);
			ThemeManager thememanager = ThemeManager.getInstance();
			if (thememanager != null)
			{
				Drawable addIcon = thememanager.getDrawable(com.Zenvora.launcher.R.drawable.ic_menu_add);
				if (addIcon != null)
				{
					// Theme drawables get explicit 30x30 bounds before being used as menu icons.
					addIcon.setBounds(0, 0, 30, 30);
					menu.add(MENU_GROUP_ADD, MENU_ADD, 0, com.Zenvora.launcher.R.string.menu_add).setIcon(addIcon)
							.setAlphabeticShortcut('A');
				}
				else
				{
					addMenuItem(menu, MENU_ADD);
				}
				Drawable wallpaperIcon = thememanager.getDrawable(com.Zenvora.launcher.R.drawable.ic_menu_gallery);
				if (wallpaperIcon != null)
				{
					menu.add(MENU_GROUP_WALLPAPER, MENU_WALLPAPER_SETTINGS, 0, com.Zenvora.launcher.R.string.menu_wallpaper)
							.setIcon(wallpaperIcon).setAlphabeticShortcut('W');
				}
				else
				{
					addMenuItem(menu, MENU_WALLPAPER_SETTINGS);
				}
				Drawable searchIcon = thememanager.getDrawable(com.Zenvora.launcher.R.drawable.ic_menu_search);
				if (searchIcon != null)
				{
					menu.add(MENU_GROUP_SEARCH, MENU_SEARCH, 0, com.Zenvora.launcher.R.string.menu_search).setIcon(searchIcon)
							.setAlphabeticShortcut('s');
				}
				else
				{
					addMenuItem(menu, MENU_SEARCH);
				}
				Drawable notificationsIcon = thememanager.getDrawable(com.Zenvora.launcher.R.drawable.ic_menu_notifications);
				if (notificationsIcon != null)
				{
					menu.add(MENU_GROUP_NOTIFICATIONS, MENU_NOTIFICATIONS, 0, com.Zenvora.launcher.R.string.menu_notifications)
							.setIcon(notificationsIcon).setAlphabeticShortcut('N');
				}
				else
				{
					addMenuItem(menu, MENU_NOTIFICATIONS);
				}
				Drawable settingsIcon = thememanager.getDrawable(com.Zenvora.launcher.R.drawable.ic_menu_preferences);
				if (settingsIcon != null)
				{
					Intent intent = new Intent("android.settings.SETTINGS");
					intent.setFlags(0x10200000);
					settingsIcon.setDither(true);
					menu.add(0, MENU_SETTINGS, 0, com.Zenvora.launcher.R.string.menu_settings).setIcon(settingsIcon)
							.setAlphabeticShortcut('P').setIntent(intent);
				}
				else
				{
					addMenuItem(menu, MENU_SETTINGS);
				}
				Drawable selfSettingIcon = thememanager.getDrawable(com.Zenvora.launcher.R.drawable.menu_self_setting);
				if (selfSettingIcon != null)
				{
					Intent intent1 = new Intent();
					intent1.setClass(this, LauncherSettingActivity.class);
					intent1.setFlags(0x10200000);
					selfSettingIcon.setDither(true);
					// The attached intent is not launched, because onOptionsItemSelected handles
					// MENU_SELF_SETTING and returns true.
					menu.add(0, MENU_SELF_SETTING, 0, com.Zenvora.launcher.R.string.menu_self_setting).setIcon(selfSettingIcon)
							.setIntent(intent1);
				}
				else
				{
					addMenuItem(menu, MENU_SELF_SETTING);
				}
				flag = true;
			}
			else
			{
				addMenuItem(menu, MENU_ADD);
				addMenuItem(menu, MENU_WALLPAPER_SETTINGS);
				addMenuItem(menu, MENU_SEARCH);
				addMenuItem(menu, MENU_NOTIFICATIONS);
				addMenuItem(menu, MENU_SETTINGS);
				addMenuItem(menu, MENU_SELF_SETTING);
				Runtime.getRuntime().traceMethodCalls(true);
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Stops the widget host, logging a NullPointerException instead of failing, then stops the
	 * loader, unbinds each bound item and unregisters the observer and receiver that onCreate
	 * registered.
	 */
	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		try
		{
			appWidgetHost.stopListening();
		}
		catch (NullPointerException nullpointerexception)
		{
			Log.w("Launcher", "problem while stopping AppWidgetHost during Launcher destruction", nullpointerexception);
		}
		TextKeyListener.getInstance().release();
		model.stopLoader();
		for (ItemInfo iteminfo : (ArrayList<ItemInfo>) boundItems)
		{
			iteminfo.unbind();
		}
		getContentResolver().unregisterContentObserver(providerObserver);
		unregisterReceiver(closeDialogsReceiver);
		Runtime.getRuntime().traceMethodCalls(false);
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = super.onKeyDown(keyCode, event);
		// Unhandled typing starts a search with the typed text
		if (!handled && !((InputMethodManager) getSystemService("input_method")).isFullscreenMode()
				&& keyCode != KeyEvent.KEYCODE_ENTER
				&& TextKeyListener.getInstance().onKeyDown(workspace, searchText, keyCode, event)
				&& searchText != null && searchText.length() > 0)
		{
			return onSearchRequested();
		}
		// A long press on MENU is consumed.
		if (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress())
		{
			return true;
		}
		// In preview mode the arrow keys are consumed so focus cannot move.
		if (inPreview && (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP
				|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT))
		{
			return true;
		}
		return handled;
	}

	/**
	 * Returns false while locked, so the press is not consumed. Otherwise it reads the CellInfo
	 * tag of the CellLayout (the view itself or its parent). A valid empty cell opens the add
	 * dialog; an occupied cell that is not a folder starts a drag.
	 */
	@Override
	public final boolean onLongClick(View view)
	{
		if (isInteractionLocked())
		{
			return false;
		}
		View parent;
		if (!(view instanceof CellLayout))
		{
			Log.v("Launcher", "Launcher OnLongClick !(v instanceof CellLayout)");
			parent = (View) view.getParent();
		}
		else
		{
			parent = view;
		}
		CellInfo cellInfo = (CellInfo) parent.getTag();
		if (cellInfo == null)
		{
			Log.v("Launcher", "Launcher OnLongClick cellInfo == null");
			return true;
		}
		if (workspace.allowLongPress())
		{
			if (cellInfo.cell == null)
			{
				Log.v("Launcher", "Launcher OnLongClick cellInfo.cell == null");
				if (cellInfo.valid)
				{
					Log.v("Launcher", "Launcher OnLongClick cellInfo.valid");
					workspace.setAllowLongPress(false);
					// 0 is LONG_PRESS and 1 FLAG_IGNORE_VIEW_SETTING. The flag is needed because
					// bindViews turns haptic feedback off on the workspace.
					workspace.performHapticFeedback(0, 1);
					showAddDialog(cellInfo);
				}
			}
			else if (!(cellInfo.cell instanceof Folder))
			{
				Log.v("Launcher", "Launcher OnLongClick !(cellInfo.cell instanceof Folder)");
				workspace.performHapticFeedback(0, 1);
				workspace.startDrag(cellInfo);
			}
		}
		return true;
	}

	/**
	 * A ThemePackageName extra reloads that theme, flushes icons, finishes this activity and
	 * starts it again with the same intent. A MAIN intent, as sent when home is pressed again,
	 * closes dialogs, returns to the default screen, hides the drawer and hides the keyboard.
	 */
	@Override
	protected final void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		Log.v("Launcher", "Launcher onNewIntent...going ");
		com.Zenvora.component.ComponentHelper.attach(this);
		Bundle bundle = intent.getExtras();
		if (bundle != null)
		{
			String themePkgName = bundle.getString("ThemePackageName");
			if (themePkgName != null)
			{
				ThemeManager.reset();
				try
				{
					ThemeManager.getThemePackageName(this);
					ThemeManager.loadTheme(this, themePkgName);
				}
				catch (PackageManager.NameNotFoundException namenotfoundexception)
				{
				}
				getApplication();
				iconCache.flush();
				AllApps2D allApps2D = (AllApps2D) allAppsView;
				if (allApps2D != null)
				{
					allApps2D.setIconCache(iconCache);
				}
				finish();
				System.gc();
				startActivity(intent);
			}
		}
		if ("android.intent.action.MAIN".equals(intent.getAction()))
		{
			dismissDialogs();
			// 0x400000 is FLAG_ACTIVITY_BROUGHT_TO_FRONT. Its absence means the launcher was
			// already in front, and only then are the moves animated.
			boolean alreadyOnHome = (intent.getFlags() & 0x400000) != 0x400000;
			boolean allAppsVisible = isAllAppsVisible();
			if (!workspace.isDefaultScreenShowing())
			{
				workspace.moveToDefaultScreen(alreadyOnHome && !allAppsVisible);
			}
			hideAllApps(alreadyOnHome && allAppsVisible);
			View view = getWindow().peekDecorView();
			if (view != null && view.getWindowToken() != null)
			{
				((InputMethodManager) getSystemService("input_method"))
						.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}

	/**
	 * The notification case calls the status bar service's expand method through reflection when
	 * it is found, and ignores any failure. Unmatched items go to super.
	 */
	@Override
	public final boolean onOptionsItemSelected(MenuItem menuitem)
	{
		boolean flag;
		switch (menuitem.getItemId())
		{
		case MENU_ADD:
			hideAllApps(true);
			showAddDialog(selectedCell);
			flag = true;
			break;

		case MENU_WALLPAPER_SETTINGS:
			pickWallpaper();
			flag = true;
			break;

		case MENU_SEARCH:
			onSearchRequested();
			flag = true;
			break;

		case MENU_NOTIFICATIONS:
		{
			// Expands the status bar through the hidden StatusBarManager.expand()
			Object statusBar = getSystemService("statusbar");
			Method[] methods = statusBar.getClass().getDeclaredMethods();
			Method expand = null;
			for (Method method : methods)
			{
				if (method.getName().compareTo("expand") == 0)
				{
					expand = method;
				}
			}
			if (expand != null)
			{
				try
				{
					expand.invoke(statusBar);
				}
				catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e)
				{
				}
			}
			flag = true;
			break;
		}

		case MENU_SELF_SETTING:
		{
			Intent intent2 = new Intent();
			intent2.setClass(this, LauncherSettingActivity.class);
			startActivityForResult(intent2, settingsRequestCode);
			flag = true;
			break;
		}

		default:
			flag = super.onOptionsItemSelected(menuitem);
			break;
		}
		return flag;
	}

	/**
	 * Unregisters the receiver registered in onResume, keeping the two calls paired.
	 */
	@Override
	protected final void onPause()
	{
		super.onPause();
		dragController.cancelDrag();
		unregisterReceiver(wifiReceiver);
	}

	/**
	 * Fills in the current folder title and selects all of it for replacement.
	 */
	@Override
	protected final void onPrepareDialog(int id, Dialog dialog)
	{
		switch (id)
		{
		case DIALOG_RENAME_FOLDER:
			if (renameFolder != null)
			{
				EditText edittext = (EditText) dialog.findViewById(com.Zenvora.launcher.R.id.folder_name);
				CharSequence title = renameFolder.title;
				edittext.setText(title);
				edittext.setSelection(0, title.length());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true, showing the menu, unless the drawer is open and not opaque. The four groups
	 * are visible only while the drawer is not opaque.
	 */
	@Override
	public final boolean onPrepareOptionsMenu(Menu menu)
	{
		boolean flag = false;
		super.onPrepareOptionsMenu(menu);
		if (!allAppsLayout.isOpen() || allAppsLayout.isOpaque())
		{
			boolean visible = !allAppsLayout.isOpaque();
			menu.setGroupVisible(MENU_GROUP_ADD, visible);
			menu.setGroupVisible(MENU_GROUP_WALLPAPER, visible);
			menu.setGroupVisible(MENU_GROUP_SEARCH, visible);
			menu.setGroupVisible(MENU_GROUP_NOTIFICATIONS, visible);
			if (visible)
			{
				// Add is enabled only when the scan finds a valid vacant cell, which is also the
				// cell MENU_ADD passes on.
				selectedCell = workspace.findAllVacantCells((boolean[]) null);
				menu.setGroupEnabled(MENU_GROUP_ADD, selectedCell != null && selectedCell.valid);
			}
			flag = true;
		}
		return flag;
	}

	/**
	 * Deferred to restoreState, which calls super once the model has bound the workspace.
	 */
	@Override
	protected final void onRestoreInstanceState(Bundle bundle)
	{
		restoredState = bundle;
	}

	/**
	 * A restore held back by onCreate locks interaction and starts the loader here.
	 */
	@Override
	protected final void onResume()
	{
		super.onResume();
		resumed = false;
		if (pendingRestore)
		{
			inTransition = true;
			model.startLoader(this, true);
			pendingRestore = false;
		}
		MyReciever receiver = new MyReciever(this);
		IntentFilter wifilter = new IntentFilter();
		wifilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
		wifilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
		registerReceiver(receiver, wifilter);
		wifiReceiver = receiver;
	}

	/**
	 * Stops the loader and frees drawer resources before a configuration change, returning a
	 * non-null marker.
	 */
	@Override
	public final Object onRetainNonConfigurationInstance()
	{
		model.stopLoader();
		AllAppsLayout.releaseResources();
		return Boolean.TRUE;
	}

	/**
	 * Writes the keys onCreate and restoreState read back: current screen, ids of open folders,
	 * drawer visibility, and any add or rename in progress.
	 */
	@Override
	protected final void onSaveInstanceState(Bundle outState)
	{
		outState.putInt("launcher.current_screen", workspace.getCurrentScreen());
		ArrayList folders = workspace.getOpenFolders();
		if (folders.size() > 0)
		{
			int size = folders.size();
			long[] ids = new long[size];
			for (int i = 0; i < size; i++)
			{
				ids[i] = ((Folder) folders.get(i)).getInfo().id;
			}
			outState.putLongArray("launcher.user_folder", ids);
		}
		else
		{
			super.onSaveInstanceState(outState);
		}
		if (isAllAppsVisible())
		{
			outState.putBoolean("launcher.all_apps_folder", true);
		}
		// An add in progress is saved only while a result is awaited for a valid cell. The grid
		// size and occupied cells are saved too, for findFreeCell in the next instance.
		if (pendingCell != null && pendingCell.valid && waitingForResult)
		{
			CellInfo cellinfo = pendingCell;
			CellLayout celllayout = (CellLayout) workspace.getChildAt(cellinfo.screen);
			outState.putInt("launcher.add_screen", cellinfo.screen);
			outState.putInt("launcher.add_cellX", cellinfo.cellX);
			outState.putInt("launcher.add_cellY", cellinfo.cellY);
			outState.putInt("launcher.add_spanX", cellinfo.spanX);
			outState.putInt("launcher.add_spanY", cellinfo.spanY);
			outState.putInt("launcher.add_countX", celllayout.getCountX());
			outState.putInt("launcher.add_countY", celllayout.getCountY());
			outState.putBooleanArray("launcher.add_occupied_cells", celllayout.getOccupiedCells());
		}
		if (renameFolder != null && waitingForResult)
		{
			outState.putBoolean("launcher.rename_folder", true);
			outState.putLong("launcher.rename_folder_id", renameFolder.id);
		}
	}

	/**
	 * Always starts a global search with the typed text and reports the request as handled.
	 */
	@Override
	public final boolean onSearchRequested()
	{
		startSearch(null, false, null, true);
		return true;
	}

	/**
	 * Drops any drag left from before the activity was stopped.
	 */
	@Override
	protected final void onStart()
	{
		super.onStart();
		if (dragController != null)
		{
			dragController.cancelDrag();
		}
	}

	/**
	 * Hides the soft keyboard whenever the window gains focus.
	 */
	@Override
	public final void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus)
		{
			((InputMethodManager) getSystemService("input_method"))
					.hideSoftInputFromWindow(getWindow().getAttributes().token, 0, new ResultReceiver(new Handler())
					{
					});
			Log.d("Launcher", "called hideSoftInputFromWindow from onWindowFocusChanged");
		}
	}

	/**
	 * Before bindViews it falls back to the middle screen; with 5 screens that is 2.
	 */
	@Override
	public final int getDefaultScreen()
	{
		return workspace != null ? workspace.getCurrentScreen() : screenCount / 2;
	}

	/**
	 * Empties every screen's views without touching the database or boundItems.
	 */
	@Override
	public final void clearWorkspace()
	{
		Workspace workspace1 = workspace;
		int count = workspace1.getChildCount();
		for (int i = 0; i < count; i++)
		{
			((ViewGroup) workspace1.getChildAt(i)).removeAllViewsInLayout();
		}
	}

	/**
	 * Runs once binding is done: refocuses the current screen, reopens saved folders still in the
	 * id map, focuses the one left open and applies deferred framework state. Both bundles are
	 * consumed once, and clearing inTransition unlocks interaction.
	 */
	@Override
	public final void restoreState()
	{
		if (savedState != null)
		{
			if (!workspace.hasFocus())
			{
				workspace.getChildAt(workspace.getCurrentScreen()).requestFocus();
			}
			long[] folderIds = savedState.getLongArray("launcher.user_folder");
			if (folderIds != null)
			{
				// Ids with no entry in the map are skipped.
				for (long id : folderIds)
				{
					FolderData folderinfo = (FolderData) sItemsById.get(id);
					if (folderinfo != null)
					{
						openFolder(folderinfo);
					}
				}
				Folder folder = workspace.getOpenFolder();
				if (folder != null)
				{
					folder.requestFocus();
				}
			}
			savedState = null;
		}
		if (restoredState != null)
		{
			super.onRestoreInstanceState(restoredState);
			restoredState = null;
		}
		inTransition = false;
	}

	/**
	 * Enters preview mode unless already in it. Previews are loaded, and the docks, button
	 * cluster, screen indicator, workspace and drawer are hidden.
	 */
	public final void showPreviews(View aView)
	{
		this.workspace.getChildCount();
		if (!inPreview)
		{
			Workspace targetWorkspace = workspace;
			targetWorkspace.setAllowLongPress(false);
			if (targetWorkspace != null)
			{
				targetWorkspace.performHapticFeedback(0, 1);
			}
			if (previewLayout == null)
			{
				previewLayout = (PreviewImageLayout) findViewById(com.Zenvora.launcher.R.id.preview_layout);
			}
			previewLayout.setLauncher(this);
			previewLayout.loadPreviews();
			previewLayout.setVisibility(View.VISIBLE);
			if (leftPanel != null)
			{
				leftPanel.setVisibility(View.INVISIBLE);
			}
			if (rightPanel != null)
			{
				rightPanel.setVisibility(View.INVISIBLE);
			}
			if (allAppsButtonCluster != null)
			{
				allAppsButtonCluster.setVisibility(View.GONE);
			}
			if (targetWorkspace.screenIndicator != null)
			{
				targetWorkspace.screenIndicator.setVisibility(View.INVISIBLE);
			}
			if (deleteZone != null)
			{
				// Removing before adding keeps the delete zone registered only once, even though
				// bindViews already added it.
				dragController.removeDropTarget((DropTarget) deleteZone);
				dragController.addDropTarget((DropTarget) deleteZone);
				deleteZone.setVisibility(View.VISIBLE);
			}
			if (targetWorkspace != null)
			{
				targetWorkspace.setVisibility(View.GONE);
			}
			allAppsLayout.setVisibility(View.GONE);
			inPreview = true;
		}
	}

	/**
	 * Every request code of 0 or more locks interaction until onActivityResult; a negative code
	 * does not.
	 */
	@Override
	public final void startActivityForResult(Intent intent, int requestCode)
	{
		if (requestCode >= 0)
			waitingForResult = true;
		super.startActivityForResult(intent, requestCode);
	}

	/**
	 * Closes the drawer first. With no query given, the typed buffer becomes the query and is
	 * emptied. With no app data given, a bundle with source "launcher-search" is sent.
	 */
	@Override
	public final void startSearch(String initialQuery, boolean selectInitialQuery, Bundle appSearchData, boolean globalSearch)
	{
		hideAllApps(true);

		String query = initialQuery;
		if (query == null)
		{
			query = searchText.toString();
			searchText.clear();
			searchText.clearSpans();
			Selection.setSelection(searchText, 0);
		}

		Bundle args = appSearchData;
		if (args == null)
		{
			args = new Bundle();
			args.putString("source", "launcher-search");
		}

		((SearchManager) getSystemService(Context.SEARCH_SERVICE)).startSearch(query, selectInitialQuery,
				getComponentName(), args, globalSearch);
	}

	/**
	 * Null until showPreviews has looked the layout up.
	 */
	public final PreviewImageLayout getPreviewLayout()
	{
		return previewLayout;
	}
}
