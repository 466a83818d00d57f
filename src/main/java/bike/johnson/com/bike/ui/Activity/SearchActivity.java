/*
 * Drives a place search screen and a side profile drawer. Each edit in the search box clears the
 * list and sends the current text as a Baidu suggestion request. Only suggestions that carry
 * coordinates are shown, and tapping one returns its latitude and longitude to the caller with
 * RESULT_OK and closes the screen. The drawer shows profile values that are reread from the shared
 * preferences on every onStart, and its entries start other screens. The text watcher, the
 * suggestion listener and the adapter all share suggestionList: the watcher clears it and the
 * listener appends to it.
 */
package bike.johnson.com.bike.ui.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import bike.johnson.com.bike.Adapter.BaseRecyclerAdapter;
import bike.johnson.com.bike.Adapter.SuggestSearchAdapter;
import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Utils.AppManager;
import bike.johnson.com.bike.Utils.DividerItemDecoration;
import bike.johnson.com.bike.Utils.LogUtils;
import bike.johnson.com.bike.Utils.SnackbarUtils;
import bike.johnson.com.bike.Widget.CircleImageView;
import bike.johnson.com.bike.mvp.search.DrawerPresenter;
import bike.johnson.com.bike.mvp.search.DrawerView;
import bike.johnson.com.bike.ui.MvpActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.bumptech.glide.Glide;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements DrawerView so the DrawerPresenter it creates can call back openDrawer and closeDrawer
 * on this screen.
 */
public class SearchActivity extends MvpActivity<DrawerPresenter> implements DrawerView {

