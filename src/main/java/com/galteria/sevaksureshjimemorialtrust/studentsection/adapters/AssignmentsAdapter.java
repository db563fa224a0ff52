/*
 * Binds each AssignmentModel to an assignment_list_rows view showing its assignment, trainer and
 * course text, and reports taps to RecyclerItemClick. The list is held by reference, so the owner
 * refills it and calls notifyDataSetChanged to refresh the rows.
 */
package com.galteria.sevaksureshjimemorialtrust.studentsection.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galteria.sevaksureshjimemorialtrust.R;
import com.galteria.sevaksureshjimemorialtrust.studentsection.Models.AssignmentModel;
import com.galteria.sevaksureshjimemorialtrust.studentsection.interfaces.RecyclerItemClick;

import java.util.ArrayList;

public class AssignmentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<AssignmentModel> items;
    private final RecyclerItemClick itemClick;

    public AssignmentsAdapter(ArrayList<AssignmentModel> items, RecyclerItemClick itemClick) {
        this.items = items;
        this.itemClick = itemClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.assignment_list_rows, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used. It caches
        // no views, so every bind looks them up with findViewById.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AssignmentModel model = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.assignment_name)).setText(model.getAssignmentName());
        ((TextView) holder.itemView.findViewById(R.id.trainer_name)).setText(model.getTrainerName());
        ((TextView) holder.itemView.findViewById(R.id.course_name)).setText(model.getCourseName());
        // The position is read at click time; getAdapterPosition gives NO_POSITION (-1) if the row
        // was removed after binding.
        holder.itemView.setOnClickListener(v -> itemClick.click(holder.getAdapterPosition(), model));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
