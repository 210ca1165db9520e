/*
 * Scans a barcode or QR code with whichever reader the device model supports, picks a server
 * lookup from the code's prefix, length or pattern, and opens a details screen for the record that
 * comes back. Codes arrive from the camera decoder, AIDC BarcodeReader events, the
 * Barcode2DWithSoft callback, ScanTask, a zxing activity result, or typed text plus the button.
 * Each source writes the text into scan_barcode and calls scanning(), which starts one AsyncTask
 * per code family. Each task posts the code with the application's state, parses the JSON into
 * public static fields and the paired BottleDetails/BottleDetailstitle lists, then replaces
 * containerView with a details fragment. The lifecycle methods claim, release and re-bind the
 * hardware readers so their scans reach this screen only while it is resumed.
 */
package fragments;

import imDetails.IMDetailsFragment;

import Utills.CommonClass;
import Utills.TransparentProgressDialog;

import adpters.BottleBarcodeListAdapter;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import bottleDetails.BottleDetailsFragment;

import caseDetails.CaseDetailsFragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.budiyev.android.codescanner.AutoFocusMode;
import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.ScanMode;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.honeywell.aidc.BarcodeFailureEvent;
import com.honeywell.aidc.BarcodeReadEvent;
import com.honeywell.aidc.BarcodeReader;
import com.honeywell.aidc.ScannerUnavailableException;
import com.honeywell.aidc.TriggerStateChangeEvent;
import com.honeywell.aidc.UnsupportedPropertyException;
import com.rscja.deviceapi.Barcode1D;
import com.rscja.deviceapi.Barcode2D;
import com.rscja.deviceapi.exception.ConfigurationException;
import com.zebra.adc.decoder.Barcode2DWithSoft;

import ctel.enforcementmobile.Enforcementapplication;
import ctel.enforcementmobile.HomeActvity;
import ctel.enforcementmobile.R;
import ctel.enforcementmobile.Splash_screen;

import evpDetails.EVPDetailsFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import model.RequestBody;
import model.ScanDetailsResponse;

import network.ConnectionApi;
import network.ConnectionManager;

import ofidtDetails.OFIDTDetailsFragment;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tpDetails.TPDetailsFragment;

import ttpDetails.TTPDetailsFragment;

import vendorDetails.VendorDetailsFragment;

/**
 * Implementing the AIDC BarcodeListener and TriggerListener lets the reader obtained from
 * Splash_screen deliver decoded text straight to onBarcodeEvent. With TRIG_CONTROL_MODE set to
 * autoControl in onCreateView, the reader scans on the hardware trigger by itself, and the trigger
 * and failure callbacks here do nothing. The soft-decoder models use mScanCallback and ScanTask
 * instead, and all other models use the camera decoder.
 */
public class PermitFragment extends Fragment implements BarcodeReader.BarcodeListener, BarcodeReader.TriggerListener {
    /**
     * Public static fields holding the last scanned record, readable by other classes without a
     * reference to this fragment. The bottle and case tasks fill the product, batch, location and
     * district fields; the IM and TTP tasks fill the permit fields. Each task writes only the
     * fields it handles, so the rest keep values from an earlier scan until overwritten. In the
     * bottle, case, IM and TTP tasks, a key missing from the response sets its field to "" and a
     * JSON null sets it to "No Data".
     */
    public static String ProductName;
    public static String ProductCode;
    public static String SizeCode;
    public static String BatchNumber;
    public static String BrandNumber;
    public static String ManufacturingDate;
    public static String UnitsPerCase;
    public static String DepoLocationName;
    public static String VendorLocationName;
    public static String CaseType;
    public static String CaseCode;
    public static String CurrentLocationId;
    public static String LotNumber;
    public static String ManufacturinLocationName;
    /**
     * Static, so it outlives any one fragment instance; onCreateView rebinds it to the newly
     * inflated view each time. Every scan source writes its text here first. scanning() and each
     * task's doInBackground read the code back from it, so the field must keep the code until the
     * request body is built. The tasks clear it only in onPostExecute, after the request has gone
     * out.
     */
    public static EditText scan_barcode;
    public static String DepotName;
    public static String RevDistCode;
    public static String GazetteCode;
    public static String ExCircleCode;
    public static String LicenseeId;
    public static String ApbclDepotCode;
    public static String RetailerCode;
    public static String ExDistCode;
    public static String Purpose;
    public static String MRP;
    public static String PackType;
    public static String PONumber;
    public static String PODate;
    /**
     * Shared by the IM, TTP, bottle and case tasks in two roles: first as the gate that decides
     * whether a response is accepted, then as a value listed under "Status". Each of those tasks
     * overwrites it on every response.
     */
    public static String Status;
    public static String status;
    public static String PermitNo;
    public static String PermitNumber;
    public static String PermitDate;
    public static String IssueDate;
    public static String ValidityPeriod;
    public static String ImportPurpose;
    public static String StartCheckPoint;
    public static String EndCheckPoint;
    public static String Route;
    public static String ConveyanceMode;
    public static String VehicleNo;
    public static String newVehicleNo;
    public static String ExportPermitNo;
    public static String ExportPermitDate;
    public static String ExportPermitIssuedBy;
    public static String ConsignmentDestination;
    public static String IntoxicantExporterLoc;
    public static String IntoxicantExporterPlace;
    public static String Series;
    public static String IMPChallanPlace;
    public static String IMPChallanNo;
    public static String IMPChallanDate;
    public static String IMPChallanAmt;
    public static String CVD;
    public static String CVDChallanNo;
    public static String CVDChallanDate;
    public static String CVDChallanPlace;
    public static String ThroughPermitNo;
    public static String TransporterName;
    public static String TransporterAddress;
    public static String ImportPermitNo;
    public static String ImportPermitDate;
    public static String ImportPermitValidFrom;
    public static String ImportPermitValidTo;
    public static String ImportPermitIssuedBy;
    public static String ConsignmentOrigin;
    public static String ImporterName;
    public static String ExporterName;
    public static String ThruPermitValidFrom;
    public static String ThruPermitValidTo;
    public static String ExtenValTo;
    public static String RevalReqBy;
    public static String consignmentEntryTime;
    public static String SHCode;
    public static String createdOn;
    public static String CreatedBy;
    public static String CreatedOn;
    public static String UpdatedOn;
    public static String ICDC;
    public static String consignmentExitTime;
    public static String TPNumber;
    /**
     * Parallel lists: BottleDetailstitle.get(i) is the label for BottleDetails.get(i). Every task
     * appends to both together, one value and one label, so their sizes stay equal. Any task that
     * clears one clears the other in the next line. NewScanAsyncTask uses raw payload keys as
     * labels; the other tasks use fixed English labels. They are created once and reused, so
     * clear() empties the same list objects each time.
     */
    public static ArrayList<String> BottleDetails = new ArrayList<>();
    public static ArrayList<String> BottleDetailstitle = new ArrayList<>();
    /**
     * Per-line lists rebuilt by the TP, OFIDT, IM and scan/qr tasks. Within one response, index i
     * of productNamelist, productcodelist, sizecodelist and shipmentQtylist describes the same
     * line when the server sends arrays of equal length. They stay null until one of those tasks
     * runs.
     */
    public static ArrayList<String> shipmentQtylist;
    public static ArrayList<String> productNamelist;
    /**
     * Payment and challan lists, filled only by the IM task. That task first resets each one to an
     * empty list, so a response without the key leaves an empty list rather than the previous
     * scan's entries.
     */
    public static ArrayList<String> paymentHeadlist;
    public static ArrayList<String> challanNolist;
    public static ArrayList<String> banklist;
    public static ArrayList<String> challanDatelist;
    public static ArrayList<String> challanAmtlist;
    /**
     * For the TP, OFIDT and IM tasks these hold the raw JSON text of the whole array, e.g.
     * ["A","B"], or "" when the key is missing. The per-item values go into the matching list
     * field.
     */
    public static String productName;
    public static String productCode;
    public static String sizeCode;
    public static String shipmentQty;

    /**
     * Whole-array JSON text for the IM task's payment and challan keys, or "" when a key is
     * absent. The individual entries are in the matching *list fields.
     */
    public static String paymentHead;
    public static String challanNo;
    public static String bank;
    public static String challanAmt;
    public static String challanDate;
    public static String state;
    public static ArrayList<String> productcodelist;
    public static ArrayList<String> sizecodelist;
    /**
     * bottleclick becomes true when a 17-character code is routed to the bottle lookup.
     * permitbackclick becomes true when the back key leaves this screen. Nothing in this class
     * sets either back to false.
     */
    public static boolean bottleclick = false;
    public static boolean permitbackclick = false;
    /**
     * Filled from each details row's batchNo by the scan/qr task. The TP task only replaces it
     * with a new empty list.
     */
    public static ArrayList<String> batchNoList;

    /**
     * Per-row columns of the TTP response, rebuilt on each accepted TTP scan. A JSON null element
     * becomes "No Data", so every list keeps its row count. Index i then lines up across the seven
     * lists whenever the server sends arrays of equal length.
     */
    public static ArrayList<String> IntoxicantType;
    public static ArrayList<String> IntoxicantBrand;
    public static ArrayList<String> IntoxicantMl;
    public static ArrayList<String> IntoxicantStrength;
    public static ArrayList<String> IntoxicantNoCases;
    public static ArrayList<String> IntoxicantPpl;
    public static ArrayList<String> IntoxicantBl;
    /**
     * Camera preview view that codeScanner() attaches the decoder to. Tapping it restarts the
     * preview after a single-shot decode.
     */
    CodeScannerView scannerView;
    /**
     * Raw text from the camera decoder or a zxing result. It is copied into scan_barcode before it
     * is used.
     */
    String scanCont;
    /**
     * Beep played on each soft-decoder read, in mScanCallback and in ScanTask. The camera and AIDC
     * paths do not play it.
     */
    MediaPlayer mp;
    /**
     * Camera decoder bound to scannerView. It is created in every onCreateView but is only
     * configured and started by codeScanner(). codeScanner() is also called again after each
     * rejected lookup.
     */
    CodeScanner codeScanner;
    Button btn_getdata;
    /**
     * AIDC reader shared from Splash_screen, or null when none was available; every use here
     * checks for null. claim() in onResume and release() in onPause bracket the period when it
     * sends events.
     */
    private BarcodeReader barcodeReader;
    /**
     * Shown around each lookup and dismissed first thing in each lookup task's onPostExecute.
     */
    private TransparentProgressDialog progressDialog;
    /**
     * OFS number returned under "success" by the verify request. It is put back into scan_barcode
     * and passed to ofsDetailsApi.
     */
    String OFSBarcode;
    /**
     * Activity captured in onAttach. It is used for dialogs and for runOnUiThread in the camera
     * decode callback.
     */
    Activity mActivity;
    /**
     * Created per view in onCreateView from getActivity(). It supplies the device model, keyboard
     * setting, state and server address, and holds the values the tasks store for later use.
     */
    Enforcementapplication application;
    /**
     * Copy of the text last handed to scanning(). NewScanAsyncTask reads its prefix in
     * onPostExecute to decide the EVC/GRN counting, and OFSVerifyAsyncTask splits it on hyphens.
     */
    String scanContent;
    /**
     * 2D and 1D decoders for the second soft-decoder model, fetched by alphascanclas(). SwInitTask
     * opens mBarcode2D, and ScanTask calls scan() on both.
     */
    private Barcode2D mBarcode2D;
    private Barcode1D mBarcode1D;
    /**
     * Snapshot of the field's text, taken each time doDecode starts a decode thread.
     */
    private String init_barcode;
    /**
     * Soft decoder for the first hardware model, set by scanclas(). It stays null if getInstance
     * throws, which is why onPause and onResume check it before use.
     */
    public Barcode2DWithSoft mReader;
    /**
     * The DecodeThread most recently started by doDecode.
     */
    private Thread thread;
    /**
     * Stop flag for DecodeThread's loop and for the toggle in doDecode; true means no continuous
     * decode is wanted. It is written on the UI thread and read on the decode thread.
     */
    private boolean threadStop = true;
    /**
     * True only between onResume and onPause on the soft-decoder models. mScanCallback drops any
     * result while it is false, so a scan that finishes after the fragment is paused is ignored.
     */
    private boolean isCurrFrag = false;
    /**
     * False while a soft-decoder scan is in flight. DecodeThread sets it false after starting a
     * scan, and mScanCallback sets it true after stopScan. It is an AtomicBoolean so the decode
     * thread's busy-wait sees the callback's write from another thread.
     */
    private AtomicBoolean isIdle = new AtomicBoolean(true);
    /**
     * Holds SwInitTask's result. ScanTask scans only when it is true, and onCreateView starts an
     * init task only while it is false. It starts false on each new fragment instance.
     */
    private boolean isOpened = false;
 /**
  * Receives Barcode2DWithSoft results for the first hardware model; onResume registers it. Only
  * the first length bytes of data are text, decoded with the platform default charset. After
  * passing the code to scanning(), it stops the scan and marks the reader idle, which ends
  * DecodeThread's wait in continuous mode.
  */
 public Barcode2DWithSoft.ScanCallback mScanCallback = new Barcode2DWithSoft.ScanCallback() {
        @Override
        public void onScanComplete(int i, int length, byte[] data) {
            // Results arriving while paused are discarded; isCurrFrag is set true only in
            // onResume.
            if (!isCurrFrag) return;
            // A zero length means nothing was decoded. Then nothing is shown or sent, stopScan is
            // not called and isIdle keeps its current value.
            if (length != 0) {
                mp.start();

                // Example: 17 digit bytes with length 17 become a 17-character string, which
                // scanning() sends to the bottle lookup because no prefix or contains rule matches
                // first.
                String barcode = new String(data, 0, length);
                scan_barcode.setText(barcode);
                // The code is read back from the field so the value sent is the same text that
                // scanning() checks for emptiness.
                scanContent = scan_barcode.getText().toString();
                scanning(scanContent);

                // The scan is stopped before isIdle is raised, so DecodeThread's continuous loop
                // cannot start a new scan while this one is still active.
                mReader.stopScan();
                isIdle.set(true);
            }
        }
    };

    /**
     * Inflates the scan screen, sets up the reader for the device model, and wires up the button
     * and key handling. The model string picks one of three paths: the AIDC reader for one model,
     * soft decoders for two others (fetched further down and opened asynchronously), and the
     * camera decoder for every other model. The empty first branch keeps those two soft-decoder
     * models from also starting the camera here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.prmit_scan, container, false);
        // Beep for hardware reads, created again each time the view is built.
        mp = MediaPlayer.create(getActivity(), R.raw.one_03);
        // A new application helper is created each time the view is built; its getters supply the
        // settings read below.
        application = new Enforcementapplication(getActivity());

        scan_barcode = view.findViewById(R.id.scan_barcode);
        scannerView = view.findViewById(R.id.scanner_view);
        // Created for every model. onPause's non-AIDC branch calls releaseResources() on it,
        // soft-decoder models included, so it must exist there.
        codeScanner = new CodeScanner(view.getContext(), scannerView);
        progressDialog = new TransparentProgressDialog(getActivity());
        btn_getdata = view.findViewById(R.id.btn_getdata);
        HomeActvity.toolbar.setTitle("Scan Barcode");
        HomeActvity.toolbar.setNavigationIcon(R.drawable.menu);
        // unlock the navigation drawer
        HomeActvity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        // Keyboard setting. "NO" makes the field unfocusable, so a touch cannot raise the soft
        // keyboard and requestFocus() later returns false. "YES" allows typing. Any other value
        // leaves the layout's own focusability. Both comparisons ignore case.
        if (application.getKeyboardenable().equalsIgnoreCase("NO")) {
            scan_barcode.setFocusable(false);
            scan_barcode.setFocusableInTouchMode(false);
        } else if (application.getKeyboardenable().equalsIgnoreCase("YES")) {
            scan_barcode.setFocusable(true);
            scan_barcode.setFocusableInTouchMode(true);

        }
        // The two soft-decoder models get nothing here; their decoders are set up after the button
        // listener below.
        if (application.getDeciceModel().equalsIgnoreCase("ChainWayC4000")||application.getDeciceModel().equalsIgnoreCase("alpsC4000")) {

        }else if (application.getDeciceModel().equalsIgnoreCase("HoneywellScanPal EDA50")){
            // Reuses the reader Splash_screen already created. If it is null, no AIDC setup
            // happens and this model also gets no camera fallback.
            barcodeReader = Splash_screen.getBarcodeObject();

                if (barcodeReader != null) {

                    // add the event listener
                    barcodeReader.addBarcodeListener(this);

                    // set the trigger mode to auto control
                    try {
                        // If this property is not supported, only a toast is shown; the trigger
                        // listener and the symbology properties are still applied.
                        barcodeReader.setProperty("TRIG_CONTROL_MODE", "autoControl");
                    } catch (UnsupportedPropertyException e) {
                        Toast.makeText(getActivity(), "Failed to apply properties", Toast.LENGTH_SHORT).show();
                    }
                    barcodeReader.addTriggerListener(this);

                    // This model decodes Code 128, GS1-128, QR, Code 39, Data Matrix and UPC-A and
                    // turns off EAN-13, Aztec, Codabar, Interleaved 2 of 5 and PDF417. An EAN-13
                    // label is therefore not read here, although the camera path accepts
                    // ALL_FORMATS.
                    Map<String, Object> properties = new HashMap<String, Object>();
                    // Set Symbologies On/Off
                    properties.put("DEC_CODE128_ENABLED", true);
                    properties.put("DEC_GS1_128_ENABLED", true);
                    properties.put("DEC_QR_ENABLED", true);
                    properties.put("DEC_CODE39_ENABLED", true);
                    properties.put("DEC_DATAMATRIX_ENABLED", true);
                    properties.put("DEC_UPCA_ENABLE", true);
                    properties.put("DEC_EAN13_ENABLED", false);
                    properties.put("DEC_AZTEC_ENABLED", false);
                    properties.put("DEC_CODABAR_ENABLED", false);
                    properties.put("DEC_I25_ENABLED", false);
                    properties.put("DEC_PDF417_ENABLED", false);
                    // Set Max Code 39 barcode length
                    properties.put("DEC_CODE39_MAX_LENGTH", 10);
                    // Enable the decode window
                    properties.put("DEC_WINDOW_MODE", true);
                    // Enable bad read response
                    properties.put("NTF_BAD_READ_ENABLED", true);

                    // Apply the settings
                    barcodeReader.setProperties(properties);
                }


        } else  {
            // Every other model scans with the back camera through codeScanner().
            codeScanner();
        }
        // Manual-entry path. A blank or whitespace-only field stops here with a toast; anything
        // else goes through the same routing as a scan.
        btn_getdata.setOnClickListener(v -> {

            if (!validatescanbarcode()) {
                return;
            }
            // The untrimmed text is sent, so surrounding spaces reach the prefix tests in
            // scanning(). For example, " TP1" fails startsWith("TP") and ends up in the scan/qr
            // fallback.
            scanContent = scan_barcode.getText().toString();
            scanning(scanContent);


        });

        // Soft-decoder models: fetch the decoder instance, then open it off the UI thread.
        // isOpened is false on a fresh instance, so each view creation runs the init task.
        if (application.getDeciceModel().equalsIgnoreCase("ChainWayC4000")) {
            scanclas();
            if (!isOpened) {
                // InitTask has no onPostExecute, so isOpened stays false on this model. doDecode
                // and mScanCallback do not consult it.
                new InitTask().execute();
            }

        } else if (application.getDeciceModel().equalsIgnoreCase("alpsC4000")) {
            // alphascanclas() fetches both decoders. SwInitTask then opens the 2D one and records
            // success in isOpened, which ScanTask requires before it scans.
            alphascanclas();
            if (!isOpened) {
                new SwInitTask().execute();
            }
        }

        // Gives the root view focus so its key listener receives hardware keys and the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // Acts on every key event except ACTION_DOWN, which in practice means key release. It
        // returns true for every event, so no key reaches the activity's default handling, back
        // included.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    // Back replaces this screen with MenuFragment without adding a back-stack
                    // entry. It sets MenuFragment.menubackclick to false and permitbackclick to
                    // true.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        Fragment fragment = new MenuFragment();
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.containerView, fragment);
                        ft.commit();
                        MenuFragment.menubackclick = false;
                        permitbackclick = true;
                    }

                    // On the first soft-decoder model only F9 starts a decode. On the second, any
                    // released key, back included, starts a ScanTask.
                    if (application.getDeciceModel().equalsIgnoreCase("ChainWayC4000")) {
                        // hardware scan trigger key
                        if (keyCode == KeyEvent.KEYCODE_F9) {
                            doDecode();
                            return true;
                        }
                    } else if (application.getDeciceModel().equalsIgnoreCase("alpsC4000")) {
                        new ScanTask().execute();
                    }
                }
                return true;
            }

        });
        return view;
    }

    /**
     * Keeps the host activity for callbacks that run later. The framework still calls this
     * Activity overload from onAttach(Context).
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * Configures and starts the camera decoder: back camera, all formats, safe autofocus, no
     * flash, single-shot mode. It runs at setup, in onResume after onPause released the camera,
     * and after each rejected lookup. Each call reapplies the same settings and restarts the
     * preview.
     */
    private void codeScanner() {

        codeScanner.setCamera(CodeScanner.CAMERA_BACK);
        codeScanner.setFormats(CodeScanner.ALL_FORMATS);
        codeScanner.setAutoFocusMode(AutoFocusMode.SAFE);
        // SINGLE mode stops the preview after one decode, so a code held in view is not sent
        // repeatedly. A tap on scannerView, or the next codeScanner() call, starts the preview
        // again.
        codeScanner.setScanMode(ScanMode.SINGLE);
        codeScanner.setAutoFocusEnabled(true);
        codeScanner.setFlashEnabled(false);
        codeScanner.startPreview();
        codeScanner.setZoom(3);

        // The library calls the decode callback off the main thread, so the view update and the
        // lookup are posted with runOnUiThread on the activity captured in onAttach.
        codeScanner.setDecodeCallback(result -> mActivity.runOnUiThread(() -> {
            // A null text shows a toast and sends nothing.
            if (result.getText() != null) {
                scanCont = result.getText();
                scan_barcode.setText(scanCont);
                scanContent = scan_barcode.getText().toString();
                scanning(scanContent);
            } else {
                Toast.makeText(getActivity(), "No scan data received!", Toast.LENGTH_SHORT).show();
            }
        }));
        // Restarts the preview that SINGLE mode stopped after the last decode.
        scannerView.setOnClickListener(view -> {
            codeScanner.startPreview();
        });
    }

