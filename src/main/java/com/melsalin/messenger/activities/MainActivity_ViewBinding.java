/*
 * Attaches eight views of the main screen to fields of a MainActivity and later detaches them. The
 * constructor finds each id in the given root view, checks it against the declared widget class
 * and stores it on the target. unbind clears those same fields and then the target reference, so
 * each binding can be unbound once.
 */
package com.melsalin.messenger.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melsalin.messenger.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value is how unbind detects that it was
     * already called.
     */
    protected T target;

    @UiThread
    public MainActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted field name is used in the error that ButterKnife raises when the id is absent
        // from the layout or the view has another class.
        target.videoPlaceholder = Utils.findRequiredViewAsType(source, R.id.video_placeholder, "field 'videoPlaceholder'", FrameLayout.class);
        target.loginAnimOverlay = Utils.findRequiredViewAsType(source, R.id.login_anim_overlay, "field 'loginAnimOverlay'", ImageView.class);
        target.nuggetLine = Utils.findRequiredViewAsType(source, R.id.nugget_line, "field 'nuggetLine'", TextView.class);
        target.loginPageText1 = Utils.findRequiredViewAsType(source, R.id.login_page_text1, "field 'loginPageText1'", TextView.class);
        target.loginPageText2 = Utils.findRequiredViewAsType(source, R.id.login_page_text2, "field 'loginPageText2'", TextView.class);
        target.loginPageText3 = Utils.findRequiredViewAsType(source, R.id.login_page_text3, "field 'loginPageText3'", TextView.class);
        target.loginPageText4 = Utils.findRequiredViewAsType(source, R.id.login_page_text4, "field 'loginPageText4'", TextView.class);
        target.loginProgressBar = Utils.findRequiredViewAsType(source, R.id.login_progress_bar, "field 'loginProgressBar'", ProgressBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here instead of silently clearing fields that may already hold
        // views from a later binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.videoPlaceholder = null;
        target.loginAnimOverlay = null;
        target.nuggetLine = null;
        target.loginPageText1 = null;
        target.loginPageText2 = null;
        target.loginPageText3 = null;
        target.loginPageText4 = null;
        target.loginProgressBar = null;

        // Dropping the reference lets the activity be collected even if this binding object is
        // still reachable.
        this.target = null;
    }
}
