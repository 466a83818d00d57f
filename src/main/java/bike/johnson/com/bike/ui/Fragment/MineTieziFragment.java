/*
 * Shows the posts list fetched for the stored userId in a pull-to-refresh list, and keeps each
 * row's like, comment and view counts in step with actions taken on it. autoRefresh is tried from
 * both setUserVisibleHint and onViewCreated, so a refresh starts only once the view exists and the
 * page is visible, whichever comes last. onRefresh then fetches the whole list, and setTieziList
 * refills the shared tieziList and wires the row listeners. Likes and deletions go through the
 * presenter, which answers through onFabulousUpdated and onForumDeleted with the row position.
 * Opening a row starts the detail screen with request code 1, and its result updates that row's
 * comment and view counts.
 */
package bike.johnson.com.bike.ui.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import bike.johnson.com.bike.Adapter.MineTieziAdapter;
import bike.johnson.com.bike.Adapter.ShequAdapter;
import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Utils.DividerItemDecoration;
import bike.johnson.com.bike.Utils.LogUtils;
import bike.johnson.com.bike.Utils.SnackbarUtils;
import bike.johnson.com.bike.Widget.EmptyRecyclerView;
import bike.johnson.com.bike.Widget.pulltorefresh.QQRefreshHeader;
import bike.johnson.com.bike.Widget.pulltorefresh.RefreshLayout;
import bike.johnson.com.bike.mvp.forumaction.ForumActionPresenter;
import bike.johnson.com.bike.mvp.forumaction.ForumActionView;
import bike.johnson.com.bike.network.ApiService;
import bike.johnson.com.bike.network.ContextSubscriber;
import bike.johnson.com.bike.network.RetrofitClient;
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

/**
 * 「我的」->「我的帖子」
 */

