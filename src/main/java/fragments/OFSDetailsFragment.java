/*
 * Builds a label/value list of order details from the response text held by Enforcementapplication
 * and shows it in a vertical RecyclerView. It also offers a floating button that opens
 * OFSViewProductFragment for the product rows. Top-level fields of the response become rows in a
 * fixed order, and each is kept only when its text is not the literal "null". The product button
 * is shown only when the "ofsDetailsDto" array is present and non-empty. OFSViewProductFragment
 * parses the same stored response but reads a different part of it.
 */
package fragments;

import adpters.OFSDetailsAdapter;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ctel.enforcementmobile.Enforcementapplication;
import ctel.enforcementmobile.HomeActvity;
import ctel.enforcementmobile.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OFSDetailsFragment extends Fragment {

    RecyclerView ofsDetailsRecyclerView;
    /**
     * Parallel lists handed to OFSDetailsAdapter: the title at index i labels the value at index
     * i, so every add must go to both lists in the same order.
     */
    ArrayList<String> dataArrayList = new ArrayList<>();
    ArrayList<String> titleArrayList = new ArrayList<>();
    FloatingActionButton view_product;
    Enforcementapplication enforcementapplication;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ofs_details, container, false);

        enforcementapplication = new Enforcementapplication(getActivity());

        view_product = view.findViewById(R.id.view_product);
        ofsDetailsRecyclerView = view.findViewById(R.id.ofsDetailsRecyclerView);
        HomeActvity.toolbar.setTitle("OFS Details");

        // Fields survive while the fragment sits on the back stack, and onCreateView runs again on
        // return, so both lists are emptied first to avoid duplicate rows.
        dataArrayList.clear();
        titleArrayList.clear();

        try {
            JSONObject jsonObject = new JSONObject(enforcementapplication.getResponse().toString());

            JSONArray jsonArray = jsonObject.optJSONArray("ofsDetailsDto");

            // optJSONArray returns null for a missing or non-array key, so an absent
            // "ofsDetailsDto" hides the button instead of throwing. The product screen reads this
            // array with getJSONArray.
            if (jsonArray !=null && jsonArray.length() > 0) {
                view_product.setVisibility(View.VISIBLE);
            } else {
                view_product.setVisibility(View.GONE);
            }

            // Unlike the fields below, "indentNo" is read with getString without a has() check. A
            // response lacking it throws JSONException, and the catch then skips every later row
            // and the adapter setup.
            if (jsonObject.getString("indentNo") != null && !jsonObject.getString("indentNo").equalsIgnoreCase("null")) {
                dataArrayList.add(jsonObject.getString("indentNo"));
                titleArrayList.add("Indent Number");
            }

            // A JSON null reads back as the text "null", so each check drops both null values and
            // fields whose text is literally "null", in any letter case.
            if (jsonObject.has("ofsNo") && !jsonObject.optString("ofsNo").equalsIgnoreCase("null")) {
                dataArrayList.add(jsonObject.getString("ofsNo"));
                titleArrayList.add("OFS Number");
            }

            if (jsonObject.has("supCode") && !jsonObject.optString("supCode").equalsIgnoreCase("null")) {
                dataArrayList.add(jsonObject.getString("supCode"));
                titleArrayList.add("Sup Code");
            }

            if (jsonObject.has("srcLocName") && !jsonObject.optString("srcLocName").equalsIgnoreCase("null")) {
                dataArrayList.add(jsonObject.getString("srcLocName"));
                titleArrayList.add("Source Location Name");
            }

            if (jsonObject.has("destLocName") && !jsonObject.optString("destLocName").equalsIgnoreCase("null")) {
                dataArrayList.add(jsonObject.getString("destLocName"));
                titleArrayList.add("Destination Location Name");
            }

            if (jsonObject.has("intiatorLocId") && !jsonObject.optString("intiatorLocId").equalsIgnoreCase("null")) {
                dataArrayList.add(jsonObject.getString("intiatorLocId"));
                titleArrayList.add("Initiator Location Id");
            }

            if (jsonObject.has("consigType") && !jsonObject.optString("consigType").equalsIgnoreCase("null")) {
                dataArrayList.add(jsonObject.getString("consigType"));
                titleArrayList.add("Consign Type");
            }

            if (jsonObject.has("appInfo") && !jsonObject.optString("appInfo").equalsIgnoreCase("null")) {
                dataArrayList.add(jsonObject.getString("appInfo"));
                titleArrayList.add("App Info");
            }

            if (jsonObject.has("approvalNo") && !jsonObject.optString("approvalNo").equalsIgnoreCase("null")) {
                dataArrayList.add(jsonObject.getString("approvalNo"));
                titleArrayList.add("Approval Number");
            }

            ofsDetailsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            ofsDetailsRecyclerView.setItemAnimator(new DefaultItemAnimator());

            OFSDetailsAdapter ofsDetailsAdapter = new OFSDetailsAdapter(getActivity(), dataArrayList, titleArrayList);
            ofsDetailsRecyclerView.setAdapter(ofsDetailsAdapter);

            ofsDetailsAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            // On a parse failure the error is only logged and no adapter is attached, so the list
            // stays empty; the button listener below is still set.
            e.printStackTrace();
            Log.d("EXCEPTIONTAG", "" + e.getMessage());
        }

        // Replaces the fragment in R.id.containerView and adds the transaction to the back stack,
        // so Back returns here and onCreateView rebuilds this list.
        view_product.setOnClickListener(v -> {
            OFSViewProductFragment fragmentFrom = new OFSViewProductFragment();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.containerView, fragmentFrom);
            transaction.addToBackStack(null);
            transaction.commit();
        });

        return view;
    }
}
