/*
 * Lays out a toolbar, a drawer list of five entries and one fragment container. Picking an entry
 * closes the drawer and replaces the container's fragment, except the last entry, which logs out.
 * On launch the first screen is notifications when the intent's type is "notification" and a token
 * is stored, otherwise login. The first screen is not put on the back stack, so pressing Back
 * there leaves the activity.
 */
package ctel.enforcementmobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import fragments.AboutFragment;
import fragments.LoginFragment;
import fragments.NotificationsFragment;
import fragments.ProfileFragment;
import fragments.SettingFragment;

/**
 * Hosts every screen in R.id.containerView under one toolbar and a drawer. The fragments set the
 * toolbar and the drawer lock through the two statics.
 */
public class HomeActvity extends AppCompatActivity {
    /**
     * Reassigned on every onCreate, so both statics point at the views of the most recently
     * created instance.
     */
    public static Toolbar toolbar;
    public static DrawerLayout drawerLayout;
    ListView drawer_list;
    /**
     * The index of each label is the position matched by the switch in the click listener, so
     * reordering this array means reordering those cases too.
     */
    String[] drawer_items = {"Profile", "Settings", "About", "Notifications", "Logout"};
    Enforcementapplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        application = new Enforcementapplication(this);
        toolbar = findViewById(R.id.toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawer_list = findViewById(R.id.drawer_list);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        drawer_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, drawer_items));
        drawer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawers();
                switch (position) {
                    case 0:
                        showFragment(new ProfileFragment());
                        break;
                    case 1:
                        showFragment(new SettingFragment());
                        // SettingFragment sets no title of its own.
                        toolbar.setTitle("Settings");
                        break;
                    case 2:
                        showFragment(new AboutFragment());
                        break;
                    case 3:
                        showFragment(new NotificationsFragment());
                        break;
                    case 4:
                        // Logout clears the stored application data, opens Splash_screen and
                        // finishes this activity, so pressing Back from the splash screen does not
                        // return here.
                        application.clear();
                        startActivity(new Intent(HomeActvity.this, Splash_screen.class));
                        finish();
                        break;
                }
            }
        });

        // A tap on a push notification starts this activity with type "notification".
        if ("notification".equalsIgnoreCase(getIntent().getStringExtra("type")) && application.getToken() != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.containerView, new NotificationsFragment()).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.containerView, new LoginFragment()).commit();
        }
    }

    /**
     * Each drawer pick is added to the back stack. For example, after Profile and then Settings,
     * pressing Back shows Profile again, and a second Back shows the first screen.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.containerView, fragment)
                .addToBackStack(null)
                .commit();
    }
}
