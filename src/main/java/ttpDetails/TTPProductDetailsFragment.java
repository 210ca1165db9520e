/*
 * Lists the products carried under the permit. The five intoxicant lists (brand, type, ml,
 * strength and number of cases) are held in static fields on PermitFragment. They are passed in
 * that order to TTPProductListAdapter, so they must already be filled and of matching length
 * before this fragment is shown.
 */
package ttpDetails;

import adpters.TTPProductListAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ctel.enforcementmobile.HomeActvity;
import ctel.enforcementmobile.R;

import fragments.PermitFragment;

public class TTPProductDetailsFragment extends Fragment {
    RecyclerView action_list;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.action_list, container, false);

        action_list = v.findViewById(R.id.action_list);

        HomeActvity.toolbar.setTitle("Product List");




        RecyclerView.LayoutManager mmanager = new LinearLayoutManager(getActivity());
        action_list.setLayoutManager(mmanager);
        action_list.setItemAnimator(new DefaultItemAnimator());
        // The list is passed as it stands when the view is created; later changes to
        // PermitFragment's lists appear only if the adapter sees the same list objects.
        action_list.setAdapter(new TTPProductListAdapter(getActivity(), PermitFragment.IntoxicantBrand,PermitFragment.IntoxicantType,PermitFragment.IntoxicantMl,PermitFragment.IntoxicantStrength,PermitFragment.IntoxicantNoCases));

        return v;

    }
}
