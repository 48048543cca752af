/*
 * Shows and sends the messages of one conversation between the current user and a friend. onCreate
 * reads both friend ids from the intent, lets Conf derive the chat id and database URL from the
 * two Firebase ids, and binds a FirebaseRecyclerAdapter to that location. Each stored MessageChat
 * becomes a row, drawn on the right for the user's own messages and on the left for all others.
 * sendMessage pushes a new MessageChat to the same location, the adapter receives it as an
 * inserted item, and the data observer may scroll to it. profilePicUrl is shared state, set just
 * before each setProfilePic call reads it.
 */
package com.melsalin.messenger.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.melsalin.lib.Conf;
import com.melsalin.lib.model.DataFormat;
import com.melsalin.lib.model.UserInfo;
import com.melsalin.messenger.R;
import com.melsalin.messenger.datamodel.MessageChat;
import com.melsalin.messenger.utils.MyLog;
import com.melsalin.messenger.utils.SharedPreferenceUtility;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Message chat used for starting the conversation
 */

public class StartMessageChat extends AppCompatActivity {

    private static final String MESSAGES_CHILD = "chat-message";
    private static final String LOG_TAG = StartMessageChat.class.getSimpleName();

    private String friendFirebaseId;
    private String friendFacebookId;
    @BindView(R.id.message_recycler_view)
    RecyclerView messageRecyclerView;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Compared with each message's sender id to choose the side of the row, and written into every
     * message this user sends.
     */
    private String userFirebaseId;
    /**
     * Acts as a hidden argument to setProfilePic: populateViewHolder assigns it immediately before
     * each call.
     */
    private String profilePicUrl;
    @BindView(R.id.message_edit_text)
    EditText messageEditText;
    @BindView(R.id.messenger_send_button)
    Button sendButton;

