/*
 * Shows the outlets for a chosen day and, when a stock entry of an outlet is tapped, the stock
 * details for that outlet. Both are fetched over Retrofit from a base URL built from
 * application.getIpaddress. The fragment is itself the callback for the outlet request and the
 * click listener for OutletsAdapter, while the stock request uses an inner callback. Both lists
 * live in one layout, and the visibility of rv_outlet_list acts as the screen mode: VISIBLE means
 * the outlet list, GONE means stock details. The back key, the search box and both response
 * handlers read or set that visibility, and currentDate ties the picked day to later stock
 * requests.
 */
package fragments;

import Utills.CommonClass;
import Utills.TransparentProgressDialog;

import adpters.OutletsAdapter;
import adpters.StockDetailsAdapter;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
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

import model.OutletDashboard;
import model.RequestBody;
import model.StockDetail;

import network.ConnectionApi;
import network.ConnectionManager;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OutletDashboardFragment extends Fragment implements Callback<OutletDashboard>, OutletsAdapter.StockDetailsClickListener {

    RecyclerView rv_outlet_list;
    private TransparentProgressDialog progressDialog;
    Enforcementapplication application;
    LinearLayout ll_date;
    TextView tv_date, tv_empty;
    SearchView searchView;
    DatePickerDialog dialog;
    /**
     * Holds the last picked day; it starts at now and seeds the date picker, so reopening it shows
     * the previous choice.
     */
    final Calendar myCalendar = Calendar.getInstance();
    String myFormat = "yyyy-MM-dd";
    /**
     * Formats days as the "yyyy-MM-dd" text sent in requests; displayed dates go through
     * Util.convertDate instead.
     */
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
    RecyclerView rv_stock_detail;
    StockDetailsAdapter stockDetailsAdapter;
    OutletsAdapter outletsAdapter;
    /**
     * The day whose outlets are on screen; onClick sends it with each stock request so the details
     * match the listed day.
     */
    String currentDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.outlet_dashboard, container, false);
        HomeActvity.toolbar.setBackgroundColor(Color.parseColor("#00bcd4"));
        searchView = view.findViewById(R.id.searchView);
        ll_date = view.findViewById(R.id.ll_date);
        tv_date = view.findViewById(R.id.tv_date);
        currentDate = sdf.format(new Date());
        tv_date.setText(Util.convertDate(currentDate));
        progressDialog = new TransparentProgressDialog(getActivity());
        application = new Enforcementapplication(getActivity());
        HomeActvity.toolbar.setTitle("Outlets List");
        rv_outlet_list = view.findViewById(R.id.outlet_list);
        tv_empty = view.findViewById(R.id.tv_empty);
        rv_stock_detail = view.findViewById(R.id.rv_stock_detail);

        rv_outlet_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_outlet_list.setItemAnimator(new DefaultItemAnimator());

        rv_stock_detail.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_stock_detail.setItemAnimator(new DefaultItemAnimator());

        // Runs on each view creation, including a return from the back stack, so the outlet list
        // is fetched again every time.
        getOutlets(currentDate);

        //Back Stack implementation
        view.setFocusableInTouchMode(true);
        // A View receives key events only while it has focus, so the root is made focusable and
        // takes focus. While a child such as the search box holds focus, key events go to that
        // child instead.
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only non-DOWN events act, so one press triggers one switch. Returning true for
                // every event consumes all keys reaching this view, including the BACK down event.
                if (event.getAction() != KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    // Stock mode: restore the outlet layout, then clear the query with submit.
                    // onQueryTextChange then sees rv_outlet_list VISIBLE and filters
                    // outletsAdapter with "", undoing any search typed in stock mode.
                    if (rv_outlet_list.getVisibility() == View.GONE) {
                        rv_outlet_list.setVisibility(View.VISIBLE);
                        ll_date.setVisibility(View.VISIBLE);
                        HomeActvity.toolbar.setTitle("Outlets List");
                        rv_stock_detail.setVisibility(View.GONE);
                        searchView.setQuery("", true);
                        tv_empty.setVisibility(View.GONE);
                    } else if (rv_outlet_list.getVisibility() == View.VISIBLE) {
                        MenuFragment fragmentFrom;
                        fragmentFrom = new MenuFragment();
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.containerView, fragmentFrom);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                }
                return true;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Text goes to whichever list is shown. Each adapter stays null until its response
                // first arrives with data, hence the checks.
                if (rv_outlet_list.getVisibility() == View.GONE) {
                    if (stockDetailsAdapter != null)
                        stockDetailsAdapter.getFilter().filter(newText);
                } else if (rv_outlet_list.getVisibility() == View.VISIBLE) {
                    if (outletsAdapter != null)
                        outletsAdapter.getFilter().filter(newText);
                }
                return false;
            }
        });

        final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // DatePicker and Calendar both count months from 0, so monthOfYear is stored as
                // is; for example, picking the third month gives 2 in both.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String date = sdf.format(myCalendar.getTime());

                tv_date.setText(Util.convertDate(date));
                // getOutlets receives the new day directly. currentDate is updated right after,
                // even if that request later fails, so later stock taps use the new day.
                getOutlets(date);
                currentDate = date;

            }
        };

        ll_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seeded from myCalendar: today on first open, the last pick afterwards.
                dialog = new DatePickerDialog(getActivity(), dateSetListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));

                // no dates after today can be picked
                dialog.getDatePicker().setMaxDate(new Date().getTime());
                dialog.show();
            }
        });

        return view;
    }

    @Override
    public void onResponse(Call<OutletDashboard> call, Response<OutletDashboard> response) {
        // Dismissed at the start so every branch, including the 401 ones, leaves no spinner; the
        // later dismiss calls are repeats.
        progressDialog.dismiss();
        if (response.code() == 0) {
            progressDialog.dismiss();
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Oops...")
                    .setContentText("Something went wrong. Try again.")
                    .show();
        } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            CommonClass.customDialog(getActivity());
        } else if (response.body() != null) {
            // An HTTP 401 and a body statusCode of "401" both open CommonClass.customDialog. The
            // body case does not return, so the getCode check below still runs and may add the
            // error dialog.
            if (response.body().getStatusCode() != null) {
                if (response.body().getStatusCode().equalsIgnoreCase("401")) {
                    CommonClass.customDialog(getActivity());
                }
            }
            // Success here is read from getCode, while the stock callback tests getStatusCode.
            if (response.body().getCode().equals("200")) {
                progressDialog.dismiss();
                OutletDashboard dashboard = response.body();
                if (dashboard.getOutlets().size() != 0) {
                    rv_outlet_list.setVisibility(View.VISIBLE);
                    ll_date.setVisibility(View.VISIBLE);
                    tv_empty.setVisibility(View.GONE);
                    outletsAdapter = new OutletsAdapter(getActivity(), dashboard.getOutlets());
                    // Taps inside outlet rows come back to this fragment's onClick(outletId,
                    // stockType).
                    outletsAdapter.setOnStockDetailsClickListener(this);
                    rv_outlet_list.setAdapter(outletsAdapter);

                } else {
                    // An empty day hides rv_outlet_list, so the back key and search then treat the
                    // screen as stock mode. Back then restores the hidden list and date row
                    // instead of leaving.
                    rv_outlet_list.setVisibility(View.GONE);
                    ll_date.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.VISIBLE);
                }
            } else {
                progressDialog.dismiss();
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops...")
                        .setContentText("Something went wrong. Try again.")
                        .show();
            }
        } else {
            progressDialog.dismiss();
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Oops...")
                    .setContentText("Something went wrong. Try again.")
                    .show();
        }
    }

    @Override
    public void onFailure(Call<OutletDashboard> call, Throwable t) {
        // Called when the request could not be completed or its response not processed; it closes
        // the spinner shown in getOutlets.
        progressDialog.dismiss();
        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Oops...")
                .setContentText("Something went wrong. Try again.")
                .show();
    }

    private void getOutlets(String date) {
        // Without network, no request is made and no spinner is shown, only a warning dialog.
        if (CommonClass.isNetworkAvailbale(getActivity())) {

            progressDialog.show();

            // Outlets are requested per user, role, state and day.
            RequestBody requestBody = new RequestBody();
            requestBody.setUserId(application.getUser_Id());
            requestBody.setRoleId(application.getRoleId());
            requestBody.setState(application.getState());
            requestBody.setDate(date);
            // The stored token is JSON whose "dataKey" value CommonClass.decrypt turns into JSON
            // carrying "token"; a non-empty token becomes "Bearer <token>". Any missing key, empty
            // token or caught exception leaves token null, and the request is still sent with it.
            String token = null;
            try {
                JSONObject jsonObject = new JSONObject(application.getToken());
                if (jsonObject.has("dataKey")) {
                    JSONObject object = new JSONObject(CommonClass.decrypt(jsonObject.getString("dataKey")));
                    if (object.has("token")) {
                        if (!object.getString("token").equalsIgnoreCase("")) {
                            token = "Bearer " + object.getString("token");
                        }
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            }
            // The base URL is the stored address plus "EnforcementApp/REST/". enqueue runs the
            // call asynchronously and reports to this fragment's onResponse or onFailure.
            ConnectionManager.getRetrofit(application.getIpaddress() + "EnforcementApp/REST/", token)
                    .create(ConnectionApi.class)
                    .getOutlets(requestBody)
                    .enqueue(this);
        } else {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("No network available ")
                    .setContentText("Please connect to network and try again ")
                    .setConfirmText("OK")
                    .show();
        }
    }

    /**
     * Listener from OutletsAdapter. Unlike getOutlets, the request carries outlet id, stock type,
     * state and currentDate, but no user or role.
     */
    @Override
    public void onClick(String outletId, String stockType) {
        if (CommonClass.isNetworkAvailbale(getActivity())) {

            RequestBody requestBody = new RequestBody();
            requestBody.setType(stockType);
            requestBody.setOutletId(outletId);
            requestBody.setState(application.getState());
            requestBody.setDate(currentDate);
            progressDialog.show();
            String token = null;
            try {
                JSONObject jsonObject = new JSONObject(application.getToken());
                if (jsonObject.has("dataKey")) {
                    JSONObject object = new JSONObject(CommonClass.decrypt(jsonObject.getString("dataKey")));
                    if (object.has("token")) {
                        if (!object.getString("token").equalsIgnoreCase("")) {
                            token = "Bearer " + object.getString("token");
                        }
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            }

            // Same token derivation and base URL as getOutlets, but results go to the inner
            // callback, not this fragment's onResponse.
            ConnectionManager.getRetrofit(application.getIpaddress() + "EnforcementApp/REST/", token)
                    .create(ConnectionApi.class)
                    .getStockDetails(requestBody)
                    .enqueue(new Callback<StockDetail>() {
                        @Override
                        public void onResponse(Call<StockDetail> call, Response<StockDetail> response) {
                            progressDialog.dismiss();
                            if (response.code() == 0) {
                                progressDialog.dismiss();
                                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Oops...")
                                        .setContentText("Something went wrong. Try again.")
                                        .show();
                            } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                                CommonClass.customDialog(getActivity());
                            } else if (response.body() != null) {
                                if (response.body().getStatusCode() != null) {
                                    if (response.body().getStatusCode().equalsIgnoreCase("401")) {
                                        CommonClass.customDialog(getActivity());
                                    }
                                }
                                // Comparing from the literal side makes a null status code count
                                // as failure rather than throw.
                                if ("200".equals(response.body().getStatusCode())) {
                                    // Success switches to stock mode before the payload is
                                    // checked, so even an empty result hides the outlet list and
                                    // date row.
                                    HomeActvity.toolbar.setTitle("Stock Details");
                                    rv_outlet_list.setVisibility(View.GONE);
                                    ll_date.setVisibility(View.GONE);
                                    rv_stock_detail.setVisibility(View.VISIBLE);
                                    progressDialog.dismiss();
                                    List<StockDetail.Payload> payloads = response.body().getPayload();
                                    if (payloads.size() != 0) {
                                        stockDetailsAdapter = new StockDetailsAdapter(getActivity(), payloads, "stockdetails");
                                        rv_stock_detail.setAdapter(stockDetailsAdapter);
                                        // Clearing with submit calls onQueryTextChange(""). With
                                        // rv_outlet_list now GONE, that filters the new
                                        // stockDetailsAdapter by empty text, dropping any query
                                        // typed over the outlet list.
                                        searchView.setQuery("", true);
                                    } else {
                                        // With an empty payload, stockDetailsAdapter and
                                        // rv_stock_detail's adapter keep whatever an earlier tap
                                        // set.
                                        tv_empty.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    progressDialog.dismiss();
                                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Oops...")
                                            .setContentText("Something went wrong. Try again.")
                                            .show();
                                }
                            } else {
                                progressDialog.dismiss();
                                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Oops...")
                                        .setContentText("Something went wrong. Try again.")
                                        .show();
                            }
                        }

                        @Override
                        public void onFailure(Call<StockDetail> call, Throwable t) {
                            progressDialog.dismiss();
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Oops...")
                                    .setContentText("Something went wrong. Try again.")
                                    .show();
                        }
                    });
        } else {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("No network available ")
                    .setContentText("Please connect to network and try again ")
                    .setConfirmText("OK")
                    .show();
        }

    }
}
