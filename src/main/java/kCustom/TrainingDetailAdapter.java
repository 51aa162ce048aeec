/*
 * Lists DataTrainingComonModel entries in rows from itemlist_training_detail, showing each entry's
 * display text, note and URL. It shares its model type and listener shape with TrainingAdapter but
 * binds three text views instead of one. The list is held by reference, and a row tap forwards the
 * bound entry to the listener when one is set.
 */
package kCustom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selvozo.R;

import java.util.List;

import kModel.DataTrainingComonModel;

public class TrainingDetailAdapter extends RecyclerView.Adapter<TrainingDetailAdapter.MyViewHolder> {

    public interface OnItemClickedListener {
        void onItemClick(DataTrainingComonModel item);
    }

    private OnItemClickedListener onItemClickedListener;


    private List<DataTrainingComonModel> dataList;

    public  TrainingDetailAdapter(List<DataTrainingComonModel> dataList) {
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemlist_training_detail, parent, false);

        return new TrainingDetailAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TrainingDetailAdapter.MyViewHolder holder, int position) {

        DataTrainingComonModel  item= dataList.get(position);

        // Update UI with the data

        holder.tvTitle.setText(item.getDisplay());
        // Note and URL are set as plain text on every bind, which also replaces whatever a
        // recycled row showed before.
        holder.tvNote.setText(item.getNote());
        holder.tvUrl.setText(item.getUrl());

        // The tap passes the entry captured in this bind; with no listener registered at that
        // moment, nothing happens.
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


    public void setOnItemClickedListener(TrainingDetailAdapter.OnItemClickedListener listener) {
        this.onItemClickedListener = listener;
    }

    /**
     * Caches the three text views and the root layout once per inflated row so binds skip the view
     * lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle, tvNote, tvUrl;
        public ConstraintLayout ln1;

        public MyViewHolder(View view) {
            super(view);

            tvTitle = view.findViewById(R.id.iltd_titleTextView);
            tvNote = view.findViewById(R.id.iltd_noteTextView);
            tvUrl = view.findViewById(R.id.iltd_urlTextView);

            ln1 = view.findViewById(R.id.iltd_rootview);
        }

    }
}
