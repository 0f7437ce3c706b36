/*
 * Progress dialog preset with the message 加载中…; callers still show and dismiss it.
 */
package com.mirivan.duoyinnovels.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框
 */
public class LoadingView extends ProgressDialog {
    public LoadingView(Context context) {
        super(context);
        setMessage("加载中…");
    }
}
