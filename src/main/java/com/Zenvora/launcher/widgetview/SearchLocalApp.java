/*
 * Hosts an app list inflated from a layout and launches whichever app is tapped. initView inflates
 * the layout, keeps its ListView and registers this view as the item-click listener. onItemClick
 * takes the AppInfo for the tapped row and starts its intent from the stored context.
 */
package com.Zenvora.launcher.widgetview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.Zenvora.launcher.R;
import com.Zenvora.launcher.bean.AppInfo;

import java.util.ArrayList;

public class SearchLocalApp extends LinearLayout implements AdapterView.OnItemClickListener {
    private Context context;

    private ListView listView;
    private ArrayList items;
    private String query = "";

    public SearchLocalApp(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
    }

    public SearchLocalApp(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        initView();
    }

    private void initView() {
        View view = View.inflate(this.context, R.layout.search_hotapp_layout, null);
        this.listView = ((ListView) view.findViewById(R.id.search_local_app_listview));
        this.listView.setOnItemClickListener(this);

        // -1 is MATCH_PARENT for both dimensions, so the inflated layout fills this view.
        addView(view, new LayoutParams(-1, -1));
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The tapped row's app comes from the list's adapter.
        AppInfo appInfo = (AppInfo) adapterView.getItemAtPosition(position);
        // The adapter must supply AppInfo items whose intent is non-null, since the intent is
        // passed straight to startActivity.
        context.startActivity(appInfo.intent);
    }
}
