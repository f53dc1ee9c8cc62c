/*
 * Extends the exit prompt. super.onCreate sets the exit layout and its Yes and No handlers, then
 * this class fills the exit_apps list with a horizontal strip of AppConfig.apps, each shown by
 * name and icon. The adapter reads the static list when it binds and sizes itself from it, so an
 * empty list shows no rows.
 */
package com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.R;
import com.squareup.picasso.Picasso;

import unnamed.AppConfig;
import unnamed.AppItem;

// The exit prompt when online, with the promoted apps that SettingService fetched.
public class Splash1 extends Exit_Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This lookup has to come after super.onCreate, which sets the layout holding exit_apps;
        // findViewById returns null if the id is absent.
        RecyclerView apps = (RecyclerView) findViewById(R.id.exit_apps);
        apps.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        apps.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(Splash1.this).inflate(R.layout.row_thumb_list, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Rows get no click handler, so tapping a promoted app does nothing on this
                // screen.
                AppItem app = AppConfig.apps.get(position);
                ((TextView) holder.itemView.findViewById(R.id.thumb_text)).setText(app.getAppName());
                // Picasso loads the icon in the background into the recycled ImageView, cancelling
                // any earlier request still pending for that view.
                Picasso.with(Splash1.this).load(app.getIcon()).into((ImageView) holder.itemView.findViewById(R.id.item_thumb));
            }

            @Override
            public int getItemCount() {
                return AppConfig.apps.size();
            }
        });
    }
}
