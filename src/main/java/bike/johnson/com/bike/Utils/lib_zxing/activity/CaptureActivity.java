/*
 * Hosts the QR scanning fragment and turns a scanned "address&bicycleCode" string either into a
 * returned bicycle code or into a Bluetooth unlock. onCreate reads the location extras, installs
 * the fragment with scanListener, builds the progress dialog, and only then registers bleCallback
 * on the shared BleManager and asks for location permission. In ride mode a good scan stores the
 * first part as deviceCode and starts a BLE scan. onDevicesFound connects to the device whose
 * address matches it, and the string from onDataReceived goes to insertTrip with the trip
 * location. The server reply either records the trip and closes activities after one second, or
 * shows the reason and closes them at once; the finished flag keeps late callbacks from reopening
 * the dialog or rescheduling scans.
 */
package bike.johnson.com.bike.Utils.lib_zxing.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;

import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Utils.AppManager;
import bike.johnson.com.bike.Utils.BleManager;
import bike.johnson.com.bike.Utils.LocationUtil;
import bike.johnson.com.bike.Utils.LogUtils;
import bike.johnson.com.bike.Utils.ToastUtil;
import bike.johnson.com.bike.network.ApiService;
import bike.johnson.com.bike.network.ContextSubscriber;
import bike.johnson.com.bike.network.RetrofitClient;
import bike.johnson.com.bike.ui.BaseActivity;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 扫码
 */

public class CaptureActivity extends BaseActivity {
    //正在扫码页面

    CaptureFragment captureFragment;
    /**
     * These location fields are sent with the unlock request. They keep their empty or zero
     * defaults when the activity starts without extras, and a bundle that lacks a string key sets
     * that field to null.
     */
    private String address = "";
    private String province = "";
    private String city = "";
    private String region = "";
    /**
     * Set from the part after "&" in onScanSuccess; it is sent to insertTrip in ride mode or
     * returned to the caller otherwise.
     */
    private String bicycleCode = "";
    private double latitude = 0;
    private double longitude = 0;
    private BleManager bleManager;
    /**
     * Set once closing has begun, from the dialog back key or the unlock reply; showProgress and
     * the reconnect in onConnectFailed both check it.
     */
    private boolean finished;
    /**
     * Reset by onScanStart and set by onConnected, so a connect failure is retried only while no
     * connection has been made in the current scan.
     */
    private boolean connected;
    /**
     * From the "ride" extra, false when absent; decides whether a scan starts a Bluetooth unlock
     * or just returns the code.
     */
    private boolean rideMode;

