/*
 * Fills item_guzhang cells from TypeBean.DateBean rows. The type name goes into tv_name, and
 * iv_check shows one of two mipmap images chosen by the bean's selected flag, so the check state
 * lives in the beans, not in the views.
 */
package bike.johnson.com.bike.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bike.johnson.com.bike.Beans.TypeBean;
import bike.johnson.com.bike.R;

/**
 * 车辆故障类型的勾选网格：每项一个勾选框和类型名，勾选状态取自 isSelected()。
 */
public class GuzhangAdapter extends BaseRecyclerAdapter<TypeBean.DateBean> {
    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new GuzhangHolder(inflater.inflate(R.layout.item_guzhang, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, TypeBean.DateBean data) {
        if (holder instanceof GuzhangHolder) {
            GuzhangHolder item = (GuzhangHolder) holder;
            item.tvName.setText(data.getName());
            // The image is set in both cases so a recycled cell never keeps the checked image of a
            // previous row.
            item.ivCheck.setImageResource(data.isSelected()
                    ? R.mipmap.cheliangguzhang_xuanzhong : R.mipmap.cheliangguzhang_weixuanzhong);
        }
    }

    class GuzhangHolder extends BaseViewHolder {
        ImageView ivCheck;
        TextView tvName;

        public GuzhangHolder(View view) {
            super(view);
            ivCheck = (ImageView) view.findViewById(R.id.iv_check);
            tvName = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
