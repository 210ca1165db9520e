/*
 * Lists the day-closure stock entries for one date, fetched from the server, with a date picker to
 * change the date and a search box that filters the rows shown. onCreateView formats today as
 * yyyy-MM-dd and calls getDayClosure at once; picking a date calls it again with the new date.
 * getDayClosure sends a RequestBody with the user, role, state and date through the Retrofit
 * ConnectionApi, attaching a bearer token when one can be decrypted. Its callback then fills
 * rv_day_closure with a new StockDetailsAdapter, shows the empty text, opens
 * CommonClass.customDialog on a 401, or shows an error alert.
 */
package fragments;

import Utills.CommonClass;
import Utills.TransparentProgressDialog;

import adpters.StockDetailsAdapter;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.journeyapps.barcodescanner.Util;

import ctel.enforcementmobile.Enforcementapplication;
import ctel.enforcementmobile.HomeActvity;
import ctel.enforcementmobile.R;

import java.net.HttpURLConnection;
import java.security.InvalidKeyException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import model.RequestBody;
import model.StockDetail;

import network.ConnectionApi;
import network.ConnectionManager;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DayClosureFragment extends Fragment {

    RecyclerView rv_day_closure;
    Enforcementapplication application;
    TextView tv_empty,tv_date,tv_opened,tv_closed;
    LinearLayout ll_date,ll_count;
    private TransparentProgressDialog progressDialog;
    SearchView searchView;
    StockDetailsAdapter stockDetailsAdapter;

    /**
     * Keeps the last picked date, so the picker reopens on it instead of on today; it starts at
     * the current time.
     */
    final Calendar myCalendar = Calendar.getInstance();
    DatePickerDialog dialog;
    String myFormat = "yyyy-MM-dd";
    /**
     * Formats dates as a four-digit year, month and day, ten characters in all, which is the form
     * sent to the server and passed to Util.convertDate for display.
     */
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
    /**
     * Holds the date of the last request made from this screen.
     */
    String currentDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.day_closure_dashboard, container, false);
        HomeActvity.toolbar.setBackgroundColor(Color.parseColor("#00bcd4"));
        searchView =rootView.findViewById(R.id.searchView);
        // One progress dialog is made per view and reused for every request.
        progressDialog = new TransparentProgressDialog(getActivity());
        application = new Enforcementapplication(getActivity());
        HomeActvity.toolbar.setTitle("Day Closure");
        HomeActvity.toolbar.setNavigationIcon(R.drawable.menu);
        HomeActvity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        tv_empty=rootView.findViewById(R.id.tv_empty);
        rv_day_closure = rootView.findViewById(R.id.rv_day_closure);
        rv_day_closure.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_day_closure.setItemAnimator(new DefaultItemAnimator());

        ll_count = rootView.findViewById(R.id.ll_count);
        tv_opened = rootView.findViewById(R.id.tv_opened);

        ll_date=rootView.findViewById(R.id.ll_date);
        tv_date=rootView.findViewById(R.id.tv_date);


        String date = sdf.format(new Date());
        currentDate = date;
        tv_date.setText(Util.convertDate(date));
        getDayClosure(date);

        final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear is zero-based, like Calendar.MONTH, so it is stored without
                // adjustment.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String date =  sdf.format(myCalendar.getTime());
                tv_date.setText(Util.convertDate(date));
                getDayClosure(date);
                currentDate = date;
            }

        };

        ll_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog=new DatePickerDialog(getActivity(), dateSetListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // The max date is the current moment, so future days cannot be picked.
                dialog.getDatePicker().setMaxDate(new Date().getTime());
                dialog.show();

            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // stockDetailsAdapter stays null until a non-empty payload arrives, so typing
                // before then filters nothing; returning false leaves the default query handling
                // in place.
                if (stockDetailsAdapter != null)
                    stockDetailsAdapter.getFilter().filter(newText);
                return false;
            }
        });

        return rootView;
    }
    /**
     * Fetches the entries for date, given as yyyy-MM-dd, and updates the list from the Retrofit
     * callback on the main thread; with no network it shows a warning and sends nothing.
     */
    private void getDayClosure(String date) {
        if (CommonClass.isNetworkAvailbale(getActivity())) {
            progressDialog.show();
            RequestBody requestBody = new RequestBody();
            requestBody.setUserId(application.getUser_Id());
            requestBody.setRoleId(application.getRoleId());
            requestBody.setState(application.getState());
            requestBody.setDate(date);
            // Stays null when no dataKey is stored, the token is blank, or parsing or decryption
            // fails; the request is still made with that null passed to getRetrofit.
            String token = null;

            // Build the bearer token from the stored, encrypted data key
            try {
                JSONObject jsonObj = new JSONObject(application.getToken());
                if (jsonObj.has("dataKey")) {
                    JSONObject jObj = new JSONObject(CommonClass.decrypt(jsonObj.getString("dataKey")));
                    if (jObj.has("token") && !jObj.getString("token").equalsIgnoreCase("")) {
                        token="Bearer " + jObj.getString("token");
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            }

            // The base URL is the stored address joined to the REST path with no separator added.
            ConnectionApi methodService = ConnectionManager.getRetrofit(
                    application.getIpaddress() + "EnforcementApp/REST/", token
            ).create(ConnectionApi.class);

            Call<StockDetail> call = methodService.getDayCloserDetail(requestBody);
            call.enqueue(new Callback<StockDetail>() {
                @Override
                public void onResponse(Call<StockDetail> call, Response<StockDetail> response) {
                    progressDialog.dismiss();
                    // The screen was left before the answer came: nothing is left to show it on.
                    if (getActivity() == null) return;
                    // Besides code 0, an HTTP 401 opens customDialog. Other codes fall through to
                    // the body, which Retrofit leaves null on an unsuccessful response, so they
                    // end in the error alert below.
                    if (response.code() == 0) {
                        progressDialog.dismiss();
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Oops...")
                                .setContentText("Something went wrong. Try again.")
                                .show();
                    } else {
                        if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            CommonClass.customDialog(getActivity());
                        } else {

                            if (response.body() != null) {

                                // The server can also report a 401 as statusCode inside a normal
                                // body. That opens customDialog, and because the code is not
                                // "200", the error alert further down also appears.
                                if(response.body().getStatusCode() != null && response.body().getStatusCode().equalsIgnoreCase("401"))
                                {
                                    CommonClass.customDialog(getActivity());
                                }
                                // Comparing from the literal side sends a null statusCode to the
                                // error branch instead of throwing.
                                if ("200".equals(response.body().getStatusCode())) {
                                    rv_day_closure.setVisibility(View.VISIBLE);
                                    progressDialog.dismiss();

                                    // Each successful fetch builds a new adapter over the returned
                                    // list, replacing the previous adapter and any filter it held.
                                    List<StockDetail.Payload> dayclosuredetails = response.body().getPayload();
                                    // An empty payload hides the list, so an earlier day's rows
                                    // do not stay under the new date, and shows the empty-state text.
                                    if (dayclosuredetails.size() != 0) {
                                        tv_empty.setVisibility(View.GONE);
                                        stockDetailsAdapter = new StockDetailsAdapter(getActivity(),
                                                dayclosuredetails, "dayclosure");
                                        rv_day_closure.setAdapter(stockDetailsAdapter);
                                    }
                                    else {
                                        rv_day_closure.setVisibility(View.GONE);
                                        tv_empty.setVisibility(View.VISIBLE);

                                    }

                                } else {
                                    progressDialog.dismiss();
                                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Oops...")
                                        .setContentText("Something went wrong. Try again.")
                                        .show();

                                }
                            }
                            else
                            {
                                progressDialog.dismiss();
                                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Oops...")
                                        .setContentText("Something went wrong. Try again.")
                                        .show();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<StockDetail> call, Throwable t) {
                    // Network failures and errors while converting the body end here with a
                    // generic alert.
                    progressDialog.dismiss();
                    if (getActivity() == null) return;
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Oops...")
                            .setContentText("Something went wrong. Try again.")
                            .show();

                }
            });

        } else {
            // The warning only informs and nothing retries; the request is made again only when a
            // date is picked or the screen is reopened.
            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("No network available ")
                    .setContentText("Please connect to network and try again ")
                    .setConfirmText("OK")
                    .show();
        }
    }
}
