/*
 * Shows a community screen whose tabs are sections loaded by a RecordListPresenter, with one
 * FeiyuFragment per section in a ViewPager linked to a TabLayout. onCreate inflates the layout and
 * the pop-up view, binds views, sets up the pop-up grid in initViews and then asks the presenter
 * to load. showRecords builds the section list, the fragments and the pop-up items from one list,
 * so a pager index, a grid position and a result page all point to the same section. A toggle
 * button swaps the tab strip for a grid of section names with the current page highlighted, and
 * tapping a name switches page. Posting opens FatieActivity with the sections, and its result
 * selects and refreshes a page.
 */
package bike.johnson.com.bike.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import bike.johnson.com.bike.Adapter.BaseRecyclerAdapter;
import bike.johnson.com.bike.Adapter.PopShequAdapter;
import bike.johnson.com.bike.Adapter.TabMainAdapter;
import bike.johnson.com.bike.Beans.SelectedBean;
import bike.johnson.com.bike.Beans.StateBean;
import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Utils.AppManager;
import bike.johnson.com.bike.Utils.SnackbarUtils;
import bike.johnson.com.bike.mvp.record.RecordListPresenter;
import bike.johnson.com.bike.mvp.record.RecordListView;
import bike.johnson.com.bike.ui.Fragment.FeiyuFragment;
import bike.johnson.com.bike.ui.MvpActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 社区页面
 */
