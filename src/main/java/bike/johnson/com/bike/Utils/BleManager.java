/*
 * BLE controller shared by screens: one scan round at a time, at most one GATT connection, and one
 * BleCallback that receives every event on the main thread. A round starts in setScanning, ends by
 * its timer or by a new round, and reports each address once. connect opens a GATT link; its
 * events are moved to the main thread and dropped if they come from a link already closed or
 * replaced. Once connected, it discovers services, enables lock notifications and decodes each one
 * as text for the callback.
 */
package bike.johnson.com.bike.Utils;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * 蓝牙车锁（BLE）管理，单例。
 *
 * 扫描：scan(true) / setScanning(true) 开始一轮 LE 扫描（SCAN_PERIOD_MS），每发现一台本轮没报过的设备就
 * onDevicesFound(新设备列表)；到时停止并 onScanFinished()。蓝牙不可用时报 onErrorCode(ERROR_BLUETOOTH_OFF)，
 * 这一轮照样到时结束。由调用方按地址挑出车锁再 connect(device)。
 *
 * 与车锁的约定：连接后发现服务 LOCK_SERVICE_UUID，打开特征 LOCK_CHARACTERISTIC_UUID 的通知。
 * 车锁的每条通知是 UTF-8 文本（去掉首尾空白），先全部交给 onDataReceived(text)：
 * - 连上后车锁发来的开锁口令（任意文本），扫码页把它作为密码发给服务器请求开锁；
 * - 以 "unlock" 或 "open" 开头（不分大小写）：已开锁，再 onUnlocked(text) 和 onUnlockSuccess(text)；
 * - 以 "lock" 或 "close" 开头：已上锁，再 onLocked(text)，整条文本作为还车的锁码。
 *
 * 回调都在主线程上发出（GATT 回调来自其他线程时转到主线程）。
 */
public class BleManager {
    /**
     * The lock's service and the characteristic whose notifications carry its messages. Discovery
     * reports ERROR_NO_LOCK_SERVICE if either is missing.
     */
    public static final UUID LOCK_SERVICE_UUID = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");
    public static final UUID LOCK_CHARACTERISTIC_UUID = UUID.fromString("0000fec8-0000-1000-8000-00805f9b34fb");
    /** 通知开关描述符（Client Characteristic Configuration） */
    public static final UUID CCC_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * One scan round lasts 10 000 ms (10 s) unless stopped earlier.
     */
    public static final long SCAN_PERIOD_MS = 10000L;
    /**
     * Negative so they cannot be confused with the positive ScanCallback.SCAN_FAILED_* codes that
     * onScanFailed passes to the same onErrorCode.
     */
    public static final int ERROR_BLUETOOTH_OFF = -1;
    public static final int ERROR_NO_LOCK_SERVICE = -2;

    private static BleManager instance;

    private Context context;
    private BluetoothAdapter adapter;
    private Handler handler;
    private BleCallback callback;
    private boolean scanning;
    /**
     * Addresses reported in the current round. Cleared at each new round, so a device seen in the
     * last round is reported again.
     */
    private final Set<String> foundAddresses = new HashSet<>();
    /**
     * The current connection, or null. GATT events from any other BluetoothGatt object are ignored
     * by comparing against it.
     */
    private BluetoothGatt gatt;
    /**
     * Set only after STATE_CONNECTED with GATT_SUCCESS, so a dropped link can be told apart from a
     * failed attempt.
     */
    private boolean connected;

    public static synchronized BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    public void init(Application application) {
        // init must run first, since the handler that setScanning posts its timer to is created
        // only here.
        context = application;
        BluetoothManager manager = (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
        handler = new Handler(Looper.getMainLooper());
        scanning = false;
        gatt = null;
        connected = false;
    }

    /** 只保留一个回调，null 表示不再接收 */
    public void setCallback(BleCallback callback) {
        this.callback = callback;
    }

    /** 与 setScanning 相同：true 开始新一轮扫描，false 停止 */
    public void scan(boolean enable) {
        setScanning(enable);
    }

    public void setScanning(boolean enable) {
        // Stopping first lets a repeated call restart the round. For example, scan(true) at 0 s
        // and again at 4 s cancels the first timer, so the round now ends at 14 s.
        stopScan();
        if (!enable) {
            return;
        }
        scanning = true;
        foundAddresses.clear();
        if (callback != null) {
            callback.onScanStarted();
            callback.onScanStart();
        }
        // getBluetoothLeScanner returns null while Bluetooth is off, and the same happens when
        // there is no adapter. That is how the off case is detected.
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.startScan(scanCallback);
        } else if (callback != null) {
            callback.onErrorCode(ERROR_BLUETOOTH_OFF);
        }
        handler.postDelayed(scanPeriodEnd, SCAN_PERIOD_MS);
    }

