/*
 * Lists map search results as rows that show a place name over a street address; each PoiInfo
 * fills the two text views of a SearchHolder inflated from item_select_loc.
 */
package bike.johnson.com.bike.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bike.johnson.com.bike.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.search.core.PoiInfo;

public class SearchAdapter extends BaseRecyclerAdapter<PoiInfo> {

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new SearchHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_loc, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, PoiInfo item) {
        if (holder instanceof SearchHolder) {
            SearchHolder searchHolder = (SearchHolder) holder;
            // Name and address are taken straight from the PoiInfo; setText given a null value
            // shows an empty line.
            searchHolder.tvLoc.setText(item.name);
            searchHolder.tvStreet.setText(item.address);
        }
    }

    /**
     * The holder binds through ButterKnife, so SearchAdapter$SearchHolder_ViewBinding fills its
     * two fields when the constructor runs.
     */
    class SearchHolder extends BaseViewHolder {
        @BindView(R.id.tv_loc)
        TextView tvLoc;
        @BindView(R.id.tv_street)
        TextView tvStreet;

        public SearchHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
