/*
 * Lets an officer extend a through permit's validity and record a comment, in two requests run one
 * after the other. The view lists the permit's current validity dates, which it reads from static
 * fields on PermitFragment. A date picker fills the extension date and builds Fulldate. The update
 * button checks its inputs and the network, then starts AttemptExtensionAsyncTask to post the new
 * status and date. Only when that reply reports success does AttemptExtensionCommentsAsyncTask
 * post the comment, and only its success opens TTPDetailsFragment.
 */
package ttpDetails;

import Utills.CommonClass;

import adpters.BottleDetailsListAdapter;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import ctel.enforcementmobile.Enforcementapplication;
import ctel.enforcementmobile.HomeActvity;
import ctel.enforcementmobile.R;

import fragments.PermitFragment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment itself is the date picker's listener, so a chosen date arrives in onDateSet on this
 * instance.
 */
public class TTPExtensionFragment extends Fragment implements DatePickerDialog.OnDateSetListener {
    RecyclerView date_list;
    EditText extend_validity, add_comments, vehicle_no;
    Enforcementapplication application;
    Button btn_update;
    /**
     * Set only by onDateSet when it accepts a date, and read by AttemptExtensionAsyncTask as the
     * new validity end.
     */
    String Fulldate;

    /**
     * BottleDetails and BottleDetailstitle are parallel lists: entry i of one is shown with entry
     * i of the other, so they are always added to in pairs.
     */
    ArrayList<String> BottleDetails = new ArrayList<>();
    ArrayList<String> BottleDetailstitle = new ArrayList<>();
    DatePickerDialog dpd;
    Calendar now;
    TextInputLayout inputLayoutvehicleno;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View fragview = inflater.inflate(R.layout.breakdown, container, false);
        HomeActvity.toolbar.setTitle("TTP Extension");
        date_list = fragview.findViewById(R.id.date_list);
        application = new Enforcementapplication(getActivity());
        extend_validity = fragview.findViewById(R.id.extend_validity);
        add_comments = fragview.findViewById(R.id.add_comments);
        vehicle_no = fragview.findViewById(R.id.vehicle_no);
        btn_update = fragview.findViewById(R.id.btn_update);
        inputLayoutvehicleno = fragview.findViewById(R.id.inputLayoutvehicleno);
        // This screen sends no vehicle number, so both the field and its layout wrapper are
        // hidden.
        vehicle_no.setVisibility(View.GONE);
        inputLayoutvehicleno.setVisibility(View.GONE);
        // Fields outlive the view when the fragment returns from the back stack, so the lists are
        // emptied before refilling to avoid duplicate rows.
        BottleDetails.clear();
        BottleDetailstitle.clear();

        // A missing date arrives as the literal text "null" (case ignored), and that row is
        // skipped. If only the start is "null", the list shows one row titled "Valid To"; if both
        // are, it is empty.
        if (!PermitFragment.ThruPermitValidFrom.equalsIgnoreCase("null")) {
            BottleDetails.add(PermitFragment.ThruPermitValidFrom);
            BottleDetailstitle.add("Valid From");
        }
        if (!PermitFragment.ThruPermitValidTo.equalsIgnoreCase("null")) {
            BottleDetails.add(PermitFragment.ThruPermitValidTo);
            BottleDetailstitle.add("Valid To");
        }

        RecyclerView.LayoutManager mmanager = new LinearLayoutManager(getActivity());
        date_list.setLayoutManager(mmanager);
        date_list.setItemAnimator(new DefaultItemAnimator());
        date_list.setAdapter(new BottleDetailsListAdapter(getActivity(), BottleDetails, BottleDetailstitle));


