/*
 * Lists DataTrainingComonModel entries as rows from itemlist_training, showing only each entry's
 * display text. The caller's list is kept by reference and read on every count and bind. Tapping a
 * row hands the bound entry to the listener registered through setOnItemClickedListener, and does
 * nothing while none is set.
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

public class TrainingAdapter extends RecyclerView.Adapter<TrainingAdapter.MyViewHolder> {

    public interface OnItemClickedListener {
        void onItemClick(DataTrainingComonModel item);
    }

    private OnItemClickedListener onItemClickedListener;


    private List<DataTrainingComonModel> dataList;

    /**
     * Keeps the list itself, not a copy, so later edits appear after the matching notify call on
     * the adapter.
     */
    public  TrainingAdapter(List<DataTrainingComonModel> dataList) {
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemlist_training, parent, false);

        return new TrainingAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TrainingAdapter.MyViewHolder holder, int position) {
        DataTrainingComonModel  item= dataList.get(position);


        // Update UI with the data

        holder.tvTitle.setText(item.getDisplay());

        // The listener is checked at tap time, so one set after binding still receives this row's
        // entry.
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


    public void setOnItemClickedListener(TrainingAdapter.OnItemClickedListener listener) {
        this.onItemClickedListener = listener;
    }

    /**
     * Holds the title view and the root layout that receives taps. The title id matches the one
     * TrainingDetailAdapter's holder uses, but here it is looked up in itemlist_training.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle;
        public ConstraintLayout ln1;


        public MyViewHolder(View view) {
            super(view);


            tvTitle = view.findViewById(R.id.iltd_titleTextView);

            ln1 = view.findViewById(R.id.ilt_rootview);
        }

    }
}
