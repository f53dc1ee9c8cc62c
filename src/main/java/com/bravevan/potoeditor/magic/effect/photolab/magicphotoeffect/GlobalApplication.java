/*
 * On app startup, keeps the application context and this instance in static fields, then builds a
 * ThemeStore from that context and loads it.
 */
package com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect;

import android.app.Application;
import android.content.Context;

import unnamed.ThemeStore;

public class GlobalApplication extends Application
{
    ThemeStore initializer;
    private static GlobalApplication instance;
    private static Context appContext;


    @Override
    public void onCreate()
    {
        super.onCreate();

        // Any exception from this setup is printed rather than rethrown, so onCreate still
        // completes.
        try {
            appContext = getApplicationContext();
            instance = this;
            initializer = new ThemeStore(getApplicationContext());
            initializer.load();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
