/*
 * Shows the signed-in user's forum replies as a list that refreshes by pull-down and pages in more
 * items when scrolled to the bottom. A refresh runs only once the view exists and the page is
 * visible to the user. The refresh loads page 1 through the API service and replaces the list.
 * Reaching the end of the list requests the next page and appends it, while a footer view shows
 * the loading state. The list in dataList is handed to the adapter, and pageNum and loadingMore
 * coordinate the paging requests between the scroll listener and the network callbacks.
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
import android.widget.Toast;

import bike.johnson.com.bike.Adapter.BaseRecyclerAdapter;
import bike.johnson.com.bike.Adapter.ResponcesAdapter;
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

//我的回复
public class ResponcesFragment extends MvpFragment<ReplyPresenter> implements RefreshLayout.OnRefreshListener, ReplyView {
    @BindView(R.id.recycler)
    EmptyRecyclerView recycler;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.empty)
    AutoRelativeLayout empty;
    @BindView(R.id.container)
    CoordinatorLayout container;
    /**
     * Number of the last page whose items were appended (1 after a refresh). loadMore asks for
     * pageNum + 1, and only appendData moves it forward.
     */
    private int pageNum;
    /**
     * True from showLoading until showLoadSuccess or showNoMore, while a later page is on its way.
     */
    private boolean loadingMore;
    /**
     * Read again from preferences on every refresh. It stays null if the preference is missing,
     * and null is then sent with the request.
     */
    private String userId;
    private View footerView;
    private ProgressBar footProgress;
    private TextView footText;
    private ResponcesAdapter adapter;
    /**
     * The rows shown by the adapter. Each map is one reply as the server sent it, and its
     * "Fromforumid" entry is used when the row is clicked.
     */
    private List<Map<String, Object>> dataList;
    /**
     * Together with visibleToUser, gates autoRefresh. Both must be true before a refresh is
     * started.
     */
    private boolean viewCreated = false;
    private boolean visibleToUser = false;

    @Override
    protected ReplyPresenter createPresenter() {
        return new ReplyPresenter(this);
    }

    @Override
    public void showToast(String message, int colorType) {
        SnackbarUtils.make(container, message, colorType).show();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shequ, container, false);
        ButterKnife.bind(this, view);
        // Set before initViews, so a setUserVisibleHint(true) that arrives after this point may
        // refresh the view.
        viewCreated = true;
        initViews();
        return view;
    }

    /**
     * A refresh starts either here or in onViewCreated, whichever comes second. Becoming hidden
     * clears visibleToUser, so the next time the page is shown and its view is ready, it refreshes
     * again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            LogUtils.log("jc", "visible");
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
        // refreshLayout is used here before the null check below, so ButterKnife.bind must already
        // have filled it.
        QQRefreshHeader header = new QQRefreshHeader(getActivity());
        refreshLayout.setRefreshHeader(header);
        if (refreshLayout != null)
            refreshLayout.setRefreshListener(this);
        recycler.setLayoutManager(new LinearLayoutManager(MyApplication.getAppContext()));
        recycler.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the list cannot scroll further down, so the
                // next page is requested, unless the first one or a later one is still on its way.
                if (!recyclerView.canScrollVertically(1) && !dataList.isEmpty() && !loadingMore) {
                    LogUtils.log("jc", "more");
                    loadMore();
                }
                // only allow pull-to-refresh while the list is scrolled to the top
                int firstVisibleItem = 0;
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    // getTop() of the first attached child is negative once that child has
                    // scrolled partly above the list's top edge. Refresh is then disabled.
                    firstVisibleItem = recyclerView.getChildAt(0).getTop();
                }
                refreshLayout.setEnabled(firstVisibleItem >= 0);
            }
        });
        footerView = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.footerview, recycler, false);
        footerView.setVisibility(View.GONE);
        footProgress = (ProgressBar) footerView.findViewById(R.id.foot_progress);
        footText = (TextView) footerView.findViewById(R.id.foot_text);
        adapter = new ResponcesAdapter();
        dataList = new ArrayList<>();
        // dataList is created empty here. Later loads fill it and push it to the adapter with
        // setItems.
        adapter.addItems(dataList);
        adapter.setFooterView(footerView);
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                Intent intent = new Intent(getActivity(), TieziDetailActivity.class);
                // "" + null gives the text "null", so a row without "Fromforumid" still opens the
                // detail screen with that id.
                intent.putExtra("id", "" + ((Map) item).get("Fromforumid"));
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position, Object item) {
            }
        });
    }

    private void loadMore() {
        // The request below is built with the incremented value. For example, with pageNum 1 it
        // asks for page 2, and the decrement after subscribe returns pageNum to 1 until appendData
        // confirms the page.
        pageNum++;
        RetrofitClient.getInstance().createService(ApiService.class)
                .getForumRepliesForMe(pageNum, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ContextSubscriber<List<Map<String, Object>>>(MyApplication.getAppContext()) {
                    @Override
                    public void onNext(List<Map<String, Object>> reply) {
                        handleList(reply);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Puts the footer into its loading state and sets loadingMore, so further
                        // scroll events do not start a second request meanwhile.
                        showLoading();
                    }

                    public void handleList(List<Map<String, Object>> reply) {
                        // The first element of the reply carries the status in "msg", the text in
                        // "describe", and the rows under "date".
                        Map<String, Object> map = reply.get(0);
                        String msg = "" + map.get("msg");
                        String describe = "" + map.get("describe");
                        switch (msg) {
                            case "success":
                                List<Map<String, Object>> dateList = (List<Map<String, Object>>) map.get("date");
                                appendData(dateList);
                                showLoadSuccess();
                                break;
                            default:
                                // Any status other than "success" is shown as the end of the data
                                // and clears loadingMore. A later scroll to the bottom asks for
                                // the same page again.
                                showNoMore();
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
                        // A failed request also clears loadingMore through showNoMore. Because
                        // pageNum was not advanced, the next attempt repeats the same page.
                        showNoMore();
                    }
                });
        // the page number only advances for good in appendData
        pageNum--;
    }

    private void autoRefresh() {
        // Called from both setUserVisibleHint and onViewCreated, and it acts only on the call
        // where both flags are set.
        if (visibleToUser && viewCreated)
            refreshLayout.startRefresh();
    }

    @Override
    public void onRefresh() {
        // Runs as the listener registered on refreshLayout in initViews.
        readUserIdAndLoad();
    }

    private void readUserIdAndLoad() {
        userId = MyApplication.getPreferences().getString("userId", null);
        loadFirstPage();
    }

    private void loadFirstPage() {
        // Resets paging. After a successful refresh pageNum stays 1, so the next loadMore asks for
        // page 2.
        pageNum = 1;
        RetrofitClient.getInstance().createService(ApiService.class)
                .getForumRepliesForMe(pageNum, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ContextSubscriber<List<Map<String, Object>>>(MyApplication.getAppContext()) {
                    @Override
                    public void onNext(List<Map<String, Object>> reply) {
                        handleList(reply);
                    }

                    public void handleList(List<Map<String, Object>> reply) {
                        Map<String, Object> map = reply.get(0);
                        String msg = "" + map.get("msg");
                        String describe = "" + map.get("describe");
                        switch (msg) {
                            case "success":
                                List<Map<String, Object>> dateList = (List<Map<String, Object>>) map.get("date");
                                // Both the fragment's list and the adapter's own items are cleared
                                // before setData adds the new rows. Without this, the refreshed
                                // page would be added on top of the old one.
                                dataList.clear();
                                adapter.items.clear();
                                setData(dateList);
                                break;
                            default:
                                // The server's "describe" text is shown in a snackbar on the
                                // coordinator container, and the list is left as it was.
                                ResponcesFragment.this.showToast(describe, Toast.LENGTH_SHORT);
                                break;
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Ends the pull-to-refresh animation whether or not the reply reported
                        // success.
                        refreshLayout.finishRefresh();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The empty view is only attached 200 ms after the first load has
                                // finished, successfully or not.
                                recycler.setEmptyView(empty);
                            }
                        }, 200);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On a network or parsing error the list keeps its old rows and only the
                        // refresh indicator and empty view are updated.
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

    public void showLoading() {
        LogUtils.log("jc", "loading");
        loadingMore = true;
        footerView.setVisibility(View.VISIBLE);
        footProgress.setVisibility(View.VISIBLE);
        footText.setText("加载中...");
    }

    public void showNoMore() {
        loadingMore = false;
        footerView.setVisibility(View.VISIBLE);
        footProgress.setVisibility(View.GONE);
        footText.setText("没有更多数据");
        // Scales the footer's height from full to zero over 500 ms. It is assigned 500 ms after
        // the message appears, and the footer is then set to GONE.
        final ScaleAnimation animation = new ScaleAnimation(1f, 1f, 1f, 0f, 0.5f, 0.5f);
        animation.setDuration(500);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                footerView.setAnimation(animation);
                footerView.setVisibility(View.GONE);
            }
        }, 500);


    }

    public void showLoadSuccess() {
        loadingMore = false;
        footerView.setVisibility(View.VISIBLE);
        footProgress.setVisibility(View.GONE);
        footText.setText("加载成功");
        // Same timing as in showNoMore: the success text stays for 500 ms before the footer is
        // given the animation and hidden.
        final ScaleAnimation animation = new ScaleAnimation(1f, 1f, 1f, 0f, 0.5f, 0.5f);
        animation.setDuration(500);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                footerView.setAnimation(animation);
                footerView.setVisibility(View.GONE);
            }
        }, 500);
    }

    public void appendData(List<Map<String, Object>> mData) {
        // Only a non-null page advances pageNum. A null "date" leaves it, so the same page is
        // requested again next time.
        if (mData != null) {
            dataList.addAll(mData);
            pageNum++;
        }
        // Called even when mData is null, so the adapter is refreshed with the unchanged list.
        adapter.setItems(dataList);
    }

    public void setData(List<Map<String, Object>> mData) {
        // Unlike appendData, this never moves pageNum. Callers must have cleared dataList first to
        // replace rather than add.
        if (mData != null) {
            dataList.addAll(mData);

        }
        adapter.setItems(dataList);
    }

}
