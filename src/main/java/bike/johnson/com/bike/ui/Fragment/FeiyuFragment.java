/*
 * Shows one forum list, chosen by the id argument, in a pull-to-refresh list; it loads the list
 * when the page is both created and visible, and lets the user like posts and open them. A refresh
 * calls onRefresh, which passes the id to requestData. The reply's first map is checked for a
 * success msg, and its date list is copied into items and shown through ShequAdapter. Liking goes
 * through FabulousPresenter, which reports back to onFabulousUpdated. Opening a post starts
 * TieziDetailActivity for a result, and the returned counts update that row in updateComment. Both
 * update paths patch the visible row's views and the shared items list in place instead of
 * reloading.
 */
package bike.johnson.com.bike.ui.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bike.johnson.com.bike.Adapter.BaseRecyclerAdapter;
import bike.johnson.com.bike.Adapter.ShequAdapter;
import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Utils.DividerItemDecoration;
import bike.johnson.com.bike.Utils.LogUtils;
import bike.johnson.com.bike.Utils.SnackbarUtils;
import bike.johnson.com.bike.Widget.EmptyRecyclerView;
import bike.johnson.com.bike.Widget.pulltorefresh.QQRefreshHeader;
import bike.johnson.com.bike.Widget.pulltorefresh.RefreshLayout;
import bike.johnson.com.bike.mvp.fabulous.FabulousPresenter;
import bike.johnson.com.bike.mvp.fabulous.FabulousView;
import bike.johnson.com.bike.network.ApiService;
import bike.johnson.com.bike.network.ContextSubscriber;
import bike.johnson.com.bike.network.RetrofitClient;
import bike.johnson.com.bike.ui.Activity.LoginActivity;
import bike.johnson.com.bike.ui.Activity.TieziDetailActivity;
import bike.johnson.com.bike.ui.MvpFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeiyuFragment extends MvpFragment<FabulousPresenter> implements RefreshLayout.OnRefreshListener,FabulousView {
    @BindView(R.id.recycler)
    EmptyRecyclerView recycler;
    private ShequAdapter adapter;
    /**
     * The same list instance is handed to the adapter in initRecycler; showList refills it in
     * place and the update methods write into its maps, so row data and adapter stay in step.
     */
    private List<Map<String, Object>> items;
    @BindView(R.id.empty)
    AutoRelativeLayout empty;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.container)
    CoordinatorLayout container;
    /**
     * Kept so the update methods can turn an adapter position into a child index.
     */
    private LinearLayoutManager layoutManager;
    private String userId;
    /**
     * Together with visibleToUser, gates tryRefresh so a load starts only when the view exists and
     * the page is shown.
     */
    private boolean viewCreated = false;
    private boolean visibleToUser = false;

    @Override
    protected FabulousPresenter createPresenter() {
        // Passes this fragment as the FabulousView whose onFabulousUpdated receives like results.
        return new FabulousPresenter(this,getActivity());
    }
    /**
     * The id stored here is read back in onRefresh and sent as the first argument of getForums;
     * without arguments onRefresh loads nothing.
     */
    public static FeiyuFragment newInstance(String id){
        FeiyuFragment fragment=new FeiyuFragment();
        Bundle bundle =new Bundle();
        bundle.putString("id",id);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void showToast(String content,int colorType) {
        SnackbarUtils.makeSnackbar(container, content, colorType).show();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.fragment_shequ,container,false);
        ButterKnife.bind(this,rootView);
        // Set before initRecycler so that a visibility hint arriving later can start the load;
        // onViewCreated then calls tryRefresh for the case where the page was already visible.
        viewCreated=true;
        initRecycler();
        return rootView;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tryRefresh();
    }
    private void initRecycler() {
        adapter=new ShequAdapter();
        items=new ArrayList<>();
        // The adapter gets the empty list up front, and showList later refills it.
        adapter.setItems(items);
        recycler.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getActivity());
        recycler.setLayoutManager(layoutManager);
        recycler.addItemDecoration(new DividerItemDecoration(
                getActivity(), LinearLayoutManager.VERTICAL));
        QQRefreshHeader header=new QQRefreshHeader(getActivity());
        refreshLayout.setRefreshHeader(header);
        if (refreshLayout !=null){
            refreshLayout.setRefreshListener(this);
        }
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A first child with a negative top means the list is scrolled past its start, so
                // the refresh gesture is disabled and pulling refreshes only at the top; with no
                // children the value is 0 and refresh stays enabled.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                refreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }
        });
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Showing the page sets visibleToUser and tries to load; hiding clears it.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            LogUtils.log("jc","visible");
            visibleToUser=true;
            tryRefresh();
        }else {
            visibleToUser=false;
        }
    }

    // Loads only once the view exists and the page is shown to the user.
    public void tryRefresh(){
        if (visibleToUser && viewCreated){
            // Starts the layout's refresh; the layout's listener was set to this fragment in
            // initRecycler, and the request itself is made in onRefresh.
            refreshLayout.startRefresh();
        }
    }
    private void requestData(String type) {
        // Read again on every request, so a login since the last load is picked up; it is null
        // when no userId is stored.
        userId = MyApplication.getPreferences().getString("userId", null);
        ApiService service= RetrofitClient.getInstance().createService(ApiService.class);
        // The reply arrives in the ContextSubscriber below through onNext, followed by onCompleted
        // or onError.
        service.getForums(type,userId,"1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ContextSubscriber<List<Map<String, Object>>>(MyApplication.getAppContext()) {
                    @Override
                    public void onNext(List<Map<String, Object>> data) {
                        handleResponse(data);
                    }

                    public void handleResponse(List<Map<String, Object>> data) {
                        // Only the first map of the reply is read; it carries msg and describe
                        // and, on success, the entry list under date.
                        Map<String, Object> maps = data.get(0);
                        // String concatenation turns a missing value into "null", so the switch
                        // below never receives a null msg.
                        String msg = "" + maps.get("msg");
                        String describe = "" + maps.get("describe");
                        switch (msg) {
                            case "success":
                                List<Map<String, Object>> appList = (List<Map<String, Object>>) maps.get("date");
                                showList(appList);
                                break;
                            default:
                                // Any msg other than success shows the server's describe text
                                // instead of changing the list.
                                showToast(describe,0);
                                break;
                        }
                    }
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Completion and error both stop the refresh indicator and attach the
                        // empty view after 200 ms, so the placeholder is not set up before the
                        // first response has ended.
                        refreshLayout.stopRefresh();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                recycler.setEmptyView(empty);
                            }
                        }, 200);
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        refreshLayout.stopRefresh();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                recycler.setEmptyView(empty);
                            }
                        }, 200);
                    }
                });
    }
    public void showList(List<Map<String, Object>> data){
        // Clears and refills the shared list, then hands it back to the adapter; both listeners
        // are set again on every load.
        items.clear();
        items.addAll(data);
        adapter.setItems(items);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                Intent intent =new Intent(getActivity(), TieziDetailActivity.class);
                Map<String, Object> map= (Map<String, Object>) data;
                // Id, comment and look travel as strings, and position lets the result come back
                // to the right row.
                String id= "" +map.get("Id");
                String comment= "" +map.get("comment");
                String look= "" +map.get("look");
                intent.putExtra("id",id);
                intent.putExtra("comment",comment);
                intent.putExtra("look",look);
                intent.putExtra("position",position);
                // Request code 1 is the one matched in onActivityResult.
                startActivityForResult(intent,1);
            }
            @Override
            public void onItemLongClick(int position, Object data) {

            }
        });
        adapter.setOnZanClickListener(new ShequAdapter.OnZanClickListener() {
            @Override
            public void onZanClick(int position, Map<String, Object> data) {
                userId= MyApplication.getPreferences().getString("userId",null);
                String iszan=""+data.get("iszan");
                // The new like count is computed here as the current zan plus one, so zan must
                // parse as an integer; for example, zan "4" gives 5, which onFabulousUpdated later
                // shows.
                Integer zan=Integer.valueOf(""+data.get("zan"))+1;
                String Id=""+data.get("Id");
                // Only an item whose iszan is "0" sends a like. Without a stored userId a login
                // prompt is shown, and LoginActivity opens one second later.
                if (iszan.equals("0")){
                    LogUtils.log("jc","zan"+iszan);
                    if (userId !=null){
                        presenter.submitFabulous(Id,position,zan);
                    }else {
                        showToast("请先登录",0);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // the user may have left the page within the second
                                if (isAdded()){
                                    startActivity(new Intent(getActivity(),LoginActivity.class));
                                }
                            }
                        },1000);
                    }
                }
            }
        });
    }
    @Override
    public void onFabulousUpdated(int position, Integer zan) {
        // Converts an adapter position to a child index: with position 7 and first visible item 5,
        // the row is child 2. A row off screen has no child and is bound again from items.
        final int firstItemPosition =layoutManager.findFirstVisibleItemPosition();
        final int visbleItemIndex =position-firstItemPosition;
        // items is marked liked and stores the new count as a string, like the server data.
        items.get(position).put("iszan","1");
        items.get(position).put("zan",zan.toString());
        View view= recycler.getChildAt(visbleItemIndex);
        if (view!=null){
            ShequAdapter.ShequHolder holder = (ShequAdapter.ShequHolder) recycler.getChildViewHolder(view);
            ((ImageView)holder.itemView.findViewById(R.id.iv_dianzan)).setImageResource(R.mipmap.shequ_dianzan);
            ((TextView) holder.itemView.findViewById(R.id.tv_zan)).setText("点赞(" + zan + ")");
        }else {
            adapter.notifyItemChanged(position);
        }
    }
    /**
     * Uses the same position-to-child mapping as onFabulousUpdated, applied to the comment and
     * view counts returned from the detail screen.
     */
    public void updateComment(int position,Integer comment,Integer look){
        final int firstItemPosition =layoutManager.findFirstVisibleItemPosition();
        final int visbleItemIndex =position-firstItemPosition;
        items.get(position).put("comment",""+comment);
        items.get(position).put("look",""+look);
        View view= recycler.getChildAt(visbleItemIndex);
        if (view!=null){
            ShequAdapter.ShequHolder holder = (ShequAdapter.ShequHolder) recycler.getChildViewHolder(view);
            ((TextView) holder.itemView.findViewById(R.id.tv_pinglun)).setText("评论(" + comment + ")");
            ((TextView) holder.itemView.findViewById(R.id.tv_liulan)).setText("浏览(" + look + ")");
        }else {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onRefresh() {
        if (getArguments()!=null){
            String id = getArguments().getString("id");
            requestData(id);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==1 && resultCode== Activity.RESULT_OK){
            if (data!=null){
                // The result is the launching intent, so position is the row that was opened;
                // missing counts default to -1.
                int position=data.getIntExtra("position",-1);
                int comment=data.getIntExtra("comment",-1);
                int look=data.getIntExtra("look",-1);
                updateComment(position,comment,look);
            }
        }
    }
}
