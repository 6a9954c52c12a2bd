package com.Zenvora.launcher;

import com.Zenvora.launcher.bean.UserInfo;
import com.Zenvora.launcher.db.LauncherModel;
import com.Zenvora.launcher.util.NetworkUtil;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Loads the next page of the user's comments from the user centre service: page N holds comments
 * N*PAGE_SIZE onwards, N being how many pages the screen has. A JSON object a comment.
 */
class CommentLoadTask implements Runnable {
    static final int PAGE_SIZE = 10;
    private final UserCommentActivity activity;

    CommentLoadTask(UserCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UserInfo user = LauncherModel.getUserInfo(activity.getApplicationContext());
        int page = activity.comments == null ? 0 : activity.comments.size() / PAGE_SIZE;
        ArrayList page_items = new ArrayList();
        try {
            JSONArray items = new JSONArray(NetworkUtil.get(NetworkUtil.USER_URL + "comments?id=" + user.id
                    + "&page=" + page + "&size=" + PAGE_SIZE));
            for (int i = 0; i < items.length(); i++) page_items.add(items.getJSONObject(i));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        activity.handler.obtainMessage(CommentHandler.MSG_PAGE, page_items).sendToTarget();
    }
}
