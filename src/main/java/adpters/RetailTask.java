/*
 * Base task that runs a prepared Apache HTTP request in the background and returns the response
 * body as one string. An optional progress dialog is shown before the request and dismissed
 * afterwards. Subclasses pass the request to the constructor and can turn the dialog off with
 * setProgresBarVisibility. That call must come before execute, because onPreExecute reads the
 * flag.
 */
package adpters;

import Utills.TransparentProgressDialog;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

public abstract class RetailTask extends AsyncTask<Object, Object, String> {

    DefaultHttpClient httpclient;
    HttpResponse response;
    HttpEntity entity;
    String result;
    StringBuilder sb;
    InputStream iStream;
    InputStreamReader isr;
    BufferedReader bufferedReader;
    String line;
    CustomizedDialog progress;
    boolean isVisibile = true;
    Context context;
    HttpRequestBase request;
    TextView tv;
    private TransparentProgressDialog progressDialog;

    /**
     * The dialog is created here, on the caller's thread, so it exists before onPreExecute shows
     * it.
     */
    public RetailTask(Context context, HttpRequestBase request) {
        this.context = context;
        this.request = request;
        progressDialog = new TransparentProgressDialog(context);

    }


    public void setProgresBarVisibility(boolean visibile) {
        this.isVisibile = visibile;
    }


    @Override
    protected void onPreExecute() {
        try {
            if (isVisibile)
                progressDialog.show();

        } catch (Exception e) {
        }

        super.onPreExecute();

    }

    @Override
    protected String doInBackground(Object... params) {

        // With a null request nothing is sent and result stays null.
        if (request != null) {
            httpclient = new DefaultHttpClient();
            // The account is read through the settings enforcement.user and enforcement.password, whose
            // defaults are the built-in account, and is offered only to the host (and port) the request
            // goes to.
            UsernamePasswordCredentials creds = new UsernamePasswordCredentials(System.getProperty("enforcement.user", "ProdTestUser"),
                    System.getProperty("enforcement.password", "YOUR_PASSWORD"));
            httpclient.getCredentialsProvider().setCredentials(new AuthScope(request.getURI().getHost(), request.getURI().getPort()), creds);
            try {

                response = httpclient.execute(request);
                entity = response.getEntity();
                iStream = entity.getContent();
                isr = new InputStreamReader(iStream);
                bufferedReader = new BufferedReader(isr, 8);
                sb = new StringBuilder();
                line = null;
                // Lines are joined with no separator, so a body of "a", a newline and "b" comes
                // back as "ab". Any protocol or I/O failure is only printed and leaves result
                // null.
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
                result = sb.toString();
                iStream.close();


            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        removeDialog();

    }


    /**
     * An IllegalArgumentException from dismiss is printed and swallowed, so it does not stop the
     * task's completion.
     */
    private void removeDialog() {
        try {
            progressDialog.dismiss();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }


}
