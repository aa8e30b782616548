/*
 * Binds a list of ListItem objects to the three text fields of itemlayout, one row per entry, and
 * reports taps to SimpleClickListener as adapter positions. The list is held by reference, so the
 * caller must notify the adapter after changing it.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telsavo.natureofdisease.R;

import java.util.List;

import app.disease.images.ListItem;

public class SimpleListAdapter extends RecyclerView.Adapter<SimpleListAdapter.SimpleItemViewHolder> {
    private List<Object> items;
    private LayoutInflater inflater;
    private SimpleClickListener listener;

    public SimpleListAdapter(Context context, List<?> items, SimpleClickListener listener) {
        // This is an unchecked cast, not a copy. Every entry must be a ListItem, or bind throws
        // ClassCastException.
        this.items = (List<Object>) items;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }
    @Override
    public void onBindViewHolder(SimpleItemViewHolder simpleItemViewHolder, int i) {
        Object o = items.get(i);
        simpleItemViewHolder.bind(o);
    }

    @Override
    public SimpleItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = inflater.inflate(R.layout.itemlayout, viewGroup, false);
        SimpleItemViewHolder holder = new SimpleItemViewHolder(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so the reported index follows later inserts
                // and removals.
                int position = holder.getAdapterPosition();
                if(listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SimpleItemViewHolder extends RecyclerView.ViewHolder {
        TextView firstText;
        TextView secondText;
        TextView thirdText;

        public SimpleItemViewHolder(View view) {
            super(view);
            firstText = view.findViewById(R.id.textView1);
            secondText = view.findViewById(R.id.textView2);
            thirdText = view.findViewById(R.id.textView3);
        }
        /**
         * Takes Object so that onBindViewHolder can pass entries straight from the untyped list.
         */
        public void bind(Object o) {
            ListItem item = (ListItem) o;
            firstText.setText(item.getFirstText());
            secondText.setText(item.getSecondText());
            thirdText.setText(item.getThirdText());
        }
    }
    public interface SimpleClickListener {
        public void onItemClick(int position);
    }
}
