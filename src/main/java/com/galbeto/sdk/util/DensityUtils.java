package com.galbeto.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import com.galbeto.sdk.R;

import java.util.Random;

/**
 * Screen metrics of the device and small text and intent helpers.
 */
public class DensityUtils {

    private static final Random random = new Random();

    private static DisplayMetrics metrics;

    /**
     * Reads the display metrics of the activity's screen.
     */
    public static void init(Activity activity) {
        metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    /**
     * Lets the activity's window resize with the soft keyboard.
     */
    public static void initWindow(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private static DisplayMetrics getMetrics(Context context) {
        return metrics != null ? metrics : context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return getMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getMetrics(context).heightPixels;
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static float convertDimension(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Fails (Resources.NotFoundException) when the app holds no resource with this id.
     */
    public static void checkResource(Context context, int id) {
        context.getResources().getResourceName(id);
    }

    /**
     * A positive random id.
     */
    public static int randomId() {
        return random.nextInt(Integer.MAX_VALUE - 1) + 1;
    }

    /**
     * The text without its HTML markup and surrounding white space; null stays null.
     */
    public static String cleanText(String text) {
        if (text == null) {
            return null;
        }
        return Html.fromHtml(text).toString().trim();
    }

    /**
     * The text of a push message: HTML entities resolved; null gives an empty text.
     */
    public static String formatText(String text) {
        if (text == null) {
            return "";
        }
        return Html.fromHtml(text).toString();
    }

    /**
     * Shows the text on a snackbar over the view; duration as Snackbar's LENGTH_ constants.
     */
    public static void showSnackbar(android.view.View view, int textResId, int duration) {
        android.support.design.widget.Snackbar.make(view, textResId, duration).show();
    }

    /**
     * A screen name as it is sent: without surrounding white space; null stays null.
     */
    public static String normalize(String name) {
        return name == null ? null : name.trim();
    }

    /**
     * True when the password's length is within the app's limits (integers
     * Loginregistration_Password_MinLength and _MaxLength).
     */
    public static boolean isPasswordLengthValid(Context context, String password) {
        int length = password == null ? 0 : password.length();
        return length >= getMinPasswordLength(context) && length <= getMaxPasswordLength(context);
    }

    public static int getMinPasswordLength(Context context) {
        return context.getResources().getInteger(R.integer.Loginregistration_Password_MinLength);
    }

    public static int getMaxPasswordLength(Context context) {
        return context.getResources().getInteger(R.integer.Loginregistration_Password_MaxLength);
    }

    public static boolean canHandleIntent(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
