package bike.johnson.com.bike.Utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 放在 ScrollView 里的纵向列表：高度为 wrap_content 时量出全部子项。
 * RecyclerView 28 的自动测量（LinearLayoutManager 默认开启）已经这样做。
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