    /**
     * Reuses the single dialog and only retitles it when it is already showing. After finished it
     * does nothing, so a late Bluetooth callback cannot show the dialog on a closing activity.
     */
    public void showProgress(String msg) {
        if (!finished) {
            progressDialog.setTitle(msg);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    public void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Created in onCreate before initBle, because the Bluetooth callbacks call showProgress and
     * hideProgress.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera);
        captureFragment = new CaptureFragment();
        captureFragment.setScanListener(scanListener);
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            address = extras.getString("address");
            province = extras.getString("province");
            city = extras.getString("city");
            region = extras.getString("region");
            rideMode = extras.getBoolean("ride", false);
            latitude = extras.getDouble("latitude");
            longitude = extras.getDouble("longitude");
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_zxing_container, captureFragment).commit();

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Back cannot dismiss the dialog on its own; the key listener below handles back instead.
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back during progress stops the scan and detaches the callback from the shared
                // BleManager before finishing. Without detaching it, the manager would keep
                // calling into this closed activity.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finished = true;
                    hideProgress();
                    bleManager.setScanning(false);
                    bleManager.setCallback(null);
                    CaptureActivity.this.finish();
                }
                return false;
            }
        });
        initBle();
    }

    @Override
    protected void onDestroy() {
        // BleManager is released here; the dialog back key and the unlock reply only stop scanning
        // and detach the callback.
        bleManager.release();
        super.onDestroy();
    }

    /**
     * Handed to captureFragment in onCreate; the fragment calls it once per decoded frame.
     */
    ScanCallbacks.ScanListener scanListener = new ScanCallbacks.ScanListener() {
        @Override
        public void onScanSuccess(Bitmap bitmap, String result) {
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 1);
            bundle.putString("result_string", result);
            // A code without "&", such as a product barcode or a web link, is a failed scan. For
            // "AA:BB:CC:DD:EE:FF&123" the first part is stored as deviceCode and bicycleCode
            // becomes "123".
            String parts[] = result.split("&");
            if (parts.length < 2) {
                onScanFailed();
                return;
            }
            bicycleCode = parts[1];//得到设备号
            // commit writes synchronously, so onDevicesFound can read deviceCode back from
            // preferences as soon as the scan reports devices.
            MyApplication.getPreferences().edit().putString("deviceCode", parts[0]).commit();//设备号存起来
            //开始连接，此处，扫码成功 外面显示提示
            if (rideMode) {
                // In ride mode the flow continues in bleCallback: scan, match, connect, receive
                // data, then request the unlock.
                bleManager.setScanning(true);
            } else {
                // Otherwise the caller gets the code back in an extra on its own launch intent,
                // with RESULT_OK.
                getIntent().putExtra("bicycleCode", bicycleCode);
                setResult(RESULT_OK, getIntent());
                finish();
            }
        }

        @Override
        public void onScanFailed() {
            ToastUtil.showToast(MyApplication.getAppContext(), "扫描失败，请重试");
            // Restarting the preview lets the fragment decode again, so the user can simply
            // rescan.
            captureFragment.restartPreview();
        }
    };

    public void initBle() {
        bleManager = BleManager.getInstance();
        bleManager.setCallback(bleCallback);
        // The callback is set before the permission request, so scan events reach this activity
        // however the request ends.
        requestLocationPermission();
    }

    private void requestLocationPermission() {
        // Below API 23 the permission is granted at install and nothing is asked. On a grant,
        // location services must also be on for Bluetooth scans to return devices, so settings are
        // opened with request code 2, which onActivityResult checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  //6.0或以上版本要动态获取
            Acp.getInstance(this).request(new AcpOptions.Builder().setPermissions(Manifest.permission.ACCESS_COARSE_LOCATION).build(), new AcpListener() {
                @Override
                public void onGranted() {
                    if (!LocationUtil.isLocationEnabled(MyApplication.getAppContext())) {
                        ToastUtil.showToast(MyApplication.getAppContext(), "需要打开位置权限才可以搜索到蓝牙设备");
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 2);
                    }

                }

                @Override
                public void onDenied(List<String> list) {
                    ToastUtil.showToast(MyApplication.getAppContext(), "需要打开位置权限才可以搜索到蓝牙设备");
                    // Refusal ends the screen through AppManager.finishAll.
                    AppManager.getInstance().finishAll();

                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                // If location is still off after returning from the settings screen, the user gets
                // the same exit as a denied permission.
                if (!LocationUtil.isLocationEnabled(MyApplication.getAppContext())) {
                    ToastUtil.showToast(MyApplication.getAppContext(), "需要打开位置权限才可以搜索到蓝牙设备");
                    AppManager.getInstance().finishAll();
                }
                break;
        }
    }

    //将车辆编号和蓝牙返回的数据发给服务器，请求开锁
    private void sendUnlockRequest(String password) {
        //uid, code, longitude, latitude, location, psw
        String uid = MyApplication.getPreferences().getString("userId", null);
        // Coordinates are formatted with Locale.US to six decimals, so the decimal point is always
        // "." whatever the device locale; longitude 121.5 becomes "121.500000". uid is null if no
        // userId was stored.
        RetrofitClient.getInstance().createService(ApiService.class)
                .insertTrip(uid, bicycleCode, String.format(Locale.US, "%.6f", longitude), String.format(Locale.US, "%.6f", latitude), address, password, "0")

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ContextSubscriber(MyApplication.getAppContext()) {
                    @Override
                    public void onNext(Object o) {
                        // The reply is cast to a list of maps and only its first map is read; an
                        // empty list throws in datum.get(0).
                        handleResult((List<Map<String, Object>>) o);
                    }

                    public void handleResult(List<Map<String, Object>> datum) {

                        Map<String, Object> map = datum.get(0);
                        // Concatenating with "" turns a missing key into the text "null", so the
                        // switch below never receives a null string.
                        String msg = "" + map.get("msg");
                        String describe = "" + map.get("describe");

                        switch (msg) {
                            case "success":
                                // On success the Bluetooth link is dropped, and the trip id,
                                // bicycle code and payOver flag are committed before the delayed
                                // close.
                                bleManager.disconnect();
                                //开启订单计费
                                String tid = "" + map.get("Tid");
                                String deviceCode = "" + map.get("bicyclecode");

                                SharedPreferences.Editor editor = MyApplication.getPreferences().edit();
                                editor.putString("tripId", tid);
                                editor.putString("bicyclecode", deviceCode);
                                editor.putBoolean("payOver", true);
                                editor.commit();
                                //延时一秒启动
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finished = true;
                                        hideProgress();
                                        bleManager.setScanning(false);
                                        bleManager.setCallback(null);
                                        setResult(RESULT_FIRST_USER, getIntent());
                                        AppManager.getInstance().finishAll();
                                    }
                                }, 1000);


                                break;
                            // Any other msg shows the server's describe text and tears down at
                            // once, without a result code.
                            default:
                                //解锁失败
                                ToastUtil.showToast(MyApplication.getAppContext(), describe);
                                finished = true;
                                hideProgress();
                                bleManager.setScanning(false);
                                bleManager.setCallback(null);
                                AppManager.getInstance().finishAll();
                                break;
                        }
                    }
                });
    }


    /**
     * BleManager calls these methods as the scan moves from start to devices found, connecting,
     * connected and data received; onDataReceived is what triggers the unlock request.
     */
    BleManager.BleCallback bleCallback = new BleManager.BleCallback() {
        @Override
        public void onScanStart() {
            connected = false;
            LogUtils.i("BleUtil", "scanstart");
            showProgress("正在扫描周围蓝牙设备...");
        }

        @Override
        public void onConnectFailed() {
            // The retry waits 500 ms and restarts scanning, which calls onScanStart again and
            // resets connected.
            if (!connected && !finished) {
                ToastUtil.showToast(MyApplication.getAppContext(), "连接失败，开始重连...");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bleManager.setScanning(true);
                    }
                }, 500);
            }
        }

        @Override
        public void onDevicesFound(List<BluetoothDevice> devices) {
            String deviceCode = MyApplication.getPreferences().getString("deviceCode", "");
            // Every device whose address equals the stored deviceCode gets connect; matching is
            // exact string equality, so the code's first part must be written as getAddress
            // reports it, for example "AA:BB:CC:DD:EE:FF".
            for (BluetoothDevice device : devices) {
                String name = "" + device.getName();
                String address = device.getAddress();
                LogUtils.i("BleUtil", address);
                if (address.equals(deviceCode)) {
                    LogUtils.i("BleUtil", "connect");
                    bleManager.connect(device);
                }
            }

        }

        @Override
        public void onConnected(BluetoothDevice device) {
            // Setting connected stops onConnectFailed from scheduling retries.
            connected = true;
            LogUtils.d("BLeUtil", "connected" + device.toString());
            hideProgress();
        }

        @Override
        public void onDisconnected(BluetoothDevice device) {
            LogUtils.i("BLeUtil", "disconnected" + device.toString());

        }

        @Override
        public void onConnecting(BluetoothDevice device) {
            LogUtils.i("BLeUtil", "connecting" + device.toString());
            showProgress("正在连接设备...");
        }

        @Override
        public void onConnectionLost(BluetoothDevice device) {
            LogUtils.i("BLeUtil", "disconnected" + device.toString());

        }

        @Override
        public void onStatusChanged(int status) {
        }

        @Override
        public void onErrorCode(int errorcode) {

        }

        @Override
        public void onDataReceived(String value) {
            LogUtils.i("BleUtil", "ondatareceive");
            // The received value becomes the psw argument of insertTrip, and each delivery sends
            // its own request.
            sendUnlockRequest(value);
        }

        @Override
        public void onUnlockSuccess(String info) {
            // Only a toast; the trip itself is recorded from the server reply in
            // sendUnlockRequest.
            ToastUtil.showToast(MyApplication.getAppContext(), "解锁成功，开始计费");

        }
    };


}
