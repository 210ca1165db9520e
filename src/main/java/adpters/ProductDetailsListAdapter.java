/*
 * Lists the products of a shipment from parallel string lists, one row per index, and asks the
 * server for a product's case barcodes when its row is tapped. The tapped row's product code is
 * stored in a field, and FetchCasebarcodeAsyncTask posts it with the application's TP number and
 * state. A non-empty reply is put into the shared CaseBarcodes list, handed to the application,
 * and shown by opening ViewCaseBarodeFragment in the activity's containerView. A progress dialog
 * covers the request, and alerts report no network, no barcodes or a failed reply.
 */
package adpters;

import Utills.CommonClass;
import Utills.TransparentProgressDialog;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import ctel.enforcementmobile.Enforcementapplication;
import ctel.enforcementmobile.R;

import fragments.ViewCaseBarodeFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailsListAdapter extends RecyclerView.Adapter<ProductDetailsListAdapter.ViewHolders> {

    /**
     * Parallel lists indexed by row position. productNamelist sets the row count, so
     * productcodelist and shipmentQtylist must be at least as long. sizecodelist and batchNoList
     * may be null or empty.
     */
    ArrayList<String> productNamelist,productcodelist, sizecodelist, batchNoList, shipmentQtylist;
    private Context context;
    /**
     * Written by the row click and read by the background task, so the request always uses the
     * most recently tapped row.
     */
    String productcode;
    int listpostion;
    Enforcementapplication application;
    private FragmentActivity myContext;
    private TransparentProgressDialog progressDialog;
    ArrayList<String> CaseBarcode = new ArrayList<String>();
    /**
     * Static, so every adapter instance shares it. Each successful fetch clears and refills it
     * before passing it to the application.
     */
    public static ArrayList<String> CaseBarcodes = new ArrayList<String>();

    public ProductDetailsListAdapter(Context context, ArrayList<String> productNamelist,ArrayList<String> productcodelist,
                                     ArrayList<String> sizecodelist, ArrayList<String> shipmentQtylist, ArrayList<String> batchNoList) {
        this.productNamelist = productNamelist;
        this.productcodelist = productcodelist;
        this.sizecodelist = sizecodelist;
        this.batchNoList=batchNoList;
        this.shipmentQtylist = shipmentQtylist;
        this.context = context;
        application = new Enforcementapplication(context);
        // The application first gets this adapter's own empty list. Whatever getCaseBarcodes then
        // returns is emptied if it has entries, so no barcodes from an earlier product carry over.
        application.setCaseBarcodes(CaseBarcode);
        progressDialog = new TransparentProgressDialog(context);
        if (application.getCaseBarcodes().size() > 0) {
            application.getCaseBarcodes().clear();
        }
    }

    @Override
    public ViewHolders onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_row, parent, false);
        return new ViewHolders(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolders holders, final int position) {
        holders.product_name.setText(productNamelist.get(position));
        holders.product_code.setText("Code: "+productcodelist.get(position));
        // The size and batch lines are set only when their lists have entries; otherwise those
        // text views are left untouched.
        if (sizecodelist!=null && sizecodelist.size()>0) {
            holders.product_size.setText("Size: "+sizecodelist.get(position));
        }
        holders.product_shipmentqty.setText("Qty: "+shipmentQtylist.get(position));
        if (batchNoList!=null && batchNoList.size()>0) {
            holders.tv_batchno.setText("BT No : "+batchNoList.get(position));
        }

        // Without a network the request is not started and a warning dialog is shown instead. The
        // task is started before the dialog is shown. Its onPostExecute runs later on the UI
        // thread, so the dismiss always comes after this show.
        holders.product_list.setOnClickListener(v -> {
            listpostion=position;
            productcode=productcodelist.get(position).toString();
            if (CommonClass.isNetworkAvailbale(context)) {
                new FetchCasebarcodeAsyncTask().execute();
                progressDialog.show();
            } else {
                new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText("No network available ")
                        .setContentText("Please connect to network and try again ").setConfirmText("OK").show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return productNamelist.size();
    }

    public class ViewHolders extends RecyclerView.ViewHolder {
        TextView product_name,product_code, product_size, product_shipmentqty, tv_batchno;
        LinearLayout product_list;


        public ViewHolders(View itemView) {
            super(itemView);
            product_name = itemView.findViewById(R.id.product_name);
            product_code = itemView.findViewById(R.id.product_code);
            product_size = itemView.findViewById(R.id.product_size);
            product_shipmentqty = itemView.findViewById(R.id.product_shipmentqty);
            tv_batchno = itemView.findViewById(R.id.tv_batchno);
            product_list = itemView.findViewById(R.id.product_list);


        }
    }


    /**
     * Posts the product lookup off the UI thread, then turns the reply into a fragment change or
     * an alert on the UI thread.
     */
    private class FetchCasebarcodeAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            String result = null;
            try {
                // The request body has three keys: tp, productCode and state. If building it
                // throws, result stays null and onPostExecute ends in the "Something went wrong"
                // alert.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("tp", application.getTPNumber());
                jsonObject.put("productCode", productcode);
                jsonObject.put("state", application.getState());
                result = CommonClass.postData(application.getIpaddress() + "EnforcementApp/REST/EnforcementFetchCasebarcode/fetchcase", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before parsing, so it closes even when the reply is null or
            // malformed. Any exception below ends the method with a "Something went wrong" alert.
            progressDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A statusCode of "401" opens CommonClass.customDialog, but handling still goes on
                // to the status check below.
                if (result.contains("statusCode")) {
                    try {
                        if (jsonObject.getString("statusCode").equalsIgnoreCase("401")) {
                            CommonClass.customDialog(context);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // A reply with no status key shows nothing further. A status of "false", compared
                // without case, and an empty caseCode array both lead to the same "no
                // CaseBarcodes" alert. Each array entry is stored as its string form.
                if (jsonObject.has("status")) {
                    if (!jsonObject.getString("status").equalsIgnoreCase("false")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("caseCode");
                        CaseBarcodes.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CaseBarcodes.add(jsonArray.get(i).toString());
                        }
                        if (CaseBarcodes.size() > 0) {
                            application.setCaseBarcodes(CaseBarcodes);
                            Fragment frag = new ViewCaseBarodeFragment();
                            // The cast needs the adapter's context to be a FragmentActivity. The
                            // fragment replaces containerView and is put on the back stack, so
                            // Back returns to this list.
                            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.containerView, frag);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }else{
                            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Oops...")
                                    .setContentText("There are no CaseBarcodes!")
                                    .show();
                        }
                    }else{
                        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Oops...")
                                .setContentText("There are no CaseBarcodes!")
                                .show();
                    }
                }
            } catch (Exception e) {
                CommonClass.commonDialognew(context, "Oops...", "Something went wrong. Try again.", "OK");
            }
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }

}
