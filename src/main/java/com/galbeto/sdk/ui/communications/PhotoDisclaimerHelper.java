package com.galbeto.sdk.ui.communications;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the photo disclaimer prompt while its button is held down, hiding the view it covers for
 * that time. The touch is not consumed, so the button's click listener still runs.
 */
public class PhotoDisclaimerHelper implements View.OnTouchListener {

    private final Context context;
    private final View prompt;
    private final View button;
    private final View coveredView;

    public PhotoDisclaimerHelper(Context context, View prompt, View button, View coveredView) {
        this.context = context;
        this.prompt = prompt;
        this.button = button;
        this.coveredView = coveredView;
        button.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                prompt.setVisibility(View.VISIBLE);
                coveredView.setVisibility(View.INVISIBLE);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                prompt.setVisibility(View.GONE);
                coveredView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        return false;
    }
}
