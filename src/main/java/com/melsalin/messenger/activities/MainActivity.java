/*
 * Shows the start page and places one ChatFragment in the video placeholder, which starts the
 * friend read and the signalling connection. The login views are bound here but not changed.
 */
package com.melsalin.messenger.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsalin.messenger.R;

/**
 * The launcher: the start page, with the call screen (ChatFragment) in its video placeholder.
 */
public class MainActivity extends AppCompatActivity {

    @BindView(R.id.video_placeholder)
    FrameLayout videoPlaceholder;
    @BindView(R.id.login_anim_overlay)
    ImageView loginAnimOverlay;
    @BindView(R.id.nugget_line)
    TextView nuggetLine;
    @BindView(R.id.login_page_text1)
    TextView loginPageText1;
    @BindView(R.id.login_page_text2)
    TextView loginPageText2;
    @BindView(R.id.login_page_text3)
    TextView loginPageText3;
    @BindView(R.id.login_page_text4)
    TextView loginPageText4;
    @BindView(R.id.login_progress_bar)
    ProgressBar loginProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must follow setContentView so that the ids are found in the inflated layout.
        ButterKnife.bind(this);

        // After a restart the fragment manager brings the fragment back by itself.
        if (savedInstanceState == null) {
            // Adding again after a restart would stack a second ChatFragment, and each one opens
            // its own socket and replaces the static one.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.video_placeholder, new ChatFragment())
                    .commit();
        }
    }
}
