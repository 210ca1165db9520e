/*
 * Lists product details for the current permit, reading product names, codes, size codes, shipment
 * quantities and batch numbers from static lists on PermitFragment. Each time the view is created
 * it sets the shared toolbar title and unlocks the drawer.
 */
package tpDetails;

import adpters.ProductDetailsListAdapter;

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

public class ProductlistFragment extends Fragment {
	RecyclerView product_list;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.product_details, container, false);
		product_list = view.findViewById(R.id.product_list);
		HomeActvity.toolbar.setTitle("Product List");
		HomeActvity.toolbar.setNavigationIcon(R.drawable.menu);
		HomeActvity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		product_list.setLayoutManager(mLayoutManager);
		product_list.setItemAnimator(new DefaultItemAnimator());
		// The five lists are passed by position, so their order here must match the
		// ProductDetailsListAdapter constructor. The list shows their contents at the moment the
		// view is created.
		ProductDetailsListAdapter productDetailsListAdapter = new ProductDetailsListAdapter(getActivity(), PermitFragment.productNamelist,
				PermitFragment.productcodelist, PermitFragment.sizecodelist, PermitFragment.shipmentQtylist,PermitFragment.batchNoList);
		product_list.setAdapter(productDetailsListAdapter);
		return view;
	}
}
