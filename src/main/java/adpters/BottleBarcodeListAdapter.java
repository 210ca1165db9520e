/*
 * Lists bottle barcodes in a RecyclerView and, when a row is tapped, posts that barcode and the
 * app's state to a verification service in a background task. The reply is read field by field
 * into public static strings and into two parallel lists, one of values and one of display titles.
 * When the reply carries an shcode, the lists are stored on the application object and a
 * BottleDetailsFragment replaces the main container. Errors, an unauthorised status and a missing
 * network each end in a dialog instead.
 */
package adpters;

import Utills.CommonClass;
import Utills.TransparentProgressDialog;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import bottleDetails.BottleDetailsFragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import ctel.enforcementmobile.Enforcementapplication;
import ctel.enforcementmobile.R;

import fragments.PermitFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter over a caller-supplied list of barcode strings; one row per barcode, and each row starts
 * its own lookup task when tapped.
 */
public class BottleBarcodeListAdapter extends RecyclerView.Adapter<BottleBarcodeListAdapter.ViewHolders> {
    private Context context;
    JSONObject JsonObjectMain = new JSONObject();
    ArrayList<String> SHBarcodes = new ArrayList<String>();
    /**
     * BottleDetails and BottleDetailstitle are filled in lockstep, so the title at index i labels
     * the value at index i; being static, they hold the rows of the latest lookup for any code
     * that reads them.
     */
    public static ArrayList<String> BottleDetails = new ArrayList<String>();
    public static ArrayList<String> BottleDetailstitle = new ArrayList<String>();
    /**
     * Status takes the reply's status field twice: once to accept or reject the reply, then again
     * when it is added as a display row.
     */
    public static String actionname, Status;
    /**
     * Set to true on every tap that starts a lookup while online; nothing in this class resets it.
     */
    public static boolean casebottleclick = false;
    ArrayList<String> BottleBarcodes;
    /**
     * Each lookup sets every one of these fields listed in the reply, except VerificationId. A key
     * that is absent leaves "", a value reading "null" leaves "No Data", and any other value is
     * kept as sent.
     */
    public static String CaseCode, ProductCode, ProductName, BatchNumber, MRP, ExpiryDate, ManufacturingDate, ManufacturinLocationName,
            CurrentLocationId, BrandNumber, SizeCode, PackType, SHCode, DepoLocationName, VendorLocationName, Series, UpdatedOn, Purpose, RevDistCode, ApbclDepotCode,
            ExDistCode, RetailerCode, GazetteCode, ExCircleCode, SupplierCode, VendorRegNo, VerificationId;
    /**
     * Index of the last tapped row, written on each tap and only logged here.
     */
    int bottlepostion;
    Enforcementapplication application;
    TransparentProgressDialog progressDialog;
    private FragmentActivity myContext;

    /**
     * The barcode list is kept by reference, so row count and text follow the caller's list; one
     * progress dialog is created here and reused for every lookup.
     */
    public BottleBarcodeListAdapter(Context context, ArrayList<String> bottleBarcodes) {
        this.BottleBarcodes = bottleBarcodes;
        this.context = context;
        application = new Enforcementapplication(context);
        progressDialog = new TransparentProgressDialog(context);
    }

