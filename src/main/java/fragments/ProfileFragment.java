/*
 * Shows user details read from Enforcementapplication as label/value rows, reusing
 * BottleDetailsListAdapter, and puts getMiddleName in the toolbar title.
 */
package fragments;

import adpters.BottleDetailsListAdapter;

import android.graphics.Color;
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

public class ProfileFragment extends Fragment {

    RecyclerView profiledetails_list;
    /**
     * Parallel lists: the title at index i labels the value at index i, so adding or reordering a
     * row means changing both lists in step; for example, index 4 pairs getMiddleName with "Role".
     */
    ArrayList<String> ProfileDetails = new ArrayList<>();
    ArrayList<String> ProfileDetailsTitle=new ArrayList<>();
    Enforcementapplication application;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_details, container, false);
        HomeActvity.toolbar.setBackgroundColor(Color.parseColor("#00bcd4"));
        application = new Enforcementapplication(getActivity());
        // The toolbar title uses the same value that is listed under "Role".
        HomeActvity.toolbar.setTitle(application.getMiddleName());
        profiledetails_list=view.findViewById(R.id.profiledetails_list);

        profiledetails_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        profiledetails_list.setItemAnimator(new DefaultItemAnimator());

        // Fields outlive the view on the back stack, so clearing them keeps the five rows from
        // doubling on return.
        ProfileDetails.clear();
        ProfileDetailsTitle.clear();

        ProfileDetails.add(application.getFirstName());
        ProfileDetails.add(application.getEmailId());
        ProfileDetails.add(application.getMobileno());
        ProfileDetails.add(application.getLastlogin());
        ProfileDetails.add(application.getMiddleName());
        ProfileDetailsTitle.add("Full Name");
        ProfileDetailsTitle.add("Email");
        ProfileDetailsTitle.add("Mobile Number");
        ProfileDetailsTitle.add("Last Login");
        ProfileDetailsTitle.add("Role");
        profiledetails_list.setAdapter(new BottleDetailsListAdapter(getActivity(),ProfileDetails,ProfileDetailsTitle));

        return view;
    }
}
