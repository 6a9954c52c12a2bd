/*
 * Builds, caches and shows the launcher's popup windows: folder contents, folder editor,
 * new-folder and icon choosers, hidden apps, game folder, delete confirmation, lock, work
 * settings, menu and a single-choice sort list. Each show method inflates its layout once, stores
 * the PopupWindow in popupCache under a fixed key, and on later calls only resets view state
 * before showing it. mainPopup is set to whichever popup was last requested, so the toggles,
 * dismissPopups and isWorkSettingShowing act on that one, while listPopup is kept apart. The
 * helper listener classes receive this manager and read its package-private fields, such as
 * folderNameEdit, folderContentAdapter and mainPopup.
 */
package com.Zenvora.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.Zenvora.adapter.AllAppAdapter;
import com.Zenvora.adapter.ChoiceListener;
import com.Zenvora.adapter.DefaultNameAdapter;
import com.Zenvora.adapter.FolderAdapter;
import com.Zenvora.adapter.FolderClickListener;
import com.Zenvora.adapter.GameAdapter;
import com.Zenvora.adapter.HiddenAdapter;
import com.Zenvora.adapter.SingleChoiceAdapter;
import com.Zenvora.db.LauncherDao;
import com.Zenvora.launcher.ItemCallback;
import com.Zenvora.launcher.Launcher;
import com.Zenvora.launcher.R;
import com.Zenvora.model.AppInfo;
import com.Zenvora.model.FolderItem;
import com.Zenvora.model.IntentShortcut;
import com.Zenvora.view.ChildAddListener;
import com.Zenvora.view.FolderView;
import com.Zenvora.view.MenuGridView;
import com.Zenvora.view.PageCountListener;
import com.Zenvora.view.WorkSettingView;
import com.Zenvora.view.YooGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 文件夹及其子面板
 * 
 */
public final class FolderPopupManager implements ChoiceListener, ItemCallback
{
    /**
     * Single shared instance, created lazily by getInstance and reused for every launcher context
     * passed in.
     */
    public static FolderPopupManager instance;
    /**
     * Launcher from the latest getInstance call; the helper listener and thread classes also read
     * it directly.
     */
    static Launcher launcher;
    /**
     * Maps a fixed key such as popup_menu to the PopupWindow built for it, so each layout is
     * inflated only once.
     */
    private HashMap popupCache = new HashMap();

    /**
     * Each show method reassigns mainPopup to the popup it shows; listPopup holds only the
     * single-choice list.
     */
    PopupWindow mainPopup, listPopup;
    private FolderAdapter folderIconAdapter;
    /**
     * Hidden apps loaded from the database when the hidden-apps popup is first built; while it is
     * null, showAppFolder filters nothing.
     */
    ArrayList hiddenApps;
    /**
     * Backing list of the game adapter, shared by reference, so refreshGameFolder only needs
     * notifyDataSetChanged after the list changes.
     */
    ArrayList gameApps = new ArrayList();

    LinearLayout menuLayout;
    /** Told when a popup of this manager is dismissed. */
    PopupWindow.OnDismissListener dismissCallback;
    private ListView gameAppList;
    MenuGridView menuGrid;
    /**
     * activeGrid is set to the grid last shown by showAppFolder or showHiddenApps.
     */
    YooGridView hiddenAppGrid, activeGrid, hiddenAllGrid;
    ImageView titleImage;
    private ImageView addTitleImage;
    HiddenAdapter hiddenAppAdapter, folderContentAdapter;
    private AllAppAdapter folderAppAdapter;
    GameAdapter gameAppAdapter;
    EditText newFolderNameEdit, hiddenAppTitleEdit, folderNameEdit;
    private EditText gameFolderName;
    private YooGridView folderAppGrid;
    private TextView gameLoadingText, folderTitleText;
    private FolderView folderLockView;
    TextView workSettingTitle;
    private Button popupDelCancel, popupDelOk, folderOkButton;
    /**
     * Points at the page index radio group of the popup being shown; three popups inflate the same
     * hidden_app layout, each with its own group, so each of those show methods resets it.
     */
    RadioGroup indexGroup;
    private RadioGroup folderIndexGroup, unhideIndexGroup, appIndexGroup;
    SingleChoiceAdapter listAdapter;
    ListView listView;

