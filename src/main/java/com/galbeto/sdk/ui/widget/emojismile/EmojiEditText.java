/*
 * An EditText that inserts emoji through the application's EmojiImageLoader, swallows its text
 * context menu actions, and reports the back key to an optional listener before the input method
 * handles it.
 */
package com.galbeto.sdk.ui.widget.emojismile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.manager.EmojiImageLoader;

public class EmojiEditText extends EditText {

	private EmojiImageLoader emojiManager;

    private BackPressListener backHandler;

	public EmojiEditText(Context context) {
		super(context);
        initManager(context);
	}

	public EmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
        initManager(context);
	}
	
	public EmojiEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        initManager(context);
	}

	
	private void initManager(Context context){
		// The application object must be a DatingApplication, otherwise this cast fails.
		emojiManager =((DatingApplication)getContext().getApplicationContext()).getEmojiImageLoader();
	}
	
	public void insertEmoji(EmojiItem emojiItem){
		emojiManager.insertEmoji(getContext(), emojiItem, this);
	}

    public String getPlainText() {
        return getText().toString();
    }

	@Override
	public boolean onTextContextMenuItem(int id) {
		// Returning true without calling super consumes every context menu action, so cut, copy
		// and paste do nothing.
		return true;
	}

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // The listener is told about the back key first, then the event is passed to
        // dispatchKeyEvent rather than to the default pre-IME handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (backHandler != null) {
                backHandler.onBackPressed();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void setBackHandler(BackPressListener backHandler) {
        this.backHandler = backHandler;
    }
}
