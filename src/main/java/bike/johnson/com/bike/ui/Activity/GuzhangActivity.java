/*
 * Fault report screen for a bicycle: the user enters or scans the bicycle code, picks one repair
 * type, attaches up to six photos and writes a remark, and RepairPresenter sends the report.
 * Repair types arrive later than the screen: initData asks the presenter to load them and
 * showRepairTypes fills the grid afterwards, so submission first checks that they have arrived.
 * The photo grid keeps bitmaps, with a trailing add-photo tile, in step with the upload list
 * photoPaths. onActivityResult handles three results: picked photos, a deletion from the preview,
 * and a scanned code under request 11.
 */
package bike.johnson.com.bike.ui.Activity;

import android.Manifest;
import android.app.Activity;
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
import android.widget.ScrollView;
import android.widget.TextView;

import bike.johnson.com.bike.Adapter.BaseRecyclerAdapter;
import bike.johnson.com.bike.Adapter.GuzhangAdapter;
import bike.johnson.com.bike.Adapter.SelectPhotoAdapter;
import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.Beans.TypeBean;
import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Utils.AppManager;
import bike.johnson.com.bike.Utils.FullyGridLayoutManager;
import bike.johnson.com.bike.Utils.LogUtils;
import bike.johnson.com.bike.Utils.SnackbarUtils;
import bike.johnson.com.bike.Utils.lib_zxing.activity.CaptureActivity;
import bike.johnson.com.bike.mvp.guzhang.RepairPresenter;
import bike.johnson.com.bike.mvp.guzhang.RepairView;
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

