/*
 * Shows one chapter. newInstance packs the title and the two chapter ids into the fragment's
 * arguments, and onCreateView reads them back and sets the title at once. It then asks
 * DataServer.chapter for the text. The reply arrives later through CallBack on the main thread,
 * which fills the content view on success or shows a centered toast on failure.
 */
package com.mirivan.duoyinnovels.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mirivan.duoyinnovels.R;
import com.mirivan.duoyinnovels.utils.CallBack;
import com.mirivan.duoyinnovels.utils.DataServer;

/**
 * 章节阅读页
 */
public class ReadBookFragment extends Fragment {

    /**
     * The values go in arguments rather than fields so that they survive the system recreating the
     * fragment.
     */
    public static ReadBookFragment newInstance(String zjtitle, String zjid, String zjclassid) {
        Bundle args = new Bundle();
        args.putString("zjtitle", zjtitle);
        args.putString("zjid", zjid);
        args.putString("zjclassid", zjclassid);
        ReadBookFragment fragment = new ReadBookFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_read_book, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.tv_title)).setText(args.getString("zjtitle"));
        final TextView tv_content = view.findViewById(R.id.tv_content);
        DataServer.chapter(args.getString("zjid"), args.getString("zjclassid"), new CallBack() {
            @Override
            public void onSuccess(byte[] responseBody) {
                // The bytes are decoded with the platform default charset, which is UTF-8 on
                // Android.
                tv_content.setText(new String(responseBody));
            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {
                Toast infoToast = Toast.makeText(tv_content.getContext(), "后台数据请求失败", Toast.LENGTH_SHORT);
                infoToast.setGravity(Gravity.CENTER, 0, 0);
                infoToast.show();
            }
        });
        return view;
    }
}
