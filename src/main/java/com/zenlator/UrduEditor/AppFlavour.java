/*
 * Maps the running app's package name to a flavour display name by exact comparison; any other
 * package logs an error and returns the error text itself instead of a name.
 */
package com.zenlator.UrduEditor;

import android.content.Context;
import android.util.Log;

public class AppFlavour {
    public static String GetFlavour(Context context)
    {
        String retFlavorName="";

        if(context.getPackageName().equals("com.zenlator.easyurdu"))
            retFlavorName="EasyUrdu";
        else if(context.getPackageName().equals("com.mylanguageapps.easybangla"))
            retFlavorName="EasyBangla";
        else if(context.getPackageName().equals("com.mylanguageapps.easyhindi"))
            retFlavorName="EasyHindi";
        else
        {
            Log.e("Alert!", "Application Id is not set!");
            retFlavorName = "Application Id is not set!";
        }

        return retFlavorName;
    }
}
