/*
 * Sets up app-wide state when the process starts and hands it out through static getters. onCreate
 * stores the application context and a private preferences file, then starts the map SDK with that
 * context. It also copies display metrics into ScreenUtils and sets up auto layout. LeakCanary and
 * BleManager start only outside LeakCanary's analyzer process. The getters and buildImageSelector
 * read fields that onCreate assigns, so they return null or fail when called before it runs.
 */
package bike.johnson.com.bike.Application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Utils.BleManager;
import bike.johnson.com.bike.Utils.lib_zxing.ScreenUtils;

import com.antfortune.freeline.FreelineCore;
import com.baidu.mapapi.SDKInitializer;
import com.bumptech.glide.Glide;
import com.squareup.leakcanary.LeakCanary;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelConfig;
import com.zhy.autolayout.config.AutoLayoutConifg;

public class MyApplication extends Application {
    private static Context appContext;
    private static SharedPreferences preferences;
    /**
     * Lets the image selector draw pictures through Glide, using the context the selector passes
     * in.
     */
    private static ImageLoader imageLoader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Glide.with(context)
                    .load(path)
                    .into(imageView);
        }
    };
    /**
     * A shared builder: each call to buildImageSelector changes maxNum and the button colour,
     * which needs the context, on this same instance before building.
     */
    private static ImgSelConfig.Builder imageSelectorBuilder = new ImgSelConfig.Builder(imageLoader)
            .multiSelect(true)
            .btnTextColor(Color.WHITE)
            .statusBarColor(Color.BLACK)
            .backResId(R.drawable.abc_ic_ab_back_material)
            .title("图片")
            .titleColor(Color.WHITE)
            .titleBgColor(Color.BLACK)
            .needCamera(true);

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, since the map SDK below is started with it.
        appContext = getApplicationContext();
        preferences = getSharedPreferences("client", Context.MODE_PRIVATE);
        FreelineCore.init(this);
        //百度地图
        SDKInitializer.initialize(appContext);
        initScreenInfo();

        // Auto layout
        AutoLayoutConifg.getInstance().useDeviceSize();

        // Application.onCreate also runs in LeakCanary's separate analyzer process; this check
        // keeps leak watching and BLE setup to the app's own process.
        if (!LeakCanary.isInAnalyzerProcess(this)) {
            LeakCanary.install(this);
            BleManager.getInstance().init(this);
        }

    }

    public static Context getAppContext() {
        return appContext;
    }

    public static SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * Each call returns a config with the given limit; for example, buildImageSelector(9) allows
     * nine pictures. The green button colour is read here, not in the static initializer, because
     * appContext exists only after onCreate.
     */
    public static ImgSelConfig buildImageSelector(int maxNum) {
        return imageSelectorBuilder.btnBgColor(ContextCompat.getColor(appContext, R.color.colorPrimaryGreen))
                .maxNum(maxNum).build();
    }

    private void initScreenInfo() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        ScreenUtils.density = dm.density;          // 屏幕密度（像素比例）
        ScreenUtils.densityDpi = dm.densityDpi;    // 屏幕密度DPI
        ScreenUtils.screenWidth = dm.widthPixels;  // 屏幕宽（像素）
        ScreenUtils.screenHeight = dm.heightPixels; // 屏幕高（像素）
        ScreenUtils.screenWidthDip = ScreenUtils.px2dip(getApplicationContext(), dm.widthPixels);
        ScreenUtils.screenHeightDip = ScreenUtils.px2dip(getApplicationContext(), dm.heightPixels);
    }
}
