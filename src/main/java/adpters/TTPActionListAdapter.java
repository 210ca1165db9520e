/*
 * Lists the actions for a transit permit and, when a row is clicked, acts according to the row's
 * position. Positions 0 and 4 post the permit number to a server on an AsyncTask: one fetches the
 * checking history and the other fetches the escort names. The other positions open a fragment in
 * containerView. The permit number and status are read from static fields of PermitFragment.
 * Fetched data is stored in public static lists that are reset each time the adapter is
 * constructed. The context must be a FragmentActivity, because every fragment transaction casts it
 * to one.
 */
package adpters;

import Utills.CommonClass;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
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

import fragments.PermitFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ttpDetails.TTPBreakdownFragment;
import ttpDetails.TTPEscortFragment;
import ttpDetails.TTPExtensionFragment;
import ttpDetails.TTPProductDetailsFragment;
import ttpDetails.TTPVerifyDetailsFragment;

public class TTPActionListAdapter extends RecyclerView.Adapter<TTPActionListAdapter.ViewHolders> {

    String[] action_list_items;
    public static String ActionName;
    private Context context;
    Enforcementapplication application;
    private FragmentActivity myContext;
    String status;
    /**
     * Four parallel lists filled from the checking-history reply, in which the entries at the same
     * index describe one check. They are public static, so other classes can read them without a
     * reference to this adapter.
     */
    public static ArrayList<String> checkingTime;
    public static ArrayList<String> checkingOffName;
    public static ArrayList<String> chekingPlace;
    public static ArrayList<String> checkingOffUserId;

    /**
     * Escort names from the escort reply, with "null" entries dropped.
     */
    public static ArrayList<String> EscortName;

    public TTPActionListAdapter(Context context, String[] actionnamelist) {
        this.action_list_items = actionnamelist;
        this.context = context;
        application = new Enforcementapplication(context);

        // Constructing an adapter replaces all five static lists with empty ones. Any data an
        // earlier adapter fetched is discarded.
        checkingTime = new ArrayList<>();
        checkingOffName = new ArrayList<>();
        chekingPlace = new ArrayList<>();
        checkingOffUserId = new ArrayList<>();

        EscortName = new ArrayList<>();

    }

