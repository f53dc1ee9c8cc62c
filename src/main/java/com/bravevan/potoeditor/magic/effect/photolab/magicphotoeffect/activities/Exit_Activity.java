/*
 * Yes calls finishAffinity, closing this activity and those beneath it in the task. No starts
 * MainActivity and then finishes the prompt.
 */
package com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.activities;

import android.content.Intent;
import android.os.Bundle;

import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.R;

import unnamed.BaseActivity;

// The exit prompt: Yes leaves the app, No goes back home.
public class Exit_Activity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_activity);
        findViewById(R.id.exit_yes).setOnClickListener(v -> finishAffinity());
        // Finishing after the start drops the prompt from the back stack, so Back from the home
        // screen does not return to it.
        findViewById(R.id.exit_no).setOnClickListener(v -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        });
    }
}