        extend_validity.setOnTouchListener(new View.OnTouchListener() {
            @Override

            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP)
                    // open the date picker only when the right-hand drawable was touched
                    if (event.getRawX() >= (extend_validity.getRight() - extend_validity.getCompoundDrawables()[2].getBounds().width())) {
                        now = Calendar.getInstance();
                        // The picker opens on today; Calendar.MONTH is zero-based, which is also
                        // what the picker expects.
                        dpd = DatePickerDialog.newInstance(
                                TTPExtensionFragment.this,
                                now.get(Calendar.YEAR),
                                now.get(Calendar.MONTH),
                                now.get(Calendar.DAY_OF_MONTH)
                        );
                        // The picker is shown through the activity's fragment manager, not this
                        // fragment's own.
                        dpd.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");
                        dpd.setAccentColor(Color.parseColor("#00bcd4"));
                    }
                // Returning false leaves the touch unconsumed, so the EditText still gets its
                // normal focus and cursor handling.
                return false;
            }
        });


        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the date and the comment must be non-empty; if either is blank the tap does
                // nothing and no message is shown.
                if (!extend_validity.getText().toString().equalsIgnoreCase("")) {
                    if (!add_comments.getText().toString().equalsIgnoreCase("")) {
                        if (CommonClass.isNetworkAvailbale(getActivity())) {
                            new AttemptExtensionAsyncTask().execute();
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
        return fragview;
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {

        // The picker gives a zero-based month, so one is added to compare it with sMonth (also
        // one-based) and to pick the month name.
        month = month + 1;
        String _month = null;
        Calendar c = Calendar.getInstance();
        int sYear = c.get(Calendar.YEAR);
        int sMonth = c.get(Calendar.MONTH) + 1;
        int sday = c.get(Calendar.DAY_OF_MONTH);

        Log.e("day", day + "");
        Log.e("mday", sday + "");
        Log.e("month", (month + 1) + "");
        Log.e("mmonth", sMonth + "");
        Log.e("year", year + "");
        Log.e("myear", sYear + "");


        // only today or a later date is accepted
        if (year > sYear || (year == sYear && (month > sMonth || (month == sMonth && day >= sday)))) {

            // After the increment, month is from 1 to 12, so exactly one branch sets _month to its
            // three-letter upper-case name.
            if (month == 1) {
                _month = "JAN";
            } else if (month == 2) {
                _month = "FEB";
            } else if (month == 3) {
                _month = "MAR";
            } else if (month == 4) {
                _month = "APR";
            } else if (month == 5) {
                _month = "MAY";
            } else if (month == 6) {
                _month = "JUN";
            } else if (month == 7) {
                _month = "JUL";
            } else if (month == 8) {
                _month = "AUG";
            } else if (month == 9) {
                _month = "SEP";
            } else if (month == 10) {
                _month = "OCT";
            } else if (month == 11) {
                _month = "NOV";
            } else if (month == 12) {
                _month = "DEC";
            }

            // Day and year are not padded: day 5 of month 3 in year Y becomes "5-MAR-Y".
            String strt_date = day + "-" + _month + "-" + year;
            extend_validity.setText(strt_date);


            // Fulldate joins the chosen day with the current clock time (24-hour), without padding,
            // so 9:05:07 becomes "9:5:7". Fulldate, not the EditText, is what the extension request
            // sends.
            Calendar now = Calendar.getInstance();
            int milli = now.get(Calendar.MILLISECOND);
            int sec = now.get(Calendar.SECOND);
            int min = now.get(Calendar.MINUTE);
            int hr = now.get(Calendar.HOUR_OF_DAY);

            String fulltime = hr + ":" + min + ":" + sec;
            Log.e("fulltime", strt_date + " " + fulltime);
            Fulldate = strt_date + " " + fulltime;


        } else {
            // A past date clears the field, so the update button's empty check blocks sending
            // until a valid date is picked.
            extend_validity.setText("");
            Toast.makeText(getActivity(), "Please Choose valid Date", Toast.LENGTH_SHORT).show();


        }

    }

    /**
     * Second step of the chain, started only from AttemptExtensionAsyncTask after the status
     * update succeeds.
     */
    private class AttemptExtensionCommentsAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... args) {

            String result = null;

            // Preparing post params
            JSONObject json_obj = new JSONObject();

            try {
                // Every "&" in the comment is replaced with "and" before it is sent; for example
                // "A & B" is sent as "A and B".
                json_obj.put("comments", add_comments.getText().toString().replaceAll("&", "and"));
                json_obj.put("ttpNo", PermitFragment.ThroughPermitNo);
                json_obj.put("createdBy", application.getId());
                json_obj.put("state", application.getState());

                // Unlike the status update, this body is posted flat, without a "payload" wrapper.
                // If building the JSON throws, result stays null.
                result = CommonClass.postData(application.getIpaddress() + "EnforcementApp/REST/TTPService/updateComment", json_obj);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return result;

        }

        @Override
        protected void onPostExecute(String response) {

            Log.e("response", response + "");

            // A 401 statusCode shows the common dialog, but the checks below still run on the same
            // response.
            if (response.contains("statusCode")) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    String strstatus = jsonObject.getString("statusCode");
                    if (strstatus.equalsIgnoreCase("401")) {
                        CommonClass.customDialog(getActivity());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            // Any reply containing "Error" anywhere is treated as a failure, whatever else it
            // holds.
            if (response.contains("Error")) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops...")
                        .setContentText("Invalid details!")
                        .show();

            } else {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String strstatus = jsonObject.getString("status");
                    // Only status "Success" (case ignored) counts here. The details screen then
                    // replaces containerView, and the back-stack entry lets Back return to this
                    // fragment.
                    if (strstatus.equalsIgnoreCase("Success")) {
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Date updated \n successfully!")
                                .setContentText("")

                                .show();
                        TTPDetailsFragment frag = new TTPDetailsFragment();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.containerView, frag);
                        // Inside the task, this is the AsyncTask, so the back-stack entry is named
                        // after the inner task class.
                        fragmentTransaction.addToBackStack(this.getClass().getName());
                        fragmentTransaction.commit();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

    }

    /**
     * First step of the chain: posts the new status and validity end for the permit in
     * PermitFragment.ThroughPermitNo.
     */
    private class AttemptExtensionAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... args) {

            String result = null;

            // Preparing post params
            JSONObject json_obj = new JSONObject();
            JSONObject json_obj1 = new JSONObject();
            try {
                json_obj.put("status", "5");
                // URL-encoding escapes the space and colons in Fulldate, so "5-MAR-Y 9:5:7" is
                // sent as "5-MAR-Y+9%3A5%3A7".
                json_obj.put("validityTo", URLEncoder.encode(Fulldate));
                json_obj.put("permitNo", PermitFragment.ThroughPermitNo);
                json_obj.put("auditLog", "");
                json_obj.put("revalReq", application.getId());
                json_obj.put("state", application.getState());

                // The server reads the fields from under a "payload" key, so json_obj is nested
                // inside json_obj1.
                json_obj1.put("payload", json_obj);

                result = CommonClass.postData(application.getIpaddress() + "EnforcementApp/REST/EscortDetailsService/updateStatus", json_obj1);

            } catch (JSONException e) {
                e.printStackTrace();
            }


            return result;

        }

        @Override
        protected void onPostExecute(String response) {

            Log.e("response", response + "");

            if (response.contains("statusCode")) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    String strstatus = jsonObject.getString("statusCode");
                    if (strstatus.equalsIgnoreCase("401")) {
                        CommonClass.customDialog(getActivity());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }


            if (response.contains("Error")) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops...")
                        .setContentText("Invalid details!")
                        .show();

            } else {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String strstatus = jsonObject.getString("status");
                    // Unlike the comment endpoint, success here is "Successfully updated", with
                    // case ignored. Any other status stops the chain and shows nothing; a reply
                    // without a status, or not JSON, shows the failure message.
                    if (strstatus.equalsIgnoreCase("Successfully updated")) {

                        // The network is checked again before the second request, because it may
                        // have dropped while the first was running.
                        if (CommonClass.isNetworkAvailbale(getActivity()))
                            new AttemptExtensionCommentsAsyncTask().execute();
                        else
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("No network available ")
                                    .setContentText("Please connect to network and try again ")
                                    .setConfirmText("OK")
                                    .show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The fragment may already be detached when the reply arrives, so the dialog
                    // is shown only while an activity is attached.
                    if (getActivity() != null) {
                        CommonClass.commonDialognew(getActivity(), "Oops...", "Something went wrong. Try again.", "OK");
                    }
                }
            }

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

    }

}
