package bike.johnson.com.bike.mvp.module.tiezidetail;

import bike.johnson.com.bike.mvp.base.ToastView;

import java.util.List;
import java.util.Map;

/**
 * Callbacks for post-detail requests.
 */
public interface TieziDetailView extends ToastView{
    void onActionDone();
    /**
     * Receives the count the caller passed to likeTiezi.
     */
    void onCountUpdated(Integer count);
    void showTieziDetail(List<Map<String,Object>> detailList);
}
