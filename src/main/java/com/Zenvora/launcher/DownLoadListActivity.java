/*
 * Shows the download list held by DownloadManager, switching between a list view and an empty
 * placeholder depending on whether the list has entries. onCreate finds the views, registers one
 * receiver for seven download actions and builds the list. onResume re-reads the list each time
 * the screen returns and either refreshes the existing adapter or builds it for the first time.
 * Leaving through the back key or the back button broadcasts a return action before the activity
 * closes, and the receiver stays registered until onDestroy.
 */
package com.Zenvora.launcher;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.Zenvora.launcher.adapter.DownloadListAdapter;
import com.Zenvora.launcher.adapter.WrapperAdapter;
import com.Zenvora.launcher.adapter.WrapperCallback;
import com.Zenvora.launcher.download.DownloadManager;
import com.Zenvora.launcher.listener.RefreshListener;

import java.util.ArrayList;

public class DownLoadListActivity extends BaseActivity implements View.OnClickListener, RefreshListener{
    ListView listView;
    LinearLayout emptyView;
    private Button backButton;
    DownloadListAdapter listAdapter;
    private DownloadReceiver downloadReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_down);
        // initViews must run before registerDownloadReceiver, because that method sets a listener
        // on backButton and would fail on a null field.
        initViews();
        registerDownloadReceiver();
        loadDownloadList();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterDownloadReceiver();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.download_list);
        emptyView = (LinearLayout) findViewById(R.id.empty_downlist_container);
        backButton = (Button) findViewById(R.id.download_list_ret);
    }

    private void loadDownloadList(){
        ArrayList items = DownloadManager.getInstance().getDownloadList();
        if (items.isEmpty()) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // The adapter is built only when the list has items, so listAdapter stays null
            // until the list first has items.
            listAdapter = new DownloadListAdapter(this, items, listView);
            // The DownloadListAdapter is wrapped, and the wrapper is also handed the ListView, so
            // the ListView shows the wrapper rather than the inner adapter.
            WrapperAdapter wrapper = new WrapperAdapter(new WrapperCallback(listAdapter, this));
            wrapper.setListView(listView);
            listView.setAdapter(wrapper);
        }
    }

    private void registerDownloadReceiver(){
        backButton.setOnClickListener(this);
        // The receiver is given this activity, which implements RefreshListener, and every action
        // added below is delivered to this one receiver.
        downloadReceiver = new DownloadReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.Zenvora.launcher.action_refresh_download_data");
        filter.addAction("com.Zenvora.launcher.action_delete_download_data");
        filter.addAction("com.Zenvora.launcher.action_download_result_conn_wifi");
        filter.addAction("com.Zenvora.launcher.action_download_result_success");
        filter.addAction("com.Zenvora.launcher.action_download_result_failture");
        filter.addAction("com.Zenvora.launcher.action_download_result_showly");
        filter.addAction("com.Zenvora.launcher.action_delete_download_pause");
        DownLoadListActivity.this.registerReceiver(downloadReceiver, filter);
    }

    public void unregisterDownloadReceiver(){
        // Pairs with the registration made in onCreate; unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, so this must run only
        // once per registration.
        DownLoadListActivity.this.unregisterReceiver(downloadReceiver);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The return broadcast goes out before super.onBackPressed, so it is sent even though the
        // activity finishes right after.
        intent.setAction("com.Zenvora.launcher.action_download_result_goto_theme");
        sendBroadcast(intent);
        super.onBackPressed();
    }

    /**
     * Closes the screen directly through finish, so unlike the back paths it sends no return
     * broadcast.
     */
    public void exitDownList(View v){
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.download_list_ret:
                // The on-screen back button reuses onBackPressed, so both ways out send the same
                // broadcast.
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ArrayList items = DownloadManager.getInstance().getDownloadList();
        // Refreshes the existing adapter, or builds it once the list has items, and switches
        // between the list and the empty view in either direction.
        if (listAdapter != null) {
            listAdapter.updateData(items);
            if (items.isEmpty()) {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        } else if (!items.isEmpty()) {
            // loadDownloadList only builds the adapter on this path, so the two visibility lines
            // after it are needed to hide a placeholder left showing by an earlier empty load.
            loadDownloadList();
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }
}
