/*
 * Shows the user's credit score and a paged list of score records, with a footer that reports how
 * each load went. onCreate binds the views and builds the adapter around the shared items list,
 * then reload asks the presenter for page 1. The presenter answers through the view callbacks.
 * showLoading, showContent and showError drive the footer and the loadingMore flag, showRecords
 * appends rows and advances page, and showScore fills in the score text. Scrolling to the bottom
 * while no load is pending asks for page + 1.
 */
package bike.johnson.com.bike.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import bike.johnson.com.bike.Adapter.JifenMingxiAdapter;
import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Utils.AppManager;
import bike.johnson.com.bike.Utils.DividerItemDecoration;
import bike.johnson.com.bike.Utils.LogUtils;
import bike.johnson.com.bike.Utils.SnackbarUtils;
import bike.johnson.com.bike.Widget.EmptyRecyclerView;
import bike.johnson.com.bike.mvp.score.ScoreHistoryPresenter;
import bike.johnson.com.bike.mvp.score.ScoreHistoryView;
import bike.johnson.com.bike.ui.MvpActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XinyongActivity extends MvpActivity<ScoreHistoryPresenter> implements ScoreHistoryView {
    @BindView(R.id.container)
    CoordinatorLayout container;
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_guize)
    TextView tvGuize;
    @BindView(R.id.recycler)
    EmptyRecyclerView recycler;
    @BindView(R.id.tv_point)
    TextView tvPoint;
    @BindView(R.id.empty)
    AutoRelativeLayout empty;
    private JifenMingxiAdapter adapter;
    private List<Map<String, Object>> items = new ArrayList<>();
    private View footerView;
    private ProgressBar footerProgress;
    private TextView footerText;
    /**
     * Count of pages received so far. Only showRecords increases it, so the next page to request
     * is always page + 1.
     */
    private int page;
    /**
     * True from showLoading until showContent or showError, while a later page is on its way.
     */
    private boolean loadingMore;

    @Override
    protected ScoreHistoryPresenter createPresenter() {
        return new ScoreHistoryPresenter(this, this);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xinyongjifen);
        ButterKnife.bind(this);
        initViews();
        reload();
    }


    /**
     * Must run after initViews, because adapter is created there. It resets to an empty list and
     * asks for the first page.
     */
    private void reload() {
        page = 0;
        items.clear();
        adapter.data.clear();
        presenter.loadScores(page + 1);
    }

    private void initViews() {
        tvTitle.setText("信用积分");
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.small_divider_bg));
        recycler.setEmptyView(empty);

        // Inflated against recycler for its layout params but not attached here. It stays hidden
        // until showLoading makes it visible.
        footerView = getLayoutInflater().inflate(R.layout.footerview, recycler, false);
        footerView.setVisibility(View.GONE);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.foot_progress);
        footerText = (TextView) footerView.findViewById(R.id.foot_text);
        adapter = new JifenMingxiAdapter();
        adapter.setData(items);
        adapter.setFooterView(footerView);
        recycler.setAdapter(adapter);

        // Request the next page once the list can no longer scroll down
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) turns false once the last row is fully shown. loadingMore
                // stops repeated scroll events from sending a second request while one is pending.
                if (!recyclerView.canScrollVertically(1) && !loadingMore) {
                    LogUtils.log("jc", "more");
                    // Requests the page after the last one received, then restores page so that
                    // only a successful showRecords moves it. For example, with page 2 this
                    // requests page 3 and page stays 2.
                    page++;
                    presenter.loadScores(page);
                    page--;}

            }

        });
    }

    @OnClick({R.id.ib_back, R.id.tv_guize})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.tv_guize://积分规则
                Intent intent = new Intent(this,WenanActivity.class);
                intent.putExtra("title","积分规则");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void showToast(String msg, int colorType) {
        SnackbarUtils.makeSnackbar(container, msg, colorType).show();
    }

    @Override
    public void showLoading() {
        LogUtils.log("jc", "loading");
        // Set as soon as a request starts, so the scroll listener stops asking for more.
        loadingMore = true;
        footerView.setVisibility(View.VISIBLE);
        footerProgress.setVisibility(View.VISIBLE);
        footerText.setText("加载中...");
    }

    @Override
    public void showError() {
        loadingMore = false;
        footerView.setVisibility(View.VISIBLE);
        footerProgress.setVisibility(View.GONE);
        footerText.setText("没有更多数据");
        // Shrinks the height from 1 to 0 over 500 ms and leaves the width unchanged. It is applied
        // only after a 500 ms delay so the message can be read first, and then the footer is
        // hidden.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,1.0f,1.0f,0.0f,0.5f,0.5f);
        scaleAnimation.setDuration(500);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                footerView.setAnimation(scaleAnimation);
                footerView.setVisibility(View.GONE);
            }
        },500);
    }

    @Override
    public void showContent() {
        // Ends the pending load and shows a success note, which hides itself after 500 ms in the
        // same way as showError.
        loadingMore = false;
        footerView.setVisibility(View.VISIBLE);
        footerProgress.setVisibility(View.GONE);
        footerText.setText("加载成功");
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,1.0f,1.0f,0.0f,0.5f,0.5f);
        scaleAnimation.setDuration(500);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                footerView.setAnimation(scaleAnimation);
                footerView.setVisibility(View.GONE);
            }
        },500);
    }

    @Override
    public void showRecords(List<Map<String, Object>> records) {
         // A null list leaves items and page unchanged, but the adapter is still refreshed. Any
         // non-null list, even an empty one, counts as a received page.
         if (records != null) {
             items.addAll(records);
             page++;
         }
         adapter.updateData(items);
         // A new header is inflated and passed to setHeaderView on every call that has rows. When
         // there are no rows, no header is set.
         if (items.size() > 0) {
             View headview = getLayoutInflater().inflate(R.layout.item_head_mingxi, recycler, false);
             TextView headTitle=(TextView) headview.findViewById(R.id.tv_state);
             headTitle.setText("积分明细");
             adapter.setHeaderView(headview);
         }
    }

    @Override
    public void showScore(String point) {
        // Shows only the part before the first dot, so "87.50" becomes "87". A value without a dot
        // is shown as it is.
        if(point.contains(".")){
            CharSequence wholePoints=point.subSequence(0,point.indexOf("."));
            tvPoint.setText(wholePoints);
        }else {
            tvPoint.setText(point);
        }
    }
}
