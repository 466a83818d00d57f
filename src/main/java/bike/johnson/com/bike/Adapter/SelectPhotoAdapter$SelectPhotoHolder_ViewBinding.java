/*
 * Sets a SelectPhotoHolder's ivPic from the row view by id, which requires an ImageView with id
 * iv_pic. On unbind it clears that field and the target, so a second unbind throws.
 */
package bike.johnson.com.bike.Adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import bike.johnson.com.bike.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SelectPhotoAdapter$SelectPhotoHolder_ViewBinding<T extends SelectPhotoAdapter.SelectPhotoHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SelectPhotoAdapter$SelectPhotoHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the reference means the holder no longer points at the row's image view after
    // unbind.
    target.ivPic = null;

    this.target = null;
  }
}
