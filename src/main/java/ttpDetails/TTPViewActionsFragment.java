/*
 * Shows the fixed menu of TTP actions. The six titles in action_list_items are handed to
 * TTPActionListAdapter, which draws one row per title. Anything a row does when tapped happens in
 * the adapter.
 */
package ttpDetails;

import adpters.TTPActionListAdapter;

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

public class TTPViewActionsFragment extends Fragment {
    RecyclerView action_list;
    /**
     * The order of this array is the order of the rows on screen; adding, removing or reordering
     * titles changes the menu directly.
     */
    String[] action_list_items = {"Verification History",
            "Transport Details","Breakdown","TTP Extension","Escorts","Change Vechicle Number"

    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.action_list, container, false);

        action_list = v.findViewById(R.id.action_list);

        HomeActvity.toolbar.setTitle("TTP Verification");




        RecyclerView.LayoutManager mmanager = new LinearLayoutManager(getActivity());
        action_list.setLayoutManager(mmanager);
        action_list.setItemAnimator(new DefaultItemAnimator());
        action_list.setAdapter(new TTPActionListAdapter(getActivity(), action_list_items));

        return v;

    }
}
