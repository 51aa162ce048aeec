/*
 * Lists records as numbered rows showing a user's name and code, and reports the tapped row's
 * record to a listener. onBindViewHolder sets the striped background, the number and the text, and
 * each tap paints that row in the selection colour before calling the listener.
 */
package kCustom;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selvozo.R;

import java.util.List;

import kModel.RegisterWorkDayAPIModel;

public class WorkingDay_UsersAdapter extends RecyclerView.Adapter<WorkingDay_UsersAdapter.MyViewHolder> {


    /**
     * The caller's list; each element becomes one row, numbered from 1.
     */
    private List<RegisterWorkDayAPIModel> dataList;

    // Interface để lắng nghe sự kiện khi nhấn vào item
    public interface OnItemClickedListener {
        void onItemClick(RegisterWorkDayAPIModel d);
    }

    /**
     * Null until set; a tap still highlights its row when no listener is set.
     */
    private OnItemClickedListener onItemClickedListener;

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView txv1,txv2;
        public LinearLayout ln1;
        public MyViewHolder(View view) {
            super(view);
            txv1 = view.findViewById(R.id.ilru_col1TextView);
            txv2 = view.findViewById(R.id.ilru_col2TextView);
            ln1 = view.findViewById(R.id.ilru_rootview);
        }
    }

    public WorkingDay_UsersAdapter(List<RegisterWorkDayAPIModel> DataList)
    {
        this.dataList = DataList;
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemlist_reg_users,parent,false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final RegisterWorkDayAPIModel d = dataList.get(position);
        // Setting the stripe on every bind also replaces a selection colour left on a recycled
        // row.
        if (position % 2 == 1) {
            holder.ln1.setBackgroundColor(Color.parseColor("#D1F3FC"));

        } else {
            holder.ln1.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        holder.txv1.setText("" + (position + 1));
        // Shown as the name, a dash, then the code.
        holder.txv2.setText("" + d.getUsername() +" - " +d.getUsercode());

        holder.ln1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the tapped row is repainted; a highlight on an earlier row stays until that
                // row is bound again and gets its stripe back.
                holder.ln1.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.colorSelectBG));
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
}
