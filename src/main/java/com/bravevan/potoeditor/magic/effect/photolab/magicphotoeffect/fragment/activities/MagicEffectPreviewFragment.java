/*
 * Shows every theme from ThemeStore in a vertical RecyclerView through CategoryAdapter, with a
 * back button that runs the default back handling and an info button that shows a long toast.
 */
package com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.fragment.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.R;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.CategoryAdapter;
import unnamed.ContextHelper;
import unnamed.PackItem;
import unnamed.ThemeStore;

public class MagicEffectPreviewFragment extends BaseActivity implements View.OnClickListener {

    ImageView backButton, infoButton;
    TextView titleLabel;
    RecyclerView previewList;
    LinearLayoutManager layoutManager;
    ArrayList<Integer> selectedIndices;
    public CategoryAdapter previewAdapter;
    ThemeStore themeStore;
    ArrayList<PackItem> categories;
    ContextHelper settings;

    /**
     * Both ids belong to image views registered at the end of onCreate; any other view id does
     * nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                super.onBackPressed();
                break;
            case R.id.layout_info:
                Toast.makeText(this, "???????", Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Views are looked up first, because the listeners attached at the end need them. The adapter
     * receives the same list object that is filled here, so any failure while loading only leaves
     * that list empty.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magic_preview);
        previewList = (RecyclerView) findViewById(R.id.list_category_title);
        backButton = (ImageView) findViewById(R.id.layout_back);
        infoButton = (ImageView) findViewById(R.id.layout_info);
        titleLabel = (TextView) findViewById(R.id.txt_cat_title);
        settings = new ContextHelper(MagicEffectPreviewFragment.this);
        themeStore = new ThemeStore(MagicEffectPreviewFragment.this);
        try {
            categories = new ArrayList<PackItem>();
            // Filled inside the try, so if getThemes throws, categories stays an empty list rather
            // than null and the adapter below still gets a valid list.
            categories.addAll(themeStore.getThemes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        previewList.setLayoutManager(layoutManager);
        previewAdapter = new CategoryAdapter(this, categories);
        previewList.setAdapter(previewAdapter);
        selectedIndices = new ArrayList<Integer>();
        backButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
    }

    public MagicEffectPreviewFragment() {
    }
}
