/*
 * Lists case barcodes with their 1-based position. Tapping a row's action area posts that row's
 * barcode with the stored state to the heal-code service. FetchHealcodeAsyncTask reads the reply
 * on the main thread, fills this class's static SHBarcodes and opens ViewShcodeFragment with type
 * "tp". When there are no codes or the reply can't be read, it shows a dialog instead. The tap
 * sets casebarcode and shows the progress dialog; the task reads that field and dismisses the
 * dialog.
 */
package adpters;

import Utills.CommonClass;
import Utills.TransparentProgressDialog;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import ctel.enforcementmobile.Enforcementapplication;
import ctel.enforcementmobile.R;

import fragments.ViewShcodeFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaseBarcodeListAdapter extends RecyclerView.Adapter<CaseBarcodeListAdapter.ViewHolders> {
    /**
     * The caller's list, stored as given; each entry becomes one row.
     */
    ArrayList<String> CaseBarcodes;
    private Context context;
    Enforcementapplication application;
    private TransparentProgressDialog progressDialog;
    String casebarcode;
    /**
     * Static and separate from BottleDetailsListAdapter.SHBarcodes. It holds the codes of the last
     * successful lookup started from any instance of this class.
     */
    public static ArrayList<String> SHBarcodes=new ArrayList<>();
    private FragmentActivity myContext;
    public CaseBarcodeListAdapter(Context context, ArrayList<String> CaseBarcodes) {
        this.CaseBarcodes=CaseBarcodes;
        this.context=context;
        application = new Enforcementapplication(context);

        // One dialog for the adapter's whole life: taps show it and the task dismisses it.
        progressDialog = new TransparentProgressDialog(context);

    }


    @Override
    public ViewHolders onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.caselist_row, viewGroup, false);
        return new ViewHolders(view);
    }

    @Override
    public void onBindViewHolder(ViewHolders holder, final int position) {
        holder.caebarcodes.setText(CaseBarcodes.get(position).toString());
        // Shown 1-based, so position 0 is labelled "1".
        holder.postions.setText(""+(position+1));

        holder.action_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The tapped row's own barcode, kept in a field because the task reads it there
                // rather than taking it as an argument.
                casebarcode=CaseBarcodes.get(position).toString();

                if(CommonClass.isNetworkAvailbale(context)){

                    new FetchHealcodeAsyncTask().execute();

                    progressDialog.show();

                }
                else{
                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("No network available ")
                            .setContentText("Please connect to network and try again ")
                            .setConfirmText("OK")
                            .show();

                }

            }
        });



    }

    @Override
    public int getItemCount() {
        return CaseBarcodes.size();
    }



    public class ViewHolders extends RecyclerView.ViewHolder {
        TextView caebarcodes,postions;
        LinearLayout action_linear;
        public ViewHolders(View itemView) {
            super(itemView);

            caebarcodes=itemView.findViewById(R.id.caebarcodes);
            postions=itemView.findViewById(R.id.postions);
            action_linear=itemView.findViewById(R.id.action_linear);



        }
    }
    private class FetchHealcodeAsyncTask extends AsyncTask<String, Integer, String> {
        String response_json_str;

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                JSONObject jsonparams=new JSONObject();
                jsonparams.put("healCode",casebarcode);
                jsonparams.put("state",application.getState());

                // Logs the request at error level under the tag "json"; onPostExecute logs the
                // reply the same way.
                Log.e("json",""+jsonparams);

                response_json_str = CommonClass.postData(application.getIpaddress()+"EnforcementApp/REST/EnforcementFetchHealcode/fetchheal",jsonparams);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return response_json_str;
        }

        @Override
        protected void onPostExecute(String response) {

            Log.e("json",""+response);


            // Dismissed before parsing, so the dialog closes on every outcome.
            progressDialog.dismiss();

            try{

                JSONObject json=new JSONObject(response);

                // On a "401" statusCode, CommonClass.customDialog is shown, and the "status" check
                // below still runs.
                if (response.contains("statusCode")){
                    try {

                        if (json.getString("statusCode").equalsIgnoreCase("401")) {

                            CommonClass.customDialog(context);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }

                }



                if(json.has("status")) {

                    // Anything but "false" counts as success. "healCode" must then be an array;
                    // otherwise getJSONArray throws and the outer catch shows the generic error.
                    if (!json.getString("status").equalsIgnoreCase("false")){

                        JSONArray jsonArray=json.getJSONArray("healCode");
                        // Cleared only after the array was read, so a bad reply leaves the
                        // previous codes in place.
                        SHBarcodes.clear();

                        for(int i=0;i<jsonArray.length();i++){

                            SHBarcodes.add(jsonArray.get(i).toString());

                        }



                        if(SHBarcodes.size()>0){

                            Fragment fragment=new ViewShcodeFragment();
                            FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.containerView, fragment);

                            Bundle bundle = new Bundle();

                            // "tp" here, where BottleDetailsListAdapter passes "Case".
                            bundle.putString("type","tp");

                            fragment.setArguments(bundle);

                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();


                        }
                        else{
                            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Oops...")
                                    .setContentText("There are no Heal code!")
                                    .show();
                        }

                    }
                    else{
                        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Oops...")
                                .setContentText("There are no Heal Codes!")
                                .show();
                    }
                }
            } catch (Exception e) {
                // A null or unparsable reply, a missing array and a failed FragmentActivity cast
                // all end here.
                CommonClass.commonDialognew(context, "Oops...", "Something went wrong. Try again.", "OK");
            }

        }
    }
}
