/*
 * Shows one flat list where ListItem entries and AdView entries share a single list, and
 * adInterval decides which kind each position holds. getItemViewType marks every position
 * divisible by adInterval as an ad slot (type 1) and every other position as a text row (type 0).
 * onCreateViewHolder builds the matching holder, and onBindViewHolder casts the list entry to the
 * type that slot expects. The caller must place entries so their types match these positions. Row
 * taps are reported to ItemClickListener as adapter positions.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.telsavo.natureofdisease.R;
import com.google.android.gms.ads.AdView;

import java.util.List;

import app.disease.images.ListItem;
import ui.disease.ViewUtils;

public class ItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private ItemClickListener listener;
    private final Context context;
    /**
     * Holds the caller's list itself through an unchecked cast, not a copy, so changes to it show
     * only after a notify call. Its size is the row count, ads included.
     */
    private final List<Object> items;
    /**
     * Must be nonzero, since every view-type lookup takes the position modulo it. With 5,
     * positions 0, 5 and 10 are ad slots and positions 1 to 4 and 6 to 9 are text rows.
     */
    private int adInterval;

    public ItemListAdapter(Context context, List<?> items, ItemClickListener listener, int adInterval) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.context = context;
        this.items = (List<Object>) items;
        this.adInterval = adInterval;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always an ad slot, because 0 modulo any nonzero interval is 0.
        return position % adInterval == 0 ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        int viewType = getItemViewType(i);
        switch (viewType) {
            case 0:
                // A non-ListItem entry here, or a missing AdView at an ad slot below, throws
                // ClassCastException.
                ListItem item = (ListItem)items.get(i);
                ItemViewHolder viewHolder = (ItemViewHolder) holder;
                viewHolder.bind(item);
                break;
            default:
                ItemAdViewHolder adHolder = (ItemAdViewHolder) holder;
                AdView adView = ((AdView)items.get(i));
                ViewGroup adCardView = (ViewGroup) adHolder.itemView;
                // A recycled card may still hold the ad it showed before, so it is cleared to keep
                // one ad per card.
                if (adCardView.getChildCount() > 0) {
                    adCardView.removeAllViews();
                }
                // A view cannot be added while it still has a parent, so the ad is detached from
                // whatever card last showed it.
                if (adView.getParent() != null) {
                    ViewGroup viewGroup = (ViewGroup) adView.getParent();
                    viewGroup.removeView(adView);
                }
                adCardView.addView(adView);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v;
        switch (viewType) {
            case 0:
                View view = inflater.inflate(R.layout.itemlayout, viewGroup, false);
                ItemViewHolder holder = new ItemViewHolder(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than captured at creation, so
                        // it follows the row after inserts or removals.
                        int position = holder.getAdapterPosition();
                        if(listener != null) {
                            listener.onItemClick(position);
                        }
                    }
                });

                return holder;
            default:
                v = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.native_express_ad_container, viewGroup, false);

                CardView cv = (CardView) v;
                // Pads the ad card above and below by ViewUtils.dpToPx(context, 8) and leaves left
                // and right at zero.
                cv.setContentPadding(0, ViewUtils.dpToPx(context, 8), 0, ViewUtils.dpToPx(context, 8));
                return new ItemAdViewHolder(v);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView firstText;
        TextView secondText;
        TextView thirdText;

        public ItemViewHolder(View view) {
            super(view);
            firstText = view.findViewById(R.id.textView1);
            secondText = view.findViewById(R.id.textView2);
            thirdText = view.findViewById(R.id.textView3);
        }

        public void bind(ListItem item) {
            firstText.setText(item.getFirstText());
            secondText.setText(item.getSecondText());
            thirdText.setText(item.getThirdText());
        }
    }

    public class ItemAdViewHolder extends RecyclerView.ViewHolder {
        ItemAdViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface ItemClickListener {
        public void onItemClick(int position);
    }
}