    // 析构时候回收
    public static Drawable contentBackground;
    /**
     * Both backgrounds are static and replaced by release; showAppFolder and showCreateFolder
     * apply them on every show, so a replaced drawable takes effect.
     */
    public static Drawable folderBackground;

    private WorkSettingView workSettingView;
    private LinearLayout folderBackgroundLayout;
    private View hiddenAppLayout;

    /**
     * Each listener object is created once per manager and shared by the popups that use it;
     * newFolderClickListener, for example, serves both the folder-content add icon and the
     * new-folder dialog buttons.
     */
    private View.OnClickListener folderClickListener = new FolderDialogClickListener(this);
    private PageCountListener gridListener = new PageIndicatorListener(this);
    private FolderClickListener folderIconListener = new FolderCreateListener(this);
    private AdapterView.OnItemClickListener defaultNameClickListener = new FolderNameSuggestionListener(
            this);
    private View.OnClickListener newFolderClickListener = new CreateFolderDialogListener(this);
    /**
     * Receives the delayed sort message posted by onChoice.
     */
    Handler handler = new UpdateHandler(this);
    private ChildAddListener workSettingListener = new SettingsItemListener(this);
    private View.OnClickListener hiddenClickListener = new HiddenAppsDialogListener(this);
    private View.OnClickListener deleteClickListener = new DeleteFolderDialogListener(this);

    /**
     * Stores the context as the static launcher on every call, so it must be a Launcher or the
     * cast throws ClassCastException. It also registers the instance as the launcher's page
     * listener each time.
     */
    public static FolderPopupManager getInstance(final Context context)
    {
        launcher = (Launcher) context;
        if (instance == null)
        {
            instance = new FolderPopupManager();
        }
        launcher.setPageListener(instance);
        return instance;
    }

    /**
     * Detaches the old drawables' callbacks so they no longer refer back to views, then loads both
     * backgrounds again from the current theme package, also passing the bundled create_folder
     * resource. Needs launcher set by an earlier getInstance call.
     */
    public static void release()
    {
        if (contentBackground != null)
        {
            contentBackground.setCallback(null);
            contentBackground = null;
        }
        if (folderBackground != null)
        {
            folderBackground.setCallback(null);
            folderBackground = null;
        }
        contentBackground = IconUtil.loadDrawable(launcher, "create_folder", AppHelper
                .getThemePkg(launcher), R.drawable.create_folder);
        folderBackground = IconUtil.loadDrawable(launcher, "create_folder", AppHelper
                .getThemePkg(launcher), R.drawable.create_folder);

    }

