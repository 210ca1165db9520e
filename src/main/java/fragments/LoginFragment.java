/*
 * Validates the entered user id and password, posts them with the application's state through
 * Retrofit, and on a successful answer copies the officer's details into Enforcementapplication
 * before replacing the container with MenuFragment. The answer's dataKey is wrapped as {"dataKey":
 * ...} and passed to setToken. updateFcmKey then reads that value back through getToken, decrypts
 * it and uses its "token" as the bearer header, so setToken must run before updateFcmKey. While
 * this screen is up, the shared HomeActvity toolbar has no navigation icon and the drawer is
 * locked closed.
 */
package fragments;

import Utills.CommonClass;
import Utills.TransparentProgressDialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.pedant.SweetAlert.SweetAlertDialog;

import ctel.enforcementmobile.Enforcementapplication;
import ctel.enforcementmobile.HomeActvity;
import ctel.enforcementmobile.R;

import java.net.HttpURLConnection;
import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import model.LoginResponse;
import model.RequestBody;

import network.ConnectionApi;
import network.ConnectionManager;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Officer login. On success it stores the session values the other screens read, sends the
 * stored FCM token and opens the menu.
 */
public class LoginFragment extends Fragment {

    EditText et_userid, et_password;
    Button btn_login;
    Enforcementapplication application;
    private TransparentProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login, container, false);
        HomeActvity.toolbar.setBackgroundColor(Color.parseColor("#00bcd4"));
        HomeActvity.toolbar.setTitle("Login");
        // No menu icon and a locked drawer until the officer is logged in.
        HomeActvity.toolbar.setNavigationIcon(null);
        HomeActvity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Each fragment builds its own instance from the activity. updateFcmKey reads back,
        // through this same instance, the values set after login.
        application = new Enforcementapplication(getActivity());
        progressDialog = new TransparentProgressDialog(getActivity());
        et_userid = view.findViewById(R.id.et_userid);
        et_password = view.findViewById(R.id.et_password);
        btn_login = view.findViewById(R.id.btn_login);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id is trimmed both for the empty check and for sending. The password is
                // trimmed only for the empty check, so "   " is refused but " ab " is sent with
                // its spaces.
                String userId = et_userid.getText().toString().trim();
                String password = et_password.getText().toString();
                if (userId.equals("")) {
                    Toast.makeText(getActivity(), "Please enter User Id", Toast.LENGTH_SHORT).show();
                } else if (password.trim().equals("")) {
                    Toast.makeText(getActivity(), "Please enter Password", Toast.LENGTH_SHORT).show();
                } else if (CommonClass.isNetworkAvailbale(getActivity())) {
                    login(userId, password);
                } else {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("No network available ")
                            .setContentText("Please connect to network and try again ")
                            .setConfirmText("OK")
                            .show();
                }
            }
        });
        return view;
    }

    private void login(String userId, String password) {
        // Both onResponse and onFailure dismiss this dialog, so every enqueued call ends with it
        // closed.
        progressDialog.show();
        RequestBody requestBody = new RequestBody();
        requestBody.setUserId(userId);
        requestBody.setPassword(password);
        requestBody.setState(application.getState());

        // No token is passed because no session exists yet. The base URL is the stored address
        // plus "EnforcementApp/REST/", so the stored address must end with "/" for the path to
        // join.
        ConnectionApi methodService = ConnectionManager.getRetrofit(
                application.getIpaddress() + "EnforcementApp/REST/", null
        ).create(ConnectionApi.class);

        Call<LoginResponse> call = methodService.loginApi(requestBody);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, which is why they can show dialogs and commit fragments.
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                progressDialog.dismiss();
                LoginResponse body = response.body();
                // The 401 check comes before the success check, so a body with statusCode "401"
                // goes to the expiry dialog even if its status is "true".
                if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED || (body != null && "401".equals(body.getStatusCode()))) {
                    CommonClass.customDialog(getActivity());
                } else if (body != null && ("200".equals(body.getStatusCode()) || "true".equalsIgnoreCase(body.getStatus()))) {
                    try {
                        // JSONObject.put with a null value removes the key, so a null dataKey
                        // saves "{}". updateFcmKey then finds no dataKey and sends its request
                        // without a bearer token.
                        application.setToken(new JSONObject().put("dataKey", body.getDataKey()).toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    application.setId(body.getId());
                    application.setUser_Id(body.getUserId());
                    application.setRoleId(body.getRoleId());
                    application.setFirstName(body.getFirstName());
                    application.setMiddleName(body.getMiddleName());
                    application.setEmailId(body.getEmailId());
                    application.setMobileno(body.getMobileNo());
                    application.setLastlogin(body.getLastLogin());
                    application.setLocationId(body.getLocationId());
                    application.setLocationName(body.getLocationName());

                    // This call comes after setToken and setUser_Id, so updateFcmKey reads this
                    // login's token and user id.
                    updateFcmKey();

                    // The transaction is not added to the back stack, so Back from the menu cannot
                    // pop to the login screen.
                    MenuFragment fragment = new MenuFragment();
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.containerView, fragment);
                    transaction.commit();
                } else {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Oops...")
                            .setContentText(body != null && body.getMessage() != null ? body.getMessage() : "Something went wrong. Try again.")
                            .show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                progressDialog.dismiss();
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops...")
                        .setContentText("Something went wrong. Try again.")
                        .show();
            }
        });
    }

    /**
     * Sends the stored FCM token with the new session's bearer token. The answer is not shown.
     */
    private void updateFcmKey() {
        // Without a stored FCM token, no update request is made.
        if (application.getFCMToken() == null) {
            return;
        }
        RequestBody requestBody = new RequestBody();
        requestBody.setUserId(application.getUser_Id());
        requestBody.setFcmKey(application.getFCMToken());
        requestBody.setState(application.getState());
        // token stays null when the saved value has no dataKey, when the decrypted JSON has no
        // non-empty "token", or when parsing or decryption throws. The update is still sent, with
        // null passed to getRetrofit as for login.
        String token = null;
        try {
            JSONObject jsonObj = new JSONObject(application.getToken());
            if (jsonObj.has("dataKey")) {
                JSONObject jObj = new JSONObject(CommonClass.decrypt(jsonObj.getString("dataKey")));
                if (jObj.has("token") && !jObj.getString("token").equalsIgnoreCase("")) {
                    token = "Bearer " + jObj.getString("token");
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
        ConnectionManager.getRetrofit(application.getIpaddress() + "EnforcementApp/REST/", token)
                .create(ConnectionApi.class)
                .fcmUpdate(requestBody)
                .enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                    }
                });
    }
}
