/*
 * Lists the user's messages page by page, with pull-to-refresh and load-more. A refresh resets the
 * page index and both lists, then asks MessageListPresenter.loadMessages for the first page.
 * Reaching the bottom of the list asks for the next page. Replies come back through the
 * MessageListView callbacks: showMessages appends rows, and the refresh and load-more callbacks
 * drive the header and footer. Tapping a row opens MyMsgContentActivity with that row's id.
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
import bike.johnson.com.bike.Adapter.MyMessageAdapter;
import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Utils.AppManager;
import bike.johnson.com.bike.Utils.DividerItemDecoration;
import bike.johnson.com.bike.Utils.LogUtils;
import bike.johnson.com.bike.Utils.SnackbarUtils;
import bike.johnson.com.bike.Widget.EmptyRecyclerView;
import bike.johnson.com.bike.Widget.pulltorefresh.QQRefreshHeader;
import bike.johnson.com.bike.Widget.pulltorefresh.RefreshLayout;
import bike.johnson.com.bike.presenter.messages.MessageListPresenter;
import bike.johnson.com.bike.presenter.messages.MessageListView;
import bike.johnson.com.bike.ui.MvpActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MineMessageActivity extends MvpActivity<MessageListPresenter> implements
        RefreshLayout.OnRefreshListener, MessageListView {

    @BindView(R.id.container)
    CoordinatorLayout container;
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler)
    EmptyRecyclerView recycler;
    @BindView(R.id.empty)
    AutoRelativeLayout empty;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    private MyMessageAdapter messageAdapter;
    /**
     * The same list is handed to the adapter and indexed by the click listener, so adapter
     * positions map straight onto it.
     */
    private List<Map<String, Object>> messages = new ArrayList<>();
    private View footerView;
    private TextView footText;
    private ProgressBar footProgress;
    /**
     * The last page asked for: reloadMessages resets it to 1 and each load-more advances it.
     */
    private int pageIndex;
    /**
     * True from showLoadingMore until showLoadMoreComplete or hideLoadingMore, while a later page is on its way.
     */
    private boolean loadingMore;
    /**
     * Read on each refresh and reused by the scroll-triggered loads in between.
     */
    private String userId;

    @Override
    protected MessageListPresenter createPresenter() {
        return new MessageListPresenter(this, this);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        ButterKnife.bind(this);
        initViews();
        // The first load is started through the refresh layout rather than by calling the
        // presenter here.
        refreshLayout.autoRefresh();


    }


    @Override
    public void onRefresh() {
        reloadMessages();
    }


    /**
     * Both lists are emptied before the request, so page 1's rows replace the old ones instead of
     * being appended after them.
     */
    private void reloadMessages() {
        pageIndex = 1;
        userId = MyApplication.getPreferences().getString("userId",null);
        messages.clear();
        messageAdapter.items.clear();
        presenter.loadMessages(pageIndex,userId);
    }


    @OnClick(R.id.ib_back)
    public void onClick() {
        AppManager.getInstance().finishActivity();
    }

    public void initViews() {
        tvTitle.setText("我的消息");
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // Inflated against recycler only for its layout params; it stays hidden until a load-more
        // callback shows it.
        footerView = getLayoutInflater().inflate(R.layout.footerview, recycler, false);
        footerView.setVisibility(View.GONE);
        footProgress = (ProgressBar) footerView.findViewById(R.id.foot_progress);
        footText = (TextView) footerView.findViewById(R.id.foot_text);

        messageAdapter = new MyMessageAdapter();
        messageAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                Intent intent = new Intent(MineMessageActivity.this, MyMsgContentActivity.class);
                // Concatenating with "" turns the Id value into text, so a numeric id such as 42
                // becomes "42" and a missing one becomes "null".
                intent.putExtra("msgId", messages.get(position).get("Id") + "");
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position, Object data) {

            }
        });
        messageAdapter.setFooterView(footerView);
        recycler.setAdapter(messageAdapter);
        recycler.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        QQRefreshHeader refreshHeader = new QQRefreshHeader(this);
        refreshLayout.setRefreshHeader(refreshHeader);
        if (refreshLayout != null) {
            refreshLayout.setRefreshListener(this);
        }

        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh stays enabled while the list has no children or its first row is
                // fully visible. Once row 0 is partly scrolled away, it is disabled and drags
                // scroll the list instead.
                boolean enable = recyclerView != null && recyclerView.getChildCount() > 0;
                boolean firstItemVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()
                ).findFirstCompletelyVisibleItemPosition() == 0;
                refreshLayout.setEnabled(!enable || firstItemVisible);

                // canScrollVertically(1) is false once no further downward scrolling is possible,
                // that is, when the last row has reached the bottom; nothing is asked for before the
                // first page has arrived or while a page is on its way.
                if (!recyclerView.canScrollVertically(1) && !messages.isEmpty() && !loadingMore) {
                    LogUtils.log("jc", "more");
                    // ask for the next page; the index advances when it is asked for
                    pageIndex++;
                    presenter.loadMessages(pageIndex, userId);
                }
            }
        });
    }

    @Override
    public void showRefreshing() {
    }

    @Override
    public void hideRefreshing() {
        refreshLayout.refreshComplete();
        // The empty view is registered only 200 ms after a refresh ends, so the placeholder is not
        // set up while the first page is still on its way.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                recycler.setEmptyView(empty);
            }
        }, 200);
    }

    /**
     * 正在加载更多 做处理
     */
    @Override
    public void showLoadingMore() {
        LogUtils.log("jc", "loading");
        loadingMore = true;
        // The footer is shown with its spinner while the next page loads.
        footerView.setVisibility(View.VISIBLE);
        footProgress.setVisibility(View.VISIBLE);
        footText.setText("加载中...");
    }

    /**
     * 没有更多的时候
     */
    @Override
    public void hideLoadingMore() {
        loadingMore = false;
        // The "no more data" label stays for 500 ms before the footer is given the collapse
        // animation and hidden again.
        footerView.setVisibility(View.VISIBLE);
        footProgress.setVisibility(View.GONE);
        footText.setText("没有更多数据");
        // Scales the height from 1 to 0 with the width fixed at 1, over the 500 ms set below.
        final ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, 0.5f, 0.5f);
        scaleAnimation.setDuration(500);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                footerView.setAnimation(scaleAnimation);
                footerView.setVisibility(View.GONE);
            }
        }, 500);
    }

    /**
     * 上拉加载 数据完毕
     */
    @Override
    public void showLoadMoreComplete() {
        loadingMore = false;
        footerView.setVisibility(View.VISIBLE);
        footProgress.setVisibility(View.GONE);
        // Same timing and collapse as hideLoadingMore, but with the success label.
        footText.setText("加载成功");
        final ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, 0.5f, 0.5f);
        scaleAnimation.setDuration(500);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                footerView.setAnimation(scaleAnimation);
                footerView.setVisibility(View.GONE);
            }
        }, 500);
    }

    /**
     * 刷新列表项目数据
     */

    @Override
    public void showMessages(List<Map<String, Object>> datas) {
        // A null batch leaves the list alone.
        if (datas != null) {
            messages.addAll(datas);
        }
        // Hands the shared list to the adapter again even when nothing was added.
        messageAdapter.setItems(messages);
    }

    @Override
    public void showToast(String message, int colorType) {
        // Snackbars attach to the bound CoordinatorLayout.
        SnackbarUtils.makeSnackbar(container, message, colorType).show();
    }
}
