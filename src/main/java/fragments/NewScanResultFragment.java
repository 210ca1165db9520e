/*
 * Shows a scan result list built from PermitFragment's static BottleDetails and
 * BottleDetailstitle. It also decides whether to offer the product view, using the answer saved in
 * Enforcementapplication. The product button starts hidden and becomes visible only when
 * payload.details is a non-empty array. Tapping it replaces the container with ProductlistFragment
 * and records the step so Back returns here.
 */
package fragments;

import adpters.BottleDetailsListAdapter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ctel.enforcementmobile.Enforcementapplication;
import ctel.enforcementmobile.HomeActvity;
import ctel.enforcementmobile.R;

import tpDetails.ProductlistFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a unified QR code's rows as PermitFragment's NewScanAsyncTask prepared them. When the
 * stored answer has product lines, the button opens them.
 */
public class NewScanResultFragment extends Fragment {
    RecyclerView bottle_details_list;
    FloatingActionButton view_product;
    Enforcementapplication application;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_scan_result, container, false);
        application = new Enforcementapplication(getActivity());
        HomeActvity.toolbar.setBackgroundColor(Color.parseColor("#00bcd4"));
        HomeActvity.toolbar.setTitle("Scan Result");
        HomeActvity.toolbar.setNavigationIcon(R.drawable.menu);
        HomeActvity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        bottle_details_list = view.findViewById(R.id.bottle_details_list);
        view_product = view.findViewById(R.id.view_product);

        bottle_details_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        bottle_details_list.setItemAnimator(new DefaultItemAnimator());
        // The static lists are read as they stand when the view is built, so PermitFragment must
        // fill them before navigating here.
        bottle_details_list.setAdapter(new BottleDetailsListAdapter(getActivity(), PermitFragment.BottleDetails, PermitFragment.BottleDetailstitle));

        // The answer is stored as {"status":200,"payload":{...,"details":[...]}}; the product
        // lists were filled from payload.details.
        view_product.setVisibility(View.GONE);
        // Because GONE is set first, a missing payload, non-JSON text, or an absent or empty
        // details array all leave the button hidden. For example, "details":[] has length 0 and
        // stays GONE.
        try {
            // getJSONObject throws when "payload" is missing, which lands in the catch;
            // optJSONArray returns null when "details" is absent or not an array.
            JSONArray details = new JSONObject(application.getResponse()).getJSONObject("payload").optJSONArray("details");
            if (details != null && details.length() > 0) {
                view_product.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        view_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductlistFragment fragment = new ProductlistFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.containerView, fragment);
                // Back from the product list pops to this result screen.
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        return view;
    }
}
