/*
 * Shows stock payloads as rows in one of two modes chosen by the type string. In "stockdetails"
 * mode a row shows the product, brand, size, quantities and sale value; in "dayclosure" mode it
 * shows the outlet name and an open or closed status. onCreateViewHolder shows the section of the
 * shared row layout that matches the mode, and onBindViewHolder fills that section from
 * stockDetailList. getFilter searches originalList on a worker thread and publishResults swaps
 * stockDetailList, which binding and getItemCount both read. The mode is matched
 * case-insensitively; any other value binds no data and leaves both sections as the layout defines
 * them.
 */
package adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ctel.enforcementmobile.Enforcementapplication;
import ctel.enforcementmobile.R;

import java.util.ArrayList;
import java.util.List;

import model.StockDetail;

public class StockDetailsAdapter extends RecyclerView.Adapter<StockDetailsAdapter.ViewHolders> implements Filterable {

    /**
     * The list currently shown. getItemCount and onBindViewHolder read it, and publishResults
     * replaces it with each filter result.
     */
    List<StockDetail.Payload> stockDetailList;
    /**
     * The full set that every search starts from. It is never reassigned, so an empty query brings
     * back every row.
     */
    List<StockDetail.Payload> originalList;

    private Context context;
    /**
     * Mode string, compared case-insensitively with "stockdetails" and "dayclosure" in view
     * creation, binding and filtering.
     */
    String type;

    Enforcementapplication application;

    public StockDetailsAdapter(Context ctx, List<StockDetail.Payload> stockDetails, String type) {
        // Both fields hold the same list passed in. Filtering assigns a new list to
        // stockDetailList instead of changing this one, so the caller's list keeps all entries.
        this.stockDetailList = stockDetails;
        this.originalList = stockDetails;
        this.context = ctx;
        application = new Enforcementapplication(ctx);
        this.type = type;
    }

