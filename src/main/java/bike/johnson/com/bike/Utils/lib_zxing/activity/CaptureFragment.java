/*
 * Runs the camera preview and ZXing decoding for the scan screen and reports each decode to a
 * ScanListener. The camera opens only once its surface exists. If the surface survived, onResume
 * opens the camera directly; otherwise it registers this fragment as the surface callback, and
 * surfaceCreated opens it. initCamera then creates a CaptureHandler, which drives decoding and
 * calls handleDecode, and the listener starts the next decode through restartPreview. onPause
 * stops the handler and closes the camera, and the torch button asks for camera permission on each
 * tap.
 */
package bike.johnson.com.bike.Utils.lib_zxing.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Utils.ToastUtil;
import bike.johnson.com.bike.Utils.lib_zxing.camera.CameraManager;
import bike.johnson.com.bike.Utils.lib_zxing.decoding.CaptureHandler;
import bike.johnson.com.bike.Utils.lib_zxing.decoding.InactivityTimer;
import bike.johnson.com.bike.Utils.lib_zxing.view.ViewfinderView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

/**
 * 二维码扫描界面
 */
public class CaptureFragment extends Fragment implements SurfaceHolder.Callback {

    /**
     * Rewinds after each play so the next start plays the beep from its beginning.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to decide whether the
     * camera can open immediately.
     */
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    private MediaPlayer beepPlayer;
    private boolean playBeep;
    private boolean vibrate;
    /**
     * Non-null only while the camera is open and decoding; onPause nulls it, so getHandler returns
     * null and restartPreview does nothing until the camera reopens.
     */
    private CaptureHandler decodeHandler;
    private String characterSet;
    private ScanCallbacks.ScanListener scanListener;
    /**
     * decodeFormats and characterSet are reset to null in onResume and passed unchanged to the
     * CaptureHandler.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private ViewfinderView viewfinderView;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private ImageButton backButton;
    private ImageView lightIcon;
    private Camera camera;
    /**
     * Tracks the torch state only to pick the action and the icon on the next tap.
     */
    private boolean flashOn;
    private TextView scanTipView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CameraManager must be initialised before the first getInstance call, which happens in
        // onResume or on a flash tap.
        CameraManager.init(getActivity().getApplication());
        hasSurface = false;
        inactivityTimer = new InactivityTimer(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            int layoutId = bundle.getInt("layout_id");
            // A layout_id argument other than -1 replaces the default layout. The replacement must
            // contain the same view ids, because the lookups below cast and use them without
            // checks.
            if (layoutId != -1) {
                view = inflater.inflate(layoutId, null);
            }
        }
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_capture, null);
        }
        viewfinderView = (ViewfinderView) view.findViewById(R.id.viewfinder_view);
        surfaceView = (SurfaceView) view.findViewById(R.id.preview_view);
        surfaceHolder = surfaceView.getHolder();

        scanTipView = (TextView) view.findViewById(R.id.tv_scan);
        backButton = (ImageButton) view.findViewById(R.id.ib_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        lightIcon = view.findViewById(R.id.iv_light);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // This buffer type is required for camera preview surfaces on old Android versions and
            // is ignored on newer ones.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Sound is off in silent or vibrate ringer mode, but vibration stays on in every mode.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeep();
        vibrate = true;
        // Without flash hardware the icon is hidden, so its click listener below can never fire.
        if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            ToastUtil.showToast(MyApplication.getAppContext(), "你的手机没有闪光灯!");
            lightIcon.setVisibility(View.GONE);
        }
        lightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera permission is requested again on each tap; the toggle runs only from
                // onGranted.
                Acp.getInstance(getActivity()).request(new AcpOptions.Builder().setPermissions(Manifest.permission.CAMERA).build(), new AcpListener() {
                    @Override
                    public void onGranted() {
                        // The flash belongs to the camera open now; with none open the tap does
                        // nothing.
                        camera = CameraManager.getInstance().getCamera();
                        if (camera == null) {
                            return;
                        }
                        if (flashOn) {
                            //关灯
                            turnOffFlash();
                            lightIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.saoma_deng1));
                            flashOn = false;
                        } else {
                            //开灯
                            turnOnFlash();
                            lightIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.saoma_kaideng));
                            flashOn = true;
                        }
                    }

                    @Override
                    public void onDenied(List<String> list) {
                        ToastUtil.showToast(MyApplication.getAppContext(), list.toString() + '权'+ "限拒绝");
                    }
                });
            }
        });
    }

    private void turnOffFlash() {
        // Rereads the camera so the torch is switched off on the instance that is open now.
        camera = CameraManager.getInstance().getCamera();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    private void turnOnFlash() {
        // Uses the camera read on the tap; torch mode keeps the light on until turned off.
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(parameters);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (decodeHandler != null) {
            // The decoding handler is stopped and waited for before the camera is closed, so no
            // decode step runs on a released camera.
            decodeHandler.quitSynchronously();
            decodeHandler = null;
        }
        CameraManager.getInstance().closeDriver();
        // Closing the camera puts its torch out.
        flashOn = false;
        // The icon is reset to match flashOn, which was cleared just above.
        lightIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.saoma_deng1));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the inactivity timer and frees the beep player; initBeep builds a new player only
        // when beepPlayer is null.
        inactivityTimer.shutdown();
        if (beepPlayer != null) {
            beepPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * CaptureHandler calls this for each decode attempt. Feedback plays before the outcome is
     * known; null or empty text goes to onScanFailed, and anything else goes to onScanSuccess with
     * the frame bitmap. With no listener set, the result is dropped.
     */
    public void handleDecode(Result result, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        if (result == null || TextUtils.isEmpty(result.getText()))
        {
            if (scanListener != null)
            {
               scanListener.onScanFailed();
            }
        }
     else {
            if (scanListener != null) {
                scanListener.onScanSuccess(barcode, result.getText());
            }
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // Camera.open throws RuntimeException when the camera is busy or not permitted. Both
        // failures return early with decodeHandler still null, so nothing is decoded until a later
        // open succeeds.
        try {
            CameraManager.getInstance().openDriver(surfaceHolder);
            camera = CameraManager.getInstance().getCamera();
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // One handler per open camera; onPause nulls it so the next open creates a fresh one.
        if (decodeHandler == null) {
            decodeHandler = new CaptureHandler(this, decodeFormats, characterSet, viewfinderView);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against a second callback opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview is stopped and pending frame and autofocus requests are cleared, but the
        // camera stays open; closeDriver in onPause releases it.
        hasSurface = false;

        if (camera != null) {

            if (camera != null && CameraManager.getInstance().isOpen()) {

                // In one-shot mode there is no standing per-frame callback, so only continuous
                // mode clears it.
                if (!CameraManager.getInstance().isOneShotPreview()) {
                    camera.setPreviewCallback(null);
                }
                camera.stopPreview();
                CameraManager.getInstance().getPreviewCallback().requestPreviewFrame(null, 0);
                CameraManager.getInstance().getAutoFocusCallback().requestAutoFocus(null, 0);
                CameraManager.getInstance().setPreviewing(false);
            }
        }
    }

    /**
     * 获取二维码解码
     */
    public Handler getHandler() {
        // Returns null while the camera is closed or failed to open.
        return decodeHandler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * 重启二维码
     */
    public void restartPreview() {
        // Without an open camera (after onPause or a failed open) there is no decoding to restart.
        if (decodeHandler != null) {
            decodeHandler.restartPreviewAndDecode();
        }
    }

    private void initBeep() {
        // The player is built once and only when sound is allowed. If loading fails it stays null,
        // so playBeepAndVibrate skips the sound and still vibrates.
        if (playBeep && beepPlayer == null) {
            // While this screen is in front, the volume keys adjust the music stream that the beep
            // plays on.
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepCompletionListener);
            final AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                beepPlayer.setVolume(0.1f, 0.1f);
                beepPlayer.prepare();
            } catch (IOException e) {
                beepPlayer = null;
            }
        }
    }

    private void playBeepAndVibrate() {
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 200 ms on each decode attempt, failed ones included.
            vibrator.vibrate(200L);
        }
    }

    /**
     * Set by CaptureActivity right after the fragment is created, before any decode can arrive.
     */
    public void setScanListener(ScanCallbacks.ScanListener listener) {
        this.scanListener = listener;
    }
}
