/*
 * Builds the modal alert dialogs shown while a Cocos Play game loads or runs, keyed by a type
 * string that comes from plugin and download failures or from the back key. The constructor
 * creates five shared click listeners. It then fills a map from each known type to a
 * DialogModeInfo holding the message, button labels and listeners. showDialog looks up a type and
 * turns its entry into an AlertDialog. The listeners reach the owning activity and game key
 * through the outer instance, so the activity passed to the constructor is the one finished on
 * exit.
 */
package com.calsano.mge.game.cocosplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.util.Log;

import com.cocos.play.CocosPlay;

import java.util.HashMap;
import java.util.Map;

public class CocosPlayDialogManager {

    /**
     * Holds one dialog's text and button callbacks. A null label or listener makes showDialog
     * leave that button out, and the single-button modes rely on this.
     */
    class DialogModeInfo {

        final CocosPlayDialogManager owner;

        public DialogModeInfo (CocosPlayDialogManager theOwner, String message, String positiveText, String negativeText,
        OnClickListener positiveListener, OnClickListener negativeListener) {

            owner = theOwner;
            populate(message, positiveText, negativeText, positiveListener, negativeListener);
        }

        /**
         * Overwrites all five fields together. The constructor routes through it, so both paths
         * set the same fields.
         */
        public void populate (String message, String positiveText, String negativeText,
                              OnClickListener positiveListener, OnClickListener negativeListener) {

            this.message = message;
            this.positiveText = positiveText;
            this.negativeText = negativeText;
            this.positiveListener = positiveListener;
            this.negativeListener = negativeListener;
        }

        public String message;
        public String positiveText;
        public String negativeText;
        public OnClickListener positiveListener;
        public OnClickListener negativeListener;
    }

    public CocosPlayDialogManager (Activity activity, String gameKey) {

        this.activity = activity;
        this.gameKey = gameKey;
        initDialogs();
    }

    /**
     * The listeners read these through the outer reference: gameKey names the resource to download
     * again, and activity is finished on exit.
     */
    Activity activity;
    String gameKey;
    private OnClickListener retryPluginListener;
    private OnClickListener retryGameListener;
    private OnClickListener exitLoadingListener;
    private OnClickListener exitGameListener;
    private OnClickListener cancelListener;
    /**
     * Raw map from type string to DialogModeInfo, filled once by initDialogs, so values need a
     * cast on lookup.
     */
    private Map dialogModes;

