/*
 * Lists bottle barcodes taken from one of two static lists, chosen by the "type" string in the
 * fragment's arguments, and writes their count into the shared HomeActvity toolbar. The lists live
 * in static fields of BottleDetailsListAdapter and CaseBarcodeListAdapter, so they must be filled
 * before this fragment opens, and it shows whatever they hold at that moment.
 */
package fragments;

import adpters.BottleBarcodeListAdapter;
import adpters.BottleDetailsListAdapter;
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

public class ViewShcodeFragment extends Fragment {
    RecyclerView BottleBarcode;
    String type;
    Enforcementapplication application;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.action_list, container, false);
        BottleBarcode=rootView.findViewById(R.id.action_list);
        application = new Enforcementapplication(getActivity());
        // A "type" argument must be supplied. Without it, type stays null and the
        // equalsIgnoreCase call below throws.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");

        }
        BottleBarcode.setLayoutManager(new LinearLayoutManager(getActivity()));
        BottleBarcode.setItemAnimator(new DefaultItemAnimator());
        // Matching ignores letter case, so "case" or "TP" also match. Any other value sets no
        // adapter and leaves the toolbar title as it was, which shows an empty list.
        if (type.equalsIgnoreCase("Case")){
            HomeActvity.toolbar.setTitle("Bottle Barcodes (" + BottleDetailsListAdapter.SHBarcodes.size() + ")");
            BottleBarcode.setAdapter(new BottleBarcodeListAdapter(getActivity(), BottleDetailsListAdapter.SHBarcodes));
        }else if (type.equalsIgnoreCase("tp")){
            HomeActvity.toolbar.setTitle("Bottle Barcodes (" + CaseBarcodeListAdapter.SHBarcodes.size() + ")");
            BottleBarcode.setAdapter(new BottleBarcodeListAdapter(getActivity(), CaseBarcodeListAdapter.SHBarcodes));
        }

        return rootView;
    }
}
