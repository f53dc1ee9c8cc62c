/*
 * Home screen host that asks for storage access, builds its helpers, clears
 * StoragePaths.selectedPath and shows HomeFragment in fragment_container. Back presses outside
 * HomeFragment follow the default behaviour. On HomeFragment, a back press opens an exit screen
 * chosen by network availability and then finishes this activity.
 */
package com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.R;

import unnamed.BaseActivity;
import unnamed.StartupHelper;
import unnamed.ContextHelper;
import unnamed.StoragePaths;
import unnamed.AdConfig;
import unnamed.HomeFragment;

public class MainActivity extends BaseActivity {
    /**
     * Set to the current activity in each onCreate.
     */
    public static BaseActivity instance;
    float rating = 5;
    ContextHelper dataManager;
    private String splashName = "Splash1";
    /**
     * Both permissions are requested together, although only the write permission is checked
     * first.
     */
    private static String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The request is asynchronous with request code 1, so onCreate carries on before the user
     * answers.
     */
    public static void requestStoragePermission(Activity activity) {
        int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(permission !=PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(
                    activity,
                    permissions,
                    1
            );
        }
    }

    @Override
    public void onBackPressed() {
        Fragment currentFragment =this.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        try {
            // For any fragment other than HomeFragment, the default back handling applies.
            if (!(currentFragment instanceof HomeFragment)) {
                super.onBackPressed();
                return;
            } else if (AdConfig.isNetworkAvailable(this)) {
                Intent intent = new Intent(this, Splash1.class);
                intent.putExtra("Exit Dialog", "Exit");
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_up, R.anim.bottom_down);
                finish();
            } else {
                Intent intent = new Intent(this, Exit_Activity.class);
                intent.putExtra("Exit Dialog", "Exit");
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_up, R.anim.bottom_down);
                finish();
            }
        }catch (Exception e){}
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        requestStoragePermission(MainActivity.this);
        new StartupHelper(MainActivity.this);
        instance = this;

        dataManager=new ContextHelper(this);
        // Cleared on every creation so no earlier selection carries into the new home screen.
        StoragePaths.selectedPath=null;
            // replace removes whatever fragment is in the container before adding the new
            // HomeFragment.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new HomeFragment()).commit();

    }

}
