/*
 * Shows the case barcodes held by Enforcementapplication in a vertical RecyclerView and puts their
 * count in the shared HomeActvity toolbar.
 */
package fragments;

import adpters.CaseBarcodeListAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ctel.enforcementmobile.Enforcementapplication;
import ctel.enforcementmobile.HomeActvity;
import ctel.enforcementmobile.R;

public class ViewCaseBarodeFragment extends Fragment {
    Enforcementapplication application;
    RecyclerView CaseBarcode;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.action_list, container, false);
        CaseBarcode=rootView.findViewById(R.id.action_list);
        application = new Enforcementapplication(getActivity());
        // The count is read once when the view is built. With three barcodes the title reads "Case
        // Barcodes (3)" and stays so even if the list changes later.
        HomeActvity.toolbar.setTitle("Case Barcodes (" + application.getCaseBarcodes().size() + ")");

        CaseBarcode.setLayoutManager(new LinearLayoutManager(getActivity()));
        CaseBarcode.setItemAnimator(new DefaultItemAnimator());
        // getCaseBarcodes() is called again here rather than reused, so the adapter gets whatever
        // list that call returns at this point.
        CaseBarcode.setAdapter(new CaseBarcodeListAdapter(getActivity(),application.getCaseBarcodes()));

        return rootView;
    }
}
