package com.galbeto.sdk.util.linkMovementMethods;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Handles taps on the links of a text: a tap that ends over a link is handed to
 * {@link #onLinkClicked(String)} with the link's URL instead of opening it.
 */
public class LinkMovementHandler extends LinkMovementMethod {

    /** The text view of the last handled tap. */
    protected TextView widget;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);
            URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
            if (links.length != 0) {
                this.widget = widget;
                onLinkClicked(links[0].getURL());
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    /**
     * Called with the URL of a tapped link.
     */
    protected void onLinkClicked(String url) {
    }
}
