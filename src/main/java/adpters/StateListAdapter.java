/*
 * Shows a tappable list of states, each with a name and an icon, from two parallel arrays indexed
 * by position. A tap sends that state's name to the listener set with setOnClick.
 */
package adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import ctel.enforcementmobile.Enforcementapplication;
import ctel.enforcementmobile.R;

public class StateListAdapter extends RecyclerView.Adapter<StateListAdapter.ViewHolders> {
    /**
     * The name array sets the row count, so the icon array must be at least as long. Each icon
     * entry is a drawable resource id used as the logo's background.
     */
    String State_names[];
    Integer Stateicon[];
    private Context context;
    Enforcementapplication application;
    private FragmentActivity myContext;
    /**
     * Must be set before any row is tapped, because the click handler calls it without a null
     * check.
     */
    public OnClickListenerInterface onClickListenerInterface;

    public StateListAdapter(Context context, String State_names[], Integer Stateicon[]) {
        this.State_names = State_names;
        this.Stateicon = Stateicon;
        this.context = context;
        application = new Enforcementapplication(context);
    }

    public void setOnClick(OnClickListenerInterface onClickListenerInterface) {
        this.onClickListenerInterface = onClickListenerInterface;
    }


    @Override
    public ViewHolders onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.statelist_row, parent, false);
        return new ViewHolders(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolders holders, final int position) {

        holders.state_name.setText(State_names[position].toString());
        holders.state_logo.setBackgroundResource(Stateicon[position]);
        // The handler captures the position given at bind time. The arrays stay fixed after
        // construction, so that position keeps matching the same state.
        holders.state_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListenerInterface.onClick(State_names[position]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return State_names.length;
    }

    public class ViewHolders extends RecyclerView.ViewHolder {
        TextView state_name, distillery_count;
        LinearLayout state_linear;
        ImageView state_logo;


        public ViewHolders(View itemView) {
            super(itemView);
            state_name = itemView.findViewById(R.id.state_name);
            state_logo = itemView.findViewById(R.id.state_logo);
            state_linear = itemView.findViewById(R.id.state_linear);

        }
    }

    /**
     * Receives the tapped state's name exactly as stored in the array.
     */
    public interface OnClickListenerInterface {
        void onClick(String value);

    }

}