    /**
     * Set only when the conversation URL is non-empty; sendMessage pushes new messages here.
     */
    private DatabaseReference firebaseChatRef;
    private FirebaseRecyclerAdapter<MessageChat, MessageViewHolder> firebaseRecyclerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_message_chat);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        friendFirebaseId = intent.getStringExtra("friend_firebase_id");
        friendFacebookId = intent.getStringExtra("friend_facebook_id");
        userFirebaseId = SharedPreferenceUtility.getFirebaseUid(this);

        // Show the messages starting at the bottom
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setStackFromEnd(true);

        // Conf derives the chat id from the user's and the friend's Firebase ids, and the database
        // URL from that chat id.
        String chatId = Conf.getChatId(userFirebaseId, friendFirebaseId);
        String userConversationUri = Conf.firebaseConversationUri(chatId);
        // With an empty URL only a toast is shown: no adapter, text watcher or layout manager is
        // set up.
        if(DataFormat.isNullOrEmpty(userConversationUri)) {
            MyLog.w(LOG_TAG, "Empty userConversationUri");
            Toast.makeText(this,
                    R.string.toast_error_message_on_displaying_conversation, Toast.LENGTH_LONG)
                    .show();
        } else {
            MyLog.i(LOG_TAG, "firebase userConversationUri, " + userConversationUri);

            firebaseChatRef = FirebaseDatabase.getInstance().getReferenceFromUrl(userConversationUri);
            if (firebaseChatRef != null) {
                // The adapter listens on firebaseChatRef, converts each child into a MessageChat
                // and inflates item_message for every row.
                firebaseRecyclerAdapter =
                        new FirebaseRecyclerAdapter<MessageChat, MessageViewHolder>(MessageChat.class,
                                R.layout.item_message, MessageViewHolder.class,
                                firebaseChatRef
                        ) {
                            @Override
                            protected void populateViewHolder(MessageViewHolder viewHolder, MessageChat messageChat, int position) {

                                // A message counts as the user's own only when its sender id is
                                // present and equals userFirebaseId. Messages with a null or empty
                                // sender id fall to the left-side branch.
                                if (messageChat != null && DataFormat.isNotNullNorEmpty(messageChat.getUserFirebaseId())
                                        && messageChat.getUserFirebaseId().equals(userFirebaseId)) {

                                    // INVISIBLE rather than GONE keeps the unused side's space, so
                                    // both kinds of row keep the same layout.
                                    viewHolder.rightSide.setVisibility(View.VISIBLE);
                                    viewHolder.leftSide.setVisibility(View.INVISIBLE);
                                    viewHolder.messageSenderTimeStamp.invalidate();
                                    viewHolder.messageSenderTextView.invalidate();

                                    String currentTime = messageChat.getMessageTime();
                                    viewHolder.messageSenderTextView.setText(messageChat.getText());
                                    viewHolder.messageSenderTimeStamp.setText(currentTime);

                                    // The user's own picture comes from the Facebook user id
                                    // stored in preferences.
                                    final String facebookId = SharedPreferenceUtility.getFacebookUserId(StartMessageChat.this);
                                    profilePicUrl = UserInfo.getUserPic(facebookId);

                                    setProfilePic(viewHolder.messageSenderImageView);

                                } else if (messageChat != null) {
                                    // Recycled holders may have shown the other side before, so
                                    // both visibilities are set on every bind.
                                    viewHolder.leftSide.setVisibility(View.VISIBLE);
                                    viewHolder.rightSide.setVisibility(View.INVISIBLE);
                                    String currentTime = messageChat.getMessageTime();
                                    viewHolder.messageReceiverTimeStamp.invalidate();
                                    viewHolder.messageReceiverTextView.invalidate();
                                    viewHolder.messageReceiverTextView.setText(messageChat.getText());
                                    viewHolder.messageReceiverTimeStamp.setText(currentTime);

                                    // Rows from anyone else show the friend's picture.
                                    profilePicUrl = UserInfo.getUserPic(friendFacebookId);
                                    setProfilePic(viewHolder.messageReceiverImageView);

                                }

                            }

                            @Override
                            protected MessageChat parseSnapshot(DataSnapshot snapshot) {
                                // The default conversion is kept; the snapshot key, the push id,
                                // is then copied into the message's id.
                                MessageChat messageChat = super.parseSnapshot(snapshot);
                                MyLog.i(LOG_TAG, "snapshot," + (messageChat != null ? messageChat.getMessageTime() : null));
                                if (messageChat != null) {
                                    messageChat.setId(snapshot.getKey());
                                }
                                return messageChat;
                            }
                        };

                firebaseRecyclerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onItemRangeInserted(int positionStart, int itemCount) {
                        super.onItemRangeInserted(positionStart, itemCount);
                        // Example: with 10 messages and rows 0 to 9 fully visible, a new message
                        // arrives at position 10 and the count becomes 11; since 10 >= 10 and 9 ==
                        // 10 - 1, the list scrolls to it. If the user had scrolled up and row 5 is
                        // the last fully visible one, nothing moves.
                        int friendlyMessageCount = firebaseRecyclerAdapter.getItemCount();
                        int lastVisiblePosition =
                                linearLayoutManager.findLastCompletelyVisibleItemPosition();
                        // If the recycler view is initially being loaded or the
                        // user is at the bottom of the list, scroll to the bottom
                        // of the list to show the newly added message.
                        if (lastVisiblePosition == -1 ||
                                (positionStart >= (friendlyMessageCount - 1) &&
                                        lastVisiblePosition == (positionStart - 1))) {
                            messageRecyclerView.scrollToPosition(positionStart);
                        }
                    }
                });

                messageEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Whitespace-only input keeps the button disabled; for example, "  " trims
                        // to length 0.
                        if (charSequence.toString().trim().length() > 0) {
                            sendButton.setEnabled(true);
                        } else {
                            sendButton.setEnabled(false);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }
                });
                // Layout manager and adapter are attached only when a conversation reference
                // exists.
                messageRecyclerView.setLayoutManager(linearLayoutManager);
                messageRecyclerView.setAdapter(firebaseRecyclerAdapter);

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter's database listener would otherwise keep this activity alive.
        if (firebaseRecyclerAdapter != null) {
            firebaseRecyclerAdapter.cleanup();
        }
    }

    /**
     * Reads profilePicUrl. When it is null, the default drawable is set. Otherwise, Glide loads
     * the image as a bitmap, centre-crops it and hands it to setResource, where it is turned into
     * a circular drawable.
     */
    private void setProfilePic(final ImageView chatImage) {

        if (profilePicUrl == null) {
            chatImage.setImageDrawable(ContextCompat.getDrawable(this,
                    R.drawable.nugget_games_icon));
        } else {
            // Glide.with(this) ties the load to this activity's lifecycle.
            Glide.with(this)
                    .load(profilePicUrl)
                    .asBitmap()
                    .centerCrop()
                    .into(new BitmapImageViewTarget(chatImage) {
                        @Override
                        protected void setResource(Bitmap resource) {

                            //Set Picture as Circular
                            final RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                            // setCircular clips the bitmap to a circle with a radius of half its
                            // shorter side.
                            circularBitmapDrawable.setCircular(true);
                            chatImage.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }
    }

    @OnClick(R.id.messenger_send_button)
    void sendMessage() {
        // hh is the hour from 1 to 12, so noon prints as 12 with PM. The month name and AM/PM
        // follow the default locale.
        DateFormat timeFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
        // Example: a message sent at 14:05 stores a time part of "02:05 PM". The time is only a
        // display string; the row order comes from the push keys.
        Calendar cal = Calendar.getInstance();
        String currentTime = timeFormat.format(cal.getTime());
        // The text is sent untrimmed, so spaces around a message are kept even though the button
        // state depends on the trimmed text.
        MessageChat messageChat = new MessageChat(userFirebaseId, messageEditText.getText().toString(),
                currentTime);
        // push creates a child with a unique, time-ordered key, so messages list in send order.
        // Clearing the text afterwards fires onTextChanged with empty text, which disables the
        // send button again.
        firebaseChatRef.push().setValue(messageChat);
        //Clear the edit text after sending
        messageEditText.setText("");
    }

    /**
     * Each row holds both a left and a right side, and populateViewHolder shows only one of them.
     * The class is public and static with a View constructor so the adapter can create instances
     * from MessageViewHolder.class.
     */
    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView messageSenderTextView;
        ImageView messageSenderImageView;
        TextView messageSenderTimeStamp;
        TextView messageReceiverTextView;
        ImageView messageReceiverImageView;
        TextView messageReceiverTimeStamp;
        LinearLayout leftSide;
        LinearLayout rightSide;

        public MessageViewHolder(View itemView) {
            super(itemView);
            // Every lookup relies on these ids existing in item_message; a missing one leaves its
            // field null.
            leftSide = (LinearLayout) itemView.findViewById(R.id.left_side);
            rightSide = (LinearLayout) itemView.findViewById(R.id.right_side);
            messageSenderTextView = (TextView) itemView.findViewById(R.id.sender_text_message);
            messageSenderImageView = (ImageView) itemView.findViewById(R.id.sender_profile_image);
            messageSenderTimeStamp = (TextView) itemView.findViewById(R.id.sender_time_stamp);
            messageReceiverTextView = (TextView) itemView.findViewById(R.id.receiver_text_message);
            messageReceiverImageView = (ImageView) itemView.findViewById(R.id.receiver_image);
            messageReceiverTimeStamp = (TextView) itemView.findViewById(R.id.receiver_time_stamp);
        }
    }
}
