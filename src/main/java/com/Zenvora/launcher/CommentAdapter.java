/*
 * Binds each comment JSONObject to a row. When the last row is drawn, it starts a CommentLoadTask
 * on a new thread. CommentHandler later appends the page and calls setHasMore, which reopens
 * loading.
 */
package com.Zenvora.launcher;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.ArrayList;

/** The user's comments, a row each (what was commented on, the text, the date); showing the last row loads the next page. */
class CommentAdapter extends BaseAdapter {
    private final UserCommentActivity activity;
    private final ArrayList comments;
    /**
     * True when the last page came back full, so another may exist.
     */
    private boolean hasMore;
    /**
     * Set while a page request is running, so redrawing the last row does not start a second one.
     */
    private boolean loading;

    CommentAdapter(UserCommentActivity activity, ArrayList comments) {
        this.activity = activity;
        this.comments = comments;
    }

    /**
     * Clears loading as well, so the next draw of the last row can ask for another page.
     */
    void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        this.loading = false;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) view = LayoutInflater.from(activity).inflate(R.layout.user_comment_item, parent, false);
        // optString gives an empty string for a missing key, so a row never shows null.
        JSONObject comment = (JSONObject) comments.get(position);
        ((TextView) view.findViewById(R.id.comment_item_target)).setText(comment.optString("target"));
        ((TextView) view.findViewById(R.id.comment_item_content)).setText(comment.optString("content"));
        ((TextView) view.findViewById(R.id.comment_item_time)).setText(comment.optString("time"));
        if (position == comments.size() - 1 && hasMore && !loading) {
            loading = true;
            new Thread(new CommentLoadTask(activity)).start();
        }
        return view;
    }
}
