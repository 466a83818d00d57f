/*
 * Receives the list of record maps loaded by RecordListPresenter, plus toasts.
 */
package bike.johnson.com.bike.mvp.record;

import bike.johnson.com.bike.mvp.base.ToastView;

import java.util.List;
import java.util.Map;

public interface RecordListView extends ToastView{
    void showRecords(List<Map<String,Object>> records);
}