    private final Runnable scanPeriodEnd = new Runnable() {
        @Override
        public void run() {
            // stopScan clears the flag before onScanFinished, so the listener may start a new
            // round from inside it.
            stopScan();
            if (callback != null) {
                callback.onScanFinished();
            }
        }
    };

    private void stopScan() {
        // Guarded by the flag, so calling it with no round running (as setScanning does on every
        // call) touches neither the timer nor the scanner.
        if (!scanning) {
            return;
        }
        scanning = false;
        handler.removeCallbacks(scanPeriodEnd);
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Single results go through the batch path so both share the address filter.
            onBatchScanResults(Collections.singletonList(result));
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            final List<BluetoothDevice> devices = new ArrayList<>();
            for (ScanResult result : results) {
                // Set.add returns false for an address already in the set, so each device is
                // listed once per round.
                if (foundAddresses.add(result.getDevice().getAddress())) {
                    devices.add(result.getDevice());
                }
            }
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    // Rechecked on the main thread. Results that arrive after the round has
                    // stopped are dropped, and a batch of only duplicates produces no call.
                    if (scanning && !devices.isEmpty() && callback != null) {
                        callback.onDevicesFound(devices);
                    }
                }
            });
        }

        @Override
        public void onScanFailed(final int errorCode) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onErrorCode(errorCode);
                    }
                }
            });
        }
    };

    /** 连接车锁；已在连接或已连上同一台设备时不重复连接 */
    public void connect(BluetoothDevice device) {
        if (gatt != null) {
            // The address decides between keeping the link and replacing it. closeGatt runs before
            // the new connectGatt, so at most one link is open.
            if (gatt.getDevice().getAddress().equals(device.getAddress())) {
                return;
            }
            closeGatt();
        }
        connected = false;
        if (callback != null) {
            callback.onConnecting(device);
        }
        // autoConnect false asks for a direct connection attempt.
        gatt = device.connectGatt(context, false, gattCallback);
    }

    /** 断开并释放当前连接 */
    public void disconnect() {
        if (gatt != null) {
            BluetoothDevice device = gatt.getDevice();
            // Closed before the callback, so a listener that reconnects from onDisconnected finds
            // gatt null. onDisconnected fires here even if the link never reached connected.
            closeGatt();
            if (callback != null) {
                callback.onDisconnected(device);
            }
        }
    }

    /**
     * 扫码页关闭时调用。单例同时被首页使用：开锁成功后首页可能已经设了自己的回调并开始扫描，
     * 所以只有在没有回调（没有页面在用）时才停止扫描、关闭连接。
     */
    public void release() {
        if (callback == null) {
            stopScan();
            closeGatt();
        }
    }

    private void closeGatt() {
        if (gatt != null) {
            BluetoothGatt old = gatt;
            // gatt is cleared first, so any late event from the old object fails the eventGatt !=
            // gatt check and is ignored.
            gatt = null;
            connected = false;
            old.disconnect();
            old.close();
        }
    }

    private void runOnMain(Runnable runnable) {
        // On the main thread the runnable runs at once, which keeps events in order with the
        // caller. From other threads it is queued on the main Looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt eventGatt, final int status, final int newState) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (eventGatt != gatt) {
                        return;
                    }
                    BluetoothDevice device = eventGatt.getDevice();
                    if (callback != null) {
                        callback.onStateChanged(newState);
                        callback.onStatusChanged(newState);
                    }
                    // Only STATE_CONNECTED with GATT_SUCCESS counts as connected. Intermediate
                    // states such as STATE_CONNECTING with success match neither branch and reach
                    // only onStateChanged and onStatusChanged.
                    if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                        connected = true;
                        if (callback != null) {
                            callback.onConnected(device);
                        }
                        eventGatt.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED
                            || status != BluetoothGatt.GATT_SUCCESS) {
                        // Read before closeGatt resets it. A drop after onConnected reports
                        // onConnectionLost and onDisconnected, while a failure before that reports
                        // both onConnectFailed variants.
                        boolean wasConnected = connected;
                        closeGatt();
                        // closeGatt has already run, so the link is released even with no
                        // listener.
                        if (callback == null) {
                            return;
                        }
                        if (wasConnected) {
                            callback.onConnectionLost(device);
                            callback.onDisconnected(device);
                        } else {
                            callback.onConnectFailed(device);
                            callback.onConnectFailed();
                        }
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt eventGatt, final int status) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (eventGatt != gatt) {
                        return;
                    }
                    BluetoothGattService service = eventGatt.getService(LOCK_SERVICE_UUID);
                    BluetoothGattCharacteristic characteristic =
                            service == null ? null : service.getCharacteristic(LOCK_CHARACTERISTIC_UUID);
                    // A failed discovery and a lock without the expected characteristic both
                    // report ERROR_NO_LOCK_SERVICE, and the link stays open.
                    if (status != BluetoothGatt.GATT_SUCCESS || characteristic == null) {
                        if (callback != null) {
                            callback.onErrorCode(ERROR_NO_LOCK_SERVICE);
                        }
                        return;
                    }
                    // Notifications need both steps. setCharacteristicNotification routes them to
                    // this callback locally, and writing ENABLE_NOTIFICATION_VALUE to the
                    // descriptor asks the lock to send them.
                    eventGatt.setCharacteristicNotification(characteristic, true);
                    BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCC_DESCRIPTOR_UUID);
                    if (descriptor != null) {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        eventGatt.writeDescriptor(descriptor);
                    }
                }
            });
        }

        /** Android 13 起的通知回调 */
        @Override
        public void onCharacteristicChanged(BluetoothGatt eventGatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            onLockNotification(eventGatt, characteristic, value);
        }

        /** Android 12 及以前的通知回调 */
        @Override
        public void onCharacteristicChanged(BluetoothGatt eventGatt, BluetoothGattCharacteristic characteristic) {
            // The value is read from the characteristic itself, where the system stores the latest
            // notification on these versions.
            onLockNotification(eventGatt, characteristic, characteristic.getValue());
        }
    };

    private void onLockNotification(final BluetoothGatt eventGatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        // Notifications from other characteristics, and null values, are ignored.
        if (!LOCK_CHARACTERISTIC_UUID.equals(characteristic.getUuid()) || value == null) {
            return;
        }
        // Decoded on the calling thread. For example, the bytes of "UNLOCK ok\r\n" become "UNLOCK
        // ok", which lowercases to "unlock ok" and produces onDataReceived, onUnlocked and
        // onUnlockSuccess with the original text.
        final String text = new String(value, Charset.forName("UTF-8")).trim();
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (eventGatt != gatt || callback == null) {
                    return;
                }
                callback.onDataReceived(text);
                // onDataReceived 可能已换掉或清空回调
                if (callback == null) {
                    return;
                }
                String lower = text.toLowerCase();
                // Other text reaches only onDataReceived. The lowercase copy is used just for
                // matching, and the callbacks receive the original text.
                if (lower.startsWith("unlock") || lower.startsWith("open")) {
                    callback.onUnlocked(text);
                    callback.onUnlockSuccess(text);
                } else if (lower.startsWith("lock") || lower.startsWith("close")) {
                    callback.onLocked(text);
                }
            }
        });
    }

    /**
     * 蓝牙事件回调，全部为空实现，按需覆盖。
     * 同一事件有两个名字的（onScanStarted/onScanStart、onStateChanged/onStatusChanged、
     * onConnectFailed(device)/onConnectFailed()、onUnlocked/onUnlockSuccess）两个都会被调用。
     */
    public abstract static class BleCallback {
        public void onScanStarted() {
        }

        public void onScanStart() {
        }

        public void onScanFinished() {
        }

        /** 连接状态（BluetoothProfile.STATE_*） */
        public void onStateChanged(int state) {
        }

        /**
         * Receives newState, the same BluetoothProfile.STATE_* value as onStateChanged, not the
         * GATT status.
         */
        public void onStatusChanged(int status) {
        }

        /**
         * Gets ERROR_BLUETOOTH_OFF, ERROR_NO_LOCK_SERVICE, or a system scan failure code from
         * onScanFailed.
         */
        public void onErrorCode(int errorCode) {
        }

        /**
         * Only devices new to this round, and never an empty list.
         */
        public void onDevicesFound(List<BluetoothDevice> devices) {
        }

        public void onConnecting(BluetoothDevice device) {
        }

        public void onConnected(BluetoothDevice device) {
        }

        public void onDisconnected(BluetoothDevice device) {
        }

        public void onConnectFailed(BluetoothDevice device) {
        }

        public void onConnectFailed() {
        }

        public void onConnectionLost(BluetoothDevice device) {
        }

        public void onLocked(String code) {
        }

        public void onUnlocked(String code) {
        }

        public void onUnlockSuccess(String info) {
        }

        /**
         * Called first for every notification on the lock characteristic, before any lock or
         * unlock callback.
         */
        public void onDataReceived(String value) {
        }
    }
}
