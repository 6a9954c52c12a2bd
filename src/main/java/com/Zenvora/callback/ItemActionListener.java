package com.Zenvora.callback;

import android.view.View;

import com.Zenvora.model.AppInfo;
import com.Zenvora.util.CellListener;

public interface ItemActionListener {
    void onItemAction(View itemview, AppInfo info, CellListener cellListener);
}
