/*
 * Shows a list of escort names, one per row, with background colours that alternate between white
 * and light grey.
 */
package adpters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import ctel.enforcementmobile.Enforcementapplication;
import ctel.enforcementmobile.R;

import java.util.ArrayList;

public class TTPEscortListAdapter extends RecyclerView.Adapter<TTPEscortListAdapter.ViewHolders> {

    /**
     * The constructor replaces this initial list with the caller's list. The same object is kept,
     * not a copy, so every read goes through the caller's list.
     */
    ArrayList<String> EscortName = new ArrayList<>();
    public static String actionname;
    private Context context;
    Enforcementapplication application;
    private FragmentActivity myContext;

    public TTPEscortListAdapter(Context context, ArrayList<String> escortNames) {
        this.EscortName = escortNames;
        this.context = context;
        application = new Enforcementapplication(context);

    }

    @Override
    public ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.esortlist_row, parent, false);
        return new ViewHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolders holder, int position) {

        holder.actions.setText(EscortName.get(position).toString());

        // Odd positions get a light grey background and even positions white: rows 0, 2 and 4 are
        // white, rows 1 and 3 grey. Both branches set a colour because a recycled row keeps the
        // colour of its previous position.
        if (position % 2 == 1) {
            holder.action_linear.setBackgroundColor(Color.parseColor("#eeeeee"));
        } else {
            holder.action_linear.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    public int getItemCount() {
        return EscortName.size();
    }

    public class ViewHolders extends RecyclerView.ViewHolder {
        TextView actions;
        LinearLayout action_linear;

        public ViewHolders(View itemView) {
            super(itemView);
            actions = itemView.findViewById(R.id.actions);
            action_linear = itemView.findViewById(R.id.action_linear);
        }
    }

}
