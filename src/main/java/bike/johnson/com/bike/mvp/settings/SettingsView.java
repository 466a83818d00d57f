/*
 * Settings view with no callbacks beyond the toast ones it inherits.
 */
package bike.johnson.com.bike.mvp.settings;

import bike.johnson.com.bike.mvp.base.ToastView;

public interface SettingsView extends ToastView{
}
