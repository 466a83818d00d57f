/*
 * Shows the user's deposit balance and a paged list of wallet records, and opens the refund
 * screen. onCreate binds views, sets up the list, then asks WalletPresenter for page 1 of records
 * and for the balance. The presenter answers through the WalletView callbacks: showRecord replaces
 * the list and showRecords appends to it. Scrolling to the bottom asks for the next page, and the
 * page counter moves forward only when showRecords receives data. The records list is shared with
 * MingxiAdapter, so each change to it is followed by updateItems.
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
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import bike.johnson.com.bike.Adapter.MingxiAdapter;
import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Utils.AppManager;
import bike.johnson.com.bike.Utils.DividerItemDecoration;
import bike.johnson.com.bike.Utils.LogUtils;
import bike.johnson.com.bike.Utils.SnackbarUtils;
import bike.johnson.com.bike.Widget.EmptyRecyclerView;
import bike.johnson.com.bike.presenter.wallet.WalletPresenter;
import bike.johnson.com.bike.presenter.wallet.WalletView;
import bike.johnson.com.bike.ui.MvpActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WalletActivity extends MvpActivity<WalletPresenter> implements WalletView{

    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_yajin)
    TextView tvYajin;
    @BindView(R.id.tv_tuikuan)
    TextView tvTuikuan;
    @BindView(R.id.recycler)
    EmptyRecyclerView recycler;
    @BindView(R.id.container)
    CoordinatorLayout container;
    @BindView(R.id.empty)
    AutoRelativeLayout empty;

    private MingxiAdapter adapter;
    /**
     * Backing list shared with the adapter; showRecord refills it from scratch and showRecords
     * appends to it.
     */
    private List<Map<String, Object>> records;
    private TextView footText;
    private ProgressBar footProgress;
    private View footerView;
    /**
     * Number of the last page loaded: set to 1 on first load and raised by showRecords after each
     * non-null page.
     */
    private int page;
    /**
     * True from showLoading until hideLoading or showError, while a later page is on its way.
     */
    private boolean loadingMore;


    @Override
    protected WalletPresenter createPresenter() {
        return new WalletPresenter(this, this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        // Binding must come before initViews, which uses the bound views.
        ButterKnife.bind(this);
        initViews();
        loadFirstPage();
    }

    private void loadFirstPage() {
        // The two requests are independent; records and balance come back through separate
        // callbacks.
        page = 1;
        presenter.loadRecords(page);
        presenter.loadBalance();
    }

    /**
     * One handler serves both views and tells them apart by view id.
     */
    @OnClick({R.id.tv_tuikuan, R.id.ib_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tuikuan:
                startActivity(new Intent(this, TuikuanActivity.class));
                break;
            case R.id.ib_back:
                AppManager.getInstance().finishActivity();
                break;
        }
    }

    public void initViews() {
        tvTitle.setText("我的钱包");
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.small_divider_bg));
        recycler.setEmptyView(empty);
        // Inflated against the list for its layout params and set as the adapter's footer below; it
        // stays hidden until a loading callback shows it.
        footerView = getLayoutInflater().inflate(R.layout.footerview, recycler, false);
        footerView.setVisibility(View.GONE);
        footProgress = (ProgressBar) footerView.findViewById(R.id.foot_progress);
        footText = (TextView) footerView.findViewById(R.id.foot_text);
        records = new ArrayList<>();
        adapter = new MingxiAdapter();
        // The adapter gets the same list instance, so later edits to records reach it.
        adapter.setItems(records);
        adapter.setFooterView(footerView);
        if (records.size() > 0) {
            adapter.addHeaderView(getLayoutInflater().inflate(R.layout.item_head_mingxi, recycler, false));
        }
        recycler.setAdapter(adapter);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // canScrollVertically(1) is false once the list cannot move further down; while a
                // page is on its way, further scroll events at the bottom ask for nothing.
                if (!recyclerView.canScrollVertically(1) && !loadingMore) {
                    LogUtils.d("jc", "more");
                    // Asks for page + 1 without keeping the increment: page is restored at once,
                    // and only showRecords raises it. For example, with page 1 this asks for page
                    // 2, and page stays 1 until that response arrives.
                    page++;
                    presenter.loadRecords(page);
                    page--;
                }

            }
        });
    }

    @Override
    public void showRecord(Map<String, Object> response) {
        // Both the backing list and the adapter's own item list are emptied before the new data is
        // added.
        records.clear();
        adapter.items.clear();
        // String concatenation turns a missing value into the text "null".
        tvYajin.setText(response.get("Deposit") + "");
        // Expects the "date" entry to hold a list of maps; the cast is unchecked.
        List<Map<String, Object>> list = (List<Map<String, Object>>) response.get("date");
        records.addAll(list);
        adapter.updateItems(records);
        // The header row is added only when there is at least one record.
        if (records.size() > 0) {
            adapter.addHeaderView(getLayoutInflater().inflate(R.layout.item_head_mingxi, recycler, false));
        }
    }

    @Override
    public void showLoading() {
        // Shows the footer with its spinner and the loading text.
        LogUtils.d("jc", "loading");
        loadingMore = true;
        footerView.setVisibility(View.VISIBLE);
        footProgress.setVisibility(View.VISIBLE);
        footText.setText("加载中...");
    }

    @Override
    public void showError() {
        // Replaces the spinner with the end-of-data text, then hides the footer after 500 ms on
        // the calling thread's looper.
        loadingMore = false;
        footerView.setVisibility(View.VISIBLE);
        footProgress.setVisibility(View.GONE);
        footText.setText("没有更多数据");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                footerView.setVisibility(View.GONE);
            }
        },500);
    }

    @Override
    public void hideLoading() {
        // Same footer sequence as showError, but with the success text.
        loadingMore = false;
        footerView.setVisibility(View.VISIBLE);
        footProgress.setVisibility(View.GONE);
        footText.setText("加载成功");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                footerView.setVisibility(View.GONE);
            }
        },500);
    }

    @Override
    public void showRecords(List<Map<String, Object>> response) {
        // A null page leaves records and page unchanged but still refreshes the adapter.
        if (response != null) {
            records.addAll(response);
            page++;
        }
        adapter.updateItems(records);
        if (records.size() > 0) {
            adapter.addHeaderView(getLayoutInflater().inflate(R.layout.item_head_mingxi, recycler, false));
        }
    }

    @Override
    public void showBalance(double balance) {
        // Only an exact zero disables the refund button and shows the refunded label. Any other
        // value, including a negative one, keeps the button clickable.
        if (balance == 0) {
            // 钱包余额为0 ,按钮改为不可点击
            tvYajin.setText(balance+"");
            tvTuikuan.setText("押金已退");
            tvTuikuan.setClickable(false);
        }else{
            tvYajin.setText(balance+"");
            tvTuikuan.setText("押金退款");
            tvTuikuan.setClickable(true);
        }

    }

    @Override
    public void showToast(String msg, int colorType) {
        // The snackbar is anchored to the coordinator container.
        SnackbarUtils.makeSnackbar(container, msg, colorType).show();
    }

}
