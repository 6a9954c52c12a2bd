package com.Zenvora.launcher;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

/** Adds a loaded page of comments to the comment screen; a short page means there are no more. */
class CommentHandler extends Handler {
    static final int MSG_PAGE = 1;
    private final UserCommentActivity activity;

    CommentHandler(UserCommentActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        ArrayList page = (ArrayList) msg.obj;
        if (activity.comments == null) {
            activity.comments = page;
            activity.setupAdapter();
        } else {
            activity.comments.addAll(page);
        }
        activity.adapter.setHasMore(page.size() == CommentLoadTask.PAGE_SIZE);
    }
}
