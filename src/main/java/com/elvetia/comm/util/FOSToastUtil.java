/*
 * Shows short or long toasts from a resource id or a string through one shared Toast, made on the
 * first call and afterwards updated in place with the new text and duration before being shown
 * again. Only the first call's Application is used to build it; later calls ignore that argument.
 */
package com.elvetia.comm.util;

import android.app.Application;
import android.widget.Toast;

public class FOSToastUtil {
    /**
     * Shared by all four methods; as a static field it keeps the first Toast for the life of the
     * process.
     */
    private static Toast toast=null;

    public static void showShort(Application application,int resId){
        if (toast==null){
            toast=Toast.makeText(application,resId,Toast.LENGTH_SHORT);
        }else{
            toast.setText(resId);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public static void showShort(Application application,String resStr){
        if (toast==null){
            toast=Toast.makeText(application,resStr,Toast.LENGTH_SHORT);
        }else{
            toast.setText(resStr);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public static void showLong(Application application,int resId){
        if (toast==null){
            toast=Toast.makeText(application,resId,Toast.LENGTH_LONG);
        }else{
            toast.setText(resId);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.show();
    }

    public static void showLong(Application application,String resStr){
        if (toast==null){
            toast=Toast.makeText(application,resStr,Toast.LENGTH_LONG);
        }else{
            toast.setText(resStr);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.show();
    }
}
