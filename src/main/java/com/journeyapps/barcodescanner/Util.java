package com.journeyapps.barcodescanner;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * The project's own Util. It takes the place of zxing-android-embedded's class of the same name, so
 * it keeps that class's validateMainThread(), which the library calls, and adds the app's date and
 * address helpers.
 */
public class Util {

    /**
     * As in the library: throws when not called on the main thread.
     */
    public static void validateMainThread() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("Must be called from the main thread.");
        }
    }

    /**
     * Turns a yyyy-MM-dd date into dd-MM-yyyy for display. Text that does not parse is returned
     * unchanged.
     */
    public static String convertDate(String date) {
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat output = new SimpleDateFormat("dd-MM-yyyy");
        try {
            return output.format(input.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * The address lines of the first Geocoder result for the point, joined with ", ". Returns ""
     * when there is no result or the lookup fails (no geocoder service, coordinates that are not
     * numbers such as "null", or out of range).
     */
    public static String reverseGeoCode(Context context, String lat, String lng) {
        StringBuilder address = new StringBuilder();
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(Double.parseDouble(lat), Double.parseDouble(lng), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address result = addresses.get(0);
                for (int i = 0; i <= result.getMaxAddressLineIndex(); i++) {
                    String line = result.getAddressLine(i);
                    if (line == null) {
                        continue;
                    }
                    if (address.length() > 0) {
                        address.append(", ");
                    }
                    address.append(line);
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return "";
        }
        return address.toString();
    }
}
