/*
 * Gives callers one place to show toasts through LauncherApplication and to show or dismiss a
 * single progress dialog. The dialog methods never touch the dialog themselves. They post messages
 * to MyHandler, which handles them on the thread whose Looper it was created with. MyHandler keeps
 * a count so that nested show and dismiss calls share one dialog. The dialog stays up until the
 * shows have been matched by dismisses or the user cancels it.
 */
package com.Zenvora.launcher;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * @ClassName: UIController
 * @Description: a controller impl handle showing logic
 */
public class UIController {

    private Context mContext;
    public MyHandler mHandler;

    public UIController(Context context) {
        this.mContext = context;
        // MyHandler relies on the default Handler constructor, so the controller must be created
        // on a thread with a Looper, or construction throws.
        this.mHandler = new MyHandler(mContext);
    }

    public boolean isPort() {
        Configuration sConfiguration = mContext.getResources()
                .getConfiguration();
        // Any orientation other than landscape, including undefined, counts as portrait.
        return (sConfiguration.orientation != Configuration.ORIENTATION_LANDSCAPE);
    }

    public void showToast(int msgId) {
        LauncherApplication.getInstance().showToast(msgId);
    }

    public void showToast(String msg) {
        LauncherApplication.getInstance().showToast(msg);
    }

    private final static int MSG_SHOW_PROGRESS_DIALOG = 10001;
    private final static int MSG_DISMISS_PROGRESS_DIALOG = 10002;

    public void showProgressDialog(boolean cancelable) {

        // A null message leaves the message text view in its layout state, since
        // createProgressDialog only fills it for non-null text.
        showProgressDialog(null, cancelable);
    }

    public void showProgressDialog(int messageId, boolean cancelable) {

        showProgressDialog(mContext.getString(messageId), cancelable);
    }

    /**
     * No title is put in the bundle, so the handler reads null and the dialog gets no title.
     */
    public void showProgressDialog(String message, boolean cancelable) {

        Message handlerMsg = mHandler.obtainMessage(MSG_SHOW_PROGRESS_DIALOG);
        handlerMsg.getData().putString("message",
                message);
        handlerMsg.getData().putBoolean("cancelable",
                cancelable);
        mHandler.sendMessage(handlerMsg);
    }

    public void showProgressDialog(int messageIdTitle, int messageId,
            boolean cancelable) {

        showProgressDialog(mContext.getString(messageIdTitle),
                mContext.getString(messageId), cancelable);
    }

    public void showProgressDialog(String messageTitle, String message,
            boolean cancelable) {

        Message handlerMsg = mHandler.obtainMessage(MSG_SHOW_PROGRESS_DIALOG);
        handlerMsg.getData().putString("title",
                messageTitle);
        handlerMsg.getData().putString("message",
                message);
        handlerMsg.getData().putBoolean("cancelable",
                cancelable);
        mHandler.sendMessage(handlerMsg);
    }

    public void dismissProgressDialog() {

        Message handlerMsg = mHandler.obtainMessage(MSG_DISMISS_PROGRESS_DIALOG);
        mHandler.sendMessage(handlerMsg);
    }

    public static class MyHandler extends Handler implements DialogInterface.OnCancelListener {
        private Context mContext;
        private Dialog mProgressDialog;
        /**
         * Counts shows not yet matched by a dismiss. Only the show that raises it from 0 to 1
         * builds a dialog. Show, show, dismiss leaves the count at 1 with the first dialog still
         * up, and a second dismiss brings it to 0 and closes the dialog. The title and text of
         * later shows are ignored.
         */
        private int mProgressDialogFlag = 0;

        public MyHandler(Context context) {
            this.mContext = context;
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_SHOW_PROGRESS_DIALOG:

                    mProgressDialogFlag++;
                    if (mProgressDialogFlag < 2) {

                        String title = msg.getData().getString("title");
                        String message = msg.getData().getString("message");
                        boolean cancelable = msg.getData()
                                .getBoolean("cancelable");
                        mProgressDialog = createProgressDialog(title, message,
                                cancelable);
                        mProgressDialog.show();
                    }
                    break;
                case MSG_DISMISS_PROGRESS_DIALOG:

                    // A dismiss with the count at 0 is dropped, so extra dismiss calls cannot push
                    // the count below zero.
                    if (mProgressDialogFlag > 0) {

                        mProgressDialogFlag--;
                        if (mProgressDialogFlag < 1
                                && mProgressDialog != null) {

                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                    }
                    break;
            }
        }

        /**
         * create progress dialog.
         * 
         * @param title
         *            the dialog title text.
         * @param message
         *            the dialog message text.
         * @param cancelable
         *            the dialog cancelable true or false.
         */
        private Dialog createProgressDialog(String title,
                                            String message, boolean cancelable) {

            // custom dialog layout.
            View contentView = LayoutInflater.from(mContext).inflate(
                    R.layout.layout_dialog_progress, null);
            TextView tvMessage = (TextView) contentView
                    .findViewById(R.id.tv_message);

            final Dialog sDialog = new Dialog(mContext,
                    R.style.MProgressDiaolg);
            sDialog.setContentView(contentView);
            sDialog.setCancelable(cancelable);
            // The cancel listener is attached only to cancelable dialogs, since only those can be
            // cancelled by the user.
            if (cancelable) {
                sDialog.setOnCancelListener(this);
            }

            // Null or empty titles are skipped, while the message view is filled for any non-null
            // text, including an empty string.
            if (!TextUtils.isEmpty(title)) {
                sDialog.setTitle(title);
            }

            if (message != null) {
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText(message);
            }
            return sDialog;
        }

        /**
         * impl on cancel when cancel progress dialog.
         */
        @Override
        public void onCancel(DialogInterface dialog) {
            // The dialog is already closed on screen at this point. Queued dismiss messages are
            // dropped and one is posted, which lowers the count once. After a single show this
            // returns the count to 0 and clears the stale dialog reference.
            removeMessages(MSG_DISMISS_PROGRESS_DIALOG);
            Message handlerMsg = obtainMessage(MSG_DISMISS_PROGRESS_DIALOG);
            sendMessage(handlerMsg);
        }

    }
}