    @Override
    public ViewHolders onCreateViewHolder(ViewGroup parent, int viewtype) {
        // Inflated with attachToRoot false so the RecyclerView attaches the row itself while the
        // parent still supplies layout parameters.
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.shlist_row, parent, false);
        return new ViewHolders(itemview);
    }

    @Override
    public void onBindViewHolder(final ViewHolders holder, final int position) {
        // Row text is the barcode at this adapter position.
        holder.caebarcodes.setText(BottleBarcodes.get(position).toString());
        // Shows a 1-based serial number, so position 0 displays "1".
        holder.postions.setText("" + (position + 1));
        // A new listener is set on each bind, which replaces the one left from the row's previous
        // binding when the holder is recycled.
        holder.action_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The task is handed this row's barcode, so each tap posts its own row's barcode
                // even when the rows are tapped in quick succession.
                bottlepostion = position;
                Log.e("bottlepostion", "" + bottlepostion);
                // push data to async task
                if (CommonClass.isNetworkAvailbale(context)) {
                    // Both shared flags are set before the task starts, so they already hold these
                    // values when onPostExecute runs.
                    casebottleclick = true;
                    PermitFragment.bottleclick = false;
                    new AttemptScanbottleAsyncTask().execute(BottleBarcodes.get(position));
                    // Shown right after execute; onPostExecute runs on the main thread only after
                    // this click handler returns, so the dialog is always up before the reply
                    // dismisses it.
                    progressDialog.show();
                } else {
                    // Offline taps only get this warning; no task is created.
                    new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("No network available ")
                            .setContentText("Please connect to network and try again ")
                            .setConfirmText("OK")
                            .show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Count comes straight from the caller's list, so the caller must notify the adapter after
        // changing it.
        return BottleBarcodes.size();
    }

    /**
     * Looks up the three row views once per inflated row so that binding only sets text and the
     * listener.
     */
    public class ViewHolders extends RecyclerView.ViewHolder {
        TextView caebarcodes, postions;
        LinearLayout action_linear;

        public ViewHolders(View itemView) {
            super(itemView);
            caebarcodes = itemView.findViewById(R.id.caebarcodes);
            postions = itemView.findViewById(R.id.postions);
            action_linear = itemView.findViewById(R.id.action_linear);
        }
    }

    // async task that looks up the selected bottle barcode and shows its details
    private class AttemptScanbottleAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected String doInBackground(String... params) {
            String response = null;
            try {
                JSONObject jsonParams_confirm = new JSONObject();
                // Request body is a JSON object with the tapped barcode under "sh" and the
                // application's state under "state".
                jsonParams_confirm.put("sh", params[0]);
                jsonParams_confirm.put("state", application.getState());
                // The service path is appended to the address held by the application, so that
                // address must end where this path can follow.
                response = CommonClass.postData(application.getIpaddress() + "EnforcementApp/REST/ShVerificationService/sh", jsonParams_confirm);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            Log.e("response", "" + response);
            // The dialog is dismissed first so that it closes on every reply, whichever branch
            // follows.
            progressDialog.dismiss();

            // A reply with statusCode 401 opens CommonClass's custom dialog, but handling
            // continues below, so the same reply can also raise the error dialog or be parsed.
            if (response.contains("statusCode")) {
                JSONObject jsonObjectError = null;
                try {
                    jsonObjectError = new JSONObject(response);
                    if (jsonObjectError.getString("statusCode").equalsIgnoreCase("401")) {
                        CommonClass.customDialog(context);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Any reply containing the text Error, anywhere and in any field, is treated as a
            // failure and nothing is parsed.
            if (response.contains("Error")) {
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops...")
                        .setContentText("Invalid details!")
                        .show();
            } else {
                // Collect bottle details
                try {
                    // The whole reply must parse as one JSON object; anything else drops to the
                    // JSONException handler at the end.
                    JSONObject jb = new JSONObject(response);

                    // A reply without a status key is accepted, because Status becomes "" and
                    // passes the check below.
                    if (jb.has("status")) {
                        Status = jb.getString("status");
                    } else {
                        Status = "";
                    }
                    // Only a status reading false or null rejects the barcode; every other value,
                    // including an empty one, goes on to build the rows.
                    if ((!Status.equalsIgnoreCase("false")) && (!Status.equalsIgnoreCase("null"))) {
                        // Both lists are cleared together before refilling, so rows from the
                        // previous lookup never mix with these and the indexes stay paired.
                        BottleDetails.clear();
                        BottleDetailstitle.clear();
                        // Every block below follows one rule, for example shcode "A1" with
                        // caseCode "null" gives values [A1] and titles [SH Code], sets CaseCode to
                        // "No Data", and adds no Case Code row; rows therefore appear in the order
                        // of these blocks.
                        if (jb.has("shcode")) {
                            SHCode = jb.getString("shcode");
                            if (SHCode.equalsIgnoreCase("null")) {
                                SHCode = "No Data";
                            } else {
                                BottleDetails.add(SHCode);
                                BottleDetailstitle.add("SH Code");
                                // Only a real shcode is copied to PermitFragment's static field;
                                // "null" or a missing key leaves that field as it was.
                                PermitFragment.SHCode = SHCode;

                            }
                        } else {
                            SHCode = "";
                        }
                        if (jb.has("caseCode")) {
                            CaseCode = jb.getString("caseCode");
                            if (CaseCode.equalsIgnoreCase("null")) {
                                CaseCode = "No Data";
                            } else {
                                BottleDetails.add(CaseCode);
                                BottleDetailstitle.add("Case Code");
                            }
                        } else {
                            CaseCode = "";
                        }
                        if (jb.has("productCode")) {
                            ProductCode = jb.getString("productCode");
                            if (ProductCode.equalsIgnoreCase("null")) {
                                ProductCode = "No Data";
                            } else {
                                BottleDetails.add(ProductCode);
                                BottleDetailstitle.add("Product Code");
                            }
                        } else {
                            ProductCode = "";
                        }
                        if (jb.has("productName")) {
                            ProductName = jb.getString("productName");
                            if (ProductName.equalsIgnoreCase("null")) {
                                ProductName = "No Data";
                            } else {
                                BottleDetails.add(ProductName);
                                BottleDetailstitle.add("Product Name");
                            }
                        } else {
                            ProductName = "";
                        }
                        if (jb.has("batchNumber")) {
                            BatchNumber = jb.getString("batchNumber");
                            if (BatchNumber.equalsIgnoreCase("null")) {
                                BatchNumber = "No Data";
                            } else {
                                BottleDetails.add(BatchNumber);
                                BottleDetailstitle.add("Batch Number");
                            }
                        } else {
                            BatchNumber = "";
                        }
                        if (jb.has("mrp")) {
                            MRP = jb.getString("mrp");
                            if (MRP.equalsIgnoreCase("null")) {
                                MRP = "No Data";
                            } else {
                                BottleDetails.add(MRP);
                                BottleDetailstitle.add("MRP");
                            }
                        } else {
                            MRP = "";
                        }
                        if (jb.has("manufacturingDate")) {
                            ManufacturingDate = jb.getString("manufacturingDate");
                            if (ManufacturingDate.equalsIgnoreCase("null")) {
                                ManufacturingDate = "No Data";
                            } else {

                                // Only the text before the first "T" is kept, so a timestamp such
                                // as yyyy-MM-ddThh:mm:ss is parsed as just the date part.
                                String extractdate = ManufacturingDate.split("T")[0].toString();
                                String inputPattern = "yyyy-MM-dd";
                                String outputPattern = "dd/MMM/yyyy";
                                // Both formats use the default locale, so the month abbreviation
                                // in the dd/MMM/yyyy output follows the device language.
                                SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
                                SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
                                Date date = null;
                                String formattedDate = null;

                                try {
                                    date = inputFormat.parse(extractdate);
                                    formattedDate = outputFormat.format(date);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // On a parse failure formattedDate stays null, and a null row is still added
                                // under its title, which keeps the two lists aligned.
                                BottleDetails.add(formattedDate);
                                BottleDetailstitle.add("Manufacturing Date");
                            }
                        } else {
                            ManufacturingDate = "";
                        }
                        if (jb.has("manufacturinLocationName")) {
                            ManufacturinLocationName = jb.getString("manufacturinLocationName");
                            if (ManufacturinLocationName.equalsIgnoreCase("null")) {
                                ManufacturinLocationName = "No Data";
                            } else {
                                BottleDetails.add(ManufacturinLocationName);
                                BottleDetailstitle.add("Manufacturing Location Name");
                            }
                        } else {
                            ManufacturinLocationName = "";
                        }
                        if (jb.has("currentLocationId")) {
                            CurrentLocationId = jb.getString("currentLocationId");
                            if (CurrentLocationId.equalsIgnoreCase("null")) {
                                CurrentLocationId = "No Data";
                            } else {
                                BottleDetails.add(CurrentLocationId);
                                BottleDetailstitle.add("Current Location Id");
                            }
                        } else {
                            CurrentLocationId = "";
                        }
                        if (jb.has("brandNumber")) {
                            BrandNumber = jb.getString("brandNumber");
                            if (BrandNumber.equalsIgnoreCase("null")) {
                                BrandNumber = "No Data";
                            } else {
                                BottleDetails.add(BrandNumber);
                                BottleDetailstitle.add("Brand Number");
                            }
                        } else {
                            BrandNumber = "";
                        }
                        if (jb.has("sizeCode")) {
                            SizeCode = jb.getString("sizeCode");
                            if (SizeCode.equalsIgnoreCase("null")) {
                                SizeCode = "No Data";
                            } else {
                                BottleDetails.add(SizeCode);
                                BottleDetailstitle.add("Size Code");
                            }
                        } else {
                            SizeCode = "";
                        }
                        if (jb.has("packType")) {
                            PackType = jb.getString("packType");
                            if (PackType.equalsIgnoreCase("null")) {
                                PackType = "No Data";
                            } else {
                                BottleDetails.add(PackType);
                                BottleDetailstitle.add("Pack Type");
                            }
                        } else {
                            PackType = "";
                        }
                        // Status is read a second time to add it as a row after Pack Type; at this
                        // point it is known not to read false or null, so this block always adds a
                        // row when the key is present.
                        if (jb.has("status")) {
                            Status = jb.getString("status");
                            if (Status.equalsIgnoreCase("null")) {
                                Status = "No Data";
                            } else {
                                BottleDetails.add(Status);
                                BottleDetailstitle.add("Status");
                            }
                        } else {
                            Status = "";
                        }
                        if (jb.has("depoLocationName")) {
                            DepoLocationName = jb.getString("depoLocationName");
                            if (DepoLocationName.equalsIgnoreCase("null")) {
                                DepoLocationName = "No Data";
                            } else {
                                BottleDetails.add(DepoLocationName);
                                BottleDetailstitle.add("Depot Location Name");
                            }
                        } else {
                            DepoLocationName = "";
                        }
                        if (jb.has("vendorLocationName")) {
                            VendorLocationName = jb.getString("vendorLocationName");
                            if (VendorLocationName.equalsIgnoreCase("null")) {
                                VendorLocationName = "No Data";
                            } else {
                                BottleDetails.add(VendorLocationName);
                                BottleDetailstitle.add("Vendor Location Name");
                            }
                        } else {
                            VendorLocationName = "";
                        }
                        if (jb.has("series")) {
                            Series = jb.getString("series");
                            if (Series.equalsIgnoreCase("null")) {
                                Series = "No Data";
                            } else {
                                BottleDetails.add(Series);
                                BottleDetailstitle.add("Series");
                            }
                        } else {
                            Series = "";
                        }
                        if (jb.has("updatedOn")) {
                            UpdatedOn = jb.getString("updatedOn");
                            if (UpdatedOn.equalsIgnoreCase("null")) {
                                UpdatedOn = "No Data";
                            } else {
                                BottleDetails.add(UpdatedOn);
                                BottleDetailstitle.add("Updated On");
                            }
                        } else {
                            UpdatedOn = "";
                        }
                        if (jb.has("purpose")) {
                            Purpose = jb.getString("purpose");
                            if (Purpose.equalsIgnoreCase("null")) {
                                Purpose = "No Data";
                            } else {
                                // The raw purpose code is kept in Purpose; only the mapped text is
                                // shown as a row.
                                String purposeText = null;

                                // The purpose text depends on the state, and the two state names
                                // differ, so at most one mapping applies. Codes other than 1, 2,
                                // 3, 5, 6 and 7, or any other state, leave purposeText null, and that
                                // null is still added as a row under "Purpose".
                                if (application.getState().equalsIgnoreCase("HPFSAP")) {
                                    if (Purpose.equalsIgnoreCase("5")) {
                                        purposeText = "Import(Light Yellow)";
                                    } else if (Purpose.equalsIgnoreCase("1")) {
                                        purposeText = "CSD(Light Brown)";
                                    } else if (Purpose.equalsIgnoreCase("3")) {
                                        purposeText = "Local(Light Green)";
                                    } else if (Purpose.equalsIgnoreCase("2")) {
                                        purposeText = "Export(Light Yellow)";
                                    } else if (Purpose.equalsIgnoreCase("6")) {
                                        purposeText = "CSD LOCAL(Light Brown)";
                                    }
                                    else if (Purpose.equalsIgnoreCase("7")) {
                                        purposeText = "CSD EXPORT(Light Brown)";
                                    }

                                }

                                if (application.getState().equalsIgnoreCase("HPFSTS")) {
                                    if (Purpose.equalsIgnoreCase("5")) {
                                        purposeText = "Import(Light Red)";
                                    } else if (Purpose.equalsIgnoreCase("1")) {
                                        purposeText = "CSD(Light Black)";
                                    } else if (Purpose.equalsIgnoreCase("3")) {
                                        purposeText = "Local(Light Pink)";
                                    } else if (Purpose.equalsIgnoreCase("2")) {
                                        purposeText = "Export(Light Orange)";
                                    } else if (Purpose.equalsIgnoreCase("6")) {
                                        purposeText = "CSD LOCAL(Light Black)";
                                    }
                                    else if (Purpose.equalsIgnoreCase("7")) {
                                        purposeText = "CSD EXPORT(Light Black)";
                                    }
                                }
                                // The row is added even when no mapping matched, so the Purpose
                                // title is always paired with a value here, possibly null.
                                BottleDetails.add(purposeText);
                                BottleDetailstitle.add("Purpose");
                            }
                        } else {
                            Purpose = "";
                        }
                        if (jb.has("revDistCode")) {
                            RevDistCode = jb.getString("revDistCode");
                            if (RevDistCode.equalsIgnoreCase("null")) {
                                RevDistCode = "No Data";
                            } else {
                                BottleDetails.add(RevDistCode);
                                BottleDetailstitle.add("Rev Dist Code");
                            }
                        } else {
                            RevDistCode = "";
                        }
                        if (jb.has("apbclDepotCode")) {
                            ApbclDepotCode = jb.getString("apbclDepotCode");
                            if (ApbclDepotCode.equalsIgnoreCase("null")) {
                                ApbclDepotCode = "No Data";
                            } else {
                                BottleDetails.add(ApbclDepotCode);
                                BottleDetailstitle.add("Depot Code");
                            }
                        } else {
                            ApbclDepotCode = "";
                        }
                        if (jb.has("exDistCode")) {
                            ExDistCode = jb.getString("exDistCode");
                            if (ExDistCode.equalsIgnoreCase("null")) {
                                ExDistCode = "No Data";
                            } else {
                                BottleDetails.add(ExDistCode);
                                BottleDetailstitle.add("Ex Dist Code");
                            }
                        } else {
                            ExDistCode = "";
                        }
                        if (jb.has("retailerCode")) {
                            RetailerCode = jb.getString("retailerCode");
                            if (RetailerCode.equalsIgnoreCase("null")) {
                                RetailerCode = "No Data";
                            } else {
                                BottleDetails.add(RetailerCode);
                                BottleDetailstitle.add("Retailer Code");
                            }
                        } else {
                            RetailerCode = "";
                        }
                        if (jb.has("gazetteCode")) {
                            GazetteCode = jb.getString("gazetteCode");
                            if (GazetteCode.equalsIgnoreCase("null")) {
                                GazetteCode = "No Data";
                            } else {
                                BottleDetails.add(GazetteCode);
                                BottleDetailstitle.add("Gazette Code");
                            }
                        } else {
                            GazetteCode = "";
                        }
                        if (jb.has("exCircleCode")) {
                            ExCircleCode = jb.getString("exCircleCode");
                            if (ExCircleCode.equalsIgnoreCase("null")) {
                                ExCircleCode = "No Data";
                            } else {
                                BottleDetails.add(ExCircleCode);
                                BottleDetailstitle.add("Ex Circle Code");
                            }
                        } else {
                            ExCircleCode = "";
                        }
                        // Navigation needs only that the reply had an shcode key; a value of null
                        // gives "No Data", which is not empty, so it still proceeds.
                        if (!SHCode.equals("")) {
                            // Both lists are handed to the application before the fragment is
                            // created, so they are in place when the new screen starts.
                            application.setBottleDetails(BottleDetails);
                            application.setBottleDetailstitle(BottleDetailstitle);
                            // With every field missing or reading null the lists are empty and the
                            // current screen stays, with no message.
                            if (BottleDetails.size() > 0) {
                                Fragment bottleDetailsFragment = new BottleDetailsFragment();
                                // The context given to the constructor must be a FragmentActivity,
                                // or this cast throws.
                                FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
                                FragmentTransaction transaction = manager.beginTransaction();
                                // Replaces whatever is in containerView; with addToBackStack, Back
                                // returns to the screen holding this list.
                                transaction.replace(R.id.containerView, bottleDetailsFragment);
                                transaction.addToBackStack(null);
                                transaction.commit();
                            }
                        }


                    } else {
                        // Reached when the status reads false or null; none of the field blocks
                        // ran, so the static fields and lists still hold the previous lookup.
                        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Oops...")
                                .setContentText("Invalid Bottle Barcode!")
                                .show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply, or a failed getString, lands here; the lists may already
                    // be cleared or partly refilled when the dialog appears.
                    CommonClass.commonDialognew(context, "Oops...", "Something went wrong. Try again.", "OK");
                }
            }
        }
    }
}
