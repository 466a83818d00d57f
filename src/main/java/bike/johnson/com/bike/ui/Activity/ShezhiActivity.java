/*
 * Shows the settings screen, which displays the app's cache size, clears the cache on request,
 * opens WenanActivity with a different title for four text rows, and logs the user out. A
 * SettingsPresenter backs the screen, and showToast does nothing. To log out, the screen finishes
 * every activity through AppManager, clears the shared preferences, and then posts a message whose
 * handler starts LoginActivity with the isLogout flag.
 */
package bike.johnson.com.bike.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Utils.AppManager;
import bike.johnson.com.bike.Utils.CacheManager;
import bike.johnson.com.bike.mvp.settings.SettingsPresenter;
import bike.johnson.com.bike.mvp.settings.SettingsView;
import bike.johnson.com.bike.ui.MvpActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * 设置页面
 */
public class ShezhiActivity extends MvpActivity<SettingsPresenter> implements SettingsView{
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_clean)
    LinearLayout llClean;

    //用户协议
    @BindView(R.id.tv_2)
    TextView tv2;
    //押金说明
    @BindView(R.id.tv_3)
    TextView tv3;
    //联系我们
    @BindView(R.id.tv_4)
    TextView tv4;
    //关于我们
    @BindView(R.id.tv_5)
    TextView tv5;
    //退出登录
    @BindView(R.id.tv_6)
    TextView tv6;
    @BindView(R.id.tv_cache)
    TextView tvCache;

    /**
     * Shared by every click branch and by logoutHandler; it always holds the most recently built
     * Intent.
     */
    private Intent intent;

    @Override
    protected SettingsPresenter createPresenter() {
        return new SettingsPresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shezhi);
        ButterKnife.bind(this);
        initViews();
        // Shown once on creation and again after each cache clear.
        showCacheSize();
    }

    //显示缓存大小
    private void showCacheSize() {
        // An exception while measuring is only printed, and the label keeps its previous text.
        try {
            tvCache.setText(CacheManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 返回/清除缓存/跳至用户协议页面/跳至押金说明页面/跳至联系我们页面/跳至关于我们/退出登录
    @OnClick({R.id.ib_back,R.id.tv_2,R.id.tv_3,R.id.tv_4,R.id.ll_clean,R.id.tv_5,R.id.tv_6})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.tv_2://跳至用户协议页面
                // Every text row opens the same WenanActivity and differs only in its "title"
                // extra.
                intent=new Intent(this,WenanActivity.class);
                intent.putExtra("title","用户协议");
                startActivity(intent);
                break;
            case R.id.tv_3://跳至押金说明页面
                intent=new Intent(this,WenanActivity.class);
                intent.putExtra("title","押金说明");
                startActivity(intent);
                break;
            case R.id.tv_4://跳至联系我们页面
                intent=new Intent(this,WenanActivity.class);
                intent.putExtra("title","联系我们");
                startActivity(intent);
                break;
            case R.id.ll_clean://清除缓存
                // The cache is cleared before the size is read again, so the label shows the size
                // after clearing.
                CacheManager.clearAllCache(this);
                showCacheSize();
                break;
            case R.id.tv_5://跳至关于我们
                intent=new Intent(this,WenanActivity.class);
                intent.putExtra("title","关于我们");
                startActivity(intent);
                break;
            case R.id.tv_6://退出登录
                // Activities are finished and preferences are written synchronously through commit
                // before the message is queued, so LoginActivity starts only after both steps.
                AppManager.getInstance().finishAllActivity();
                // finishAllActivity 留下了地图主页（栈里只剩它），这里把它也结束；登录后 LoginActivity 再打开它
                AppManager.getInstance().finishActivity();
                MyApplication.getPreferences().edit().clear().commit();
                Message msg = new Message();
                msg.what = 0;
                logoutHandler.sendMessage(msg);
                break;
        }
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the activity. Only what == 0 is handled, and other codes are ignored.
     */
    private Handler logoutHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case 0:
                    intent = new Intent(ShezhiActivity.this, LoginActivity.class);
                    // Tells LoginActivity that it was reached by logging out.
                    intent.putExtra("isLogout", true);
                    startActivity(intent);
                    break;
            }
        }
    };


    public void initViews() {
        tvTitle.setText("设置");
    }

    /**
     * Left empty, so messages from the presenter are not shown on this screen.
     */
    @Override
    public void showToast(String s, int length) {

    }
}
