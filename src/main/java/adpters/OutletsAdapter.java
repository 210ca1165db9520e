/*
 * Shows one card per outlet with beer and IML sale and stock counts, their totals, optional rupee
 * sale values, and a mobile number that places a call when tapped. Rows are drawn from
 * outletsList, which starts as the same list as originalList. The filter from getFilter searches
 * originalList and swaps outletsList for its result, so binding and the click handlers read
 * positions in the list currently shown. Taps on the beer or IML area pass the row's location id
 * and the stock type to the listener set through setOnStockDetailsClickListener.
 */
package adpters;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import ctel.enforcementmobile.Enforcementapplication;
import ctel.enforcementmobile.R;

import java.util.ArrayList;
import java.util.List;

import model.OutletDashboard;

public class OutletsAdapter extends RecyclerView.Adapter<OutletsAdapter.ViewHolders> implements Filterable {
    /**
     * Full unfiltered list. Filtering reads it and never replaces it, so clearing a search can
     * bring back every outlet.
     */
    List<OutletDashboard.Outlets> originalList;
    /**
     * List currently shown. getItemCount, onBindViewHolder and the click handlers all read this
     * one, and publishResults replaces it.
     */
    List<OutletDashboard.Outlets> outletsList;
    private Context context;
    /**
     * Must be set before a beer or IML area is tapped, because the handlers call it without a null
     * check.
     */
    public StockDetailsClickListener stockDetailsClickListener;
    Enforcementapplication application;

    public void setOnStockDetailsClickListener(StockDetailsClickListener stockDetailsClickListener) {
        this.stockDetailsClickListener = stockDetailsClickListener;
    }

    public OutletsAdapter(Context context, List<OutletDashboard.Outlets> outletsList) {
        this.outletsList = outletsList;
        // Both fields get the same list reference, so until the first filter result arrives the
        // shown list and the full list are one object.
        this.originalList = outletsList;
        this.context = context;
        application = new Enforcementapplication(context);
    }

