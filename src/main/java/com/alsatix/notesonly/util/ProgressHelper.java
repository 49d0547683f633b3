/*
 * Shows and hides an activity's progress bar and message text, finding both views once in the
 * constructor, so the activity's layout must already contain them. showMessage makes the bar fully
 * visible; hide fades it out over 500 ms, and hideListener then marks it GONE. idle records
 * whether show or hide was called last.
 */
package com.alsatix.notesonly.util;

import android.animation.Animator;
import android.view.View;
import android.widget.TextView;

import com.alsatix.notesonly.R;
import com.alsatix.notesonly.activity.BaseActivity;

public class ProgressHelper {

    private BaseActivity activity;
    private View progressBar;
    private TextView messageView;
    /**
     * Set to true at the start of hideProgress, not when the fade ends, so it reads idle while the
     * bar is still fading.
     */
    private boolean idle = true;

    public ProgressHelper(BaseActivity activity) {
        this.activity = activity;
        progressBar = activity.findViewById(R.id.progress_bar);
        messageView = activity.findViewById(R.id.progress_message);
    }

    public void showProcessing(){
        showMessage(activity.getString(R.string.processing));
    }

    public void showMessage(String message){

        idle = false;

        messageView.setText(message);

        // A fade still running from hide() would end by marking the bar GONE, so it stops here.
        progressBar.animate().cancel();
        progressBar.setVisibility(View.VISIBLE);
        // Alpha is reset because an animated hide leaves it at 0, which would keep the bar
        // invisible.
        progressBar.setAlpha(1f);
    }

    public void hide(){
        hideProgress(true);
    }

    public void hideProgress(boolean animate) {

        idle = true;

        if (animate){
            progressBar.animate().alpha(0f).setDuration(500)
                    .setListener(hideListener);

        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Changes only the text; visibility and idle stay as they are.
     */
    public void setMessage(String message){
        messageView.setText(message);
    }

    public String getMessage(){
        return messageView.getText().toString();
    }

    public boolean isIdle() {
        return idle;
    }

    private Animator.AnimatorListener hideListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };
}