public class MineTieziFragment extends MvpFragment<ForumActionPresenter> implements RefreshLayout.OnRefreshListener,ForumActionView {
    /**
     * These four views are set when ButterKnife.bind in onCreateView runs
     * MineTieziFragment_ViewBinding, so they are null before the view is created.
     */
    @BindView(R.id.recycler)
    EmptyRecyclerView recycler;
    @BindView(R.id.empty)
    AutoRelativeLayout empty;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.container)
    CoordinatorLayout container;

    private LinearLayoutManager layoutManager;
    private MineTieziAdapter adapter;
    /**
     * Rows read Id, comment, look, iszan and zan from these maps, and this class writes counts
     * back into them as strings.
     */
    private List<Map<String, Object>> tieziList = new ArrayList<>();
    /**
     * viewCreated and visibleToUser must both be true before autoRefresh starts a refresh, because
     * the visibility hint can arrive before or after the view exists.
     */
    private boolean viewCreated = false;
    private boolean visibleToUser = false;

    @Override
    protected ForumActionPresenter createPresenter(){
        return new ForumActionPresenter(this, getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout must hold the recycler, empty, refreshLayout and container ids,
        // because the binding looks each one up as required.
        View view = inflater.inflate(R.layout.fragment_shequ, container, false);
        ButterKnife.bind(this, view);
        viewCreated = true;
        initViews();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            LogUtils.debug("jc", "visible");
            visibleToUser = true;
            autoRefresh();
        } else {
            // Hiding the page clears visibleToUser only, so showing it again refreshes it.
            visibleToUser = false;
        }
    }

    private void initViews() {
        QQRefreshHeader header = new QQRefreshHeader(getActivity());
        refreshLayout.setRefreshHeader(header);
        if (refreshLayout != null) {
            refreshLayout.setRefreshListener(this);
        }
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh stays enabled only while the list has no children or the first
                // attached child's top is at or below the list's top edge, so a downward drag
                // inside a scrolled list does not start a refresh.
                int firstVisibleItemTop = 0;
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    firstVisibleItemTop = recyclerView.getChildAt(0).getTop();
                }
                refreshLayout.setEnabled(firstVisibleItemTop >= 0);
            }
        });
        layoutManager = new LinearLayoutManager(getActivity());
        recycler.setLayoutManager(layoutManager);
        recycler.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        adapter = new MineTieziAdapter();
        // setTieziList clears and refills this same list object, so later updates to tieziList
        // change the instance handed to the adapter here.
        tieziList = new ArrayList<>();
        adapter.setItems(tieziList);
        recycler.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        autoRefresh();
    }

    private void autoRefresh() {
        if (visibleToUser && viewCreated) {
            refreshLayout.startRefresh();
        }
    }

    private String userId;

    private void loadData() {
        // userId is read again on every refresh, so a changed stored value is used on the next
        // pull; it is null when none is stored.
        userId = MyApplication.getPreferences().getString("userId", null);
        RetrofitClient.getInstance()
                .createService(ApiService.class)
                .getForums("全部", userId, "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ContextSubscriber<List<Map<String, Object>>>(MyApplication.getAppContext()) {
                    @Override
                    public void onNext(List<Map<String, Object>> reply) {
                        handleResult(reply);
                    }

                    public void handleResult(List<Map<String, Object>> reply) {
                        // The first element of the reply carries msg, describe and, on success,
                        // the post list under the key date; any msg other than success shows
                        // describe in a snackbar.
                        Map<String, Object> retmap = reply.get(0);
                        String msg = retmap.get("msg") + "";
                        String describe = retmap.get("describe") + "";
                        switch (msg) {
                            case "success":
                                List<Map<String, Object>> list = (List<Map<String, Object>>) retmap.get("date");
                                setTieziList(list);
                                break;
                            default:
                                showToast(describe, 0);
                                break;
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Completion and error both stop the refresh indicator and attach the
                        // empty view 200 ms later, so the empty layout is connected to the list
                        // only after a load has ended.
                        refreshLayout.finishRefresh();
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
                        refreshLayout.finishRefresh();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                recycler.setEmptyView(empty);
                            }
                        }, 200);
                    }
                });
    }

    @Override
    public void showToast(String msg, int colorType) {
        SnackbarUtils.make(container, msg, colorType).show();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    public void setTieziList(List<Map<String, Object>> list) {
        // The list is cleared and refilled in place, and the click, delete and like listeners are
        // registered again on every successful refresh.
        tieziList.clear();
        tieziList.addAll(list);
        adapter.setItems(tieziList);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object object) {
                // Counts go to the detail screen as strings, but position goes as an int so
                // onActivityResult can read it back with getIntExtra; onActivityResult acts only
                // on request code 1.
                Intent intent = new Intent(getActivity(), TieziDetailActivity.class);
                Map<String, Object> map = (Map<String, Object>) object;
                String tieziId = map.get("Id") + "";
                String comment = map.get("comment") + "";
                String look = map.get("look") + "";
                intent.putExtra("id", tieziId);
                intent.putExtra("comment", comment);
                intent.putExtra("look", look);
                intent.putExtra("position", position);
                startActivityForResult(intent, 1);
            }

            @Override
            public void onItemLongClick(int position, Object object) {

            }
        });
        adapter.setOnDeleteClickListener(new MineTieziAdapter.OnDeleteClickListener() {
            @Override
            public void onDelete(int position) {
                showDeleteDialog(position);
            }
        });
        adapter.setOnZanClickListener(new ShequAdapter.OnZanClickListener() {
            @Override
            public void onZanClick(int position, Map<String, Object> map) {
                // The new count is the stored zan value plus one, e.g. zan "4" gives 5. A request
                // is sent only when iszan is "0", so tapping a row that is already liked sends
                // nothing.
                String isZan = map.get("iszan") + "";
                Integer number = Integer.valueOf(map.get("zan") + "") + 1;
                String id = map.get("Id") + "";
                if (isZan.equals("0")) {
                    LogUtils.debug("jc", "zan" + isZan);
                    // onFabulousUpdated takes the same position and count, and writes them into
                    // the row.
                    presenter.submitFabulous(id, position, number);
                }

            }
        });
    }

    /**
     * The position is fixed when the dialog is built. On confirm, the post Id is read from
     * tieziList at that position, and the presenter's deleteForum gets both values; onForumDeleted
     * later receives the same position.
     */
    public void showDeleteDialog(final int position){
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("您确定要删除此帖子吗?");
        builder.setCancelable(true);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String tieziId = tieziList.get(position).get("Id") + "";
                presenter.deleteForum(tieziId, position);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onForumDeleted(int position) {
        // Removes by position; later rows shift up and are bound again with their new positions.
        tieziList.remove(position);
        adapter.notifyItemRemoved(position);
        // After the removal, the count is the number of rows from position to the end. For
        // example, with 5 rows and position 1 deleted, size 4 gives a range of 3 rows, covering
        // positions 1 to 3.
        adapter.notifyItemRangeChanged(position, tieziList.size() - position);
    }

    @Override
    public void onFabulousUpdated(int position, Integer number) {
        LogUtils.debug("jc","notify");
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        //更新列表
        tieziList.get(position).put("iszan", "1");
        // With iszan stored as "1", a second tap on this row skips the request. Storing zan as a
        // string keeps the parse in the like listener working on the next read.
        tieziList.get(position).put("zan", number.toString());
        // The child index is the offset from the first visible row, e.g. position 5 with the
        // first visible row at 3 gives child 2; a row off screen gives null and is bound again
        // from tieziList.
        View view = recycler.getChildAt(position - firstVisiblePosition);
        if (view != null) {
            MineTieziAdapter.ShequHolder holder = (MineTieziAdapter.ShequHolder) recycler.getChildViewHolder(view);
            //更新按钮颜色
            ImageView iv_dianzan = (ImageView) holder.itemView.findViewById(R.id.iv_dianzan);
            iv_dianzan.setImageResource(R.mipmap.shequ_dianzan);
            //更新点赞数量
            TextView tv_zan = (TextView) holder.itemView.findViewById(R.id.tv_zan);
            tv_zan.setText("点赞(" + number + ")");
        } else {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Called with the counts returned by the detail screen; rows off screen are bound again, as in
     * onFabulousUpdated.
     */
    public void updateCommentAndLook(int position, Integer comment, Integer look) {
        // Counts are written back as strings like the rest of the row map; a count missing from
        // the result arrives as -1 and is stored and shown as -1.
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        //更新列表
        tieziList.get(position).put("comment", comment.toString());
        tieziList.get(position).put("look", look.toString());
        View view = recycler.getChildAt(position - firstVisiblePosition);
        if (view != null) {
            MineTieziAdapter.ShequHolder holder = (MineTieziAdapter.ShequHolder) recycler.getChildViewHolder(view);
            //更新评论数量
            TextView tv_pinglun = (TextView) holder.itemView.findViewById(R.id.tv_pinglun);
            tv_pinglun.setText("评论(" + comment + ")");
            //更新浏览数量
            TextView tv_liulan = (TextView) holder.itemView.findViewById(R.id.tv_liulan);
            tv_liulan.setText("浏览(" + look + ")");
        } else {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the row-click launch with RESULT_OK is handled, and a null intent leaves the row
        // unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            // The result is the launching intent, so position is the row that was opened; missing
            // counts become -1.
            int position = data.getIntExtra("position", -1);
            int comment = data.getIntExtra("comment", -1);
            int look = data.getIntExtra("look", -1);
            updateCommentAndLook(position, comment, look);
        }
    }
}