    @NonNull
    @Override
    public ViewHolders onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_detail_item_view, parent, false);
        ViewHolders viewHolders = new ViewHolders(layoutView);


        // Visibility is set once per holder rather than on each bind. This works because type
        // never changes after construction, so every recycled holder already shows the right
        // section.
        if (type.equalsIgnoreCase("stockdetails")) {
            viewHolders.ll_stock_details.setVisibility(View.VISIBLE);
            viewHolders.ll_day_closure.setVisibility(View.GONE);
        } else if (type.equalsIgnoreCase("dayclosure")) {
            viewHolders.ll_stock_details.setVisibility(View.GONE);
            viewHolders.ll_day_closure.setVisibility(View.VISIBLE);
        }

        return viewHolders;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolders holder, int position) {
        StockDetail.Payload stockDetail = stockDetailList.get(position);
        if (type.equalsIgnoreCase("stockdetails")) {
            holder.tv_product_code.setText(stockDetail.getProductCode());
            holder.tv_product_name.setText(stockDetail.getProductName());
            holder.tv_brand_num.setText(stockDetail.getBrandNumber());
            holder.tv_size_code.setText(stockDetail.getSizeCode());
            // A missing quantity shows "--" rather than an empty cell. The same applies to
            // opening, outward and closing stock below.
            holder.tv_inwrd_qty_full.setText(stockDetail.getStockIn() == null ? "--" : stockDetail.getStockIn());
            holder.tv_open_qty_full.setText(stockDetail.getOpeningStock() == null ? "--" : stockDetail.getOpeningStock());
            holder.tv_out_qty_full.setText(stockDetail.getStockOut() == null ? "--" : stockDetail.getStockOut());
            holder.tv_close_qty_full.setText(stockDetail.getClosingStock() == null ? "--" : stockDetail.getClosingStock());

            // Both branches set the visibility because recycled holders keep the state of their
            // previous item. Without the VISIBLE call, a row that once had no sale value would
            // stay hidden. A value of "1200" displays as "₹ 1200".
            if (stockDetail.getSaleValue() != null) {
                holder.tv_sale_value.setText("₹ " + stockDetail.getSaleValue());
                holder.ll_sale_value.setVisibility(View.VISIBLE);
            } else {
                holder.ll_sale_value.setVisibility(View.GONE);
            }

        } else if (type.equalsIgnoreCase("dayclosure")) {
            holder.tv_outlet.setText(stockDetail.getOutletName());

            // Only an outlet status of "NO", in any case, shows OPEN in green. Every other value,
            // for example "YES" or "closed", shows CLOSED in red.
            if (stockDetail.getOutletStatus().equalsIgnoreCase("NO")) {
                holder.tv_status.setText("OPEN");
                holder.tv_status.setTextColor(context.getResources().getColor(R.color.colorGreen));
            } else {
                holder.tv_status.setText("CLOSED");
                holder.tv_status.setTextColor(context.getResources().getColor(R.color.colorRed));
            }
        }
    }

    @Override
    public int getItemCount() {
        return stockDetailList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The query is lowercased once so that the lowercased contains checks below match
                // regardless of case. For example, "king" matches a product name of "KINGFISHER".
                String charString = charSequence.toString().toLowerCase();
                // This runs on a worker thread, so it leaves stockDetailList alone: only
                // publishResults, on the UI thread, swaps the shown list.
                FilterResults filterResults = new FilterResults();
                // An empty query returns originalList itself, which restores the full list.
                if (charString.isEmpty()) {
                    filterResults.values = originalList;
                } else {
                    List<StockDetail.Payload> filteredList = new ArrayList<>();
                    for (StockDetail.Payload stockDetail : originalList) {

                        // In stockdetails mode a row matches when the query occurs in its product
                        // name or its brand number. In dayclosure mode only the outlet name is
                        // searched. Any other type gives an empty result.
                        if (type.equalsIgnoreCase("stockdetails")) {
                            if (stockDetail.getProductName().toLowerCase().contains(charString) || stockDetail.getBrandNumber().toLowerCase().contains(charString)) {
                                filteredList.add(stockDetail);
                            }
                        } else if (type.equalsIgnoreCase("dayclosure")) {
                            if (stockDetail.getOutletName().toLowerCase().contains(charString)) {
                                filteredList.add(stockDetail);
                            }
                        }
                    }

                    filterResults.values = filteredList;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // This runs on the UI thread. After the list is replaced, a full redraw is needed
                // because the positions of all rows may have changed.
                stockDetailList = (List<StockDetail.Payload>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holds the views for both modes. Every holder looks up all of them, but onCreateViewHolder
     * makes only one section visible.
     */
    public class ViewHolders extends RecyclerView.ViewHolder {

        TextView tv_product_name, tv_product_code, tv_brand_num, tv_size_code;
        TextView tv_inwrd_qty_full, tv_open_qty_full, tv_out_qty_full, tv_close_qty_full;
        TextView tv_outlet, tv_status, tv_sale_value;
        LinearLayout ll_day_closure, ll_stock_details, ll_sale_value;


        public ViewHolders(View itemView) {
            super(itemView);
            tv_product_name = itemView.findViewById(R.id.tv_product_name);
            tv_product_code = itemView.findViewById(R.id.tv_product_code);
            tv_brand_num = itemView.findViewById(R.id.tv_brand_num);
            tv_size_code = itemView.findViewById(R.id.tv_size_code);
            tv_inwrd_qty_full = itemView.findViewById(R.id.tv_inwrd_qty_full);
            tv_open_qty_full = itemView.findViewById(R.id.tv_open_qty_full);
            tv_out_qty_full = itemView.findViewById(R.id.tv_out_qty_full);
            tv_close_qty_full = itemView.findViewById(R.id.tv_close_qty_full);
            tv_outlet = itemView.findViewById(R.id.tv_outlet);
            tv_status = itemView.findViewById(R.id.tv_status);
            ll_day_closure = itemView.findViewById(R.id.ll_day_closure);
            ll_stock_details = itemView.findViewById(R.id.ll_stock_details);
            tv_sale_value = itemView.findViewById(R.id.tv_sale_value);
            ll_sale_value = itemView.findViewById(R.id.ll_sale_value);
        }
    }
}
