/*
 * Screen for composing a post: the user types text, attaches up to six photos and picks one board
 * from the list passed in the launching intent, then PostPresenter publishes it. The photo grid is
 * backed by two parallel lists: bitmaps is used for display and photoPaths for upload. While more
 * photos are allowed, bitmaps also carries one add-photo placeholder at its end, and pickPhotos,
 * openPreview and onActivityResult all rely on that layout. Board selection keeps selectedId and
 * selectedIndex in step with the checked StateBean, and onPostFinished returns the chosen index to
 * the caller.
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
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import bike.johnson.com.bike.Adapter.BaseRecyclerAdapter;
import bike.johnson.com.bike.Adapter.FatieStateAdapter;
import bike.johnson.com.bike.Adapter.SelectPhotoAdapter;
import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.Beans.StateBean;
import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Utils.AppManager;
import bike.johnson.com.bike.Utils.FullyGridLayoutManager;
import bike.johnson.com.bike.Utils.LogUtils;
import bike.johnson.com.bike.Utils.SnackbarUtils;
import bike.johnson.com.bike.mvp.fatie.PostPresenter;
import bike.johnson.com.bike.mvp.fatie.PostView;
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
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class FatieActivity extends MvpActivity<PostPresenter> implements PostView {

    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_fatie)
    EditText etFatie;
    @BindView(R.id.recycler_img)
    RecyclerView recyclerImg;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_bankuai)
    TextView tvBankuai;
    @BindView(R.id.ll_sel_bankuai)
    AutoRelativeLayout llSelBankuai;
    @BindView(R.id.btn_fatie)
    Button btnFatie;
    @BindView(R.id.recycler_type)
    RecyclerView recyclerType;
    @BindView(R.id.container)
    CoordinatorLayout container;

    /**
     * Display list for the photo grid: one decoded Bitmap per entry in photoPaths, followed by the
     * placeholder tile whenever canAddMore is true, so index i in both lists names the same photo.
     */
    private List<Bitmap> bitmaps;
    private final int requestPick = 0; //选择照片的requestCode
    private final int requestPreview = 1; //预览
    private SelectPhotoAdapter photoAdapter;
    /**
     * True while the placeholder tile is shown; it becomes false once six photos are held and the
     * tile is dropped, and true again after a deletion restores it.
     */
    private boolean canAddMore = true;
    private ImgSelConfig imgSelConfig;
    private ArrayList<String> photoPaths;
    private ArrayList<StateBean> states;
    private FatieStateAdapter stateAdapter;
    private String selectedId;
    /**
     * Position of the checked board, returned as the page extra when posting finishes; its default
     * of 0 matches the first state being preselected.
     */
    private int selectedIndex;

    @Override
    protected PostPresenter createPresenter() {
        // MvpActivity stores this in presenter, through which onClick calls publish.
        return new PostPresenter(this, this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fatie);
        ButterKnife.bind(this);
        initTitle();
        initData();
    }

    private void initData() {
        bitmaps = new ArrayList<>();
        photoPaths = new ArrayList<>();
        // The grid starts with only the placeholder tile, so tapping the single item opens the
        // picker.
        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.kaibuliaosuo_zhaopian2));
        recyclerImg.setLayoutManager(new FullyGridLayoutManager(this, 3));
        photoAdapter = new SelectPhotoAdapter(bitmaps);
        recyclerImg.setAdapter(photoAdapter);
        photoAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                // The last item is the placeholder while canAddMore is true; once the tile is
                // removed at six photos, the last item is a real photo and is previewed instead.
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
        // The board list must hold at least one entry, because the first one is preselected below;
        // a missing or empty list throws here.
        states = getIntent().getParcelableArrayListExtra("states");
        tvBankuai.setText(states.get(0).getName());
        selectedId = states.get(0).getId();
        // Marks only the first state as selected, so the adapter's check mark agrees with
        // selectedId whatever flags the caller passed.
        for (int i = 0; i < states.size(); i++) {
            if (i == 0) {
                states.get(i).setSelected(true);
            } else {
                states.get(i).setSelected(false);
            }
        }
        stateAdapter = new FatieStateAdapter();
        stateAdapter.addItems(states);
        recyclerType.setLayoutManager(new FullyGridLayoutManager(this, 4));
        recyclerType.setAdapter(stateAdapter);
        stateAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                // Single choice: the tapped position is checked and copied into the label,
                // selectedId and selectedIndex, and every other state is cleared before the whole
                // grid is redrawn.
                for (int i = 0; i < states.size(); i++) {
                    if (i == position) {
                        states.get(i).setSelected(true);
                        tvBankuai.setText(states.get(i).getName());
                        selectedId = states.get(i).getId();
                        selectedIndex = i;
                    } else {
                        states.get(i).setSelected(false);
                    }
                }
                stateAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(int position, Object data) {

            }
        });
    }

    @OnClick({R.id.ib_back, R.id.ll_sel_bankuai, R.id.btn_fatie})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.ll_sel_bankuai:
                break;
            case R.id.btn_fatie:
                String content = etFatie.getText().toString();
                // Only empty text blocks posting; photos are optional and photoPaths may be empty.
                if (content.equals("")) {
                    showToast("请输入想要发布的内容", 0);
                    return;
                }
                presenter.publish(selectedId, content, photoPaths);
                break;
        }
    }


    public void initTitle() {
        tvTitle.setText("发帖");
    }

    public void pickPhotos() {
        // bitmaps still includes the placeholder, so this is six minus the photos held: with three
        // photos, 7 - 4 = 3 more may be chosen.
        imgSelConfig = MyApplication.buildImageSelector(7 - bitmaps.size());
        // The selector opens only after storage and camera permissions are granted; a denial just
        // shows a message.
        Acp.getInstance(this).request(new AcpOptions.Builder()
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .build(), new AcpListener() {
            @Override
            public void onGranted() {
                ImgSelActivity.startActivity(FatieActivity.this, imgSelConfig, requestPick);
            }

            @Override
            public void onDenied(List<String> permissions) {
                showToast("权限拒绝", 0);
            }
        });
    }

    @Override
    public void onPostFinished() {
        // Reuses the launching intent as the result, so the caller gets its own extras back plus
        // the index of the board posted to.
        Intent intent = getIntent();
        setResult(Activity.RESULT_OK, intent);
        intent.putExtra("page",selectedIndex);
        AppManager.getInstance().finishActivity();
    }

    public void openPreview(int index, ArrayList<String> paths) {
        Intent intent = new Intent(this, ImageDeletePagerActivity.class);
        intent.putExtra("image_urls", paths);
        intent.putExtra("image_index", index);
        // onActivityResult reads a deletion back under requestPreview.
        startActivityForResult(intent, requestPreview);
    }

    @Override
    protected void onActivityResult(int requstCode, int responseCode, Intent data) {
        super.onActivityResult(requstCode, responseCode, data);
        if (requstCode == requestPick) {
            if (responseCode == Activity.RESULT_OK) {
                if (data == null) return;
                List<String> newPaths = data.getStringArrayListExtra("result");
                // Drops the placeholder first so new photos follow the existing ones and the tile
                // can be re-added last, which keeps bitmaps and photoPaths aligned.
                bitmaps.remove(bitmaps.size() - 1);
                LogUtils.debug("jc", "size" + newPaths.size());
                for (String path : newPaths) {
                    bitmaps.add(SelectPhotoAdapter.decodeForCell(path));
                    photoPaths.add(path);
                }
                bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.kaibuliaosuo_zhaopian2));
                LogUtils.debug("jc", "ok");
                photoAdapter.notifyDataSetChanged();
                // Seven entries mean six photos plus the tile, so the tile at index 6 is removed
                // and further picking is disabled. Example: three held and three picked gives 3 +
                // 3 + 1 = 7.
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
                // page is the index of the photo removed in the preview, or -1 when nothing was
                // deleted; the same index is valid in both lists because the placeholder is always
                // last.
                int index = data.getIntExtra("page", -1);
                if (index != -1) {
                    bitmaps.remove(index);
                    photoPaths.remove(index);
                    // A full grid showed no tile; after one deletion there are five photos, so the
                    // tile is appended again and picking is re-enabled.
                    if (!canAddMore) {
                        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.kaibuliaosuo_zhaopian2));
                        canAddMore = true;
                    }
                }
                photoAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void showToast(String content, int colorType) {
        // Messages appear as a Snackbar anchored on the CoordinatorLayout; colorType is passed
        // straight to SnackbarUtils.
        SnackbarUtils.makeSnackbar(container, content, colorType).show();
    }

}