    /**
     * Fetches the Barcode2DWithSoft instance. Any exception leaves mReader null, and the null
     * checks in onPause and onResume then skip it.
     */
    private void scanclas() {

        try {
            mReader = Barcode2DWithSoft.getInstance();
        } catch (Exception ex) {
        }
    }

    /**
     * On ConfigurationException only the stack trace is printed, and whichever decoder was not yet
     * assigned stays null.
     */
    private void alphascanclas() {

        try {
            mBarcode2D = Barcode2D.getInstance();
            mBarcode1D = Barcode1D.getInstance();

        } catch (ConfigurationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggle for the F9 key. When threadStop is true, it records the current text in init_barcode
     * and starts a DecodeThread with isContinuous false and sleepTime 0, which calls scan() once
     * and exits. The decoded text arrives later through mScanCallback. Otherwise it raises
     * threadStop and stops a scan still in flight.
     */
    private void doDecode() {

        if (threadStop) {
            init_barcode = scan_barcode.getText().toString();

            thread = new DecodeThread(false, 0);
            thread.start();
        } else {
            threadStop = true;
            // isIdle is false when a scan has started and mScanCallback has not yet marked it
            // finished.
            if (!isIdle.get()) {
                mReader.stopScan();
            }
        }
    }

    /**
     * Undoes what onResume set up. On the AIDC model it gives the reader back. On every other
     * model it marks the fragment inactive, stops the decode loop, frees the camera and stops any
     * soft-decoder scan.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (application.getDeciceModel().equalsIgnoreCase("HoneywellScanPal EDA50")) {
            if (barcodeReader != null) {

                // release the scanner claim so we don't get any scanner
                // notifications while paused.
                barcodeReader.release();
            }

        }else {
            // Set first, so a soft-decoder result that arrives during teardown is dropped by
            // mScanCallback.
            isCurrFrag = false;
            threadStop = true;
            // Runs on every non-AIDC model, soft-decoder ones included.
            codeScanner.releaseResources();
            if (mReader != null) {
                mReader.stopScan();
            }
        }


    }

    /**
     * Pairs with onPause. The AIDC reader is claimed again, the camera decoder is reconfigured and
     * restarted after releaseResources(), and the soft decoder gets its callback back with
     * isCurrFrag set so its results are accepted.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (application.getDeciceModel().equalsIgnoreCase("HoneywellScanPal EDA50")) {
            if (barcodeReader != null) {
                try {
                    // The reader sends events only after a successful claim(). If the claim fails,
                    // a toast is shown and this model cannot scan until the next resume.
                    barcodeReader.claim();
                } catch (ScannerUnavailableException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Scanner unavailable", Toast.LENGTH_SHORT).show();
                }
            }


        } else if (!application.getDeciceModel().equalsIgnoreCase("ChainWayC4000")
                && !application.getDeciceModel().equalsIgnoreCase("alpsC4000")) {
            // On first display this runs after onCreateView has already called codeScanner(), so
            // the camera is configured twice with the same settings.
            codeScanner();
        } else {
            // Set before the callback is attached, so the first result delivered after resume is
            // not dropped.
            isCurrFrag = true;
            if (mReader != null) {
                // Re-registered on every resume; when mReader is null, no callback is set.
                mReader.setScanCallback(mScanCallback);
            }
        }
    }

    /**
     * Removes both listeners that onCreateView added, so the shared reader from Splash_screen does
     * not keep calling into a fragment whose view is gone. Each onCreateView adds this instance
     * once, and this method removes it once.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (barcodeReader != null) {

            // unregister barcode event listener honeywell
            barcodeReader.removeBarcodeListener(this);

            // unregister trigger state change listener honeywell
            barcodeReader.removeTriggerListener(this);
        }
    }

    /**
     * Switches to the UI thread before touching scan_barcode. Appending "" turns a null barcode
     * into the text "null", which is 4 characters long, matches no prefix, contains or length
     * rule, and therefore reaches NewScanAsyncTask.
     */
    @Override
    public void onBarcodeEvent(final BarcodeReadEvent event) {

        // update UI to reflect the data
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scan_barcode.setText(event.getBarcodeData()+"");
                scanContent = scan_barcode.getText().toString();
                scanning(scanContent);

            }
        });
    }

    /**
     * Required by BarcodeListener; a failed read does nothing on this screen.
     */
    @Override
    public void onFailureEvent(BarcodeFailureEvent arg0) {
    }

    @Override
    public void onTriggerEvent(TriggerStateChangeEvent event) {
    }

    /**
     * Used only by the button path. It trims before testing, so "   " counts as empty; on failure
     * it shows a toast and moves focus to the field.
     */
    private boolean validatescanbarcode() {

        if (scan_barcode.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter Barcode", Toast.LENGTH_SHORT).show();
            requestFocus(scan_barcode);
            return false;
        }
        return true;
    }

    /**
     * Shows the soft keyboard only if the view actually took focus. With the keyboard setting "NO"
     * the field is unfocusable, requestFocus() returns false, and no keyboard appears.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Handles a zxing IntentIntegrator result. parseActivityResult returns null for request codes
     * that are not the integrator's, which leads to the toast. A cancelled scan gives a non-null
     * result with null contents; setText(null) leaves the field empty, and scanning() then shows
     * the "Please scan barcode" dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            scanCont = result.getContents();
            scan_barcode.setText(scanCont);
            scanContent = scan_barcode.getText().toString();
            scanning(scanContent);

        } else {
            Toast.makeText(getActivity(), "No scan data received!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts the verify request and then shows the progress dialog; the task's onPostExecute
     * dismisses it on the main thread after this returns.
     */
    private void OFSVerify(String scanContent) {
        new OFSVerifyAsyncTask().execute();
        progressDialog.show();
    }

    /**
     * Retrofit version of the OFS lookup. It builds a RequestBody with the OFS number and state
     * and enqueues it, so on Android the callback arrives on the main thread. The body is turned
     * back into JSON text with Gson and read with org.json, so the same status checks as the
     * AsyncTask lookups apply.
     */
    private void ofsDetailsApi(String barcodedata) {
        if (CommonClass.isNetworkAvailbale(getActivity())) {
            // Checks the field rather than barcodedata; OFSVerifyAsyncTask puts the OFS number
            // into the field before calling this.
            if (scan_barcode.getText().toString().equalsIgnoreCase("")) {
                CommonClass.commonDialognew(mActivity, "", "Please scan barcode ", "OK");
                codeScanner();
            } else {

                RequestBody requestBody = new RequestBody();
                requestBody.setOfsNo(barcodedata);
                requestBody.setState(application.getState());

                // Base URL is the server address from the application plus the REST root; the
                // ofsDetails interface method supplies the rest of the path.
                ConnectionManager.getRetrofit(application.getIpaddress()+"EnforcementApp/REST/", "").create(ConnectionApi.class).ofsDetails(requestBody).enqueue(new Callback<ScanDetailsResponse>() {
                    @Override
                    public void onResponse(Call<ScanDetailsResponse> call, Response<ScanDetailsResponse> response) {
                        Log.d("TAG",new Gson().toJson(response.body()));
                        // A non-2xx response or an empty body leads to nothing further.
                        if (response.isSuccessful() && response.body()!=null){
                            try {

                                JSONObject jsonObject=new JSONObject(new Gson().toJson(response.body()));
                                BottleDetails.clear();
                                BottleDetailstitle.clear();
                                // A body without status does nothing; "false" in any case rejects;
                                // any other value is accepted.
                                if (jsonObject.has("status")) {
                                    if (jsonObject.getString("status").equalsIgnoreCase("false")) {
                                        scan_barcode.setText("");

                                        CommonClass.commonDialognew(mActivity, "", "Invalid details! ", "OK");
                                        codeScanner();
                                    } else {

                                        // The full JSON text is stored with setResponse before
                                        // OFSDetailsFragment is shown.
                                        application.setResponse(new Gson().toJson(response.body()));
                                        scan_barcode.setText("");
                                        OFSDetailsFragment fragment = new OFSDetailsFragment();
                                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                        fragmentTransaction.replace(R.id.containerView, fragment);
                                        // Added to the back stack, so back returns to this scan
                                        // screen.
                                        fragmentTransaction.addToBackStack(null);
                                        fragmentTransaction.commit();
                                    }

                                }
                            }catch (Exception e) {
                                try {
                                    e.printStackTrace();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ScanDetailsResponse> call, Throwable t) {

                    }
                });

            }
        } else {
            SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("No network available ")
                    .setContentText("Please connect to network and try again ")
                    .setConfirmText("OK");

            pDialog.show();
        }
    }

    /**
     * Routes a code to exactly one lookup by testing rules in a fixed order, where the first match
     * wins, so reordering the branches changes which endpoint a code reaches. Every lookup runs as
     * an AsyncTask whose onPostExecute dismisses progressDialog.
     */
    private void scanning(String barcodedata) {
        // Clears the vendor type before routing, so the value set by an earlier vendor or
        // Nowkarnama scan is not still present during this lookup.
        application.setVendorType(null);
        // Every branch needs the network. When offline, only the warning dialog is shown and
        // nothing is sent.
        if (CommonClass.isNetworkAvailbale(getActivity())) {
            // Tests the field rather than barcodedata; every caller copies the field into
            // barcodedata just before this, so both hold the same text.
            if (scan_barcode.getText().toString().equalsIgnoreCase("")) {
                CommonClass.commonDialognew(mActivity, "", "Please scan barcode  ", "OK");
                codeScanner();
            } else if (barcodedata.startsWith("TP") || barcodedata.startsWith("BTP") || barcodedata.startsWith("ID") || barcodedata.startsWith("CP") || (barcodedata.startsWith("EX") && !barcodedata.startsWith("EXIND"))) {
                new PermitAsyncTask().execute();
                progressDialog.show();
            } else if (barcodedata.startsWith("IM")) {
                new atemptScanIMAsyncTask().execute();
                progressDialog.show();
            } else if (barcodedata.startsWith("TTP")) {
                new atemptScanTTPAsyncTask().execute();
                progressDialog.show();
            } else if (barcodedata.startsWith("OFIDT")) {
                new OFIDTAsyncTask().execute();
                progressDialog.show();
            } else if (barcodedata.startsWith("EVP")) {
                new EVPAsyncTask().execute();
                progressDialog.show();
            } else if (barcodedata.startsWith("OFS") || barcodedata.startsWith("TIT") || barcodedata.contains("INV") || barcodedata.startsWith("EVC")
                    || barcodedata.startsWith("GRN") || barcodedata.startsWith("TIV") || barcodedata.startsWith("ICDC") || barcodedata.startsWith("IND") || barcodedata.startsWith("EXIND") || barcodedata.startsWith("CH")
                    ||barcodedata.contains("IM") ||barcodedata.contains("IW") ||barcodedata.contains("SH")) {
                // Broad scan/qr rule: a set of prefixes, plus any code containing INV, IM, IW or
                // SH anywhere. Because it comes before the length test, a 17-character code
                // containing "SH" goes here rather than to the bottle lookup. The dialog is shown
                // before execute() here, the reverse of the other branches; either order works
                // because onPostExecute cannot run until this method returns.
                progressDialog.show();
                new NewScanAsyncTask().execute();


            } else if (barcodedata.length() == 17) {
                // Exactly 17 characters, once every prefix and contains rule has failed, means a
                // bottle code; the two flags are set before the lookup starts. A 17-character code
                // starting with 890 comes here, not to the case rule below.
                BottleBarcodeListAdapter.casebottleclick = false;
                bottleclick = true;
                new atemptScanBottleAsyncTask().execute();
                progressDialog.show();
            } else if (barcodedata.startsWith("890")) {
                // Case code: starts with 890 and is not 17 characters long.
                new atemptScanCaseAsyncTask().execute();
                progressDialog.show();
            } else if (barcodedata.startsWith("NW")) {
                // NW is tested before the vendor pattern, so "NW123", which is 5 characters, goes
                // to the Nowkarnama lookup rather than the vendor one.
                new NowkaranamaAsyncTask().execute();
                progressDialog.show();
            } else if (barcodedata.matches("[A-Za-z0-9]{5}|[A-Za-z0-9]{7}|[A-Za-z0-9]{15}|[A-Za-z0-9]{26}")) {
                // Vendor pattern: letters and digits only, with total length exactly 5, 7, 15 or
                // 26. matches() requires the whole string to fit one alternative, so "AB12C"
                // matches and "AB-12" does not.
                new VendorAsyncTask().execute();
                progressDialog.show();
            } else {
                // Anything else still goes to scan/qr, so once the field is non-empty no code is
                // refused locally.
                progressDialog.show();
                new NewScanAsyncTask().execute();
            }
        } else {
            SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("No network available ")
                    .setContentText("Please connect to network and try again ")
                    .setConfirmText("OK");

            pDialog.show();
        }

    }

    /**
     * Posts the OFS number and state to the OFS endpoint through CommonClass.postData. On
     * acceptance it stores the response text and opens OFSDetailsFragment, following the same
     * steps as the callback in ofsDetailsApi.
     */
    private class OFSDetailsAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            String message = null;
            try {
                JSONObject jsonObject = new JSONObject();
                // Reads the field on the background thread, which is why the field is cleared only
                // in onPostExecute.
                jsonObject.put("ofsNo", scan_barcode.getText().toString());
                jsonObject.put("state", application.getState());
                message = CommonClass.postData(application.getIpaddress()+"EnforcementApp/REST/EnforcementOFS/ofs", jsonObject);


            } catch (JSONException e) {

                e.printStackTrace();
            }

            return message;
        }

        @Override
        protected void onPostExecute(String result) {

            progressDialog.dismiss();
            // When the text contains statusCode and it is "401", CommonClass.customDialog is
            // shown. Processing still continues with the checks below.
            if (result.contains("statusCode")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("statusCode").equalsIgnoreCase("401")) {
                        CommonClass.customDialog(getActivity());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Plain substring test: any response whose text contains "Error" anywhere is treated
            // as a failure before the JSON is read.
            if (result.contains("Error")) {
                scan_barcode.setText("");

                CommonClass.commonDialognew(mActivity, "Oops..", "Invalid details! ", "OK");
                codeScanner();

            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    BottleDetails.clear();
                    BottleDetailstitle.clear();
                    // A missing status key skips both branches, so the lists are emptied but no
                    // screen opens and no dialog appears.
                    if (jsonObject.has("status")) {
                        if (jsonObject.getString("status").equalsIgnoreCase("false")) {
                            scan_barcode.setText("");

                            CommonClass.commonDialognew(mActivity, "Oops...", "Invalid details! ", "OK");
                            codeScanner();
                        } else {
                            application.setResponse(result);
                            scan_barcode.setText("");
                            OFSDetailsFragment fragment = new OFSDetailsFragment();
                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.containerView, fragment);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }


        @Override
        protected void onProgressUpdate(Integer... values) {

        }
    }


    /**
     * Runs postData() off the UI thread. On success it feeds the returned OFS number into
     * ofsDetailsApi; otherwise it shows the server's error text.
     */
    private class OFSVerifyAsyncTask extends AsyncTask<String, Integer, String> {


        @Override
        protected String doInBackground(String... strings) {

            return postData();
        }

        @Override
        protected void onPostExecute(String result) {

            progressDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("success")) {
                    // The success value replaces the scanned text in the field and drives the
                    // Retrofit lookup; the dialog is shown again to cover that second request.
                    OFSBarcode = jsonObject.getString("success");
                    scan_barcode.setText(OFSBarcode);
                    ofsDetailsApi(OFSBarcode);
                    progressDialog.show();
                } else {
                    scan_barcode.setText("");
                    // getString("error") throws if the key is missing. The catch below only prints
                    // the exception, so the dialog and the camera restart are skipped.
                    CommonClass.commonDialognew(mActivity, "Oops...", jsonObject.getString("error"), "OK");
                    codeScanner();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Sends the segment of scanContent between the first and second hyphen (or to the end),
         * trimmed and URL-encoded, as a query parameter of a fixed GET request, and returns the
         * whole body. Example: "A-B C-D" gives nodes[1] "B C", which is encoded as "B+C". An
         * IOException returns "", and parsing "" in onPostExecute then throws inside its catch.
         */
        public String postData() {
            // Create a new HttpClient and GET request

            HttpClient httpclient = new DefaultHttpClient();

            String[] nodes = scanContent.split("-");
            HttpGet httpget;

            InputStream inputStream;
            String result = "";
            try {
                String data = URLEncoder.encode(nodes[1].trim(), "UTF-8");
                httpget = new HttpGet("http://203.0.113.10:1988/barscanning/crypt.php?data='" + data + "'&key='YOUR_CRYPT_KEY'&method='decrypt'");
                HttpResponse response = httpclient.execute(httpget);
                HttpEntity entity = response.getEntity();

                inputStream = entity.getContent();
                // The body is read as ISO-8859-1, line by line, with an 8-character buffer. Each
                // line gets "\n", so a non-empty result always ends with a newline.
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
                StringBuilder sb = new StringBuilder();

                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                inputStream.close();
                result = sb.toString();

            } catch (IOException e) {
            }
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }
    }


    /**
     * Lookup for TP, BTP, ID, CP and EX codes. It posts the code as "tp" with the state, lists
     * header fields, collects per-product arrays, and opens TPDetailsFragment.
     */
    private class PermitAsyncTask extends AsyncTask<String, Integer, String> {


        @Override
        protected String doInBackground(String... strings) {

            String message = null;
            try {
                JSONObject jsonObject = new JSONObject();
                // The request key is "tp" whatever the prefix; the IM and TTP lookups use the same
                // key against other services.
                jsonObject.put("tp", scan_barcode.getText().toString());
                jsonObject.put("state", application.getState());
                message = CommonClass.postData(application.getIpaddress() + "EnforcementApp/REST/EnforcementTPService/tp", jsonObject);
            } catch (JSONException e) {

                e.printStackTrace();
            }

            return message;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();

            try {
                // Parsed before the 401 test, so text that is not JSON ends in the silent outer
                // catch, with nothing shown beyond the dismissed dialog.
                JSONObject jsonObject = new JSONObject(result);
                if (result.contains("statusCode")) {
                    try {
                        if (new JSONObject(result).getString("statusCode").equalsIgnoreCase("401")) {
                            CommonClass.customDialog(getActivity());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // Both display lists are cleared before the status check, so a rejected response
                // also empties what the previous scan left in them.
                BottleDetails.clear();
                BottleDetailstitle.clear();
                if (jsonObject.has("status")) {
                    // Only an explicit "false" rejects. A missing status key skips both branches,
                    // and nothing further happens.
                    if (jsonObject.getString("status").equalsIgnoreCase("false")) {
                        scan_barcode.setText("");
                        CommonClass.commonDialognew(mActivity, "Oops...", "Invalid details!", "OK");
                        codeScanner();
                    } else {
                        if (jsonObject.has("tpNumber")) {
                            // org.json returns the text "null" from getString for a JSON null, so
                            // this comparison keeps empty values out of the list; each field below
                            // uses the same test.
                            if (!jsonObject.getString("tpNumber").equalsIgnoreCase("null")) {
                                application.setTPNumber(jsonObject.getString("tpNumber"));
                                BottleDetails.add(jsonObject.getString("tpNumber"));
                                BottleDetailstitle.add("Permit Number");
                            }
                        }
                        if (jsonObject.has("sourceName")) {
                            if (!jsonObject.getString("sourceName").equalsIgnoreCase("null")) {
                                application.setSourceName(jsonObject.getString("sourceName"));
                                BottleDetails.add(jsonObject.getString("sourceName"));
                                BottleDetailstitle.add("Source Name");
                            }
                        }
                        if (jsonObject.has("destName")) {
                            if (!jsonObject.getString("destName").equalsIgnoreCase("null")) {
                                application.setDestinationName(jsonObject.getString("destName"));
                                BottleDetails.add(jsonObject.getString("destName"));
                                BottleDetailstitle.add("Destination Name");
                            }
                        }
                        if (jsonObject.has("lrNumber")) {
                            if (!jsonObject.getString("lrNumber").equalsIgnoreCase("null")) {
                                BottleDetails.add(jsonObject.getString("lrNumber"));
                                BottleDetailstitle.add("LR Number");
                            }

                        }
                        if (jsonObject.has("lrDate")) {

                            if (!jsonObject.getString("lrDate").equalsIgnoreCase("null")) {
                                // Only values longer than 10 characters are shown, cut to the
                                // first 11. A 19-character value keeps characters 0 to 10, while a
                                // value of exactly 10 characters is not listed at all.
                                if (jsonObject.getString("lrDate").length() > 10) {
                                    BottleDetails.add(jsonObject.getString("lrDate").substring(0, 11));
                                    BottleDetailstitle.add("LR Date");
                                }
                            }

                        }
                        if (jsonObject.has("vehiclNumber")) {
                            if (!jsonObject.getString("vehiclNumber").equalsIgnoreCase("null")) {
                                BottleDetails.add(jsonObject.getString("vehiclNumber"));
                                BottleDetailstitle.add("Vehicle Number");
                            }
                        }
                        if (jsonObject.has("issueTime")) {
                            if (!jsonObject.getString("issueTime").equalsIgnoreCase("null")) {
                                // Stores issueDate through optString, which gives "" when the key
                                // is absent, while the list shows issueTime under the "Issue Date"
                                // label.
                                application.setIssueda(jsonObject.optString("issueDate"));
                                BottleDetails.add(jsonObject.getString("issueTime"));
                                BottleDetailstitle.add("Issue Date");
                            }

                        }
                        if (jsonObject.has("validTime")) {
                            if (!jsonObject.getString("validTime").equalsIgnoreCase("null")) {
                                BottleDetails.add(jsonObject.getString("validTime"));
                                BottleDetailstitle.add("Valid Date");
                            }
                        }
                        if (jsonObject.has("route")) {
                            if (!jsonObject.getString("route").equalsIgnoreCase("null")) {
                                BottleDetails.add(jsonObject.getString("route"));
                                BottleDetailstitle.add("Route");
                            }
                        }
                        if (jsonObject.has("transporter")) {
                            if (!jsonObject.getString("transporter").equalsIgnoreCase("null")) {
                                BottleDetails.add(jsonObject.getString("transporter"));
                                BottleDetailstitle.add("Transporter");
                            }
                        }
                        if (jsonObject.has("validPeriod")) {
                            if (!jsonObject.getString("validPeriod").equalsIgnoreCase("null")) {
                                BottleDetails.add(jsonObject.getString("validPeriod"));
                                BottleDetailstitle.add("Valid Period");
                            }
                        }
                        if (jsonObject.has("approvalDate")) {
                            if (!jsonObject.getString("approvalDate").equalsIgnoreCase("null")) {
                                BottleDetails.add(jsonObject.getString("approvalDate"));
                                BottleDetailstitle.add("Approval Date");
                            }
                        }
                        if (jsonObject.has("departureTime")) {
                            if (!jsonObject.getString("departureTime").equalsIgnoreCase("null")) {
                                BottleDetails.add(jsonObject.getString("departureTime"));
                                BottleDetailstitle.add("Departure Date");
                            }
                        }
                        // Reset to an empty list; this response is not read for batch numbers, so
                        // no earlier scan/qr batch list stays attached.
                        batchNoList = new ArrayList<>();
                        if (jsonObject.has("productName")) {

                            // productName gets the array's JSON text, such as ["A","B"], and
                            // productNamelist gets one entry per element. getJSONArray throws if
                            // the value is not an array; the outer catch then swallows the
                            // exception and no screen opens.
                            productName = jsonObject.getString("productName");

                            JSONArray ja = jsonObject.getJSONArray("productName");
                            productNamelist = new ArrayList<>();
                            if (ja != null) {
                                int len = ja.length();
                                for (int i = 0; i < len; i++) {
                                    productNamelist.add(ja.get(i).toString());
                                }
                            }
                        } else {
                            productName = "";
                        }

                        if (jsonObject.has("productCode")) {

                            productCode = jsonObject.getString("productCode");

                            JSONArray ja = jsonObject.getJSONArray("productCode");
                            productcodelist = new ArrayList<>();
                            if (ja != null) {
                                int len = ja.length();
                                for (int i = 0; i < len; i++) {
                                    productcodelist.add(ja.get(i).toString());
                                }
                            }
                        } else {
                            productCode = "";
                        }

                        if (jsonObject.has("sizeCode")) {

                            sizeCode = jsonObject.getString("sizeCode");

                            JSONArray ja = jsonObject.getJSONArray("sizeCode");
                            sizecodelist = new ArrayList<>();
                            if (ja != null) {
                                int len = ja.length();
                                for (int i = 0; i < len; i++) {
                                    sizecodelist.add(ja.get(i).toString());
                                }
                            }
                        } else {
                            sizeCode = "";
                        }

                        if (jsonObject.has("shipmentQty")) {

                            shipmentQty = jsonObject.getString("shipmentQty");

                            JSONArray ja = jsonObject.getJSONArray("shipmentQty");
                            shipmentQtylist = new ArrayList<>();
                            if (ja != null) {
                                int len = ja.length();
                                for (int i = 0; i < len; i++) {
                                    shipmentQtylist.add(ja.get(i).toString());
                                }
                            }
                        } else {
                            shipmentQty = "";
                        }

                        // The field is cleared only after the request was built and just before
                        // leaving, so returning with back shows an empty field.
                        Fragment fragment = new TPDetailsFragment();
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

                        scan_barcode.setText("");
                        ft.replace(R.id.containerView, fragment);
                        ft.addToBackStack(null);
                        ft.commit();
                    }
                }
            } catch (Exception e) {

            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }
    }

    /**
     * Generic lookup against scan/qr. The server returns a numeric status and a payload whose keys
     * are used directly as labels. The task also totals the quantity column of payload.details
     * and, for EVC and GRN codes, the shipped, received, damaged, shortage and accident counts,
     * split into full and partial.
     */
    private class NewScanAsyncTask extends AsyncTask<String, Integer, String> {


        @Override
        protected String doInBackground(String... strings) {

            String message = null;
            try {
                JSONObject jsonObject = new JSONObject();
                // The request key is qrCode for every code routed here, whatever its prefix.
                jsonObject.put("qrCode", scan_barcode.getText().toString());
                jsonObject.put("state", application.getState());
                message = CommonClass.postData(application.getIpaddress()+"EnforcementApp/scan/qr", jsonObject);


            } catch (JSONException e) {

                e.printStackTrace();
            }

            return message;
        }

        @Override
        protected void onPostExecute(String result) {

            progressDialog.dismiss();
            try {
                Log.d("RESPONSE", "" + result);
                JSONObject jsonObject = new JSONObject(result);
                // status is read as a number, so 200 and "200" both pass because getDouble
                // converts numeric strings. A missing or non-numeric status throws, and the catch
                // only logs the exception.
                if (jsonObject.getDouble("status") == 200) {
                    JSONObject payloadObject = jsonObject.getJSONObject("payload");
                    BottleDetails.clear();
                    BottleDetailstitle.clear();
                    // Keys are taken in the order payloadObject.keys() yields them, and each
                    // becomes its own label, so the details screen shows raw key names such as
                    // tpNumber. Three of the keys are also cached in the application.
                    Iterator<String> stringIterator = payloadObject.keys();
                    while (stringIterator.hasNext()) {
                        String strKey=stringIterator.next();
                        // optString gives the JSON text for nested values and "null" for a JSON
                        // null, so these values are listed exactly as written.
                        String strValue=payloadObject.optString(strKey);
                        if (strKey.equalsIgnoreCase("tpNumber")){
                            application.setTPNumber(strValue);
                        }
                        if (strKey.equalsIgnoreCase("sourceName")){
                            application.setSourceName(strValue);
                        }
                        if (strKey.equalsIgnoreCase("destName")){
                            application.setDestinationName(strValue);
                        }
                        // details holds the row array handled below; every other key is listed.
                        if (!strKey.equalsIgnoreCase("details")) {
                            BottleDetails.add(strValue);
                            BottleDetailstitle.add(strKey);
                        }
                    }
                    // optJSONArray gives null when details is missing or is not an array. The five
                    // lists are still replaced by empty ones.
                    JSONArray detailArray = payloadObject.optJSONArray("details");
                    productNamelist = new ArrayList<>();
                    productcodelist = new ArrayList<>();
                    shipmentQtylist = new ArrayList<>();
                    sizecodelist = new ArrayList<>();
                    batchNoList = new ArrayList<>();
                    // Running totals over all detail rows; full and partial (Prt) counts are kept
                    // separately.
                    int qtyInCcPositive=0;
                    int caseSHippedFull=0;
                    int caseReceivedFull=0;
                    int caseDamagedFull=0;
                    int caseAccidentFull=0;
                    int caseShortageFull=0;
                    int caseSHippedPrt=0;
                    int caseReceivedPrt=0;
                    int caseDamagedPrt=0;
                    int caseAccidentPrt=0;
                    int caseShortagePrt=0;
                    if (detailArray!=null&&detailArray.length()>0){
                        for (int i=0;i<detailArray.length();i++){
                            // Five parallel lists get one entry per row, so index i in each
                            // describes row i. A missing field gives "" from optString.
                            productNamelist.add(detailArray.getJSONObject(i).optString("productName"));
                            productcodelist.add(detailArray.getJSONObject(i).optString("productCode"));
                            shipmentQtylist.add(detailArray.getJSONObject(i).optString("quantity"));
                            sizecodelist.add(detailArray.getJSONObject(i).optString("packType"));
                            batchNoList.add(detailArray.getJSONObject(i).optString("batchNo"));
                            // optInt converts values: quantities 3 and "5" add up to 8, while a
                            // non-numeric value adds 0.
                            qtyInCcPositive=qtyInCcPositive+detailArray.getJSONObject(i).optInt("quantity");
                            // scanContent holds the code passed to scanning(); the per-status
                            // counts are summed only for EVC and GRN codes.
                            if (scanContent.startsWith("EVC")||scanContent.startsWith("GRN")) {
                                caseShortageFull = caseShortageFull + detailArray.getJSONObject(i).optInt("shortageQtyFull");
                                caseReceivedFull = caseReceivedFull + detailArray.getJSONObject(i).optInt("receivedQtyFull");
                                caseSHippedFull = caseSHippedFull + detailArray.getJSONObject(i).optInt("shippedQtyFull");
                                caseDamagedFull = caseDamagedFull + detailArray.getJSONObject(i).optInt("damagedQtyFull");
                                caseShortagePrt = caseShortagePrt + detailArray.getJSONObject(i).optInt("shortageQtyPrt");
                                caseAccidentFull = caseAccidentFull + detailArray.getJSONObject(i).optInt("accidentQtyFull");
                                caseAccidentPrt = caseAccidentPrt + detailArray.getJSONObject(i).optInt("accidentQtyPrt");
                                caseDamagedPrt = caseDamagedPrt + detailArray.getJSONObject(i).optInt("damagedQtyPrt");
                                caseSHippedPrt = caseSHippedPrt + detailArray.getJSONObject(i).optInt("shippedQtyPrt");
                                caseReceivedPrt = caseReceivedPrt + detailArray.getJSONObject(i).optInt("receivedQtyPrt");
                            }
                        }
                    }
                    // The total is appended only when positive, under the label ofsQuantity. With
                    // no rows, or all-zero quantities, nothing is added.
                    if (qtyInCcPositive>0) {
                        BottleDetails.add(String.valueOf(qtyInCcPositive));
                        BottleDetailstitle.add("ofsQuantity");
                    }
                    if (scanContent.startsWith("EVC")||scanContent.startsWith("GRN")) {
                        // Full and partial counts share one label for shipped, received and
                        // damaged, so one title can appear twice in the list. The shortage and
                        // accident partial counts have their own Prt labels.
                        if (caseSHippedFull>0) {
                            BottleDetails.add(String.valueOf(caseSHippedFull));
                            BottleDetailstitle.add("shippedQuantity");
                        }
                        if (caseSHippedPrt>0) {
                            BottleDetails.add(String.valueOf(caseSHippedPrt));
                            BottleDetailstitle.add("shippedQuantity");
                        }
                        if (caseReceivedFull>0) {
                            BottleDetails.add(String.valueOf(caseReceivedFull));
                            BottleDetailstitle.add("recievedQuantity");
                        }
                        if (caseReceivedPrt>0) {
                            BottleDetails.add(String.valueOf(caseReceivedPrt));
                            BottleDetailstitle.add("recievedQuantity");
                        }
                        if (caseDamagedFull>0) {
                            BottleDetails.add(String.valueOf(caseDamagedFull));
                            BottleDetailstitle.add("damagedQuantity");
                        }
                        if (caseDamagedPrt>0) {
                            BottleDetails.add(String.valueOf(caseDamagedPrt));
                            BottleDetailstitle.add("damagedQuantity");
                        }
                        if (caseShortageFull>0) {
                            BottleDetails.add(String.valueOf(caseShortageFull));
                            BottleDetailstitle.add("shortageQuantity");
                        }
                        if (caseShortagePrt>0){
                            BottleDetails.add(String.valueOf(caseShortagePrt));
                            BottleDetailstitle.add("shortageQuantityPrt");
                        }
                        if (caseAccidentFull>0){
                            BottleDetails.add(String.valueOf(caseAccidentFull));
                            BottleDetailstitle.add("accidentQuantity");
                        }
                        if (caseAccidentPrt>0){
                            BottleDetails.add(String.valueOf(caseAccidentPrt));
                            BottleDetailstitle.add("accidentQuantityPrt");
                        }
                    }
                    scan_barcode.setText("");
                    // The whole response, including status and payload, is stored in the
                    // application before navigation.
                    application.setResponse(jsonObject.toString());
                    NewScanResultFragment fragment = new NewScanResultFragment();
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.containerView, fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                } else {
                    scan_barcode.setText("");

                    // A status other than 200 shows the server's message. If message is missing,
                    // getString throws and only the log line runs.
                    CommonClass.commonDialognew(mActivity, "Oops...", jsonObject.getString("message"), "OK");
                    codeScanner();
                }
            } catch (Exception e) {
                // Any exception in parsing ends here with a log entry; the dialog is already
                // dismissed and no screen opens.
                Log.d("scanexception",""+e.getMessage());
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }
    }

    /**
     * Lookup for codes matching the vendor pattern. It requires status "true", sets the vendor
     * type to "vendor", caches the vendor id, registration number, district values and region in
     * the application, and passes the lists to VendorDetailsFragment.
     */
    private class VendorAsyncTask extends AsyncTask<String, Integer, String> {


        @Override
        protected String doInBackground(String... strings) {

            String message = null;
            try {
                JSONObject jsonObject = new JSONObject();
                // Posts the code as "vendor" with the state; the endpoint path ends in
                // EnforcementVenderService/vendor.
                jsonObject.put("vendor", scan_barcode.getText().toString());
                jsonObject.put("state", application.getState());
                message = CommonClass.postData(application.getIpaddress()+"EnforcementApp/REST/EnforcementVenderService/vendor", jsonObject);


            } catch (JSONException e) {

                e.printStackTrace();
            }

            return message;
        }

        @Override
        protected void onPostExecute(String result) {

            progressDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (result.contains("statusCode")) {
                    try {
                        if (new JSONObject(result).getString("statusCode").equalsIgnoreCase("401")) {
                            CommonClass.customDialog(getActivity());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                BottleDetails.clear();
                BottleDetailstitle.clear();
                if (jsonObject.has("status")) {
                    // Unlike the permit tasks, this accepts only "true" (any case). Any other
                    // value rejects, while a missing key does nothing.
                    if (!jsonObject.getString("status").equalsIgnoreCase("true")) {
                        scan_barcode.setText("");

                        CommonClass.commonDialognew(mActivity, "Oops...", "Invalid details!", "OK");
                        codeScanner();
                    } else {
                        {
                            // The vendor type is set only after acceptance; scanning() cleared it
                            // before the request.
                            application.setVendorType("vendor");
                            if (jsonObject.has("venderId")) {
                                if (!jsonObject.getString("venderId").equalsIgnoreCase("null")) {
                                    // venderId is cached in the application but not listed.
                                    application.setVendorId(jsonObject.getString("venderId"));
                                }
                            }
                            if (jsonObject.has("vendorName")) {
                                if (!jsonObject.getString("vendorName").equalsIgnoreCase("null")) {
                                    BottleDetails.add(jsonObject.getString("vendorName"));
                                    BottleDetailstitle.add("Vendor Name");
                                }

                            }
                            if (jsonObject.has("vendorCode")) {
                                if (!jsonObject.getString("vendorCode").equalsIgnoreCase("null")) {
                                    BottleDetails.add(jsonObject.getString("vendorCode"));
                                    BottleDetailstitle.add("Vendor Code");

                                }
                            }
                            if (jsonObject.has("vendorRegNo")) {
                                if (!jsonObject.getString("vendorRegNo").equalsIgnoreCase("null")) {
                                    application.setVendorRegNo(jsonObject.getString("vendorRegNo"));
                                    BottleDetails.add(jsonObject.getString("vendorRegNo"));
                                    BottleDetailstitle.add("Vendor RegNo");
                                }
                            }
                            if (jsonObject.has("retailerCode")) {
                                if (!jsonObject.getString("retailerCode").equalsIgnoreCase("null")) {
                                    BottleDetails.add(jsonObject.getString("retailerCode"));
                                    BottleDetailstitle.add("Retailer Code");
                                }
                            }
                            if (jsonObject.has("vendorTypeCode")) {
                                if (!jsonObject.getString("vendorTypeCode").equalsIgnoreCase("null")) {
                                    BottleDetails.add(jsonObject.getString("vendorTypeCode"));
                                    BottleDetailstitle.add("Vendor Type Code");
                                }
                            }
                            if (jsonObject.has("licenseeName")) {
                                if (!jsonObject.getString("licenseeName").equalsIgnoreCase("null")) {
                                    BottleDetails.add(jsonObject.getString("licenseeName"));
                                    BottleDetailstitle.add("Licensee Name");
                                }
                            }
                            if (jsonObject.has("licenseNo")) {
                                if (!jsonObject.getString("licenseNo").equalsIgnoreCase("null")) {
                                    BottleDetails.add(jsonObject.getString("licenseNo"));
                                    BottleDetailstitle.add("Licensee Number");

                                }
                            }
                            if (jsonObject.has("licenseIssueDate")) {
                                if (!jsonObject.getString("licenseIssueDate").equalsIgnoreCase("null")) {
                                    BottleDetails.add(jsonObject.getString("licenseIssueDate"));
                                    BottleDetailstitle.add("License Issue Date");
                                }
                            }
                            if (jsonObject.has("licenseExpiryDate")) {
                                if (!jsonObject.getString("licenseExpiryDate").equalsIgnoreCase("null")) {
                                    BottleDetails.add(jsonObject.getString("licenseExpiryDate"));
                                    BottleDetailstitle.add("License Expiry Date");
                                }
                            }
                            if (jsonObject.has("panNumber")) {
                                if (!jsonObject.getString("panNumber").equalsIgnoreCase("null")) {
                                    BottleDetails.add(jsonObject.getString("panNumber"));
                                    BottleDetailstitle.add("Pancard Number");
                                }
                            }
                            if (jsonObject.has("gazetteCode")) {
                                if (!jsonObject.getString("gazetteCode").equalsIgnoreCase("null")) {
                                    BottleDetails.add(jsonObject.getString("gazetteCode"));
                                    BottleDetailstitle.add("Gazette Code");
                                }
                            }
                            if (jsonObject.has("apbclDepotCode")) {
                                if (!jsonObject.getString("apbclDepotCode").equalsIgnoreCase("null")) {
                                    BottleDetails.add(jsonObject.getString("apbclDepotCode"));
                                    // apbclDepotCode is listed under "Depot Name" and also cached
                                    // with setDistName; revDistCode below goes to setDistId, and
                                    // region goes to setRegion.
                                    BottleDetailstitle.add("Depot Name");
                                    application.setDistName(jsonObject.getString("apbclDepotCode"));
                                }
                            }
                            if (jsonObject.has("exDistCode")) {
                                if (!jsonObject.getString("exDistCode").equalsIgnoreCase("null")) {
                                    BottleDetails.add(jsonObject.getString("exDistCode"));
                                    BottleDetailstitle.add("ExDist Name");
                                }
                            }
                            if (jsonObject.has("revDistCode")) {
                                if (!jsonObject.getString("revDistCode").equalsIgnoreCase("null")) {
                                    BottleDetails.add(jsonObject.getString("revDistCode"));
                                    BottleDetailstitle.add("RevDist Code");
                                    application.setDistId(jsonObject.getString("revDistCode"));
                                }
                            }
                            if (jsonObject.has("exCircleCode")) {
                                if (!jsonObject.getString("exCircleCode").equalsIgnoreCase("null")) {
                                    BottleDetails.add(jsonObject.getString("exCircleCode"));
                                    BottleDetailstitle.add("ExCircle Name");
                                }
                            }

                            if (jsonObject.has("region")) {
                                if (!jsonObject.getString("region").equalsIgnoreCase("null")) {
                                    BottleDetails.add(jsonObject.getString("region"));
                                    BottleDetailstitle.add("Region");
                                    application.setRegion(jsonObject.getString("region"));
                                }
                            }

                            if (jsonObject.has("address")) {
                                if (!jsonObject.getString("address").equalsIgnoreCase("null")) {
                                    BottleDetails.add(jsonObject.getString("address"));
                                    BottleDetailstitle.add("Address");
                                }
                            }
                        }

                        scan_barcode.setText("");
                        // The lists are passed to the application before navigation, in addition
                        // to remaining in the static fields.
                        application.setBottleDetails(BottleDetails);
                        application.setBottleDetailstitle(BottleDetailstitle);
                        VendorDetailsFragment fragment = new VendorDetailsFragment();
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.containerView, fragment);
                        ft.addToBackStack(null);
                        ft.commit();
                    }
                }
            } catch (Exception e) {

            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }
    }

    /**
     * Lookup for NW codes. It follows the same steps as the vendor lookup, with vendor type
     * "Nowkaraname" and the number cached through setNowkaranamaNumber, and opens the same
     * VendorDetailsFragment.
     */
    private class NowkaranamaAsyncTask extends AsyncTask<String, Integer, String> {


        @Override
        protected String doInBackground(String... strings) {

            String message = null;
            try {
                JSONObject jsonObject = new JSONObject();
                // Posts the code as "nowkarnama" with the state to the
                // EnforcementNowkarnamaService path.
                jsonObject.put("nowkarnama", scan_barcode.getText().toString());
                jsonObject.put("state", application.getState());
                message = CommonClass.postData(application.getIpaddress()+"EnforcementApp/REST/EnforcementNowkarnamaService/nowkarnama", jsonObject);


            } catch (JSONException e) {

                e.printStackTrace();
            }

            return message;
        }

        @Override
        protected void onPostExecute(String result) {

            progressDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (result.contains("statusCode")) {
                    try {
                        if (new JSONObject(result).getString("statusCode").equalsIgnoreCase("401")) {
                            CommonClass.customDialog(getActivity());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                BottleDetails.clear();
                BottleDetailstitle.clear();
                if (jsonObject.has("status")) {
                    // Accepts only "true"; a missing status does nothing, and any other value
                    // shows the invalid-details dialog.
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        {
                            // The vendor type set here is what tells the two result sets apart,
                            // since both open VendorDetailsFragment.
                            application.setVendorType("Nowkaraname");
                            if (jsonObject.has("nowkarnamaNumber")) {
                                if (!jsonObject.getString("nowkarnamaNumber").equalsIgnoreCase("null")) {
                                    BottleDetails.add(jsonObject.getString("nowkarnamaNumber"));
                                    BottleDetailstitle.add("Nowkarnama Number");
                                    application.setNowkaranamaNumber(jsonObject.getString("nowkarnamaNumber"));
                                }

                            }
                            if (jsonObject.has("nowkarnamaName")) {
                                if (!jsonObject.getString("nowkarnamaName").equalsIgnoreCase("null")) {
                                    BottleDetails.add(jsonObject.getString("nowkarnamaName"));
                                    BottleDetailstitle.add("Nowkarnama Name");

                                }
                            }

                            if (jsonObject.has("nowkarnamaDateOFBirth")) {
                                if (!jsonObject.getString("nowkarnamaDateOFBirth").equalsIgnoreCase("null")) {
                                    BottleDetails.add(jsonObject.getString("nowkarnamaDateOFBirth"));
                                    BottleDetailstitle.add("Nowkarnama Date OF Birth");
                                }
                            }
                            if (jsonObject.has("nowkarnamaIDProof")) {
                                if (!jsonObject.getString("nowkarnamaIDProof").equalsIgnoreCase("null")) {
                                    BottleDetails.add(jsonObject.getString("nowkarnamaIDProof"));
                                    BottleDetailstitle.add("Nowkarnama ID Proof");
                                }
                            }
                            if (jsonObject.has("shopName")) {
                                if (!jsonObject.getString("shopName").equalsIgnoreCase("null")) {
                                    BottleDetails.add(jsonObject.getString("shopName"));
                                    BottleDetailstitle.add("Shop Name");
                                }
                            }
                            if (jsonObject.has("licenseeName")) {
                                if (!jsonObject.getString("licenseeName").equalsIgnoreCase("null")) {
                                    BottleDetails.add(jsonObject.getString("licenseeName"));
                                    BottleDetailstitle.add("Licensee Name");
                                }
                            }
                            // The keys read here differ from the vendor task's licenseNo,
                            // licenseIssueDate and licenseExpiryDate, although the labels are the
                            // same.
                            if (jsonObject.has("liscenseeNumber")) {
                                if (!jsonObject.getString("liscenseeNumber").equalsIgnoreCase("null")) {
                                    BottleDetails.add(jsonObject.getString("liscenseeNumber"));
                                    BottleDetailstitle.add("Licensee Number");

                                }
                            }
                            if (jsonObject.has("liscenseeIssueDate")) {
                                if (!jsonObject.getString("liscenseeIssueDate").equalsIgnoreCase("null")) {
                                    BottleDetails.add(jsonObject.getString("liscenseeIssueDate"));
                                    BottleDetailstitle.add("License Issue Date");
                                }
                            }
                            if (jsonObject.has("liscenseeExpiryDate")) {
                                if (!jsonObject.getString("liscenseeExpiryDate").equalsIgnoreCase("null")) {
                                    BottleDetails.add(jsonObject.getString("liscenseeExpiryDate"));
                                    BottleDetailstitle.add("License Expiry Date");
                                }
                            }
                            if (jsonObject.has("gazetteCode")) {
                                if (!jsonObject.getString("gazetteCode").equalsIgnoreCase("null")) {
                                    BottleDetails.add(jsonObject.getString("gazetteCode"));
                                    BottleDetailstitle.add("Gazette Code");
                                }
                            }
                            if (jsonObject.has("depotName")) {
                                if (!jsonObject.getString("depotName").equalsIgnoreCase("null")) {
                                    BottleDetails.add(jsonObject.getString("depotName"));
                                    BottleDetailstitle.add("Depot Name");

                                }
                            }
                            if (jsonObject.has("exciseDistrictName")) {
                                if (!jsonObject.getString("exciseDistrictName").equalsIgnoreCase("null")) {
                                    BottleDetails.add(jsonObject.getString("exciseDistrictName"));
                                    BottleDetailstitle.add("ExDist Name");
                                }
                            }
                            if (jsonObject.has("exciseCircleName")) {
                                if (!jsonObject.getString("exciseCircleName").equalsIgnoreCase("null")) {
                                    BottleDetails.add(jsonObject.getString("exciseCircleName"));
                                    BottleDetailstitle.add("ExCircle Name");

                                }
                            }
                            if (jsonObject.has("vendorRegisterNumber")) {
                                if (!jsonObject.getString("vendorRegisterNumber").equalsIgnoreCase("null")) {
                                    BottleDetails.add(jsonObject.getString("vendorRegisterNumber"));
                                    BottleDetailstitle.add("Vendor Register Number");

                                }
                            }

                        }

                        // As in the vendor task, the lists go to the application before the
                        // fragment is opened.
                        scan_barcode.setText("");
                        application.setBottleDetails(BottleDetails);
                        application.setBottleDetailstitle(BottleDetailstitle);
                        VendorDetailsFragment fragment = new VendorDetailsFragment();
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.containerView, fragment);
                        ft.addToBackStack(null);
                        ft.commit();
                    } else {
                        scan_barcode.setText("");
                        CommonClass.commonDialognew(mActivity, "Oops...", "Invalid details!", "OK");
                        codeScanner();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }
    }

    /**
     * Lookup for EVP codes. It posts the code as "shipment", lists permit, payment, event and
     * boundary fields, caches the permit number both through setTPNumber and in PermitNumber, and
     * opens EVPDetailsFragment.
     */
    private class EVPAsyncTask extends AsyncTask<String, Integer, String> {


        @Override
        protected String doInBackground(String... strings) {

            String message = null;
            try {
                JSONObject jsonObject = new JSONObject();
                // Request key "shipment" with the state, sent to the EnforcementEVPservice path.
                jsonObject.put("shipment", scan_barcode.getText().toString());
                jsonObject.put("state", application.getState());
                message = CommonClass.postData(application.getIpaddress()+"EnforcementApp/REST/EnforcementEVPservice/shipment", jsonObject);


            } catch (JSONException e) {

                e.printStackTrace();
            }

            return message;
        }

        @Override
        protected void onPostExecute(String result) {

            progressDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);
                // The lists are cleared before the 401 test here, one step earlier than in the
                // other permit tasks; the resulting lists are the same.
                BottleDetails.clear();
                BottleDetailstitle.clear();
                if (result.contains("statusCode")) {
                    try {
                        if (new JSONObject(result).getString("statusCode").equalsIgnoreCase("401")) {
                            CommonClass.customDialog(getActivity());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                if (jsonObject.has("status")) {
                    // Only "false" rejects; a missing status does nothing after the lists have
                    // been cleared.
                    if (jsonObject.getString("status").equalsIgnoreCase("false")) {
                        scan_barcode.setText("");
                        CommonClass.commonDialognew(mActivity, "Oops...", "Invalid details!", "OK");
                        codeScanner();

                    } else {
                        // The permit number goes to three places: the application, the static
                        // PermitNumber, and the display list.
                        if (jsonObject.has("permitNumber")) {
                            if (!jsonObject.getString("permitNumber").equalsIgnoreCase("null")) {
                                application.setTPNumber(jsonObject.getString("permitNumber"));
                                PermitNumber = jsonObject.getString("permitNumber");
                                BottleDetails.add(jsonObject.getString("permitNumber"));
                                BottleDetailstitle.add("Permit Number");
                            }
                        }
                        if (jsonObject.has("issuedBy")) {
                            if (!jsonObject.getString("issuedBy").equalsIgnoreCase("null")) {
                                BottleDetails.add(jsonObject.getString("issuedBy"));
                                BottleDetailstitle.add("Issued By");
                            }

                        }
                        if (jsonObject.has("issueDate")) {
                            if (!jsonObject.getString("issueDate").equalsIgnoreCase("null")) {
                                // IssueDate keeps the raw server text; this task does not reformat
                                // any dates.
                                IssueDate = jsonObject.getString("issueDate");
                                BottleDetails.add(jsonObject.getString("issueDate"));
                                BottleDetailstitle.add("Issue Date");
                            }
                        }
                        if (jsonObject.has("paymentMode")) {
                            if (!jsonObject.getString("paymentMode").equalsIgnoreCase("null")) {
                                BottleDetails.add(jsonObject.getString("paymentMode"));
                                BottleDetailstitle.add("Payment Mode");
                            }
                        }
                        if (jsonObject.has("permitFee")) {
                            if (!jsonObject.getString("permitFee").equalsIgnoreCase("null")) {
                                BottleDetails.add(jsonObject.getString("permitFee"));
                                BottleDetailstitle.add("Permit Fee");
                            }
                        }
                        if (jsonObject.has("bank")) {
                            if (!jsonObject.getString("bank").equalsIgnoreCase("null")) {
                                BottleDetails.add(jsonObject.getString("bank"));
                                BottleDetailstitle.add("Bank");
                            }
                        }
                        if (jsonObject.has("instrumentNumber")) {
                            if (!jsonObject.getString("instrumentNumber").equalsIgnoreCase("null")) {
                                BottleDetails.add(jsonObject.getString("instrumentNumber"));
                                BottleDetailstitle.add("Instrument Number");
                            }
                        }
                        if (jsonObject.has("instrumentDated")) {
                            if (!jsonObject.getString("instrumentDated").equalsIgnoreCase("null")) {
                                BottleDetails.add(jsonObject.getString("instrumentDated"));
                                BottleDetailstitle.add("Instrument Dated");
                            }
                        }
                        if (jsonObject.has("eventDate")) {
                            if (!jsonObject.getString("eventDate").equalsIgnoreCase("null")) {
                                BottleDetails.add(jsonObject.getString("eventDate"));
                                BottleDetailstitle.add("Event Date");
                            }
                        }
                        if (jsonObject.has("eventAddress")) {
                            if (!jsonObject.getString("eventAddress").equalsIgnoreCase("null")) {
                                BottleDetails.add(jsonObject.getString("eventAddress"));
                                BottleDetailstitle.add("Event Address");
                            }
                        }
                        if (jsonObject.has("boundaryEast")) {
                            if (!jsonObject.getString("boundaryEast").equalsIgnoreCase("null")) {
                                BottleDetails.add(jsonObject.getString("boundaryEast"));
                                BottleDetailstitle.add("Boundary East");
                            }
                        }
                        if (jsonObject.has("boundaryWest")) {
                            if (!jsonObject.getString("boundaryWest").equalsIgnoreCase("null")) {
                                BottleDetails.add(jsonObject.getString("boundaryWest"));
                                BottleDetailstitle.add("Boundary West");
                            }
                        }
                        if (jsonObject.has("boundaryNorth")) {
                            if (!jsonObject.getString("boundaryNorth").equalsIgnoreCase("null")) {
                                BottleDetails.add(jsonObject.getString("boundaryNorth"));
                                BottleDetailstitle.add("Boundary North");
                            }
                        }
                        if (jsonObject.has("boundarySouth")) {
                            if (!jsonObject.getString("boundarySouth").equalsIgnoreCase("null")) {
                                BottleDetails.add(jsonObject.getString("boundarySouth"));
                                BottleDetailstitle.add("Boundary South");
                            }
                        }

                        scan_barcode.setText("");
                        Fragment fragment = new EVPDetailsFragment();
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.containerView, fragment);
                        ft.addToBackStack(null);
                        ft.commit();
                    }
                }
            } catch (Exception e) {

            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }
    }

    /*OFIDT*/
    private class OFIDTAsyncTask extends AsyncTask<String, Integer, String> {


        /**
         * Lookup for OFIDT codes. It posts "ofidt" with the state. On acceptance it lists the
         * header fields, rebuilds the product name, code and quantity lists, caches ofsNumber as
         * the TP number, and opens OFIDTDetailsFragment.
         */
        @Override
        protected String doInBackground(String... strings) {

            String message = null;
            try {
                JSONObject jsonObject = new JSONObject();
                // Read from the field on the background thread, like every lookup here.
                jsonObject.put("ofidt", scan_barcode.getText().toString());
                jsonObject.put("state", application.getState());
                message = CommonClass.postData(application.getIpaddress()+"EnforcementApp/REST/EnforcementOFIDTPermit/ofidt", jsonObject);


            } catch (JSONException e) {

                e.printStackTrace();
            }

            return message;
        }

        @Override
        protected void onPostExecute(String result) {

            progressDialog.dismiss();

            try {
                JSONObject jsonObject = new JSONObject(result);
                if (result.contains("statusCode")) {
                    try {
                        if (new JSONObject(result).getString("statusCode").equalsIgnoreCase("401")) {
                            CommonClass.customDialog(getActivity());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                BottleDetails.clear();
                BottleDetailstitle.clear();
                if (jsonObject.has("status")) {
                    if (jsonObject.getString("status").equalsIgnoreCase("false")) {
                        scan_barcode.setText("");
                        CommonClass.commonDialognew(mActivity, "Oops...", "Invalid details!", "OK");
                        codeScanner();

                    } else {
                        // ofsNumber is cached through setTPNumber and labelled "Permit Number".
                        if (jsonObject.has("ofsNumber")) {
                            if (!jsonObject.getString("ofsNumber").equalsIgnoreCase("null")) {
                                application.setTPNumber(jsonObject.getString("ofsNumber"));
                                BottleDetails.add(jsonObject.getString("ofsNumber"));
                                BottleDetailstitle.add("Permit Number");
                            }
                        }
                        if (jsonObject.has("indentNo")) {
                            if (!jsonObject.getString("indentNo").equalsIgnoreCase("null")) {
                                BottleDetails.add(jsonObject.getString("indentNo"));
                                BottleDetailstitle.add("Indent Number");
                            }
                        }
                        if (jsonObject.has("sourceLocName")) {
                            if (!jsonObject.getString("sourceLocName").equalsIgnoreCase("null")) {
                                BottleDetails.add(jsonObject.getString("sourceLocName"));
                                BottleDetailstitle.add("Source Location Name");
                            }
                        }
                        if (jsonObject.has("destLocName")) {
                            if (!jsonObject.getString("destLocName").equalsIgnoreCase("null")) {
                                BottleDetails.add(jsonObject.getString("destLocName"));
                                BottleDetailstitle.add("Destination Location Name");
                            }
                        }
                        if (jsonObject.has("consignmentType")) {
                            if (!jsonObject.getString("consignmentType").equalsIgnoreCase("null")) {
                                BottleDetails.add(jsonObject.getString("consignmentType"));
                                BottleDetailstitle.add("Consignment Type");
                            }

                        }
                        // getJSONArray throws when the value is not an array; the silent outer
                        // catch then ends the method without navigation.
                        if (jsonObject.has("productName")) {

                            productName = jsonObject.getString("productName");
                            JSONArray ja = jsonObject.getJSONArray("productName");
                            productNamelist = new ArrayList<>();
                            if (ja != null) {
                                int len = ja.length();
                                for (int i = 0; i < len; i++) {
                                    productNamelist.add(ja.get(i).toString());
                                }
                            }
                        } else {
                            productName = "";
                        }
                        if (jsonObject.has("productCode")) {

                            productCode = jsonObject.getString("productCode");
                            JSONArray ja = jsonObject.getJSONArray("productCode");
                            productcodelist = new ArrayList<>();
                            if (ja != null) {
                                int len = ja.length();
                                for (int i = 0; i < len; i++) {
                                    productcodelist.add(ja.get(i).toString());
                                }
                            }
                        } else {
                            productCode = "";
                        }
                        // ofsQty fills the same shipmentQty fields that the TP task fills from
                        // shipmentQty. Only the name, code and quantity lists are rebuilt here;
                        // sizecodelist and batchNoList keep their earlier contents.
                        if (jsonObject.has("ofsQty")) {

                            shipmentQty = jsonObject.getString("ofsQty");
                            JSONArray ja = jsonObject.getJSONArray("ofsQty");
                            shipmentQtylist = new ArrayList<>();
                            if (ja != null) {
                                int len = ja.length();
                                for (int i = 0; i < len; i++) {
                                    shipmentQtylist.add(ja.get(i).toString());
                                }
                            }
                        } else {
                            shipmentQty = "";
                        }
                        scan_barcode.setText("");
                        Fragment fragment = new OFIDTDetailsFragment();
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.containerView, fragment);
                        ft.addToBackStack(null);
                        ft.commit();
                    }
                }
            } catch (Exception e) {

            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }
    }

    /**
     * Lookup for IM codes against the import-permit service, with request key "tp". Unlike the TP
     * lookup, it tests for "Error" text first, treats a missing status as acceptance, reformats
     * dates, and collects brand, code, size, quantity and challan arrays for IMDetailsFragment.
     */
    private class atemptScanIMAsyncTask extends AsyncTask<String, Integer, String> {


        @Override
        protected String doInBackground(String... strings) {

            String message = null;
            try {
                JSONObject jsonObject = new JSONObject();
                // Same "tp" key as the permit lookup, but sent to the
                // EnforcementImportPermitService path.
                jsonObject.put("tp", scan_barcode.getText().toString());
                jsonObject.put("state", application.getState());
                message = CommonClass.postData(application.getIpaddress()+"EnforcementApp/REST/EnforcementImportPermitService/tp", jsonObject);


            } catch (JSONException e) {

                e.printStackTrace();
            }

            return message;
        }

        @Override
        protected void onPostExecute(String result) {

            progressDialog.dismiss();
            if (result.contains("statusCode")) {
                try {
                    if (new JSONObject(result).getString("statusCode").equalsIgnoreCase("401")) {
                        CommonClass.customDialog(getActivity());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Substring test on the raw text: any response containing "Error" is rejected before
            // parsing.
            if (result.contains("Error")) {
                CommonClass.commonDialognew(mActivity, "Oops...", "Invalid details!", "OK");
                scan_barcode.setText("");
                codeScanner();
            } else {
                try {

                    // Cleared before parsing on this path, so the field ends up empty whether the
                    // response is accepted or rejected.
                    scan_barcode.setText("");
                    BottleDetails.clear();

                    BottleDetailstitle.clear();
                    JSONObject jsonObject = new JSONObject(result);

                    // A missing status becomes "" and a JSON null becomes "No Data"; both pass the
                    // gate below, so only an explicit "false" rejects.
                    if (jsonObject.has("status")) {
                        Status = jsonObject.getString("status");
                        if (Status.equalsIgnoreCase("null")) {
                            Status = "No Data";
                        }
                    } else {
                        Status = "";
                    }

                    if (!Status.equalsIgnoreCase("false") && !Status.equalsIgnoreCase("null")) {


                        if (jsonObject.has("tpBarcode")) {
                            PermitNo = jsonObject.getString("tpBarcode");
                            if (PermitNo.equalsIgnoreCase("null")) {
                                PermitNo = "No Data";
                            } else {
                                BottleDetails.add(PermitNo);
                                BottleDetailstitle.add("Permit No");
                            }

                        } else {
                            PermitNo = "";
                        }

                        if (jsonObject.has("permitDate")) {
                            PermitDate = jsonObject.getString("permitDate");
                            if (PermitDate.equalsIgnoreCase("null")) {
                                PermitDate = "No Data";
                            } else {
                                // Reformats yyyy-MM-dd into dd/MMM/yyyy, with the month
                                // abbreviated in the default locale. parse reads from the start
                                // and ignores trailing text, so a date-time value also works. An
                                // unparseable value leaves finaldate null, and that null is added
                                // with its label.
                                SimpleDateFormat validityformat = new SimpleDateFormat("yyyy-MM-dd");
                                SimpleDateFormat validityformat1 = new SimpleDateFormat("dd/MMM/yyyy");
                                String finaldate = null;
                                try {
                                    Date date = validityformat.parse(PermitDate);
                                    finaldate = validityformat1.format(date);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                BottleDetails.add(finaldate);
                                BottleDetailstitle.add("Permit Date");
                            }

                        } else {
                            PermitDate = "";
                        }
                        if (jsonObject.has("ponumber")) {
                            PONumber = jsonObject.getString("ponumber");
                            if (PONumber.equalsIgnoreCase("null")) {
                                PONumber = "No Data";
                            } else {
                                BottleDetails.add(PONumber);
                                BottleDetailstitle.add("Po Number");
                            }

                        } else {
                            PONumber = "";
                        }
                        if (jsonObject.has("podate")) {
                            PODate = jsonObject.getString("podate");
                            if (PODate.equalsIgnoreCase("null")) {
                                PODate = "No Data";
                            } else {
                                SimpleDateFormat validityformat = new SimpleDateFormat("yyyy-MM-dd");
                                SimpleDateFormat validityformat1 = new SimpleDateFormat("dd/MMM/yyyy");
                                String finaldate = null;
                                try {
                                    Date date = validityformat.parse(PODate);
                                    finaldate = validityformat1.format(date);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                BottleDetails.add(finaldate);
                                BottleDetailstitle.add("Po Date");
                            }

                        } else {
                            PODate = "";
                        }
                        if (jsonObject.has("depotName")) {
                            DepotName = jsonObject.getString("depotName");
                            if (DepotName.equalsIgnoreCase("null")) {
                                DepotName = "No Data";
                            } else {
                                BottleDetails.add(DepotName);
                                BottleDetailstitle.add("Depot Name");
                            }

                        } else {
                            DepotName = "";
                        }
                        if (jsonObject.has("licenseeId")) {
                            LicenseeId = jsonObject.getString("licenseeId");
                            if (LicenseeId.equalsIgnoreCase("null")) {
                                LicenseeId = "No Data";
                            } else {
                                BottleDetails.add(LicenseeId);
                                BottleDetailstitle.add("Licensee Id");
                            }

                        } else {
                            LicenseeId = "";
                        }
                        // Exporter location and place are kept in the statics only and are not
                        // listed.
                        if (jsonObject.has("intoxicantExporterLoc")) {
                            IntoxicantExporterLoc = jsonObject.getString("intoxicantExporterLoc");
                            if (IntoxicantExporterLoc.equalsIgnoreCase("null")) {
                                IntoxicantExporterLoc = "No Data";
                            }

                        } else {
                            IntoxicantExporterLoc = "";
                        }
                        if (jsonObject.has("intoxicantExporterPlace")) {
                            IntoxicantExporterPlace = jsonObject.getString("intoxicantExporterPlace");
                            if (IntoxicantExporterPlace.equalsIgnoreCase("null")) {
                                IntoxicantExporterPlace = "No Data";
                            }

                        } else {
                            IntoxicantExporterPlace = "";
                        }

                        if (jsonObject.has("route")) {
                            Route = jsonObject.getString("route");
                            if (Route.equalsIgnoreCase("null")) {
                                Route = "No Data";
                            } else {
                                BottleDetails.add(Route);
                                BottleDetailstitle.add("Route");
                            }

                        } else {
                            Route = "";
                        }
                        if (jsonObject.has("validityPeriod")) {
                            // "Days" is appended straight to the server value, so "30" is listed
                            // as "30Days".
                            ValidityPeriod = jsonObject.getString("validityPeriod") + "Days";
                            if (ValidityPeriod.equalsIgnoreCase("null")) {
                                ValidityPeriod = "No Data";
                            } else {
                                BottleDetails.add(ValidityPeriod);
                                BottleDetailstitle.add("Validity Period");
                            }

                        } else {
                            ValidityPeriod = "";
                        }
                        if (jsonObject.has("importPurpose")) {
                            ImportPurpose = jsonObject.getString("importPurpose");
                            if (ImportPurpose.equalsIgnoreCase("null")) {
                                ImportPurpose = "No Data";
                            } else {
                                BottleDetails.add(ImportPurpose);
                                BottleDetailstitle.add("Import Purpose");
                            }

                        } else {
                            ImportPurpose = "";
                        }
                        // status is read a second time to list it under "Status"; for an accepted
                        // response it is the same value that passed the gate.
                        if (jsonObject.has("status")) {
                            Status = jsonObject.getString("status");
                            if (Status.equalsIgnoreCase("null")) {
                                Status = "No Data";
                            } else {
                                BottleDetails.add(Status);
                                BottleDetailstitle.add("Status");
                            }

                        } else {
                            Status = "";
                        }

                        if (jsonObject.has("brandName")) {

                            // optString and optJSONArray are used from here on, so a value that is
                            // not an array gives an empty list instead of an exception, while
                            // productName still holds the raw text.
                            productName = jsonObject.optString("brandName");
                            JSONArray ja = jsonObject.optJSONArray("brandName");
                            productNamelist = new ArrayList<>();
                            if (ja != null) {
                                int len = ja.length();
                                for (int i = 0; i < len; i++) {
                                    productNamelist.add(ja.get(i).toString());
                                }
                            }
                        } else {
                            productName = "";
                        }

                        if (jsonObject.has("productCode")) {

                            productCode = jsonObject.optString("productCode");
                            JSONArray ja = jsonObject.optJSONArray("productCode");
                            productcodelist = new ArrayList<>();
                            if (ja != null) {
                                int len = ja.length();
                                for (int i = 0; i < len; i++) {
                                    productcodelist.add(ja.get(i).toString());
                                }
                            }
                        } else {
                            productCode = "";
                        }

                        if (jsonObject.has("sizeCode")) {

                            sizeCode = jsonObject.optString("sizeCode");
                            JSONArray ja = jsonObject.optJSONArray("sizeCode");
                            sizecodelist = new ArrayList<>();
                            if (ja != null) {
                                int len = ja.length();
                                for (int i = 0; i < len; i++) {
                                    sizecodelist.add(ja.get(i).toString());
                                }
                            }
                        } else {
                            sizeCode = "";
                        }

                        if (jsonObject.has("qtyInCases")) {

                            shipmentQty = jsonObject.optString("qtyInCases");
                            JSONArray ja = jsonObject.optJSONArray("qtyInCases");
                            shipmentQtylist = new ArrayList<>();
                            if (ja != null) {
                                int len = ja.length();
                                for (int i = 0; i < len; i++) {
                                    shipmentQtylist.add(ja.get(i).toString());
                                }
                            }
                        } else {
                            shipmentQty = "";
                        }
                        // The challan lists are reset first, so a response lacking one of these
                        // keys leaves an empty list rather than a previous scan's entries.
                        paymentHeadlist = new ArrayList<>();
                        challanNolist = new ArrayList<>();
                        banklist = new ArrayList<>();
                        challanAmtlist = new ArrayList<>();
                        challanDatelist = new ArrayList<>();

                        if (jsonObject.has("paymentHead")) {

                            paymentHead = jsonObject.optString("paymentHead");
                            JSONArray ja = jsonObject.optJSONArray("paymentHead");
                            paymentHeadlist = new ArrayList<>();
                            if (ja != null) {
                                int len = ja.length();
                                for (int i = 0; i < len; i++) {
                                    paymentHeadlist.add(ja.get(i).toString());
                                }
                            }
                        } else {
                            paymentHead = "";
                        }
                        if (jsonObject.has("challanNo")) {

                            challanNo = jsonObject.optString("challanNo");
                            JSONArray ja = jsonObject.optJSONArray("challanNo");
                            challanNolist = new ArrayList<>();
                            if (ja != null) {
                                int len = ja.length();
                                for (int i = 0; i < len; i++) {
                                    challanNolist.add(ja.get(i).toString());
                                }
                            }
                        } else {
                            challanNo = "";
                        }
                        if (jsonObject.has("bank")) {

                            bank = jsonObject.optString("bank");
                            JSONArray ja = jsonObject.optJSONArray("bank");
                            banklist = new ArrayList<>();
                            if (ja != null) {
                                int len = ja.length();
                                for (int i = 0; i < len; i++) {
                                    banklist.add(ja.get(i).toString());
                                }
                            }
                        } else {
                            bank = "";
                        }
                        if (jsonObject.has("challanAmt")) {

                            challanAmt = jsonObject.optString("challanAmt");
                            JSONArray ja = jsonObject.optJSONArray("challanAmt");
                            challanAmtlist = new ArrayList<>();
                            if (ja != null) {
                                int len = ja.length();
                                for (int i = 0; i < len; i++) {
                                    challanAmtlist.add(ja.get(i).toString());
                                }
                            }
                        } else {
                            challanAmt = "";
                        }
                        if (jsonObject.has("challanDate")) {

                            challanDate = jsonObject.optString("challanDate");
                            JSONArray ja = jsonObject.optJSONArray("challanDate");
                            challanDatelist = new ArrayList<>();
                            if (ja != null) {
                                int len = ja.length();
                                for (int i = 0; i < len; i++) {
                                    challanDatelist.add(ja.get(i).toString());
                                }
                            }
                        } else {
                            challanDate = "";
                        }


                        Fragment fragment = new IMDetailsFragment();
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.containerView, fragment);
                        ft.addToBackStack(null);
                        ft.commit();
                    } else {

                        CommonClass.commonDialognew(mActivity, "Oops...", "Invalid details!", "OK");
                        scan_barcode.setText("");
                        codeScanner();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }
    }

    /**
     * Lookup for TTP codes against TTPService with request key "tp", using the same gate as the IM
     * lookup. It lists through-permit, import and export permit, route, vehicle, date and
     * checkpoint fields. It caches vehicle, validity, exit time, status, and checkpoint names,
     * coordinates and ids in the application, and fills the seven intoxicant lists for
     * TTPDetailsFragment.
     */
    private class atemptScanTTPAsyncTask extends AsyncTask<String, Integer, String> {


        @Override
        protected String doInBackground(String... strings) {

            String message = null;
            try {
                JSONObject jsonObject = new JSONObject();
                // Request key "tp", sent to the TTPService path.
                jsonObject.put("tp", scan_barcode.getText().toString());
                jsonObject.put("state", application.getState());
                message = CommonClass.postData(application.getIpaddress()+"EnforcementApp/REST/TTPService/tp", jsonObject);


            } catch (JSONException e) {

                e.printStackTrace();
            }

            return message;
        }

        @Override
        protected void onPostExecute(String result) {

            progressDialog.dismiss();
            // Cleared before any check, so the field is empty whatever the outcome.
            scan_barcode.setText("");
            if (result.contains("statusCode")) {
                try {
                    if (new JSONObject(result).getString("statusCode").equalsIgnoreCase("401")) {
                        CommonClass.customDialog(getActivity());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            if (result.contains("Error")) {
                CommonClass.commonDialognew(mActivity, "Oops...", "Invalid details!", "OK");
                codeScanner();
            } else {
                try {

                    BottleDetails.clear();
                    BottleDetailstitle.clear();
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("status")) {
                        Status = jsonObject.getString("status");
                        if (Status.equalsIgnoreCase("null")) {
                            Status = "No Data";
                        }
                    } else {
                        Status = "";
                    }

                    // As in the IM lookup, only an explicit "false" rejects; a missing status ("")
                    // and a JSON null ("No Data") are both accepted.
                    if (!Status.equalsIgnoreCase("false") && !Status.equalsIgnoreCase("null")) {

                        if (jsonObject.has("throughPermitNo")) {
                            ThroughPermitNo = jsonObject.getString("throughPermitNo");
                            if (ThroughPermitNo.equalsIgnoreCase("null")) {
                                ThroughPermitNo = "No Data";
                            } else {
                                BottleDetails.add(ThroughPermitNo);
                                BottleDetailstitle.add("Through Permit No");
                            }

                        } else {
                            ThroughPermitNo = "";
                        }
                        if (jsonObject.has("transporterName")) {
                            TransporterName = jsonObject.getString("transporterName");
                            if (TransporterName.equalsIgnoreCase("null")) {
                                TransporterName = "No Data";
                            } else {
                                BottleDetails.add(TransporterName);
                                BottleDetailstitle.add("Transporter Name");
                            }

                        } else {
                            TransporterName = "";
                        }
                        if (jsonObject.has("transporterAddress")) {
                            TransporterAddress = jsonObject.getString("transporterAddress");
                            if (TransporterAddress.equalsIgnoreCase("null")) {
                                TransporterAddress = "No Data";
                            } else {
                                BottleDetails.add(TransporterAddress);
                                BottleDetailstitle.add("Transporter Address");
                            }

                        } else {
                            TransporterAddress = "";
                        }
                        if (jsonObject.has("importPermitNo")) {
                            ImportPermitNo = jsonObject.getString("importPermitNo");
                            if (ImportPermitNo.equalsIgnoreCase("null")) {
                                ImportPermitNo = "No Data";
                            } else {
                                BottleDetails.add(ImportPermitNo);
                                BottleDetailstitle.add("Import Permit No");
                            }

                        } else {
                            ImportPermitNo = "";
                        }
                        if (jsonObject.has("importPermitDate")) {
                            ImportPermitDate = jsonObject.getString("importPermitDate");
                            if (ImportPermitDate.equalsIgnoreCase("null")) {
                                ImportPermitDate = "No Data";
                            } else {
                                SimpleDateFormat validityformat = new SimpleDateFormat("yyyy-MM-dd");
                                SimpleDateFormat validityformat1 = new SimpleDateFormat("dd/MMM/yyyy");
                                String finaldate = null;
                                try {
                                    Date date = validityformat.parse(ImportPermitDate);
                                    finaldate = validityformat1.format(date);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                BottleDetails.add(finaldate);
                                BottleDetailstitle.add("Import Permit Date");
                            }

                        } else {
                            ImportPermitDate = "";
                        }
                        if (jsonObject.has("importPermitValidFrom")) {
                            ImportPermitValidFrom = jsonObject.getString("importPermitValidFrom");
                            if (ImportPermitValidFrom.equalsIgnoreCase("null")) {
                                ImportPermitValidFrom = "No Data";
                            } else {
                                SimpleDateFormat validityformat = new SimpleDateFormat("yyyy-MM-dd");
                                SimpleDateFormat validityformat1 = new SimpleDateFormat("dd/MMM/yyyy");
                                String finaldate = null;
                                try {
                                    Date date = validityformat.parse(ImportPermitValidFrom);
                                    finaldate = validityformat1.format(date);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                BottleDetails.add(finaldate);
                                BottleDetailstitle.add("Import Permit ValidFrom");
                            }

                        } else {
                            ImportPermitValidFrom = "";
                        }
                        if (jsonObject.has("importPermitValidTo")) {
                            ImportPermitValidTo = jsonObject.getString("importPermitValidTo");
                            if (ImportPermitValidTo.equalsIgnoreCase("null")) {
                                ImportPermitValidTo = "No Data";
                            } else {
                                SimpleDateFormat validityformat = new SimpleDateFormat("yyyy-MM-dd");
                                SimpleDateFormat validityformat1 = new SimpleDateFormat("dd/MMM/yyyy");
                                String finaldate = null;
                                try {
                                    Date date = validityformat.parse(ImportPermitValidTo);
                                    finaldate = validityformat1.format(date);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                BottleDetails.add(finaldate);
                                BottleDetailstitle.add("Import Permit ValidTo");
                            }

                        } else {
                            ImportPermitValidTo = "";
                        }
                        if (jsonObject.has("importPermitIssuedBy")) {
                            ImportPermitIssuedBy = jsonObject.getString("importPermitIssuedBy");
                            if (ImportPermitIssuedBy.equalsIgnoreCase("null")) {
                                ImportPermitIssuedBy = "No Data";
                            } else {
                                BottleDetails.add(ImportPermitIssuedBy);
                                BottleDetailstitle.add("Import Permit IssuedBy");
                            }

                        } else {
                            ImportPermitIssuedBy = "";
                        }


                        if (jsonObject.has("consignmentOrigin")) {
                            ConsignmentOrigin = jsonObject.getString("consignmentOrigin");
                            if (ConsignmentOrigin.equalsIgnoreCase("null")) {
                                ConsignmentOrigin = "No Data";
                            } else {
                                BottleDetails.add(ConsignmentOrigin);
                                BottleDetailstitle.add("Consignment Origin");
                            }

                        } else {
                            ConsignmentOrigin = "";
                        }

                        if (jsonObject.has("exportPermitNo")) {
                            ExportPermitNo = jsonObject.getString("exportPermitNo");
                            if (ExportPermitNo.equalsIgnoreCase("null")) {
                                ExportPermitNo = "No Data";
                            } else {
                                BottleDetails.add(ExportPermitNo);
                                BottleDetailstitle.add("Export Permit No");
                            }

                        } else {
                            ExportPermitNo = "";
                        }
                        if (jsonObject.has("exportPermitDate")) {
                            ExportPermitDate = jsonObject.getString("exportPermitDate");
                            if (ExportPermitDate.equalsIgnoreCase("null")) {
                                ExportPermitDate = "No Data";
                            } else {
                                SimpleDateFormat validityformat = new SimpleDateFormat("yyyy-MM-dd");
                                SimpleDateFormat validityformat1 = new SimpleDateFormat("dd/MMM/yyyy");
                                String finaldate = null;
                                try {
                                    Date date = validityformat.parse(ExportPermitDate);
                                    finaldate = validityformat1.format(date);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                BottleDetails.add(finaldate);
                                BottleDetailstitle.add("Export Permit Date");
                            }

                        } else {
                            ExportPermitDate = "";
                        }
                        if (jsonObject.has("exportPermitIssuedBy")) {
                            ExportPermitIssuedBy = jsonObject.getString("exportPermitIssuedBy");
                            if (ExportPermitIssuedBy.equalsIgnoreCase("null")) {
                                ExportPermitIssuedBy = "No Data";
                            } else {
                                BottleDetails.add(ExportPermitIssuedBy);
                                BottleDetailstitle.add("Export Permit IssuedBy");
                            }

                        } else {
                            ExportPermitIssuedBy = "";
                        }
                        if (jsonObject.has("consignmentDestination")) {
                            ConsignmentDestination = jsonObject.getString("consignmentDestination");
                            if (ConsignmentDestination.equalsIgnoreCase("null")) {
                                ConsignmentDestination = "No Data";
                            } else {
                                BottleDetails.add(ConsignmentDestination);
                                BottleDetailstitle.add("Consignment Destination");
                            }

                        } else {
                            ConsignmentDestination = "";
                        }
                        if (jsonObject.has("importerName")) {
                            ImporterName = jsonObject.getString("importerName");
                            if (ImporterName.equalsIgnoreCase("null")) {
                                ImporterName = "No Data";
                            } else {
                                BottleDetails.add(ImporterName);
                                BottleDetailstitle.add("Importer Name");
                            }

                        } else {
                            ImporterName = "";
                        }
                        if (jsonObject.has("exporterName")) {
                            ExporterName = jsonObject.getString("exporterName");
                            if (ExporterName.equalsIgnoreCase("null")) {
                                ExporterName = "No Data";
                            } else {
                                BottleDetails.add(ExporterName);
                                BottleDetailstitle.add("Exporter Name");
                            }

                        } else {
                            ExporterName = "";
                        }
                        if (jsonObject.has("route")) {
                            Route = jsonObject.getString("route");
                            if (Route.equalsIgnoreCase("null")) {
                                Route = "No Data";
                            } else {
                                BottleDetails.add(Route);
                                BottleDetailstitle.add("Route");
                            }

                        } else {
                            Route = "";
                        }
                        if (jsonObject.has("conveyanceMode")) {
                            ConveyanceMode = jsonObject.getString("conveyanceMode");
                            if (ConveyanceMode.equalsIgnoreCase("null")) {
                                ConveyanceMode = "No Data";
                            } else {
                                BottleDetails.add(ConveyanceMode);
                                BottleDetailstitle.add("Conveyance Mode");
                            }

                        } else {
                            ConveyanceMode = "";
                        }
                        if (jsonObject.has("oldVehicleNo")) {
                            // Both vehicle numbers go to setVechicleNo. When both are present,
                            // newVehicleNo is written last and is the value the application ends
                            // up holding.
                            VehicleNo = jsonObject.getString("oldVehicleNo");
                            if (VehicleNo.equalsIgnoreCase("null")) {
                                VehicleNo = "No Data";
                            } else {
                                application.setVechicleNo(VehicleNo);
                                BottleDetails.add(VehicleNo);
                                BottleDetailstitle.add("Vehicle No");
                            }

                        } else {
                            VehicleNo = "";
                        }


                        // Listed under its own label, so a response carrying both numbers shows
                        // two vehicle rows.
                        if (jsonObject.has("newVehicleNo")) {
                            newVehicleNo = jsonObject.getString("newVehicleNo");
                            if (newVehicleNo.equalsIgnoreCase("null")) {
                                newVehicleNo = "No Data";
                            } else {
                                application.setVechicleNo(newVehicleNo);
                                BottleDetails.add(newVehicleNo);
                                BottleDetailstitle.add("New Vehicle No");
                            }

                        } else {
                            newVehicleNo = "";
                        }


                        if (jsonObject.has("thruPermitValidFrom")) {
                            ThruPermitValidFrom = jsonObject.getString("thruPermitValidFrom");
                            if (ThruPermitValidFrom.equalsIgnoreCase("null")) {
                                ThruPermitValidFrom = "No Data";
                            } else {
                                SimpleDateFormat validityformat = new SimpleDateFormat("yyyy-MM-dd");
                                SimpleDateFormat validityformat1 = new SimpleDateFormat("dd/MMM/yyyy");
                                String finaldate = null;
                                try {
                                    Date date = validityformat.parse(ThruPermitValidFrom);
                                    finaldate = validityformat1.format(date);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                BottleDetails.add(finaldate);
                                BottleDetailstitle.add("ThruPermit Valid From");
                            }

                        } else {
                            ThruPermitValidFrom = "";
                        }
                        if (jsonObject.has("thruPermitValidTo")) {
                            ThruPermitValidTo = jsonObject.getString("thruPermitValidTo");
                            // Stored before the null test and before reformatting, so the
                            // application receives the server text itself, including the word
                            // "null".
                            application.setThroughPermitValidTo(ThruPermitValidTo);
                            if (ThruPermitValidTo.equalsIgnoreCase("null")) {
                                ThruPermitValidTo = "No Data";
                            } else {
                                SimpleDateFormat validityformat = new SimpleDateFormat("yyyy-MM-dd");
                                SimpleDateFormat validityformat1 = new SimpleDateFormat("dd/MMM/yyyy");
                                String finaldate = null;
                                try {
                                    Date date = validityformat.parse(ThruPermitValidTo);
                                    finaldate = validityformat1.format(date);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                BottleDetails.add(finaldate);
                                BottleDetailstitle.add("ThruPermit Valid To");
                            }

                        } else {
                            ThruPermitValidTo = "";
                        }


                        if (jsonObject.has("createdBy")) {
                            CreatedBy = jsonObject.getString("createdBy");
                            if (CreatedBy.equalsIgnoreCase("null")) {
                                CreatedBy = "No Data";
                            } else {
                                BottleDetails.add(CreatedBy);
                                BottleDetailstitle.add("Issued By");
                            }

                        } else {
                            CreatedBy = "";
                        }

                        if (jsonObject.has("createdOn")) {
                            CreatedOn = jsonObject.getString("createdOn");
                            if (CreatedOn.equalsIgnoreCase("null")) {
                                CreatedOn = "No Data";
                            } else {
                                SimpleDateFormat validityformat = new SimpleDateFormat("yyyy-MM-dd");
                                SimpleDateFormat validityformat1 = new SimpleDateFormat("dd/MMM/yyyy");
                                String finaldate = null;
                                try {
                                    Date date = validityformat.parse(CreatedOn);
                                    finaldate = validityformat1.format(date);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                BottleDetails.add(finaldate);
                                BottleDetailstitle.add("Issued On");
                            }

                        } else {
                            CreatedOn = "";
                        }

                        // Checkpoint codes are kept in the statics only; the names, coordinates
                        // and ids further down go to the application.
                        if (jsonObject.has("startCheckPoint")) {
                            StartCheckPoint = jsonObject.getString("startCheckPoint");
                            if (StartCheckPoint.equalsIgnoreCase("null")) {
                                StartCheckPoint = "No Data";
                            }

                        } else {
                            StartCheckPoint = "";
                        }

                        if (jsonObject.has("endCheckPoint")) {
                            EndCheckPoint = jsonObject.getString("endCheckPoint");
                            if (EndCheckPoint.equalsIgnoreCase("null")) {
                                EndCheckPoint = "No Data";
                            }

                        } else {
                            EndCheckPoint = "";
                        }

                        if (jsonObject.has("extenValTo")) {
                            ExtenValTo = jsonObject.getString("extenValTo");
                            if (ExtenValTo.equalsIgnoreCase("null")) {
                                ExtenValTo = "No Data";
                                // A JSON null sets the application's extension date to null, so an
                                // older value is not left in place.
                                application.setThroughPermitExtendsTo(null);
                            } else {
                                application.setThroughPermitExtendsTo(ExtenValTo);
                                BottleDetails.add(ExtenValTo);
                                BottleDetailstitle.add("Extent Valid To");
                            }

                        } else {
                            ExtenValTo = "";
                        }
                        if (jsonObject.has("revalReqBy")) {
                            RevalReqBy = jsonObject.getString("revalReqBy");
                            if (RevalReqBy.equalsIgnoreCase("null")) {
                                RevalReqBy = "No Data";
                            } else {
                                BottleDetails.add(RevalReqBy);
                                BottleDetailstitle.add("Renewal Request By");
                            }

                        } else {
                            RevalReqBy = "";
                        }
                        if (jsonObject.has("consignmentEntryTime")) {
                            consignmentEntryTime = jsonObject.getString("consignmentEntryTime");
                            if (consignmentEntryTime.equalsIgnoreCase("null")) {
                                consignmentEntryTime = "No Data";
                            } else {
                                BottleDetails.add(consignmentEntryTime);
                                BottleDetailstitle.add("Consignment Entry Time");
                            }

                        } else {
                            consignmentEntryTime = "";
                        }
                        if (jsonObject.has("consignmentExitTime")) {
                            consignmentExitTime = jsonObject.getString("consignmentExitTime");
                            if (consignmentExitTime.equalsIgnoreCase("null")) {
                                consignmentExitTime = "No Data";
                                // Same rule as the extension date: a JSON null sets the exit time
                                // to null in the application.
                                application.setConsignmentExitTime(null);
                            } else {
                                application.setConsignmentExitTime(consignmentExitTime);
                                BottleDetails.add(consignmentExitTime);
                                BottleDetailstitle.add("Consignment Exit Time");
                            }

                        } else {
                            consignmentExitTime = "";
                        }
                        if (jsonObject.has("status")) {
                            Status = jsonObject.getString("status");
                            if (Status.equalsIgnoreCase("null")) {
                                Status = "No Data";
                            } else {
                                application.setStatus(Status);
                                BottleDetails.add(Status);
                                BottleDetailstitle.add("Status");
                            }

                        } else {
                            Status = "";
                        }
                        // Names, coordinates and ids are cached only when present and not null;
                        // otherwise the application keeps whatever it held before.
                        if (jsonObject.has("startCheckPointName")) {
                            String name = jsonObject.getString("startCheckPointName");
                            if (!name.equalsIgnoreCase("null")) {
                                application.setStartCheckPointName(name);
                                BottleDetails.add(name);
                                BottleDetailstitle.add("Start CheckPoint Name");
                            }
                        }
                        if (jsonObject.has("endCheckPointName")) {
                            String name = jsonObject.getString("endCheckPointName");
                            if (!name.equalsIgnoreCase("null")) {
                                application.setEndCheckPointName(name);
                                BottleDetails.add(name);
                                BottleDetailstitle.add("End CheckPoint Name");
                            }
                        }

                        if (jsonObject.has("startCheckLatitude")) {
                            String latitude = jsonObject.getString("startCheckLatitude");
                            if (!latitude.equalsIgnoreCase("null")) {
                                application.setStartCheckLatitude(latitude);
                            }
                        }
                        if (jsonObject.has("startCheckLongitude")) {
                            String longitude = jsonObject.getString("startCheckLongitude");
                            if (!longitude.equalsIgnoreCase("null")) {
                                application.setStartCheckLongitude(longitude);
                            }
                        }
                        if (jsonObject.has("endCheckLatitude")) {
                            String latitude = jsonObject.getString("endCheckLatitude");
                            if (!latitude.equalsIgnoreCase("null")) {
                                application.setEndCheckLatitude(latitude);
                            }
                        }
                        if (jsonObject.has("endCheckLongitude")) {
                            String longitude = jsonObject.getString("endCheckLongitude");
                            if (!longitude.equalsIgnoreCase("null")) {
                                application.setEndCheckLongitude(longitude);
                            }
                        }
                        if (jsonObject.has("startCheckPointId")) {
                            String startCheckPointId = jsonObject.getString("startCheckPointId");
                            if (!startCheckPointId.equalsIgnoreCase("null")) {
                                application.setStartCheckPointId(startCheckPointId);
                            }
                        }
                        if (jsonObject.has("endCheckPointId")) {
                            String endCheckPointId = jsonObject.getString("endCheckPointId");
                            if (!endCheckPointId.equalsIgnoreCase("null")) {
                                application.setEndCheckPointId(endCheckPointId);
                            }
                        }


                        // New lists on each accepted scan, so the clear() calls that follow act on
                        // empty lists.
                        IntoxicantType = new ArrayList<>();
                        IntoxicantBrand = new ArrayList<>();
                        IntoxicantMl = new ArrayList<>();
                        IntoxicantStrength = new ArrayList<>();
                        IntoxicantNoCases = new ArrayList<>();
                        IntoxicantPpl = new ArrayList<>();
                        IntoxicantBl = new ArrayList<>();
                        IntoxicantType.clear();
                        IntoxicantBrand.clear();
                        IntoxicantMl.clear();
                        IntoxicantStrength.clear();
                        IntoxicantNoCases.clear();
                        IntoxicantPpl.clear();
                        IntoxicantBl.clear();
                        // Each element is converted to text, and a JSON null becomes "No Data" so
                        // the row count is kept. getJSONArray throws on a value that is not an
                        // array, which ends the method in the JSONException catch without opening
                        // the details screen.
                        if (jsonObject.has("intoxicantBl")) {
                            JSONArray ja = jsonObject.getJSONArray("intoxicantBl");
                            for (int i = 0; i < ja.length(); i++) {
                                if (ja.get(i).toString().equalsIgnoreCase("null")) {
                                    IntoxicantBl.add("No Data");
                                } else {
                                    IntoxicantBl.add(ja.get(i).toString());
                                }
                            }
                        }
                        if (jsonObject.has("intoxicantPpl")) {
                            JSONArray ja = jsonObject.getJSONArray("intoxicantPpl");
                            for (int i = 0; i < ja.length(); i++) {
                                if (ja.get(i).toString().equalsIgnoreCase("null")) {
                                    IntoxicantPpl.add("No Data");
                                } else {
                                    IntoxicantPpl.add(ja.get(i).toString());
                                }
                            }
                        }

                        if (jsonObject.has("intoxicantType")) {
                            JSONArray ja = jsonObject.getJSONArray("intoxicantType");
                            for (int i = 0; i < ja.length(); i++) {
                                if (ja.get(i).toString().equalsIgnoreCase("null")) {
                                    IntoxicantType.add("No Data");
                                } else {
                                    IntoxicantType.add(ja.get(i).toString());
                                }
                            }
                        }
                        if (jsonObject.has("intoxicantBrand")) {
                            JSONArray ja = jsonObject.getJSONArray("intoxicantBrand");
                            for (int i = 0; i < ja.length(); i++) {
                                if (ja.get(i).toString().equalsIgnoreCase("null")) {
                                    IntoxicantBrand.add("No Data");
                                } else {
                                    IntoxicantBrand.add(ja.get(i).toString());
                                }
                            }
                        }
                        if (jsonObject.has("intoxicantMl")) {
                            JSONArray ja = jsonObject.getJSONArray("intoxicantMl");
                            for (int i = 0; i < ja.length(); i++) {
                                if (ja.get(i).toString().equalsIgnoreCase("null")) {
                                    IntoxicantMl.add("No Data");
                                } else {
                                    IntoxicantMl.add(ja.get(i).toString());
                                }
                            }
                        }
                        if (jsonObject.has("intoxicantStrength")) {
                            JSONArray ja = jsonObject.getJSONArray("intoxicantStrength");
                            for (int i = 0; i < ja.length(); i++) {
                                if (ja.get(i).toString().equalsIgnoreCase("null")) {
                                    IntoxicantStrength.add("No Data");
                                } else {
                                    IntoxicantStrength.add(ja.get(i).toString());
                                }
                            }
                        }
                        if (jsonObject.has("intoxicantNoCases")) {
                            JSONArray ja = jsonObject.getJSONArray("intoxicantNoCases");
                            for (int i = 0; i < ja.length(); i++) {
                                if (ja.get(i).toString().equalsIgnoreCase("null")) {
                                    IntoxicantNoCases.add("No Data");
                                } else {
                                    IntoxicantNoCases.add(ja.get(i).toString());
                                }
                            }
                        }


                        Fragment fragment = new TTPDetailsFragment();
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.containerView, fragment);
                        ft.addToBackStack(null);
                        ft.commit();
                    } else {

                        CommonClass.commonDialognew(mActivity, "Oops...", "Invalid details!", "OK");
                        scan_barcode.setText("");
                        codeScanner();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }
    }

    /**
     * Lookup for 17-character bottle codes against the SH verification service, with request key
     * "sh". It lists product, batch, location, invoice and district values and maps the numeric
     * purpose code to a label for each state. It opens BottleDetailsFragment only when the
     * response contained shcode.
     */
    private class atemptScanBottleAsyncTask extends AsyncTask<String, Integer, String> {


        @Override
        protected String doInBackground(String... strings) {

            String message = null;
            try {
                JSONObject jsonObject = new JSONObject();
                // Request key "sh" with the state, sent to the ShVerificationService path.
                jsonObject.put("sh", scan_barcode.getText().toString());
                jsonObject.put("state", application.getState());
                message = CommonClass.postData(application.getIpaddress()+"EnforcementApp/REST/ShVerificationService/sh", jsonObject);


            } catch (JSONException e) {

                e.printStackTrace();
            }

            return message;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (result.contains("statusCode")) {
                try {
                    if (new JSONObject(result).getString("statusCode").equalsIgnoreCase("401")) {
                        CommonClass.customDialog(getActivity());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // On "Error" the field is not cleared here, unlike in the case lookup; only the dialog
            // and the camera restart run.
            if (result.contains("Error")) {
                CommonClass.commonDialognew(mActivity, "Oops...", "Invalid details!", "OK");
                codeScanner();
            } else {
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("status")) {
                        Status = jsonObject.getString("status");
                    } else {
                        Status = "";
                    }

                    // Here status is not normalised first, so "false" and a JSON null (read as
                    // "null") reject, and a missing status passes as "".
                    if (!Status.equalsIgnoreCase("false") && !Status.equalsIgnoreCase("null")) {

                        // The lists are cleared only after the gate, so a rejected bottle leaves
                        // the previous scan's lists untouched.
                        BottleDetails.clear();

                        BottleDetailstitle.clear();
                        if (jsonObject.has("shcode")) {
                            SHCode = jsonObject.getString("shcode");
                            if (SHCode.equalsIgnoreCase("null")) {
                                SHCode = "No Data";
                            } else {
                                BottleDetails.add(SHCode);
                                BottleDetailstitle.add("SH Code");
                            }

                        } else {
                            SHCode = "";
                        }
                        if (jsonObject.has("caseCode")) {
                            CaseCode = jsonObject.getString("caseCode");
                            if (CaseCode.equalsIgnoreCase("null")) {
                                CaseCode = "No Data";
                            } else {
                                BottleDetails.add(CaseCode);
                                BottleDetailstitle.add("Case Code");
                            }

                        } else {
                            CaseCode = "";
                        }
                        if (jsonObject.has("productCode")) {
                            ProductCode = jsonObject.getString("productCode");
                            if (ProductCode.equalsIgnoreCase("null")) {
                                ProductCode = "No Data";
                            } else {
                                BottleDetails.add(ProductCode);
                                BottleDetailstitle.add("Product Code");
                            }

                        } else {
                            ProductCode = "";
                        }
                        if (jsonObject.has("productName")) {
                            ProductName = jsonObject.getString("productName");
                            if (ProductName.equalsIgnoreCase("null")) {
                                ProductName = "No Data";
                            } else {
                                BottleDetails.add(ProductName);
                                BottleDetailstitle.add("Product Name");
                            }

                        } else {
                            ProductName = "";
                        }
                        if (jsonObject.has("batchNumber")) {
                            BatchNumber = jsonObject.getString("batchNumber");
                            if (BatchNumber.equalsIgnoreCase("null")) {
                                BatchNumber = "No Data";
                            } else {
                                BottleDetails.add(BatchNumber);
                                BottleDetailstitle.add("Batch Number");
                            }

                        } else {
                            BatchNumber = "";
                        }
                        if (jsonObject.has("mrp")) {
                            MRP = jsonObject.getString("mrp");
                            if (MRP.equalsIgnoreCase("null")) {
                                MRP = "No Data";
                            } else {
                                BottleDetails.add(MRP);
                                BottleDetailstitle.add("MRP");
                            }

                        } else {
                            MRP = "";
                        }
                        if (jsonObject.has("manufacturingDate")) {
                            ManufacturingDate = jsonObject.getString("manufacturingDate");
                            if (ManufacturingDate.equalsIgnoreCase("null")) {
                                ManufacturingDate = "No Data";
                            } else {
                                // Keeps the text before "T", so a date-time value is reduced to
                                // its date before parsing. A value without "T" is used whole.
                                String manufacturingDay = ManufacturingDate.split("T")[0];

                                SimpleDateFormat validityformat = new SimpleDateFormat("yyyy-MM-dd");
                                SimpleDateFormat validityformat1 = new SimpleDateFormat("dd/MMM/yyyy");
                                String finaldate = null;
                                try {
                                    Date date = validityformat.parse(manufacturingDay);
                                     finaldate = validityformat1.format(date);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                BottleDetails.add(finaldate);
                                BottleDetailstitle.add("Manufacturing Date");
                            }

                        } else {
                            ManufacturingDate = "";
                        }
                        if (jsonObject.has("manufacturinLocationName")) {
                            ManufacturinLocationName = jsonObject.getString("manufacturinLocationName");
                            if (ManufacturinLocationName.equalsIgnoreCase("null")) {
                                ManufacturinLocationName = "No Data";
                            } else {
                                BottleDetails.add(ManufacturinLocationName);
                                BottleDetailstitle.add("Manufacturing Location Name");
                            }

                        } else {
                            ManufacturinLocationName = "";
                        }

                        if (jsonObject.has("currentLocationId")) {
                            CurrentLocationId = jsonObject.getString("currentLocationId");
                            if (CurrentLocationId.equalsIgnoreCase("null")) {
                                CurrentLocationId = "No Data";
                            } else {
                                BottleDetails.add(CurrentLocationId);
                                BottleDetailstitle.add("Current Location Id");
                            }

                        } else {
                            CurrentLocationId = "";
                        }
                        if (jsonObject.has("brandNumber")) {
                            BrandNumber = jsonObject.getString("brandNumber");
                            if (BrandNumber.equalsIgnoreCase("null")) {
                                BrandNumber = "No Data";
                            } else {
                                BottleDetails.add(BrandNumber);
                                BottleDetailstitle.add("Brand Number");
                            }

                        } else {
                            BrandNumber = "";
                        }
                        if (jsonObject.has("sizeCode")) {
                            SizeCode = jsonObject.getString("sizeCode");
                            if (SizeCode.equalsIgnoreCase("null")) {
                                SizeCode = "No Data";
                            } else {
                                BottleDetails.add(SizeCode);
                                BottleDetailstitle.add("Size Code");
                            }

                        } else {
                            SizeCode = "";
                        }
                        if (jsonObject.has("packType")) {
                            PackType = jsonObject.getString("packType");
                            if (PackType.equalsIgnoreCase("null")) {
                                PackType = "No Data";
                            } else {
                                BottleDetails.add(PackType);
                                BottleDetailstitle.add("Pack Type");
                            }

                        } else {
                            PackType = "";
                        }
                        if (jsonObject.has("status")) {
                            Status = jsonObject.getString("status");
                            if (Status.equalsIgnoreCase("null")) {
                                Status = "No Data";
                            } else {
                                BottleDetails.add(Status);
                                BottleDetailstitle.add("Status");
                            }

                        } else {
                            Status = "";
                        }
                        if (jsonObject.has("depoLocationName")) {
                            DepoLocationName = jsonObject.getString("depoLocationName");
                            if (DepoLocationName.equalsIgnoreCase("null")) {
                                DepoLocationName = "No Data";
                            } else {
                                BottleDetails.add(DepoLocationName);
                                BottleDetailstitle.add("Depot Location Name");
                            }

                        } else {
                            DepoLocationName = "";
                        }
                        if (jsonObject.has("icdcNumber")) {
                            // icdcNumber is listed as "Invoice Number" and createdOn below as
                            // "Invoice Date", with createdOn left unformatted.
                            ICDC = jsonObject.getString("icdcNumber");
                            if (ICDC.equalsIgnoreCase("null")) {
                                ICDC = "No Data";
                            } else {
                                BottleDetails.add(ICDC);
                                BottleDetailstitle.add("Invoice Number");
                            }

                        } else {
                            ICDC = "";
                        }
                        if (jsonObject.has("createdOn")) {
                            createdOn = jsonObject.getString("createdOn");
                            if (createdOn.equalsIgnoreCase("null")) {
                                createdOn = "No Data";
                            } else {
                                BottleDetails.add(createdOn);
                                BottleDetailstitle.add("Invoice Date");
                            }

                        } else {
                            createdOn = "";
                        }
                        if (jsonObject.has("vendorLocationName")) {
                            VendorLocationName = jsonObject.getString("vendorLocationName");
                            if (VendorLocationName.equalsIgnoreCase("null")) {
                                VendorLocationName = "No Data";
                            } else {
                                BottleDetails.add(VendorLocationName);
                                BottleDetailstitle.add("Vendor Location Name");
                            }

                        } else {
                            VendorLocationName = "";
                        }
                        if (jsonObject.has("series")) {
                            Series = jsonObject.getString("series");
                            if (Series.equalsIgnoreCase("null")) {
                                Series = "No Data";
                            } else {
                                BottleDetails.add(Series);
                                BottleDetailstitle.add("Series");
                            }

                        } else {
                            Series = "";
                        }
                        if (jsonObject.has("updatedOn")) {
                            UpdatedOn = jsonObject.getString("updatedOn");
                            if (UpdatedOn.equalsIgnoreCase("null")) {
                                UpdatedOn = "No Data";
                            } else {
                                BottleDetails.add(UpdatedOn);
                                BottleDetailstitle.add("Updated On");
                            }

                        } else {
                            UpdatedOn = "";
                        }
                        if (jsonObject.has("purpose")) {
                            Purpose = jsonObject.getString("purpose");
                            if (Purpose.equalsIgnoreCase("null")) {
                                Purpose = "No Data";
                            } else {
                                // Maps the purpose code to a label for each of the two state codes
                                // tested; codes 5, 1, 3, 2, 6 and 7 have labels in both tables.
                                // Any other code, or any other state, leaves lifting null, and
                                // that null is added under the "Purpose" label.
                                String lifting=null;
                                if (application.getState().equalsIgnoreCase("HPFSAP")) {
                                    if (Purpose.equalsIgnoreCase("5")) {
                                        lifting="Import(Light Yellow)";
                                    } else if (Purpose.equalsIgnoreCase("1")) {
                                        lifting="CSD(Light Brown)";
                                    } else if (Purpose.equalsIgnoreCase("3")) {
                                        lifting="Local(Light Green)";
                                    } else if (Purpose.equalsIgnoreCase("2")) {
                                        lifting="Export(Light Yellow)";
                                    } else if (Purpose.equalsIgnoreCase("6")) {
                                        lifting="CSD LOCAL(Light Brown)";
                                    } else if (Purpose.equalsIgnoreCase("7")) {
                                        lifting="CSD EXPORT(Light Brown)";
                                    }
                                }
                                if (application.getState().equalsIgnoreCase("HPFSTS")) {
                                    if (Purpose.equalsIgnoreCase("5")) {
                                        lifting="Import(Light Red)";
                                    } else if (Purpose.equalsIgnoreCase("1")) {
                                        lifting="CSD(Light Black)";
                                    } else if (Purpose.equalsIgnoreCase("3")) {
                                        lifting="Local(Light Pink)";
                                    } else if (Purpose.equalsIgnoreCase("2")) {
                                        lifting="Export(Light Orange)";
                                    } else if (Purpose.equalsIgnoreCase("6")) {
                                        lifting="CSD LOCAL(Light Black)";
                                    } else if (Purpose.equalsIgnoreCase("7")) {
                                        lifting="CSD EXPORT(Light Black)";
                                    }
                                }
                                BottleDetails.add(lifting);
                                BottleDetailstitle.add("Purpose");
                            }

                        } else {
                            Purpose = "";
                        }
                        if (jsonObject.has("revDistCode")) {
                            RevDistCode = jsonObject.getString("revDistCode");
                            if (RevDistCode.equalsIgnoreCase("null")) {
                                RevDistCode = "No Data";
                            } else {
                                BottleDetails.add(RevDistCode);
                                BottleDetailstitle.add("Rev Dist Code");
                            }

                        } else {
                            RevDistCode = "";
                        }
                        if (jsonObject.has("apbclDepotCode")) {
                            ApbclDepotCode = jsonObject.getString("apbclDepotCode");
                            if (ApbclDepotCode.equalsIgnoreCase("null")) {
                                ApbclDepotCode = "No Data";
                            } else {
                                BottleDetails.add(ApbclDepotCode);
                                BottleDetailstitle.add("Depot Code");
                            }

                        } else {
                            ApbclDepotCode = "";
                        }

                        if (jsonObject.has("exDistCode")) {
                            ExDistCode = jsonObject.getString("exDistCode");
                            if (ExDistCode.equalsIgnoreCase("null")) {
                                ExDistCode = "No Data";
                            } else {
                                BottleDetails.add(ExDistCode);
                                BottleDetailstitle.add("Ex Dist Code");
                            }

                        } else {
                            ExDistCode = "";
                        }


                        if (jsonObject.has("retailerCode")) {
                            RetailerCode = jsonObject.getString("retailerCode");
                            if (RetailerCode.equalsIgnoreCase("null")) {
                                RetailerCode = "No Data";
                            } else {
                                BottleDetails.add(RetailerCode);
                                BottleDetailstitle.add("Retailer Code");
                            }

                        } else {
                            RetailerCode = "";
                        }
                        if (jsonObject.has("gazetteCode")) {
                            GazetteCode = jsonObject.getString("gazetteCode");
                            if (GazetteCode.equalsIgnoreCase("null")) {
                                GazetteCode = "No Data";
                            } else {
                                BottleDetails.add(GazetteCode);
                                BottleDetailstitle.add("Gazette Code");
                            }

                        } else {
                            GazetteCode = "";
                        }
                        if (jsonObject.has("exCircleCode")) {
                            ExCircleCode = jsonObject.getString("exCircleCode");
                            if (ExCircleCode.equalsIgnoreCase("null")) {
                                ExCircleCode = "No Data";
                            } else {
                                BottleDetails.add(ExCircleCode);
                                BottleDetailstitle.add("Ex Circle Code");
                            }

                        } else {
                            ExCircleCode = "";
                        }
                        // SHCode is "" only when the response had no shcode key; then nothing is
                        // stored or opened and only the dialog closes. A JSON null gives "No
                        // Data", so the lists are stored, but the screen opens only if some field
                        // added an entry.
                        if (!SHCode.equals("")) {
                            application.setBottleDetails(BottleDetails);
                            application.setBottleDetailstitle(BottleDetailstitle);
                            if (BottleDetails.size() > 0) {
                                scan_barcode.setText("");

                                Fragment fragment = new BottleDetailsFragment();
                                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                                ft.replace(R.id.containerView, fragment);
                                ft.addToBackStack(null);
                                ft.commit();
                            }
                        }
                    } else {

                        CommonClass.commonDialognew(mActivity, "Oops...", "Invalid Bottle Barcode!", "OK");
                        scan_barcode.setText("");
                        codeScanner();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }
    }

    /**
     * Lookup for 890 case codes against the case verification service, with request key "case". It
     * lists case, product, batch, lot, location, units-per-case and district values, and opens
     * CaseDetailsFragment when caseCode was present.
     */
    private class atemptScanCaseAsyncTask extends AsyncTask<String, Integer, String> {


        @Override
        protected String doInBackground(String... strings) {

            String message = null;
            try {
                JSONObject jsonObject = new JSONObject();
                // Request key "case" with the state, sent to the CaseVerificationService path.
                jsonObject.put("case", scan_barcode.getText().toString());
                jsonObject.put("state", application.getState());
                message = CommonClass.postData(application.getIpaddress()+"EnforcementApp/REST/CaseVerificationService/case", jsonObject);


            } catch (JSONException e) {

                e.printStackTrace();
            }

            return message;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (result.contains("statusCode")) {
                try {
                    if (new JSONObject(result).getString("statusCode").equalsIgnoreCase("401")) {
                        CommonClass.customDialog(getActivity());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // On "Error" the field is cleared before the dialog is shown.
            if (result.contains("Error")) {
                scan_barcode.setText("");
                CommonClass.commonDialognew(mActivity, "Oops...", "Invalid details!", "OK");
                codeScanner();

            } else {
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("status")) {
                        Status = jsonObject.getString("status");
                    } else {
                        Status = "";
                    }
                    // Rejects "false" and a JSON null (read as "null"); a missing status passes as
                    // "". The lists are cleared only after acceptance.
                    if (Status.equalsIgnoreCase("false") || Status.equalsIgnoreCase("null")) {
                        CommonClass.commonDialognew(mActivity, "Oops...", "Invalid Case Barcode!", "OK");
                        scan_barcode.setText("");
                        codeScanner();
                    } else {
                        BottleDetails.clear();
                        BottleDetailstitle.clear();
                        if (jsonObject.has("caseCode")) {
                            CaseCode = jsonObject.getString("caseCode");
                            if (CaseCode.equalsIgnoreCase("null")) {
                                CaseCode = "No Data";
                            } else {
                                BottleDetails.add(CaseCode);
                                BottleDetailstitle.add("Case Code");
                            }

                        } else {
                            CaseCode = "";
                        }
                        if (jsonObject.has("caseType")) {
                            CaseType = jsonObject.getString("caseType");
                            if (CaseType.equalsIgnoreCase("null")) {
                                CaseType = "No Data";
                            } else {
                                BottleDetails.add(CaseType);
                                BottleDetailstitle.add("Case Type");
                            }

                        } else {
                            CaseType = "";
                        }
                        if (jsonObject.has("productCode")) {
                            ProductCode = jsonObject.getString("productCode");
                            if (ProductCode.equalsIgnoreCase("null")) {
                                ProductCode = "No Data";
                            } else {
                                BottleDetails.add(ProductCode);
                                BottleDetailstitle.add("Product Code");
                            }

                        } else {
                            ProductCode = "";
                        }

                        if (jsonObject.has("productName")) {
                            ProductName = jsonObject.getString("productName");
                            if (ProductName.equalsIgnoreCase("null")) {
                                ProductName = "No Data";
                            } else {
                                BottleDetails.add(ProductName);
                                BottleDetailstitle.add("Product Name");
                            }

                        } else {
                            ProductName = "";
                        }
                        if (jsonObject.has("batchNumber")) {
                            BatchNumber = jsonObject.getString("batchNumber");
                            if (BatchNumber.equalsIgnoreCase("null")) {
                                BatchNumber = "No Data";
                            } else {
                                BottleDetails.add(BatchNumber);
                                BottleDetailstitle.add("Batch Number");
                            }

                        } else {
                            BatchNumber = "";
                        }
                        if (jsonObject.has("manufacturingDate")) {
                            ManufacturingDate = jsonObject.getString("manufacturingDate");
                            if (ManufacturingDate.equalsIgnoreCase("null")) {
                                ManufacturingDate = "No Data";
                            } else {
                                // Same date handling as the bottle lookup: the part before "T" is
                                // parsed as yyyy-MM-dd and shown as dd/MMM/yyyy.
                                String manufacturingDay = ManufacturingDate.split("T")[0];

                                SimpleDateFormat validityformat = new SimpleDateFormat("yyyy-MM-dd");
                                SimpleDateFormat validityformat1 = new SimpleDateFormat("dd/MMM/yyyy");
                                String finaldate = null;
                                try {
                                    Date date = validityformat.parse(manufacturingDay);
                                    finaldate = validityformat1.format(date);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                BottleDetails.add(finaldate);
                                BottleDetailstitle.add("Manufacturing Date");
                            }

                        } else {
                            ManufacturingDate = "";
                        }
                        if (jsonObject.has("lotNumber")) {
                            LotNumber = jsonObject.getString("lotNumber");
                            if (LotNumber.equalsIgnoreCase("null")) {
                                LotNumber = "No Data";
                            } else {
                                BottleDetails.add(LotNumber);
                                BottleDetailstitle.add("Lot Number");
                            }

                        } else {
                            LotNumber = "";
                        }
                        if (jsonObject.has("manufacturinLocationName")) {
                            ManufacturinLocationName = jsonObject.getString("manufacturinLocationName");
                            if (ManufacturinLocationName.equalsIgnoreCase("null")) {
                                ManufacturinLocationName = "No Data";
                            } else {
                                BottleDetails.add(ManufacturinLocationName);
                                BottleDetailstitle.add("Manufacturin Location Name");
                            }

                        } else {
                            ManufacturinLocationName = "";
                        }

                        if (jsonObject.has("depoLocationName")) {
                            DepoLocationName = jsonObject.getString("depoLocationName");
                            if (DepoLocationName.equalsIgnoreCase("null")) {
                                DepoLocationName = "No Data";
                            } else {
                                BottleDetails.add(DepoLocationName);
                                BottleDetailstitle.add("Depot Location Name");
                            }

                        } else {
                            DepoLocationName = "";
                        }
                        if (jsonObject.has("vendorLocationName")) {
                            VendorLocationName = jsonObject.getString("vendorLocationName");
                            if (VendorLocationName.equalsIgnoreCase("null")) {
                                VendorLocationName = "No Data";
                            } else {
                                BottleDetails.add(VendorLocationName);
                                BottleDetailstitle.add("Vendor Location Name");
                            }

                        } else {
                            VendorLocationName = "";
                        }
                        if (jsonObject.has("currentLocationId")) {
                            CurrentLocationId = jsonObject.getString("currentLocationId");
                            if (CurrentLocationId.equalsIgnoreCase("null")) {
                                CurrentLocationId = "No Data";
                            } else {
                                BottleDetails.add(CurrentLocationId);
                                BottleDetailstitle.add("Current Location Id");
                            }

                        } else {
                            CurrentLocationId = "";
                        }
                        if (jsonObject.has("unitsPerCase")) {
                            UnitsPerCase = jsonObject.getString("unitsPerCase");
                            if (UnitsPerCase.equalsIgnoreCase("null")) {
                                UnitsPerCase = "No Data";
                            } else {
                                BottleDetails.add(UnitsPerCase);
                                BottleDetailstitle.add("Units Per Case");
                            }

                        } else {
                            UnitsPerCase = "";
                        }
                        if (jsonObject.has("brandNumber")) {
                            BrandNumber = jsonObject.getString("brandNumber");
                            if (BrandNumber.equalsIgnoreCase("null")) {
                                BrandNumber = "No Data";
                            } else {
                                BottleDetails.add(BrandNumber);
                                BottleDetailstitle.add("Brand Number");
                            }

                        } else {
                            BrandNumber = "";
                        }
                        if (jsonObject.has("sizeCode")) {
                            SizeCode = jsonObject.getString("sizeCode");
                            if (SizeCode.equalsIgnoreCase("null")) {
                                SizeCode = "No Data";
                            } else {
                                BottleDetails.add(SizeCode);
                                BottleDetailstitle.add("Size Code");
                            }

                        } else {
                            SizeCode = "";
                        }
                        if (jsonObject.has("status")) {
                            Status = jsonObject.getString("status");
                            if (Status.equalsIgnoreCase("null")) {
                                Status = "No Data";
                            } else {
                                BottleDetails.add(Status);
                                BottleDetailstitle.add("Status");
                            }

                        } else {
                            Status = "";
                        }
                        if (jsonObject.has("purpose")) {
                            Purpose = jsonObject.getString("purpose");
                            if (Purpose.equalsIgnoreCase("null")) {
                                Purpose = "No Data";
                            } else {
                                String lifting=null;
                                if (application.getState().equalsIgnoreCase("HPFSAP")) {
                                    if (Purpose.equalsIgnoreCase("5")) {
                                        lifting="Import(Light Yellow)";
                                    } else if (Purpose.equalsIgnoreCase("1")) {
                                        lifting="CSD(Light Brown)";
                                    } else if (Purpose.equalsIgnoreCase("3")) {
                                        lifting="Local(Light Green)";
                                    } else if (Purpose.equalsIgnoreCase("2")) {
                                        lifting="Export(Light Yellow)";
                                    } else if (Purpose.equalsIgnoreCase("6")) {
                                        lifting="CSD LOCAL(Light Brown)";
                                    } else if (Purpose.equalsIgnoreCase("7")) {
                                        lifting="CSD EXPORT(Light Brown)";
                                    }
                                }
                                if (application.getState().equalsIgnoreCase("HPFSTS")) {
                                    if (Purpose.equalsIgnoreCase("5")) {
                                        lifting="Import(Light Red)";
                                    } else if (Purpose.equalsIgnoreCase("1")) {
                                        lifting="CSD(Light Black)";
                                    } else if (Purpose.equalsIgnoreCase("3")) {
                                        lifting="Local(Light Pink)";
                                    } else if (Purpose.equalsIgnoreCase("2")) {
                                        lifting="Export(Light Orange)";
                                    } else if (Purpose.equalsIgnoreCase("6")) {
                                        lifting="CSD LOCAL(Light Black)";
                                    } else if (Purpose.equalsIgnoreCase("7")) {
                                        lifting="CSD EXPORT(Light Black)";
                                    }
                                }
                                BottleDetails.add(lifting);
                                BottleDetailstitle.add("Purpose");
                            }

                        } else {
                            Purpose = "";
                        }

                        if (jsonObject.has("mrp")) {
                            MRP = jsonObject.getString("mrp");
                            if (MRP.equalsIgnoreCase("null")) {
                                MRP = "No Data";
                            } else {
                                BottleDetails.add(MRP);
                                BottleDetailstitle.add("MRP");
                            }

                        } else {
                            MRP = "";
                        }

                        // distSyncDate is not shown, and a response without it is still read.
                        jsonObject.optString("distSyncDate");

                        if (jsonObject.has("revDistCode")) {
                            RevDistCode = jsonObject.getString("revDistCode");
                            if (RevDistCode.equalsIgnoreCase("null")) {
                                RevDistCode = "No Data";
                            } else {
                                BottleDetails.add(RevDistCode);
                                BottleDetailstitle.add("Rev Dist Code");
                            }

                        } else {
                            RevDistCode = "";
                        }
                        if (jsonObject.has("apbclDepotCode")) {
                            ApbclDepotCode = jsonObject.getString("apbclDepotCode");
                            if (ApbclDepotCode.equalsIgnoreCase("null")) {
                                ApbclDepotCode = "No Data";
                            } else {
                                BottleDetails.add(ApbclDepotCode);
                                BottleDetailstitle.add("Depot Code");
                            }

                        } else {
                            ApbclDepotCode = "";
                        }

                        if (jsonObject.has("exDistCode")) {
                            ExDistCode = jsonObject.getString("exDistCode");
                            if (ExDistCode.equalsIgnoreCase("null")) {
                                ExDistCode = "No Data";
                            } else {
                                BottleDetails.add(ExDistCode);
                                BottleDetailstitle.add("Ex Dist Code");
                            }

                        } else {
                            ExDistCode = "";
                        }


                        if (jsonObject.has("retailerCode")) {
                            RetailerCode = jsonObject.getString("retailerCode");
                            if (RetailerCode.equalsIgnoreCase("null")) {
                                RetailerCode = "No Data";
                            } else {
                                BottleDetails.add(RetailerCode);
                                BottleDetailstitle.add("Retailer Code");
                            }

                        } else {
                            RetailerCode = "";
                        }
                        if (jsonObject.has("gazetteCode")) {
                            GazetteCode = jsonObject.getString("gazetteCode");
                            if (GazetteCode.equalsIgnoreCase("null")) {
                                GazetteCode = "No Data";
                            } else {
                                BottleDetails.add(GazetteCode);
                                BottleDetailstitle.add("Gazette Code");
                            }

                        } else {
                            GazetteCode = "";
                        }
                        if (jsonObject.has("exCircleCode")) {
                            ExCircleCode = jsonObject.getString("exCircleCode");
                            if (ExCircleCode.equalsIgnoreCase("null")) {
                                ExCircleCode = "No Data";
                            } else {
                                BottleDetails.add(ExCircleCode);
                                BottleDetailstitle.add("Ex Circle Code");
                            }

                        } else {
                            ExCircleCode = "";
                        }
                        // A missing caseCode leaves CaseCode "" and no screen opens; a JSON null
                        // gives "No Data", which still opens it.
                        if (!CaseCode.equals("")) {
                            scan_barcode.setText("");

                            Fragment fragment = new CaseDetailsFragment();
                            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                            ft.replace(R.id.containerView, fragment);
                            ft.addToBackStack(null);
                            ft.commit();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }
    }




    /**
     * Opens mReader on the AsyncTask background thread with the current activity. With no
     * onPostExecute, isOpened is not updated on this model.
     */
    public class InitTask extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {

            // Assumes scanclas() has already set mReader; onCreateView calls scanclas()
            // immediately before starting this task.
            return  mReader.open(getActivity());
        }



    }

    /**
     * Calls mReader.scan() off the UI thread. With isContinuous false, as doDecode uses it, the
     * loop body runs once: start a scan, mark the reader busy, exit. With isContinuous true, it
     * spins until mScanCallback sets isIdle, sleeps sleepTime milliseconds, and repeats until
     * threadStop is true.
     */
    private class DecodeThread extends Thread {

        private boolean isContinuous = false;
        /**
         * Default of 1000 ms, which the only constructor always overwrites; doDecode passes 0.
         */
        private long sleepTime = 1000;

        public DecodeThread(boolean isContinuous, int sleepTime) {
            super();
            this.isContinuous = isContinuous;
            this.sleepTime = sleepTime;
        }

        @Override
        public void run() {
            super.run();
            do {
                mReader.scan();
                // Marked busy after scan() returns; mScanCallback marks the reader idle again once
                // data arrives.
                isIdle.set(false);
                // Only continuous mode waits for the callback; single-shot mode returns right away
                // and leaves the result to mScanCallback.
                if (isContinuous) {
                    while (!isIdle.get()) {
                    }

                    try {
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            } while (isContinuous && !threadStop);
        }
    }



    /**
     * Scans with the second model's decoders on a background thread. It returns "" without
     * scanning until SwInitTask has set isOpened. Both decoders are triggered, and the 2D text is
     * what is returned.
     */
    public class ScanTask extends AsyncTask<String, Integer, String> {


        @Override
        protected String doInBackground(String... param) {
            String result = "";
            // Every key press before the decoder opens, or after opening failed, yields "".
            if (isOpened) {
                result = mBarcode2D.scan();
                mBarcode1D.scan();
            }

            return result;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // An empty result does nothing. Otherwise it beeps and routes the code like any other
            // source.
            if (!result.equals("")) {
                mp.start();

                scan_barcode.setText(result);
                scanContent = scan_barcode.getText().toString();
                scanning(scanContent);

            }
        }
    }

    /**
     * Opens the 2D decoder in the background and stores the outcome in isOpened on the UI thread,
     * which enables ScanTask. A false result keeps ScanTask returning "".
     */
    public class SwInitTask extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {

            return  mBarcode2D.open();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Set in onPostExecute, so it is written on the main thread, the same thread that
            // starts ScanTask.
            isOpened = result;

        }

    }



}
