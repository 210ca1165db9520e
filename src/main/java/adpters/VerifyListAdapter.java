/*
 * Lists verification records, each row showing a mobile number, a created date and an address
 * derived from the record's coordinates. Binding a row sets its click handler and its texts. When
 * both coordinates are present, binding starts a background geocoding request through
 * getManualLocation, which later writes the address into the holder if that holder still shows the
 * same row. Clicks go to the listener given to setClickListener, and none is reported while it is
 * unset.
 */
package adpters;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ctel.enforcementmobile.Enforcementapplication;
import ctel.enforcementmobile.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class VerifyListAdapter extends RecyclerView.Adapter<VerifyListAdapter.MyViewHolder> {
    Context context;
    /**
     * Owned by the caller and read by position in getItemCount and every bind, so a change to it
     * needs the matching RecyclerView notify call before rows show it.
     */
    ArrayList<VerifyDetails> verifyDetails;
    ItemClickListener mItemClickListener;
    Enforcementapplication enforcementapplication;
    /**
     * Shared by all rows: each bind overwrites it before setting that row's address text.
     */
    String address;
    Geocoder geocoder;
    List<Address> addresses;

    /**
     * The click handler reads this field at click time, so a listener set after binding still
     * applies to rows already on screen.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mobileNoTextView,addressTextView, dateTextView;
        LinearLayout verifyLinearLayout;

        public MyViewHolder(View view) {
            super(view);
            mobileNoTextView =  view.findViewById(R.id.mobileNoTextView);
            addressTextView = view.findViewById(R.id.addressTextView);
            dateTextView = view.findViewById(R.id.dateTextView);
            verifyLinearLayout = view.findViewById(R.id.verifyLinearLayout);
        }
    }


    public VerifyListAdapter(Context context1, ArrayList<VerifyDetails> verifyDetailsArrayList) {
        verifyDetails = verifyDetailsArrayList;
        enforcementapplication = new Enforcementapplication(context1);
        context =context1;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.verify_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // A new handler is set on each bind, replacing the one left on a recycled holder; it
        // reports the position captured at bind time.
        holder.verifyLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) mItemClickListener.onClick(view, position);
            }
        });
        holder.mobileNoTextView.setText(verifyDetails.get(position).getMobileNumber());
        holder.dateTextView.setText(verifyDetails.get(position).getCreatedDate());
        // The coordinates arrive as text, and the literal "null" in any case, in either one, marks
        // a missing fix. Any other value must parse as a double, or Double.valueOf throws here.
        if(verifyDetails.get(position).getLatitude().equalsIgnoreCase("null")||verifyDetails.get(position).getLongitude().equalsIgnoreCase("null")){
              address="Address Not Found";
        }else{
            // getManualLocation returns null, so in this branch the row text is first set from
            // null until the background lookup posts its result.
            address = getManualLocation(Double.valueOf(verifyDetails.get(position).getLatitude()),Double.valueOf(verifyDetails.get(position).getLongitude()), holder, position);
        }
        geocoder = new Geocoder(context, Locale.getDefault());

        try {
            // The "Address Not Found" text stays as set; otherwise the text is replaced when the
            // lookup returns status OK for this row.
            holder.addressTextView.setText(address);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return verifyDetails.size();
    }

    // Starts the lookup in the background and returns null, as no address is known yet; when the
    // lookup finishes, its address shows in the holder if the holder still shows that position.
    public String getManualLocation(double lat, double lng, final MyViewHolder holder, final int position) {
        class GetAddress extends AsyncTask<String, Void, String> {
            @Override
            protected void onPostExecute(String result) {
                // The position check drops the result if the holder was rebound to another row
                // while the request ran.
                if (result != null && holder.getAdapterPosition() == position) holder.addressTextView.setText(result);
            }

            @Override
            protected String doInBackground(String[] params) {
                String response = null;
                try {
                    // %1$f and %2$f print six decimals with a decimal point whatever the device's
                    // locale, so 17.385 and 78.4867 become latlng=17.385000,78.486700.
                    // Locale.ENGLISH adds language=en. The host is Google's unless the address
                    // setting (enforcement.server) names another.
                    String url = System.getProperty("enforcement.server", "http://maps.googleapis.com/") + "maps/api/geocode/json?latlng=%1$f,%2$f&sensor=true&language=" + Locale.ENGLISH;
                    String geocodeUrl = String.format(Locale.ENGLISH, url, lat, lng);
                    HttpGet httpGet = new HttpGet(geocodeUrl);
                    HttpClient client = new DefaultHttpClient();
                    HttpResponse res;
                    StringBuilder stringBuilder = new StringBuilder();

                    res = client.execute(httpGet);
                    HttpEntity entity = res.getEntity();
                    InputStream stream = entity.getContent();
                    int b;
                    // Collects the whole body, one char per byte, until end of stream, then parses
                    // it as one JSON object.
                    while ((b = stream.read()) != -1) {
                        stringBuilder.append((char) b);
                    }

                    JSONObject jsonObject = new JSONObject(stringBuilder.toString());
                    // Only status OK gives an address. Any other status or failure gives null, and
                    // the row keeps what it shows.
                    if ("OK".equalsIgnoreCase(jsonObject.getString("status"))) {
                        JSONArray resultsArray = jsonObject.getJSONArray("results");
                        // An empty results array leaves response null, so onPostExecute changes
                        // nothing.
                        for (int i = 0; resultsArray.length() > i && response == null; i++) {
                            JSONObject result = resultsArray.getJSONObject(i);
                            // The first entry in results, the most precise one, is the one kept.
                            response = result.getString("formatted_address");
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return response;
            }
        }

        new GetAddress().execute();
        // Logs the shared field, which still holds the value from the previous bind, since this
        // call's return value has not yet been stored.
        Log.d("str", "" + this.address);

        return null;
    }
}
