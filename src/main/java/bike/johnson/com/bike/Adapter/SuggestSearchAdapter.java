/*
 * Shows map search suggestions as a list. createItemViewHolder inflates one row per holder, and
 * the holder's constructor has ButterKnife fill its two text views. onBind then writes a
 * suggestion's key into one view and its place into the other.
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

import com.baidu.mapapi.search.sug.SuggestionResult;

public class SuggestSearchAdapter extends BaseRecyclerAdapter<SuggestionResult.SuggestionInfo> {

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new SearchHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_loc, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, SuggestionResult.SuggestionInfo suggestionInfo) {
        if (holder instanceof SearchHolder) {
            SearchHolder searchHolder = (SearchHolder) holder;
            searchHolder.tvLoc.setText(suggestionInfo.key);
            // City and district are joined with no separator, so "A" and "B" show as "AB"; a null
            // part is appended as the text "null".
            searchHolder.tvStreet.setText(suggestionInfo.city+suggestionInfo.district);
        }
    }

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
