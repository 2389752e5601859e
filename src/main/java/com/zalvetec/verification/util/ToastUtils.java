/*
 * Shows toasts through one shared Toast field. Every public method first calls getToast, which
 * cancels whatever toast is on screen and builds a fresh one from the application instance. The
 * method then sets the text or a custom view, the duration and the position, and shows it. Because
 * each call replaces the previous toast, rapid calls show only the latest message instead of
 * queueing them.
 */
package com.zalvetec.verification.util;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.zalvetec.verification.base.CurveApplication;

public final class ToastUtils
{
	
	
    /**
     * Holds the most recent toast so the next call can cancel it; it is null until the first
     * getToast call.
     */
    static Toast mToast = null;
    /**
     * show the toast,duration is long
     * @param message
     */
    public static void toastLong(String message){
    	getToast();
    	mToast.setGravity(Gravity.CENTER, 0, 0);
    	mToast.setText(message);
    	mToast.setDuration(Toast.LENGTH_LONG);
    	mToast.show();
    }
    public static void toastLong(String message, int gravity, int xOffset, int yOffset){
    	getToast();
    	mToast.setText(message);
    	mToast.setDuration(Toast.LENGTH_LONG);
    	mToast.setGravity(gravity, xOffset, yOffset);
    	mToast.show();
    }
    
    /**
     * Unlike the String overloads without a gravity argument, the View overloads do not centre the
     * toast; they keep whatever position makeText gave it.
     */
    public static void toastLong(View view){
    	getToast();
    	mToast.setView(view);
    	mToast.setDuration(Toast.LENGTH_LONG);
    	mToast.show();
    }
    public static void toastLong(View view, int gravity, int xOffset, int yOffset){
    	getToast();
    	mToast.setView(view);
    	mToast.setDuration(Toast.LENGTH_LONG);
    	mToast.setGravity(gravity, xOffset, yOffset);
    	mToast.show();
    }
    
    /**
     * show the toast,duration is short
     * @param message
     */
    public static void toastShort(String message){
    	getToast();
    	mToast.setText(message);
    	mToast.setDuration(Toast.LENGTH_SHORT);
    	mToast.setGravity(Gravity.CENTER, 0, 0);
    	mToast.show();
    }
    /**
     * Takes a string resource id, which Toast.setText(int) resolves against the toast's context.
     */
    public static void toastShort(int resouces){
    	getToast();
    	mToast.setText(resouces);
    	mToast.setGravity(Gravity.CENTER, 0, 0);
    	mToast.setDuration(Toast.LENGTH_SHORT);
    	mToast.show();
    }

    public static void toastShort(String message, int gravity, int xOffset, int yOffset){
    	getToast();
    	mToast.setText(message);
    	mToast.setDuration(Toast.LENGTH_SHORT);
    	mToast.setGravity(gravity, xOffset, yOffset);
    	mToast.show();
    }
    public static void toastShort(View view){
    	getToast();
    	mToast.setView(view);
    	mToast.setDuration(Toast.LENGTH_SHORT);
    	mToast.show();
    }
    public static void toastShort(View view, int gravity, int xOffset, int yOffset){
    	getToast();
    	mToast.setView(view);
    	mToast.setDuration(Toast.LENGTH_SHORT);
    	mToast.setGravity(gravity, xOffset, yOffset);
    	mToast.show();
    }
    /**
     * Each call discards the previous toast, so a Toast returned by an earlier call is no longer
     * the one held in mToast.
     */
    public static Toast getToast(){
    	if(mToast != null){
    		mToast.cancel();
    	}
    	mToast = Toast.makeText(CurveApplication.getInstance(), "", Toast.LENGTH_SHORT);//每次都重新创建一个toast
    	return mToast;
    }
}
