/*
 * Shows one row per checking record in a RecyclerView. The constructor stores four parallel lists,
 * and each bind reads the same position from all of them to fill the row's three texts. The lists
 * sit in static fields, so each new adapter replaces them for every instance. getItemCount uses
 * only the name list's size, so the other three lists must be at least that long.
 */
package adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import ctel.enforcementmobile.Enforcementapplication;
import ctel.enforcementmobile.R;

import java.util.ArrayList;

public class TTPVerifyListAdapter extends RecyclerView.Adapter<TTPVerifyListAdapter.ViewHolders> {

    /**
     * Parallel lists indexed by row position, where index i of each list belongs to the same
     * record; they are shared by every adapter instance.
     */
    public static ArrayList<String> checkingOffName, checkingOffUserId, chekingPlace, checkingTime;
    private Context context;
    public static String statename;
    private FragmentActivity myContext;

    Enforcementapplication application;
    public TTPVerifyListAdapter(Context context, ArrayList<String> checkingOffName, ArrayList<String> checkingOffUserId, ArrayList<String> chekingPlace, ArrayList<String> checkingTime) {
        TTPVerifyListAdapter.checkingOffName=checkingOffName;
        TTPVerifyListAdapter.checkingOffUserId=checkingOffUserId;
        TTPVerifyListAdapter.chekingPlace=chekingPlace;
        TTPVerifyListAdapter.checkingTime=checkingTime;
        this.context = context;
        application =new Enforcementapplication(context);

    }

    @Override
    public ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.verify_row, parent, false);
        return new ViewHolders(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolders holder, final int position) {
        // The name and id join as name(id), so "A" and "42" show as A(42); the next two texts get
        // "Place: " and "Date: " prefixes.
        holder.product_name.setText(checkingOffName.get(position).toString()+"("+checkingOffUserId.get(position).toString()+")");
        holder.product_code.setText("Place: "+chekingPlace.get(position).toString());
        holder.product_shipmentqty.setText("Date: "+checkingTime.get(position).toString());


    }


    @Override
    public int getItemCount() {
        return checkingOffName.size();
    }

    public class ViewHolders extends RecyclerView.ViewHolder {
        /**
         * product_size is never looked up in the constructor, so it stays null.
         */
        TextView product_size, product_name, product_code, product_shipmentqty;
        public ViewHolders(View itemLayoutView) {
            super(itemLayoutView);
            product_name = itemLayoutView.findViewById(R.id.product_name);
            product_code = itemLayoutView.findViewById(R.id.product_code);
            product_shipmentqty = itemLayoutView.findViewById(R.id.product_shipmentqty);
        }
    }




}
