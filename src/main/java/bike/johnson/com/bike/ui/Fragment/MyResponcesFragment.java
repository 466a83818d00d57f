/*
 * Lists the stored user's forum replies in a pull-to-refresh list that fetches further pages when
 * scrolled to the end. A refresh, allowed once the view exists and the page is visible, reads
 * userId, and fetchFirstPage replaces the list with page 1. Scrolling to the bottom calls
 * loadMore, which asks for the page after pageNumber and appends it. The footer reports each
 * later-page load: showFooterLoading sets loadingMore so no second request starts, and
 * showLoadSuccess or showLoadFailed clear it and hide the footer after half a second.
 */
package bike.johnson.com.bike.ui.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import bike.johnson.com.bike.Adapter.BaseRecyclerAdapter;
import bike.johnson.com.bike.Adapter.MineResponcesAdapter;
import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Utils.DividerItemDecoration;
import bike.johnson.com.bike.Utils.LogUtils;
import bike.johnson.com.bike.Utils.SnackbarUtils;
import bike.johnson.com.bike.Widget.EmptyRecyclerView;
import bike.johnson.com.bike.Widget.pulltorefresh.QQRefreshHeader;
import bike.johnson.com.bike.Widget.pulltorefresh.RefreshLayout;
import bike.johnson.com.bike.mvp.module.reply.ReplyPresenter;
import bike.johnson.com.bike.mvp.module.reply.ReplyView;
import bike.johnson.com.bike.network.ApiService;
import bike.johnson.com.bike.network.ContextSubscriber;
import bike.johnson.com.bike.network.RetrofitClient;
import bike.johnson.com.bike.ui.Activity.TieziDetailActivity;
import bike.johnson.com.bike.ui.MvpFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyResponcesFragment extends MvpFragment<ReplyPresenter> implements RefreshLayout.OnRefreshListener, ReplyView {
    /**
     * These four views are set by MyResponcesFragment_ViewBinding when ButterKnife.bind runs in
     * onCreateView.
     */
    @BindView(R.id.recycler)
    EmptyRecyclerView recycler;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.empty)
    AutoRelativeLayout empty;
    @BindView(R.id.container)
    CoordinatorLayout container;

    private MineResponcesAdapter adapter;
    private List<Map<String, Object>> dataList;
    /**
     * pageNumber is the last page held in dataList: 1 after a first-page load, and raised by one
     * in appendData for each later page that arrives.
     */
    private int pageNumber;
    /**
     * True from showFooterLoading until showLoadSuccess or showLoadFailed, while a later page is on its way.
     */
    private boolean loadingMore;
    private ProgressBar progressBar;
    private TextView footerText;
    private View footerView;
    private boolean viewCreated = false;
    private boolean visibleToUser = false;
    /**
     * userId is set only by loadInitialData, so loadMore uses whatever value the last refresh
     * read.
     */
    private String userId;

    @Override
    protected ReplyPresenter createPresenter() {
        return new ReplyPresenter(this);
    }

    @Override
    public void showToast(String msg, int colorType) {
        SnackbarUtils.make(container, msg, colorType).show();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shequ, container, false);
        ButterKnife.bind(this, view);
        viewCreated = true;
        initViews();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            LogUtils.debug("jc", "visible");
            visibleToUser = true;
            autoRefresh();
        } else {
            visibleToUser = false;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        autoRefresh();
    }

    private void initViews() {
        QQRefreshHeader header = new QQRefreshHeader(getActivity());
        refreshLayout.setRefreshHeader(header);
        if (refreshLayout != null) {
            refreshLayout.setRefreshListener(this);
        }
        recycler.setLayoutManager(new LinearLayoutManager(MyApplication.getAppContext()));
        recycler.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Refresh is allowed only when the list has no children or item 0 is fully in
                // view.
                boolean firstItemVisible = (recyclerView == null || recyclerView.getChildCount() == 0) ||
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0;
                refreshLayout.setEnabled(firstItemVisible);
                //滑动到底部（第一页到达之前的布局不算）
                if (!recyclerView.canScrollVertically(1) && !dataList.isEmpty() && !loadingMore) {
                    // Reached only while no later-page request is in flight. loadingMore, set by
                    // showFooterLoading, keeps the burst of scroll events at the bottom from
                    // starting more than one request.
                    LogUtils.debug("jc", "more");
                    loadMore();
                }
            }
        });


        //底部没有更多数据提示栏
        footerView = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.footerview, recycler, false);
        // The footer is inflated against recycler for its layout params but not attached to it. It
        // is handed to the adapter as its footer and stays hidden until a later-page load starts.
        footerView.setVisibility(View.GONE);
        progressBar = (ProgressBar) footerView.findViewById(R.id.foot_progress);
        footerText = (TextView) footerView.findViewById(R.id.foot_text);

        adapter = new MineResponcesAdapter();


        dataList = new ArrayList<>();
        adapter.addItems(dataList);
        adapter.setFooterView(footerView);
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object object) {
                Intent intent = new Intent(getActivity(), TieziDetailActivity.class);
                Map<String, Object> map = (Map<String, Object>) object;
                // Only the id under Fromforumid is passed, and startActivity is used, so no result
                // comes back to update this list.
                String tieziId = map.get("Fromforumid") + "";
                intent.putExtra("id", tieziId);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position, Object object) {

            }
        });
    }

    private void loadMore() {
        // The request takes pageNumber + 1 as its argument. The decrement after subscribe puts the
        // counter back, and appendData raises it only when a page arrives. For example, with page
        // 1 shown, page 2 is requested, pageNumber returns to 1, and it becomes 2 on success; a
        // failed load leaves it at 1, so the next scroll asks for page 2 again.
        pageNumber++;
        RetrofitClient.getInstance()
                .createService(ApiService.class)
                .getMyForumReplies(pageNumber, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ContextSubscriber<List<Map<String, Object>>>(MyApplication.getAppContext()) {
                    @Override
                    public void onNext(List<Map<String, Object>> reply) {
                        handleResult(reply);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // onStart runs as the subscription begins, before any reply, so the footer
                        // shows loading and loadingMore is set at once.
                        showFooterLoading();
                    }

                    public void handleResult(List<Map<String, Object>> reply) {
                        // On success the page is appended and the footer reports success; any
                        // other msg goes to the failure footer instead of a snackbar.
                        Map<String, Object> retmap = reply.get(0);
                        String msg = retmap.get("msg") + "";
                        String describe = retmap.get("describe") + "";
                        switch (msg) {
                            case "success":
                                List<Map<String, Object>> list = (List<Map<String, Object>>) retmap.get("date");
                                appendData(list);
                                showLoadSuccess();
                                break;
                            default:
                                showLoadFailed();
                                break;
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // An error also ends in showLoadFailed, which clears loadingMore so the
                        // next scroll to the bottom can try again.
                        showLoadFailed();
                    }
                });
        pageNumber--;
    }

    private void autoRefresh() {
        if (visibleToUser && viewCreated) {
            refreshLayout.startRefresh();
        }
    }

    private void loadInitialData() {
        userId = MyApplication.getPreferences().getString("userId", null);
        fetchFirstPage();
    }

    /**
     * 向服务器请求加载第一页的数据
     */
    private void fetchFirstPage() {
        // Resetting pageNumber to 1 before the request makes later pages count from the first page
        // again, even if this request fails.
        pageNumber = 1;
        RetrofitClient.getInstance()
                .createService(ApiService.class)
                .getMyForumReplies(pageNumber, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ContextSubscriber<List<Map<String, Object>>>(MyApplication.getAppContext()) {
                    @Override
                    public void onNext(List<Map<String, Object>> reply) {
                        handleResult(reply);
                    }

                    public void handleResult(List<Map<String, Object>> reply) {
                        Map<String, Object> retmap = reply.get(0);
                        String msg = retmap.get("msg") + "";
                        String describe = retmap.get("describe") + "";
                        switch (msg) {
                            case "success":
                                List<Map<String, Object>> list = (List<Map<String, Object>>) retmap.get("date");
                                dataList.clear();
                                // Both dataList and the adapter's items are emptied before
                                // setData, so a refresh replaces the rows instead of adding to
                                // them.
                                adapter.items.clear();
                                setData(list);
                                break;
                            default:
                                showToast(describe, 0);
                                break;
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Completion and error both stop the refresh indicator and attach the
                        // empty view 200 ms later.
                        refreshLayout.finishRefresh();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                recycler.setEmptyView(empty);
                            }
                        }, 200);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        refreshLayout.finishRefresh();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                recycler.setEmptyView(empty);
                            }
                        }, 200);
                    }
                });
    }

    /**
     * 底部加载更多数据提示栏
     */
    public void showFooterLoading() {
        LogUtils.debug("jc", "loading");
        loadingMore = true;
        footerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        footerText.setText("加载中...");
    }

    /**
     * 底部加载失败提示栏
     */
    public void showLoadFailed() {
        // Clearing loadingMore first lets the next scroll to the bottom start another load.
        loadingMore = false;
        footerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        footerText.setText("没有更多数据");
        // The animation shrinks the footer vertically from full to zero height over 500 ms. It is
        // attached 500 ms after the message appears, at the same moment the footer is hidden.
        final ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, 0.5f, 0.5f);
        animation.setDuration(500);
        //展示0.5秒后隐藏
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                footerView.setAnimation(animation);
                footerView.setVisibility(View.GONE);
            }
        }, 500);

    }

    /**
     * 底部加载成功提示栏
     */
    public void showLoadSuccess() {
        // Same footer sequence as showLoadFailed, with a success message; loadingMore is cleared
        // so further pages can load.
        loadingMore = false;
        footerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        footerText.setText("加载成功");
        final ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, 0.5f, 0.5f);
        animation.setDuration(500);
        //展示0.5秒后隐藏
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                footerView.setAnimation(animation);
                footerView.setVisibility(View.GONE);
            }
        }, 500);
    }

    /**
     * 将list数据添加到数据列表的最末端
     */
    public void appendData(List<Map<String, Object>> list) {
        if (list != null) {
            dataList.addAll(list);
            // Only a non-null page advances pageNumber; setItems runs in either case.
            pageNumber += 1;
        }
        adapter.setItems(dataList);
    }

    public void setData(List<Map<String, Object>> list) {
        if (list != null) {
            // Unlike appendData, this leaves pageNumber at the 1 set by fetchFirstPage.
            dataList.addAll(list);
        }
        adapter.setItems(dataList);
    }

    @Override
    public void onRefresh() {
        // Every pull reads userId again and restarts from page 1.
        loadInitialData();
    }
}
