/*
 * Message input bar for chat screens. It wraps an emoji edit text with send, photos and smiles
 * buttons, and passes sent text, draft changes and picked stickers to the DataListener given
 * through setDraft. Typed text is saved through a DraftManager under that listener's id on every
 * state save, and loaded back when a listener is set. The smile panel is a StickerPager placed
 * inline when a hardware keyboard exists, and otherwise a popup sized to the measured soft
 * keyboard; the panel is built on attach and dismissed on detach.
 */
package com.galbeto.multisite.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcelable;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.galbeto.multisite.DimenIds;
import com.galbeto.multisite.DrawableResources;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ResStyleable;
import com.galbeto.multisite.ResourceIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.events.StickerClickedEvent;
import com.galbeto.sdk.listener.DataListener;
import com.galbeto.sdk.manager.DraftManager;
import com.galbeto.sdk.ui.activity.BaseActivity;
import com.galbeto.sdk.ui.widget.emojismile.EmojiEditText;
import com.galbeto.sdk.ui.widget.sticker.StickerPager;
import com.galbeto.sdk.util.ViewUtils;

import java.util.Arrays;
import java.util.List;

public class SenderSection extends RelativeLayout {

    protected EmojiEditText         editText;

    private View                    sendButton;

    private View                    photosButton;

    private CharSequence            sendButtonText;

    /**
     * Minimum edit text height in pixels, read from the styled attribute; 0 when the attribute is
     * absent.
     */
    private int                     editTextMinHeight;

    /**
     * Which buttons to show, read from the styled attribute list; every SenderAction is used when
     * that read leaves it null.
     */
    private List<SenderAction>      senderActions;

    private CharSequence            textHint;

    private SenderType              senderType;

    protected BaseActivity          activity;

    /**
     * The draft that this sender operates on. Used to identify the stored draft text. Can be null at the beginning of the lifecycle.
     */
    DataListener                    draft;

    private InputMethodManager      inputMethodManager;

    private DraftManager            draftManager;

    private final String            logTag          = "EditTextSender";
    /**
     * Whether the smile panel is currently shown.
     */
    boolean                         smileShown      = false;

    ImageButton                     smilesButton;

    /**
     * Soft keyboard height in pixels from the last computeKeyboardHeight call. It is -1 before any
     * measurement, and a value of 0 or less means no keyboard is showing.
     */
    int                             keyboardHeight  = -1;

    /**
     * The keyboardHeight value recorded when the popup panel was last created; -1 before that.
     */
    int                             lastKeyboardHeight = -1;

    /**
     * Sticker grid; in hardware-keyboard mode it sits in the activity's smile holder, otherwise it
     * is the popup's content.
     */
    StickerPager                    stickerPager;

    private LinearLayout            smileHolder;

    DatingApplication               application;

    /**
     * Popup that holds the sticker pager in soft-keyboard mode; null until createSmilePanel builds
     * it, and null again after dismissSmilePopup.
     */
    PopupWindow                     smilePopup;

    /**
     * True when the configuration reports a QWERTY keyboard; this selects the inline panel instead
     * of the popup.
     */
    boolean                         hasHardwareKeyboard;

    private int                     smileWindowHeight;

    /**
     * Real display height minus the usable height; it is subtracted when estimating the keyboard
     * height.
     */
    private int                     navigationBarHeight;

    /**
     * Set by the smile click listener when it requests the keyboard because no keyboard height was
     * measured yet.
     */
    boolean                         keyboardRequested;

    /**
     * Activity root that anchors the popup and is measured for the visible frame.
     */
    DrawerLayout                    drawerLayout;

