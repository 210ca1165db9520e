/*
 * Shows product rows built from five parallel lists, in which index i of each list describes one
 * product: brand, type, volume in ml, strength and number of cases. getItemCount uses only the
 * brand list, so each of the other lists must have at least as many entries. The type chooses one
 * of three icons.
 */
package adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import ctel.enforcementmobile.Enforcementapplication;
import ctel.enforcementmobile.R;

import java.util.ArrayList;

public class TTPProductListAdapter extends RecyclerView.Adapter<TTPProductListAdapter.ViewHolders> {

    /**
     * The five lists are kept by reference and indexed together. An entry that is missing from any
     * of them breaks binding at that position.
     */
    ArrayList<String> IntoxicantBrand;
    ArrayList<String> IntoxicantType;
    ArrayList<String> IntoxicantMl;
    ArrayList<String> IntoxicantStrength;
    ArrayList<String> IntoxicantNoCases;
    public static String statename;
    private Context context;
    Enforcementapplication application;
    private FragmentActivity myContext;

    public TTPProductListAdapter(Context context, ArrayList<String> intoxicantBrands, ArrayList<String> intoxicantTypes, ArrayList<String> intoxicantMls
            , ArrayList<String> intoxicantStrengths, ArrayList<String> intoxicantNoCasesList) {
        this.IntoxicantBrand = intoxicantBrands;
        this.IntoxicantType = intoxicantTypes;
        this.IntoxicantMl = intoxicantMls;
        this.IntoxicantStrength = intoxicantStrengths;
        this.IntoxicantNoCases = intoxicantNoCasesList;

        this.context = context;
        application = new Enforcementapplication(context);

    }

    @Override
    public ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ttpproduct_row, parent, false);
        return new ViewHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolders holder, int position) {

        holder.intoxicantBrand.setText(IntoxicantBrand.get(position).toString());
        // Units are added when the row is bound. For example, a volume of "750", a strength of
        // "42.8" and a case count of "10" display as "750 ML", "Strength: 42.8" and "10 Cases".
        holder.intoxicantMl.setText(IntoxicantMl.get(position).toString() + " ML");
        holder.intoxicantStrength.setText("Strength: " + IntoxicantStrength.get(position).toString());
        holder.intoxicantNoCases.setText(IntoxicantNoCases.get(position).toString() + " Cases");


        // The type is matched case-insensitively. "beer" or "BEER" gets the beer icon and "IML"
        // the iml icon; any other type, such as "Wine", gets the other icon.
        if (IntoxicantType.get(position).equalsIgnoreCase("Beer")) {
            holder.type_logos.setImageResource(R.mipmap.beer);
        } else if (IntoxicantType.get(position).equalsIgnoreCase("IML")) {
            holder.type_logos.setImageResource(R.mipmap.iml);
        } else {
            holder.type_logos.setImageResource(R.mipmap.other);
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes only from the brand list.
        return IntoxicantBrand.size();
    }

    public class ViewHolders extends RecyclerView.ViewHolder {
        TextView intoxicantBrand;
        TextView intoxicantMl;
        TextView intoxicantStrength;
        TextView intoxicantNoCases;
        ImageView type_logos;

        public ViewHolders(View itemView) {
            super(itemView);
            // The text views are looked up by the layout's own ids: volume goes into product_code,
            // strength into product_size and the case count into product_shipmentqty.
            intoxicantBrand = itemView.findViewById(R.id.product_name);
            intoxicantMl = itemView.findViewById(R.id.product_code);
            intoxicantStrength = itemView.findViewById(R.id.product_size);
            intoxicantNoCases = itemView.findViewById(R.id.product_shipmentqty);

            type_logos = itemView.findViewById(R.id.type_logos);
        }
    }
}
