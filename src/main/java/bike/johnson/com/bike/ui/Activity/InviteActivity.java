/*
 * Shows the user's invite code and shares it to five social platforms through ShareSDK. onCreate
 * binds views, reads the code into shareCode and initialises ShareSDK, so every later share runs
 * after that setup. A tap on a platform row reaches onClick, which calls the matching share
 * method. Each share method builds that platform's parameters around shareCode and the logo,
 * attaches the common shareListener and starts the share. The listener reports success, failure or
 * cancellation through showToast, which shows a Snackbar in container rather than a Toast.
 */
package bike.johnson.com.bike.ui.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Utils.AppManager;
import bike.johnson.com.bike.Utils.BitmapSaver;
import bike.johnson.com.bike.Utils.LogUtils;
import bike.johnson.com.bike.Utils.SnackbarUtils;
import bike.johnson.com.bike.empty.EmptyPresenter;
import bike.johnson.com.bike.empty.EmptyView;
import bike.johnson.com.bike.ui.MvpActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zhy.autolayout.AutoLinearLayout;

import java.io.InputStream;
import java.util.HashMap;

public class InviteActivity extends MvpActivity<EmptyPresenter> implements EmptyView {
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.ll_wechat)
    AutoLinearLayout llWechat;
    @BindView(R.id.ll_qq)
    AutoLinearLayout llQq;
    @BindView(R.id.ll_moment)
    AutoLinearLayout llMoment;
    @BindView(R.id.ll_weibo)
    AutoLinearLayout llWeibo;
    @BindView(R.id.ll_qzone)
    AutoLinearLayout llQzone;
    @BindView(R.id.container)
    CoordinatorLayout container;
    /**
     * Each holds the platform fetched by the latest share of that kind; it is set and used only
     * inside its own share method.
     */
    private Platform wechatPlatform;
    private Platform qqPlatform;
    private Platform momentPlatform;
    private Platform weiboPlatform;
    private Platform qzonePlatform;
    /**
     * Read once in initData; if the preference is absent it stays null, and the share texts then
     * concatenate it as the literal text null.
     */
    private String shareCode;

    /**
     * Returns an EmptyPresenter that takes this activity as its view.
     */
    @Override
    protected EmptyPresenter createPresenter() {
        return new EmptyPresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        ButterKnife.bind(this);
        initData();
        // Runs in onCreate, before any click can be handled, so the share methods call
        // ShareSDK.getPlatform only after this initialisation.
        ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
    }

    private void initData() {
        tvTitle.setText("邀请好友");
        // The lookup falls back to null, and in that case tvCode keeps whatever text the layout
        // gives it.
        shareCode = MyApplication.getPreferences().getString("onlyNumber", null);
        if (shareCode != null) {
            tvCode.setText(shareCode);
        }
    }


    /**
     * One handler serves all six clickable views; the binding routes each through a debouncing
     * listener, and this switch picks the action by view id.
     */
    @OnClick({R.id.ll_wechat, R.id.ll_qq, R.id.ll_moment, R.id.ll_weibo, R.id.ll_qzone, R.id.ib_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_wechat:
                shareToWechat();
                break;
            case R.id.ll_qq:

                shareToQq();
                break;
            case R.id.ll_moment:
                shareToMoment();
                break;
            case R.id.ll_weibo:
                shareToWeibo();
                break;
            case R.id.ll_qzone:
                shareToQzone();
                break;
            case R.id.ib_back:
                AppManager.getInstance().finishActivity();
                break;
        }
    }

    /**
     * QQ receives the logo as the value BitmapSaver returns after saving the decoded drawable, not
     * as a Bitmap as on the WeChat and Weibo paths.
     */
    private void shareToQq() {
        QQ.ShareParams sp = new QQ.ShareParams();
        BitmapSaver bitmapSaver = new BitmapSaver();
        sp.setImageUrl(bitmapSaver.saveBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.logo)));
        sp.setTitle("示例出行");
        sp.setTitleUrl("邀请码：" + shareCode);  //设置分享内容跳转链接
        sp.setText("示例出行邀请码：" + shareCode);//转发图文分享
        // The outcome arrives later through shareListener's callbacks, not as a return value of
        // share.
        qqPlatform = ShareSDK.getPlatform(QQ.NAME);
        qqPlatform.setPlatformActionListener(shareListener);
        // 执行图文分享
        qqPlatform.share(sp);

    }

    private void shareToMoment() {
        WechatMoments.ShareParams moments = new WechatMoments.ShareParams();
        moments.setShareType(1);
        moments.setTitle("示例出行 邀请码：" + shareCode);
        moments.setText("示例出行 邀请码：" + shareCode);//转发图文分享
        // The logo is decoded at RGB_565 by loadBitmapFromResource and handed over as raw image
        // data.
        moments.setImageData(loadBitmapFromResource(R.drawable.logo));
        momentPlatform = ShareSDK.getPlatform(WechatMoments.NAME);
        momentPlatform.setPlatformActionListener(shareListener);
        // 执行图文分享
        momentPlatform.share(moments);

    }

    private void shareToWechat() {
        Wechat.ShareParams wechat = new Wechat.ShareParams();
        wechat.setShareType(1);
        wechat.setTitle("示例出行");
        wechat.setText("邀请码：" + shareCode);
        wechat.setImageData(loadBitmapFromResource(R.drawable.logo));

        wechatPlatform = ShareSDK.getPlatform(Wechat.NAME);
        wechatPlatform.setPlatformActionListener(shareListener);
        wechatPlatform.share(wechat);
    }

    private void shareToWeibo() {

        SinaWeibo.ShareParams weibo = new SinaWeibo.ShareParams();
        weibo.setText("示例出行 邀请码：" + shareCode);
        weibo.setImageData(loadBitmapFromResource(R.drawable.logo));
        weiboPlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
        weiboPlatform.setPlatformActionListener(shareListener);
        weiboPlatform.share(weibo);

    }

    /**
     * Qzone is sent QQ.ShareParams, but to the QZone platform; the logo is saved twice, once for
     * each field that takes the value BitmapSaver returns.
     */
    private void shareToQzone() {
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setTitleUrl(new BitmapSaver().saveBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.logo)));
        sp.setImagePath(new BitmapSaver().saveBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.logo)));
        sp.setTitle("示例出行");
        sp.setText("邀请码：" + shareCode);
        qzonePlatform = ShareSDK.getPlatform(QZone.NAME);
        qzonePlatform.setPlatformActionListener(shareListener);
        // 执行图文分享
        qzonePlatform.share(sp);
    }


    //分享监听
    PlatformActionListener shareListener = new PlatformActionListener() {
        // A single listener serves all five platforms, so its messages do not say which platform
        // finished; only onError logs the cause.
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            showToast("分享成功",Toast.LENGTH_SHORT);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            LogUtils.error("share", throwable.toString());
            showToast("分享失败",Toast.LENGTH_SHORT);

        }

        @Override
        public void onCancel(Platform platform, int i) {
            showToast("分享取消",Toast.LENGTH_SHORT);

        }
    };

    /**
     * Every message becomes a Snackbar on container; colorType is forwarded as given, which in
     * this screen is always Toast.LENGTH_SHORT.
     */
    @Override
    public void showToast(String text, int colorType) {
        SnackbarUtils.makeSnackbar(container, text, colorType).show();
    }


    /**
     * 将R文件中的图片文件转化为bitmap形式
     *
     * @param ResId Bitmap的资源
     * @return bitmap
     */
    public Bitmap loadBitmapFromResource(int ResId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel instead of the four of ARGB_8888 and drops alpha,
        // halving the memory the decoded logo needs.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream is = getResources().openRawResource(ResId);
        return BitmapFactory.decodeStream(is, null, options);
    }
}
