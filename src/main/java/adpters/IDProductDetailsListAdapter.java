/*
 * Shows one row per product (name, code and quantity). Tapping a row asks the SOA service, through
 * GetCaseBarcode (a RetailTask), for the case barcodes of the current permit,
 * PermitFragment.TPNumber. GetCaseBarcode.onPostExecute takes the Payload text out of an XML
 * envelope and reads the Cases.Case array from that JSON. It keeps only the barcodes whose
 * embedded product code matches the tapped row, stores them in the static CaseBarcodes list and in
 * the application object, then replaces R.id.containerView with ViewCaseBarodeFragment. The three
 * row lists are parallel: index i of each describes the same product.
 */
package adpters;

import Utills.CommonClass;
import Utills.Constants;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;

import ctel.enforcementmobile.Enforcementapplication;
import ctel.enforcementmobile.R;

import fragments.PermitFragment;
import fragments.ViewCaseBarodeFragment;

import java.io.IOException;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class IDProductDetailsListAdapter extends RecyclerView.Adapter<IDProductDetailsListAdapter.ViewHolders> {
    private Context context;
    ArrayList<String> productNamelist;
    ArrayList<String> productcodelist;
    ArrayList<String> shipmentQtylist;
    ArrayList<String> sizecodelist;

   /**
    * Shared by every instance of this adapter. Each successful response clears and refills it with
    * the barcodes that matched the tapped product, then hands it to the application object, so it
    * only ever holds the latest response's matches.
    */
   public static ArrayList<String> CaseBarcodes = new ArrayList<String>();
    /**
     * Request body reused across taps. Each tap overwrites its "Object" key, so the payload is
     * {"Object":{"ObjectId":<TPNumber>,"Name":"CASES"}}.
     */
    JSONObject jsonObject=new JSONObject();
    /**
     * Every case code from the latest response, before filtering by product code. It is cleared at
     * the start of each parse.
     */
    ArrayList<String>CaseBarcode=new ArrayList<>();

    private FragmentActivity myContext;
    Enforcementapplication application;
    /**
     * Last tapped row. Each request keeps its own copy (GetCaseBarcode.position), so a second tap
     * before the first response arrives does not change which product code that response matches.
     */
    int listpostion;

    /**
     * The lists are kept by reference, not copied. The application object starts with this
     * adapter's own CaseBarcode list, and GetCaseBarcode later passes the static CaseBarcodes to
     * setCaseBarcodes.
     */
    public IDProductDetailsListAdapter(Context context, ArrayList<String> ProductNamelist, ArrayList<String> productcodelist,ArrayList<String> shipmentqtylist){
        this.productNamelist=ProductNamelist;
        this.productcodelist=productcodelist;
        this.shipmentQtylist=shipmentqtylist;
        this.context=context;
        application=new Enforcementapplication(context);
        application.setCaseBarcodes(CaseBarcode);
        if (application.getCaseBarcodes().size()>0){
            application.getCaseBarcodes().clear();
        }
    }


    @Override
    public ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_row, parent, false);
        return new ViewHolders(layoutView);
    }
    @Override
    public void onBindViewHolder(ViewHolders holder, final int position) {

        holder.product_name.setText(productNamelist.get(position).toString());
        holder.product_code.setText("Code: "+productcodelist.get(position).toString());
        holder.product_size.setVisibility(View.INVISIBLE);
        holder.product_shipmentqty.setText("Qty: "+shipmentQtylist.get(position).toString());

        // The listener captures this bind's position. A recycled holder gets a new listener on its
        // next bind, so a tap uses the row that was last bound.
        holder.product_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                        listpostion=position;
                    if (CommonClass.isNetworkAvailbale(context)){

                        try {
                            JSONObject InnerObject=new JSONObject();
                            InnerObject.put("ObjectId",PermitFragment.TPNumber);
                            InnerObject.put("Name","CASES");
                            jsonObject.put("Object",InnerObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // With state "TS" the query reads
                        // ?operationName=Request-Response&LocationId=MACADDRESS&LocationType=HANDHELD&ObjectType=ENFORCEMENTVERIFY&SourceLocation=TS&Payload=
                        // followed by the encoded JSON, where { becomes %7B, a double quote
                        // becomes %22 and : becomes %3A.
                        String url = application.getIpaddress() + Constants.SOA_BASE_URL + "?operationName=" + (URLEncoder.encode("Request-Response"))
                                + "&LocationId=" + URLEncoder.encode("MACADDRESS") + "&LocationType=" + URLEncoder.encode("HANDHELD")
                                + "&ObjectType=" + URLEncoder.encode("ENFORCEMENTVERIFY") + "&SourceLocation=" + URLEncoder.encode(application.getState())
                                + "&Payload=" + URLEncoder.encode(jsonObject.toString());
                        Log.e("JsonObjectMain", "" +jsonObject.toString());
                        Log.e("URL", "" + url);
                        HttpGet httpGet = new HttpGet(url);
                        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                        nameValuePairs.add(new BasicNameValuePair("operationName", "Request-Response"));
                        nameValuePairs.add(new BasicNameValuePair("LocationId", "MACADDRESS"));
                        nameValuePairs.add(new BasicNameValuePair("LocationType", "HANDHELD"));
                        nameValuePairs.add(new BasicNameValuePair("ObjectType", "ENFORCEMENTVERIFY"));
                        nameValuePairs.add(new BasicNameValuePair("Payload", jsonObject.toString()));
                        // The response is handled in GetCaseBarcode.onPostExecute, with the
                        // listpostion of this tap.
                        new GetCaseBarcode(context, httpGet).execute();

                    }
                    else{
                        // An offline tap only shows this warning; no request is made and no list
                        // changes.
                        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("No network available ")
                                .setContentText("Please connect to network and try again ")
                                .setConfirmText("OK")
                                .show();
                    }
            }});





    }
    @Override
    public int getItemCount() {
        return productNamelist.size();
    }



    /**
     * Field initializers run during construction, so position copies listpostion at the moment the
     * tap creates the task.
     */
    class GetCaseBarcode extends RetailTask{
        int position = listpostion;

        public GetCaseBarcode(Context context, HttpRequestBase requestBase) {
            super(context, requestBase);
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result skips everything below: no dialog, no list change and no navigation.
            super.onPostExecute(result);
            if(result!=null) {
                String payload = result;
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                Log.e("Result", result);

                // If XML parsing fails or there is no Payload element, payload keeps the raw
                // response text, so a bare JSON body is still parsed below.
                try{
                    dbf.setNamespaceAware(true);
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    InputSource is = new InputSource(new StringReader(result));
                    Document doc = db.parse(is);
                    NodeList nodes = doc.getElementsByTagName("Payload");
                    // Reached only when the response parsed as XML. The check matches "Error"
                    // anywhere in the raw text and only shows a dialog. Parsing goes on, so the
                    // JSON step may show its own dialog after this one.
                    if (result.contains("Error"))
                      new SweetAlertDialog(this.context, SweetAlertDialog.ERROR_TYPE)
                              .setTitleText("Oops...")
                              .setContentText("There are no CaseBarcodes!")
                              .show();
                    // Only the first Payload element is used. Its text content becomes the JSON to
                    // parse.
                    Element payloadElement = (Element) nodes.item(0);
                    if (payloadElement != null)
                        payload=payloadElement.getTextContent();
                } catch (ParserConfigurationException | SAXException | IOException e) {
                }
                Gson gson = new Gson();
                try {

                    // Expected shape is {"Cases":{"Case":[{"CaseCode":...}]}}. Any other shape
                    // throws JSONException, and the outer catch shows that something went wrong.
                    JSONObject payloadJson = new JSONObject(payload);
                    JSONObject casesObj = payloadJson.getJSONObject("Cases");
                    JSONArray cases = casesObj.getJSONArray("Case");

                    CaseBarcode.clear();

                    // CaseCode is read only when that word appears somewhere in the whole payload.
                    // If it appears but one case lacks the key, getString throws and the outer
                    // catch reports the failure. If it appears nowhere, every case adds an empty
                    // string, which then fails the substring step below.
                    for (int i = 0; i < cases.length(); i++) {
                        JSONObject caseObj = cases.getJSONObject(i);

                        String CaseCode="";
                        if (payload.contains("CaseCode")) {
                            CaseCode = caseObj.getString("CaseCode");
                        }

                        CaseBarcode.add(CaseCode);
                    }

                    Log.e("CaseBarcode", "" + CaseBarcode);
                    // An empty Case array ends here silently: no dialog and no navigation, and
                    // CaseBarcodes keeps the previous matches.
                    if(CaseBarcode.size()==0){
                          return;
                     }
                     else {
                        // Uses the position this task captured, not the adapter's current
                        // listpostion.
                        String productCode = productcodelist.get(position);
                          CaseBarcodes.clear();

                        String barcode="";
                        for (int i = 0; i < CaseBarcode.size(); i++) {
                          // A barcode shorter than 15 characters makes substring throw, and the
                          // outer catch turns that into the error dialog. Example: "XYZP100"
                          // followed by 8 spaces is 15 characters; characters 3 to 14 are "P100"
                          // plus spaces, which trim to "P100". That matches product code "p100",
                          // because the comparison ignores case.
                          barcode=CaseBarcode.get(i).toString();
                             // characters 3..15 of a case barcode hold the product code
                             String barcodeProductCode= barcode.substring(3,15).trim();
                               Log.e("st",""+barcodeProductCode);
                             Log.e("str",""+barcode);
                               Log.e("pcde",""+productCode);
                            if(productCode.equalsIgnoreCase(barcodeProductCode)){
                                CaseBarcodes.add(barcode);
                            }
                        }


                        Log.e("Casebarocde",""+ CaseBarcodes);
                        // CaseBarcodes is stored even when no barcode matched, and the fragment
                        // still opens with an empty list.
                        application.setCaseBarcodes(CaseBarcodes);

                       FragmentTransaction ft;
                       ViewCaseBarodeFragment fragment = new ViewCaseBarodeFragment();
                       // Context must be a FragmentActivity that hosts R.id.containerView.
                       // Otherwise the cast or replace fails into the catch below.
                       ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                       ft.replace(R.id.containerView, fragment);
                       // Adding the transaction to the back stack lets Back return to this product
                       // list.
                       ft.addToBackStack(null);
                       ft.commit();
                     }
                }
               catch (Exception e) {
                    // Any exception above ends here with one generic dialog, whether it comes from
                    // the JSON shape, the substring bounds or the fragment transaction.
                    CommonClass.commonDialognew(context, "Oops...", "Something went wrong. Try again.", "OK");
                }
            }
        }
    }






    /**
     * Holds the row's views. product_list is the tappable container that onBindViewHolder wires to
     * the barcode request.
     */
    public class ViewHolders extends RecyclerView.ViewHolder {
        TextView product_name;
        TextView product_code;
        TextView product_size;
        TextView product_shipmentqty;
        LinearLayout product_list;
        
        public ViewHolders(View itemView) {
            super(itemView);
            product_name = itemView.findViewById(R.id.product_name);
            product_code = itemView.findViewById(R.id.product_code);
            product_size = itemView.findViewById(R.id.product_size);
            product_shipmentqty = itemView.findViewById(R.id.product_shipmentqty);
            product_list = itemView.findViewById(R.id.product_list);

        }

    }

}
