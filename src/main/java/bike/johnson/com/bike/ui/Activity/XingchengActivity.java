/*
 * Shows the signed-in user's trip history as a paged list with pull-to-refresh and load-more. The
 * activity builds a HistoryPresenter, sets up the list, footer and refresh header in initViews,
 * and then starts a refresh; onRefresh resets to page 1 and asks the presenter for records using
 * the userId from preferences. The presenter reports back through the HistoryView callbacks:
 * showRecords appends to trips and advances page, finishRefresh ends the header animation, and the
 * load-more callbacks drive the footer text. Scrolling to the bottom requests another page, and
 * tapping a row opens XingchengDetailActivity with that trip's id and state.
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

import bike.johnson.com.bike.Adapter.BaseRecyclerAdapter;
import bike.johnson.com.bike.Adapter.XingchengAdapter;
import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Utils.AppManager;
import bike.johnson.com.bike.Utils.DividerItemDecoration;
import bike.johnson.com.bike.Utils.LogUtils;
import bike.johnson.com.bike.Utils.SnackbarUtils;
import bike.johnson.com.bike.Widget.EmptyRecyclerView;
import bike.johnson.com.bike.Widget.pulltorefresh.QQRefreshHeader;
import bike.johnson.com.bike.Widget.pulltorefresh.RefreshLayout;
import bike.johnson.com.bike.history.HistoryPresenter;
import bike.johnson.com.bike.history.HistoryView;
import bike.johnson.com.bike.ui.MvpActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XingchengActivity extends MvpActivity<HistoryPresenter> implements RefreshLayout.OnRefreshListener, HistoryView {
    @BindView(R.id.container)
    CoordinatorLayout container;
    private View footerView;
    private ProgressBar footProgress;
    private TextView footText;
    private XingchengAdapter adapter;
    @BindView(R.id.recycler)
    EmptyRecyclerView recycler;
    private LinearLayoutManager layoutManager;
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Holds every record received since the last refresh; a tapped row's position indexes straight
     * into this list.
     */
    private List<Map<String, Object>> trips = new ArrayList<>();
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    /**
     * Set to 1 by refreshData and raised by one each time showRecords receives a non-null list;
     * the scroll listener reads it but leaves it unchanged.
     */
    private int page;
    /**
     * True from startLoadMore until finishLoadMore or finishLoadMoreFailed, while a later page is on its way.
     */
    private boolean loadingMore;
    @BindView(R.id.empty)
    AutoRelativeLayout empty;
    /**
     * Read from preferences in refreshData and reused by every load-more request.
     */
    private String userId;

    @Override
    protected HistoryPresenter createPresenter() {
        // Passes this activity for both arguments; it implements HistoryView, so the presenter's
        // results arrive in the callbacks below.
        return new HistoryPresenter(this, this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xingcheng);
        ButterKnife.bind(this);
        // initViews must run first, because refreshData uses the adapter it creates and the
        // refresh listener it registers.
        initViews();
        //表示第一次刷新
        refreshLayout.autoRefresh();
    }

    private void refreshData() {
        page = 1;
        userId = MyApplication.getPreferences().getString("userId", null);
        // Both lists are emptied before the request, so the first page replaces the old rows
        // instead of being appended to them.
        trips.clear();
        adapter.items.clear();
        presenter.loadRecords(page,userId);
    }

    @OnClick(R.id.ib_back)
    public void onClick() {
        AppManager.getInstance().finishActivity();
    }

    public void initViews() {
        tvTitle.setText("我的行程");
        layoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(layoutManager);
        footerView = getLayoutInflater().inflate(R.layout.footerview, recycler, false);
        // Stays hidden until startLoadMore shows it.
        footerView.setVisibility(View.GONE);
        footProgress = (ProgressBar) footerView.findViewById(R.id.foot_progress);
        footText = (TextView) footerView.findViewById(R.id.foot_text);
        adapter = new XingchengAdapter();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object o) {
                Intent intent = new Intent(XingchengActivity.this, XingchengDetailActivity.class);
                // Values are turned into text with + "", so a missing key reaches the detail
                // screen as the string "null" rather than as null.
                intent.putExtra("tripId", trips.get(position).get("Id") + "");
                intent.putExtra("state", trips.get(position).get("state") + "");
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position, Object o) {

            }
        });
        adapter.setFooterView(footerView);
        recycler.setAdapter(adapter);
        recycler.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        QQRefreshHeader header = new QQRefreshHeader(this);
        refreshLayout.setRefreshHeader(header);
        if (refreshLayout != null) {
            refreshLayout.setRefreshListener(this);
        }
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                boolean enable = (recyclerView == null || recyclerView.getChildCount() == 0) ||
                        (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0);
                // 只有当 RecyclerView 完全合法才允许刷新 : 长度为 0 或者 第一项恰好完全可见
                refreshLayout.setEnabled(enable);
                //无法继续向下滚动时加载下一页（第一页到达之前的布局不算）
                if (!recyclerView.canScrollVertically(1) && !trips.isEmpty() && !loadingMore) {
                    LogUtils.log("jc", "more");
                    // page already names the next page (showRecords raises it once a page has
                    // arrived), so page only moves forward when the result arrives.
                    presenter.loadRecords(page, userId);
                }
            }
        });
    }

    @Override
    public void startRefresh() {
        LogUtils.log("jc", "showSwiper");
    }

    @Override
    public void finishRefresh() {
        // Stops the header animation; the empty placeholder is only handed to the list 200 ms
        // later, after a load has finished.
        refreshLayout.refreshComplete();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                recycler.setEmptyView(XingchengActivity.this.empty);
            }
        }, 200);
    }

    @Override
    public void showRecords(List<Map<String, Object>> records) {
        if (records != null) {
            // A null list leaves trips and page unchanged but still re-sets the adapter with the
            // current rows.
            trips.addAll(records);
            page++;
        }
        adapter.setItems(trips);
    }

    @Override
    public void showToast(String msg, int colorType) {
        SnackbarUtils.makeSnackbar(container,msg,colorType).show();
    }

    @Override
    public void startLoadMore() {
        LogUtils.log("jc", "loading");
        loadingMore = true;
        // Shows the footer with a spinner while the next page is fetched.
        footerView.setVisibility(View.VISIBLE);
        footProgress.setVisibility(View.VISIBLE);
        footText.setText("加载中...");
    }

    @Override
    public void finishLoadMoreFailed() {
        loadingMore = false;
        footerView.setVisibility(View.VISIBLE);
        footProgress.setVisibility(View.GONE);
        footText.setText("没有更多数据");
        // Scales the height from 1 to 0 over 500 ms; the footer first shows its message for 500
        // ms, then gets this animation and is hidden.
        final ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1f, 1f, 0f, 0.5f, 0.5f);
        scaleAnimation.setDuration(500);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                footerView.setAnimation(scaleAnimation);
                footerView.setVisibility(View.GONE);
            }
        }, 500);
    }

    @Override
    public void finishLoadMore() {
        loadingMore = false;
        footerView.setVisibility(View.VISIBLE);
        footProgress.setVisibility(View.GONE);
        footText.setText("加载成功");
        // Same sequence as finishLoadMoreFailed, with the success text instead.
        final ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1f, 1f, 0f, 0.5f, 0.5f);
        scaleAnimation.setDuration(500);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                footerView.setAnimation(scaleAnimation);
                footerView.setVisibility(View.GONE);
            }
        }, 500);
    }

    @Override
    public void onRefresh() {
        // A pull on the refresh layout always restarts from page 1.
        refreshData();
    }
}
