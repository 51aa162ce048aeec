/*
 * Lists ReportCheckingTakeBreaksModel entries in rows from itemlist_takebreaks, showing the send
 * date's day, an in or out label, and the send date's time. Binding formats the same send date
 * twice with SimpleDateFormat, using the device's default locale and time zone. A tap on a row
 * passes its model to the registered listener.
 */
package kCustom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvozo.R;

import java.text.SimpleDateFormat;
import java.util.List;

import kModel.ReportCheckingTakeBreaksModel;

public class ReportCheckingTakeBreaksAdapter extends RecyclerView.Adapter<ReportCheckingTakeBreaksAdapter.MyViewHolder> {

    public interface OnItemClickedListener {
        void onItemClick(ReportCheckingTakeBreaksModel item);
    }

    private OnItemClickedListener onItemClickedListener;


    private List<ReportCheckingTakeBreaksModel> dataList;

    public ReportCheckingTakeBreaksAdapter(List<ReportCheckingTakeBreaksModel> dataList) {
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public ReportCheckingTakeBreaksAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemlist_takebreaks, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReportCheckingTakeBreaksAdapter.MyViewHolder holder, int position) {
        ReportCheckingTakeBreaksModel item = dataList.get(position);


        // Update UI with the data
        // Menggunakan SimpleDateFormat untuk memformat tanggal

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy"); // Format tanggal
        // A new formatter is built on every bind. getSenddate must return a Date, because
        // formatting null throws.
        String formattedDate = dateFormat.format(item.getSenddate());
        holder.txv1.setText(formattedDate);

        // The labels are Vietnamese for "in" and "out". When both flags are true, "out" shows
        // because it is set last.
        if(item.getCheckin() == true){
            holder.txv2.setText("vào");
        }
        if(item.getCheckout() == true){
            holder.txv2.setText("ra");
        }

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm"); // Format waktu
        // The time column uses the 24-hour HH:mm pattern, so 2:05 in the afternoon shows as 14:05.
        String formattedTime = timeFormat.format(item.getSenddate());
        holder.txv3.setText(formattedTime);


        // The listener is read at tap time; the entry passed is the one captured in this bind.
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


    public void setOnItemClickedListener(OnItemClickedListener listener) {
        this.onItemClickedListener = listener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {


        /**
         * Columns for the day, the in/out label and the time, in that order.
         */
        public TextView txv1, txv2, txv3;

        public LinearLayout ln1;


        public MyViewHolder(View view) {
            super(view);

            txv1 = view.findViewById(R.id.ilcd_col1TextView);
            txv2 = view.findViewById(R.id.ilcd_col2TextView);
            txv3 = view.findViewById(R.id.ilcd_col3TextView);

            ln1 = view.findViewById(R.id.ilcd_rootview);

        }
    }


}
