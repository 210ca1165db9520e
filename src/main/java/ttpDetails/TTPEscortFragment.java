/*
 * Lists the escorts recorded for the current through permit and adds new ones. At first the
 * suggestions and the list come from TTPActionListAdapter.EscortName, which this code does not
 * fill. A click with non-empty text runs VerifyAddEscortAsyncTask. When that reports "true", it
 * clears the field and runs VerifyEscortAsyncTask, which fetches the permit's escort names into
 * this class's own static EscortName and rebuilds the suggestions and the list from it. So after
 * the first successful add, the screen shows the list returned by the server, not the adapter's
 * list.
 */
package ttpDetails;

import Utills.CommonClass;

import adpters.TTPActionListAdapter;
import adpters.TTPEscortListAdapter;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import ctel.enforcementmobile.Enforcementapplication;
import ctel.enforcementmobile.R;

import fragments.PermitFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TTPEscortFragment extends Fragment {
    RecyclerView escort_list;
    AutoCompleteTextView escort_text;
    Button btn_escort;
    Enforcementapplication application;
    /**
     * A static list, so it outlives any single fragment. Only VerifyEscortAsyncTask fills it, and
     * it clears the list before each refill.
     */
    public static ArrayList<String> EscortName = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.escort, container, false);
        application = new Enforcementapplication(getActivity());
        escort_text = rootView.findViewById(R.id.escort_text);
        btn_escort = rootView.findViewById(R.id.btn_escort);

        // Suggestions start after one typed character and draw on the adapter's shared name list.
        ArrayAdapter<String> searchAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_item, TTPActionListAdapter.EscortName);
        escort_text.setThreshold(1);
        escort_text.setAdapter(searchAdapter);
        escort_text.setTextColor(Color.BLACK);

        escort_list = rootView.findViewById(R.id.escort_list);

        // With an empty shared list the RecyclerView gets no adapter and shows nothing.
        if (TTPActionListAdapter.EscortName.size() > 0) {
            RecyclerView.LayoutManager mLayoutManager;
            mLayoutManager = new LinearLayoutManager(getActivity());
            escort_list.setLayoutManager(mLayoutManager);
            escort_list.setItemAnimator(new DefaultItemAnimator());
            TTPEscortListAdapter adapter = new TTPEscortListAdapter(getActivity(), TTPActionListAdapter.EscortName);
            escort_list.setAdapter(adapter);
        }

        btn_escort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank text sends no request and shows no message.
                if (!escort_text.getText().toString().equalsIgnoreCase("")) {
                    new VerifyAddEscortAsyncTask().execute();
                }
            }
        });

        return rootView;
    }

    /**
     * Started only after a successful add, to reload the permit's escorts.
     */
    private class VerifyEscortAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            String data = null;
            JSONObject jo;
            try {
                jo = new JSONObject();
                jo.put("tp", PermitFragment.ThroughPermitNo);
                jo.put("state", application.getState());
                // Sends only the permit number under "tp" and the state.
                data = CommonClass.postData(application.getIpaddress() + "EnforcementApp/REST/EscortDetailsService/tp", jo);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return data;
        }

        protected void onPostExecute(String result) {
            Log.e("response", "" + result);
            // The screen was left before the answer came: nothing is left to show it on.
            if (getActivity() == null) return;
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
                // Cleared before parsing. A response without "escortName" leaves the list empty
                // and leads to the "No Recourd Found" dialog, while a parse failure skips that
                // dialog.
                EscortName.clear();
                try {
                    JSONObject jb = new JSONObject(result);
                    if (jb.has("escortName")) {
                        JSONArray Escort = jb.getJSONArray("escortName");
                        for (int i = 0; i < Escort.length(); i++) {
                            // org.json turns a JSON null into an entry whose text is "null", so
                            // ["A", null, "B"] yields A and B.
                            if (!Escort.get(i).toString().equalsIgnoreCase("null"))
                                EscortName.add(Escort.get(i).toString());
                        }
                        // Both the new suggestion adapter and the new list adapter are built over
                        // the same static EscortName list.
                        ArrayAdapter<String> searchAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_item, EscortName);
                        escort_text.setThreshold(1);
                        escort_text.setAdapter(searchAdapter);
                        escort_text.setTextColor(Color.BLACK);

                        RecyclerView.LayoutManager mLayoutManager;
                        mLayoutManager = new LinearLayoutManager(getActivity());
                        escort_list.setLayoutManager(mLayoutManager);
                        escort_list.setItemAnimator(new DefaultItemAnimator());
                        TTPEscortListAdapter adapter = new TTPEscortListAdapter(getActivity(), EscortName);
                        escort_list.setAdapter(adapter);
                    }
                    Log.e("EscortName", "" + EscortName);
                    if (EscortName.size() <= 0) {
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Oops...")
                                .setContentText("No Recourd Found!")
                                .show();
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

    private class VerifyAddEscortAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            String data = null;
            JSONObject jo;
            try {
                jo = new JSONObject();
                jo.put("permitNo", PermitFragment.ThroughPermitNo);
                jo.put("checkLocId", application.getLocationId());
                jo.put("escotName", escort_text.getText().toString());
                jo.put("createdBy", application.getId());
                jo.put("checkingPlace", application.getLocationName());
                jo.put("state", application.getState());

                // The escort is recorded against the permit together with the user's id, location
                // id and location name.
                data = CommonClass.postData(application.getIpaddress() + "EnforcementApp/REST/EscortDetailsService/addescort", jo);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return data;
        }

        protected void onPostExecute(String result) {
            Log.e("response", "" + result);
            // The screen was left before the answer came: nothing is left to show it on.
            if (getActivity() == null) return;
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
                    JSONObject job = new JSONObject(result);
                    String status = job.getString("status");
                    // Only the text "true", in any case, counts as success. Any other status shows
                    // nothing.
                    if (status.equalsIgnoreCase("true")) {
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Success")
                                .setContentText("Escort Successfully add!")
                                .show();
                        // Clears the input, then reloads the list from the server so the new
                        // escort appears.
                        escort_text.setText("");
                        new VerifyEscortAsyncTask().execute();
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
