package com.galteria.sevaksureshjimemorialtrust.studentsection.adapters;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galteria.sevaksureshjimemorialtrust.studentsection.Models.ZoomlistModel;
import com.galteria.sevaksureshjimemorialtrust.studentsection.interfaces.RecyclerzoomItemClick;

import java.util.ArrayList;

public class ZoomlistsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<ZoomlistModel> items;
    private final RecyclerzoomItemClick itemClick;

    public ZoomlistsAdapter(ArrayList<ZoomlistModel> items, RecyclerzoomItemClick itemClick) {
        this.items = items;
        this.itemClick = itemClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ZoomlistModel model = items.get(position);
        ((TextView) holder.itemView).setText(model.getAssignmentName());
        holder.itemView.setOnClickListener(v -> itemClick.click(holder.getAdapterPosition(), model));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
