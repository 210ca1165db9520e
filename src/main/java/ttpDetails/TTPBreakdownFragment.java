/*
 * Shows a through permit's details and either changes its vehicle number or records a breakdown
 * with a new validity date and comments, depending on the "message" argument. onCreateView lists
 * the permit's valid-from, valid-to and vehicle number, and wires the date field's right-hand icon
 * to a date picker whose result, onDateSet, fills both the visible field and Fulldate. The update
 * button starts AttemptBreakdownAsyncTask, which posts to the updateVehical service. In vehicle
 * mode a success returns to PermitFragment. In breakdown mode a success starts
 * AttemptBreakdownCommentsAsyncTask, and only its success opens TTPDetailsFragment. The mode in
 * message, the date in Fulldate and the text fields are shared by the click handler and both
 * tasks.
 */
package ttpDetails;

import Utills.CommonClass;

import adpters.BottleDetailsListAdapter;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import ctel.enforcementmobile.Enforcementapplication;
import ctel.enforcementmobile.HomeActvity;
import ctel.enforcementmobile.R;

import fragments.PermitFragment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own date-picker listener, so the picked extension date arrives in onDateSet below.
 */
public class TTPBreakdownFragment extends Fragment implements DatePickerDialog.OnDateSetListener {
    RecyclerView date_list;
    /**
     * Row values for the list. BottleDetailstitle holds the label for each value at the same
     * index, and the adapter receives both lists together.
     */
    ArrayList<String> BottleDetails = new ArrayList<>();
    ArrayList<String> BottleDetailstitle = new ArrayList<>();
    Enforcementapplication application;
    EditText extend_validity, add_comments,vehicle_no;
    HttpGet get;
    Calendar now;
    DatePickerDialog dpd;
    /**
     * Set only by onDateSet when a date is accepted: the shown date, a space, then the current
     * time.
     */
    String Fulldate;
    /**
     * Selects the mode. Everywhere it is compared case-insensitively with "Change Vechicle
     * Number", and any other value means breakdown mode.
     */
    String message;
    Button btn_update;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.breakdown, container, false);
        // The fragment must be created with arguments holding "message", and that text also
        // becomes the toolbar title.
        message = getArguments().getString("message");
        HomeActvity.toolbar.setTitle(message);
        date_list = rootView.findViewById(R.id.date_list);
        application = new Enforcementapplication(getActivity());
        extend_validity = rootView.findViewById(R.id.extend_validity);
        add_comments = rootView.findViewById(R.id.add_comments);
        vehicle_no = rootView.findViewById(R.id.vehicle_no);
        btn_update = rootView.findViewById(R.id.btn_update);

        // In vehicle mode only vehicle_no stays visible, because that request sends no date and no
        // comments.
        if(message.equalsIgnoreCase("Change Vechicle Number"))
        {
            extend_validity.setVisibility(View.GONE);
            add_comments.setVisibility(View.GONE);
        }
        else
        {
            extend_validity.setVisibility(View.VISIBLE);
            add_comments.setVisibility(View.VISIBLE);
        }

        // The lists are fields of the fragment, so they survive a new view. Clearing them keeps
        // rows from doubling when onCreateView runs again on the same instance.
        BottleDetails.clear();
        BottleDetailstitle.clear();
        // A value equal to the text "null", in any case, counts as missing and gets no row, so the
        // list has between zero and three rows.
        if (!PermitFragment.ThruPermitValidFrom.equalsIgnoreCase("null")) {
            BottleDetails.add(PermitFragment.ThruPermitValidFrom);
            BottleDetailstitle.add("Valid From");
        }

        if (!PermitFragment.ThruPermitValidTo.equalsIgnoreCase("null")) {
            BottleDetails.add(PermitFragment.ThruPermitValidTo);
            BottleDetailstitle.add("Valid To");
        }
        if(!application.getVechicleNo().equalsIgnoreCase("null"))
        {
            BottleDetails.add(application.getVechicleNo());
            BottleDetailstitle.add("Vehicle No");
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        date_list.setLayoutManager(layoutManager);
        date_list.setItemAnimator(new DefaultItemAnimator());
        BottleDetailsListAdapter adapter = new BottleDetailsListAdapter(getActivity(), BottleDetails, BottleDetailstitle);
        date_list.setAdapter(adapter);

        extend_validity.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // getCompoundDrawables returns left, top, right, bottom, so index 2 is the
                // right-hand drawable.
                final int DRAWABLE_RIGHT = 2;

                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Only a release over the right-hand icon opens the picker; the layout lets
                    // nothing be typed into the field. The layout must give this field a right
                    // drawable, because index 2 is read without a null check.
                    if (motionEvent.getRawX() >= (extend_validity.getRight() - extend_validity.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        now = Calendar.getInstance();
                        // The picker opens on today's date, with the 0-based Calendar month as the
                        // picker expects.
                        dpd = DatePickerDialog.newInstance(TTPBreakdownFragment.this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                        dpd.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");
                        dpd.setAccentColor(Color.parseColor("#00bcd4"));
                        // Returning false leaves the event to the view's own touch handling as
                        // well.
                        return false;
                    }
                }
                return false;
            }
        });

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Vehicle mode needs only a non-empty vehicle number. Breakdown mode needs all
                // three fields. When input is missing the click does nothing and shows nothing.
                if (message.equalsIgnoreCase("Change Vechicle Number")) {

                    if (!vehicle_no.getText().toString().equalsIgnoreCase("")) {
                        if (CommonClass.isNetworkAvailbale(getActivity())) {
                            new AttemptBreakdownAsyncTask().execute();
                        } else {
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("No network available ")
                                    .setContentText("Please connect to network and try again ")
                                    .setConfirmText("OK")
                                    .show();
                        }
                    }
                }
                else
                {
                    // In this code extend_validity gets text only in onDateSet, which writes
                    // Fulldate in the same step, so a filled date field means Fulldate is set.
                    if (!extend_validity.getText().toString().equalsIgnoreCase("") && !add_comments.getText().toString().equalsIgnoreCase("") && !vehicle_no.getText().toString().equalsIgnoreCase("")) {
                        if (CommonClass.isNetworkAvailbale(getActivity())) {
                            new AttemptBreakdownAsyncTask().execute();
                        } else {
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("No network available ")
                                    .setContentText("Please connect to network and try again ")
                                    .setConfirmText("OK")
                                    .show();
                        }
                    }
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        String Month = "";
        // The picker's month is 0-based, so months runs 1 to 12. curMonth is shifted the same way
        // so the two can be compared.
        int months = month + 1;
        String Time = "";

        Calendar c = Calendar.getInstance();
        int curYear = c.get(Calendar.YEAR);
        int curMonth = c.get(Calendar.MONTH) + 1;
        int curDay = c.get(Calendar.DAY_OF_MONTH);

        // Only today or a later date is accepted
        if (year > curYear || (months > curMonth && year == curYear) || (day >= curDay && year == curYear && months == curMonth)) {

            // Maps the month number to a three-letter upper-case name, for example 3 to "MAR".
            if (months == 1)
                Month = "JAN";
            else if (months == 2)
                Month = "FEB";
            else if (months == 3)
                Month = "MAR";
            else if (months == 4)
                Month = "APR";
            else if (months == 5)
                Month = "MAY";
            else if (months == 6)
                Month = "JUN";
            else if (months == 7)
                Month = "JUL";
            else if (months == 8)
                Month = "AUG";
            else if (months == 9)
                Month = "SEP";
            else if (months == 10)
                Month = "OCT";
            else if (months == 11)
                Month = "NOV";
            else if (months == 12)
                Month = "DEC";
            // The day is not zero-padded, so day 5 of month 3 shows as "5-MAR-" followed by the
            // year.
            extend_validity.setText(day + "-" + Month + "-" + year);


            // The current time (24-hour) is added to the picked date. Its parts are not padded
            // either: hour 3, minute 7, second 9 gives "3:7:9".
            Calendar c2 = Calendar.getInstance();
            int millisecond = c2.get(Calendar.MILLISECOND);
            int secound = c2.get(Calendar.SECOND);
            int min = c2.get(Calendar.MINUTE);
            int hour = c2.get(Calendar.HOUR_OF_DAY);

            Time = "" + hour + ":" + min + ":" + secound;

            // Re-reads the text just set, so Fulldate is exactly the shown date followed by Time.
            String date = extend_validity.getText().toString();
            Fulldate = date + " " + Time;
        } else {
            // A rejected date leaves Fulldate at any earlier value, but the emptied field stops
            // the update click from sending it.
            extend_validity.setText("");
            Toast.makeText(getActivity(), "Please Choose valid Date", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * First request for both modes. It posts to updateVehical, and msgType tells the service which
     * change is meant.
     */
    private class AttemptBreakdownAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            String data = null;
            JSONObject jo;
            try {
                JSONObject jsonobject = new JSONObject();
                // Vehicle mode sends an empty status and extension. Breakdown sends status "5" and
                // the URL-encoded Fulldate, where a space becomes "+" and "3:7:9" becomes
                // "3%3A7%3A9".
                if (message.equalsIgnoreCase("Change Vechicle Number")) {
                    jsonobject.put("msgType", "vehicalupdate");
                    jsonobject.put("status", "");
                    jsonobject.put("extensionValTo", "");
                } else {
                    jsonobject.put("status", "5");
                    jsonobject.put("extensionValTo", URLEncoder.encode(Fulldate));
                    jsonobject.put("msgType", "breakdown");
                }
                jsonobject.put("permitNo", PermitFragment.ThroughPermitNo);
                jsonobject.put("vehicleNo", vehicle_no.getText().toString());
                jo = new JSONObject();
                jsonobject.put("auditLog", "");
                jsonobject.put("revalReq", application.getId());
                jsonobject.put("state", application.getState());
                // Only jo is posted, so every field travels inside the "payload" object.
                jo.put("payload", jsonobject);
                data = CommonClass.postData(application.getIpaddress() + "EnforcementApp/REST/EscortDetailsService/updateVehical", jo);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Stays null when building the JSON throws, and nothing is posted in that case.
            return data;
        }

        protected void onPostExecute(String result) {
            // A 401 opens CommonClass.customDialog, but the checks below still run on the same
            // response.
            if (result.contains("statusCode")) {
                try {
                    JSONObject jObject = new JSONObject(result);
                    String statuscode = jObject.getString("statusCode");
                    if (statuscode.equalsIgnoreCase("401")) {
                        CommonClass.customDialog(getActivity());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The word "Error" anywhere in the response counts as failure.
            if (result.contains("Error")) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops...")
                        .setContentText("Invalid details!")
                        .show();
            } else {
                try {
                    JSONObject jObject = new JSONObject(result);
                    String Status = jObject.getString("status");
                    // Only the status "Successfully updated", in any case, leads anywhere. Any
                    // other status ends silently.
                    if (Status.equalsIgnoreCase("Successfully updated")) {
                        // Checked again because breakdown mode now starts a second request.
                        if (CommonClass.isNetworkAvailbale(getActivity())) {
                            if (message.equalsIgnoreCase("Change Vechicle Number")) {
                                new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                        .setContentText("Vehicle No. updated \n" + " successfully!")
                                        .show();
                                Fragment permit = new PermitFragment();
                                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                // Replaces the container's content and adds the change to the back
                                // stack, so Back returns to this screen.
                                fragmentTransaction.replace(R.id.containerView, permit);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.commit();
                            } else {
                                // Comments are sent only after the first update succeeds, so the
                                // two requests always run in this order.
                                new AttemptBreakdownCommentsAsyncTask().execute();
                            }
                        } else {
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("No network available ")
                                    .setContentText("Please connect to network and try again ")
                                    .setConfirmText("OK")
                                    .show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        protected void onProgressUpdate(Integer... arg0) {
        }
    }

    /**
     * Second step of breakdown mode. It posts the comments to updateComment as a flat object,
     * without the "payload" wrapper the first task uses.
     */
    private class AttemptBreakdownCommentsAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            String data = null;
            JSONObject jo;
            try {
                JSONObject jsonobject = new JSONObject();
                // Every "&" is replaced before sending, for example "oil & water" becomes "oil and
                // water".
                jsonobject.put("comments", add_comments.getText().toString().replaceAll("&", "and"));
                jsonobject.put("ttpNo", PermitFragment.ThroughPermitNo);
                jsonobject.put("createdBy", application.getId());
                jsonobject.put("state", application.getState());

                data = CommonClass.postData(application.getIpaddress() + "EnforcementApp/REST/TTPService/updateComment", jsonobject);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return data;
        }

        protected void onPostExecute(String result) {
            if (result.contains("statusCode")) {
                try {
                    JSONObject jObject = new JSONObject(result);
                    String statuscode = jObject.getString("statusCode");
                    if (statuscode.equalsIgnoreCase("401")) {
                        CommonClass.customDialog(getActivity());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (result.contains("Error")) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops...")
                        .setContentText("Invalid details!")
                        .show();
            } else {
                try {
                    JSONObject jObject = new JSONObject(result);
                    String Status = jObject.getString("status");
                    // This service reports success as "Success", not the "Successfully updated"
                    // that the first task expects.
                    if (Status.equalsIgnoreCase("Success")) {
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                .setContentText("Vehicle No. updated \n" + " successfully!")
                                .setContentText("")
                                .show();
                        // After both steps succeed, the permit's details screen replaces this one,
                        // and Back returns here.
                        Fragment permit = new TTPDetailsFragment();
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.containerView, permit);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... arg0) {
        }
    }
}
