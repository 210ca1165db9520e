/*
 * Fills a RecyclerView with one of two sets of four parallel lists from PermitFragment's static
 * fields, picked by ActionListAdapter.actionname. It also sets the title and icon of HomeActvity's
 * static toolbar and unlocks its drawer, so HomeActvity must have set those up first.
 */
package imDetails;

import adpters.ActionListAdapter;
import adpters.IMProductDetailsListAdapter;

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

public class IMViewProductFragment extends Fragment {
    RecyclerView product_list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.action_list, container, false);

        product_list=rootView.findViewById(R.id.action_list);
        HomeActvity.toolbar.setTitle("Product List");
        HomeActvity.toolbar.setNavigationIcon(R.drawable.menu);
        HomeActvity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        LinearLayoutManager mManager=new LinearLayoutManager(getActivity());
        product_list.setLayoutManager(mManager);
        product_list.setItemAnimator(new DefaultItemAnimator());
        // The match ignores case, and any other value shows products; payments use challan number,
        // amount, payment head and bank, while products use name, product code, size code and
        // shipment quantity.
        if(ActionListAdapter.actionname.equalsIgnoreCase("view payments")) {
            product_list.setAdapter(new IMProductDetailsListAdapter(getActivity(), PermitFragment.challanNolist, PermitFragment.challanAmtlist, PermitFragment.paymentHeadlist, PermitFragment.banklist));
        }
        else{
            product_list.setAdapter(new IMProductDetailsListAdapter(getActivity(), PermitFragment.productNamelist, PermitFragment.productcodelist, PermitFragment.sizecodelist, PermitFragment.shipmentQtylist));
        }
        return  rootView;
    }
}
