/*
 * Runs the main map screen of a bike-rental client. It shows the user's position and bikes on a
 * Baidu map, plans a walking route to a tapped bike, checks login, balance and permissions before
 * scanning, and tracks a ride from unlock to lock. The location listener fills the latitude,
 * longitude and address fields that search, scanning and endRide read later; the orientation
 * sensor only updates the heading drawn on the user marker. A ride starts when CaptureActivity
 * returns result code 1, which starts a BLE scan plus the timer and location services. Broadcasts
 * on the time and distance actions then refresh the fare panel from SharedPreferences. The ride
 * ends when the lock reports locked, either directly or, if this screen was not running, through
 * preference flags that restoreRideState replays on the next fix.
 */
package bike.johnson.com.bike.ui.Activity;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Utils.AppManager;
import bike.johnson.com.bike.Utils.BleManager;
import bike.johnson.com.bike.Utils.DeviceInfo;
import bike.johnson.com.bike.Utils.LogUtils;
import bike.johnson.com.bike.Utils.OrientationSensor;
import bike.johnson.com.bike.Utils.SnackbarUtils;
import bike.johnson.com.bike.Utils.lib_zxing.activity.CaptureActivity;
import bike.johnson.com.bike.Widget.CircleImageView;
import bike.johnson.com.bike.payment.PaymentPresenter;
import bike.johnson.com.bike.payment.PaymentView;
import bike.johnson.com.bike.service.LocationService;
import bike.johnson.com.bike.service.TimerService;
import bike.johnson.com.bike.ui.MvpActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.bumptech.glide.Glide;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import map.overlay.RouteOverlay;
import map.overlay.WalkingOverlay;

/**
 * Implements the PaymentView callbacks showBicycles and onAccountLoaded for PaymentPresenter, and
 * onStart also calls onAccountLoaded directly. The presenter loads the account and the bikes and
 * sends the end-of-ride request.
 */
public class MainActivity extends MvpActivity<PaymentPresenter> implements PaymentView {

    private View mainLayoutView;
    private View guidePopupView;  //指南弹窗
    private PopupWindow guidePopup; //指南弹窗

    private LocationClient locationClient;
    private BDLocationListener locationListener;
    private OrientationSensor orientationSensor;
    /**
     * Name of the first POI in the latest fix. It stays null until a fix returns a non-empty POI
     * list. Together with city, it decides whether search and scanning may proceed.
     */
    private String locationName;
    /**
     * latitude, longitude, address, province, city and district hold the latest fix and are passed
     * as they are to CaptureActivity and presenter.endRide. Before the first fix, latitude and
     * longitude are 0.
     */
    private double latitude;
    private double longitude;
    private String address;
    /**
     * Last compass heading, cut to whole degrees by the sensor listener. Both the fix listener and
     * the sensor listener put it into MyLocationData.
     */
    private float direction;
    private float accuracy;
    private String province;
    private String city;
    private String district;
    private String country;

    /**
     * Null means no user is logged in. onAccountLoaded reads it from preferences, and login-only
     * actions check it before opening their screens.
     */
    private String userId;
    private String imageUrl;
    private String nickname;
    /**
     * Kept as text. The exact string "0.00" marks an account without a deposit: it blocks scanning
     * and hides the credit score.
     */
    private String balance;
    private String score;

    private Intent wenanIntent;//跳转至文案页面

    WalkingOverlay walkingOverlay;
    RouteOverlay currentOverlay = null;
    @BindView(R.id.activity_main)
    AutoLinearLayout activityMain;
    @BindView(R.id.rl_title)
    AutoRelativeLayout rlTitle;
    @BindView(R.id.ll_popdistance)
    AutoLinearLayout llPopdistance;
    @BindView(R.id.ll_popjifei)
    AutoLinearLayout llPopjifei;
    @BindView(R.id.ll_mine)
    AutoLinearLayout llMine;
    @BindView(R.id.ll_shequ)
    AutoLinearLayout llShequ;
    @BindView(R.id.ll_zhinan)
    AutoLinearLayout llZhinan;
    @BindView(R.id.ll_dingwei)
    AutoLinearLayout llDingwei;
    @BindView(R.id.ll_saoma)
    AutoLinearLayout llSaoma;
    @BindView(R.id.textView2)
    TextView textView2;
    @BindView(R.id.tv_chebianhao)
    TextView tvChebianhao;
    @BindView(R.id.ll_chebianhao)
    AutoLinearLayout llChebianhao;
    @BindView(R.id.tv_ridejuli)
    TextView tvRidejuli;
    @BindView(R.id.ll_ridejuli)
    AutoLinearLayout llRidejuli;
    @BindView(R.id.tv_ridetime)
    TextView tvRidetime;
    @BindView(R.id.ll_ridetime)
    AutoLinearLayout llRidetime;
    @BindView(R.id.tv_chebianhaojifei)
    TextView tvChebianhaojifei;
    @BindView(R.id.ll_chebianhaojifei)
    AutoLinearLayout llChebianhaojifei;
    @BindView(R.id.tv_ridejulijifei)
    TextView tvRidejulijifei;
    @BindView(R.id.ll_ridejulijifei)
    AutoLinearLayout llRidejulijifei;
    @BindView(R.id.tv_ridetimejifei)
    TextView tvRidetimejifei;
    @BindView(R.id.ll_ridetimejifei)
    AutoLinearLayout llRidetimejifei;
    @BindView(R.id.iv_location)
    ImageView ivLocation;
    @BindView(R.id.iv_state)
    ImageView ivState;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    /**
     * True for 2000 ms after the first back press; a second press inside that window exits the
     * app.
     */
    private boolean exitPending;

