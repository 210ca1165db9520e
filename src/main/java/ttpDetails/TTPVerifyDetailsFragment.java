/*
 * Shows the TTP verification history using lists held in static fields on TTPActionListAdapter.
 * The checkingOffName, checkingOffUserId, chekingPlace and checkingTime lists are passed in that
 * order to TTPVerifyListAdapter. They must be filled before this fragment is created, and their
 * entries are read as parallel rows.
 */
package ttpDetails;

import adpters.TTPActionListAdapter;
import adpters.TTPVerifyListAdapter;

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

public class TTPVerifyDetailsFragment extends Fragment {
    RecyclerView action_list;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.action_list, container, false);

        action_list = v.findViewById(R.id.action_list);

        HomeActvity.toolbar.setTitle("TTP Verification History");




        RecyclerView.LayoutManager mmanager = new LinearLayoutManager(getActivity());
        action_list.setLayoutManager(mmanager);
        action_list.setItemAnimator(new DefaultItemAnimator());
        // No copy of the lists is made here, so the rows show whatever those static lists hold
        // when the adapter reads them.
        action_list.setAdapter(new TTPVerifyListAdapter(getActivity(), TTPActionListAdapter.checkingOffName,TTPActionListAdapter.checkingOffUserId,TTPActionListAdapter.chekingPlace,TTPActionListAdapter.checkingTime));

        return v;

    }
}
