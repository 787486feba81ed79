/*
 * Converts between dp, sp and pixel values using the display density. It also splits the text of a
 * formatted file size into its number and its unit, and reads the screen height either with or
 * without system decorations.
 */
package com.ralvanix.files.rambooster.ramcleaner.utils;

import android.content.Context;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class CommonUtils {


    /**
     * dip值转像素值
     */
    public static float dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 so that a caller casting to int rounds to the nearest pixel. At density 1.5, 11
        // dp gives 16.5 + 0.5 = 17.0, so the cast yields 17.
        return dpValue * density + 0.5f;
    }

    /**
     * 像素值转dip值
     */
    public static float px2dp(Context context, float pxValue) {
        float density = context.getResources().getDisplayMetrics().density;  //值来自:手机像素密度比值
        // Divides by density and then adds the same 0.5 offset; 30 px at density 2.0 gives 15.5.
        return pxValue / density + 0.5f;
    }

    /**
     * sp转 px
     */
    public static float sp2px(Context context, float pxValue) {
        float density = context.getResources().getDisplayMetrics().density;  //值来自:手机像素密度比值
        // Scales by the same display density as dp2px, so for the same input it returns the same
        // value as dp2px.
        return pxValue * density + 0.5f;
    }

    /**
     * px 转 sp
     */
    public static float px2sp(Context context, float pxValue) {
        float density = context.getResources().getDisplayMetrics().density;  //值来自:手机像素密度比值
        return pxValue / density + 0.5f;
    }

    public static String formatSize(Context context, long size) {
        String result = "";
        String size2String = Formatter.formatFileSize(context, size);
        // The kept text runs from the first digit to the last digit of the formatted size. For
        // "1.23 MB", start is 0 and end is 3, giving "1.23". With no digit at all, both stay 0 and
        // only the first character is returned.
        int start = 0, end = 0;
        for (int i = 0; i < size2String.length(); i++) {
            if (Character.isDigit(size2String.charAt(i))) {
                start = i;
                break;
            }
        }

        for (int i = size2String.length() - 1; i >= 0; i--) {
            if (Character.isDigit(size2String.charAt(i))) {
                end = i;
                break;
            }
        }

        result = size2String.substring(start, end + 1);
        return result;
    }

    public static String getSizeUnit(Context context, long size) {
        String result = "";
        String size2String = Formatter.formatFileSize(context, size);
        int start = 0, end = 0;

        // A locale's format may put the unit before or after the number. If the text starts with a
        // digit, the unit is everything after the last digit, so "1.23 MB" gives "MB". Otherwise
        // it is everything before the first digit, trimmed.
        if (Character.isDigit(size2String.charAt(0))) {
            for (int i = size2String.length() - 1; i >= 0; i--) {
                if (Character.isDigit(size2String.charAt(i))) {
                    end = i;
                    break;
                }
            }

            result = size2String.substring(end+1).trim();

        } else {
            for (int i = 0; i < size2String.length(); i++) {
                if (Character.isDigit(size2String.charAt(i))) {
                    end = i;
                    break;
                }
            }
            result = size2String.substring(0, end).trim();
        }

        return result;
    }

    public static int getTotalHeight(Context mContext){
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metric = new DisplayMetrics();
        try {
            // Calls Display.getRealMetrics through reflection, which reports the full display
            // without subtracting system decorations. Any exception is logged and the method
            // returns 0.
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, metric);
            return metric.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getMetrics reports the app's usable display area, so on a device with system bars this
        // can be smaller than getTotalHeight.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

}
