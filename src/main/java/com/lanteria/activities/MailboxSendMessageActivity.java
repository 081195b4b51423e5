/*
 * Composes and sends a mailbox message: a reply when KEY_MESSAGE_ID is given, a message to a known
 * user when KEY_USER_ID is given, or otherwise a message to a screen name the user types. onCreate
 * works out the recipient: if the user is found, the name is fixed and shown; if not, an edit
 * field is shown and stateEditScreenname makes getToScreenname read from that field. While the
 * body has text, the activity manager is asked to forbid pausing. A "com.lanteria.forbidden"
 * broadcast received while the screen is resumed then asks whether to leave. On a successful send,
 * a local copy goes into the sent folder and a mail refresh broadcast is sent.
 */
package com.lanteria.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brivavik.utils.OperationCallback;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.Dialogs;
import com.lanteria.R;
import com.lanteria.exceptions.RestrictedException;
import com.lanteria.models.MailboxMessage;
import com.lanteria.models.User;

public class MailboxSendMessageActivity extends LocalizableActivity {
	public static final String KEY_MESSAGE_ID = "com.lanteria.MESSAGE_ID";
    public static final String KEY_USER_ID = "com.lanteria.USER_ID";

    private final String TAG = "MailboxSendMessageActivity";
	private EditText messageEditText;
    private EditText subjectEditText;
	private EditText toEditText;
    private TextView toTextView;
	private Button sendButton;
	private ProgressDialog sendProgressDialog;
	/**
	 * Remains -1 unless the screen was opened as a reply, and is copied into every outgoing
	 * message.
	 */
	private long replyId = -1;
	private String toScreenname;
	/**
	 * Chooses where getToScreenname reads the recipient from: the edit field when true,
	 * toScreenname when false.
	 */
	private boolean stateEditScreenname = false;

    private TextWatcher messageTextWatcher = new TextWatcher() {

        // Holds the last known emptiness so forbidPause is called only when that state changes.
        // For example, typing "a" then "b" calls forbidPause(true) once, and deleting both
        // characters calls forbidPause(false) once.
        private boolean empty = true;

        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                if (empty) {
                    // view was empty, make inactive
                    Debug.logD(TAG, "forbidding exit");
                    ComponentManager.getActivityManager().forbidPause(MailboxSendMessageActivity.this, true);
                    empty = false;
                }
            } else {
                if (!empty) {
                    // view was full, make active
                    Debug.logD(TAG, "disabling forbidding exit");
                    ComponentManager.getActivityManager().forbidPause(MailboxSendMessageActivity.this, false);
                    empty = true;
                }
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mailbox_send_message);

        ComponentManager.getActivityManager().setCurrentTopTitle(
                getResources().getString(R.string.activity_header_title_mailbox_send_message));

        subjectEditText = (EditText) findViewById(R.id.mailbox_send_message_subject_edit_text);
        messageEditText = (EditText) findViewById(R.id.mailbox_send_message_message_edit_text);
        toTextView = (TextView) findViewById(R.id.mailbox_send_message_to_text_view);
        toEditText = (EditText) findViewById(R.id.mailbox_send_message_to_edit_text);
        sendButton = (Button) findViewById(R.id.mailbox_send_message_send_button);

        sendButton.setOnClickListener(sendClickListener);

