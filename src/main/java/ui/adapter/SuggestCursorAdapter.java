/*
 * Merges cursor rows with a separate list of AdView objects, putting an ad at each position
 * divisible by 10 and cursor rows in between. Position p maps to cursor row p - (p / 10 + 1), and
 * an ad slot maps to items index p / 10. The same formulas appear in onBindViewHolder, the click
 * handler and the edit menu action. swapData replaces both sources together and redraws
 * everything. Taps and the edit entry move the cursor to the derived row before calling
 * SuggestClickListener.
 */
package ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.telsavo.natureofdisease.R;
import com.google.android.gms.ads.AdView;

import java.util.List;

import ui.disease.ViewUtils;

public class SuggestCursorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "SuggestCursorAdapter";

    private Cursor cursor;
    private final Context context;
    private final SuggestClickListener listener;
    /**
     * Needs one AdView per ad slot. With 25 rows and 3 ads the count is 28, with ad slots at 0, 10
     * and 20.
     */
    private List<Object> items;

    public SuggestCursorAdapter(Context context, SuggestClickListener listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    public Cursor getCursor() {
        return cursor;
    }

    public void swapData(Cursor cursor, List<Object> items) {
        this.cursor = cursor;
        this.items = items;
        // The previous cursor is not closed here.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        final Cursor cursor = this.cursor;
        int n = cursor != null ? cursor.getCount() : 0;
        // Shows no rows and no ads when the cursor is missing or empty; items is read only when
        // rows exist.
        if(n == 0) return 0;
        return n + items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always an ad whenever any rows are shown.
        return position % 10 == 0 ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                SuggestViewHolder viewHolder = (SuggestViewHolder) holder;
                // Position 11 reads row 11 - 2 = 9, and positions 1 to 9 read rows 0 to 8.
                int index = position - (position / 10 + 1);
                cursor.moveToPosition(index);
                // Columns are looked up by name on each bind, so the cursor must have all three.
                int col1 = cursor.getColumnIndex("suggest_text_1");
                int col2 = cursor.getColumnIndex("suggest_text_2");
                int col3 = cursor.getColumnIndex("col_text_9");

                String text1 = cursor.getString(col1);
                String text2 = cursor.getString(col2);
                String text3 = cursor.getString(col3);
                viewHolder.koNameText.setText(text1);
                viewHolder.hanjaText.setText(text2);
                viewHolder.codeText.setText(text3);
                break;
            case 1:
                SuggestAdViewHolder adHolder = (SuggestAdViewHolder) holder;
                // For example, slot 20 shows items[2].
                index = position / 10;
                AdView adView = ((AdView)items.get(index));
                ViewGroup adCardView = (ViewGroup) adHolder.itemView;
                // A recycled card may still hold a previous ad, and a view with a parent cannot be
                // added elsewhere, so the card is cleared and the ad detached before adding.
                if (adCardView.getChildCount() > 0) {
                    adCardView.removeAllViews();
                }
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
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.result, viewGroup, false);
                return new SuggestViewHolder(v);
            default:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.native_express_ad_container, viewGroup, false);
                CardView cv = (CardView) v;
                // Pads the card above and below by ViewUtils.dpToPx(context, 8).
                cv.setContentPadding(0, ViewUtils.dpToPx(context, 8), 0, ViewUtils.dpToPx(context, 8));
                return new SuggestAdViewHolder(v);
        }
    }

    class SuggestAdViewHolder extends RecyclerView.ViewHolder {
        SuggestAdViewHolder(View itemView) {
            super(itemView);
        }
    }

    class SuggestViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        public TextView koNameText;
        public TextView hanjaText;
        public TextView codeText;

        public SuggestViewHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it follows changes made since the
                    // holder was built.
                    int position = SuggestViewHolder.this.getAdapterPosition();
                    // A row that is being removed has no position any more.
                    if (position == RecyclerView.NO_POSITION) return;
                    int index = position - (position / 10 + 1);
                    // Moves the cursor just before the callback, because binding other rows also
                    // moves the shared cursor.
                    cursor.moveToPosition(index);

                    if(listener != null) {
                        listener.onItemClick(cursor);
                    }
                }
            });

            koNameText = view.findViewById(R.id.point_ko_name);
            hanjaText = view.findViewById(R.id.point_hanja);
            codeText = view.findViewById(R.id.point_code);

            view.setOnCreateContextMenuListener(SuggestViewHolder.this);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View view,
                                        ContextMenu.ContextMenuInfo menuInfo) {

            menu.add(Menu.NONE, R.id.edit, Menu.NONE, "수정")
                    .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            Log.d(TAG, "Element " + SuggestViewHolder.this.getAdapterPosition() + " clicked.");
                            int position = SuggestViewHolder.this.getAdapterPosition();
                            // Uses the same row mapping as binding. The listener receives only the
                            // cursor, positioned on that row.
                            int index = position - (position / 10 + 1);
                            cursor.moveToPosition(index);
                            if (listener != null) {
                                listener.onItemEdit(cursor);
                            }
                            // Returning true consumes the menu click.
                            return true;
                        }
                    });
        }
    }

    public interface SuggestClickListener {
        public void onItemClick(Cursor c);
        public void onItemEdit(Cursor mCursor);
    }
}
