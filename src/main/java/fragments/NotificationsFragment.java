/*
 * Fetches the officer's notifications on an AsyncTask and lists them. onCreateView starts the task
 * only when a network is reported, showing the progress dialog first. doInBackground posts userId
 * and state through CommonClass.postData. onPostExecute, back on the main thread, dismisses the
 * dialog and then does one of three things: passes a 401 to CommonClass.customDialog, binds the
 * "otps" array to NotificationListAdapter, or shows the empty text. The task reads the fragment's
 * application, progressDialog and views, so these are set before execute is called.
 */
package fragments;

import Utills.CommonClass;
import Utills.Constants;
import Utills.TransparentProgressDialog;

import adpters.NotificationListAdapter;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import ctel.enforcementmobile.Enforcementapplication;
import ctel.enforcementmobile.HomeActvity;
import ctel.enforcementmobile.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the officer's OTP notifications.
 */
public class NotificationsFragment extends Fragment {
    RecyclerView notification_list;
    TextView tv_empty;
    Enforcementapplication application;
    private TransparentProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notifications, container, false);
        HomeActvity.toolbar.setBackgroundColor(Color.parseColor("#00bcd4"));
        HomeActvity.toolbar.setTitle("Notifications");
        HomeActvity.toolbar.setNavigationIcon(R.drawable.menu);
        HomeActvity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        application = new Enforcementapplication(getActivity());
        progressDialog = new TransparentProgressDialog(getActivity());
        notification_list = view.findViewById(R.id.notification_list);
        tv_empty = view.findViewById(R.id.tv_empty);
        // No adapter is attached here. The list stays without one until a non-empty answer
        // arrives.
        notification_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        notification_list.setItemAnimator(new DefaultItemAnimator());

        if (CommonClass.isNetworkAvailbale(getActivity())) {
            progressDialog.show();
            new NotificationAsyncTask().execute();
        } else {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("No network available ")
                    .setContentText("Please connect to network and try again ")
                    .setConfirmText("OK")
                    .show();
        }
        return view;
    }

    /**
     * As an inner class, the task reaches the fragment's fields directly. It is started with no
     * arguments and builds its request from application values.
     */
    private class NotificationAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... strings) {
            String message = null;
            try {
                JSONObject jsonObject = new JSONObject();
                // The body is {"userId": ..., "state": ...}. If building it throws, message stays
                // null, which then fails to parse in onPostExecute and ends in the error dialog.
                jsonObject.put("userId", application.getUser_Id());
                jsonObject.put("state", application.getState());
                message = CommonClass.postData(application.getIpaddress() + Constants.JAVA_BASE_URL + Constants.NOTIFICATION_METHOD, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return message;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A statusCode of "401", in any letter case, returns before the list or the empty
                // text is touched.
                if (jsonObject.has("statusCode") && jsonObject.getString("statusCode").equalsIgnoreCase("401")) {
                    CommonClass.customDialog(getActivity());
                    return;
                }
                // optJSONArray gives null when "otps" is absent or not an array. Both cases show
                // the empty text, as does [] with length 0.
                JSONArray otps = jsonObject.optJSONArray("otps");
                if (otps != null && otps.length() > 0) {
                    tv_empty.setVisibility(View.GONE);
                    notification_list.setAdapter(new NotificationListAdapter(getActivity(), otps));
                } else {
                    tv_empty.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops...")
                        .setContentText("Something went wrong. Try again.")
                        .show();
            }
        }
    }
}