    /**
     * Added to the drawer layout's view tree on attach and removed on detach.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener  = new SenderGlobalLayoutListener(this);

    public SenderSection(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read before the child layout is inflated; setupViews later applies the
        // values to the children.
        initAttributes(context, attrs);
        inflateLayout(context);
    }

    public SenderSection(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        inflateLayout(context);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        application = (DatingApplication) context.getApplicationContext();
        draftManager = new DraftManager(application);

        readStyledAttributes(attrs);

        // When readStyledAttributes leaves the list null, all SenderAction values are enabled.
        if (senderActions == null) {
            senderActions = Arrays.asList(SenderAction.values());
        }
    }

    private void readStyledAttributes(AttributeSet attrs) {
        Context context = getContext();
        TypedArray a = context.obtainStyledAttributes(attrs, ResStyleable.Sender);
        try {
            // The int attribute is an index into SenderType.values(), so it must be a valid index;
            // when it is unset, SIMPLE's ordinal is used.
            int sectionTypeInt = a.getInt(ResStyleable.Sender_type, SenderType.SIMPLE.ordinal());
            senderType = SenderType.values()[sectionTypeInt];
            senderActions = ViewUtils.readEnumList(a, ResStyleable.Sender_senderAction, SenderAction.values());
            textHint = a.getText(ResStyleable.Sender_textHint);
            sendButtonText = a.getText(ResStyleable.Sender_sendButtonText);
            editTextMinHeight = a.getDimensionPixelSize(ResStyleable.Sender_editTextMinHeight, 0);
        } finally {
            a.recycle();
        }
    }

    public SenderSection(Context context) {
        super(context);
        initAttributes(context, null);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        // The children are attached directly under this RelativeLayout.
        inflate(context, LayoutResources.section_sender_simple, SenderSection.this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupViews();
    }

    private void setupViews() {
        // The context must be a BaseActivity; it supplies the window manager, system services and
        // the drawer root.
        activity = (BaseActivity) getContext();

        //compute navigation bar height
        DisplayMetrics viewMetrics = getResources().getDisplayMetrics();
        DisplayMetrics realMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);
        // Real metrics include the system bars that the resource metrics leave out. For example,
        // 1920 real minus 1794 usable gives 126 px for the navigation bar.
        navigationBarHeight = realMetrics.heightPixels - viewMetrics.heightPixels;

        editText = (EmojiEditText) findViewById(ViewIds.sender_edit_text);
        editText.setMinHeight(editTextMinHeight);
        sendButton = findViewById(ViewIds.sender_send_message_button);
        // Each tag records which SenderAction its button stands for.
        sendButton.setTag(SenderAction.SEND);

        photosButton = findViewById(ViewIds.sender_photos_button);
        smilesButton = (ImageButton) findViewById(ViewIds.sender_smiles_button);
        smilesButton.setTag(SenderAction.SMILE);

        // The custom label is applied only when one was given and the send view is a Button.
        if (sendButtonText != null && sendButton instanceof Button) {
            ((Button) sendButton).setText(sendButtonText);
        }
        editText.setHint(textHint);

        // In edit mode (the layout preview) no input method manager or click and editor listeners
        // are set up.
        if (!isInEditMode()) {
            inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            sendButton.setOnClickListener(new SenderSendClickListener(this));

            editText.setOnEditorActionListener(new SenderEditorActionListener(this));

            photosButton.setOnClickListener(new SenderPhotosClickListener(this));
        }

        updateButtonVisibility(this);
        // The drawer root must be set before initSmileWindow, because the panel and the keyboard
        // measuring rely on it.
        drawerLayout = (DrawerLayout) activity.findViewById(ViewIds.activity_main_root);
        initSmileWindow();
    }

    /**
     * Tells the draft owner that its text changed; this does nothing until setDraft has supplied a
     * listener.
     */
    final void submitDraft() {
        if (draft != null) {
            draft.onDraftChanged();
        }
    }

