/*
 * Lists DataTrainingTopicModel entries in rows from itemlist_training_detail_topic. Each bind sets
 * only the title from the model's display text and wires a row tap that forwards the bound topic
 * to the registered listener. The caller's list is held by reference, and its size gives the row
 * count.
 */
package kCustom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selvozo.R;

import java.util.List;

import kModel.DataTrainingTopicModel;

public class TrainingDetailTopicAdapter extends RecyclerView.Adapter<TrainingDetailTopicAdapter.MyViewHolder> {

    public interface OnItemClickedListener {
        void onItemClick(DataTrainingTopicModel item);
    }

    private OnItemClickedListener onItemClickedListener;


    private List<DataTrainingTopicModel> dataList;

    /**
     * Stores the list as passed, so later changes to it show only after the adapter is notified.
     */
    public TrainingDetailTopicAdapter(List<DataTrainingTopicModel> dataList) {
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemlist_training_detail_topic, parent, false);

        return new TrainingDetailTopicAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TrainingDetailTopicAdapter.MyViewHolder holder, int position) {

        DataTrainingTopicModel item = dataList.get(position);

        // Update UI with the data

        holder.tvTitle.setText(item.getDisplay());

        // The listener is read when the row is tapped; a null listener means the tap is ignored.
        holder.ln1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickedListener != null) {
                    onItemClickedListener.onItemClick(item);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    public void setOnItemClickedListener(TrainingDetailTopicAdapter.OnItemClickedListener listener) {
        this.onItemClickedListener = listener;
    }

    /**
     * Looks up a button, three text views and the root layout; of these, the bind step writes only
     * the title and attaches the tap handler to the root.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {


        public Button btnAction;
        public TextView tvTitle, tvNote, tvUrl;
        public ConstraintLayout ln1;

        public MyViewHolder(View view) {
            super(view);

            btnAction = view.findViewById(R.id.iltdt_actionButton);
            tvTitle = view.findViewById(R.id.iltdt_titleTextView);
            tvNote = view.findViewById(R.id.iltdt_noteTextView);
            tvUrl = view.findViewById(R.id.iltdt_urlTextView);

            ln1 = view.findViewById(R.id.iltdt_rootview);
        }

    }
}
