/*
 * Lets the user report an illegally parked bike with a bike code, a remark and up to six photos,
 * then hands them to ParkReportPresenter. The code is typed in or filled from a scanner screen;
 * photos come from an image selector and can be removed in a preview pager, and both return
 * through onActivityResult. bitmaps feeds the grid adapter and ends with an add-photo placeholder
 * while more photos may be added. imagePaths holds the chosen files in the same order, so index i
 * in both lists names the same photo, and canAddPhoto records whether the placeholder is present.
 */
package bike.johnson.com.bike.ui.Activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import bike.johnson.com.bike.Adapter.BaseRecyclerAdapter;
import bike.johnson.com.bike.Adapter.SelectPhotoAdapter;
import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Utils.AppManager;
import bike.johnson.com.bike.Utils.FullyGridLayoutManager;
import bike.johnson.com.bike.Utils.LogUtils;
import bike.johnson.com.bike.Utils.SnackbarUtils;
import bike.johnson.com.bike.Utils.lib_zxing.activity.CaptureActivity;
import bike.johnson.com.bike.parkreport.ParkReportPresenter;
import bike.johnson.com.bike.parkreport.ParkReportView;
import bike.johnson.com.bike.ui.ImageDeletePagerActivity;
import bike.johnson.com.bike.ui.MvpActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import java.util.ArrayList;
import java.util.List;