    @Override
    public ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.actionlist_row, parent, false);
        return new ViewHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolders holder, int position) {

        // Labels are shown in array order, and the click handler below assumes that order.
        // Reordering the array changes what each row does.
        holder.actions.setText(action_list_items[position].toString());

        // A new listener is attached on every bind and captures the position at bind time.
        holder.action_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Maps the permit status text to a code: new 1, forwarded 2, approved 3, rejected
                // 4, revalidation 5, revalidation forward 6, revalidation approved 7. An unmatched
                // status leaves the field with whatever an earlier click set, or null.
                if (PermitFragment.Status.equalsIgnoreCase("new")) {
                    status = "1";
                } else if (PermitFragment.Status.equalsIgnoreCase("forwarded")) {
                    status = "2";
                } else if (PermitFragment.Status.equalsIgnoreCase("approved")) {
                    status = "3";
                } else if (PermitFragment.Status.equalsIgnoreCase("rejected")) {
                    status = "4";
                } else if (PermitFragment.Status.equalsIgnoreCase("revalidation")) {
                    status = "5";
                } else if (PermitFragment.Status.equalsIgnoreCase("revalidation forward")) {
                    status = "6";
                } else if (PermitFragment.Status.equalsIgnoreCase("revalidation approved")) {
                    status = "7";
                }

                // The row index alone selects the action. Positions above 5 do nothing on click.
                if (position == 0) {

                    //TTP Checking history
                    new VerifyTtpHistoryAsyncTask().execute();

                } else if (position == 1) {
                    //All Product Details
                    Fragment fragment = null;
                    fragment = new TTPProductDetailsFragment();

                    // The cast fails unless the adapter was built with a FragmentActivity. replace
                    // swaps the content of containerView, and addToBackStack lets Back return to
                    // this list.
                    FragmentActivity activity = (FragmentActivity) context;
                    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.containerView, fragment);
                    transaction.addToBackStack(null);
                    transaction.commit();

                } else if (position == 2) {
                    //Breakdown
                    Fragment fragment = null;
                    fragment = new TTPBreakdownFragment();

                    FragmentActivity activity = (FragmentActivity) context;
                    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                    Bundle bundle = new Bundle();
                    // Breakdown and change of vehicle number open the same fragment type. Only the
                    // "message" argument tells them apart.
                    bundle.putString("message", "Breakdown");
                    fragment.setArguments(bundle);
                    transaction.replace(R.id.containerView, fragment);
                    transaction.addToBackStack(null);
                    transaction.commit();


                } else if (position == 3) {
                    //Extension
                    if ("5".equalsIgnoreCase(status) || "6".equalsIgnoreCase(status)) {
                        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Oops...")
                                .setContentText("Request for revalidation is already forwarded!")
                                .show();
                    } else {
                        Fragment fragment = null;
                        fragment = new TTPExtensionFragment();

                        FragmentActivity activity = (FragmentActivity) context;
                        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.containerView, fragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }

                } else if (position == 4) {
                    //Escort History
                    new VerifyEscortAsyncTask().execute();


                } else if (position == 5) {
                    //Change vehicle number
                    Fragment fragment = null;
                    fragment = new TTPBreakdownFragment();

                    FragmentActivity activity = (FragmentActivity) context;
                    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                    Bundle bundle = new Bundle();

                    bundle.putString("message", "Change Vechicle Number");

                    fragment.setArguments(bundle);

                    transaction.replace(R.id.containerView, fragment);
                    transaction.addToBackStack(null);
                    transaction.commit();


                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return action_list_items.length;
    }


    public class ViewHolders extends RecyclerView.ViewHolder {

        TextView actions;
        LinearLayout action_linear;

        public ViewHolders(View itemView) {
            super(itemView);
            actions = itemView.findViewById(R.id.actions);
            action_linear = itemView.findViewById(R.id.action_linear);
        }
    }

    //Async task for TTP checking history

    private class VerifyTtpHistoryAsyncTask extends AsyncTask<String, Integer, String> {


        /**
         * Posts the permit number and the state as JSON to the checking-history service, whose
         * address is built from the configured server address. If a JSONException occurs while
         * building the request, the response stays null.
         */
        protected String doInBackground(String... arg0) {
            String response = null;

            try {
                JSONObject obj = new JSONObject();
                obj.put("tp", PermitFragment.ThroughPermitNo);
                obj.put("state", application.getState());

                response = CommonClass.postData(application.getIpaddress() + "EnforcementApp/REST/TTPCheckingService/tp", obj);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return response;
        }

        protected void onProgressUpdate(Integer... values) {
        }

        protected void onPostExecute(String result) {


            // When the statusCode is 401, CommonClass.customDialog is shown. Processing still
            // continues with the checks below.
            if (result.contains("statusCode")) {
                try {
                    JSONObject tokenobj = new JSONObject(result);
                    if (tokenobj.getString("statusCode").equalsIgnoreCase("401")) {

                        CommonClass.customDialog(context);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A reply that contains "Error" anywhere in its text is reported as invalid details,
            // and none of it is parsed.
            if (result.contains("Error")) {
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops...")
                        .setContentText("Invalid details!")
                        .show();

            } else {
                // The lists are cleared before parsing so that a repeated click replaces the
                // earlier history rather than appending to it.
                checkingTime.clear();
                checkingOffName.clear();
                chekingPlace.clear();
                checkingOffUserId.clear();

                try {
                    // after doInBackground
                    JSONObject jobect = new JSONObject(result);
                    if (jobect.has("checkingTime")) {
                        JSONArray jsonArray = jobect.getJSONArray("checkingTime");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            // Entries whose text is "null" are kept as "No Data", so index i of the
                            // four lists still belongs to the same check. For example, ["10:00",
                            // null, "11:00"] gives "10:00", "No Data", "11:00".
                            checkingTime.add(jsonArray.get(i).toString().equalsIgnoreCase("null") ? "No Data" : jsonArray.get(i).toString());
                        }
                    }
                    if (jobect.has("checkingOffName")) {
                        JSONArray jsonArray = jobect.getJSONArray("checkingOffName");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            checkingOffName.add(jsonArray.get(i).toString().equalsIgnoreCase("null") ? "No Data" : jsonArray.get(i).toString());
                        }
                    }

                    if (jobect.has("chekingPlace")) {
                        JSONArray jsonArray = jobect.getJSONArray("chekingPlace");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            chekingPlace.add(jsonArray.get(i).toString().equalsIgnoreCase("null") ? "No Data" : jsonArray.get(i).toString());
                        }
                    }

                    if (jobect.has("checkingOffUserId")) {
                        JSONArray jsonArray = jobect.getJSONArray("checkingOffUserId");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            checkingOffUserId.add(jsonArray.get(i).toString().equalsIgnoreCase("null") ? "No Data" : jsonArray.get(i).toString());
                        }
                    }

                    // Only the checkingOffUserId list decides the outcome. For example, a reply
                    // that has checkingTime entries but no checkingOffUserId key shows the "No
                    // Recourd Found!" dialog instead of opening TTPVerifyDetailsFragment.
                    if (checkingOffUserId.size() > 0) {

                        //open verify details fragment
                        Fragment fragment = null;
                        fragment = new TTPVerifyDetailsFragment();

                        FragmentActivity activity = (FragmentActivity) context;
                        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.containerView, fragment);
                        transaction.addToBackStack(null);
                        transaction.commit();

                    } else {
                        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Oops...")
                                .setContentText("No Recourd Found!")
                                .show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    private class VerifyEscortAsyncTask extends AsyncTask<String, Integer, String> {


        /**
         * Sends the same request body as the checking-history task, but to the escort-details
         * service.
         */
        protected String doInBackground(String... arg0) {
            String response = null;

            try {
                JSONObject obj = new JSONObject();
                obj.put("tp", PermitFragment.ThroughPermitNo);
                obj.put("state", application.getState());

                response = CommonClass.postData(application.getIpaddress() + "EnforcementApp/REST/EscortDetailsService/tp", obj);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return response;
        }

        protected void onProgressUpdate(Integer... values) {
        }

        protected void onPostExecute(String result) {


            if (result.contains("statusCode")) {
                try {
                    JSONObject tokenobj = new JSONObject(result);
                    if (tokenobj.getString("statusCode").equalsIgnoreCase("401")) {

                        CommonClass.customDialog(context);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (result.contains("Error")) {
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops...")
                        .setContentText("Invalid details!")
                        .show();

            } else {

                // The list is cleared before parsing so that a repeated click replaces the earlier
                // names rather than appending to them.
                EscortName.clear();

                try {
                    // after doInBackground
                    JSONObject jobect = new JSONObject(result);
                    if (jobect.has("escortName")) {
                        JSONArray jsonArray = jobect.getJSONArray("escortName");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // "null" entries are skipped entirely rather than replaced, because
                            // EscortName has no companion lists whose indices must stay aligned.
                            if (!jsonArray.get(i).toString().equalsIgnoreCase("null")) {
                                EscortName.add(jsonArray.get(i).toString());
                            }
                        }
                    }

                    //open escort fragment
                    Fragment fragment = null;
                    // The escort screen opens even when no names were parsed, unlike the checking
                    // history, which shows a dialog when it is empty.
                    fragment = new TTPEscortFragment();

                    FragmentActivity activity = (FragmentActivity) context;
                    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.containerView, fragment);
                    transaction.addToBackStack(null);
                    transaction.commit();


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