        if (getIntent().hasExtra(MailboxSendMessageActivity.KEY_MESSAGE_ID)) {
            // Replies go to the other party of the original message: its sender, or its recipient
            // when the original is in the sent folder.
            MailboxMessage replyMessage = ComponentManager.getMailManager().getMessage(
                    getIntent().getLongExtra(MailboxSendMessageActivity.KEY_MESSAGE_ID, -1));
            Integer userId = replyMessage.getFromId();
            if (ComponentManager.getMailManager().isSentFolder(replyMessage.getFolderName())) {
                userId = replyMessage.getToId();
            }

            replyId = replyMessage.getId();
            User user = ComponentManager.getUserManager().findUserById(userId);
            if (user != null) {
                toScreenname = user.getName();
                toTextView.setText(getResources().getString(R.string.mailbox_send_message_to, user.getName()));
            } else {
                toTextView.setVisibility(View.GONE);
                toEditText.setVisibility(View.VISIBLE);
                stateEditScreenname = true;
            }

            // The reply subject is built from the original subject through a string resource.
            subjectEditText .setText(getResources().getString(R.string.mailbox_reply_subject, replyMessage.getSubject()));

        }
        else if (getIntent().hasExtra(MailboxSendMessageActivity.KEY_USER_ID)) {
            // An unknown id falls back to the typed screen name, as in the reply branch.
            Integer userId = getIntent().getIntExtra(MailboxSendMessageActivity.KEY_USER_ID, -1);
            User user = ComponentManager.getUserManager().findUserById(userId);
            if (user != null) {
                toTextView.setText(getResources().getString(R.string.mailbox_send_message_to, user.getName()));
                toScreenname = user.getName();
            } else {
                toTextView.setVisibility(View.GONE);
                toEditText.setVisibility(View.VISIBLE);
                stateEditScreenname = true;
            }
        }
        else {
            toTextView.setVisibility(View.GONE);
            toEditText.setVisibility(View.VISIBLE);
            stateEditScreenname = true;
        }
        Debug.logD(TAG, "onCreate");
        messageEditText.addTextChangedListener(messageTextWatcher);
    }

    @Override
    protected void onResume() {
        // The receiver is registered only while the screen is resumed and matched by the
        // unregister call in onPause. The screen follows the sensor while resumed and is set back
        // to portrait when paused.
        registerReceiver(forbidBroadcastReceiver, new IntentFilter("com.lanteria.forbidden"));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        super.onResume();
    }

    @Override
    protected void onPause() {
        unregisterReceiver(forbidBroadcastReceiver);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onPause();
    }

    private View.OnClickListener sendClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Only an empty body is rejected; the subject and recipient are sent as they are.
            if (messageEditText.getText().length() == 0) {
                Dialogs.showDefaultDialog(MailboxSendMessageActivity.this, R.string.error_alert_title,
                        R.string.dialog_mailbox_empty_body_message);
            } else {
                MailboxMessage message = new MailboxMessage();
                message.setReplyId(replyId);
                message.setBody(messageEditText.getText().toString());
                message.setSubject(subjectEditText.getText().toString());
                message.setToScreenname(getToScreenname());
                ComponentManager.getNetworkManager().requestMailboxMessageSend(message, messageSendCallback);
                // The last argument makes the dialog cancelable, so it can be dismissed while the
                // send request keeps running and messageSendCallback still arrives.
                sendProgressDialog = ProgressDialog.show(MailboxSendMessageActivity.this, getResources().getString(
                        R.string.dialog_mailbox_sending_message), getResources().getString(R.string.dialog_please_wait),
                        true, true);
                sendProgressDialog.show();
            }
        };
    };

    private OperationCallback<Long[]> messageSendCallback = new OperationCallback<Long[]>() {

        @Override
        public void callback(ResultEntry<Long[]> response) {
            // On success, item[0] is the new message id and item[1] is the recipient id, parsed
            // from its text form. Pausing is allowed again before resumeLastActivity, so leaving
            // the screen is not blocked.
            if (sendProgressDialog != null) {
                sendProgressDialog.dismiss();
                sendProgressDialog = null;
            }
            if (response.exception == null){
                Toast.makeText(MailboxSendMessageActivity.this, R.string.toast_mailbox_send_message_ok,
                        Toast.LENGTH_LONG).show();
                ComponentManager.getActivityManager().forbidPause(MailboxSendMessageActivity.this, false);
                ComponentManager.getActivityManager().resumeLastActivity();

                MailboxMessage sentMessage = (MailboxMessage) response.tag;
                sentMessage.setId(response.item[0]);
                sentMessage.setToId(Integer.parseInt(response.item[1].toString()));

                sentMessage.setUnread(false);
                sentMessage.setFromAdmin(false);

                sentMessage.setFromId(ComponentManager.getUserManager().getCurrentUserId());
                sentMessage.setFolderName(ComponentManager.getMailManager().getSentFolderName());
                // The time is stored in seconds: 12345678 ms becomes 12345.
                sentMessage.setTime(System.currentTimeMillis() / 1000l);
                sentMessage.setSender(ComponentManager.getUserManager().getCurrentUser());

                User receiver = ComponentManager.getUserManager().findUserById(Integer.valueOf(sentMessage.getToId()));
                // An unknown recipient gets a placeholder User that carries only the id, so the
                // receiver is never null.
                if (receiver == null) {
                    receiver = new User();
                    receiver.setId(sentMessage.getToId());
                }

                sentMessage.setReceiver(receiver);

                Debug.logI(TAG, "sent message: " + sentMessage.toString());

                ComponentManager.getMailManager().addMessage(sentMessage);

                // Tells listeners for this action that the mail folders changed.
                Intent refreshMailFolder = new Intent("com.lanteria.REFRESH.MAIL");
                sendBroadcast(refreshMailFolder);
            }
            else {
                // The restricted error's message is replaced with a screen-name-not-found text
                // before the error dialog shows it.
                if (response.exception instanceof RestrictedException) {
                    Debug.logD(TAG, "messageSendCallback, exception is RestrictedException");
                    ((RestrictedException) response.exception)
                            .setMessage(getString(R.string.error_user_screenname_not_found));
                }
                Dialogs.showDatingErrorDialog(MailboxSendMessageActivity.this, R.string.error_alert_title,
                        response.exception, null);
            }
        }
    };

    private String getToScreenname() {
        if (stateEditScreenname) {
            return toEditText.getText().toString();
        }
        else {
            return toScreenname;
        }
    }

    /**
     * Each broadcast replaces pendingIntent with the activity start it announces. Yes allows
     * pausing again and starts that intent; No reports the start as cancelled.
     */
    private BroadcastReceiver forbidBroadcastReceiver = new BroadcastReceiver() {

        Intent pendingIntent;

        private DialogInterface.OnClickListener yesClick = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ComponentManager.getActivityManager().forbidPause(MailboxSendMessageActivity.this, false);
                ComponentManager.getActivityManager().startConstructedActivity(pendingIntent);
            }
        };

        private DialogInterface.OnClickListener noClick = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ComponentManager.getActivityManager().intentStartCanceled(pendingIntent);
            }
        };

        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent being held back travels in this extra of the broadcast.
            pendingIntent = (Intent) intent.getParcelableExtra("com.lanteria.forbidPause.what");
            AlertDialog.Builder builder = new AlertDialog.Builder(MailboxSendMessageActivity.this);
            builder.setMessage(R.string.dialog_mailbox_leave_send_message).setPositiveButton(R.string.yes,
                    yesClick).setNegativeButton(R.string.no, noClick);

            AlertDialog alert = builder.create();
            alert.show();
        }
    };
}
