/*
 * Shows a user guide screen whose six text entries each open another screen, and whose back button
 * closes an activity through AppManager. The SimplePresenter is created only to satisfy the MVP
 * base class. onCreate sets the layout, binds the annotated views with ButterKnife and then sets
 * the title, which needs tvTitle to be bound first.
 */
package bike.johnson.com.bike.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Utils.AppManager;
import bike.johnson.com.bike.presenter.simple.SimplePresenter;
import bike.johnson.com.bike.presenter.simple.SimpleView;
import bike.johnson.com.bike.ui.MvpActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class ZhinanActivity  extends MvpActivity<SimplePresenter>implements SimpleView {
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.tv_3)
    TextView tv3;
    @BindView(R.id.tv_4)
    TextView tv4;
    @BindView(R.id.tv_5)
    TextView tv5;
    @BindView(R.id.tv_6)
    TextView tv6;
    /**
     * Reused by the two entries that open WenanActivity; each fills in its own title extra before
     * starting it.
     */
    private Intent intent;

    @Override
    protected SimplePresenter createPresenter() {
        return new SimplePresenter(this);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yonghuzhinan);
        // Must come before setupTitle, since tvTitle stays null until ButterKnife fills it.
        ButterKnife.bind(this);
        setupTitle();

    }
    /**
     * ButterKnife routes taps on all eight ids here; tv_title is listed but has no case below, so
     * tapping it does nothing.
     */
    @OnClick({R.id.tv_1,R.id.tv_2, R.id.tv_3, R.id.tv_4,R.id.tv_5,R.id.tv_6 ,R.id.ib_back, R.id.tv_title})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_1:
                startActivity(new Intent(this, KaibuliaoActivity.class));
                break;
            case R.id.tv_2:
                startActivity(new Intent(this, GuzhangActivity.class));
                break;
            case R.id.tv_3:
                // tv_3 and tv_5 open the same WenanActivity and differ only in the string passed
                // under the key title.
                intent=new Intent(this, WenanActivity.class);
                intent.putExtra("title","押金说明");
                startActivity(intent);
                break;
            case R.id.tv_4:
                startActivity(new Intent(this, JubaoWeitingActivity.class));
                break;
            case R.id.tv_5:
                intent=new Intent(this, WenanActivity.class);
                intent.putExtra("title","找不到车");
                startActivity(intent);
                break;
            case R.id.tv_6:
                startActivity(new Intent(this, QuestionsActivity.class));
                break;
            case R.id.ib_back:
                // Back goes through the AppManager singleton's finishActivity instead of calling
                // finish on this activity directly.
                AppManager.getInstance().finishActivity();
                break;
        }
    }

    public void setupTitle() {
        tvTitle.setText("用户指南");
    }
    /**
     * Empty, so messages the presenter asks to show are not displayed on this screen.
     */
    @Override
    public void showToast(String content, int duration) {

    }
}
