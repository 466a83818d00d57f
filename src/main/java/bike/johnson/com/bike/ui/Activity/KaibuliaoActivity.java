/*
 * Screen for reporting a lock that will not open: the user scans or types a bicycle code, writes a
 * note, attaches up to six photos and submits them through UnlockPresenter. Photos live in two
 * parallel lists, bitmaps for the grid and imagePaths for upload and preview, and bitmaps ends
 * with a placeholder image whenever canAddPhoto is true. Grid taps start the image picker or the
 * deletion preview. onActivityResult applies their results, and the scanner's code, to those lists
 * and the form. Notices appear as snackbars in container.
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
import bike.johnson.com.bike.mvp.unlock.UnlockPresenter;
import bike.johnson.com.bike.mvp.unlock.UnlockView;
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

public class KaibuliaoActivity extends MvpActivity<UnlockPresenter> implements UnlockView {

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
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.container)
    CoordinatorLayout container;
    /**
     * Grid contents: one decoded cell per chosen photo, followed by the placeholder while
     * canAddPhoto is true, so its size is the photo count plus one, or exactly 6 when full.
     */
    private List<Bitmap> bitmaps;
    /**
     * Paths of the chosen photos in the same order as bitmaps; index i here is the photo shown at
     * bitmaps index i.
     */
    private ArrayList<String> imagePaths;
    private SelectPhotoAdapter photoAdapter;

    /**
     * True exactly when bitmaps ends with the placeholder; onActivityResult clears it when the
     * sixth photo arrives and sets it again when a photo is removed from a full grid.
     */
    private boolean canAddPhoto = true;
    /**
     * Request codes for startActivityForResult; they must differ from each other and from the
     * scanner's 0x0B.
     */
    private final int requestPickImage = 0;
    private final int requestPreviewImage = 1;
    private ImgSelConfig imgSelConfig;
    /**
     * Read from preferences in initPhotoList; null if that preference was never stored.
     */
    private String userId = "";
    private String bicycleCode = "";

    @Override
    protected UnlockPresenter createPresenter() {
        return new UnlockPresenter(this, this);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaibuliaosuo);
        ButterKnife.bind(this);
        // initViews runs first, so the FullyGridLayoutManager set in initPhotoList replaces the
        // GridLayoutManager it sets.
        initViews();
        initPhotoList();
    }

    private void initPhotoList() {
        userId = MyApplication.getPreferences().getString("userId",null);
        bitmaps = new ArrayList<>();
        imagePaths = new ArrayList<>();
        // the last tile is the "add photo" placeholder while more photos may be added
        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.kaibuliaosuo_zhaopian2));
        recyclerImg.setLayoutManager(new FullyGridLayoutManager(this, 3));
        photoAdapter = new SelectPhotoAdapter(bitmaps);
        recyclerImg.setAdapter(photoAdapter);
        photoAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object o) {
                // The last tile opens the picker only while it is the placeholder; with six photos
                // it is a real photo and is previewed like the rest. Because the placeholder is
                // always last, a photo's position equals its index in imagePaths.
                if(position==bitmaps.size()-1){
                    if(canAddPhoto) {
                        pickPhotos();
                    }else{
                        openImagePreview(position,imagePaths);
                    }
                }else{
                    openImagePreview(position,imagePaths);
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
                // Storage and camera permissions are requested before the scanner starts; its
                // result comes back with request code 0x0B.
                Acp.getInstance(this).request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA).build(), new AcpListener() {
                    @Override
                    public void onGranted() {
                        startActivityForResult(new Intent(KaibuliaoActivity.this, CaptureActivity.class), 0x0B);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        showToast("权限拒绝", Toast.LENGTH_SHORT);
                    }
                });
                break;
            case R.id.btn_tijiao:
                bicycleCode = etScan.getText().toString();
                String beizhu=etBeizhu.getText().toString();
                // Both fields must be non-empty, but photos are optional, so imagePaths may be
                // empty when unlock is called.
                if(bicycleCode.equals("")){
                    showToast("请确认车型编号",Toast.LENGTH_SHORT);
                }else if(beizhu.equals("")){
                    showToast("请填写备注",Toast.LENGTH_SHORT);
                }else{
                    presenter.unlock(bicycleCode,beizhu,userId,imagePaths);
                }
                break;
            case R.id.ib_back:
                // Finishes every activity tracked by AppManager, not only this one.
                AppManager.getInstance().finishAllActivity();
                break;
        }
    }

    public void initViews() {
        tvTitle.setText("开不了锁");
        recyclerImg.setLayoutManager(new GridLayoutManager(this,3));
    }

    public void pickPhotos() {
        // at most six photos: the list holds the placeholder plus the photos chosen so far
        imgSelConfig = MyApplication.buildImageSelector(7 - bitmaps.size());
        Acp.getInstance(this).request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA).build(), new AcpListener() {
            @Override
            public void onGranted() {

                ImgSelActivity.startActivity(KaibuliaoActivity.this, imgSelConfig, requestPickImage);
            }

            @Override
            public void onDenied(List<String> permissions) {
                showToast("权限拒绝", Toast.LENGTH_SHORT);
            }
        });
    }

    public void openImagePreview(int index, ArrayList<String> imagePaths) {
        Intent intent = new Intent(this, ImageDeletePagerActivity.class);
        intent.putExtra("image_urls",imagePaths);
        intent.putExtra("image_index",index);
        startActivityForResult(intent, requestPreviewImage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestPickImage && resultCode == RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("result");
            // The placeholder is taken off so new photos go in ahead of it, then put back last.
            // Example: four photos plus placeholder (size 5), picking two gives size 7, which the
            // check below trims to 6.
            bitmaps.remove(bitmaps.size()-1);
            LogUtils.debug("jc","size"+pathList.size());
            for (String path : pathList) {
                bitmaps.add(SelectPhotoAdapter.decodeForCell(path));
                imagePaths.add(path);
            }
            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.kaibuliaosuo_zhaopian2));
            LogUtils.debug("jc","ok");
            photoAdapter.notifyDataSetChanged();
            // six photos reached: drop the placeholder
            if(bitmaps.size()==7){
                bitmaps.remove(6);
                photoAdapter.notifyDataSetChanged();
                canAddPhoto=false;
            }
        }
        if (requestCode == requestPreviewImage && resultCode == RESULT_OK && data != null) {
            // The preview returns the index of the deleted photo in extra page, with -1 as the
            // default; that index is valid in both lists because the placeholder is last.
            int position = data.getIntExtra("page",-1);
            if(position!=-1){
                bitmaps.remove(position);
                imagePaths.remove(position);
                // Removing one photo from a full grid leaves room again. Example: six photos,
                // delete index 2, leaving five photos plus the placeholder added back, size 6.
                if(!canAddPhoto) {
                    bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.kaibuliaosuo_zhaopian2));
                    canAddPhoto=true;
                }
            }
            photoAdapter.notifyDataSetChanged();
        }
        // Scanner result: the code in extra bicycleCode fills the scan field, which submit reads
        // again.
        if (requestCode == 0x0B && resultCode == RESULT_OK && data != null) {
            bicycleCode=data.getStringExtra("bicycleCode");
            etScan.setText(bicycleCode);
        }
    }

    @Override
    public void showToast(String msg, int colorType) {
        // The int is passed unchanged to SnackbarUtils; callers here pass Toast length constants.
        SnackbarUtils.makeSnackbar(container, msg, colorType).show();
    }
}
