/*
 * Each bind parses the model's assignmentName as JSON, takes its json_response string, and parses
 * that again as the meeting object. For
 * {"json_response":"{\"topic\":\"Math\",\"start_time\":\"10:00\"}"} the row shows Math and 10:00.
 * Taps pass the current adapter position and the model to RecyclerzoomItemClick.
 */
package com.galteria.sevaksureshjimemorialtrust.studentsection.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galteria.sevaksureshjimemorialtrust.R;
import com.galteria.sevaksureshjimemorialtrust.studentsection.Models.ZoomlistModel;
import com.galteria.sevaksureshjimemorialtrust.studentsection.interfaces.RecyclerzoomItemClick;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/** One chapterlist_layourt_rows row per meeting: its topic and start time, read from json_response. */
public class ZoomlistsAdapter extends RecyclerView.Adapter<ZoomlistsAdapter.ViewHolder> {
    private final ArrayList<ZoomlistModel> items;
    private final RecyclerzoomItemClick itemClick;

    public ZoomlistsAdapter(ArrayList<ZoomlistModel> items, RecyclerzoomItemClick itemClick) {
        this.items = items;
        this.itemClick = itemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chapterlist_layourt_rows, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ZoomlistModel model = items.get(position);
        // With an empty default, any parse failure below leads to blank fields instead of a
        // NullPointerException.
        JSONObject meeting = new JSONObject();
        try {
            meeting = new JSONObject(new JSONObject(model.getAssignmentName()).getString("json_response"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            holder.meeting_topic.setText(meeting.getString("topic"));
        } catch (JSONException e) {
            // Setting "" is needed because holders are recycled; without it, a row missing a topic
            // would keep the previous row's text.
            holder.meeting_topic.setText("");
        }
        try {
            holder.meeting_start_time.setText(meeting.getString("start_time"));
        } catch (JSONException e) {
            holder.meeting_start_time.setText("");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time and is -1 (NO_POSITION) once the row
                // has been removed.
                itemClick.click(holder.getAdapterPosition(), model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds the two TextViews once per inflated row, so binds don't search the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView meeting_topic;
        final TextView meeting_start_time;

        ViewHolder(View itemView) {
            super(itemView);
            meeting_topic = itemView.findViewById(R.id.meeting_topic);
            meeting_start_time = itemView.findViewById(R.id.meeting_start_time);
        }
    }
}
