/*
 * Hosts a photo editing screen that starts on a theme fragment in the fragment_content container
 * and routes the back key through the editor's static panel state. start launches it with the
 * image Uri as intent data, and onCreate stores the running activity in a static field so other
 * code can reach it. On back, the theme fragment and the filter editor's top level both ask for
 * confirmation before finishing. Inside the filter editor, the static mode value picks which pair
 * of panels to swap and which mode to fall back to, so each press climbs one level. Confirming
 * from the editor's top level also empties four temp folders in the app's external storage folder
 * before closing.
 */
package com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.MagicEffect.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.MagicEffect.fragments.XProStickerSupplierFragment;
import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.R;

import java.io.File;

import unnamed.AlertDialogBuilder;
import unnamed.BaseActivity;
import unnamed.FilterEditorFragment;
import unnamed.StoragePaths;
import unnamed.ThemeFragment;

public class MagicEffectFrameActivity extends BaseActivity {

    /**
     * Holds the most recently created instance; onCreate overwrites it and nothing in this class
     * clears it.
     */
    public static BaseActivity instance;
    public static Bitmap previewBitmap = null;

    /**
     * The Uri travels as the intent's data rather than as an extra, so the screen reads it back
     * with getIntent().getData().
     */
    public static void start(Context context, Uri uri){
        Intent intent = new Intent(context, MagicEffectFrameActivity.class);
        intent.setData(uri);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_theme);

        // Stored before the fragment transaction so code outside this class can reach the running
        // activity through the static field.
        instance = this;

