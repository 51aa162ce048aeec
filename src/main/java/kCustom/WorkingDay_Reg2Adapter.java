/*
 * Binds a list of RegisterWorkDayAPIModel records to checkable rows, each showing a date, a time
 * range and a status label. onBindViewHolder fills a recycled holder from dataList and restores
 * its box from checkedPositions, the only per-row state the adapter keeps. Both the row and the
 * box write the new state back there and then pass the record and that state to the listener, if
 * one was set through setOnItemClickedListener. The constructor keeps the caller's list itself, so
 * later changes to it show once the adapter is notified.
 */
package kCustom;

import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvozo.R;

import java.util.List;

import kHelper.kHelpers;

import kModel.RegisterWorkDayAPIModel;

public class WorkingDay_Reg2Adapter extends RecyclerView.Adapter<WorkingDay_Reg2Adapter.MyViewHolder> {

    /**
     * Rows in display order; getItemCount and onBindViewHolder read it directly, so position n
     * shows element n.
     */
    private List<RegisterWorkDayAPIModel> dataList;

    // Interface để lắng nghe sự kiện khi nhấn vào item
    public interface OnItemClickedListener {
        void onItemClick(RegisterWorkDayAPIModel d,boolean isCheck);
    }

    /**
     * Null until setOnItemClickedListener is called; both click handlers check for null, so taps
     * before that still toggle and store the box.
     */
    private OnItemClickedListener onItemClickedListener;

    // Which positions are checked, since a recycled holder's box still shows its last item.
    private final SparseBooleanArray checkedPositions = new SparseBooleanArray();

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public CheckBox checkBox1;
        public TextView txv1,txv2,txv3,txv4;
        public LinearLayout ln1;
        public MyViewHolder(View view) {
            super(view);
            checkBox1 = view.findViewById(R.id.ilr2_selectCheckBox);
            txv1 = view.findViewById(R.id.ilr2_col1TextView);
            txv2 = view.findViewById(R.id.ilr2_col2TextView);
            txv3 = view.findViewById(R.id.ilr2_col3TextView);
            txv4 = view.findViewById(R.id.ilr2_col4TextView);
            ln1 = view.findViewById(R.id.ilr2_rootview);

        }
    }

    public WorkingDay_Reg2Adapter(List<RegisterWorkDayAPIModel> DataList)
    {
        this.dataList = DataList;
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; passing
        // the parent still lets the layout's params apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemlist_register2,parent,false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final RegisterWorkDayAPIModel d = dataList.get(position);
        // Stripes rows: odd positions (1, 3, ...) get the tinted colour and even ones white, set
        // on every bind so a recycled row never keeps the other stripe.
        if (position % 2 == 1) {
            holder.ln1.setBackgroundColor(Color.parseColor("#D1F3FC"));

        } else {
            holder.ln1.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        // Both date cells are reset to a blank when there is no from-date, since a recycled holder
        // would otherwise still show the last item's text.
        if (d.getFromdate() != null) {
            holder.txv2.setText(kHelpers.toStringDate(d.getFromdate(),"dd/MM/yyyy"));
            holder.txv1.setText(kHelpers.toStringDate(d.getFromdate(),"EE"));
        }
        else {
            holder.txv2.setText(" ");
            holder.txv1.setText(" ");
        }
        // The time range needs both ends; a from-time of 08:00 and an end of 17:00 give
        // "08:00-17:00", while a missing end blanks the cell.
        if (d.getFromdate()!= null && d.getEnddate() != null) {
            holder.txv3.setText("" + kHelpers.toStringDate(d.getFromdate(),"HH:mm") +
                    "-"+kHelpers.toStringDate(d.getEnddate(),"HH:mm"));
        }
        else {
            holder.txv3.setText(" ");
        }
        // SparseBooleanArray.get returns false for a position never stored, so every row starts
        // unchecked.
        holder.checkBox1.setChecked(checkedPositions.get(position));
        // Default label; the later checks overwrite it in order, so approval or rejection wins
        // over the week and leave labels, e.g. an approved leave day shows "Đã duyệt".
        holder.txv4.setText("...");
        if (d.isIsweek()) {
            holder.txv4.setText("Nghỉ tuần");
        }
        else if (d.isIsanual()) {
            // For a leave record with isgroup set, the label is its shiftcode instead of the fixed
            // leave text.
            if (d.isgroup) {
                holder.txv4.setText(d.shiftcode);
            }
            else {holder.txv4.setText("Nghỉ phép");}
        }
        if (d.isIsapproved()) {
            holder.txv4.setText("Đã duyệt");
        }
        else if (d.isIsrejected()) {
            holder.txv4.setText("Đã từ chối");
        }

        // Listeners are replaced on each bind, so they act on the record and position this holder
        // was last bound to.
        holder.ln1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the row flips the box by hand, then stores and reports the new value.
                holder.checkBox1.setChecked(!holder.checkBox1.isChecked());
                checkedPositions.put(position, holder.checkBox1.isChecked());
                if (onItemClickedListener != null) {
                    onItemClickedListener.onItemClick(d,holder.checkBox1.isChecked());
                }
            }
        });

        holder.checkBox1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A CheckBox toggles itself before its click listener runs, so here the state is
                // only read and stored, not flipped.
                checkedPositions.put(position, holder.checkBox1.isChecked());
                if (onItemClickedListener != null) {
                    onItemClickedListener.onItemClick(d,holder.checkBox1.isChecked());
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
}
