package com.galbeto.sdk.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * View helpers: system bar sizes, enabling view trees, layout callbacks.
 */
public class ViewUtils {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getNotificationHeight(Context context) {
        return getActionBarHeight(context) + getStatusBarHeight(context);
    }

    public static int getActionBarHeight(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int height = a.getDimensionPixelSize(0, 0);
        a.recycle();
        return height;
    }

    /**
     * Enables or disables the view and every view below it.
     */
    public static void setViewsEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setViewsEnabled(group.getChildAt(i), enabled);
            }
        }
    }

    public static void setEnabledRecursively(View view, boolean enabled) {
        setViewsEnabled(view, enabled);
    }

    /**
     * Reads a flags attribute whose bit (1 << ordinal) marks each value; null when the attribute
     * is not given.
     */
    public static <E extends Enum<E>> java.util.List<E> readEnumList(TypedArray a, int index, E[] values) {
        if (!a.hasValue(index)) {
            return null;
        }
        int flags = a.getInt(index, 0);
        java.util.List<E> list = new java.util.ArrayList<E>();
        for (E value : values) {
            if ((flags & (1 << value.ordinal())) != 0) {
                list.add(value);
            }
        }
        return list;
    }

    public static void setTransitionName(View view, String name) {
        ViewCompat.setTransitionName(view, name);
    }

    public static void removeGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        } else {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }
    }

    /**
     * Runs the task once, after the view's next layout.
     */
    public static void runOnLayout(final View view, final Runnable task) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                removeGlobalLayoutListener(view, this);
                task.run();
            }
        });
    }

    public static String cleanText(String text) {
        return DensityUtils.cleanText(text);
    }

    public static void setBackground(View view, int drawableRes) {
        view.setBackgroundResource(drawableRes);
    }
}
