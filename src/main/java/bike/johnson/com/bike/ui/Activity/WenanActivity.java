/*
 * Shows a text page whose title comes from the launching intent. onCreate reads the "title" extra,
 * displays it and asks DetailPresenter to load the detail for that title. The presenter replies
 * with showDetail, which renders HTML content in the WebView, or with showError, which shows a
 * message in the text view instead.
 */
package bike.johnson.com.bike.ui.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Utils.AppManager;
import bike.johnson.com.bike.presenter.detail.DetailPresenter;
import bike.johnson.com.bike.presenter.detail.DetailView;
import bike.johnson.com.bike.ui.MvpActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Map;

public class WenanActivity extends MvpActivity<DetailPresenter> implements DetailView{

    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.webview)
    WebView webview;
    /**
     * Read from the "title" extra; it is null when the extra is absent and is passed to the
     * presenter as it is.
     */
    private String title;

    @Override
    protected DetailPresenter createPresenter() {
        return new DetailPresenter(this, this);
    }

    @Override
    public void showToast(String msg, int duration) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wenan);
        ButterKnife.bind(this);
        // initTitle must run first because loadContent sends the title it sets.
        initTitle();
        loadContent();
    }

    private void loadContent() {
        presenter.loadDetail(title);
    }

    private void initTitle() {
        title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
    }

    @OnClick(R.id.ib_back)
    public void onClick() {
        AppManager.getInstance().finishActivity();
    }

    @Override
    public void showError(String msg) {
        // The visibility changes ensure only one of the text view and the WebView is shown.
        tvContent.setVisibility(View.VISIBLE);
        webview.setVisibility(View.GONE);
        tvContent.setText(msg);
    }

    @Override
    public void showDetail(Map<String, Object> map) {
        // Replaces the intent title with the loaded one; a missing key shows the text "null".
        tvTitle.setText(map.get("title")+"");
        String contents = map.get("contents")+"";
        tvContent.setVisibility(View.GONE);
        webview.setVisibility(View.VISIBLE);
        // Renders the contents as UTF-8 HTML with no base URL, so relative links have no base to
        // resolve against.
        webview.loadDataWithBaseURL(null,contents,"text/html","utf-8",null);
    }
}
