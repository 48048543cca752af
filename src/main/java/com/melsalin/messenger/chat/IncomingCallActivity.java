/*
 * Shows the caller's name and Facebook picture from the intent extras that
 * ChatFragment.showIncomingCall sets, and answers the call over ChatFragment's static socket.
 */
package com.melsalin.messenger.chat;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsalin.lib.model.UserInfo;
import com.melsalin.messenger.R;
import com.melsalin.messenger.activities.ChatFragment;
import com.melsalin.messenger.utils.GlideUtils;

/**
 * Shows a call that reaches the user, started by ChatFragment with the caller's facebook id and
 * name. Accepting or rejecting answers the caller and closes the screen.
 */
public class IncomingCallActivity extends AppCompatActivity {

    @BindView(R.id.accept_btn)
    Button acceptButton;
    @BindView(R.id.reject_btn)
    Button rejectButton;
    @BindView(R.id.caller_name_txt)
    TextView callerName;
    @BindView(R.id.caller_image)
    ImageView callerImage;

    /**
     * Read once in onCreate and sent back as the target of accept or reject.
     */
    private String callerFacebookId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incoming_call);
        ButterKnife.bind(this);

        // The extra keys must match the ones ChatFragment.showIncomingCall puts.
        callerFacebookId = getIntent().getStringExtra("caller_facebook_id");
        callerName.setText(getIntent().getStringExtra("caller_name"));
        // A missing id gives a null picture URL from UserInfo.getUserPic.
        GlideUtils.loadImage(this, callerImage, null, UserInfo.getUserPic(callerFacebookId));
    }

    void acceptButtonClick() {
        // Uses the static socket of the last ChatFragment view; the event names the caller by
        // facebook id, the same form ChatFragment's "call" listener receives.
        ChatFragment.socket.emit("accept", callerFacebookId);
        finish();
    }

    void rejectButtonClick() {
        ChatFragment.socket.emit("reject", callerFacebookId);
        finish();
    }
}
