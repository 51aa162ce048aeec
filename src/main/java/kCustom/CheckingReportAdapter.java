/*
 * Shows ReportCheckingModel records as rows inflated from itemlist_checkingreport, one row per
 * list element. The adapter keeps a reference to the caller's list, so getItemCount and each bind
 * read its current size and contents. Each bind paints the row in alternating colours, fills five
 * text columns from the model, and wires a row tap that forwards the bound item to whichever
 * listener is registered when the tap happens.
 */
package kCustom;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvozo.R;

import java.util.List;

import kHelper.kHelpers;

import kModel.ReportCheckingModel;

public class CheckingReportAdapter extends RecyclerView.Adapter<CheckingReportAdapter.MyViewHolder> {

    /**
     * Callback for row taps; it receives the model that was bound to the tapped row.
     */
    public interface OnItemClickedListener {
        void onItemClick(ReportCheckingModel item);
    }

    /**
     * Stays null until setOnItemClickedListener is called; taps are ignored while it is null.
     */
    private OnItemClickedListener onItemClickedListener;


    private List<ReportCheckingModel> dataList;

    /**
     * Stores the given list itself, not a copy, so later changes to it show only after the usual
     * RecyclerView notify calls.
     */
    public CheckingReportAdapter(List<ReportCheckingModel> dataList) {
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public CheckingReportAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemlist_checkingreport, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CheckingReportAdapter.MyViewHolder holder, int position) {
        ReportCheckingModel item = dataList.get(position);

        // Colour follows adapter position, so position 0 is white, 1 light blue and 2 white again.
        // Both branches set a colour because a recycled holder keeps the colour of the row it
        // showed before.
        if (position % 2 == 1) {
            // Set the background color for odd-positioned items (alternating)
            holder.ln1.setBackgroundColor(Color.parseColor("#D1F3FC"));
        } else {
            // Set the background color for even-positioned items (alternating)
            holder.ln1.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }


        // Update UI with the data

        holder.txv1.setText(item.getType());

        // The valid date fills two columns: its time here and its day in txv5. An empty string is
        // set when the date is missing so a recycled row does not keep a stale time.
        if(item.getDatevalid() != null){
            holder.txv2.setText(kHelpers.toStringDate(item.getDatevalid(), "HH:mm"));
        }
        else{
            holder.txv2.setText("");
        }


        if(item.getSenddate() != null){
           holder.txv3.setText(kHelpers.toStringDate(item.getSenddate(), "HH:mm"));
        }
        else{
            holder.txv3.setText("");
        }
        
        holder.txv4.setText(item.getStatus());

        // Unlike the time columns, a missing valid date shows a placeholder instead of blank text.
        if(item.getDatevalid() != null){
            holder.txv5.setText(kHelpers.toStringDate(item.getDatevalid(), "dd/MM/yyyy"));
        }
        else{
            holder.txv5.setText("...");
        }
        


        // The listener field is read at tap time, not at bind time, so a listener set after
        // binding still gets taps; the item passed is the one captured in this bind.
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

    /**
     * Holds the five column views and the root row, looked up once for each inflated layout and
     * reused across binds.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txv1, txv2, txv3, txv4,txv5;

        public LinearLayout ln1;


        public MyViewHolder(View view) {
            super(view);


            txv1 = view.findViewById(R.id.ilcr_col1TextView);
            txv2 = view.findViewById(R.id.ilcr_col2TextView);
            txv3 = view.findViewById(R.id.ilcr_col3TextView);
            txv4 = view.findViewById(R.id.ilcr_col4TextView);
            txv5 = view.findViewById(R.id.ilcr_col5TextView);

            ln1 = view.findViewById(R.id.ilcr_rootview);

        }
    }


}