    @Override
    public ViewHolders onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.outlet_list_item_view, parent, false);
        final ViewHolders viewHolders = new ViewHolders(v);
        // Handlers are attached once per holder rather than on every bind. getAdapterPosition is
        // read at tap time, so a recycled holder reports the row it now shows and not the row it
        // was created for.
        viewHolders.ll_beer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stockDetailsClickListener.onClick(outletsList.get(viewHolders.getAdapterPosition()).getLocId(), "beer");
            }
        });

        viewHolders.ll_iml.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stock type string is the only difference from the beer handler: the listener
                // receives "iml" here and "beer" above.
                stockDetailsClickListener.onClick(outletsList.get(viewHolders.getAdapterPosition()).getLocId(), "iml");
            }
        });
        return viewHolders;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolders holders, int position) {

        final OutletDashboard.Outlets outlets = outletsList.get(position);
        holders.tv_beer_sale.setText(outlets.getBeerSale());
        holders.tv_beer_stock.setText(outlets.getBeerStock());
        holders.tv_iml_sale.setText(outlets.getImlSale());
        holders.tv_iml_stock.setText(outlets.getImlStock());
        holders.tv_mobile.setText(outlets.getMobileNumber());
        holders.tv_outet_name.setText(outlets.getVendorName());
        // Count fields arrive as strings and must hold whole numbers for Integer.parseInt. Each
        // total is the sum of its two counts; for example, beer sale "12" and IML sale "8" show a
        // total sale of "20".
        int beerSale = Integer.parseInt(outlets.getBeerSale());
        int imlSale = Integer.parseInt(outlets.getImlSale());

        holders.tv_total_sale.setText(String.valueOf(beerSale + imlSale));

        // Stock total is built the same way, so "30" and "5" give "35".
        int beerStock = Integer.parseInt(outlets.getBeerStock());
        int imlStock = Integer.parseInt(outlets.getImlStock());

        holders.tv_total_stock.setText(String.valueOf(beerStock + imlStock));


        // Money rows appear only when both sale values are present. If either is null, all three
        // rows are hidden, including the total. Visibility is set in both branches, so a recycled
        // holder does not keep an earlier row's state.
        if (outlets.getImlSaleValue() != null && outlets.getBeerSaleValue() != null) {
            holders.ll_iml_sale_value.setVisibility(View.VISIBLE);
            holders.ll_beer_sale_value.setVisibility(View.VISIBLE);
            holders.ll_total_sale_value.setVisibility(View.VISIBLE);

            holders.tv_iml_sale_value.setText("\u20B9 " + outlets.getImlSaleValue());
            holders.tv_beer_sale_value.setText("\u20B9 " + outlets.getBeerSaleValue());
            // The total adds the two values as doubles and prints Double's default form, so
            // "150.5" and "49.5" show as "₹ 200.0".
            double totalSale = Double.parseDouble(outlets.getImlSaleValue()) + Double.parseDouble(outlets.getBeerSaleValue());
            holders.tv_total_sale_value.setText("\u20B9 " + String.valueOf(totalSale));

        } else {
            holders.ll_iml_sale_value.setVisibility(View.GONE);
            holders.ll_beer_sale_value.setVisibility(View.GONE);
            holders.ll_total_sale_value.setVisibility(View.GONE);
        }
        // The listener is rebound on every bind so it closes over this row's outlet. ACTION_CALL
        // dials directly and needs the CALL_PHONE permission. When the permission is not granted,
        // the user only sees a toast, and no permission request is made here.
        holders.ll_cust_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + outlets.getMobileNumber()));
                if (ActivityCompat.checkSelfPermission(context,
                        Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    context.startActivity(callIntent);
                } else {
                    Toast.makeText(context, "Please enable phone permission.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return outletsList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            // Matching is a case-insensitive substring test on vendor name or mobile number, and
            // an empty constraint brings back the full list. For example, "ram" matches a vendor
            // named "Ramesh Stores".
            // This runs on a worker thread, so it leaves outletsList alone: only publishResults,
            // on the UI thread, swaps the shown list.
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString().toLowerCase();
                FilterResults filterResults = new FilterResults();
                if (charString.isEmpty()) {
                    filterResults.values = originalList;
                } else {
                    List<OutletDashboard.Outlets> filteredList = new ArrayList<>();
                    for (OutletDashboard.Outlets outlets : originalList) {
                        if (outlets.getVendorName().toLowerCase().contains(charString)
                                || outlets.getMobileNumber().toLowerCase().contains(charString)){
                            filteredList.add(outlets);
                        }
                    }

                    filterResults.values = filteredList;
                }

                return filterResults;
            }

            // Runs on the UI thread. The cast relies on performFiltering always putting a list of
            // outlets into values. notifyDataSetChanged redraws every row because the old and new
            // lists are not compared.
            protected void publishResults(CharSequence constraint, FilterResults results) {
                outletsList = (List<OutletDashboard.Outlets>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up every view of one row once, so binding does no lookups.
     */
    public class ViewHolders extends RecyclerView.ViewHolder {
        TextView tv_outet_name, tv_loc_id, tv_iml_sale, tv_iml_stock, tv_beer_sale, tv_beer_stock, tv_mobile,
                tv_total_sale,tv_iml_sale_value,tv_beer_sale_value,tv_total_sale_value,tv_total_stock;
        LinearLayout ll_cust_num, ll_beer, ll_iml,ll_iml_sale_value,ll_beer_sale_value,ll_total_sale_value;

        public ViewHolders(View itemView) {
            super(itemView);
            tv_outet_name = itemView.findViewById(R.id.tv_outet_name);
            tv_loc_id = itemView.findViewById(R.id.tv_loc_id);
            tv_iml_sale = itemView.findViewById(R.id.tv_iml_sale);
            tv_iml_stock = itemView.findViewById(R.id.tv_iml_stock);
            tv_beer_sale = itemView.findViewById(R.id.tv_beer_sale);
            tv_beer_stock = itemView.findViewById(R.id.tv_beer_stock);
            tv_mobile = itemView.findViewById(R.id.tv_mobile);
            ll_cust_num = itemView.findViewById(R.id.ll_cust_num);
            ll_beer = itemView.findViewById(R.id.ll_beer);
            ll_iml = itemView.findViewById(R.id.ll_iml);
            tv_total_sale=itemView.findViewById(R.id.tv_total_sale);
            tv_total_stock=itemView.findViewById(R.id.tv_total_stock);
            tv_iml_sale_value=itemView.findViewById(R.id.tv_iml_sale_value);
            tv_beer_sale_value=itemView.findViewById(R.id.tv_beer_sale_value);
            tv_total_sale_value=itemView.findViewById(R.id.tv_total_sale_value);
            ll_iml_sale_value=itemView.findViewById(R.id.ll_iml_sale_value);
            ll_beer_sale_value=itemView.findViewById(R.id.ll_beer_sale_value);
            ll_total_sale_value=itemView.findViewById(R.id.ll_total_sale_value);

        }
    }

    /**
     * Receives the tapped outlet's location id and either "beer" or "iml".
     */
    public interface StockDetailsClickListener {
        void onClick(String locId, String Stocktype);
    }
}
