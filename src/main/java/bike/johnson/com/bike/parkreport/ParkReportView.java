/*
 * Marker view type, adding nothing beyond its inherited toast callback.
 */
package bike.johnson.com.bike.parkreport;

import bike.johnson.com.bike.mvp.base.ToastView;

public interface ParkReportView extends ToastView {
}
