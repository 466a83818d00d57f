/*
 * Gives fragments the same presenter lifecycle as MvpActivity. The presenter is created in
 * onCreate, before onCreateView, and detached in onDestroy rather than in onDestroyView, so it
 * outlives view recreation.
 */
package bike.johnson.com.bike.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import bike.johnson.com.bike.mvp.base.BasePresenter;

/**
 * MVP 碎片基类：presenter 在 onCreate 里创建（此时 getActivity() 已可用），onDestroy 时解绑。
 * 视图的填充和绑定由子类在 onCreateView 中完成。
 */
public abstract class MvpFragment<P extends BasePresenter> extends Fragment {
    protected P presenter;

    protected abstract P createPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
