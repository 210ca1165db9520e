/*
 * Sends a JSON string by HTTP POST on a background thread while a progress dialog covers the
 * screen. The constructor stores the context and payload and builds the dialog. onPreExecute shows
 * the dialog, doInBackground posts the payload to the URI held in the request field and reads the
 * reply into result, and onPostExecute closes the dialog without using the reply.
 */
package ctel.enforcementmobile;

import Utills.TransparentProgressDialog;

import adpters.CustomizedDialog;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class BookCrimeAsyncTask extends AsyncTask<Object, Object, String> {
    DefaultHttpClient httpclient;
    HttpRequestBase request;
    HttpResponse response;
    HttpEntity entity;
    InputStream iStream;
    InputStreamReader isr;
    BufferedReader bufferedReader;
    StringBuilder sb;
    String line;
    String result;
    Enforcementapplication application;
    CustomizedDialog progress;
    HttpGet requestt;
    TextView tv;
    Context context;
    String json;
    private TransparentProgressDialog progressDialog;
    /**
     * Starts true; if other code clears it before execute, onPreExecute shows no dialog.
     */
    boolean isVisibile=true;

    public BookCrimeAsyncTask(Context context, String json){
        this.context=context;
        this.json=json;
        progressDialog = new TransparentProgressDialog(context);
    }

    @Override
    protected void onPreExecute() {
        try{
            if(isVisibile){
                progressDialog.show();
            }
        }catch (Exception e){
        }
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Object... objects) {

        // When request is null nothing is sent, and result is returned as it stands, null if it
        // was never set.
        if (request != null) {

            httpclient = new DefaultHttpClient();

            try {


                // Only the URI of request is reused; the body always goes out in a new POST,
                // whatever the method of request.
                HttpPost postRequest=new HttpPost(request.getURI());
                postRequest.setEntity(new StringEntity(json, "UTF-8"));
                response = httpclient.execute(postRequest);

                entity = response.getEntity();

                iStream = entity.getContent();

                isr = new InputStreamReader(iStream);

                bufferedReader = new BufferedReader(isr, 8);

                sb = new StringBuilder();

                line = null;

                // readLine drops line breaks, so a reply made of the lines "a" and "b" ends up in
                // result as "ab".
                while ((line = bufferedReader.readLine()) != null) {

                    sb.append(line);
                }
                result = sb.toString();
                iStream.close();
            } catch (ClientProtocolException e) {

                // A failed request or read is only printed, and result keeps its earlier value.
                e.printStackTrace();
            } catch (IOException e) {

                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(String s) {

        removeDialog();
    }
    private void removeDialog() {
        try {
            // dismiss can throw IllegalArgumentException when the dialog's window is no longer
            // attached; catching it keeps onPostExecute from crashing.
            progressDialog.dismiss();
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }
    }
}
