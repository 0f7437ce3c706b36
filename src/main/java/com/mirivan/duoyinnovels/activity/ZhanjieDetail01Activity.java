/*
 * Shows a book's chapters as swipeable pages, one ReadBookFragment per chapter, and lets a
 * logged-in user bookmark the chapter on screen. The book ids and the chapter to open arrive as
 * intent extras. initViews sets the layout, builds the ad banner, starts the chapter-list request
 * in initData and then attaches the pager adapter in initUI. The network callback refills mDatas
 * and fragments together, so both share one index per chapter, then refreshes the pager and jumps
 * to the requested chapter. Bookmarking maps the pager's current index back into mDatas to pick
 * the chapter ids it sends.
 */
package com.mirivan.duoyinnovels.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mygeneral.base.BaseActivity;
import com.mygeneral.utils.GsonUtil;
import com.mirivan.duoyinnovels.R;
import com.mirivan.duoyinnovels.beans.ZhangJieBean;
import com.mirivan.duoyinnovels.fragment.ReadBookFragment;
import com.mirivan.duoyinnovels.utils.CallBack;
import com.mirivan.duoyinnovels.utils.DataServer;
import com.mirivan.duoyinnovels.utils.SharedPreferencesUtils;
import com.mirivan.duoyinnovels.view.LoadingView;
import com.mirivan.duoyinnovels.view.ShowBannerInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 章节详情
 */
