/*
 * Binds each row of a Cursor to a two-line item, one row per adapter position, reading the "col_1"
 * and "col_2" columns. The owner supplies data through swapCursor for a full refresh or through
 * applyChange for a targeted notification. Both replace the cursor field that every bind, click
 * and menu action moves before reading. Taps and the edit and delete context-menu entries move the
 * cursor to the chosen row and pass it to MessageActionListener, so the listener reads the row at
 * the cursor's current position.
 */
package ui.adapter;

import android.database.Cursor;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telsavo.natureofdisease.R;

public class MessageCursorAdapter extends RecyclerView.Adapter<MessageCursorAdapter.MessageItemViewHolder> {
    private static final String TAG = "MessageCursorAdapter";

    /**
     * Null until the first swap. While it is null, getItemCount reports zero, so no bind happens.
     */
    private Cursor cursor;
    private MessageActionListener listener;

    public MessageCursorAdapter(MessageActionListener listener) {
        this.listener = listener;
    }

    public Cursor getCursor() {
        return cursor;
    }

    /**
     * Returns the same cursor as getCursor.
     */
    public Cursor getCurrentCursor() {
        return cursor;
    }

    @Override
    public void onBindViewHolder(MessageItemViewHolder viewHolder, int i) {
        // Adapter positions map one to one onto cursor rows here, so position i reads row i.
        cursor.moveToPosition(i);
        // Column indexes are looked up by name on every bind, so the cursor must contain both
        // columns.
        int message1Col = cursor.getColumnIndex("col_1");
        int message2Col = cursor.getColumnIndex("col_2");

        String text1 = cursor.getString(message1Col);
        String text2 = cursor.getString(message2Col);

        viewHolder.titleText.setText(text1);
        viewHolder.subtitleText.setText(text2);
    }

    @Override
    public MessageItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_mensagem, viewGroup, false);
        MessageItemViewHolder holder = new MessageItemViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // A row that is being removed has no position any more.
                if (position == RecyclerView.NO_POSITION) return;
                // Moves the shared cursor onto the tapped row just before the callback, because
                // binding other rows also moves it.
                cursor.moveToPosition(position);

                if(listener != null) {
                    listener.onItemClick(cursor);
                }
            }
        });
        return holder;
    }

    /**
     * The old cursor is only dropped, not closed, so closing it stays with the caller.
     */
    public void swapCursor(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    /**
     * Swaps in the cursor and sends the notification that matches dataChange. A code not listed
     * leaves both the cursor and the list untouched.
     */
    public void applyChange(Cursor cursor, int dataChange, int position) {
        switch (dataChange) {
            case 2:
                this.cursor = cursor;
                notifyItemInserted(position);
                // Rows after an insert or removal shift, so every row from position to the end is
                // rebound. With 10 rows after an insert at 3, this rebinds positions 3 to 9.
                notifyItemRangeChanged(position, getItemCount() - position);
                break;
            case 6:
                this.cursor = cursor;
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, getItemCount() - position);
                break;
            case 8:
            case 4:
                this.cursor = cursor;
                // Codes 8 and 4 only redraw the one row, because the row count is unchanged.
                notifyItemChanged(position);
                break;
            case 5:
            case 9:
                // A requery under a new query replaces the whole list.
                this.cursor = cursor;
                notifyDataSetChanged();
                break;
        }
    }

    @Override
    public int getItemCount() {
        return cursor != null ? cursor.getCount() : 0;
    }

    public class MessageItemViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        public TextView titleText;
        public TextView subtitleText;
        public MessageItemViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.text1);
            subtitleText = view.findViewById(R.id.text2);

            // A long press on the row builds its menu from onCreateContextMenu below.
            view.setOnCreateContextMenuListener(MessageItemViewHolder.this);
       }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View view,
                                        ContextMenu.ContextMenuInfo menuInfo) {

            menu.add(Menu.NONE, R.id.edit, Menu.NONE, "수정")
                    .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            Log.d(TAG, "Element " + MessageItemViewHolder.this.getAdapterPosition() + " clicked.");
                            // Adapter position equals cursor row here, so the same value both
                            // moves the cursor and goes to the listener.
                            int position = MessageItemViewHolder.this.getAdapterPosition();
                            cursor.moveToPosition(position);
                            if(listener != null) {
                                listener.onItemEdit(cursor, position);
                            }
                            // Returning true marks the menu click as handled.
                            return true;
                        }
                    });
            menu.add(Menu.NONE, R.id.delete, Menu.NONE, "삭제")
                    .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            Log.d(TAG, "Element " + MessageItemViewHolder.this.getAdapterPosition() + " clicked.");
                            int position = MessageItemViewHolder.this.getAdapterPosition();
                            cursor.moveToPosition(position);
                            if(listener != null) {
                                listener.onItemDelete(cursor, position);
                            }
                            return true;
                        }
                    });
       }
    }

    /**
     * Callback interface that notifies clients about click, edit and delete actions on records
     */
    public interface MessageActionListener {
        public void onItemClick(Cursor c);
        public void onItemEdit(Cursor mCursor, int position);
        public void onItemDelete(Cursor mCursor, int position);
    }
}
