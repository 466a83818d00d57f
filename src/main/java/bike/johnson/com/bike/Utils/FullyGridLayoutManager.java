package bike.johnson.com.bike.Utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 放在 ScrollView 或列表行里的网格：高度为 wrap_content 时量出全部子项。
 * RecyclerView 28 的自动测量（LinearLayoutManager 默认开启）已经这样做。
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
