/*
 * Fills two lists on the import permit screen. One holds the rows from PermitFragment's static
 * BottleDetails and BottleDetailstitle; the other holds the two fixed action labels given to
 * ActionListAdapter. Nothing is fetched here, so the rows show whatever PermitFragment last
 * stored. The shared toolbar and drawer are reset for this screen each time the view is built.
 */
package imDetails;

import adpters.ActionListAdapter;
import adpters.BottleDetailsListAdapter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ctel.enforcementmobile.HomeActvity;
import ctel.enforcementmobile.R;

import fragments.PermitFragment;

/**
 * Shows the import permit's rows as PermitFragment prepared them, with two actions that open
 * IMViewProductFragment on the permit's products or payments.
 */
public class IMDetailsFragment extends Fragment {
    RecyclerView bottle_details_list, action_list;
    // ActionListAdapter takes row 0 as products and row 1 as payments.
    String[] action_list_items = {"View Products", "View Payments"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_permit, container, false);
        HomeActvity.toolbar.setBackgroundColor(Color.parseColor("#00bcd4"));
        HomeActvity.toolbar.setTitle("Import Permit");
        HomeActvity.toolbar.setNavigationIcon(R.drawable.menu);
        // The drawer is unlocked so the menu can be opened from this screen.
        HomeActvity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        bottle_details_list = view.findViewById(R.id.bottle_details_list);
        action_list = view.findViewById(R.id.action_list);

        bottle_details_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        bottle_details_list.setItemAnimator(new DefaultItemAnimator());
        // The static lists are read when the view is built, so they must be filled before this
        // fragment is shown.
        bottle_details_list.setAdapter(new BottleDetailsListAdapter(getActivity(), PermitFragment.BottleDetails, PermitFragment.BottleDetailstitle));

        action_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        action_list.setItemAnimator(new DefaultItemAnimator());
        action_list.setAdapter(new ActionListAdapter(getActivity(), action_list_items));
        return view;
    }
}
