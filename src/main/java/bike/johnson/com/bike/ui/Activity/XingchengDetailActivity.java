/*
 * Shows one trip on a Baidu map together with its time, distance and price, and offers a pay
 * button for trips that await payment. onCreate binds the views and sets up the map. It then reads
 * the trip id and state passed by XingchengActivity and the ride figures stored in preferences,
 * picks which summary panel to show, and asks TrackPresenter for the route. The presenter answers
 * through showTrack, which draws the route, places start and end markers and centres the map on
 * the start. The map view's lifecycle is forwarded from the activity's own callbacks.
 */
package bike.johnson.com.bike.ui.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Utils.AppManager;
import bike.johnson.com.bike.Utils.LogUtils;
import bike.johnson.com.bike.Utils.SnackbarUtils;
import bike.johnson.com.bike.track.TrackPresenter;
import bike.johnson.com.bike.track.TrackView;
import bike.johnson.com.bike.ui.MvpActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

public class XingchengDetailActivity extends MvpActivity<TrackPresenter> implements TrackView {
    @BindView(R.id.container)
    CoordinatorLayout container;
    @BindView(R.id.tv_ridetime)
    TextView tvRidetime;
    @BindView(R.id.tv_ridejuli)
    TextView tvRidejuli;
    @BindView(R.id.tv_totalprice)
    TextView tvTotalprice;
    @BindView(R.id.tv_ridetotal)
    TextView tvRidetotal;
    @BindView(R.id.btn_pay)
    Button btnPay;
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_lujing)
    ImageView ivLujing;
    @BindView(R.id.ll_riding)
    AutoLinearLayout llRiding;
    @BindView(R.id.ll_pay)
    AutoLinearLayout llPay;
    @BindView(R.id.mapview)
    MapView mapview;
    @BindView(R.id.tv_ridetime1)
    TextView tvRidetime1;
    @BindView(R.id.tv_ridejuli1)
    TextView tvRidejuli1;
    @BindView(R.id.tv_totalprice1)
    TextView tvTotalprice1;
    /**
     * Assigned in initMap and used by showTrack to add overlays, so initMap has to run before any
     * track is delivered.
     */
    private BaiduMap baiduMap;
    private Polyline routeLine;
    private String tripId;
    /**
     * Trip state as text: "1" shows the riding panel, "2" the pay panel and "999" neither;
     * showTrack also uses it to decide whether to draw an end marker.
     */
    private String state;
    private Marker marker;
    private Handler handler;
    private String userId;

    @Override
    protected TrackPresenter createPresenter() {
        return new TrackPresenter(this, this);
    }

    @Override
    public void showToast(String msg, int colorType) {
        SnackbarUtils.makeSnackbar(container, msg, colorType).show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myxc_detail);
        ButterKnife.bind(this);
        // The map view gets its own onCreate only after binding, because ButterKnife.bind is what
        // fills the mapview field.
        mapview.onCreate(this, savedInstanceState);
        initMap();
        loadTripData();
    }

    private void loadTripData() {
        handler = new Handler(Looper.getMainLooper());
        tripId = getIntent().getStringExtra("tripId");
        state = getIntent().getStringExtra("state");
        userId = MyApplication.getPreferences().getString("userId", null);
        // The summary figures come from preferences and are not looked up by tripId.
        int time = MyApplication.getPreferences().getInt("times", 0);
        int distance = MyApplication.getPreferences().getInt("distance", 0);
        String score = MyApplication.getPreferences().getString("score","0");
        int real_time = time / 30 + 1;
        // The price defaults to 1 when unset and is shown with two decimals, so an unset value
        // displays "1.00".
        float moneys = MyApplication.getPreferences().getFloat("moneys", 1);
        // distance is divided by 1000 and shown with one decimal, e.g. 2560 becomes 2.56 and
        // displays as "2.6".
        float real_distance = distance / (float) 1000;
        // Any other state leaves both panels as the layout defines them.
        switch (state) {
            case "1":
                llPay.setVisibility(View.GONE);
                llRiding.setVisibility(View.VISIBLE);
                tvRidetime.setText("" + time);
                tvRidejuli.setText(String.format("%.1f", real_distance));
                tvTotalprice.setText(String.format("%.2f", moneys));
                break;
            case "2":
                llPay.setVisibility(View.VISIBLE);
                llRiding.setVisibility(View.GONE);
                tvRidetime1.setText("" + time);
                tvRidejuli1.setText(String.format("%.1f", real_distance));
                tvTotalprice1.setText(String.format("%.2f", moneys));
                break;
            case "999":
                llPay.setVisibility(View.GONE);
                llRiding.setVisibility(View.GONE);
                break;
        }
        presenter.loadTrack(tripId, userId);
    }

    private void initMap() {
        tvTitle.setText("我的行程");
        baiduMap = mapview.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Starts at zoom level 18; showTrack later re-centres the map at the same level.
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18));
        //取消比例尺、放大缩小按钮
        View zoom = mapview.getChildAt(1);
        // Hides the child at index 1 only when it is an image or zoom control, so other child
        // layouts are left untouched.
        if (zoom != null && (zoom instanceof ImageView || zoom instanceof ZoomControls))
            zoom.setVisibility(View.INVISIBLE);
        mapview.showScaleControl(false);
        mapview.showZoomControls(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapview.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapview.onDestroy();
        // Removes all overlays, including the route and markers added by showTrack.
        baiduMap.clear();
    }

    @OnClick({R.id.ib_back, R.id.btn_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                AppManager.getInstance().finishActivity();
                break;

            case R.id.btn_pay:
                // Opens ZhifuActivity without passing the trip id.
                startActivity(new Intent(XingchengDetailActivity.this, ZhifuActivity.class));
                break;
        }
    }

    @Override
    public void showTrack(List<LatLng> tracks, double distance) {
        // distance is divided by 1000 and shown with two decimals, e.g. 1234.0 becomes "1.23".
        tvRidetotal.setText(String.format("%.2f", distance / 1000.0));
        PolylineOptions polylineOptions = new PolylineOptions()
                .points(tracks)
                .width(10)
                .color(Color.parseColor("#14d800"));
        // The whole point list becomes one 10-pixel line; tracks must hold at least one point,
        // because the start marker reads index 0.
        routeLine = (Polyline) baiduMap.addOverlay(polylineOptions);

        MarkerOptions startOptions = new MarkerOptions()
                .flat(true)
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.wodexingcheng_qi))
                .position(tracks.get(0));
        marker = (Marker) baiduMap.addOverlay(startOptions);

        // Only states "999" and "2" get an end marker at the last point, so a state "1" trip shows
        // its start alone; marker keeps whichever marker was added last.
        if (state.equals("999") || state.equals("2")) {
            MarkerOptions endOptions = new MarkerOptions()
                    .flat(true)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.wodexingcheng_zhong))
                    .position(tracks.get(tracks.size() - 1));
            marker = (Marker) baiduMap.addOverlay(endOptions);
        }

        double real_lat = tracks.get(0).latitude;
        double real_lng = tracks.get(0).longitude;
        LogUtils.log("lat", real_lat + "");
        LogUtils.log("lng", real_lng + "");

        LatLng point = new LatLng(real_lat, real_lng);
        // Centres the camera on the first point at zoom 18.
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).zoom(18).build());
        baiduMap.setMapStatus(update);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarded so the map view saves its own state into the same bundle.
        mapview.onSaveInstanceState(outState);
    }

}
