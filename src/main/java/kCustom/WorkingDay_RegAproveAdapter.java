/*
 * Shows registration records as numbered rows with a date, a time range and a pair of approve and
 * reject buttons, and forwards taps to up to three listeners. onBindViewHolder sets the buttons'
 * labels, colours and enabled state from the record's approver and rejecter fields, then wires the
 * buttons and the row to hand the bound record to the matching listener. The adapter never changes
 * a record itself, so whatever a listener does, the buttons only change when the row is bound
 * again.
 */
package kCustom;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvozo.R;

import java.util.List;

import kHelper.kHelpers;

import kModel.RegisterWorkDayAPIModel;

public class WorkingDay_RegAproveAdapter extends RecyclerView.Adapter<WorkingDay_RegAproveAdapter.MyViewHolder> {

    /**
     * The caller's list; element n is drawn at position n and numbered n + 1.
     */
    private List<RegisterWorkDayAPIModel> dataList;

    // Interface để lắng nghe sự kiện khi nhấn vào item
    public interface OnItemClickedListener {
        void onItemClick(RegisterWorkDayAPIModel d);
    }

    /**
     * Receives the record whose approve button was tapped; OnRejectButtonClickedListener has the
     * same shape for the reject button.
     */
    public interface OnApproveButtonClickedListener {
        void onClick(RegisterWorkDayAPIModel d);
    }

    public interface OnRejectButtonClickedListener {
        void onClick(RegisterWorkDayAPIModel d);
    }

    /**
     * Each of the three listeners is null until set and each handler checks for null, so an unset
     * one makes its tap do nothing.
     */
    private OnItemClickedListener onItemClickedListener;

    private OnApproveButtonClickedListener onApproveButtonClickedListener;

    private OnRejectButtonClickedListener onRejectButtonClickedListener;

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public Button btnapprove, btnreject;
        public TextView txv1,txv2,txv3;
        public LinearLayout ln1;
        public MyViewHolder(View view) {
            super(view);
            btnapprove = view.findViewById(R.id.ilra_ApproveButton);
            btnreject = view.findViewById(R.id.ilra_RejectButton);
            txv1 = view.findViewById(R.id.ilra_col1TextView);
            txv2 = view.findViewById(R.id.ilra_col2TextView);
            txv3 = view.findViewById(R.id.ilra_col3TextView);
            ln1 = view.findViewById(R.id.ilra_rootview);

        }
    }

    public WorkingDay_RegAproveAdapter(List<RegisterWorkDayAPIModel> DataList)
    {
        this.dataList = DataList;
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated without attaching, since RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemlist_approve_reg,parent,false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final RegisterWorkDayAPIModel d = dataList.get(position);
        // Odd positions get the tinted stripe and even ones white, reset on every bind.
        if (position % 2 == 1) {
            holder.ln1.setBackgroundColor(Color.parseColor("#D1F3FC"));

        } else {
            holder.ln1.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        // The row number is the 1-based position, e.g. position 0 shows "1".
        holder.txv1.setText("" + (position + 1));
        // Empty text on missing dates clears what a recycled holder showed before.
        if (d.getFromdate() != null) {
            holder.txv2.setText(kHelpers.toStringDate(d.getFromdate(),"dd/MM/yyyy"));
        }
        else {
            holder.txv2.setText("");
        }
        if (d.getFromdate()!= null && d.getEnddate() != null) {
            holder.txv3.setText("" + kHelpers.toStringDate(d.getFromdate(),"HH:mm") +
                    "-"+kHelpers.toStringDate(d.getEnddate(),"HH:mm"));
        }
        else {
            holder.txv3.setText("");
        }

        // Empty strings in both userapproved and userrejected mark a pending record: both buttons
        // get their action labels, the active colour and are enabled, which also undoes a disabled
        // state left by a recycled row.
        if (d.getUserapproved().equals("") && d.getUserrejected().equals(""))
        {
            holder.btnapprove.setText("Duyệt");
            holder.btnreject.setText("Từ chối");
            holder.btnapprove.setEnabled(true);
            holder.btnreject.setEnabled(true);
            holder.btnapprove.setTextColor(Color.parseColor("#107EF1"));
            holder.btnreject.setTextColor(Color.parseColor("#107EF1"));
        }
        else {
            // A named approver disables both buttons, marks the approve side as done in the muted
            // colour and blanks the reject side.
            if (!d.getUserapproved().equals("")) {
                holder.btnapprove.setEnabled(false);
                holder.btnreject.setEnabled(false);
                holder.btnapprove.setText("Đã duyệt");
                holder.btnreject.setText("");
                holder.btnapprove.setTextColor(Color.parseColor("#B9C4CC"));
            }
            // Checked after the approval branch, so if both names are set the rejected labels are
            // the ones left showing.
            if (!d.getUserrejected().equals("")) {
                holder.btnapprove.setEnabled(false);
                holder.btnreject.setEnabled(false);
                holder.btnreject.setText("Đã từ chối");
                holder.btnapprove.setText("");
                holder.btnreject.setTextColor(Color.parseColor("#B9C4CC"));
            }
        }


        // A disabled button does not deliver clicks, so this handler and the approve one fire only
        // for pending records.
        holder.btnreject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onRejectButtonClickedListener != null) {
                    onRejectButtonClickedListener.onClick(d);
                }
            }
        });

        holder.btnapprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onApproveButtonClickedListener != null) {
                    onApproveButtonClickedListener.onClick(d);
                }
            }
        });

        // A tap on the row outside the buttons reaches onItemClickedListener whatever the record's
        // state.
        holder.ln1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickedListener != null) {
                    onItemClickedListener.onItemClick(d);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    // Phương thức để thiết lập lắng nghe sự kiện khi nhấn vào item
    public void setOnItemClickedListener(OnItemClickedListener listener) {
        this.onItemClickedListener = listener;
    }
    /**
     * The three setters share one name and Java picks the overload by the argument's static type;
     * since all three interfaces take one record, a bare lambda must be cast to choose which
     * handler it sets.
     */
    public void setOnItemClickedListener(OnApproveButtonClickedListener listener) {
        this.onApproveButtonClickedListener = listener;
    }
    public void setOnItemClickedListener(OnRejectButtonClickedListener listener) {
        this.onRejectButtonClickedListener = listener;
    }
}
