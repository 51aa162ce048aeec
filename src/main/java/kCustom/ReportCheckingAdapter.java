/*
 * Lists ReportCheckingModel records in rows from itemlist_checking, with the record id, two times,
 * the type and the status in five columns. The adapter keeps the caller's list by reference and
 * reads it on every count and bind. Rows alternate background colours by position, and a tap hands
 * the bound record to the registered listener.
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

public class ReportCheckingAdapter extends RecyclerView.Adapter<ReportCheckingAdapter.MyViewHolder> {

    public interface OnItemClickedListener {
        void onItemClick(ReportCheckingModel item);
    }

    private OnItemClickedListener onItemClickedListener;


    private List<ReportCheckingModel> dataList;

    public ReportCheckingAdapter(List<ReportCheckingModel> dataList) {
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public ReportCheckingAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemlist_checking, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReportCheckingAdapter.MyViewHolder holder, int position) {
        // The id column text is built by appending an empty string, so setText gets a String; a
        // bare int passed to setText would be read as a string resource id.
        ReportCheckingModel item = dataList.get(position);

        // Position 0 gets white, 1 light blue, 2 white, and so on. Each bind sets a colour because
        // holders are recycled.
        if (position % 2 == 1) {
            // Set the background color for odd-positioned items (alternating)
            holder.ln1.setBackgroundColor(Color.parseColor("#D1F3FC"));
        } else {
            // Set the background color for even-positioned items (alternating)
            holder.ln1.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }


        // Update UI with the data

        holder.txv1.setText(item.getId()+ "");
        // A missing valid or send date leaves its time column blank; the empty string clears text
        // left over from a recycled row.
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

        // Here type and status sit in the fourth and fifth columns, unlike CheckingReportAdapter,
        // where type comes first.
        holder.txv4.setText(item.getType());
        holder.txv5.setText(item.getStatus());

        // Forwards the record captured in this bind, and only when a listener is registered at tap
        // time.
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

        public TextView txv1, txv2, txv3, txv4, txv5;

        public LinearLayout ln1;


        public MyViewHolder(View view) {
            super(view);


            // The first column and the root are looked up by ilec_ ids, while the other columns
            // use ilc_ ids, all within the row inflated from itemlist_checking.
            txv1 = view.findViewById(R.id.ilec_titleTextView);
            txv2 = view.findViewById(R.id.ilc_col2TextView);
            txv3 = view.findViewById(R.id.ilc_col3TextView);
            txv4 = view.findViewById(R.id.ilc_col4TextView);
            txv5 = view.findViewById(R.id.ilc_col5TextView);

            ln1 = view.findViewById(R.id.ilec_rootview);

        }
    }


}