    /**
     * Hides the smiles button, then shows the smiles or send button for each matching entry in
     * senderActions; the photos button is not changed here.
     */
    private void updateButtonVisibility(ViewGroup vg) {
        smilesButton.setVisibility(GONE);
        for (int i = 0; i < senderActions.size(); i++) {
            SenderAction action = senderActions.get(i);
            switch (action) {
            case SMILE:
                smilesButton.setVisibility(VISIBLE);
                break;
            case SEND:
                sendButton.setVisibility(VISIBLE);
                break;
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Applies the state through ViewUtils to this view's descendants as well, not only to the
        // group.
        ViewUtils.setEnabledRecursively(this, enabled);
    }

    @Override
    public void setVisibility(int visibility) {
        // Any visibility other than VISIBLE first closes the soft keyboard tied to the edit text's
        // window.
        if (visibility != VISIBLE) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        super.setVisibility(visibility);
    }

    /**
     * The typed text goes to the draft's owner, which sends it.
     */
    final void sendText() {
        // Nothing is sent while no listener is set.
        if (draft != null) {
            draft.onSendMessage(editText.getPlainText());
        }
    }

    public void clearText() {
        editText.setText(null);
    }

    public void appendText(String text) {
        editText.append(text);
    }

    public void setDraft(DataListener draft) {
        // Loading right after assignment means a stored draft for the new id replaces the edit
        // text's content.
        this.draft = draft;
        loadDraft();
    }

    private void loadDraft() {
        if (draft != null) {
            String id = draft.getId();
            CharSequence textOrBitmap = draftManager.getDraft(id);
            // A missing or empty stored draft leaves the current text as it is; loaded text gets
            // its cursor placed at the end.
            if (editText != null && !TextUtils.isEmpty(textOrBitmap)) {
                editText.setText(textOrBitmap);
                editText.setSelection(editText.getText().length());
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Only smileShown is added to the parent state; typed text is kept through the
        // DraftManager instead.
        SenderSection.SavedState ss = new SavedState(this, superState);
        ss.smileShown = smileShown;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        View.BaseSavedState ss = (View.BaseSavedState) state;
        // Another kind of BaseSavedState is still unwrapped, so the parent always receives its own
        // state.
        if (ss instanceof SavedState) {
            this.smileShown = ((SavedState) state).smileShown;
        }
        super.onRestoreInstanceState(ss.getSuperState());
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Every state save also stores the current text under the draft id; the text or the id is
        // null when no edit text or listener exists.
        super.dispatchSaveInstanceState(container);
        Editable text = editText != null ? editText.getText() : null;

        String id = draft != null ? draft.getId() : null;
        draftManager.saveDraft(id, text);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        super.dispatchRestoreInstanceState(container);
    }

    public void dismissSmilePopup() {
        if (smilePopup != null) {
            // The field is cleared so a fresh popup is built on the next attach or smile click;
            // the button icon goes back to the smile image.
            smilePopup.dismiss();
            smilePopup = null;
            smilesButton.setImageResource(DrawableResources.button_chatroom_smile);
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension by name; the result stays 0 when the resource id is not
        // found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void initSmileWindow() {
        smileWindowHeight = activity.getResources().getDimensionPixelSize(DimenIds.Sender_Section_SmileWindow_Height);
        // Only a QWERTY hardware keyboard counts, so any other configuration uses the popup path.
        hasHardwareKeyboard = activity.getResources().getConfiguration().keyboard == Configuration.KEYBOARD_QWERTY;

        // The edit text gets a click listener only in soft-keyboard mode.
        if (!hasHardwareKeyboard) {
            editText.setOnClickListener(new SenderEditTextClickListener(this));
        }

        editText.setBackHandler(new SenderEditTextListener(this));

        smilesButton.setOnClickListener(new SenderSmileClickListener(this));
    }

    /**
     * Builds the panel for the current keyboard mode. In hardware mode the pager is created once,
     * added to the activity's holder, given the fixed height and hidden. In soft mode the keyboard
     * height is measured and, if no popup exists yet, a popup of that height is built with the
     * pager as its hidden content.
     */
    final void createSmilePanel() {
        if (hasHardwareKeyboard) {
            smileHolder = (LinearLayout) activity.findViewById(ViewIds.smile_pager_holder);
            if (stickerPager == null) {
                stickerPager = createStickerPager();
                smileHolder.addView(stickerPager);
            }
            ViewGroup.LayoutParams params = stickerPager.getLayoutParams();
            // The inline panel uses the fixed dimension resource, while the popup follows the
            // measured keyboard height.
            params.height = smileWindowHeight;
            stickerPager.setVisibility(GONE);
        } else {
            keyboardHeight = computeKeyboardHeight();

            if (smilePopup == null) {
                // A negative measurement is clamped to 0 height; the popup is not focusable, so
                // input focus stays on the edit text.
                smilePopup = new PopupWindow(drawerLayout, LayoutParams.MATCH_PARENT, Math.max(0, keyboardHeight), false);
                stickerPager = createStickerPager();
                smilePopup.setContentView(stickerPager);
                smilePopup.getContentView().setVisibility(GONE);

                // A height of 0 or less means no keyboard is up. The popup is then created but not
                // shown, and its content stays hidden either way.
                if (keyboardHeight > 0) {
                    smilePopup.showAtLocation(drawerLayout, Gravity.BOTTOM, 0, 0);
                }
            }

            // Records the keyboard height this panel was built for.
            lastKeyboardHeight = keyboardHeight;
            stickerPager.setBackgroundColor(getContext().getResources().getColor(ResourceIds.Communication_Smiles_BG));
        }
    }

    protected StickerPager createStickerPager() {
        // Subclasses can supply another pager; the two counts are passed to StickerPager as they
        // are.
        return new StickerPager(activity, editText, 6, 7);
    }

    /**
     * Called by the event bus while this view is registered on it; the picked sticker goes to the
     * draft listener, which must be set by then.
     */
    public void onEvent(StickerClickedEvent event) {
        draft.onStickerSelected(event.getSticker());
    }

    public void setStickerEnabled(boolean enabled) {
        // Requires that createSmilePanel has already built the pager.
        stickerPager.setStickersEnabled(enabled);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach order: stickers are loaded, bus registration starts, the panel is built, a
        // restored shown state is applied again, and finally the layout listener is added.
        application.getStickersManager().loadStickers();

        application.getEventBus().register(this);

        createSmilePanel();

        // smileShown can come from restored state, so the panel is shown again once it exists.
        if (smileShown) {
            showSmilePanel();
        }
        drawerLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        application.getEventBus().unregister(this);
        // Detaching undoes attaching: the bus registration and the layout listener are removed,
        // and any popup is dismissed.
        ViewUtils.removeGlobalLayoutListener(drawerLayout, layoutListener);
        dismissSmilePopup();
    }

    final int computeKeyboardHeight() {
        Rect r = new Rect();

        drawerLayout.getWindowVisibleDisplayFrame(r);
        int screenHeight = drawerLayout.getRootView().getHeight();
        // The keyboard height is the root height minus the visible frame, the status bar and the
        // navigation bar. For example, root 1920 minus visible 1000, status 63 and navigation 126
        // gives 731; with no keyboard the result is near 0 or negative.
        int keyboardHeight = screenHeight - (r.bottom - r.top) - getStatusBarHeight() - navigationBarHeight;
        return keyboardHeight;
    }

    public void hideSmilePanel() {
        // Both branches reset the icon and the flag, even when no panel exists yet.
        if (hasHardwareKeyboard) {
            if (stickerPager != null) {
                stickerPager.setVisibility(GONE);
            }
        } else if (smilePopup != null) {
            smilePopup.getContentView().setVisibility(GONE);
            smilePopup.dismiss();
        }
        smilesButton.setImageResource(DrawableResources.button_chatroom_smile);
        smileShown = false;
    }

    final void showSmilePanel() {
        // Hardware mode needs the pager to exist already; in popup mode nothing appears while the
        // popup is null, yet the flag still turns true.
        if (hasHardwareKeyboard) {
            stickerPager.setVisibility(VISIBLE);
        } else if (smilePopup != null) {
            smilePopup.showAtLocation(drawerLayout, Gravity.BOTTOM, 0, 0);
            smilePopup.getContentView().setVisibility(VISIBLE);
        }
        smilesButton.setImageResource(DrawableResources.button_chatroom_keyboard);
        smileShown = true;
    }

    public void setPhotosButtonVisible(boolean un) {
        // False uses GONE, so the photos button takes no space.
        int visibility = un ? VISIBLE : GONE;
        photosButton.setVisibility(visibility);
    }

    public void setMessageText(String cut) {
        editText.setText(cut);
    }

    public void animateHide() {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 0f);
        // Fades to transparent while sliding down by the view's own height;
        // SenderHideAnimatorListener receives the animation callbacks, and resetPosition undoes
        // both.
        ObjectAnimator translateY = ObjectAnimator.ofFloat(this, "translationY", getHeight());
        AnimatorSet set = new AnimatorSet();
        set.playTogether(alpha, translateY);
        set.addListener(new SenderHideAnimatorListener(this));
        set.start();
    }

    public void resetPosition() {
        setTranslationY(0);
        setAlpha(1);
    }

    /**
     * Keeps whether the smile panel was shown.
     */
    static class SavedState extends View.BaseSavedState {

        /**
         * Filled in by onSaveInstanceState after construction.
         */
        boolean smileShown;

        SavedState(SenderSection section, Parcelable superState) {
            super(superState);
        }

        private SavedState(android.os.Parcel in) {
            super(in);
            // The flag is stored as an int after the parent state, 1 for true and 0 for false, and
            // is read back in the same order.
            smileShown = in.readInt() != 0;
        }

        @Override
        public void writeToParcel(android.os.Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(smileShown ? 1 : 0);
        }

        /**
         * Parcelable requires this creator so the framework can rebuild the state from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(android.os.Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
