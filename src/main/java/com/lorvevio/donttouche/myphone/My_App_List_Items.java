/*
 * A plain holder that My_Apps_Adapter reads for each row; packageName is both the text shown under
 * the name and what a tap launches.
 */
package com.lorvevio.donttouche.myphone;

import android.graphics.drawable.Drawable;

/**
 * One installed app in the kids' list.
 */
public class My_App_List_Items {

    String name;
    String packageName;
    Drawable icon;

    public My_App_List_Items(String name, String packageName, Drawable icon) {
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
    }
}
