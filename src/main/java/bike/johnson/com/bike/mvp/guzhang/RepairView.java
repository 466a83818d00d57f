/*
 * View contract for repair reports: toasts plus display of the loaded repair types.
 */
package bike.johnson.com.bike.mvp.guzhang;

import bike.johnson.com.bike.Beans.TypeBean;
import bike.johnson.com.bike.mvp.base.ToastView;

import java.util.List;

public interface RepairView extends ToastView{
    void showRepairTypes(List<TypeBean.DateBean> list);
}
