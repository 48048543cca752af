/*
 * Shows one question inside ChatFragment's feedback container after a call ends. Sending stores
 * the question text, the typed answer, a QA type and the user's Firebase uid as a new child under
 * the feedback path. Both sending and cancelling then remove the fragment.
 */
package com.melsalin.messenger.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.FirebaseDatabase;
import com.melsalin.lib.Conf;
import com.melsalin.messenger.R;
import com.melsalin.messenger.utils.FeedbackConstants;
import com.melsalin.messenger.utils.SharedPreferenceUtility;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the user one question after a call and stores the answer in the database.
 */
public class TextFeedbackFragment extends Fragment {

    @BindView(R.id.feedback_content)
    EditText feedbackContent;
    @BindView(R.id.text_feedback_fragment_question)
    TextView textFeedbackFragmentQuestion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_feedback, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    void sendFeedback() {
        Map<String, Object> feedback = new HashMap<>();
        // The question is read back from its view, so the stored question is exactly the text that
        // was shown.
        feedback.put("type", FeedbackConstants.FEEDBACK_TYPE_QA);
        feedback.put("question", textFeedbackFragmentQuestion.getText().toString());
        feedback.put("answer", feedbackContent.getText().toString());
        feedback.put("userFirebaseId", SharedPreferenceUtility.getFirebaseUid(getContext()));
        // push() creates a new unique child, so each answer adds a record rather than overwriting
        // one; the write is not awaited, and close runs at once.
        FirebaseDatabase.getInstance().getReferenceFromUrl(Conf.firebaseFeedbackUri()).push().setValue(feedback);
        close();
    }

    void cancelFeedback() {
        close();
    }

    private void close() {
        // Removes the fragment through the manager that added it, which is ChatFragment's child
        // manager.
        getFragmentManager().beginTransaction().remove(this).commit();
    }
}
