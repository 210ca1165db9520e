/*
 * Shows a fixed About screen: six title and value pairs, built in code and handed to
 * BottleDetailsListAdapter in a vertical list.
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

public class AboutFragment extends Fragment {
    RecyclerView profiledetails_list;
    /**
     * Both lists are fields, so they outlive the view and are cleared before being refilled.
     */
    ArrayList<String> ProfileDetails = new ArrayList<>();
    ArrayList<String> ProfileDetailsTitle = new ArrayList<>();
    Enforcementapplication application;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.profile_details, container, false);
        HomeActvity.toolbar.setBackgroundColor(Color.parseColor("#00bcd4"));
        application = new Enforcementapplication(getActivity());
        HomeActvity.toolbar.setTitle("About");
        profiledetails_list = rootView.findViewById(R.id.profiledetails_list);
        profiledetails_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        profiledetails_list.setItemAnimator(new DefaultItemAnimator());
        // Without these clears, each new onCreateView on the same fragment instance, such as after
        // returning from the back stack, would append the six entries again and give twelve rows.
        ProfileDetails.clear();
        ProfileDetailsTitle.clear();
        ProfileDetails.add("Prohibition and Excise Department");
        ProfileDetails.add("Sample Software Ltd");
        ProfileDetails.add("Build v"+"2.3.1");
        ProfileDetails.add("14 Aug 2016");
        ProfileDetails.add("appsupport@mail.example");
        ProfileDetails.add("00 (00) 55500000");


        // Titles are added in the same order as the values above, one for one, so the first title
        // goes with the first value; changing one list means changing the other at the same
        // position.
        ProfileDetailsTitle.add("Developed for");
        ProfileDetailsTitle.add("Developed and Managed");
        ProfileDetailsTitle.add("Version");
        ProfileDetailsTitle.add("Release");
        ProfileDetailsTitle.add("App Support");
        ProfileDetailsTitle.add("Emergency Contact");
        BottleDetailsListAdapter userAdapter = new BottleDetailsListAdapter(getActivity(), ProfileDetails, ProfileDetailsTitle);
        profiledetails_list.setAdapter(userAdapter);

        return rootView;
    }
}
