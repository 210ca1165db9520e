/*
 * Shows one row per OFSDetailsModel with its product name, indent and OFS quantities, unit cost
 * and total cost. Values are shown as given; nothing is computed from them here.
 */
package adpters;

import Utills.TransparentProgressDialog;

import android.content.Context;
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

public class OFSViewDetailsAdapter extends RecyclerView.Adapter<OFSViewDetailsAdapter.ViewHolders> {
    private Context context;
    ArrayList<OFSDetailsModel> ofsDetailsModelArrayList = new ArrayList<>();


    private FragmentActivity myContext;
    Enforcementapplication application;
    private TransparentProgressDialog progressDialog;

    /**
     * The passed list replaces the empty default and is read directly by reference, so a null
     * argument makes getItemCount throw NullPointerException.
     */
    public OFSViewDetailsAdapter(Context context, ArrayList<OFSDetailsModel> ofsDetailsModelArrayList) {
        this.ofsDetailsModelArrayList = ofsDetailsModelArrayList;
        this.context = context;
        application = new Enforcementapplication(context);
    }


    @Override
    public ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ofs_viewproduct_row, parent, false);
        return new ViewHolders(layoutView);
    }


    @Override
    public void onBindViewHolder(ViewHolders holder, final int position) {
        progressDialog = new TransparentProgressDialog(context);
        // A null name leaves the view empty. A null in any of the other four fields shows as the
        // text "null" after its label, because string concatenation turns null into "null".
        // Example: a unit cost of "12.50" shows as its label followed by Rs.12.50.
        holder.ofsProductName.setText(ofsDetailsModelArrayList.get(position).getProdName());
        holder.ofsIndQtyTextView.setText("Indent Qty :" + ofsDetailsModelArrayList.get(position).getIndQty());
        holder.ofsOfsQtyTextView.setText("OFS Qty :" + ofsDetailsModelArrayList.get(position).getOfsQty());
        holder.ofsUnitCostTextView.setText("Unit of Coast: Rs." + ofsDetailsModelArrayList.get(position).getUnitCost());
        holder.ofsTotCostTextView.setText("Total Coast: Rs." + ofsDetailsModelArrayList.get(position).getTotCost());
    }

    @Override
    public int getItemCount() {
        return ofsDetailsModelArrayList.size();
    }

    /**
     * Holds the five text views of ofs_viewproduct_row and its container.
     */
    public class ViewHolders extends RecyclerView.ViewHolder {
        TextView ofsProductName;
        TextView ofsIndQtyTextView;
        TextView ofsOfsQtyTextView;
        TextView ofsUnitCostTextView;
        TextView ofsTotCostTextView;
        LinearLayout layout;

        public ViewHolders(View itemView) {
            super(itemView);
            ofsProductName = itemView.findViewById(R.id.ofsProductName);
            ofsIndQtyTextView = itemView.findViewById(R.id.ofsIndQtyTextView);
            ofsOfsQtyTextView = itemView.findViewById(R.id.ofsOfsQtyTextView);
            ofsUnitCostTextView = itemView.findViewById(R.id.ofsUnitCostTextView);
            ofsTotCostTextView = itemView.findViewById(R.id.ofsTotCostTextView);
            layout = itemView.findViewById(R.id.layout);
        }
    }

}