public class ZhanjieDetail01Activity extends BaseActivity implements View.OnClickListener {
    private ViewPager mViewPager;
    private String bclassid, bid, zjid;
    private LoadingView mLoadingView;
    /**
     * Position i here is the same chapter as fragments.get(i) and pager page i; both lists are
     * only rebuilt together in initData.
     */
    private List<ZhangJieBean.InfoBean.ListBean> mDatas = new ArrayList<>();
    private MyPageAdapter mAdapter;
    /**
     * Static, so the value outlives this activity and is shared by every instance. Each load resets
     * it to the first page unless a loaded chapter's zjid matches.
     */
    private static int pagePosition = 0;//当前viewPager显示的页面，刷新viewpager的时候使用
    /**
     * Read once at creation with an empty default, so an empty value is what onClick treats as not
     * logged in.
     */
    private String username;
    private List<ReadBookFragment> fragments = new ArrayList<>();
    private ShowBannerInfo showBannerInfo;

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        bclassid = intent.getStringExtra("bclassid");
        bid = intent.getStringExtra("bid");
        zjid = intent.getStringExtra("zjid");
        // A login made after this activity opened is not seen until it is recreated.
        username = SharedPreferencesUtils.getPrefString(ZhanjieDetail01Activity.this, "username", "");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The layout must be set before initAD and initUI look up their views.
        setContentView(R.layout.activity_zhanjie_detail);
        initAD();
        mLoadingView = new LoadingView(this);
        initData();
        initUI();
    }

    private void initAD() {

        View rlBanner = findViewById(R.id.rl_ad_home);

        ViewPager vpBanner = findViewById(R.id.vp_ziLiao_banner);
        ImageView ad_defalt = findViewById(R.id.ad_defalt);
        showBannerInfo = new ShowBannerInfo(this, rlBanner, vpBanner, ad_defalt);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initAD has assigned the helper.
        if (showBannerInfo != null) {
            showBannerInfo.removeAction();
        }
    }

    /**
     * The parameter order is bid then bclassId, unlike the order in which the extras are written,
     * so callers must pass bid first.
     */
    public static void start(Context context, String bid, String bclassId, String zjid) {
        Intent intent = new Intent(context, ZhanjieDetail01Activity.class);
        intent.putExtra("bclassid", bclassId);
        intent.putExtra("bid", bid);
        intent.putExtra("zjid", zjid);
        context.startActivity(intent);
    }

    private void initUI() {
        TextView tvBookmark = findViewById(R.id.tv_share);
        tvBookmark.setVisibility(View.VISIBLE);
        tvBookmark.setText("添加书签");
        tvBookmark.setOnClickListener(this);
        mViewPager = findViewById(R.id.zhangjiedetail_viewpager);
        mAdapter = new MyPageAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * 添加书签
     */
    private void addBookMarks() {
        mLoadingView.show();
        // Before any chapters load, the pager reports item 0 while mDatas is empty, which the next
        // check catches.
        int currentItem = mViewPager.getCurrentItem();
        // 没有章节数据时无法添加书签
        if (currentItem >= mDatas.size()) {
            mLoadingView.dismiss();
            return;
        }
        ZhangJieBean.InfoBean.ListBean bean = mDatas.get(currentItem);
        // Sends the ids of the chapter currently on screen, which may differ from the zjid the
        // activity was opened with.
        DataServer.addbookmarks(this, bid, bclassid, bean.getZjid(), bean.getZjclassid(), new CallBack() {
            @Override
            public void onSuccess(byte[] responseBody) {
                mLoadingView.dismiss();
                String data = new String(responseBody);
                Log.e("添加书签返回数据", data);
                try {
                    // The reply is expected to carry a "text" field that is shown as the toast; if
                    // parsing fails, only a stack trace is printed, since the loading view is
                    // already dismissed.
                    JSONObject j = new JSONObject(data);
                    Toast infoToast = Toast.makeText(ZhanjieDetail01Activity.this, j.getString("text"), Toast.LENGTH_SHORT);
                    infoToast.setGravity(Gravity.TOP, 200, 60);
                    infoToast.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {
                mLoadingView.dismiss();
                // String.valueOf lets a null error message be logged as "null".
                Log.e("请求添加书签失败", String.valueOf(error.getMessage()));
            }
        });
    }

    @Override
    protected void loadData() {

    }

    private void initData() {
        mLoadingView.show();
        // Fetches the chapter list for this book; the callback may arrive before or after initUI
        // creates mAdapter.
        DataServer.ZhanJieMuLv("0", bid, bclassid, new CallBack() {
            @Override
            public void onSuccess(byte[] responseBody) {
                mLoadingView.dismiss();
                String json = new String(responseBody);
                // An empty body leaves any chapters already shown untouched.
                if (TextUtils.isEmpty(json)) {
                    Toast infoToast = Toast.makeText(ZhanjieDetail01Activity.this, "后台数据为空", Toast.LENGTH_SHORT);
                    infoToast.setGravity(Gravity.CENTER, 0, 0);
                    infoToast.show();
                } else {
                    Log.e("章节目录数据", json);
                    ZhangJieBean baseBean = GsonUtil.buildGson().fromJson(json, ZhangJieBean.class);
                    // zt equal to 1 is treated as success, and the "refresh" flag is set even when
                    // the list then turns out empty.
                    if (baseBean.getZt() == 1) {
                        SharedPreferencesUtils.setPrefBoolean(ZhanjieDetail01Activity.this, "refresh", true);
                        List<ZhangJieBean.InfoBean.ListBean> listBeen = baseBean.getInfo().getList();
                        if (listBeen.size() > 0) {
                            mDatas.clear();
                            mDatas.addAll(listBeen);
                            fragments.clear();
                            // Example: with 10 chapters and the intent's zjid at index 3,
                            // pagePosition ends as 3. If no chapter matches, it stays 0. If
                            // several match, the last one wins, because the loop never breaks.
                            pagePosition = 0;
                            for (int i = 0; i < mDatas.size(); i++) {
                                ZhangJieBean.InfoBean.ListBean bean = mDatas.get(i);
                                if (bean.getZjid().equals(zjid)) {
                                    pagePosition = i;
                                }
                                fragments.add(ReadBookFragment.newInstance(bean.getZjtitle(), bean.getZjid(), bean.getZjclassid()));
                            }
                            // mAdapter is null if this callback runs before initUI. The lists are
                            // still filled and are read when the adapter is attached.
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                                mViewPager.setCurrentItem(pagePosition);
                            }
                        } else {
                            // An empty list keeps the previous chapters and only offers to leave.
                            initDialog();
                        }
                    } else {
                        Toast infoToast = Toast.makeText(ZhanjieDetail01Activity.this, "后台无数据", Toast.LENGTH_SHORT);
                        infoToast.setGravity(Gravity.CENTER, 0, 0);
                        infoToast.show();
                    }
                }
            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {
                mLoadingView.dismiss();
                Toast infoToast = Toast.makeText(ZhanjieDetail01Activity.this, "后台数据请求失败", Toast.LENGTH_SHORT);
                infoToast.setGravity(Gravity.CENTER, 0, 0);
                infoToast.show();
            }
        });
    }

    /**
     * "返回" closes the activity, while "取消" only dismisses the dialog and leaves the empty pager
     * open.
     */
    private void initDialog() {
        new AlertDialog.Builder(this)
                .setTitle("本书后台暂无数据")
                .setPositiveButton("返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_share:
                // Without a stored username the request is never sent.
                if (TextUtils.isEmpty(username)) {
                    Toast infoToast = Toast.makeText(ZhanjieDetail01Activity.this, "你还没登录！", Toast.LENGTH_SHORT);
                    infoToast.setGravity(Gravity.CENTER, 0, 0);
                    infoToast.show();
                } else {
                    addBookMarks();
                }
                break;
        }
    }

    /**
     * The page count and pages come straight from the fragments list, so its changes show only
     * after notifyDataSetChanged. FragmentPagerAdapter keeps fragments it has already created for
     * a position and calls getItem only for positions it has not created yet.
     */
    class MyPageAdapter extends FragmentPagerAdapter {

        public MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