    /**
     * 显示文件夹内容
     * 
     * @param folderInfo
     * @return 文件夹内容网格
     */
    public YooGridView showAppFolder(final FolderItem folderInfo)
    {

        // The folder-content popup reuses the hidden_app layout with its bottom buttons hidden and
        // an add icon in the title, whose click goes to newFolderClickListener with the folder as
        // tag.
        mainPopup = (PopupWindow) popupCache.get("popup_app_folder_content");
        if (mainPopup == null)
        {
            View view = LayoutInflater.from(launcher).inflate(R.layout.hidden_app, null);
            hiddenAppTitleEdit = (EditText) view.findViewById(R.id.title_edit);
            hiddenAppLayout = view.findViewById(R.id.hidden_app_lay);
            hiddenAppGrid = (YooGridView) view.findViewById(R.id.hidden_app_grid);
            hiddenAppGrid.setColumns(3);
            addTitleImage = (ImageView) view.findViewById(R.id.title_img);
            addTitleImage.setOnClickListener(newFolderClickListener);
            addTitleImage.setImageResource(R.drawable.add_nor);
            addTitleImage.setVisibility(View.VISIBLE);
            ((LinearLayout) view.findViewById(R.id.hidden_app_bottom)).setVisibility(View.GONE);
            appIndexGroup = (RadioGroup) view.findViewById(R.id.hidden_app_index);
            indexGroup = appIndexGroup;
            mainPopup = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mainPopup.setAnimationStyle(R.style.popup_anim);
            popupCache.put("popup_app_folder_content", mainPopup);
        }
        addTitleImage.setTag(folderInfo);
        indexGroup = appIndexGroup;
        hiddenAppGrid.setPageListener(gridListener);
        if (hiddenApps != null)
        {
            // Drops hidden apps from the folder's own list; walking from the end keeps unvisited
            // indexes valid, e.g. with 5 apps and index 3 hidden, indexes 2 to 0 are unaffected by
            // its removal.
            for (int i = folderInfo.apps.size() - 1; i >= 0; i--)
            {
                AppInfo ai = (AppInfo) folderInfo.apps.get(i);
                if (hiddenApps.contains(ai))
                {
                    folderInfo.apps.remove(ai);
                }
            }
        }
        // The adapter is built once; later calls give it the new folder's apps and rebuild the
        // grid pages instead of replacing it.
        if (folderAppAdapter == null)
        {
            folderAppAdapter = new AllAppAdapter(launcher, folderInfo.apps, launcher, null);
            folderAppAdapter.setLargeText();
            hiddenAppGrid.setAdapter(folderAppAdapter);
        } else
        {
            folderAppAdapter.setLargeText();
            folderAppAdapter.setItems(folderInfo.apps);
            hiddenAppGrid.updatePages(false);
        }
        activeGrid = hiddenAppGrid;
        hiddenAppLayout.setBackgroundDrawable(contentBackground);
        hiddenAppTitleEdit.setText(folderInfo.title);
        hiddenAppTitleEdit.setTextColor(ScreenMetrics.allAppsIconTextColor);
        mainPopup.update();
        mainPopup.showAtLocation(launcher.getHomeScreen(), Gravity.CENTER, 0, 0);
        // Every call returns the same grid instance.
        return hiddenAppGrid;
    }

    /**
     * 选择排序更新回调
     * @param which
     */
    @Override
    public final void onChoice(int which)
    {
        // Values 0 to 3 pick install time, usage, name and launch count; any other value sorts
        // nothing but still posts the message.
        switch (which)
        {
            case 0:
                AppUtil.getInstance(Launcher.getInstance()).sortByInstallTime();
                break;
            case 1:
                AppUtil.getInstance(Launcher.getInstance()).sortByUsage();
                break;
            case 2:
                AppUtil.getInstance(Launcher.getInstance()).sortByName();
                break;
            case 3:
                AppUtil.getInstance(Launcher.getInstance()).sortByLaunchCount();
                break;
        }
        // The chosen index goes as msg.obj to the UpdateHandler after a 200 ms delay.
        Message msg = handler.obtainMessage();
        msg.obj = which;
        handler.sendMessageDelayed(msg, 200);
    }

