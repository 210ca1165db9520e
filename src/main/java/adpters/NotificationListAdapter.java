/*
 * Shows one row per notification object in a JSON array, reading mobileNo, purpose, otpNo and
 * createdOn. createdOn is formatted from epoch milliseconds by getDate.
 */
package adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ctel.enforcementmobile.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.ViewHolders> {
    private Context context;
    JSONArray otps;

    public NotificationListAdapter(Context context,JSONArray otps) {
        this.otps = otps;
        this.context=context;
    }

    @Override
    public ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_row, parent, false);
        return new ViewHolders(layoutView);
    }
    @Override
    public void onBindViewHolder(ViewHolders holder, int position) {
        // A missing key throws JSONException, which is only logged. Views set before the failing
        // key keep their new text, and the rest keep whatever the recycled holder showed.
        try {
            holder.tv_mobile.setText(otps.getJSONObject(position).getString("mobileNo"));
            holder.tv_purpose.setText("Purpose : " + otps.getJSONObject(position).getString("purpose"));
            holder.tv_otp.setText("OTP : " + otps.getJSONObject(position).getString("otpNo"));
            // createdOn must be epoch milliseconds as text. A JSON null sets no date, and a
            // non-numeric value throws NumberFormatException, which is logged like a missing key.
            if (!otps.getJSONObject(position).isNull("createdOn")) {
                // When createdOn is null the date view is left untouched, so a recycled row can
                // show an older date.
                holder.tv_date.setText("Date:" + getDate(otps.getJSONObject(position).getString("createdOn"),"MMM dd yyyy hh:mm a"));
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }
    @Override
    public int getItemCount() {
        return otps.length();
    }

    /**
     * Formats in the device's default time zone and locale. Example: "0" with "MMM dd yyyy hh:mm
     * a" gives "Jan 01 1970 12:00 AM" in a UTC zone with an English locale, and a later hour in
     * zones east of UTC. Non-numeric text throws NumberFormatException.
     */
    public static String getDate(String milliSeconds, String dateFormat)
    {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(milliSeconds));
        return formatter.format(calendar.getTime());
    }


    public class ViewHolders extends RecyclerView.ViewHolder {
        TextView tv_mobile;
        TextView tv_purpose;
        TextView tv_otp;
        TextView tv_date;

        public ViewHolders(View itemView) {
            super(itemView);
            tv_mobile = itemView.findViewById(R.id.tv_mobile);
            tv_purpose = itemView.findViewById(R.id.tv_purpose);
            tv_otp = itemView.findViewById(R.id.tv_otp);
            tv_date = itemView.findViewById(R.id.tv_date);
        }

    }
}