    @BindView(R.id.ib_sousuo)
    AutoLinearLayout ibSousuo;
    @BindView(R.id.ib_mine)
    AutoLinearLayout ibMine;
    @BindView(R.id.mapview)
    MapView mapview;
    @BindView(R.id.iv_suo)
    ImageView ivSuo;
    @BindView(R.id.tv_cheloc)
    TextView tvCheloc;
    @BindView(R.id.container)
    CoordinatorLayout container;
    @BindView(R.id.draw_layout)
    DrawerLayout drawLayout;
    @BindView(R.id.iv_icon)
    CircleImageView ivIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_chongzhi)
    TextView tvChongzhi;
    @BindView(R.id.ll_weichongzhi)
    AutoLinearLayout llWeichongzhi;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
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
    @BindView(R.id.tv_xinyongjifen)
    TextView tvXinyongjifen;
    private LinearLayout kaibuliaoItem;
    private LinearLayout guzhangItem;
    private LinearLayout yajinItem;
    private LinearLayout jubaoItem;
    private LinearLayout zhaobudaoItem;
    private LinearLayout qitaItem;
    /**
     * Both receivers are registered in onCreate and unregistered in onDestroy. They therefore keep
     * updating views while the screen is stopped.
     */
    TimerReceiver timerReceiver;
    DistancerReceiver distanceReceiver;
    /**
     * Copies of the "times" and "distance" preferences, refreshed on each distance broadcast.
     */
    private int rideTimes;
    private int rideDistance;
    BaiduMap baiduMap;
    /**
     * Rebuilt from bikeInfoList in showBicycles; entry i holds the position of bike record i.
     */
    List<LatLng> bikePoints = new ArrayList<>();
    /**
     * When true, the next fix recentres the map and clears the flag. requestSingleLocation sets it
     * again, so the locate button recentres once.
     */
    private boolean firstLocate = true;
    RoutePlanSearch routeSearch;
    RouteLine routeLine = null;
    private int pendingCount = 0;

    /**
     * Handles taps on bike markers while no walking route is shown. After a route is drawn, the
     * walking overlay becomes the marker listener until a map tap restores this one.
     */
    BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {

        @Override
        public boolean onMarkerClick(Marker marker) {/**
         * 地图 Marker 覆盖物点击事件监听函数
         * @param marker 被点击的 marker
         */
            LatLng position = marker.getPosition();
            // The route starts at the current map centre, not at the latest fix. After the user
            // pans, the route begins wherever the view is centred.
            double lat = baiduMap.getMapStatus().target.latitude;
            double longt = baiduMap.getMapStatus().target.longitude;
            PlanNode startNode = PlanNode.withLocation(new LatLng(lat, longt));
            PlanNode endNode = PlanNode.withLocation(new LatLng(position.latitude, position.longitude));
            // Locale.US keeps a dot as the decimal separator, so 31.2304 becomes "31.230400".
            // showRideDistance compares these strings with the text of the bike records, so a bike
            // is identified only when its stored coordinates print exactly this way.
            bikeLatitude = String.format(Locale.US, "%.6f", position.latitude);
            bikeLongitude = String.format(Locale.US, "%.6f", position.longitude);
            LogUtils.debug("jc", "bikeLatitude" + bikeLatitude);
            LogUtils.debug("jc", "bikeLongitude" + bikeLongitude);
            // The search runs asynchronously; its result arrives in
            // routePlanListener.onGetWalkingRouteResult.
            routeSearch.walkingSearch(new WalkingRoutePlanOption().from(startNode).to(endNode));
            // Returning true consumes the tap, so the map does not handle it further.
            return true;
        }
    };
    /**
     * Only walking results are handled; walkingSearch is the only search this screen starts.
     */
    OnGetRoutePlanResultListener routePlanListener = new OnGetRoutePlanResultListener() {

        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult result) {
            // 获取步行线路规划结果
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                // A null result or any error code shows a toast and stops, leaving the map
                // unchanged.
                Toast.makeText(MainActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                return;
            }
            if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                //起终点或途经点地址有岐义
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                if (result.getRouteLines().size() >= 1) {
                    // Only the first route line is used, both for the distance and for the drawn
                    // overlay.
                    routeLine = result.getRouteLines().get(0);

                    LogUtils.debug("jc", "walk");
                    int distance = routeLine.getDistance();
                    // The distance panel opens only when no ride panel is showing; the route below
                    // is drawn either way.
                    showRideDistance(distance, bikeLatitude, bikeLongitude);
                    // Once the overlay takes marker taps, tapping other bikes starts no new
                    // search. That lasts until onMapClick closes the panel and puts
                    // markerClickListener back.
                    baiduMap.setOnMarkerClickListener(walkingOverlay);
                    ivLocation.setVisibility(View.GONE);

                    currentOverlay = walkingOverlay;
                    walkingOverlay.setData(result.getRouteLines().get(0));
                    walkingOverlay.addToMap();
                    // Fits the camera to the bounds of the drawn route.
                    walkingOverlay.zoomToSpan();
                } else {
                    // An empty route list leaves the panels and the map as they were.
                    Log.d("route result", "结果数<0");
                }
            }
        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult result) {

        }

        @SuppressWarnings("deprecation")
        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult result) {
        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult result) {

        }

    };
    private boolean userDataLoading = true;
    List<Map<String, Object>> bikeInfoList = new ArrayList<>();
    private String bikeLatitude = "";
    private String bikeLongitude = "";
    BleManager bleManager;
    boolean bleConnected;


    /**
     * Receives BleManager events between initBle, which registers it, and onLocked, which clears
     * the callback again.
     */
    BleManager.BleCallback bleCallback = new BleManager.BleCallback() {
        @Override
        public void onStateChanged(int state) {

        }

        @Override
        public void onErrorCode(int state) {

        }

        @Override
        public void onScanStarted() {
            LogUtils.info("BleUtil", "scanstart");
            bleConnected = false;
        }

        @Override
        public void onScanFinished() {
            LogUtils.info("BleUtil", bleConnected + "");
            if (!bleConnected) {
                // Each scan that ends without a connection starts another one 500 ms later.
                // Scanning therefore repeats until onConnected sets bleConnected.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bleManager.scan(true);
                    }
                }, 500);//延迟一下 再开启搜索
            }
        }

        @Override
        public void onLocked(final String code) {
            LogUtils.info("BleUtil", "上锁成功");
            showToast("上锁成功", Toast.LENGTH_SHORT);
            // The connection, the scan and the callback are torn down before the ride ends, so
            // later BLE events no longer reach this screen.
            bleManager.disconnect();
            bleManager.scan(false);
            bleManager.setCallback(null);
            // endRide updates views and the map, so it runs directly only while this activity is
            // still running.
            boolean activityRunning = AppManager.isActivityRunning(MainActivity.class.getName());
            LogUtils.info("BleUtil", "activityRunning" + activityRunning);
            if (activityRunning) {
                // Posting to the main looper runs endRide on the UI thread, whatever thread
                // delivered this callback.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        endRide(code);
                    }
                }, 500);
            } else {
                // These three keys are what restoreRideState reads at the next start. endPower
                // carries the lock's code into the deferred endRide call.
                SharedPreferences.Editor editor = MyApplication.getPreferences().edit();
                editor.putString("endPower", code);
                editor.putBoolean("bleOver", true);
                editor.putBoolean("payOver", false);
                editor.commit();
            }
        }

        @Override
        public void onUnlocked(String code) {

        }

        @Override
        public void onDevicesFound(List<BluetoothDevice> devices) {
            // deviceCode holds the lock address saved before the scan started.
            String storedCode = MyApplication.getPreferences().getString("deviceCode", "");
            LogUtils.info("BleUtil", "Code=" + storedCode);
            for (BluetoothDevice device : devices) {
                // Appending "" turns a null device name into the string "null" for the log.
                String name = device.getName() + "";
                String code = device.getAddress();
                LogUtils.info("BleUtil", "deviceName:" + name);
                LogUtils.info("BleUtil", "deviceCode:" + code);
                // A device is matched by its MAC address against the stored "deviceCode", as
                // CaptureActivity does. Every device in the batch with that address gets a connect
                // call.
                if (code.equals(storedCode)) {
                    LogUtils.info("BleUtil", "connect");
                    bleManager.connect(device);
                }
            }
        }

        @Override
        public void onConnected(BluetoothDevice device) {
            // Setting the flag stops onScanFinished from starting another scan.
            bleConnected = true;
            LogUtils.debug("BLeUtil", "connected" + device.toString());
        }

        @Override
        public void onDisconnected(BluetoothDevice device) {
            LogUtils.debug("BLeUtil", "disconnected" + device.toString());
        }

        @Override
        public void onConnecting(BluetoothDevice device) {
            LogUtils.debug("BLeUtil", "connecting" + device.toString());
        }

        @Override
        public void onConnectFailed(BluetoothDevice device) {

        }
    };


    /**
     * Builds a new presenter through createPresenter on each call.
     */
    protected PaymentPresenter initPresenter() {
        return createPresenter();
    }

    /**
     * 界面初始化时执行 用于加载各种控件
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before ButterKnife.bind, so that the @BindView fields find their
        // views.
        setContentView(R.layout.activity_main);
        mainLayoutView = this.getLayoutInflater().inflate(R.layout.activity_main, null, false);
        // initMap wraps this view in guidePopup and looks up its six items, so it must be inflated
        // before initMap runs.
        guidePopupView = this.getLayoutInflater().inflate(R.layout.pop_zhinan, null, false); //指南弹窗视图

        ButterKnife.bind(this);
        SDKInitializer.initialize(MyApplication.getAppContext());//初始化地图模块
        // initMap needs the bound mapview and drawLayout, and initLocation below needs the
        // baiduMap that initMap sets.
        initMap();

        IntentFilter timeFilter = new IntentFilter("android.intent.action.time");
        IntentFilter distanceFilter = new IntentFilter("android.intent.action.distance");
        timerReceiver = new TimerReceiver();
        distanceReceiver = new DistancerReceiver();
        // The receivers ignore the intent contents and read ride progress from SharedPreferences
        // instead.
        registerReceiver(timerReceiver, timeFilter);
        registerReceiver(distanceReceiver, distanceFilter);

        String tel = MyApplication.getPreferences().getString("tel", null);
        // The account is requested from the server only when a phone number was saved. Without
        // one, onStart still fills the UI from the stored preference defaults.
        if (tel != null) {
            presenter.loadAccount(tel);
        }

        // Creates the location client, its listener and the orientation sensor, starts locating if
        // needed, and asks the presenter for the bikes.
        initLocation();
    }

    private void restoreRideState() {
        // With the defaults (no code, payOver false, bleOver false), the condition below is false,
        // so a fresh install ends no ride here.
        String endPower = MyApplication.getPreferences().getString("endPower", "");
        boolean payOver = MyApplication.getPreferences().getBoolean("payOver", false);
        boolean bleOver = MyApplication.getPreferences().getBoolean("bleOver", false);
        // The flags mean the lock reported "locked" while this screen was not running (see
        // onLocked), and the end-of-ride request was never sent. This runs at each fix, so the ride
        // ends where the first fix after the start puts the user. bleOver is cleared and committed
        // before endRide so a restart does not send the same end request again. payOver is left
        // alone here.
        if (!payOver && bleOver) {
            SharedPreferences.Editor editor = MyApplication.getPreferences().edit();
            editor.putBoolean("bleOver", false);
            editor.commit();
            endRide(endPower);
        }
    }

    /**
     * Sets up the map, the route search and the guide popup. It must run after ButterKnife.bind
     * and before initLocation, which uses baiduMap.
     */
    private void initMap() {
        LogUtils.debug("jc", DeviceInfo.getInfo());
        baiduMap = mapview.getMap();

        // The marker listener is replaced by walkingOverlay only while the distance panel is open.
        // Checking the panel's visibility here keeps map taps at other times from touching the
        // overlay or the listener.
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Tapping the map while the walking-distance panel is open closes it, restores the
                // locate icon, removes the drawn route and gives bike taps back to
                // markerClickListener.
                if (llPopdistance.getVisibility() == View.VISIBLE) {
                    llPopdistance.setVisibility(View.GONE);
                    ivLocation.setVisibility(View.VISIBLE);
                    walkingOverlay.removeFromMap();
                    baiduMap.setOnMarkerClickListener(markerClickListener);
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Uses the same zoom level 18 as moveMapTo.
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18f)); // 地图移动到指定缩放大小

        View child = mapview.getChildAt(1); //隐藏百度地图的logo
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mapview.showScaleControl(false); //隐藏尺子控件
        mapview.showZoomControls(false); //隐藏缩放控件
        // A single WalkingOverlay instance serves every route drawn on this screen.
        walkingOverlay = new WalkingOverlay(baiduMap);

        routeSearch = RoutePlanSearch.newInstance();
        // Route results from every search started on routeSearch arrive at routePlanListener.
        routeSearch.setOnGetRoutePlanResultListener(routePlanListener);

        // Locked closed, the drawer cannot be opened by swiping; it opens through openDrawer from
        // the profile button.
        drawLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);//禁止侧滑菜单

        guidePopup = new PopupWindow(guidePopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); //new出指南弹窗对象
        kaibuliaoItem = (LinearLayout) guidePopupView.findViewById(R.id.ll_kaibuliaosuo);//弹窗中的开不了锁按钮
        guzhangItem = (LinearLayout) guidePopupView.findViewById(R.id.ll_cheliangguzhang);
        yajinItem = (LinearLayout) guidePopupView.findViewById(R.id.ll_yajinshuoming);
        jubaoItem = (LinearLayout) guidePopupView.findViewById(R.id.ll_jubaoweiting);
        zhaobudaoItem = (LinearLayout) guidePopupView.findViewById(R.id.ll_zhaobudaoche);
        qitaItem = (LinearLayout) guidePopupView.findViewById(R.id.ll_qitawenti);

        // Login-only item: without a userId a snackbar appears and LoginActivity opens 1000 ms
        // later. The popup is dismissed in both cases.
        kaibuliaoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userId != null) {
                    startActivity(new Intent(MainActivity.this, KaibuliaoActivity.class));
                } else {
                    showToast("请先登录", Toast.LENGTH_SHORT);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        }
                    }, 1000);
                }
                dismissGuidePopup();
            }
        });

        guzhangItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userId != null) {
                    startActivity(new Intent(MainActivity.this, GuzhangActivity.class));
                } else {
                    showToast("请先登录", Toast.LENGTH_SHORT);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        }
                    }, 1000);
                }
                dismissGuidePopup();
            }
        });

        // The deposit item and the can't-find-bike item open WenanActivity with a title extra and
        // need no login.
        yajinItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wenanIntent = new Intent(MainActivity.this, WenanActivity.class);
                wenanIntent.putExtra("title", "押金说明");
                startActivity(wenanIntent);
                dismissGuidePopup();
            }
        });

        jubaoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userId != null) {
                    startActivity(new Intent(MainActivity.this, JubaoWeitingActivity.class));
                } else {
                    showToast("请先登录", Toast.LENGTH_SHORT);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        }
                    }, 1000);
                }
                dismissGuidePopup();
            }
        });

        zhaobudaoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wenanIntent = new Intent(MainActivity.this, WenanActivity.class);
                wenanIntent.putExtra("title", "找不到车");
                startActivity(wenanIntent);
                dismissGuidePopup();
            }
        });


        qitaItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userId != null) {
                    startActivity(new Intent(MainActivity.this, QuestionsActivity.class));
                } else {
                    showToast("请先登录", Toast.LENGTH_SHORT);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        }
                    }, 1000);
                }
                dismissGuidePopup();
            }
        });

    }

    /**
     * 界面开始时执行 后续操作
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The MapView is driven by the activity lifecycle, so resume, pause and destroy are
        // forwarded to it.
        mapview.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Location restarts on every start. The account is re-read from preferences, so changes
        // made on other screens show up on return.
        resumeLocation();
        onAccountLoaded();
    }

    /**
     * 界面停止时执行 结束后续操作
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Stops the location client and the sensor while the screen is hidden; the broadcast
        // receivers stay registered.
        pauseLocation();
    }


    @Override
    protected void onPause() {
        super.onPause();
        mapview.onPause();
    }

    /**
     * 界面结束时执行 结束后续操作
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapview.onDestroy();
        // Stopping the client again here is harmless after onStop. The two unregister calls match
        // the registerReceiver calls in onCreate.
        locationClient.stop();
        unregisterReceiver(timerReceiver);
        unregisterReceiver(distanceReceiver);
    }

    protected PaymentPresenter createPresenter() {
        // The activity serves as both the Context and the PaymentView for the presenter.
        return new PaymentPresenter(this, this);
    }

    /**
     * These view ids must match the R.id cases in the switch. A view whose id is missing from this
     * list is never routed here.
     */
    @OnClick({R.id.iv_head, R.id.ib_mine, R.id.ib_sousuo, R.id.ll_shequ, R.id.ll_zhinan, R.id.ll_dingwei, R.id.ll_saoma, R.id.tv_chongzhi,
            R.id.tv_xinyongjifen, R.id.ll_my_wallet, R.id.ll_my_xingcheng, R.id.ll_my_msg, R.id.ll_invite, R.id.ll_yonghuzhinan, R.id.ll_setting, R.id.ll_mine, R.id.textView2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_head:
                // The head image opens the profile screen without a login check.
                startActivity(new Intent(this, MineActivity.class));
                break;
            case R.id.ib_mine:
                // Logged-in users get the drawer; others go straight to LoginActivity without a
                // snackbar.
                if (userId != null) {
                    openDrawer(drawLayout);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.ib_sousuo:
                //搜索
                if (locationName != null && city != null) {
                    // SearchActivity returns under request code 1; onActivityResult then moves the
                    // map to the chosen point.
                    Intent intent = new Intent(this, SearchActivity.class);
                    intent.putExtra("location", locationName);
                    intent.putExtra("city", city);
                    intent.putExtra("country", country);
                    startActivityForResult(intent, 1);
                } else {
                    showToast("暂时无法确定位置...", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.ll_shequ:
                //社区
                if (userId != null) {
                    startActivity(new Intent(this, ShequActivity.class));
                } else {
                    showToast("请先登录", Toast.LENGTH_SHORT);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        }
                    }, 1000);
                }
                break;
            case R.id.ll_zhinan:
                //指南
                showGuidePopup();
                break;
            case R.id.ll_dingwei:
                //定位
                requestSingleLocation();
                break;
            case R.id.ll_saoma:
                //扫码开始骑行
                openScanner();
                break;
            case R.id.tv_chongzhi:
                //充值押金
                startActivity(new Intent(this, YajinActivity.class));
                break;
            case R.id.tv_xinyongjifen:
                startActivity(new Intent(this, XinyongActivity.class));
                break;
            case R.id.ll_my_wallet:
                startActivity(new Intent(this, WalletActivity.class));
                break;
            case R.id.ll_my_xingcheng:
                startActivity(new Intent(this, XingchengActivity.class));
                break;
            case R.id.ll_my_msg:
                startActivity(new Intent(this, MineMessageActivity.class));
                break;
            case R.id.ll_invite:
                startActivity(new Intent(this, InviteActivity.class));
                break;
            case R.id.ll_yonghuzhinan:
                startActivity(new Intent(this, ZhinanActivity.class));
                break;
            case R.id.ll_setting:
                startActivity(new Intent(this, ShezhiActivity.class));
                break;
        }
    }

    /**
     * Checks in order: a known location, no active ride, a logged-in user, and a balance other
     * than "0.00". Only then does it ask for the storage and camera permissions.
     */
    private void openScanner() {
        if (locationName != null && city != null) {
            // The ride is judged by the state label text set by showRidingState and the distance
            // receiver. While the label shows riding, the tap does nothing.
            if (!tvState.getText().toString().equals("骑行中")) {
                if (userId == null) {
                    showToast("请先登录", Toast.LENGTH_SHORT);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        }
                    }, 1000);
                } else if (balance.equals("0.00")) {
                    showToast("请先充值", Toast.LENGTH_SHORT);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(MainActivity.this, YajinActivity.class));
                        }
                    }, 1000);
                } else {
                    String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA};

                    Acp.getInstance(MainActivity.this)
                            .request(new AcpOptions.Builder()
                                    .setPermissions(permission)
                                    .build(), new AcpListener() {
                                @Override
                                public void onGranted() {
                                    // CaptureActivity receives the current fix and the ride flag.
                                    // Its result comes back under request code 1, and there result
                                    // code 1 starts the ride.
                                    Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("address", address);
                                    bundle.putDouble("latitude", latitude);
                                    bundle.putDouble("longitude", longitude);
                                    bundle.putBoolean("ride", true);
                                    bundle.putString("province", province);
                                    bundle.putString("city", city);
                                    bundle.putString("region", district);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 1);
                                }

                                @Override
                                public void onDenied(List<String> permissions) {
                                    showToast("权限拒绝", Toast.LENGTH_SHORT);
                                }
                            });
                }
            }
        } else {
            showToast("暂时无法确定位置...", Toast.LENGTH_SHORT);
        }
    }

    public void initLocation() {

        locationClient = new LocationClient(MyApplication.getAppContext());

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //设置定位模式为高精度
        option.setCoorType("bd09ll"); //设置返回的定位结果坐标系
        option.setScanSpan(5000); //设置发起定位请求的间隔
        option.setIsNeedAddress(true); //设置需要地址信息
        option.setOpenGps(true); //设置使用gps
        option.setLocationNotify(true); //设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true); //设置需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(true); //设置需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false); //设置是否在stop的时候杀死定位进程
        option.SetIgnoreCacheException(false); //设置是否收集CRASH信息
        option.setEnableSimulateGps(false); //设置是否需要过滤gps仿真结果
        locationClient.setLocOption(option);

        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                .fromResource(R.mipmap.shouye_wodeweizhi);
        MyLocationConfiguration configuration
                = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, bitmapDescriptor);
        baiduMap.setMyLocationConfigeration(configuration);

        locationListener = new BDLocationListener() {//监听定位

            @Override
            public void onReceiveLocation(BDLocation location) {
                LogUtils.info("jc", "onReceiveLocation");
                // A null fix is dropped, and the fields keep their previous values.
                if (location != null && mapview != null) {
                    accuracy = location.getRadius();
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    country = location.getCountry();
                    address = location.getAddrStr();
                    province = location.getProvince();
                    city = location.getCity();
                    district = location.getDistrict();
                    if (firstLocate) {
                        moveMapTo(latitude, longitude);
                        firstLocate = false;
                    }
                    restoreRideState();

                    // The marker keeps the last compass heading, which the orientation sensor
                    // listener below updates.
                    MyLocationData data = new MyLocationData.Builder()
                            .accuracy(accuracy)
                            .direction(direction)
                            .latitude(latitude)
                            .longitude(longitude)
                            .build();
                    baiduMap.setMyLocationData(data);
                    List<Poi> poiList = location.getPoiList();
                    if (poiList != null && !poiList.isEmpty()) {
                        LogUtils.debug("jc", "poiSize" + poiList.size());
                        // Only the first POI name is kept; a fix without POIs leaves the previous
                        // name in place.
                        locationName = poiList.get(0).getName();
                        LogUtils.debug("jc", locationName);
                    }
                    // These locals shadow the fields and are used only for logging.
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    LogUtils.debug("jc", latitude + "");
                    LogUtils.debug("jc", longitude + "");
                    LogUtils.debug("jc", location.getAddrStr());
                }
            }
        };
        // Bike taps start route planning from the beginning; the map click listener restores this
        // listener after a route is closed.
        baiduMap.setOnMarkerClickListener(markerClickListener);
        locationClient.registerLocationListener(locationListener);

        orientationSensor = new OrientationSensor(MyApplication.getAppContext());
        orientationSensor.setOnOrientationListener(new OrientationSensor.OrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                // The int cast drops the fraction, so 123.7 becomes 123.0.
                direction = (int) x;
                // The heading is pushed with the last known fix, so the marker turns between
                // fixes. Before any fix, the position used is 0, 0.
                MyLocationData data = new MyLocationData.Builder()
                        .accuracy(accuracy)
                        .direction(direction) //方向是变化的
                        .latitude(latitude)
                        .longitude(longitude)
                        .build();
                LogUtils.debug("jc", "latitude " + latitude);
                LogUtils.debug("jc", "longitude " + longitude);
                baiduMap.setMyLocationData(data);
                LogUtils.debug("jc", "mDirection " + direction);
            }
        });

        if (!locationClient.isStarted())//若还未开启定位 则手动开启一次定位
            startLocating();
        // Bikes are requested once, during onCreate; the markers appear when the presenter calls
        // showBicycles.
        presenter.loadBicycles();
    }

    public void startLocating() {
        LogUtils.info("jc", "locationstart");
        // The client starts only from onGranted. If the permissions are denied, no fixes arrive,
        // and search and scanning keep reporting an unknown location.
        Acp.getInstance(MyApplication.getAppContext()).request(new AcpOptions.Builder().setPermissions(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).build(), new AcpListener() {
            @Override
            public void onGranted() {
                locationClient.start();
            }

            @Override
            public void onDenied(List<String> permissions) {
                showToast("权限拒绝", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * requestLocation asks for one extra fix. Setting firstLocate first makes that fix recentre
     * the map.
     */
    public void requestSingleLocation() {
        firstLocate = true;
        locationClient.requestLocation();
    }

    public void resumeLocation() {
        // Mirrors pauseLocation: it shows the location layer, starts the client only if it is not
        // running, and resumes the sensor.
        baiduMap.setMyLocationEnabled(true);
        if (!locationClient.isStarted()) {
            startLocating();
        }
        orientationSensor.startListening();
    }

    public void pauseLocation() {
        baiduMap.setMyLocationEnabled(false);
        locationClient.stop();
        orientationSensor.stopListening();
    }

    public void showGuidePopup() {
        guidePopup.setAnimationStyle(R.style.popupAnimation);  //设置加载动画
        // Focus together with a background drawable lets a touch outside the popup, or a back
        // press, dismiss it.
        guidePopup.setFocusable(true);
        guidePopup.setBackgroundDrawable(new BitmapDrawable());
        guidePopup.showAtLocation(mapview, Gravity.BOTTOM, 0, -20); //设置Popup显示的位置
        guidePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    public void showRidingState() {

        AnimationSet as = new AnimationSet(true);
        AlphaAnimation aa = new AlphaAnimation(0, 1);
        aa.setDuration(500);
        as.addAnimation(aa);
        // Width stays at 1 while height grows from 0 to 1 around the centre. Together with the
        // fade-in, the panel unfolds over 500 ms.
        ScaleAnimation sa = new ScaleAnimation(1, 1, 0, 1, 0.5f, 0.5f);
        sa.setDuration(500);
        as.addAnimation(sa);
        llPopjifei.setAnimation(as);
        llPopjifei.setVisibility(View.VISIBLE);
        // The ride panel replaces the walking-distance panel.
        llPopdistance.setVisibility(View.GONE);
        ivState.setImageResource(R.mipmap.shouye_qixingzhong);
        tvState.setText("骑行中");
    }

    public void showRideDistance(int distance, String bikeLatitude, String bikeLongitude) {
        // While a ride panel is showing, the distance panel stays closed and a snackbar asks the
        // user to finish first.
        if (llPopjifei.getVisibility() == View.VISIBLE) {
            showToast("请先结束当前行程", Toast.LENGTH_SHORT);
        } else {
            // Linear search of bikeInfoList. A match needs both coordinate strings to be equal,
            // and the last match wins. With no match, tvChebianhao keeps its previous text.
            for (int i = 0; i < bikeInfoList.size(); i++) {
                if (bikeLatitude.equals(bikeInfoList.get(i).get("coordinateY") + "")) {
                    if (bikeLongitude.equals(bikeInfoList.get(i).get("coordinateX") + ""))
                        tvChebianhao.setText("" + bikeInfoList.get(i).get("Bicyclecode"));
                }
            }

            LogUtils.debug("jc", "distance" + distance);
            tvRidejuli.setText("" + (distance));
            // Integer division by 70: a distance of 350 gives 5, and 69 gives 0.
            int time = distance / 70;
            tvRidetime.setText("" + (time));
            AnimationSet as = new AnimationSet(true);
            AlphaAnimation aa = new AlphaAnimation(0, 1);
            aa.setDuration(500);
            as.addAnimation(aa);
            ScaleAnimation sa = new ScaleAnimation(1, 1, 0, 1, 0.5f, 0.5f);
            sa.setDuration(500);
            as.addAnimation(sa);

            llPopdistance.setAnimation(as);
            llPopdistance.setVisibility(View.VISIBLE);
        }

    }

    public void dismissGuidePopup() {
        guidePopup.dismiss();

    }

    public void openDrawer(DrawerLayout drawerLayout) {
        drawerLayout.openDrawer(Gravity.START); //打开侧滑菜单
    }

    public void closeDrawer(DrawerLayout drawerLayout) {
        // Closes the drawer only if it is open, so calling this on a closed drawer does nothing.
        if (drawerLayout.isDrawerOpen(Gravity.START))
            drawerLayout.closeDrawer(Gravity.START);
    }

    @Override
    public void showBicycles(List<Map<String, Object>> bikeList) {
        LogUtils.debug("jc", "addbicycle");
        // Replaces the records that showRideDistance searches by coordinates.
        bikeInfoList = bikeList;
        String coordinateY;
        String coordinateX;
        bikePoints = new ArrayList<>();
        for (int i = 0; i < bikeList.size(); i++) {
            coordinateY = bikeList.get(i).get("coordinateY") + "";
            coordinateX = bikeList.get(i).get("coordinateX") + "";
            // A missing key becomes the text "null", which Double.valueOf rejects with a
            // NumberFormatException. coordinateY is the latitude and coordinateX the longitude.
            bikePoints.add(new LatLng(Double.valueOf(coordinateY), Double.valueOf(coordinateX)));
        }
        // All markers share one icon descriptor.
        BitmapDescriptor bd = BitmapDescriptorFactory
                .fromResource(R.mipmap.shouye_zixingche);
        for (int i = 0; i < bikePoints.size(); i++) {
            LogUtils.info("points", i + "");
            // Each call adds one marker per bike. Markers from earlier calls are not removed here.
            MarkerOptions options = new MarkerOptions()
                    .position(bikePoints.get(i))
                    .icon(bd);
            //在地图上添加Marker，并显示
            baiduMap.addOverlay(options);
        }
    }

    @Override
    public void onAccountLoaded() {
        LogUtils.info("jc", "initUserData");
        // Defaults: no user, an empty image URL, the default nickname, a "0.00" balance and a
        // score of "0".
        userId = MyApplication.getPreferences().getString("userId", null);
        imageUrl = MyApplication.getPreferences().getString("imageUrl", "");
        nickname = MyApplication.getPreferences().getString("nickname", "昵称");
        balance = MyApplication.getPreferences().getString("balance", "0.00");
        score = MyApplication.getPreferences().getString("score", "0");

        LogUtils.info("img", imageUrl);
        // An empty URL shows the placeholder icon and a plain colour instead of loading through
        // Glide.
        if (imageUrl != null && !imageUrl.equals("")) {
            Glide.with(this).load(imageUrl).into(ivHead);
            Glide.with(this).load(imageUrl).into(ivIcon);
        } else {
            ivIcon.setImageResource(R.mipmap.shouye_wode);
            ivHead.setImageResource(R.color.bg_color);
        }
        if (nickname.equals("")) {
            tvName.setText("昵称");
        } else {
            tvName.setText(nickname);
        }

        // A zero balance shows the unpaid row, hides the score and makes the wallet row
        // unclickable.
        if (balance.equals("0.00")) {
            llWeichongzhi.setVisibility(View.VISIBLE);
            tvXinyongjifen.setVisibility(View.GONE);
            llMyWallet.setClickable(false);
        } else {
            llWeichongzhi.setVisibility(View.GONE);
            tvXinyongjifen.setVisibility(View.VISIBLE);
            llMyWallet.setClickable(true);
        }
        if (score != null) {
            tvXinyongjifen.setText("信用积分：" + score);
        }

        userDataLoading = false;
    }

    public void startRide() {
        // The extra fix recentres the map, and FOLLOWING mode then keeps the camera on the user
        // during the ride.
        requestSingleLocation();
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                .fromResource(R.mipmap.shouye_wodeweizhi);
        MyLocationConfiguration configuration
                = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, bitmapDescriptor);
        baiduMap.setMyLocationConfigeration(configuration);
        showRidingState();
        // Resets ride progress before the services start: rideOver false, distance 0, times 1. The
        // start point is saved as float, which keeps about seven significant digits.
        SharedPreferences.Editor editor = MyApplication.getPreferences().edit();
        editor.putBoolean("rideOver", false);
        editor.putString("state", "1");
        editor.putInt("distance", 0);
        editor.putInt("times", 1);
        editor.putFloat("latitude", (float) latitude);
        editor.putFloat("longitude", (float) longitude);
        editor.commit();
        // bicyclecode is read from preferences and is empty if it was never saved.
        String bicycleCode = MyApplication.getPreferences().getString("bicyclecode", "");
        tvChebianhaojifei.setText(bicycleCode);
        tvRidetimejifei.setText("1");
        Intent timerIntent = new Intent(MainActivity.this, TimerService.class);
        Intent locationIntent = new Intent(MainActivity.this, LocationService.class);
        // commit has finished writing the reset values before either service is started.
        startService(timerIntent);
        startService(locationIntent);
    }

    public void endRide(final String code) {
        requestSingleLocation();
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                .fromResource(R.mipmap.shouye_wodeweizhi);
        MyLocationConfiguration configuration
                = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, bitmapDescriptor);
        baiduMap.setMyLocationConfigeration(configuration);
        ivState.setImageResource(R.mipmap.shouye_saoma);
        tvState.setText("扫码开锁");
        tvRidetimejifei.setText("0");
        tvRidejulijifei.setText("0");
        llPopjifei.setVisibility(View.GONE);
        // With rideOver true, both receivers stop reopening the ride panel, and the distance
        // receiver resets it on each broadcast.
        SharedPreferences.Editor editor = MyApplication.getPreferences().edit();
        editor.putBoolean("rideOver", true);
        editor.commit();
        // The end request runs 200 ms later on the main thread. It sends the location fields as
        // they are at that moment. code is either the value the lock reported or the stored
        // endPower.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.endRide(code, latitude, longitude, address, province, city, district);
            }
        }, 200);

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBackPressed() {
        LogUtils.debug("jc", drawLayout.isDrawerOpen(Gravity.LEFT) + "");
        // An open drawer takes the first back press, and the exit check only starts once the
        // drawer is closed.
        if (drawLayout.isDrawerOpen(Gravity.LEFT)) {
            closeDrawer(drawLayout);
        } else {
            if (exitPending) {
                AppManager.getInstance().exitApp();
            } else {
                showToast("再按一次退出键退出", 0);
                exitPending = true;
                // exitPending clears after 2000 ms, so two presses further apart only show the
                // hint again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 2000);
            }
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
    public void showToast(String msg, int colorType) {
        // All messages go through a Snackbar on the CoordinatorLayout. colorType is passed on
        // unchanged, so 0 keeps the default colours.
        SnackbarUtils.make(container, msg, colorType).show();
    }

    public void moveMapTo(double latitude, double longitude) {
        LatLng point = new LatLng(latitude, longitude); // 设定中心点坐标
        // Centres the map and sets zoom 18 in a single status update.
        MapStatusUpdate state = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).zoom(18).build());
        baiduMap.setMapStatus(state);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 serves both SearchActivity and CaptureActivity. An OK result with data
        // moves the map there; a missing extra reads as 0.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            double orderLatitude = data.getDoubleExtra("latitude", 0);
            double orderLongitude = data.getDoubleExtra("longitude", 0);
            LogUtils.debug("lat", orderLatitude + "");
            LogUtils.debug("lng", orderLongitude + "");
            moveMapTo(orderLatitude, orderLongitude);
        }
        // Result code 1 equals Activity.RESULT_FIRST_USER and is checked separately from RESULT_OK
        // (-1). The BLE scan is set up before startRide.
        if (requestCode == 1 && resultCode == 1) {
            initBle();
            startRide();
        }
    }

    private void initBle() {
        LogUtils.info("BleUtil", "initBle");
        bleManager = BleManager.getInstance();
        // The callback is registered before scanning, so onScanStarted and onDevicesFound reach
        // it.
        bleManager.setCallback(bleCallback);
        bleManager.scan(true);
    }

    /**
     * Only reopens the ride panel while rideOver is false; it does not change any numbers on the
     * panel.
     */
    public class TimerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.info("timer", "received");
            if (!MyApplication.getPreferences().getBoolean("rideOver", false)) {
                if (llPopjifei.getVisibility() == View.GONE) {
                    llPopjifei.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public class DistancerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.info("distance", "received");
            if (!MyApplication.getPreferences().getBoolean("rideOver", false)) {
                if (llPopjifei.getVisibility() == View.GONE) {
                    llPopjifei.setVisibility(View.VISIBLE);
                }
                // The distance receiver owns the ride numbers, reading distance, times,
                // bicyclecode and moneys from preferences on each broadcast.
                rideDistance = MyApplication.getPreferences().getInt("distance", 0);
                tvRidejulijifei.setText("" + rideDistance);

                rideTimes = MyApplication.getPreferences().getInt("times", 0);
                tvRidetimejifei.setText("" + rideTimes);

                String bicycleCode = MyApplication.getPreferences().getString("bicyclecode", "");
                tvChebianhaojifei.setText(bicycleCode);
                ivState.setImageResource(R.mipmap.shouye_qixingzhong);
                tvState.setText("骑行中");
                // moneys defaults to 1, shown as "1.00". String.format here uses the default
                // locale, unlike the Locale.US formatting of bike coordinates.
                double moneys = MyApplication.getPreferences().getFloat("moneys", 1);
                LogUtils.info("location", "moneys" + moneys);
                tvMoney.setText("费用：" + String.format("%.2f", moneys) + "元");
            } else {
                // With rideOver true, the panel and state label get the same reset that endRide
                // applies.
                ivState.setImageResource(R.mipmap.shouye_saoma);
                tvState.setText("扫码开锁");
                tvRidetimejifei.setText("0");
                tvRidejulijifei.setText("0");
                llPopjifei.setVisibility(View.GONE);
            }
        }
    }


}