public class GuzhangActivity extends MvpActivity<RepairPresenter> implements RepairView {

    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_scan)
    EditText etScan;
    @BindView(R.id.ib_scan)
    ImageButton ibScan;
    @BindView(R.id.recycler_check)
    RecyclerView recyclerCheck;
    @BindView(R.id.scroller)
    ScrollView scroller;
    @BindView(R.id.recycler_img)
    RecyclerView recyclerImg;
    @BindView(R.id.et_beizhu)
    EditText etBeizhu;
    @BindView(R.id.btn_tijiao)
    Button btnTijiao;
    @BindView(R.id.container)
    CoordinatorLayout container;

    /**
     * Decoded photos in the same order as photoPaths, plus a final add-photo tile while canAddMore
     * is true.
     */
    private List<Bitmap> bitmaps;
    private final int requestPick = 0; //选择照片的requestCode
    private final int requestPreview = 1; //预览
    private SelectPhotoAdapter photoAdapter;
    private boolean canAddMore = true;
    private ImgSelConfig imgSelConfig;
    private ArrayList<String> photoPaths;
    /**
     * Filled from preferences in initData and sent with the report; it becomes null when no userId
     * is stored, since null is the default passed.
     */
    private String userId = "";
    /**
     * Set from a scan result and, at submit time, reread from the text field, so a hand-edited
     * code wins over the scanned one.
     */
    private String bicycleCode = "";
    /**
     * Copy of the loaded repair types, whose selected flags drive the grid; it stays null until
     * showRepairTypes runs.
     */
    private List<TypeBean.DateBean> types;
    private GuzhangAdapter typeAdapter;

    @Override
    protected RepairPresenter createPresenter() {
        return new RepairPresenter(this, this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cheliangguzhang);
        ButterKnife.bind(this);
        initTitle();
        initData();
    }

    private void initData() {
        userId = MyApplication.getPreferences().getString("userId", null);
        presenter.loadRepairTypes();
        bitmaps = new ArrayList<>();
        photoPaths = new ArrayList<>();
        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.kaibuliaosuo_zhaopian2));
        recyclerImg.setLayoutManager(new FullyGridLayoutManager(this, 3));
        photoAdapter = new SelectPhotoAdapter(bitmaps);
        recyclerImg.setAdapter(photoAdapter);
        photoAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                // The last item is the placeholder only while canAddMore holds; with six photos it
                // is a real photo and opens the preview.
                if (position == bitmaps.size() - 1) {
                    if (canAddMore) { //加载图片
                        pickPhotos();
                    } else { //预览
                        openPreview(position, photoPaths);
                    }
                } else {
                    openPreview(position, photoPaths);
                }
            }

            @Override
            public void onItemLongClick(int position, Object data) {

            }
        });
    }

    @OnClick({R.id.ib_back, R.id.ib_scan, R.id.btn_tijiao})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.ib_scan:
                // The scanner starts only once storage and camera permissions are granted; its
                // result comes back under request code 11.
                Acp.getInstance(GuzhangActivity.this).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .build(), new AcpListener() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(GuzhangActivity.this, CaptureActivity.class);
                        startActivityForResult(intent, 11);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        showToast("权限拒绝", 0);
                    }
                });

                break;
            case R.id.btn_tijiao:
                String type = "";
                boolean isSelected = false;
                // Finds the checked type's name; at most one is checked, because the type grid
                // clears the others on selection.
                if (types != null && types.size() > 0) {
                    for (int i = 0; i < types.size(); i++) {
                        if (types.get(i).isSelected()) {
                            isSelected = true;
                            type = types.get(i).getName();
                        }
                    }
                }
                bicycleCode = etScan.getText().toString();
                String desc = etBeizhu.getText().toString();
                // Checks run in this order and stop at the first failure: types loaded, code
                // present, type chosen, remark filled. An empty type list is reported as a network
                // problem because types come only from the presenter's load.
                if (types == null || types.size() == 0) {
                    showToast("请检查网络状况", 0);
                    return;
                }
                if (bicycleCode.equals("")) {
                    showToast("请确认车型编号", 0);
                    return;
                }
                if (!isSelected) {
                    showToast("请先选择故障类型", 0);
                    return;
                }
                if (desc.equals("")) {
                    showToast("请填写备注", 0);
                    return;
                }
                presenter.submitRepair(bicycleCode, desc, userId, photoPaths, type);
                break;
        }
    }

    public void initTitle() {
        tvTitle.setText("车辆故障");
    }

    public void openPreview(int index, ArrayList<String> paths) {
        Intent intent = new Intent(this, ImageDeletePagerActivity.class);
        intent.putExtra("image_urls", paths);
        intent.putExtra("image_index", index);
        startActivityForResult(intent, requestPreview);
    }



    public void pickPhotos() {
        // bitmaps counts the placeholder, so this leaves room for six photos in total: with two
        // held, 7 - 3 = 4 more.
        imgSelConfig = MyApplication.buildImageSelector(7 - bitmaps.size());
        Acp.getInstance(this).request(new AcpOptions.Builder()
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .build(), new AcpListener() {
            @Override
            public void onGranted() {
                ImgSelActivity.startActivity(GuzhangActivity.this, imgSelConfig, requestPick);
            }

            @Override
            public void onDenied(List<String> permissions) {
                showToast("权限拒绝", 0);
            }
        });
    }

    @Override
    public void showRepairTypes(List<TypeBean.DateBean> types) {
        // The list is copied, and toggling selected flags acts on this activity's copy, which the
        // adapter also receives.
        this.types = new ArrayList<>();
        this.types.addAll(types);
        recyclerCheck.setLayoutManager(new GridLayoutManager(this, 2));
        typeAdapter = new GuzhangAdapter();
        typeAdapter.addItems(this.types);
        recyclerCheck.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                TypeBean.DateBean item = (TypeBean.DateBean) data;
                // Tapping an unchecked type checks it, clears every other one and redraws the
                // whole grid. Tapping the checked type unchecks it and leaves none chosen, so only
                // that row is redrawn.
                if (!item.isSelected()) {
                    item.setSelected(true);
                    for (int i = 0; i < GuzhangActivity.this.types.size(); i++) {
                        if (i == position) {
                            continue;
                        }
                        GuzhangActivity.this.types.get(i).setSelected(false);
                    }
                    typeAdapter.notifyDataSetChanged();
                } else {
                    item.setSelected(false);
                    typeAdapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onItemLongClick(int position, Object data) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requstCode, int responseCode, Intent data) {
        super.onActivityResult(requstCode, responseCode, data);
        if (requstCode == requestPick) {
            if (responseCode == Activity.RESULT_OK) {
                if (data == null) return;
                List<String> newPaths = data.getStringArrayListExtra("result");
                // Removes the tile before appending the new photos and adds it back last, so
                // indices in bitmaps and photoPaths keep matching.
                bitmaps.remove(bitmaps.size() - 1);
                LogUtils.debug("jc", "size" + newPaths.size());
                for (String path : newPaths) {
                    bitmaps.add(SelectPhotoAdapter.decodeForCell(path));
                    photoPaths.add(path);
                }
                bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.kaibuliaosuo_zhaopian2));
                LogUtils.debug("jc", "ok");
                photoAdapter.notifyDataSetChanged();
                // Seven entries are six photos plus the tile, so the tile at index 6 is removed
                // and picking is disabled. Example: four held and two picked gives 4 + 2 + 1 = 7.
                if (bitmaps.size() == 7) {
                    bitmaps.remove(6);
                    photoAdapter.notifyDataSetChanged();
                    canAddMore = false;
                }
            }
        }
        if (requstCode == requestPreview) {
            if (responseCode == Activity.RESULT_OK) {
                if (data == null) return;
                // page is the removed photo's index, or -1 when none was removed. After a deletion
                // from a full grid the tile is restored, leaving five photos and the tile.
                int index = data.getIntExtra("page", -1);
                if (index != -1) {
                    bitmaps.remove(index);
                    photoPaths.remove(index);
                    if (!canAddMore) {
                        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.kaibuliaosuo_zhaopian2));
                        canAddMore = true;
                    }
                }
                photoAdapter.notifyDataSetChanged();
            }
        }

        // The scanner returns the code in bicycleCode, which is shown in the field and reread from
        // it at submit.
        if (requstCode == 11 && responseCode == Activity.RESULT_OK && data != null) {
            bicycleCode = data.getStringExtra("bicycleCode");
            etScan.setText(bicycleCode);
        }
    }

    @Override
    public void showToast(String content, int colorType) {
        // Messages go to a Snackbar on the CoordinatorLayout; colorType is passed straight to
        // SnackbarUtils.
        SnackbarUtils.makeSnackbar(container, content, colorType).show();
    }
}
