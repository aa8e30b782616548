/*
 * Shows each row of a Cursor in the result layout, filling three TextViews from the
 * "suggest_text_1", "suggest_text_2" and "col_text_9" columns. Adapter position i reads cursor row
 * i. swapCursor replaces the cursor and redraws the whole list. A tap or the edit context-menu
 * entry moves the cursor to the chosen row and passes it to ResultClickListener, so the listener
 * reads the row at the cursor's current position.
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

public class ResultCursorAdapter extends RecyclerView.Adapter<ResultCursorAdapter.ResultViewHolder> {
    private static final String TAG = "ResultCursorAdapter";

    /**
     * Null until swapCursor is first called. Until then, getItemCount reports zero.
     */
    private Cursor cursor;
    private final ResultClickListener listener;

    public ResultCursorAdapter(ResultClickListener listener) {
        this.listener = listener;
    }

    public Cursor getCursor() {
        return cursor;
    }

    @Override
    public void onBindViewHolder(ResultViewHolder viewHolder, int i) {
        cursor.moveToPosition(i);
        // Columns are looked up by name on each bind, so the cursor must carry all three.
        int col1 = cursor.getColumnIndex("suggest_text_1");
        int col2 = cursor.getColumnIndex("suggest_text_2");
        int col3 = cursor.getColumnIndex("col_text_9");

        String text1 = cursor.getString(col1);
        String text2 = cursor.getString(col2);
        String text3 = cursor.getString(col3);
        viewHolder.koNameText.setText(text1);
        viewHolder.hanjaText.setText(text2);
        viewHolder.codeText.setText(text3);
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.result, viewGroup, false);
        ResultViewHolder holder = new ResultViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // A row that is being removed has no position any more.
                if (position == RecyclerView.NO_POSITION) return;
                // Moves the shared cursor only at click time, because binds of other rows keep
                // repositioning it.
                cursor.moveToPosition(position);

                if(listener != null) {
                    listener.onItemClick(cursor);
                }
            }
        });
        return holder;
    }

    /**
     * The previous cursor is dropped without being closed, so its owner must close it.
     */
    public void swapCursor(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Reports zero rows while no cursor is set, and otherwise the cursor's row count.
        return cursor != null ? cursor.getCount() : 0;
    }

    class ResultViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        public TextView koNameText;
        public TextView hanjaText;
        public TextView codeText;

        public ResultViewHolder(View view) {
            super(view);
            koNameText = view.findViewById(R.id.point_ko_name);
            hanjaText = view.findViewById(R.id.point_hanja);
            codeText = view.findViewById(R.id.point_code);

            // A long press builds a menu with a single edit entry.
            view.setOnCreateContextMenuListener(ResultViewHolder.this);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View view,
                                        ContextMenu.ContextMenuInfo menuInfo) {

            menu.add(Menu.NONE, R.id.edit, Menu.NONE, "수정")
                    .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            Log.d(TAG, "Element " + ResultViewHolder.this.getAdapterPosition() + " clicked.");
                            // The adapter position is used directly as the cursor row. The
                            // listener gets only the cursor, positioned on that row.
                            int position = ResultViewHolder.this.getAdapterPosition();
                            cursor.moveToPosition(position);
                            if (listener != null) {
                                listener.onItemEdit(cursor);
                            }
                            // Returning true consumes the menu click.
                            return true;
                        }
                    });
        }
    }

    public interface ResultClickListener {
        public void onItemClick(Cursor c);
        public void onItemEdit(Cursor mCursor);
    }
}