public class ShequActivity extends MvpActivity<RecordListPresenter> implements RecordListView {
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ib_right)
    ImageButton ibRight;
    @BindView(R.id.iv_newmsg)
    ImageView ivNewmsg;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.ib_more)
    ImageButton ibMore;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.tv_shouqi)
    TextView tvShouqi;
    @BindView(R.id.btn_fatie)
    Button btnFatie;
    @BindView(R.id.container)
    CoordinatorLayout container;
    /**
     * One fragment per section, in the same order as states and selectedItems, so the same index
     * selects a page, a grid item and a refresh target.
     */
    private List<Fragment> fragments;
    /**
     * Stays null until showRecords runs, then is rebuilt from each map's "id" and "name".
     */
    private ArrayList<StateBean> states;//选择分区所需要的数据
    private View activityView;
    private View popView;
    private PopupWindow popWindow;
    /**
     * Set only by showPopup and hidePopup, and read by onClick to decide which of the two to call.
     */
    private boolean popupShowing;//记录pop的显示隐藏
    private RecyclerView popRecycler;
    private PopShequAdapter popAdapter;
    /**
     * Rebuilt in showRecords with every entry unselected; showPopup and item clicks then mark
     * exactly one entry as selected.
     */
    private List<SelectedBean> selectedItems;//用来设置pop里哪个选项是蓝色的
    private TabMainAdapter tabAdapter;

    @Override
    protected RecordListPresenter createPresenter() {
        return new RecordListPresenter(this,this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shequ);
        activityView = getLayoutInflater().inflate(R.layout.activity_shequ, null);
        // Inflated before initViews, which looks up the RecyclerView inside it and wraps it in the
        // PopupWindow.
        popView = getLayoutInflater().inflate(R.layout.pop_shequ, null);
        // Binding must follow setContentView so the annotated fields resolve against the content
        // layout; initViews already uses tvTitle and vp.
        ButterKnife.bind(this);
        initViews();
        loadData();
    }

    /**
     * The reply arrives through showRecords; until then states, fragments, selectedItems and
     * popAdapter are still null, and onClick neither posts nor opens the section grid.
     */
    private void loadData() {
        presenter.loadRecords();
    }

    @OnClick({R.id.btn_fatie,R.id.ib_back,R.id.ib_right,R.id.ib_more})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_fatie: //发帖
                // Until showRecords has delivered the sections there is nothing to post to.
                if (states == null) break;
                //将分区数据传递
                Intent intent = new Intent(ShequActivity.this, FatieActivity.class);
                // Sections travel as parcelables; request code 0 is the one matched in
                // onActivityResult.
                intent.putParcelableArrayListExtra("states",states);
                startActivityForResult(intent,0);
                break;
            case R.id.ib_back:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.ib_right://跳转至消息页面
                startActivity(new Intent(this,MessageActivity.class));
                break;
            case R.id.ib_more://点击显示/隐藏分区设置
                if (popupShowing) {
                    hidePopup();
                } else if (selectedItems != null) {
                    showPopup();
                }
                break;
        }
    }

    public void initViews() {
        //设置popwindow里面网格布局
        popRecycler = (RecyclerView)popView.findViewById(R.id.recycler);
        // Four section names per row; the window is created at full width and height, so it covers
        // the screen below its anchor.
        popRecycler.setLayoutManager(new GridLayoutManager(this,4));
        //popwindow实例化
        popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        tvTitle.setText("社区");
        // Keeps up to three pages on each side of the current one attached, so switching between
        // nearby tabs does not recreate their fragments.
        vp.setOffscreenPageLimit(3);
    }

    public void showPopup() {
        popupShowing = true;
        // The grid drops below the tab strip, which is then hidden and replaced by the tvShouqi
        // label; hidePopup reverses both changes.
        popWindow.showAsDropDown(tablayout);
        ibMore.setImageResource(R.mipmap.shequ_shangjiantou);

        tablayout.setVisibility(View.GONE);
        tvShouqi.setVisibility(View.VISIBLE);
        //设置当前页面在pop中为蓝色
        int currentItem = vp.getCurrentItem();
        // Only the entry at the pager's current index is marked. For example, on page 2 of 5,
        // index 2 becomes true and 0, 1, 3 and 4 become false, and notifyDataSetChanged redraws
        // the grid.
        for(int i=0;i<selectedItems.size();i++){
            if(i == currentItem){
                selectedItems.get(i).setSelected(true);
            }else{
                selectedItems.get(i).setSelected(false);
            }
        }
        popAdapter.notifyDataSetChanged();
    }

    public void hidePopup() {
        popupShowing = false;
        popWindow.dismiss();
        ibMore.setImageResource(R.mipmap.shequ_xiajiantou);

        tablayout.setVisibility(View.VISIBLE);
        tvShouqi.setVisibility(View.GONE);
    }

    @Override
    public void showToast(String msg, int colorType) {
        SnackbarUtils.make(container, msg, colorType).show();
    }
    @Override
    public void showRecords(List<Map<String, Object>> list) {
        // Each call replaces the earlier lists. For an empty list, no tabs or grid items are
        // created, but the adapters are still attached.
        states = new ArrayList<>();
        fragments = new ArrayList<>();
        if(list.size()>0){
            for(int i=0;i<list.size();i++){
                // Concatenating with "" turns any value into a String, so a missing key yields the
                // text "null" rather than a null id.
                String id = list.get(i).get("id")+"" ;
                String name = list.get(i).get("name")+"";
                states.add(new StateBean(id, name));
                fragments.add(FeiyuFragment.newInstance(id));
            }
        }

        // The adapter receives the fragments and the raw list, and setupWithViewPager then builds
        // the tabs from this adapter.
        tabAdapter = new TabMainAdapter(getSupportFragmentManager(),fragments,list);
        vp.setAdapter(tabAdapter);
        tablayout.setupWithViewPager(vp);
        popAdapter = new PopShequAdapter();
        selectedItems = new ArrayList<>();
        // 初始化条目时，都不选中
        for(int i=0;i<list.size();i++){
            selectedItems.add(new SelectedBean(list.get(i).get("name")+"", false));
        }
        popAdapter.addItems(selectedItems);
        popRecycler.setAdapter(popAdapter);
        // 给每个item设置监听器
        popAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                // The same single-selection pass as in showPopup, driven here by the tapped
                // position rather than the current page.
                for(int i=0;i<selectedItems.size();i++){
                    if(i == position){
                        selectedItems.get(i).setSelected(true);
                    }else{
                        selectedItems.get(i).setSelected(false);
                    }
                }
                popAdapter.notifyDataSetChanged();
                vp.setCurrentItem(position);
                // 延时0.2s隐藏
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hidePopup();
                    }
                }, 200);
            }

            @Override
            public void onItemLongClick(int position, Object item) {

            }
        });
    }
    @Override
    protected void onDestroy() {
        popWindow.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request code 0 is handled; a missing "page" extra defaults to
        // 0, the first section.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            final int page = data.getIntExtra("page",0);
           vp.setCurrentItem(page);
            // The refresh runs 500 ms after the page switch, on the fragment at the same index as
            // the selected tab.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((FeiyuFragment) fragments.get(page)).tryRefresh();
                }
            },500);
        }

    }
}
