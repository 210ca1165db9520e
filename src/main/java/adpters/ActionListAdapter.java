/*
 * Lists action labels in a RecyclerView. A tap records the chosen action in the static actionname
 * and opens IMViewProductFragment in containerView, and that fragment reads actionname while
 * building its view to decide which lists to show. The static field is how the two classes share
 * the choice.
 */
package adpters;

import imDetails.IMViewProductFragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import ctel.enforcementmobile.Enforcementapplication;
import ctel.enforcementmobile.R;

public class ActionListAdapter extends RecyclerView.Adapter<ActionListAdapter.ViewHolders> {

    private Context context;
    String[] action_list_items;
    Enforcementapplication application;
    /**
     * Shared with IMViewProductFragment, which reads it in onCreateView, so it has to be set
     * before that fragment opens.
     */
    public static String actionname;


    public ActionListAdapter(Context context, String[] action_list_items) {
        this.action_list_items =action_list_items;
        this.context = context;
        application = new Enforcementapplication(context);

    }
    private FragmentActivity myContext;
    @Override
    public ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attach lets RecyclerView add the row to the list itself.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.actionlist_row, parent,false);
        return new ViewHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolders holder, final int position) {



        holder.actions.setText(action_list_items[position].toString());
        holder.action_linear.setOnClickListener(new View.OnClickListener() {
             @Override
            public void onClick(View v) {

                 // Only positions 0 and 1 set the action, and other rows keep the last value;
                 // tapping row 2 after row 1 therefore opens the payments view.
                 if (position == 0) {
                        actionname = "view products";

                    }
                   else if (position==1){
                        actionname = "view payments";

                    }
                IMViewProductFragment viewProductFragment = new IMViewProductFragment();
                // The cast needs the adapter's context to be a FragmentActivity.
                FragmentTransaction fragmentTransaction = ((FragmentActivity) context)
                        .getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.replace(R.id.containerView,
                        viewProductFragment);
                // Putting the fragment on the back stack means Back returns to this action list.
                fragmentTransaction
                        .addToBackStack(null)
                        ;
                fragmentTransaction.commit();
            }
        });

    }





    @Override
    public int getItemCount() {
        // One row per label, so the array passed to the constructor must not be null.
        return this.action_list_items.length;
    }

    public class ViewHolders extends RecyclerView.ViewHolder{

         TextView actions;
         LinearLayout action_linear;

        public ViewHolders(View itemView) {
            super(itemView);

             actions=itemView.findViewById(R.id.actions);
             action_linear=itemView.findViewById(R.id.action_linear);
        }
    }
}