    /**
     * These views are filled by ButterKnife.bind in onCreate, so they are null before that call
     * and again after the binding is unbound.
     */
    @BindView(R.id.draw_layout)
    DrawerLayout drawLayout;
    @BindView(R.id.iv_icon)
    CircleImageView ivIcon;
    @BindView(R.id.container)
    CoordinatorLayout container;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.tv_myloc)
    TextView tvMyloc;
    @BindView(R.id.ll_myloc)
    AutoLinearLayout llMyloc;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_chongzhi)
    TextView tvChongzhi;
    @BindView(R.id.ll_weichongzhi)
    AutoLinearLayout llWeichongzhi;
    @BindView(R.id.tv_xinyongjifen)
    TextView tvXinyongjifen;
    @BindView(R.id.ll_my_wallet)
    AutoLinearLayout llMyWallet;
    @BindView(R.id.ll_my_xingcheng)
    AutoLinearLayout llMyXingcheng;
    @BindView(R.id.ll_my_msg)
    AutoLinearLayout llMyMsg;
    @BindView(R.id.ll_invite)
    AutoLinearLayout llInvite;
    @BindView(R.id.ll_yonghuzhinan)
    AutoLinearLayout llYonghuzhinan;
    @BindView(R.id.ll_setting)
    AutoLinearLayout llSetting;
    @BindView(R.id.ll_mine)
    AutoLinearLayout llMine;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.ib_mine)
    AutoLinearLayout ibMine;

    /**
     * Created in initSuggestionSearch during onCreate and released in onDestroy; afterTextChanged
     * uses it for every request.
     */
    private SuggestionSearch suggestionSearch;
    private SuggestSearchAdapter suggestAdapter;//检索建议适配器
    /**
     * The watcher empties this list on each edit and the suggestion listener appends to it; it is
     * then handed to the adapter with setItems.
     */
    private List<SuggestionResult.SuggestionInfo> suggestionList = new ArrayList<>();//并且包含经纬度的检索建议

    /**
     * Read once during onCreate with a null default; a null value sends the mine button to the
     * login screen instead of the drawer.
     */
    private String userId;//用户数据
    private String imageUrl;
    private String nickname;
    private String balance;
    private String score;

    /**
     * Taken from the launching intent; city is passed as the city option of every suggestion
     * request.
     */
    private String country;
    private String city;

    @Override
    protected DrawerPresenter createPresenter() {
        return new DrawerPresenter(this);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Binding has to come after setContentView, because the views are looked up in the layout
        // it inflates; initViews and the watcher rely on the bound fields.
        ButterKnife.bind(this);
        initViews();
        initSuggestionSearch();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // suggestionSearch is always set in onCreate, so it is non-null here.
        suggestionSearch.destroy();
    }

    private void initSuggestionSearch() {
        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(suggestionResultListener);
    }

    /**
     * Reloads the user and the profile every time the screen becomes visible, so a login or
     * changes made on the screens opened from the drawer show up when the user comes back.
     */
    @Override
    protected void onStart() {
        super.onStart();
        userId = MyApplication.getPreferences().getString("userId", null);
        imageUrl = MyApplication.getPreferences().getString("imageUrl", "");
        nickname = MyApplication.getPreferences().getString("nickname", "昵称");
        balance = MyApplication.getPreferences().getString("balance", "0.00");
        score = MyApplication.getPreferences().getString("score", null);
        // The default is an empty string, so a missing URL falls through to the placeholder image
        // and icon.
        if (imageUrl != null && !imageUrl.equals("")) {
            Glide.with(this).load(imageUrl).into(ivHead);
            Glide.with(this).load(imageUrl).into(ivIcon);
        } else {
            ivHead.setImageResource(R.color.bg_color);
            ivIcon.setImageResource(R.mipmap.shouye_wode);
        }
        // The default is already the placeholder text, so this branch only runs when an empty
        // nickname was stored.
        if (nickname.equals("")) {
            tvName.setText("昵称");
        } else {
            tvName.setText(nickname);
        }
        // Compared as text: a missing balance (default "0.00") shows the not-recharged row, hides
        // the score and makes the wallet unclickable, while "12.50" or even "0" takes the else
        // branch.
        if (balance.equals("0.00")) {
            llWeichongzhi.setVisibility(View.VISIBLE);
            tvXinyongjifen.setVisibility(View.GONE);
            llMyWallet.setClickable(false);
        } else {
            llWeichongzhi.setVisibility(View.GONE);
            tvXinyongjifen.setVisibility(View.VISIBLE);
            llMyWallet.setClickable(true);
        }
        // A null score leaves the score text unchanged.
        if (score != null) {
            tvXinyongjifen.setText("信用积分：" + score);
        }
    }


    private void initViews() {
        // Locked closed, so a swipe cannot open the drawer; the app can still open it from code
        // through openDrawer.
        drawLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Missing extras come back as null; the location text then shows empty.
        String locString = getIntent().getStringExtra("location");
        city = getIntent().getStringExtra("city");
        country = getIntent().getStringExtra("country");
        tvMyloc.setText(locString);//设置所在位置

        recycler.setLayoutManager(new LinearLayoutManager(SearchActivity.this));
        recycler.addItemDecoration(new DividerItemDecoration(SearchActivity.this, LinearLayoutManager.VERTICAL, R.drawable.small_divider_bg));
        etSearch.addTextChangedListener(searchTextWatcher);
        suggestAdapter = new SuggestSearchAdapter();
        suggestAdapter.addItems(suggestionList);
        recycler.setAdapter(suggestAdapter);//初始化检索建议列表

        // A tapped suggestion fills the screen's own launching intent with latitude and longitude
        // as doubles and returns it as the RESULT_OK data.
        suggestAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object o) {
                SuggestionResult.SuggestionInfo info = (SuggestionResult.SuggestionInfo) o;
                Intent intent = getIntent();
                // The listener already filters out entries without a point; this check keeps a tap
                // on such an entry from finishing without a result.
                if (info.pt != null) {
                    intent.putExtra("latitude", info.pt.latitude);
                    intent.putExtra("longitude", info.pt.longitude);
                    setResult(RESULT_OK, intent);
                    AppManager.getInstance().finishCurrentActivity();
                }
            }

            @Override
            public void onItemLongClick(int position, Object o) {
            }
        });
    }


    /**
     * 有关检索回调的接口
     * suggestionResultListener-检索建议
     * poiResultListener-异步检索
     */
    OnGetPoiSearchResultListener poiResultListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult result) {
            LogUtils.log("jc", "result");
            // Returning here means the checks below never see a null result.
            if (result == null
                    || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                showToast("未找到结果", Toast.LENGTH_SHORT);
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {//检索到结果
                LogUtils.log("jc", "search result");
                result.getAllPoi();
                suggestionList.clear();
            }
            // Joins every suggested city, each followed by a comma. Example: cities A and B give
            // "在A,B,找到结果,请输入准确地址".
            if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
                String strInfo = "在";
                for (CityInfo cityInfo : result.getSuggestCityList()) {
                    strInfo += cityInfo.city;
                    strInfo += ",";
                }
                strInfo += "找到结果,请输入准确地址";
                Toast.makeText(SearchActivity.this, strInfo, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    OnGetSuggestionResultListener suggestionResultListener = new OnGetSuggestionResultListener() {

        @Override
        public void onGetSuggestionResult(SuggestionResult suggestionResult) {
            // Each answer replaces the rows, so an answer for an earlier keyword that arrives
            // after the last clear is not shown beside the current one. Example: 5 suggestions,
            // 2 of them with a null pt, give 3 rows.
            if (suggestionResult != null && suggestionResult.getAllSuggestions() != null) {
                suggestionList.clear();
                for (SuggestionResult.SuggestionInfo suggestionInfo : suggestionResult.getAllSuggestions()) {
                    if (suggestionInfo.pt != null) {//过滤包含经纬度的数据信息
                        suggestionList.add(suggestionInfo);
                    }
                }
                suggestAdapter.setItems(suggestionList);//更新检索建议列表
            }
        }
    };

    /**
     * 文本改变监听
     */
    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Runs on every edit, deletions included. The list is emptied and shown empty straight
        // away, so old suggestions never sit next to results for new text.
        @Override
        public void afterTextChanged(Editable s) {
            LogUtils.log("jc", "search");
            suggestionList.clear();
            suggestAdapter.setItems(suggestionList);
            String keyword = etSearch.getText().toString();
            //发起suggestion检索
            suggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(keyword).city(city));
        }
    };

    /**
     * ButterKnife sends clicks on all the listed ids here; ids that have no case below, such as
     * ll_myloc and ll_mine, do nothing.
     */
    @OnClick({R.id.iv_head, R.id.ib_mine, R.id.tv_cancle, R.id.tv_chongzhi, R.id.tv_xinyongjifen,
            R.id.ll_my_wallet, R.id.ll_my_xingcheng, R.id.ll_my_msg, R.id.ll_invite,
            R.id.ll_yonghuzhinan, R.id.ll_setting, R.id.ll_myloc, R.id.ll_mine})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_head:
                startActivity(new Intent(SearchActivity.this, MineActivity.class));
                break;
            case R.id.ib_mine://我的
                // The keyboard is hidden first so it does not cover the drawer or the login
                // screen. peekDecorView may return null before the window is set up, hence the
                // guards.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    View decorView = getWindow().peekDecorView();
                    if (null != decorView && null != decorView.getWindowToken()) {
                        imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
                    }
                }
                if (userId != null) {
                    presenter.openDrawer(drawLayout);
                } else {
                    startActivity(new Intent(SearchActivity.this, LoginActivity.class));
                }
                break;
            case R.id.tv_cancle://取消
                // Ends the screen without setResult, so the caller gets the default cancelled
                // result.
                AppManager.getInstance().finishCurrentActivity();
                break;
            case R.id.tv_chongzhi://充值
                startActivity(new Intent(SearchActivity.this, YajinActivity.class));
                break;
            case R.id.tv_xinyongjifen://信用积分
                startActivity(new Intent(SearchActivity.this, XinyongActivity.class));
                break;
            case R.id.ll_my_wallet://我的钱包
                startActivity(new Intent(SearchActivity.this, WalletActivity.class));
                break;
            case R.id.ll_my_xingcheng://我的行程
                startActivity(new Intent(SearchActivity.this, XingchengActivity.class));
                break;
            case R.id.ll_my_msg://我的消息
                startActivity(new Intent(SearchActivity.this, MineMessageActivity.class));
                break;
            case R.id.ll_invite://邀请好友
                startActivity(new Intent(SearchActivity.this, InviteActivity.class));
                break;
            case R.id.ll_yonghuzhinan://用户指南
                startActivity(new Intent(SearchActivity.this, ZhinanActivity.class));
                break;
            case R.id.ll_setting://设置
                startActivity(new Intent(SearchActivity.this, ShezhiActivity.class));
                break;
        }
    }


    @Override
    public void openDrawer(DrawerLayout drawerLayout) {
        // Used as a DrawerView callback; it works while the drawer is locked closed, because the
        // lock only blocks gestures.
        drawerLayout.openDrawer(Gravity.START);
    }

    @Override
    public void closeDrawer(DrawerLayout drawerLayout) {
        // Does nothing if the drawer is already closed.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void showToast(String text, int colorType) {
        // Shows the message as a Snackbar in the coordinator container; colorType is passed on as
        // its colour style.
        SnackbarUtils.makeSnackbar(container, text, colorType).show();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, and only a second press finishes the screen, with no
        // result set.
        if (drawLayout.isDrawerOpen(Gravity.START)) {
            presenter.closeDrawer(drawLayout);
        } else {
            AppManager.getInstance().finishCurrentActivity();
        }
    }
}
