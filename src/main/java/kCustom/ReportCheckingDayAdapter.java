/*
 * Shows a day's ReportCheckingModel records as rows from itemlist_checkingday, with a radio button
 * marking whether each record has a send date. Binding alternates row colours, fills type, valid
 * time, send time and status, and sets the radio state in both branches so recycled rows do not
 * keep an old check. The caller's list is held by reference, and a row tap passes the bound record
 * to the listener.
 */
package kCustom;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvozo.R;

import java.util.List;

import kHelper.kHelpers;

import kModel.ReportCheckingModel;

public class ReportCheckingDayAdapter extends RecyclerView.Adapter<ReportCheckingDayAdapter.MyViewHolder> {

    public interface OnItemClickedListener {
        void onItemClick(ReportCheckingModel item);
    }

    private OnItemClickedListener onItemClickedListener;


    private List<ReportCheckingModel> dataList;

    public ReportCheckingDayAdapter(List<ReportCheckingModel> dataList) {
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public ReportCheckingDayAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemlist_checkingday, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReportCheckingDayAdapter.MyViewHolder holder, int position) {
        ReportCheckingModel item = dataList.get(position);

        // Position 0 is white, 1 light blue, 2 white again; both branches set a colour so a
        // recycled holder does not keep the colour of its previous row.
        if (position % 2 == 1) {
            // Set the background color for odd-positioned items (alternating)
            holder.ln1.setBackgroundColor(Color.parseColor("#D1F3FC"));
        } else {
            // Set the background color for even-positioned items (alternating)
            holder.ln1.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }


        // Update UI with the data

        holder.txv1.setText(item.getType());

        // With no valid date the column is set to an empty string, which clears the text of a
        // recycled row.
        if(item.getDatevalid() != null){
            holder.txv2.setText(kHelpers.toStringDate(item.getDatevalid(), "HH:mm"));
        }
        else{
            holder.txv2.setText("");
        }


        // A send date both fills the send-time column and checks the radio button; without one,
        // both are cleared.
        if(item.getSenddate() != null){
           holder.txv3.setText(kHelpers.toStringDate(item.getSenddate(), "HH:mm"));
           holder.rad1.setChecked(true);
        }
        else{
            holder.txv3.setText("");
            holder.rad1.setChecked(false);
        }
        
        holder.txv4.setText(item.getStatus());


        // The listener is checked at tap time, and the record passed is the one captured in this
        // bind.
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
         * Shows whether the record has a send date; this adapter sets its checked state but
         * attaches no listener to it.
         */
        public RadioButton rad1;

        public TextView txv1, txv2, txv3, txv4;

        public LinearLayout ln1;


        public MyViewHolder(View view) {
            super(view);
            
            rad1 = view.findViewById(R.id.ilcd_RadioButton);
            
            txv1 = view.findViewById(R.id.ilcd_col1TextView);
            txv2 = view.findViewById(R.id.ilcd_col2TextView);
            txv3 = view.findViewById(R.id.ilcd_col3TextView);
            txv4 = view.findViewById(R.id.ilcd_col4TextView);

            ln1 = view.findViewById(R.id.ilcd_rootview);

        }
    }


}