        // replace leaves only the theme fragment in fragment_content. The commit runs
        // asynchronously, so the fragment attaches after onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, new ThemeFragment()).commit();
    }

    @Override
    public void onBackPressed() {
        // The type of the fragment now in the container decides which branch runs: theme screen,
        // some other fragment, or the filter editor.
        Fragment inFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        getSupportFragmentManager();
        // On the theme screen, Yes only finishes the activity. Unlike the editor branch below, it
        // leaves the temp folders untouched.
        if(inFragment instanceof ThemeFragment){
            new AlertDialogBuilder(this, 3)
                    .setTitleText("Are you sure?")
                    .setContentText("You want to Reset All Changes ...!")
                    .setCancelText("No")
                    .setConfirmText("Yes")
                    .setCancelable(true)
                    .setCancelClickListener(new AlertDialogBuilder.ButtonListener() {
                        @Override public void onClick(AlertDialogBuilder dialog) {
                            // No just closes the dialog, so the user stays on the current screen.
                            dialog.cancel();
                        }
                    })
                    .setConfirmClickListener(new AlertDialogBuilder.ButtonListener() {
                        @Override
                        public void onClick(AlertDialogBuilder dialog) {
                            finish();
                        }
                    })
                    .show();
        }
        else if( !(inFragment instanceof FilterEditorFragment) ) super.onBackPressed();
        else if( FilterEditorFragment.mode != 0 )
        {
            // Each case swaps a pair of panels with crossFade and then sets mode one level up.
            // Cases 1, 2, 3, 5 and 11 return to 0 and show the close icon. Cases 4, 6, 7, 8, 9 and
            // 10 land on an intermediate mode and keep the back arrow. For example, mode 6 swaps
            // valueList and sliderPanel and sets mode 5, so the next press runs case 5 and reaches
            // 0. A mode value with no matching case changes nothing, and the press is consumed.
            switch( FilterEditorFragment.mode )
            {
                case 1:
                    FilterEditorFragment.crossFade(FilterEditorFragment.filterList, FilterEditorFragment.toolsPanel);
                    FilterEditorFragment.mode = 0;
                    FilterEditorFragment.backButton.setImageResource( R.drawable.ic_close );
                    break;
                case 2:
                    FilterEditorFragment.crossFade(FilterEditorFragment.adjustPanel, FilterEditorFragment.mainTabs);
                    FilterEditorFragment.mode = 0;
                    FilterEditorFragment.backButton.setImageResource( R.drawable.ic_close );
                    break;
                case 3:
                    FilterEditorFragment.crossFade(FilterEditorFragment.themePanel, FilterEditorFragment.mainTabs);
                    FilterEditorFragment.mode = 0;
                    FilterEditorFragment.backButton.setImageResource( R.drawable.ic_close );
                    break;
                case 4:
                    FilterEditorFragment.crossFade(FilterEditorFragment.subList, FilterEditorFragment.themePanel);
                    FilterEditorFragment.mode = 3;
                    FilterEditorFragment.backButton.setImageResource( R.drawable.ic_back );
                    break;
                case 5:
                    FilterEditorFragment.crossFade(FilterEditorFragment.sliderPanel, FilterEditorFragment.mainTabs);
                    FilterEditorFragment.mode = 0;
                    // Leaving the slider level is the only path here that also hides applyButton.
                    FilterEditorFragment.applyButton.setVisibility(View.GONE);
                    FilterEditorFragment.backButton.setImageResource( R.drawable.ic_close );
                    break;
                case 6:
                    FilterEditorFragment.crossFade(FilterEditorFragment.valueList, FilterEditorFragment.sliderPanel);
                    FilterEditorFragment.mode = 5;
                    FilterEditorFragment.backButton.setImageResource( R.drawable.ic_back );
                    break;
                case 7:
                    FilterEditorFragment.crossFade(FilterEditorFragment.adjustPanel, FilterEditorFragment.sliderPanel);
                    FilterEditorFragment.mode = 5;
                    FilterEditorFragment.backButton.setImageResource( R.drawable.ic_back );
                    break;
                case 8:
                    FilterEditorFragment.crossFade(FilterEditorFragment.fontList, FilterEditorFragment.sliderPanel);
                    FilterEditorFragment.mode = 5;
                    FilterEditorFragment.backButton.setImageResource( R.drawable.ic_back );
                    break;
                case 9:
                // Mode 9 returns to a different parent depending on category. "theme" goes back to
                // mode 3 and reloads image categories, and any other value goes to mode 11 and
                // reloads text categories.
                if( FilterEditorFragment.category.equals("theme") ){
                    FilterEditorFragment.crossFade(FilterEditorFragment.stickerFrame, FilterEditorFragment.stickerPanel);
                    FilterEditorFragment.mode = 3;
                    FilterEditorFragment.loadImageCategories();
                    FilterEditorFragment.backButton.setImageResource( R.drawable.ic_back );
                }else{

                    FilterEditorFragment.crossFade(FilterEditorFragment.stickerFrame, FilterEditorFragment.stickerPanel);
                    // Mode 11 lets the next press take case 11, which swaps themePanel and
                    // mainTabs and resets mode to 0.
                    FilterEditorFragment.mode = 11;
                    FilterEditorFragment.loadTextCategories();
                    FilterEditorFragment.backButton.setImageResource( R.drawable.ic_back );
                }
                    break;
                case 10:
                    // This case works on the sticker fragment's static views and reloads its
                    // stickers, then sets mode 9 so a further press follows the case 9 path.
                    FilterEditorFragment.crossFade( XProStickerSupplierFragment.stickerList, XProStickerSupplierFragment.stickerCategory );
                    XProStickerSupplierFragment.loadStickers();
                    FilterEditorFragment.mode = 9;
                    FilterEditorFragment.backButton.setImageResource(R.drawable.ic_back );
                    break;
                case 11:
                    FilterEditorFragment.crossFade(FilterEditorFragment.themePanel, FilterEditorFragment.mainTabs);
                    FilterEditorFragment.mode = 0;
                    FilterEditorFragment.backButton.setImageResource( R.drawable.ic_close );
                    break;
            }
        }
        else{
            // Reached only when the filter editor is at mode 0, its top level, so confirming
            // discards the whole edit session.
            new AlertDialogBuilder(this, 3)
                    .setTitleText("Are you sure?")
                    .setContentText("You want to Reset All Changes ...!")
                    .setCancelText("No")
                    .setConfirmText("Yes")
                    .setCancelable(true)
                    .setCancelClickListener(new AlertDialogBuilder.ButtonListener() {
                        @Override public void onClick(AlertDialogBuilder dialog) {
                            dialog.cancel();
                        }
                    })
                    .setConfirmClickListener(new AlertDialogBuilder.ButtonListener() {
                        @Override
                        public void onClick(AlertDialogBuilder dialog) {
                            // Each folder path joins the external storage root, appFolder and a
                            // subfolder. The isDirectory check skips folders that don't exist.
                            // Only direct entries are deleted, and File.delete returns false for a
                            // non-empty subdirectory, which is ignored.
                            File imageTempDir = new File(Environment.getExternalStorageDirectory() + StoragePaths.appFolder +"themes/temp");
                            if (imageTempDir.isDirectory()) {
                                for (String child : imageTempDir.list()) {
                                    new File(imageTempDir, child).delete();
                                }
                            }
                            // The same clearing is repeated for the image, text and background
                            // temp folders.
                            File imageCatDir = new File(Environment.getExternalStorageDirectory() + StoragePaths.appFolder +"Image/temp");
                            if (imageCatDir.isDirectory()) {
                                for (String child : imageCatDir.list()) {
                                    new File(imageCatDir, child).delete();
                                }
                            }

                            File textCatDir = new File(Environment.getExternalStorageDirectory() + StoragePaths.appFolder +"Text/temp");
                            if (textCatDir.isDirectory()) {
                                for (String child : textCatDir.list()) {
                                    new File(textCatDir, child).delete();
                                }
                            }

                            File bgDir = new File(Environment.getExternalStorageDirectory() + StoragePaths.appFolder +"backgrounds/temp");
                            if (bgDir.isDirectory()) {
                                for (String child : bgDir.list()) {
                                    new File(bgDir, child).delete();
                                }
                            }
                            // finish runs only after all four folders have been processed, so the
                            // activity closes once the temp files are gone.
                            finish();
                        }
                    })
                    .show();

        }
    }
}
