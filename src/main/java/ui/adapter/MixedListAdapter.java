/*
 * Merges cursor rows with a separate list of AdView objects, putting an ad at every position
 * divisible by 8 and cursor rows in between. Position p maps to cursor row p - (p / 8 + 1), and an
 * ad slot maps to items index p / 8. These formulas are repeated in getItemId, onBindViewHolder,
 * the click handler and both context-menu actions. swapData, applyChange and applyItemMove replace
 * the cursor and the ad list and then issue RecyclerView notifications. Taps and the edit and
 * delete menu entries move the cursor to the derived row and hand it to MixedActionListener.
 */
package ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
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

public class MixedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "MixedListAdapter";

    private Cursor cursor;
    private final Context context;
    private int idColumn;
    private boolean dataValid;
    private MixedActionListener listener;
    /**
     * Ad views are addressed by position / 8, so the list needs one entry for each ad slot the row
     * count produces.
     */
    private List<Object> items;

    public MixedListAdapter(Context context, MixedActionListener listener) {
        super();
        this.listener = listener;
        this.context = context;

        idColumn = -1;
        new ChangeObserver();
    }

    public Cursor getCursor() {
        return cursor;
    }

    public Cursor getCurrentCursor() {
        return cursor;
    }

    public void swapData(Cursor cursor, List<Object> items) {
        this.cursor = cursor;
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Code 6 replaces only the cursor and keeps the current ad list. Codes not listed change
     * nothing.
     */
    public void applyChange(Cursor cursor, List<Object> items, int dataChange, int position) {
        switch (dataChange) {
            case 2:
                this.cursor = cursor;
                this.items = items;
                notifyItemInserted(position);
                break;

            case 6:
                this.cursor = cursor;
                notifyItemRemoved(position);
                // Rows after the removal move up by one, so every row from position to the end is
                // rebound.
                notifyItemRangeChanged(position, getItemCount() - position);
                break;
            case 4:
            case 8:
                this.cursor = cursor;
                this.items = items;
                notifyItemChanged(position);
                break;
            case 3:
            case 5:
            case 9:
                this.cursor = cursor;
                this.items = items;
                notifyDataSetChanged();
                break;
        }
    }

    /**
     * Only codes 4 and 8 are acted on, and the rows at both positions are rebound after the move
     * notification.
     */
    public void applyItemMove(Cursor cursor, List<Object> items, int dataChange, int srcPosition, int dstPosition) {
            switch (dataChange) {
                case 4:
                case 8:
                    this.cursor = cursor;
                    this.items = items;
                    notifyItemMoved(dstPosition, srcPosition);
                    notifyItemChanged(dstPosition);
                    notifyItemChanged(srcPosition);
                    break;
            }
    }

    @Override
    public int getItemCount() {
        final Cursor cursor = this.cursor;
        int n = cursor != null ? cursor.getCount() : 0;
        // A missing or empty cursor shows no rows at all, ads included, and items is not read in
        // that case. Otherwise the count is rows plus ads: 14 rows and 2 ads give 16.
        if(n == 0) return 0;
        return n + items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ad slots return -1 as their id.
        if(position % 8 == 0) {
            return -1;
        }

        // Uses the same mapping as onBindViewHolder: position 9 gives 9 - 1 - 1 = row 7.
        int index = position - position / 8 - 1;

        if (cursor != null && cursor.moveToPosition(index)) {
            return cursor.getLong(idColumn);
        } else {
            // A row the cursor cannot move to yields id 0.
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position % 8 == 0 ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0: //for message item
                MessageViewHolder viewHolder = (MessageViewHolder) holder;
                // Subtracts the ad slots at or before this position. Position 1 reads row 0,
                // position 7 reads row 6, position 9 reads row 7 and position 15 reads row 13.
                int index = position - (position/ 8 + 1);
                cursor.moveToPosition(index);
                int message1Col = cursor.getColumnIndex("col_1");
                int message2Col = cursor.getColumnIndex("col_2");

                String text1 = cursor.getString(message1Col);
                String text2 = cursor.getString(message2Col);
                viewHolder.titleText.setText(text1);
                viewHolder.subtitleText.setText(text2);
                break;
            case 1: //for ads item
                MixedAdViewHolder adHolder = (MixedAdViewHolder) holder;
                // Ad slot 0 uses items[0], slot 8 uses items[1] and slot 16 uses items[2].
                index = position/ 8;
                AdView adView = ((AdView)items.get(index));
                ViewGroup adCardView = (ViewGroup) adHolder.itemView;
                // A recycled card may still hold an earlier ad, and a view cannot join a new
                // parent while it is attached elsewhere. The card is therefore cleared and the ad
                // detached before it is added.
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
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_mensagem, viewGroup, false);
                return new MessageViewHolder(v);

            default:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.native_express_ad_container, viewGroup, false);
                CardView cv = (CardView) v;
                // Adds vertical padding of ViewUtils.dpToPx(context, 8) to the ad card, leaving
                // left and right at zero.
                cv.setContentPadding(0, ViewUtils.dpToPx(context, 8), 0, ViewUtils.dpToPx(context, 8));
                return new MixedAdViewHolder(v);
        }
    }

    /**
     * Sets dataValid to true on onChanged and to false on onInvalidated.
     */
    private class ChangeObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            super.onChanged();
            dataValid = true;
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            dataValid = false;
        }
    }

    public class MixedAdViewHolder extends RecyclerView.ViewHolder {
        MixedAdViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        public TextView titleText;
        public TextView subtitleText;
        public MessageViewHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it reflects inserts and removals made
                    // since the holder was built.
                    int position = MessageViewHolder.this.getAdapterPosition();
                    // A row that is being removed has no position any more.
                    if (position == RecyclerView.NO_POSITION) return;
                    int index = position - (position / 8 + 1);
                    // Moves the shared cursor right before the callback, because binding other
                    // rows also moves it.
                    cursor.moveToPosition(index);

                   if(listener != null) {
                        listener.onItemClick(cursor);
                    }
                }
            });

            titleText = view.findViewById(R.id.text1);
            subtitleText = view.findViewById(R.id.text2);
            view.setOnCreateContextMenuListener(MessageViewHolder.this);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View view,
                                        ContextMenu.ContextMenuInfo menuInfo) {

            menu.add(Menu.NONE, R.id.edit, Menu.NONE, "수정")
                    .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            Log.d(TAG, "Element " + MessageViewHolder.this.getAdapterPosition() + " clicked.");
                            int position = MessageViewHolder.this.getAdapterPosition();
                            // Moves the cursor using the ad-skipping mapping but passes the
                            // adapter position, which counts ad slots, to onItemEdit. At position
                            // 9, the cursor moves to row 7 and the listener receives 9.
                            int index = position - (position / 8 + 1);
                            cursor.moveToPosition(index);
                            if (listener != null) {
                                listener.onItemEdit(cursor, position);
                            }
                            return true;
                        }
                    });
            menu.add(Menu.NONE, R.id.delete, Menu.NONE, "삭제")
                    .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            Log.d(TAG, "Element " + MessageViewHolder.this.getAdapterPosition() + " clicked.");
                            int position = MessageViewHolder.this.getAdapterPosition();
                            // As with edit, the cursor sits on the derived row while onItemDelete
                            // receives the adapter position.
                            int index = position - (position / 8 + 1);
                            cursor.moveToPosition(index);
                            if (listener != null) {
                                listener.onItemDelete(cursor, position);
                            }
                            // Returning true consumes the menu click.
                            return true;
                        }
                    });
        }
    }

    /**
     * Callback interface that notifies clients about click, edit and delete actions on records
     */
    public interface MixedActionListener {
        public void onItemClick(Cursor c);
        public void onItemEdit(Cursor mCursor, int position);
        public void onItemDelete(Cursor mCursor, int position);
    }
}
