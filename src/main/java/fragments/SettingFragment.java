/*
 * Builds the settings screen, loads the saved keyboard choice into the switch, and wires three
 * controls that write straight back through an Enforcementapplication instance. The switch stores
 * "YES" or "NO", the checkbox opens a dialog that saves a download link, and the radio group
 * stores a server address. It also resets the toolbar and unlocks the drawer held in static fields
 * of HomeActvity, so that activity must have set them before this fragment is shown. Each listener
 * writes as soon as the user acts, with no separate save step.
 */
package fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import ctel.enforcementmobile.Enforcementapplication;
import ctel.enforcementmobile.HomeActvity;
import ctel.enforcementmobile.R;

public class SettingFragment extends  Fragment{
    private RadioGroup radioGroup;
    RadioButton Public,Private;
    Enforcementapplication application;
    SwitchCompat switchCompat;
    CheckBox changedownloadlink;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.settings, container, false);
        HomeActvity.toolbar.setBackgroundResource(R.color.colorPrimary);
        HomeActvity.toolbar.setNavigationIcon(R.drawable.menu);
        HomeActvity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        Public=rootView.findViewById(R.id.publicnetwork);
        Private=rootView.findViewById(R.id.privatenetwork);

        radioGroup=rootView.findViewById(R.id.myRadioGroup);
        // A new Enforcementapplication is created from the host activity each time the view is
        // built, and every listener below writes through this one instance.
        application = new Enforcementapplication(getActivity());
        switchCompat=rootView.findViewById(R.id.compatSwitch);
        changedownloadlink=rootView.findViewById(R.id.changedownloadlink);
        // When no flag is stored, the switch keeps its layout default. Otherwise only "YES", in
        // any letter case, checks it, and any other value unchecks it.
        if (application.getKeyboardenable() != null){
            if (application.getKeyboardenable().equalsIgnoreCase("YES")){
                switchCompat.setChecked(true);
            }else {
                switchCompat.setChecked(false);
            }
        }
       switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               // Calling setChecked with the state the switch already has does not fire this
               // listener again, so there is no loop. The stored value is always the upper-case
               // string.
               if(isChecked){
                   switchCompat.setChecked(true);
                   application.setKeyboardenable("YES");
               }else{
                   switchCompat.setChecked(false);
                   application.setKeyboardenable("NO");
               }
           }
       });

        changedownloadlink.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        changedownloadlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // only ask for a new link when the checkbox gets checked
                if (((CheckBox) v).isChecked()) {
                    // A fresh dialog is built on each click that leaves the box checked.
                    // Unchecking leaves the stored link as it was.
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.setContentView(androidx.core.R.layout.custom_dialog);
                    dialog.setTitle("Change Download link...");

                    final EditText ip_address = dialog.findViewById(R.id.ip_address);
                    Button btn_ok = dialog.findViewById(R.id.btn_ok);
                    // if button is clicked, save the link and close the custom dialog
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Empty input shows a toast and keeps the dialog open. Otherwise the
                            // raw text is stored unchanged, with no trimming or format check, and
                            // the dialog closes.
                            if (ip_address.getText().toString().equalsIgnoreCase("")) {
                                Toast.makeText(getActivity(), "Please fill ip address", Toast.LENGTH_SHORT).show();
                            } else {
                                application.setDownloadlink(ip_address.getText().toString());
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.show();
                }
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only a change of selection stores an address, and the checked button is not
                // restored from the stored address when the screen opens. If the system property
                // enforcement.server is set, it overrides the built-in default for either button.
                if (checkedId == R.id.publicnetwork) {
                    application.setIpaddress(System.getProperty("enforcement.server", "http://203.0.113.10/"));
                } else if (checkedId == R.id.privatenetwork) {
                    application.setIpaddress(System.getProperty("enforcement.server", "http://192.168.100.74/"));
                }
            }
        });
        return rootView;
    }
}