    /**
     * Must run before showDialog, which dereferences dialogModes, so the constructor calls it. The
     * listeners are created first because each map entry captures their current references; a null
     * listener at that point would silently drop the button.
     */
    private void initDialogs () {

        retryPluginListener = new OnClickListener() {

            final CocosPlayDialogManager manager = CocosPlayDialogManager.this;

            @Override
            public void onClick (DialogInterface dialog, int which) {
                Log.d("DialogManager", "RetryReloadPluginCallback ...");
                // Restarts plugin preparation through the SDK and closes the dialog without
                // waiting for the outcome.
                CocosPlay.retryPreparePlugins();
                dialog.dismiss();
            }
        };

        retryGameListener = new OnClickListener() {
            final CocosPlayDialogManager manager = CocosPlayDialogManager.this;

            @Override
            public void onClick (DialogInterface dialog, int which) {
                Log.d("DialogManager", "RetryReloadGameCallback ...");
                // The dismiss sits inside this check, so with no engine plugin the dialog stays
                // open.
                if (CocosPlay.getGameEnginePlugin() != null) {
                    CocosPlay.getGameEnginePlugin().retryDownloadGameRes(manager.gameKey);
                    dialog.dismiss();
                }
            }

        };

        exitLoadingListener = new OnClickListener() {
            final CocosPlayDialogManager manager = CocosPlayDialogManager.this;

            @Override
            public void onClick (DialogInterface dialog, int which) {
                Log.d("DialogManager", "ExitFromLoading ...");
                // The download is cancelled only if the engine plugin exists, but the dialog
                // closes and the activity finishes either way. This lets the listener also serve
                // plugin errors raised before any engine plugin is set.
                if (CocosPlay.getGameEnginePlugin() != null) {
                    CocosPlay.getGameEnginePlugin().cancelDownloadGameRes();
                }
                dialog.dismiss();
                manager.activity.finish();
            }
        };

        exitGameListener = new OnClickListener() {
            final CocosPlayDialogManager manager = CocosPlayDialogManager.this;

            @Override
            public void onClick (DialogInterface dialog, int which) {
                Log.d("DialogManager", "ExitFromGame ...");
                if (CocosPlay.getGameEnginePlugin() != null) {
                    // The game is closed only when the engine plugin exists; the activity finishes
                    // regardless.
                    CocosPlay.getGameEnginePlugin().closeGame();
                }
                dialog.dismiss();
                manager.activity.finish();
            }
        };

        // Only closes the dialog, leaving loading or the game running as it was.
        cancelListener = new OnClickListener() {
            final CocosPlayDialogManager manager = CocosPlayDialogManager.this;

            @Override
            public void onClick (DialogInterface dialog, int which) {
                Log.d("DialogManager", "Cancel ...");
                dialog.dismiss();
            }
        };

        // Several types share the same text and listeners. The retry listener decides what is
        // retried: plugin errors use retryPluginListener, and game-resource errors use
        // retryGameListener.
        dialogModes = new HashMap();
        dialogModes.put("error_download_plugin", new DialogModeInfo(this, "加载插件失败,请检查网络设置后重试!", "重试", "退出",
                                                retryPluginListener, exitLoadingListener));
        dialogModes.put("error_load_plugin", new DialogModeInfo(this, "加载插件失败,请检查网络设置后重试!", "重试", "退出", retryPluginListener, exitLoadingListener));
        dialogModes.put("back_from_game", new DialogModeInfo(this, "确定退出游戏吗?", "确定", "取消", exitGameListener, cancelListener));
        dialogModes.put("back_from_loading", new DialogModeInfo(this, "确定退出加载吗?", "确定", "取消", exitLoadingListener, cancelListener));
        dialogModes.put("error_network_failed", new DialogModeInfo(this, "连接异常,请检查网络设置后重试!", "重试", "退出", retryGameListener, exitLoadingListener));
        dialogModes.put("error_no_space_left", new DialogModeInfo(this, "存储空间不足,请清理后重试!", "重试", "退出", retryGameListener, exitLoadingListener));
        // Single-button mode: the negative text and listener are null, so only the positive button
        // appears.
        dialogModes.put("error_incompatible", new DialogModeInfo(this, "不兼容,您的版本过低,请升级应用!", "确定", null, exitLoadingListener, null));
        dialogModes.put("error_maintaining", new DialogModeInfo(this, "游戏正在维护中,请稍候再重试!", "重试", "退出", retryGameListener,
                                                exitLoadingListener));
        dialogModes.put("error_invisible", new DialogModeInfo(this, "游戏不可见,获取游戏信息失败!", "重试", "退出", retryGameListener, exitLoadingListener));
        dialogModes.put("error_game_not_exist", new DialogModeInfo(this, "糟糕,游戏资源没加载到,再试试吧！", "重试", "退出", retryGameListener,
                                                exitLoadingListener));
        dialogModes.put("error_file_verify_wrong", new DialogModeInfo(this, "游戏资源校验失败!", "重试", "退出", retryGameListener, exitLoadingListener));
        dialogModes.put("error_arch_not_supported", new DialogModeInfo(this, "很抱歉,游戏暂不支持该设备!", "确定", null, exitLoadingListener, null));
    }

    /**
     * Builds and shows a new dialog on each call, and nothing tracks open ones, so two calls stack
     * two dialogs. Example: "error_no_space_left" gives a retry button bound to retryGameListener
     * and an exit button bound to exitLoadingListener.
     */
    public void showDialog (String type) {

        DialogModeInfo target = null;
        if (dialogModes.containsKey(type)) {
            target = (DialogModeInfo) dialogModes.get(type);
        }
        else {
            // An unknown type still yields a dialog, with a single exit button using
            // exitLoadingListener, so failure codes missing from the map leave the user a way out.
            Log.e("DialogManager", "Unknown dialog type: " + type);
            target = new DialogModeInfo(this, "未知错误", "退出", null, exitLoadingListener, null);
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        // Back presses and outside taps cannot dismiss it, so only a button closes it; every mode
        // therefore carries at least one button.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setTitle("提示");
        // A button is added only when both its label and its listener are set.
        if (target.positiveText != null && target.positiveListener != null) {
            dialogBuilder.setPositiveButton(target.positiveText, target.positiveListener);
        }
        if (target.negativeText != null && target.negativeListener != null) {
            dialogBuilder.setNegativeButton(target.negativeText, target.negativeListener);
        }
        dialogBuilder.setMessage(target.message);
        dialogBuilder.create().show();
    }
}
