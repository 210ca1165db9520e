/*
 * Shows one through permit's bottle details and lets the checking officer verify it, reject it,
 * open its actions or book a crime against it. When the view is built and each time it resumes,
 * VerifyTtpHistoryAsyncTask loads the permit's earlier checks into four static lists that stay
 * aligned by index. The click handlers read those lists, together with permit values from the
 * application object and PermitFragment's static fields, to choose which prompt to show.
 * Confirming a verification runs verifyTTP and then Dataverify, which fills the json field that
 * TTPInspectionAsyncTask posts on a background thread. Rejecting posts a breakdown update through
 * AttemptBreakdownAsyncTask, and most outcomes end by replacing the container with PermitFragment.
 */
package ttpDetails;

import Utills.CommonClass;
import Utills.TransparentProgressDialog;

import adpters.BottleDetailsListAdapter;
import adpters.GPSTracker;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.journeyapps.barcodescanner.Util;

import ctel.enforcementmobile.Enforcementapplication;
import ctel.enforcementmobile.HomeActvity;
import ctel.enforcementmobile.R;

import fragments.PermitFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every screen change made here replaces R.id.containerView and is added to the back stack, so
 * Back returns to this fragment and onResume loads the check history again.
 */
public class TTPDetailsFragment extends Fragment {

    public static ArrayList<String> EscortName;
    /**
     * The inspection button. Its label and enabled state are set once in onCreateView from the
     * permit status, and its click handler tests that status again before sending anything.
     */
    TextView inspection;

    /**
     * Built from the activity in onCreateView. Every permit, officer, location, token and server
     * value this fragment uses is read through it.
     */
    Enforcementapplication application;
    TextView book_crime;
    FloatingActionButton view_product;
    /**
     * Assigned only inside verifyTTP, where it supplies the current time for the validity checks.
     */
    Calendar calander;
    RecyclerView bottle_details_list;
    /**
     * Request body handed from Dataverify, on the main thread, to TTPInspectionAsyncTask.postData,
     * which runs on a background thread. It must be filled before that task starts, because
     * postData reads it as it stands.
     */
    JSONObject json;
    /**
     * Read once when the view is created and reused by Dataverify. A verification therefore sends
     * the position from when the screen opened, not from when the officer confirmed.
     */
    Double latitude,longitude;

    /**
     * The four history lists hold one entry per earlier check of this permit, at the same index in
     * each: time, officer name, place and officer user id. They are static, so they outlive a
     * fragment instance, and onCreateView assigns fresh empty lists each time the view is built.
     */
    public static ArrayList<String> checkingTime;
    public static ArrayList<String> checkingOffName;
    public static ArrayList<String> chekingPlace;
    public static ArrayList<String> checkingOffUserId;

    /**
     * The hosting activity, taken in onCreateView. The border-crossed notice and the history error
     * dialog are built on it.
     */
    Context context;
    LinearLayout informationlayout;
    /**
     * Created and shown in Dataverify, then dismissed in TTPInspectionAsyncTask.onPostExecute.
     */
    private TransparentProgressDialog progressDialog;


