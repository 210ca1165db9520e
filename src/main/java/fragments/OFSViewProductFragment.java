/*
 * Lists the product rows of the stored response, turning each element of its "ofsDetailsDto" array
 * into an OFSDetailsModel. Each model holds product code, name, indent and OFS quantities, unit
 * cost and total cost, and is shown in a vertical RecyclerView through OFSViewDetailsAdapter. The
 * screen is opened from the floating button of OFSDetailsFragment, which shows that button only
 * when the array is non-empty.
 */
package fragments;

import Utills.CommonClass;

import adpters.OFSDetailsModel;
import adpters.OFSViewDetailsAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ctel.enforcementmobile.Enforcementapplication;
import ctel.enforcementmobile.HomeActvity;
import ctel.enforcementmobile.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OFSViewProductFragment extends Fragment {

    RecyclerView ofsViewProductDetailsRecyclerView;
    /**
     * One model per array element, in array order; the adapter is built over this same list after
     * parsing.
     */
    ArrayList<OFSDetailsModel> ofsDetailsModelArrayList = new ArrayList<>();
    Enforcementapplication enforcementapplication;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ofs_view_product, container, false);

        ofsViewProductDetailsRecyclerView = view.findViewById(R.id.ofsViewProductDetailsRecyclerView);
        enforcementapplication = new Enforcementapplication(getActivity());
        HomeActvity.toolbar.setTitle("OFS Details");

        // The fragment instance outlives its view on the back stack, and onCreateView runs again on
        // return. Without clearing, every product row would be added a second time.
        ofsDetailsModelArrayList.clear();

        try {
            // The stored response is passed to the constructor without toString, unlike in
            // OFSDetailsFragment. A response that is not a JSON object throws and lands in the
            // catch below.
            JSONObject jsonObject = new JSONObject(enforcementapplication.getResponse());
            // getJSONArray throws when the key is missing or not an array, so the loop never runs
            // and the error dialog appears over an empty list.
            JSONArray jsonArray = jsonObject.getJSONArray("ofsDetailsDto");

            // Every element must carry all six keys. getString throws on a missing one, which ends
            // the loop: rows parsed before it stay listed under the failure message.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject productJson = jsonArray.getJSONObject(i);

                OFSDetailsModel ofsDetailsModel = new OFSDetailsModel();
                ofsDetailsModel.setProdCode(productJson.getString("prodCode"));
                ofsDetailsModel.setProdName(productJson.getString("prodName"));
                ofsDetailsModel.setIndQty(productJson.getString("indQty"));
                ofsDetailsModel.setOfsQty(productJson.getString("ofsQty"));
                ofsDetailsModel.setUnitCost(productJson.getString("unitCost"));
                ofsDetailsModel.setTotCost(productJson.getString("totCost"));

                ofsDetailsModelArrayList.add(ofsDetailsModel);
            }
        } catch (Exception e) {
            // Catches any exception, not only JSON ones, and shows one generic dialog; the adapter
            // setup below runs either way.
            CommonClass.commonDialognew(getActivity(), "Oops...", "Something went wrong. Try again.", "OK");
        }
        ofsViewProductDetailsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        ofsViewProductDetailsRecyclerView.setItemAnimator(new DefaultItemAnimator());

        OFSViewDetailsAdapter ofsViewDetailsAdapter = new OFSViewDetailsAdapter(getActivity(), ofsDetailsModelArrayList);
        ofsViewProductDetailsRecyclerView.setAdapter(ofsViewDetailsAdapter);

        ofsViewDetailsAdapter.notifyDataSetChanged();

        return view;
    }
}
