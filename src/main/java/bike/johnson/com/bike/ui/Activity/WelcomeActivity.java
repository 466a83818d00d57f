/*
 * Splash screen that shows a welcome image, then optionally an ad with a countdown, and finally
 * opens MainActivity. Two seconds after creation it asks ImageUrlPresenter for an ad image. The
 * presenter answers with showAd or onAdUnavailable, and each sets adState. Meanwhile
 * scheduleSkip checks adState every three seconds. With no ad it opens MainActivity at once; while
 * still waiting it checks again; once an ad is shown it leaves navigation to the countdown or a
 * tap on the ad.
 */
package bike.johnson.com.bike.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Utils.AppManager;
import bike.johnson.com.bike.mvp.image.ImageUrlPresenter;
import bike.johnson.com.bike.mvp.image.ImageUrlView;
import bike.johnson.com.bike.ui.MvpActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zhy.autolayout.AutoRelativeLayout;

public class WelcomeActivity extends MvpActivity<ImageUrlPresenter> implements ImageUrlView{
    @BindView(R.id.iv_wel)
    ImageView ivWel;
    @BindView(R.id.iv_ad)
    ImageView ivAd;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.rl_ad)
    AutoRelativeLayout rlAd;
    private int adState = 1; // 1: 等待广告, 0: 没有广告, 2: 广告显示中
    private CountDownTimer countDownTimer;
    private final Handler handler = new Handler();
    @Override
    protected ImageUrlPresenter createPresenter() {
        return new ImageUrlPresenter(this, this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        Glide.with(this).load(R.drawable.welcome).into(ivWel);
        // The ad request is delayed 2000 ms so the welcome image shows first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.loadAd();
            }
        },2000);
        // The first check runs at 3 s, one second after the ad request at 2 s. If there is no
        // answer yet, checks repeat at 6 s, 9 s and so on.
        scheduleSkip();
    }

    private void scheduleSkip() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // State 2 matches neither branch, so polling stops and the countdown takes over.
                if (adState == 0){ //没有广告
                    Intent intent = new Intent(WelcomeActivity.this,MainActivity.class);
                    startActivity(intent);
                    AppManager.getInstance().finishActivity();
                }else if (adState == 1){  //还在等待广告
                    scheduleSkip();
                }
            }
        },3000);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash, by back for example, ends its waits and its countdown, so nothing
        // opens the map later.
        handler.removeCallbacksAndMessages(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Counts down in one-second ticks, updating the label, then opens MainActivity and closes this
     * screen.
     */
    public void startCountdown(long time) {
        countDownTimer = new CountDownTimer(time, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 2999 ms remaining shows as 2s.
                tvTime.setText((millisUntilFinished / 1000)+"s");
            }

            @Override
            public void onFinish() {
                Intent intent = new Intent(WelcomeActivity.this,MainActivity.class);
                startActivity(intent);
                AppManager.getInstance().finishActivity();
            }
        }.start();
    }

    @Override
    public void showToast(String msg, int duration) {

    }

    @Override
    public void showAd(String imageUrl) {
        // Sets state 2 so the next poll stops rescheduling, reveals the ad container and starts a
        // 3-second countdown.
        Glide.with(this).load(imageUrl).into(ivAd);
        adState = 2;
        rlAd.setVisibility(View.VISIBLE);
        startCountdown(3000);
    }

    @Override
    public void onAdUnavailable() {
        // The next poll sees state 0 and opens MainActivity.
        adState = 0;
    }

    @OnClick(R.id.iv_ad)
    public void onViewClicked() {
        // Tapping the ad ends the countdown and skips the remaining wait.
        countDownTimer.cancel();
        startActivity(new Intent(this, MainActivity.class));
        AppManager.getInstance().finishActivity();
    }
}
