/*
 * Shows three buttons, and each one opens a fresh screen in the activity's containerView: the scan
 * screen, the outlet dashboard or the day closure. All three go through open, which records the
 * step on the back stack so Back returns to this menu. Building the view restores the menu icon
 * and unlocks the shared drawer that the login screen locked.
 */
package fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import ctel.enforcementmobile.HomeActvity;
import ctel.enforcementmobile.R;

/**
 * Main menu shown after login: the scan screen, the outlet dashboard and the day closure.
 */
public class MenuFragment extends Fragment {
    /**
     * Written by PermitFragment when Back returns from the scan screen.
     */
    public static boolean menubackclick;
    Button btn_scan_barcode, btn_outlets, btn_day_closure;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu, container, false);
        HomeActvity.toolbar.setBackgroundColor(Color.parseColor("#00bcd4"));
        HomeActvity.toolbar.setTitle("Menu");
        HomeActvity.toolbar.setNavigationIcon(R.drawable.menu);
        // This reverses the LOCK_MODE_LOCKED_CLOSED set by LoginFragment.
        HomeActvity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        btn_scan_barcode = view.findViewById(R.id.btn_scan_barcode);
        btn_outlets = view.findViewById(R.id.btn_outlets);
        btn_day_closure = view.findViewById(R.id.btn_day_closure);

        btn_scan_barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new fragment instance is created on every click rather than reused.
                open(new PermitFragment());
            }
        });
        btn_outlets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new OutletDashboardFragment());
            }
        });
        btn_day_closure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new DayClosureFragment());
            }
        });
        return view;
    }

    /**
     * The transaction is recorded with a null name, so one Back press undoes exactly this replace
     * and brings the menu back.
     */
    private void open(Fragment fragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.containerView, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