public class JubaoWeitingActivity extends MvpActivity<ParkReportPresenter> implements ParkReportView {
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_scan)
    EditText etScan;
    @BindView(R.id.ib_scan)
    ImageButton ibScan;
    @BindView(R.id.et_beizhu)
    EditText etBeizhu;
    @BindView(R.id.recycler_img)
    RecyclerView recyclerImg;
    @BindView(R.id.btn_tijiao)
    Button btnTijiao;
    @BindView(R.id.container)
    CoordinatorLayout container;
    /**
     * Paths sent with the report and to the preview; unlike bitmaps it never holds the
     * placeholder.
     */
    private ArrayList<String> imagePaths;
    private SelectPhotoAdapter photoAdapter;
    private List<Bitmap> bitmaps;
    /**
     * True exactly when the last entry of bitmaps is the placeholder; onItemClick and
     * onActivityResult both depend on this.
     */
    private boolean canAddPhoto = true;
    /**
     * Request codes for the selector and the preview; the scanner uses the literal 11 instead.
     */
    private final int requestPickImage = 0;
    private final int requestPreviewImage = 1;
    /**
     * Replaced in initPhotos by the stored value, which is null when the preference is missing.
     */
    private String userId = "";
    private ImgSelConfig imgSelConfig;
    /**
     * Set on submit and on a scan result; an empty value blocks submission.
     */
    private String bicycleCode = "";

    @Override
    protected ParkReportPresenter createPresenter() {
        return new ParkReportPresenter(this, this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaibuliaosuo);
        ButterKnife.bind(this);
        // initViews installs a GridLayoutManager that initPhotos then replaces with a
        // FullyGridLayoutManager, so the later one is what the grid uses.
        initViews();
        initPhotos();
    }

    private void initPhotos() {
        userId = MyApplication.getPreferences().getString("userId", null);
        bitmaps = new ArrayList<>();
        imagePaths = new ArrayList<>();
        // The grid starts with only the placeholder, so the first selection may take six photos.
        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.kaibuliaosuo_zhaopian2));
        recyclerImg.setLayoutManager(new FullyGridLayoutManager(this, 3));
        photoAdapter = new SelectPhotoAdapter(bitmaps);
        recyclerImg.setAdapter(photoAdapter);
        photoAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object o) {
                // While adding is allowed the last cell is the placeholder; once six photos fill
                // the list it is a photo and opens the preview like any other cell.
                if (position == bitmaps.size() - 1) {
                    if (canAddPhoto) {
                        pickImages();
                    } else {

                        openImagePreview(position, imagePaths);
                    }
                } else {
                    openImagePreview(position, imagePaths);
                }
            }

            @Override
            public void onItemLongClick(int position, Object o) {

            }
        });

    }

    @OnClick({R.id.ib_scan, R.id.btn_tijiao, R.id.ib_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_scan:
                // Storage and camera permissions are requested before the scanner opens; a denial
                // only shows a message.
                Acp.getInstance(JubaoWeitingActivity.this)
                        .request(new AcpOptions.Builder()
                                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                                        .build()
                                , new AcpListener() {
                                    @Override
                                    public void onGranted() {
                                        // The scanned code comes back to onActivityResult under
                                        // request code 11 in the bicycleCode extra.
                                        startActivityForResult(new Intent(JubaoWeitingActivity.this, CaptureActivity.class), 11);
                                    }

                                    @Override
                                    public void onDenied(List<String> list) {
                                        showToast("权限拒绝", Toast.LENGTH_SHORT);
                                    }
                                });


                break;
            case R.id.btn_tijiao://点击提交按钮
                bicycleCode = etScan.getText().toString();
                String remark = etBeizhu.getText().toString();
                // The code is checked before the remark; only when both are non-empty does the
                // presenter get code, remark, userId and the photo paths, which may be an empty
                // list.
                if (bicycleCode.equals("")) {
                    showToast("请确认车型编号", Toast.LENGTH_SHORT);
                } else if (remark.equals("")) {
                    showToast("请填写备注", Toast.LENGTH_SHORT);
                } else {
                    presenter.reportParking(bicycleCode, remark, userId, imagePaths);
                }
                break;
            case R.id.ib_back:
                AppManager.getInstance().finishActivity();
                break;

        }
    }

    public void initViews() {
        tvTitle.setText("举报违停");
        recyclerImg.setLayoutManager(new GridLayoutManager(this, 3));
    }


    public void pickImages() {
        // The limit counts the placeholder: with 2 photos bitmaps holds 3 entries, so 7 - 3 = 4
        // more may be picked, keeping the total at six.
        imgSelConfig = MyApplication.buildImageSelector(7 - bitmaps.size());
        Acp.getInstance(this)
                .request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                                .build()
                        , new AcpListener() {
                            @Override
                            public void onGranted() {
                                ImgSelActivity.startActivity(JubaoWeitingActivity.this, imgSelConfig, requestPickImage);
                            }

                            @Override
                            public void onDenied(List<String> list) {
                                showToast("权限拒绝", Toast.LENGTH_SHORT);
                            }
                        });
    }

    /**
     * Sends the whole path list with the tapped index; the preview answers with the index to
     * delete in the page extra.
     */
    public void openImagePreview(int position, ArrayList<String> imgUrl) {
        Intent intent = new Intent(this, ImageDeletePagerActivity.class);
        intent.putExtra("image_urls", imgUrl);
        intent.putExtra("image_index", position);
        startActivityForResult(intent, requestPreviewImage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestPickImage && resultCode == RESULT_OK && data != null) {
            //获取选择器返回的数据
            List<String> images = data.getStringArrayListExtra("result");
            // The placeholder is removed first so new photos are appended in order, and it is
            // added back at the end.
            bitmaps.remove(bitmaps.size() - 1);
            LogUtils.debug("jc", "size" + images.size());
            for (String imagePath : images) {
                bitmaps.add(SelectPhotoAdapter.decodeForCell(imagePath));
                imagePaths.add(imagePath);
            }
            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.kaibuliaosuo_zhaopian2));
            LogUtils.debug("jc", "ok");
            photoAdapter.notifyDataSetChanged();
            // A size of 7 means six photos plus the placeholder: with 4 photos, picking 2 gives 4
            // + 2 + 1 = 7, so the placeholder at index 6 is dropped and adding stops.
            if (bitmaps.size() == 7) {
                bitmaps.remove(6);
                photoAdapter.notifyDataSetChanged();
                canAddPhoto = false;
            }

        }
        if (requestCode == requestPreviewImage && resultCode == RESULT_OK && data != null) {
            int page = data.getIntExtra("page", -1);
            if (page != -1) {
                // page indexes both lists alike because the placeholder, when present, sits after
                // every photo.
                bitmaps.remove(page);
                imagePaths.remove(page);
                // Deleting from a full grid frees a slot, so the placeholder returns at the end
                // and adding is allowed again.
                if (!canAddPhoto) {
                    bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.kaibuliaosuo_zhaopian2));
                    canAddPhoto = true;
                }
            }
            photoAdapter.notifyDataSetChanged();
        }
        if (requestCode == 11 && resultCode == RESULT_OK && data != null) {
            bicycleCode = data.getStringExtra("bicycleCode");
            etScan.setText(bicycleCode);
        }
    }

    /**
     * Messages become a Snackbar anchored on container, with colorType forwarded as given.
     */
    @Override
    public void showToast(String msg, int colorType) {
        SnackbarUtils.makeSnackbar(container, msg, colorType).show();
    }


}