    /**
     * 显示单选列表弹窗
     * @param type
     * @param anchor
     * @param values
     */
    public void showListPopup(final int type, final View anchor, final String[] values)
    {
        // The popup and adapter are built on the first call only, so values and the adapter type
        // come from that call; later calls just move the selection to type.
        if (listPopup == null)
        {
            View v = LayoutInflater.from(launcher).inflate(R.layout.popwindow_listview_layout, null);
            listView = (ListView) v.findViewById(R.id.magic_lv_content);

            listPopup = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            listAdapter = new SingleChoiceAdapter(launcher, values, type);
            listView.setAdapter(listAdapter);

            listAdapter.setOnChoiceListener(this);

        } else if (listPopup.isShowing())
        {
            // A call while the list is showing closes it and returns, so the method works as a
            // toggle.
            listPopup.dismiss();
            return;
        }
        if (listAdapter != null)
        {
            listAdapter.setSelectedIndex(type);
        }
        try
        {
            // Any exception from showing is printed and swallowed, so the caller never sees it.
            listPopup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 切换WorkSetting指示
     * @param anchor
     */
    public void toggleWorkSetting(final View anchor)
    {
        // mainPopup may be whatever popup was shown last, not only the work settings, so this
        // closes whichever one is open.
        if (mainPopup != null && mainPopup.isShowing())
        {
            mainPopup.dismiss();
        } else
        {
            showWorkSetting(anchor);
            mainPopup.showAtLocation(launcher.appBar, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 显示删除Popup
     * @param anchor
     * @param item
     */
    public void showDeletePopup(final View anchor, final AppInfo item)
    {
        // The item to delete rides on the OK button's tag for DeleteFolderDialogListener; it is
        // reset on every call because the popup is reused.
        mainPopup = (PopupWindow) popupCache.get("popup_del");
        if (mainPopup == null)
        {
            View view = LayoutInflater.from(launcher).inflate(R.layout.popup_del, null);
            popupDelCancel = (Button) view.findViewById(R.id.popup_del_cancel);
            popupDelCancel.setOnClickListener(deleteClickListener);
            popupDelOk = (Button) view.findViewById(R.id.popup_del_ok);
            popupDelOk.setOnClickListener(deleteClickListener);
            mainPopup = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mainPopup.setAnimationStyle(R.style.popup_anim);
            popupCache.put("popup_del", mainPopup);
        }

        popupDelOk.setTag(item);
        mainPopup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    /**
     * 更新文件夹列表
     * @param target
     */
    @Override
    public void onItemUpdated(final AppInfo target)
    {
        // Only folder updates matter, and only while the folder-content popup is on screen; any
        // FolderItem update then replaces the grid contents with that folder's apps.
        if (target == null || !(target instanceof FolderItem))
        {
            return;
        }
        PopupWindow dialog = (PopupWindow) popupCache.get("popup_app_folder_content");
        if (dialog == null || !dialog.isShowing())
        {
            return;
        }
        if (folderAppAdapter == null)
        {
            folderAppAdapter = new AllAppAdapter(launcher, ((FolderItem) target).apps, launcher,
                    null);
            folderAppAdapter.setLargeText();
            hiddenAppGrid.setAdapter(folderAppAdapter);
        } else
        {
            folderAppAdapter.setLargeText();
            folderAppAdapter.setItems(((FolderItem) target).apps);
            hiddenAppGrid.updatePages(false);
        }
    }

    /**
     * 游戏文件夹
     * @param folderInfo
     */
    public void showGameFolder(final IntentShortcut folderInfo)
    {
        mainPopup = (PopupWindow) popupCache.get("popup_game_folder");
        if (mainPopup == null)
        {
            View view = LayoutInflater.from(launcher).inflate(R.layout.game_folder, null);
            gameAppList = (ListView) view.findViewById(R.id.gf_app_lv);
            gameAppAdapter = new GameAdapter(launcher, gameApps);
            gameAppList.setAdapter(gameAppAdapter);
            gameFolderName = (EditText) view.findViewById(R.id.title_edit);
            gameLoadingText = (TextView) view.findViewById(R.id.gf_loading);
            mainPopup = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mainPopup.setAnimationStyle(R.style.popup_anim);
            // Only the game popup gets a dismiss listener.
            mainPopup.setOnDismissListener(new DismissListener(this));
            popupCache.put("popup_game_folder", mainPopup);
        }
        // className2 is the list's address on the web service (Constant.SERVER_URL), which the loader fetches.
        new Thread(new LoadItemsTask(this, folderInfo.className2)).start();
        // The list stays hidden behind the loading text, and the title is set, until
        // refreshGameFolder reveals the list.
        gameAppList.setVisibility(View.INVISIBLE);
        gameLoadingText.setVisibility(View.VISIBLE);
        gameLoadingText.setText(R.string.allapp_loading);
        gameFolderName.setText(folderInfo.title);
        mainPopup.showAtLocation(launcher.getHomeScreen(), Gravity.CENTER, 0, 0);
    }

    /**
     * 刷新游戏文件夹列表
     */
    public void refreshGameFolder()
    {
        // A null or empty list keeps the list hidden and swaps the loading text for a no-data
        // message.
        if (gameApps == null || gameApps.size() == 0)
        {
            gameLoadingText.setText(R.string.game_no_data);
            return;
        }
        if (gameAppList != null)
        {
            gameAppAdapter.notifyDataSetChanged();
            gameAppList.setVisibility(View.VISIBLE);
        }
        if (gameLoadingText != null)
        {
            gameLoadingText.setVisibility(View.GONE);
        }
    }

    public void showWorkSetting(final View anchor)
    {
        mainPopup = (PopupWindow) popupCache.get("popup_work");
        if (mainPopup == null)
        {
            LayoutInflater inflater = LayoutInflater.from(launcher);
            workSettingView = (WorkSettingView) inflater.inflate(R.layout.work_setting, null);
            workSettingView.setListener(workSettingListener);
            mainPopup = new PopupWindow(workSettingView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mainPopup.setAnimationStyle(R.style.popup_anim);
            popupCache.put("popup_work", mainPopup);
        }
        workSettingView.updateLabels();
        // Placed at the bottom-right of the anchor's window and lifted by the anchor's height plus
        // 5 pixels.
        mainPopup.showAtLocation(anchor, Gravity.RIGHT | Gravity.BOTTOM, 0, anchor.getHeight() + 5);

    }

    /**
     * Folder 编辑
     * @param tag
     */
    public void showFolderEditor(final AppInfo tag)
    {
        // Closes any open popup first, since this one is focusable and takes touches and keys.
        dismissPopups();
        mainPopup = (PopupWindow) popupCache.get("popup_folder_content");
        if (mainPopup == null)
        {
            View view = LayoutInflater.from(launcher).inflate(R.layout.hidden_app, null);
            folderAppGrid = (YooGridView) view.findViewById(R.id.hidden_app_grid);
            folderNameEdit = (EditText) view.findViewById(R.id.title_edit);
            titleImage = (ImageView) view.findViewById(R.id.title_img);
            titleImage.setVisibility(View.VISIBLE);
            folderOkButton = (Button) view.findViewById(R.id.hidden_app_ok);
            Button cancelButton = (Button) view.findViewById(R.id.hidden_app_cancel);
            folderOkButton.setOnClickListener(folderClickListener);
            cancelButton.setOnClickListener(folderClickListener);
            titleImage.setOnClickListener(folderClickListener);
            folderIndexGroup = (RadioGroup) view.findViewById(R.id.hidden_app_index);
            indexGroup = folderIndexGroup;
            // Lists all apps from AppUtil; the ones checked here become the apps added to the
            // folder when OK is pressed.
            folderContentAdapter = new HiddenAdapter(launcher, AppUtil.getInstance(launcher)
                    .getApps());
            folderAppGrid.setAdapter(folderContentAdapter);
            mainPopup = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mainPopup.setAnimationStyle(R.style.popup_anim);
            // Focusable so the name field can take input and the root view gets the back key;
            // outside touches reach the interceptor, which closes the popup.
            mainPopup.setFocusable(true);
            mainPopup.setOutsideTouchable(true);
            mainPopup.setTouchInterceptor(new DismissOnTouchListener(this));
            view.setFocusableInTouchMode(true);
            view.setOnKeyListener(new FolderEditorKeyListener(this));
            popupCache.put("popup_folder_content", mainPopup);
        }
        indexGroup = folderIndexGroup;
        folderAppGrid.setPageListener(gridListener);
        // Each opening starts with no selection, the folder as OK's tag and the name field locked
        // until the title icon is tapped.
        folderContentAdapter.clearSelection();
        folderAppGrid.updatePages(false);
        folderOkButton.setTag(tag);
        folderNameEdit.setText(tag.title);
        folderNameEdit.setEnabled(false);
        titleImage.setImageResource(R.drawable.edit_nor);
        mainPopup.showAtLocation(launcher.getHomeScreen(), Gravity.CENTER, 0, 0);
    }

    /**
     * 创建 Folder Icon
     */
    public void showCreateFolder()
    {
        mainPopup = (PopupWindow) popupCache.get("popup_folder");
        if (mainPopup == null)
        {
            View view = LayoutInflater.from(launcher).inflate(R.layout.create_folder, null);
            GridView folderGrid = (GridView) view.findViewById(R.id.create_folder_file_gv_list);
            folderBackgroundLayout = (LinearLayout) view.findViewById(R.id.create_folder_lay_bg);
            folderTitleText = (TextView) view.findViewById(R.id.create_folder_tv_title);
            // folder_icon and folder_title are parallel arrays, read only when the popup is first
            // built.
            String[] folderTitles = launcher.getResources().getStringArray(R.array.folder_title);
            String[] folderIcons = launcher.getResources().getStringArray(R.array.folder_icon);
            folderIconAdapter = new FolderAdapter(launcher, folderIcons, folderTitles);
            folderGrid.setAdapter(folderIconAdapter);
            folderIconAdapter.setListener(folderIconListener);
            mainPopup = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mainPopup.setAnimationStyle(R.style.popup_anim);
            popupCache.put("popup_folder", mainPopup);
        }
        // Reapplied on each show because release can replace folderBackground.
        folderBackgroundLayout.setBackgroundDrawable(folderBackground);
        folderTitleText.setTextColor(ScreenMetrics.allAppsIconTextColor);
        folderIconAdapter.notifyDataSetChanged();
        mainPopup.showAtLocation(launcher.getHomeScreen(), Gravity.CENTER, 0, 0);
    }

    /**
     * 文件夹锁
     * @param anchor
     */
    public void showFolderLock(final View anchor)
    {
        mainPopup = (PopupWindow) popupCache.get("popup_lock");
        if (mainPopup == null)
        {
            LayoutInflater inflater = LayoutInflater.from(launcher);
            View view = inflater.inflate(R.layout.folder_lock, null);
            folderLockView = (FolderView) view.findViewById(R.id.folder_lock_view);
            mainPopup = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mainPopup.setAnimationStyle(R.style.popup_anim);
            popupCache.put("popup_lock", mainPopup);
        }
        // The lock view is refreshed on every show, not only when built.
        folderLockView.refresh();
        mainPopup.showAtLocation(anchor, Gravity.RIGHT | Gravity.BOTTOM, 0, anchor.getHeight() + 5);
    }

    /**
     * 创建Folder对话框
     */
    public void showNewFolderDialog()
    {
        // Closes the current popup before showing this focusable dialog; touches go to
        // TouchHideListener and keys to BackKeyListener.
        dismissPopups();
        mainPopup = (PopupWindow) popupCache.get("popup_make");
        if (mainPopup == null)
        {
            View view = LayoutInflater.from(launcher).inflate(R.layout.create_new_folder, null);
            GridView gridView = (GridView) view.findViewById(R.id.create_new_folder_gv_default);
            DefaultNameAdapter adapter = new DefaultNameAdapter(launcher, launcher.getResources()
                    .getStringArray(R.array.folder_input_default_name));
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(defaultNameClickListener);
            newFolderNameEdit = (EditText) view.findViewById(R.id.create_new_folder_et_name);
            Button okButton = (Button) view.findViewById(R.id.create_new_folder_btn_ok);
            Button cancelButton = (Button) view.findViewById(R.id.create_new_folder_btn_cancel);
            okButton.setOnClickListener(newFolderClickListener);
            cancelButton.setOnClickListener(newFolderClickListener);
            mainPopup = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mainPopup.setAnimationStyle(R.style.popup_anim);
            mainPopup.setFocusable(true);
            mainPopup.setOutsideTouchable(true);
            mainPopup.setTouchInterceptor(new TouchHideListener(this));
            view.setFocusableInTouchMode(true);
            view.setOnKeyListener(new BackKeyListener(this));
            popupCache.put("popup_make", mainPopup);
        }
        mainPopup.showAtLocation(launcher.getHomeScreen(), Gravity.CENTER, 0, 0);
    }

    /**
     * 隐藏应用图标
     */
    public void showHiddenApps()
    {
        mainPopup = (PopupWindow) popupCache.get("popup_hidden");
        if (mainPopup == null)
        {
            View view = LayoutInflater.from(launcher).inflate(R.layout.hidden_app, null);
            hiddenAllGrid = (YooGridView) view.findViewById(R.id.hidden_app_grid);
            Button button = (Button) view.findViewById(R.id.hidden_app_ok);
            Button cancelButton = (Button) view.findViewById(R.id.hidden_app_cancel);
            button.setOnClickListener(hiddenClickListener);
            cancelButton.setOnClickListener(hiddenClickListener);
            unhideIndexGroup = (RadioGroup) view.findViewById(R.id.hidden_app_index);
            indexGroup = unhideIndexGroup;
            // Built once: hidden apps from loadApps(0) are appended to the list from getAllItems,
            // sorted with ThemeOrderComparator, and ThemeLoader starts on its own thread. Later
            // shows reuse this list and do not reload hiddenApps.
            hiddenApps = LauncherDao.getInstance(launcher).loadApps(0);
            ArrayList visibleApps = AppUtil.getInstance(launcher).getAllItems();
            visibleApps.addAll(hiddenApps);
            Collections.sort(visibleApps, new ThemeOrderComparator(this));
            new Thread(new ThemeLoader(this)).start();
            hiddenAllGrid.setPageListener(gridListener);
            hiddenAppAdapter = new HiddenAdapter(launcher, visibleApps);
            hiddenAllGrid.setAdapter(hiddenAppAdapter);
            mainPopup = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mainPopup.setAnimationStyle(R.style.popup_anim);
            popupCache.put("popup_hidden", mainPopup);
        }
        // Every show clears the selection and rebuilds the pages.
        hiddenAppAdapter.clearSelection();
        hiddenAllGrid.updatePages(false);
        activeGrid = hiddenAllGrid;
        indexGroup = unhideIndexGroup;
        mainPopup.showAtLocation(launcher.getHomeScreen(), Gravity.CENTER, 0, 0);
    }

    /**
     * 更新工作设置标题
     */
    public void updateWorkSettingTitle()
    {
        if (workSettingTitle != null)
        {
            workSettingTitle.setText(R.string.work_setting_yoo);
        }
    }

    /**
     * 切换主菜单对话框
     */
    public void toggleMenuDialog()
    {
        // As in toggleWorkSetting, any showing mainPopup is closed, so a call while another popup
        // is open only closes that popup.
        if (mainPopup != null && mainPopup.isShowing())
        {
            mainPopup.dismiss();
        } else
        {
            mainPopup = (PopupWindow) popupCache.get("popup_menu");
            if (mainPopup == null)
            {
                LayoutInflater inflater = LayoutInflater.from(launcher);
                View view = inflater.inflate(R.layout.menu_dialog, null);
                menuGrid = (MenuGridView) view.findViewById(R.id.menu_vp_content);
                menuLayout = (LinearLayout) view.findViewById(R.id.menu_lay_main);
                mainPopup = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                popupCache.put("popup_menu", mainPopup);
                mainPopup.setFocusable(true);
                menuGrid.refresh();
                mainPopup.setTouchable(true);
                mainPopup.setOutsideTouchable(true);
                mainPopup.setTouchInterceptor(new OutsideTouchListener(this));
                view.setFocusableInTouchMode(true);
                view.setOnKeyListener(new MenuKeyListener(this));
                // Black with alpha 0xb0 (176 of 255), which dims what lies behind the menu.
                ColorDrawable drawable = new ColorDrawable(0xb0000000);
                mainPopup.setBackgroundDrawable(drawable);
                popupCache.put("popup_menu", mainPopup);
                mainPopup.setAnimationStyle(android.R.style.Animation_Toast);
            }
            // The menu sits at the bottom of the window that holds mainBar.
            mainPopup.showAtLocation(launcher.mainBar, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 关闭对话框
     * @return 没有可关闭的弹窗时返回 true
     */
    public boolean dismissPopups()
    {
        // Closes at most one popup, main before list: with both showing, the first call closes
        // mainPopup and returns false, a second closes listPopup, and a third returns true.
        boolean flag = false;
        if (mainPopup != null && mainPopup.isShowing())
        {
            mainPopup.dismiss();
        } else if (listPopup != null && listPopup.isShowing())
        {
            listPopup.dismiss();
        } else
        {
            flag = true;
        }
        return flag;
    }

    public boolean isWorkSettingShowing()
    {
        // Reports whether mainPopup, whichever popup it last held, is showing.
        return (mainPopup == null) ? false : mainPopup.isShowing();
    }
}
