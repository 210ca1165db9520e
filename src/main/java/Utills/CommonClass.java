/*
 * Static helpers shared across screens: a progress dialog, a connectivity check, message dialogs,
 * a JSON POST over HTTP, and DES encryption and decryption wrapped in Base64. postData builds its
 * Enforcementapplication from mContext, which only isNetworkAvailbale sets, so a connectivity
 * check has to run before the first post. For the Authorization header, postData reads the stored
 * token JSON and passes its "dataKey" value through decrypt. encrypt and decrypt rebuild the
 * shared key and cipher from secretkey on every call, so decrypt(encrypt(s)) gives back s on the
 * same device.
 */
package Utills;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import cn.pedant.SweetAlert.SweetAlertDialog;

import ctel.enforcementmobile.Enforcementapplication;
import ctel.enforcementmobile.R;

import fragments.LoginFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonClass {

    public static boolean value;
    /**
     * Both encrypt and decrypt replace this cipher and the key below, then use them at once, so no
     * state carries from one call to the next.
     */
    public static Cipher cipher;
    public static SecretKey myDesKey;
    /**
     * The bytes of this string form the DES key; DESKeySpec takes only the first 8 bytes and
     * throws InvalidKeyException if there are fewer, and values encrypted under an earlier key
     * will no longer decrypt.
     */
    public static String secretkey = "PLACEHOLDER_SECRET_KEY";
    public static String ALGO = "DESede/ECB/PKCS7Padding";

    public CommonClass() {
    }

    /**
     * The dialog is shown before it is returned; the caller keeps it and later passes it to
     * dismissTransparentProgressDialog.
     */
    public static TransparentProgressDialog showTransparentProgressDialog(
            Context context) {
        TransparentProgressDialog dialog = null;

        dialog = new TransparentProgressDialog(context);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;

    }

    /**
     * Only isNetworkAvailbale sets this, and postData reads it, so it holds the context of the
     * most recent connectivity check.
     */
    public static Context mContext;

    public static void dismissTransparentProgressDialog(
            TransparentProgressDialog dialog) {
        // A null dialog or one already hidden is skipped, so calling this twice does no harm.
        if ((dialog != null) && (dialog.isShowing())) {
            // Once the screen's activity is gone (left or turned), its dialog has no window to leave.
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false when there is no active network (getActiveNetworkInfo returns null) or when
     * that network is not connected.
     */
    public static boolean isNetworkAvailbale(Context context) {
        // postData depends on this side effect, because it builds Enforcementapplication from
        // mContext.
        mContext = context;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnected());

    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out, and it opens the login screen;
     * the context must be a FragmentActivity or the cast inside throws ClassCastException.
     */
    public static void customDialog(final Context context) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).
                setMessage("your session expired please login again to continue").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                LoginFragment loginFragment = new LoginFragment();
                FragmentTransaction fragmentTransaction = ((FragmentActivity) context)
                        .getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.replace(R.id.containerView, loginFragment);
                // Putting the replacement on the back stack means Back returns to the screen that
                // was showing before login.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

            }
        }).show();

    }


    public static void commonDialog(final Context context, String cusstomMessage) {

        AlertDialog alertDialog = new AlertDialog.Builder(context).setMessage(cusstomMessage).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }


        }).show();
        // The dialog creates its message view during show(), so this lookup only works after the
        // show call above.
        TextView dialogmessage = alertDialog.findViewById(android.R.id.message);
        // setTextSize with a bare float uses scaled pixels, so the message is 16sp.
        dialogmessage.setTextSize(16);

    }


    /**
     * Blocks until the whole response is read, so it has to run off the main thread, where Android
     * throws NetworkOnMainThreadException. Returns "" if the request fails with
     * ClientProtocolException or IOException.
     */
    public static String postData(String url, JSONObject data) {
        String responseText = "";
        HttpClient httpClient = new DefaultHttpClient();
        // Built from mContext, so isNetworkAvailbale must have run at least once before this
        // point.
        Enforcementapplication enforcementapplication = new Enforcementapplication(mContext);
        try {
            HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(new StringEntity(data.toString()));
            httpPost.setHeader("Content-type", "application/json");

            if (enforcementapplication.getToken() != null) {
                try {
                    // The stored token is JSON whose "dataKey" holds a Base64 DES ciphertext of
                    // more JSON. For example, if it decrypts to {"token":"abc"}, the header is
                    // "Authorization: Bearer abc"; an empty token adds no header.
                    JSONObject tokeObject = new JSONObject(enforcementapplication.getToken());
                    if (tokeObject.has("dataKey")) {
                        String token = decrypt(tokeObject.getString("dataKey"));
                        JSONObject tokenobj = new JSONObject(token);
                        if (tokenobj.has("token")) {
                            if (!tokenobj.getString("token").equalsIgnoreCase("")) {
                                httpPost.setHeader("Authorization", "Bearer " + tokenobj.getString("token"));
                            }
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
            }

            InputStream is = httpClient.execute(httpPost).getEntity().getContent();
            // Decoding as ISO-8859-1 turns each byte into one character, so multi-byte text
            // arrives as several separate characters.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is,
                    "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            // readLine drops line endings, so each line gets "\n" back; a body of "ok" comes back
            // as "ok\n".
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            is.close();
            responseText = sb.toString();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return responseText;
    }


    /**
     * Shows an error-style SweetAlert dialog whose confirm button label is conformkey; pressing it
     * dismisses the dialog with an animation and does nothing more.
     */
    public static void commonDialognew(final Context context, String tittle, String contentmessage, String conformkey) {
        SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
        pDialog.setTitleText(tittle)
                .setContentText(contentmessage)
                .setConfirmText(conformkey)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .show();
    }



    /**
     * Base64-decodes message, decrypts it with DES/ECB/PKCS5Padding, and builds a String from the
     * bytes in the platform default charset. Key or cipher set-up errors are only printed. A wrong
     * key or damaged data throws BadPaddingException, and ciphertext whose length is not a
     * multiple of 8 bytes throws IllegalBlockSizeException.
     */
    public static String decrypt(String message) throws InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException {
        try {

            DESKeySpec keySpec = new DESKeySpec(secretkey.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            myDesKey = keyFactory.generateSecret(keySpec);
            cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] encrypted = Base64.decode(message.getBytes(),
                Base64.DEFAULT);
        cipher.init(Cipher.DECRYPT_MODE, myDesKey);
        byte[] decrypted = cipher.doFinal(encrypted);

        return new String(decrypted);
    }

    /**
     * Reverses decrypt. PKCS5 pads up to the next 8-byte block, so "hello" (5 bytes) becomes 8
     * bytes and then 12 Base64 characters, while an 8-byte input becomes 16 bytes. With
     * Base64.DEFAULT the output wraps at 76 characters and ends with a newline.
     */
    public static String encrypt(String message) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            NoSuchPaddingException, IllegalBlockSizeException,
            BadPaddingException {
        DESKeySpec keySpec = new DESKeySpec(secretkey.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        myDesKey = keyFactory.generateSecret(keySpec);
        cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");

        // Both getBytes here and new String in decrypt use the platform default charset, so the
        // round trip matches on a single device.
        byte[] orignalStringBytes = message.getBytes();
        cipher.init(Cipher.ENCRYPT_MODE, myDesKey);
        byte[] encrypted = cipher.doFinal(orignalStringBytes);
        byte[] mybase64 = Base64.encode(encrypted, Base64.DEFAULT);

        return new String(mybase64);
    }
}
