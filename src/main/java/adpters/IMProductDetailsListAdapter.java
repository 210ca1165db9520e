/*
 * Lists payment or product rows from four parallel string lists, picking the labels on every bind
 * from the static ActionListAdapter.actionname. In "view payments" mode the lists hold name,
 * amount, a third value shown without a label, and bank. In "view products" mode they hold name,
 * code, size and quantity.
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

public class IMProductDetailsListAdapter extends RecyclerView.Adapter<IMProductDetailsListAdapter.ViewHolders> {
    private Context context;
    ArrayList<String> productNamelist;
    ArrayList<String> productcodelist;
    ArrayList<String> shipmentQtylist;
    ArrayList<String> sizecodelist;


    private FragmentActivity myContext;
    Enforcementapplication application;
    public static String statename;

    /**
     * The lists are stored by reference. Note the argument order: size comes before quantity.
     */
    public IMProductDetailsListAdapter(Context context, ArrayList<String> ProductNamelist, ArrayList<String> productcodelist, ArrayList<String> sizecodelist, ArrayList<String> shipmentqtylist) {
        this.productNamelist=ProductNamelist;
        this.productcodelist=productcodelist;
        this.sizecodelist=sizecodelist;
        this.shipmentQtylist=shipmentqtylist;
        this.context=context;
        application=new Enforcementapplication(context);
    }


    @Override
    public ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.improduct_row, parent, false);
        return new ViewHolders(layoutView);
    }


    @Override
    public void onBindViewHolder(ViewHolders holder, final int position) {

        // actionname must be non-null when rows bind. Matching ignores case, so "View Payments"
        // also selects this branch. Any other value sets no text, so a recycled holder keeps the
        // text of the row it showed before.
        if(ActionListAdapter.actionname.equalsIgnoreCase("view payments")){

            holder.product_name.setText(productNamelist.get(position).toString());
            holder.product_code.setText("Amount: "+productcodelist.get(position).toString());
            holder.product_size.setText(sizecodelist.get(position).toString());
            holder.product_shipmentqty.setText("Bank: "+shipmentQtylist.get(position).toString());

        }

        else if(ActionListAdapter.actionname.equalsIgnoreCase("view products")){

            holder.product_name.setText(productNamelist.get(position).toString());
            holder.product_code.setText("Code: "+productcodelist.get(position).toString());
            holder.product_size.setText("Size: "+sizecodelist.get(position).toString());
            holder.product_shipmentqty.setText("Qty: "+shipmentQtylist.get(position).toString());
        }




    }
    @Override
    public int getItemCount() {
        // Count follows productNamelist, so the other three lists must be at least as long.
        return productNamelist.size();
    }

    public class ViewHolders extends RecyclerView.ViewHolder {
        TextView product_name;
        TextView product_code;
        TextView product_size;
        TextView product_shipmentqty;

        public ViewHolders(View itemView) {
            super(itemView);
            product_name = itemView.findViewById(R.id.product_name);
            product_code = itemView.findViewById(R.id.product_code);
            product_size = itemView.findViewById(R.id.product_size);
            product_shipmentqty = itemView.findViewById(R.id.product_shipmentqty);

        }

    }


}
