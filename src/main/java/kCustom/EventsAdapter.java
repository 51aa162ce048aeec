/*
 * Displays EventModel entries as cards from itemlist_event_common and chooses an icon and optional
 * fields from the model's group value. Each bind first hides the link, creation date, end date and
 * second note, then shows only what the current item supplies, so a recycled card does not keep
 * fields from an earlier event. The holder resolves the two icon drawables by name once per
 * inflated view, and the bind step picks between them. Row taps forward the bound model to the
 * registered listener, if one is set.
 */
package kCustom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selvozo.R;

import java.util.List;

import kHelper.kHelpers;

import kModel.EventModel;

public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.MyViewHolder> {

    public interface OnItemClickedListener {
        void onItemClick(EventModel item);
    }

    private OnItemClickedListener onItemClickedListener;


    private List<EventModel> dataList;

    public EventsAdapter(List<EventModel> dataList) {
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public EventsAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemlist_event_common, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EventsAdapter.MyViewHolder holder, int position) {
        EventModel item = dataList.get(position);


        // Update UI with the data

        holder.tvLink.setVisibility(View.GONE);
        // Together with the link above, these are hidden again on every bind; the branches below
        // turn on only the ones this item fills.
        holder.tvCreateDate.setVisibility(View.GONE);
        holder.tvEndDate.setVisibility(View.GONE);
        holder.tvNote2.setVisibility(View.GONE);

        holder.tvTitle.setText(item.getTitle());

        holder.tvNote.setText(item.getNote());

        // A non-empty URL shows the link row with the URL as its text; an empty one leaves the row
        // hidden.
        if (!item.getUrl().isEmpty()) {
            holder.tvLink.setVisibility(View.VISIBLE);
            holder.tvLink.setText(item.getUrl());
        }

        // Group "events" gets the notice icon plus end and creation dates, each shown only when
        // present. Group "birthday" gets the birthday icon and the second note. Any other group
        // value sets no icon and no extra field here.
        if (item.getGroupevent().equals("events")) {
            holder.imgae1.setImageResource(holder.id_icon_notice);

            if(item.getEnddate() != null){
                holder.tvEndDate.setVisibility(View.VISIBLE);
                // Each date gets a Vietnamese label ("expires", "created") and is formatted
                // day/month/year through kHelpers.toStringDate.
                holder.tvEndDate.setText("Hết hạn: " + kHelpers.toStringDate(item.getEnddate(),"dd/MM/yyyy"));
            }
            if(item.getCreatedate() != null) {
                holder.tvCreateDate.setVisibility(View.VISIBLE);
                holder.tvCreateDate.setText("Ngày tạo: " + kHelpers.toStringDate(item.getCreatedate(), "dd/MM/yyyy"));
            }

        }
        else if(item.getGroupevent().equals("birthday")){
            holder.imgae1.setImageResource(holder.id_icon_birthday);
            holder.tvNote2.setVisibility(View.VISIBLE);
            holder.tvNote2.setText(item.getNote2());
        }


        // The listener is read when the card is tapped, so one registered after binding still
        // receives taps for this item.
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

        public TextView tvTitle, tvNote, tvNote2, tvLink, tvEndDate, tvCreateDate;
        public ImageView imgae1;

        /**
         * Drawable ids filled in by the constructor; getIdentifier returns 0 when no drawable of
         * that name exists.
         */
        public  int id_icon_birthday = 0;
        public  int id_icon_notice = 0;

        public ConstraintLayout ln1;


        public MyViewHolder(View view) {
            super(view);

            imgae1 = view.findViewById(R.id.ilec_iv1ImageView);
            tvTitle = view.findViewById(R.id.ilec_titleTextView);
            tvNote = view.findViewById(R.id.ilec_noteTextView);
            tvNote2 = view.findViewById(R.id.ilec_note2TextView);

            tvLink = view.findViewById(R.id.ilec_linkTextView);
            tvEndDate = view.findViewById(R.id.ilec_enddateTextView);
            tvCreateDate = view.findViewById(R.id.ilec_createdateTextView);

            ln1 = view.findViewById(R.id.ilec_rootview);

            Context context = view.getContext();
            // Resolved by resource name in the app's own package, once per holder, so bind only
            // has to pass the stored ids to setImageResource.
            this.id_icon_notice = context.getResources().getIdentifier("icon_event80", "drawable", context.getPackageName()); //getting the Id dynamically
            this.id_icon_birthday = context.getResources().getIdentifier("icon_birthday80", "drawable", context.getPackageName()); //getting the Id dynamically

        }
    }


}