    /**
     * Builds the screen, resets the history lists and starts the first history fetch before wiring
     * the handlers. The handlers read the lists only when tapped, and by then the fetch may or may
     * not have filled them.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_details, container, false);
        context = getActivity();

        // Emptied here so that a handler tapped before the fetch completes sees no earlier checks
        // and takes the branches meant for a first check.
        checkingTime = new ArrayList<>();
        checkingOffName = new ArrayList<>();
        chekingPlace = new ArrayList<>();
        checkingOffUserId = new ArrayList<>();


        application = new Enforcementapplication(getActivity());
        // The toolbar is a static field of HomeActvity, so this recolours and retitles the
        // activity's shared toolbar rather than a view inside this fragment.
        HomeActvity.toolbar.setBackgroundColor(Color.parseColor("#00bcd4"));
        HomeActvity.toolbar.setTitle("TTP Verification");

        view_product = view.findViewById(R.id.view_product);
        book_crime = view.findViewById(R.id.book_crime);
        inspection = view.findViewById(R.id.inspection);
        informationlayout = view.findViewById(R.id.informationlayout);

        // A single reading taken at creation time. The values stay in the fields until the view is
        // created again.
        GPSTracker gps=new GPSTracker(getActivity());
        latitude=gps.getLatitude();
        longitude=gps.getLongitude();

        // A permit whose status is "revalidation", in any letter case, gets a disabled button
        // labelled "Rejected". Any other status gets an enabled "Inspection" button.
        if(application.getStatus().equalsIgnoreCase("revalidation")) {
            inspection.setText("Rejected");
            inspection.setEnabled(false);
        }else {
            inspection.setText("Inspection");
            inspection.setEnabled(true);
        }
        // Fills the four history lists asynchronously. onResume starts the same task again.
        new VerifyTtpHistoryAsyncTask().execute();

        // Officer ids that begin with "SHO" hide the information layout. Every other id shows it.
        if (application.getId().startsWith("SHO")){
            informationlayout.setVisibility(View.GONE);
        }
        else {
            informationlayout.setVisibility(View.VISIBLE);
        }

        book_crime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no recorded checks, or with no exit time, the crime screen opens at once.
                // The code looks further only when checks exist and an exit time is set. A real
                // exit time blocks the action with a border-crossed notice, and an earlier check
                // by this same officer asks for confirmation first.
                if (checkingOffUserId.size() > 0) {
                    if (application.getConsignmentExitTime() != null) {
                        // The exit time arrives as text, so the value "null" means none is
                        // recorded. For example, "null" skips the notice and falls through to the
                        // officer check. Any other text shows the place and time from the last
                        // entries of the history lists.
                        if (!application.getConsignmentExitTime().equalsIgnoreCase("null") && application.getConsignmentExitTime() != null) {
                            new SweetAlertDialog(context)
                                    .setTitleText(" ")
                                    .setContentText(" Permit is already crossed the state border at " +
                                            chekingPlace.get(chekingPlace.size() - 1) + "(" + checkingTime.get(checkingTime.size() - 1) + ")")
                                    .show();
                        } else if (checkingOffUserId.contains(application.getId())) {
                            // indexOf returns the first entry for this officer's id. When the same
                            // id checked the permit more than once, the dialog cites the first of
                            // those entries in list order.
                            int position = checkingOffUserId.indexOf(application.getId());
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("")
                                    .setContentText("TTP Already Verified by " + checkingOffUserId.get(position) + " at " + chekingPlace.get(position) + "(" + checkingTime.get(position) + ")\n Do You Want Book a Crime")
                                    .setCancelText("No")
                                    .setConfirmText("Yes")
                                    .showCancelButton(true)
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                            // Confirming opens TTPBookcrimeFragment. Cancelling
                                            // only closes the dialog and leaves the officer on
                                            // this screen.
                                            Fragment fragment = new TTPBookcrimeFragment();
                                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                            transaction.replace(R.id.containerView, fragment);
                                            transaction.addToBackStack(null);
                                            transaction.commit();


                                        }
                                    }).
                                    setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();

                                        }
                                    })
                                    .show();

                        } else {
                            // Checks exist and the exit time is "null", but none of them was made
                            // by this officer, so the crime screen opens without a prompt.
                            Fragment fragment = new TTPBookcrimeFragment();
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.containerView, fragment);
                            transaction.addToBackStack(null);
                            transaction.commit();
                        }

                    } else {
                        // No exit time is recorded, so the crime screen opens without a prompt,
                        // the same as when no checks exist.
                        Fragment fragment = new TTPBookcrimeFragment();
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.containerView, fragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                } else{
                    Fragment fragment = new TTPBookcrimeFragment();
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.containerView, fragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }
        });

        // Opens TTPViewActionsFragment with no test of status or history.
        view_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new TTPViewActionsFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.containerView, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        // The list shows PermitFragment's static BottleDetails and BottleDetailstitle as they
        // stand when the view is created. Nothing in this fragment refreshes the adapter
        // afterwards.
        bottle_details_list = view.findViewById(R.id.bottle_details_list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        bottle_details_list.setLayoutManager(mLayoutManager);
        bottle_details_list.setItemAnimator(new DefaultItemAnimator());
        bottle_details_list.setAdapter(new BottleDetailsListAdapter(getActivity(), PermitFragment.BottleDetails, PermitFragment.BottleDetailstitle));



        inspection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the officer's location id matches the permit's start checkpoint id,
                // ignoring case, the permit goes straight to verification. At any other location a
                // dialog says the permit was not verified at the start checkpoint and offers to
                // verify it here or reject it.
                if (application.getLocationId().equalsIgnoreCase(application.getStartCheckPointId())) {
                    // The status is tested again even though that status disables the button. A
                    // "revalidation" permit gets a toast and a return to PermitFragment instead of
                    // verification.
                    if (application.getStatus().equalsIgnoreCase("revalidation")) {
                        Toast.makeText(getActivity(), "TTP Rejected", Toast.LENGTH_SHORT).show();

                        Fragment fragment = new PermitFragment();
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.containerView, fragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    } else {
                        verifyTTP();
                    }

                } else {
                    // The start checkpoint's name goes into the message. Reject and verify are the
                    // only two choices, and each cancels the dialog before it acts.
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE)
                            .setTitleText("")
                            .setContentText("TTP not verified before at," + application.getStartCheckPointName() + " \n do you like to verify...?")
                            .setCancelText("Reject")
                            .setConfirmText("verify")
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                    // The verify choice repeats the start-checkpoint branch
                                    // exactly, including its "revalidation" test.
                                    if (application.getStatus().equalsIgnoreCase("revalidation")) {
                                        Toast.makeText(getActivity(), "TTP Rejected", Toast.LENGTH_SHORT).show();

                                        Fragment fragment = new PermitFragment();
                                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                        transaction.replace(R.id.containerView, fragment);
                                        transaction.addToBackStack(null);
                                        transaction.commit();
                                    } else {
                                        verifyTTP();
                                    }

                                }
                            })

                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                    // Rejection asks for nothing more. AttemptBreakdownAsyncTask
                                    // posts the update, and its onPostExecute chooses the dialog
                                    // and the navigation.
                                    new AttemptBreakdownAsyncTask().execute();

                                }
                            }).show();
                }
            }
        });


        return view;
    }

    /**
     * Compares the permit's validity, and any extension, with the current time. It then leads to
     * an expired notice, a border-crossed notice or a verify prompt, and only the prompts lead on
     * to Dataverify. When the valid-to value is null, the method does nothing at all.
     */
    private void verifyTTP() {
        if (application.getThroughPermitValidTo() != null) {
            // Both stored times are parsed with this pattern, so they must be text shaped like
            // "yyyy-MM-dd HH:mm:ss". A value in any other shape goes to the catch below.
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            Date date = null, extendsDate = null, date2 = null;
            try {
                date = formatter.parse(application.getThroughPermitValidTo());
                if (application.getThroughPermitExtendsTo() != null) {
                    // Parsed only when present. Otherwise extendsDate stays null, and the branches
                    // below read it only after the same non-null test.
                    extendsDate = formatter.parse(application.getThroughPermitExtendsTo());
                }
                calander = Calendar.getInstance();
                // Formatting now and parsing it back drops the milliseconds, so the comparisons
                // below work in whole seconds. A check made in the same second as the valid-to
                // time is not after it and still counts as valid.
                String currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calander.getTime());
                date2 = formatter.parse(currentDate);
                System.out.println(date2);
                System.out.println(date);


            } catch (ParseException e) {

                e.printStackTrace();
                // A validity that does not match the pattern cannot be checked, so nothing is sent.
                CommonClass.commonDialognew(getActivity(), "Oops...", "Something went wrong. Try again.", "OK");
                return;
            }

            // the permit is past its validity; it may still be covered by an extension
            if (date2.after(date)) {
                // Example: valid-to is 10:00:00 and extended-to is 12:00:00 on the same day. A
                // check at 11:00:00 is after the first time but not the second, so it goes on like
                // a valid permit. A check at 12:30:00 shows the expired dialog.
                if (application.getThroughPermitExtendsTo() != null) {
                    if (date2.after(extendsDate)) {
                        // This expired dialog, for an extension that has lapsed, returns to
                        // PermitFragment on OK. The expired dialog further down, for a permit with
                        // no extension, only closes.
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("TTP is Expired..!")
                                .setContentText("")
                                .setConfirmText("OK")
                                .showCancelButton(true)
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();

                                        Fragment fragment = new PermitFragment();
                                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                        transaction.replace(R.id.containerView, fragment);
                                        transaction.addToBackStack(null);
                                        transaction.commit();

                                    }
                                })
                                .show();
                    } else {
                        // Inside the extension, the same history tests apply as for a valid
                        // permit. Recorded checks plus an exit time other than "null" stop with
                        // the border-crossed notice. A check by this officer asks whether to
                        // re-verify. In every other case a plain verify prompt appears.
                        if (checkingOffUserId.size() > 0) {
                            if (application.getConsignmentExitTime() != null) {
                                if (!application.getConsignmentExitTime().equalsIgnoreCase("null") && application.getConsignmentExitTime() != null) {
                                    new SweetAlertDialog(context)
                                            .setTitleText(" ")
                                            .setContentText(" Permit is already crossed the state border at " +
                                                    chekingPlace.get(chekingPlace.size() - 1) + "(" + checkingTime.get(checkingTime.size() - 1) + ")")
                                            .show();
                                } else if (checkingOffUserId.contains(application.getId())) {
                                    // The re-verify prompt names the first entry for this
                                    // officer's id in list order. "Yes" sends a fresh
                                    // verification, and "No" leaves everything unchanged.
                                    int position = checkingOffUserId.indexOf(application.getId());
                                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                            .setTitleText("")
                                            .setContentText("TTP Already Verified by " + checkingOffUserId.get(position) + " at " + chekingPlace.get(position) + "(" + checkingTime.get(position) + ")\n Do You Want Re-Verify")
                                            .setCancelText("No")
                                            .setConfirmText("Yes")
                                            .showCancelButton(true)
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismissWithAnimation();
                                                    Dataverify();
                                                }
                                            }).
                                            setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismissWithAnimation();

                                                }
                                            })
                                            .show();

                                } else {
                                    // Checks exist and no exit time has been reached, but none of
                                    // them is this officer's, so only a plain confirmation is
                                    // needed.
                                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                            .setTitleText("Do you want to verify?")
                                            .setContentText("")
                                            .setCancelText("No")
                                            .setConfirmText("Yes")
                                            .showCancelButton(true)
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismissWithAnimation();
                                                    Dataverify();
                                                }
                                            }).
                                            setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.cancel();
                                                }
                                            })
                                            .show();
                                }

                            } else {
                                // A null exit time skips the border and officer tests entirely.
                                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText("Do you want to verify?")
                                        .setContentText("")
                                        .setCancelText("No")
                                        .setConfirmText("Yes")
                                        .showCancelButton(true)
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();
                                                Dataverify();
                                            }
                                        }).
                                        setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.cancel();
                                            }
                                        })
                                        .show();
                            }

                        } else {

                            // No earlier checks are loaded, so the officer only confirms. "No"
                            // sends nothing.
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("Do you want to verify?")
                                    .setContentText("")
                                    .setCancelText("No")
                                    .setConfirmText("Yes")
                                    .showCancelButton(true)
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                            Dataverify();
                                        }
                                    }).
                                    setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.cancel();
                                        }
                                    })
                                    .show();
                        }

                    }
                } else {
                    // No extension exists, so a lapsed valid-to is final. OK only dismisses the
                    // dialog, and the screen stays as it is.
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("TTP is Expired..!")
                            .setContentText("")
                            .setConfirmText("OK")
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();

                                }
                            })
                            .show();


                }
            } else {
                // The permit is still within valid-to. This is the same decision as in the
                // extension branch above, and every "Yes" ends in Dataverify.
                if (checkingOffUserId.size() > 0) {
                    if (application.getConsignmentExitTime() != null) {
                        // An exit time whose text is anything but "null" stops verification here.
                        // The notice reads the last entry of chekingPlace and checkingTime.
                        if (!application.getConsignmentExitTime().equalsIgnoreCase("null") && application.getConsignmentExitTime() != null) {
                            new SweetAlertDialog(context)
                                    .setTitleText(" ")
                                    .setContentText(" Permit is already crossed the state border at " +
                                            chekingPlace.get(chekingPlace.size() - 1) + "(" + checkingTime.get(checkingTime.size() - 1) + ")")
                                    .show();
                        } else if (checkingOffUserId.contains(application.getId())) {
                            // The prompt cites the first entry in list order for this officer's
                            // id. "No" dismisses the dialog and sends nothing.
                            int position = checkingOffUserId.indexOf(application.getId());
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("")
                                    .setContentText("TTP Already Verified by " + checkingOffUserId.get(position) + " at " + chekingPlace.get(position) + "(" + checkingTime.get(position) + ")\n Do You Want Re-Verify")
                                    .setCancelText("No")
                                    .setConfirmText("Yes")
                                    .showCancelButton(true)
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                            Dataverify();
                                        }
                                    }).
                                    setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();

                                        }
                                    })
                                    .show();

                        } else {
                            // The officer has no entry in the history, so a plain confirmation
                            // leads to Dataverify.
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("Do you want to verify?")
                                    .setContentText("")
                                    .setCancelText("No")
                                    .setConfirmText("Yes")
                                    .showCancelButton(true)
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                            Dataverify();
                                        }
                                    }).
                                    setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.cancel();
                                        }
                                    })
                                    .show();
                        }

                    } else {
                        // There are recorded checks but no exit time, so no border test applies
                        // and the officer just confirms.
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Do you want to verify?")
                                .setContentText("")
                                .setCancelText("No")
                                .setConfirmText("Yes")
                                .showCancelButton(true)
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                        Dataverify();
                                    }
                                }).
                                setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.cancel();
                                    }
                                })
                                .show();
                    }

                } else {

                    // The history lists are empty, either because the permit was never checked or
                    // because the fetch has not yet filled them. A plain prompt follows.
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Do you want to verify?")
                            .setContentText("")
                            .setCancelText("No")
                            .setConfirmText("Yes")
                            .showCancelButton(true)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                    Dataverify();
                                }
                            }).
                            setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            })
                            .show();
                }
            }

        }
    }

    /**
     * Builds the verification request and starts it, but only for a permit whose status is not
     * "revalidation". With that status the call does nothing.
     */
    private void Dataverify() {

        if (!application.getStatus().equalsIgnoreCase("revalidation")){
            Calendar cal = Calendar.getInstance();
            // One timestamp with milliseconds serves as CheckingTime, CreatedOn and every detail
            // row's CreatedOn, so all of them carry the same instant.
            String crntTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(cal.getTime());
            try {
                json = new JSONObject();
                // The permit number fills both Id and PermitNo.
                json.put("Id", PermitFragment.ThroughPermitNo);
                json.put("CheckingOfficerUserId", application.getId());
                json.put("CheckingOfficerName", application.getFirstName());
                json.put("VehicleRegNo", PermitFragment.VehicleNo);
                json.put("PermitNo", PermitFragment.ThroughPermitNo);
                // PermitDate gets a fixed ".000" appended, giving it a milliseconds part like the
                // one crntTime's pattern produces.
                json.put("PermitDate", PermitFragment.CreatedOn+".000");
                json.put("StartPoint", PermitFragment.ConsignmentOrigin);
                json.put("Destination", PermitFragment.ConsignmentDestination);
                json.put("CheckingTime", crntTime);
                json.put("Remarks", "");
                json.put("CheckingPlace", application.getLocationName());
                // The place text comes from reverse geocoding the coordinates read when the view
                // was created. Both are passed as strings, and String.valueOf turns a null Double
                // into the text "null".
                json.put("Location", Util.reverseGeoCode(getActivity(), String.valueOf(latitude), String.valueOf(longitude)));
                json.put("LocationId", application.getLocationId());
                json.put("RoleId", application.getRoleId());
                json.put("CreatedBy", application.getFirstName());
                json.put("CreatedOn", crntTime);
                json.put("Latitude", String.valueOf(latitude));
                json.put("Longitude", String.valueOf(longitude));
                // Every field from here through UpdatedOn is sent as an empty string.
                json.put("WayInspectionNo", "");
                json.put("SerialNo", "");
                json.put("ConsignmentType", "");
                json.put("PermitIssuingAuthority", "");
                json.put("PermitValidFrom", "");
                json.put("PermitValidTo", "");
                json.put("IsVehicleDetained", "");
                json.put("DetentionReasons", "");
                json.put("DetensionPeriod", "");
                json.put("DetainedFrom", "");
                json.put("DetainedTo", "");
                json.put("CheckingType", "");
                json.put("CheckingAgency", "");
                json.put("CheckingPlaceMandal", "");
                json.put("CheckingPlaceDist", "");
                json.put("UpdatedBy", "");
                json.put("UpdatedOn", "");
                // Builds one detail object per IntoxicantBrand entry, reading the same index from
                // PermitFragment's other Intoxicant lists. Each of those lists must be at least as
                // long as IntoxicantBrand, because a shorter one throws IndexOutOfBoundsException,
                // which neither catch here handles. Example: three brands give three objects, each
                // with WayRegisterId and Id set to the permit number.
                JSONArray VerificationDetail = new JSONArray();
                for (int i=0;i<PermitFragment.IntoxicantBrand.size();i++) {
                    JSONObject VerificationDetailObj = new JSONObject();
                    try {
                        VerificationDetailObj.put("WayRegisterId", PermitFragment.ThroughPermitNo);
                        VerificationDetailObj.put("Id", PermitFragment.ThroughPermitNo);
                        VerificationDetailObj.put("IntoxicantBrand", PermitFragment.IntoxicantBrand.get(i));
                        VerificationDetailObj.put("IntoxicantMl", PermitFragment.IntoxicantMl.get(i));
                        VerificationDetailObj.put("IntoxicantBl", PermitFragment.IntoxicantBl.get(i));
                        VerificationDetailObj.put("IntoxicantNoCases", PermitFragment.IntoxicantNoCases.get(i));
                        VerificationDetailObj.put("IntoxicantPpl", PermitFragment.IntoxicantPpl.get(i));
                        VerificationDetailObj.put("IntoxicantType", PermitFragment.IntoxicantType.get(i));
                        VerificationDetailObj.put("CreatedBy", "");
                        VerificationDetailObj.put("CreatedOn", crntTime);
                        VerificationDetailObj.put("UpdatedBy", "");
                        VerificationDetailObj.put("UpdatedOn", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    VerificationDetail.put(VerificationDetailObj);
                }

                json.put("VerificationDetail", VerificationDetail);


            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The task starts before the progress dialog is created. The order still holds because
            // Dataverify runs on the main thread from a click, and onPostExecute, which dismisses
            // the dialog, cannot run until this method has returned.
            new TTPInspectionAsyncTask().execute();
            progressDialog=new TransparentProgressDialog(getActivity());
            progressDialog.show();

        }

    }
    /**
     * Sends the json built by Dataverify in the background and reports the outcome on the main
     * thread.
     */
    private class TTPInspectionAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            return postData();
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed first, so the spinner closes whatever the response turns out to be.
            progressDialog.dismiss();
            try {
                // A response without "Status" shows no dialog, only the progress dialog is closed.
                // An empty or unparsable one shows the failure message.
                JSONObject jsonObject=new JSONObject(result);
                if (jsonObject.has("Status")){
                    // Any Status other than "Error", in any letter case, counts as success. The
                    // history is fetched again so the lists include this check before the next
                    // tap.
                    if (!jsonObject.getString("Status").equalsIgnoreCase("Error")) {
                        new VerifyTtpHistoryAsyncTask().execute();
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Data Verified Successfully!")
                                .setContentText("")
                                .show();

                    } else {
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Oops...")
                                .setContentText("Invalid Details!")
                                .show();
                    }
                }
            }catch (Exception e)
            {
                // The check is needed because the fragment may be detached by the time the
                // response arrives, and the dialog needs an activity.
                if (getActivity() != null) {
                    CommonClass.commonDialognew(getActivity(), "Oops...", "Something went wrong. Try again.", "OK");
                }
            }



        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }

        /**
         * Posts two form fields, STATE and Payload, the latter holding the text of json, to the
         * verify path under the server address. It returns the response body as text, or "" when
         * the request fails.
         */
        public String postData() {
            String responseStr = "";
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(application.getIpaddress() + "EnforcementApp/REST/Inspection/verify");

            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("STATE", application.getState()));
                nameValuePairs.add(new BasicNameValuePair("Payload", json.toString()));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                try {
                    // The bearer token is stored encrypted. The saved token is JSON whose
                    // "dataKey" holds ciphertext, which CommonClass.decrypt turns into JSON with a
                    // "token" field. Only a present, non-empty token sets the Authorization
                    // header. Any failure here is printed, and the request goes ahead without the
                    // header.
                    JSONObject jsonObj = new JSONObject(application.getToken());
                    if (jsonObj.has("dataKey")){
                        String dataKey = jsonObj.getString("dataKey");
                        String decrypt = CommonClass.decrypt(dataKey);
                        JSONObject jsonObj1 = new JSONObject(decrypt);
                        if (jsonObj1.has("token") && !jsonObj1.getString("token").equalsIgnoreCase("")){
                            httpPost.setHeader("Authorization", "Bearer " + jsonObj1.getString("token"));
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
                // This sits outside the token try block, so it runs whether or not a header was
                // added.
                HttpResponse response = httpClient.execute(httpPost);
                InputStream inputStream = response.getEntity().getContent();
                // The body is read as ISO-8859-1 through an 8-character buffer. Each line is
                // joined back with "\n", so the returned text ends with a newline.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
                StringBuilder stringBuilder = new StringBuilder();
                String line = null;

                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line + "\n");
                }

                // The stream is closed only on the success path. An exception thrown while reading
                // skips this line and goes to the catches below.
                inputStream.close();
                responseStr = stringBuilder.toString();

            } catch (ClientProtocolException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();

            }

            // Protocol and I/O errors leave this as "". onPostExecute cannot parse that, so the
            // user sees the failure dialog.
            return responseStr;
        }
    }
    /**
     * Reloads the history every time the fragment resumes, including when Back returns from a
     * screen this fragment pushed, so checks made in the meantime are reflected.
     */
    @Override
    public void onResume() {
        super.onResume();
        new VerifyTtpHistoryAsyncTask().execute();
    }

    /**
     * Posts the rejection of the permit as a "breakdown" update and returns to PermitFragment once
     * the server answers with a status.
     */
    private class AttemptBreakdownAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            JSONObject bodyObj = null;
            String response = null;
            try {
                bodyObj = new JSONObject();
                // The fixed values are status "5" and msgType "breakdown". revalReq carries the
                // rejecting officer's id, and empty strings fill extensionValTo, vehicleNo and
                // auditLog.
                bodyObj.put("status", "5");
                bodyObj.put("extensionValTo", "");
                bodyObj.put("msgType", "breakdown");
                bodyObj.put("permitNo", PermitFragment.ThroughPermitNo);
                bodyObj.put("vehicleNo", "");
                bodyObj.put("auditLog", "");
                bodyObj.put("revalReq", application.getId());
                bodyObj.put("state", application.getState());

                JSONObject jsObj = new JSONObject();

                // The body is nested under a "payload" key here, unlike the history request below,
                // which posts its fields at the top level.
                jsObj.put("payload", bodyObj);

                // If building the JSON throws, response stays null and is returned as the task's
                // result.
                response = CommonClass.postData(application.getIpaddress() + "EnforcementApp/REST/EscortDetailsService/updateVehical", jsObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }

        @Override
        protected void onPostExecute(String result) {
            // A statusCode of "401" shows CommonClass.customDialog. Handling then goes on, so the
            // text tests below still run on the same response.
            if (result.contains("statusCode")) {
                JSONObject job = null;
                try {
                    job = new JSONObject(result);
                    String statusCode = job.getString("statusCode");
                    if (statusCode.equalsIgnoreCase("401")) {
                        CommonClass.customDialog(getActivity());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // This is a plain substring test on the raw text. "Error" anywhere in the body, in any
            // field, shows the error dialog instead of parsing the body.
            if (result.contains("Error")) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops...")
                        .setContentText("Invalid details!")
                        .show();

            } else {

                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // The server's "status" text chooses the message. "Successfully updated", in
                    // any case, shows that text, and any other status shows "TTP rejected
                    // successfully". Both return to PermitFragment on confirm. A body without
                    // "status" throws here, and no dialog appears.
                    String message = jsonObject.getString("status");
                    if (message.equalsIgnoreCase("Successfully updated")) {
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("")
                                .setContentText("Successfully updated")
                                .setConfirmText("Yes")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                        Fragment fragment = new PermitFragment();
                                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                        transaction.replace(R.id.containerView, fragment);
                                        transaction.addToBackStack(null);
                                        transaction.commit();
                                    }
                                }).show();
                    } else {

                        new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("")
                                .setContentText("TTP rejected successfully")
                                .setConfirmText("Yes")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                        Fragment fragment = new PermitFragment();
                                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                        transaction.replace(R.id.containerView, fragment);
                                        transaction.addToBackStack(null);
                                        transaction.commit();
                                    }
                                }).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads the earlier checks of the current permit into the four static lists that the click
     * handlers read.
     */
    private class VerifyTtpHistoryAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            JSONObject bodyObj = null;
            String response = null;
            try {
                bodyObj = new JSONObject();
                // The body holds the permit number as "tp" plus the state, sent without a payload
                // wrapper.
                bodyObj.put("tp", PermitFragment.ThroughPermitNo);
                bodyObj.put("state", application.getState());

                response = CommonClass.postData(application.getIpaddress() + "EnforcementApp/REST/TTPCheckingService/tp", bodyObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }

        @Override
        protected void onPostExecute(String result) {
            // A 401 reply shows CommonClass.customDialog, and the code then carries on to the
            // tests below.
            if (result.contains("statusCode")) {
                JSONObject job = null;
                String statusCode = null;
                try {
                    job = new JSONObject(result);
                    statusCode = job.getString("statusCode");
                    if (statusCode.equalsIgnoreCase("401")) {
                        CommonClass.customDialog(getActivity());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The same substring rule applies as in AttemptBreakdownAsyncTask. On "Error" the
            // lists are left untouched and keep whatever the previous load put in them.
            if (result.contains("Error")) {
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops...")
                        .setContentText("Invalid details!")
                        .show();

            } else {
                // The lists are cleared before parsing. A body that cannot be parsed therefore
                // leaves all four empty, and the handlers act as they would for a permit that was
                // never checked.
                checkingTime.clear();
                checkingOffName.clear();
                chekingPlace.clear();
                checkingOffUserId.clear();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Example: {"checkingTime":["t1",null],"chekingPlace":["p1"]} gives
                    // checkingTime ["t1","No Data"] and chekingPlace ["p1"]. The lookups use these
                    // exact key names, including "chekingPlace".
                    if (jsonObject.has("checkingTime")) {
                        JSONArray jsArray = jsonObject.getJSONArray("checkingTime");

                        for (int i = 0; i < jsArray.length(); i++) {
                            // JSON nulls convert to the text "null" and are kept as "No Data", so
                            // the four lists stay aligned by index. An array missing from the
                            // response leaves its list empty.
                            checkingTime.add(jsArray.get(i).toString().equalsIgnoreCase("null") ? "No Data" : jsArray.get(i).toString());
                        }
                    }
                   if (jsonObject.has("checkingOffName")) {
                        JSONArray checkingOffName1 = jsonObject.getJSONArray("checkingOffName");

                        for (int i = 0; i < checkingOffName1.length(); i++) {
                            checkingOffName.add(checkingOffName1.get(i).toString().equalsIgnoreCase("null") ? "No Data" : checkingOffName1.get(i).toString());
                        }
                    }
                   if (jsonObject.has("chekingPlace")) {
                        JSONArray chekingPlace1 = jsonObject.getJSONArray("chekingPlace");

                        for (int i = 0; i < chekingPlace1.length(); i++) {
                            chekingPlace.add(chekingPlace1.get(i).toString().equalsIgnoreCase("null") ? "No Data" : chekingPlace1.get(i).toString());
                        }
                    }
                   if (jsonObject.has("checkingOffUserId")) {
                        JSONArray checkingOffUserId1 = jsonObject.getJSONArray("checkingOffUserId");

                        for (int i = 0; i < checkingOffUserId1.length(); i++) {
                            checkingOffUserId.add(checkingOffUserId1.get(i).toString().equalsIgnoreCase("null") ? "No Data" : checkingOffUserId1.get(i).toString());
                        }
                    }





                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

        }
    }
}
