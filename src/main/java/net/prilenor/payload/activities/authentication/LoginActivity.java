/*
 * Login screen with a slide-in panel for requesting a password reset. A button click shows a
 * spinner on the pressed LoadingButton and passes the typed text to EmailAuthPresenter. Answers
 * come back through Otto @Subscribe handlers: a login response asks the presenter to check the
 * session, errors restore both buttons and show a snackbar, and a reset success shows a dialog.
 * Switching panels chains two animations, where the exit animation's listener hides the outgoing
 * group, shows the other one and starts its enter animation.
 */
package net.prilenor.payload.activities.authentication;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import com.google.android.material.snackbar.Snackbar;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.servers.ServersActivity;
import net.prilenor.payload.custom.LoadingButton;
import net.prilenor.payload.data.transaction.CustomErrors;
import net.prilenor.payload.data.transaction.FriendlyError;
import net.prilenor.payload.data.transaction.LoginTransaction;
import net.prilenor.payload.util.Logger;

public class LoginActivity extends BaseAuthActivity implements EmailAuthPresenter.EmailAuthView{

    private static final String TAG = LoginActivity.class.getName();

    /**
     * Created in onCreate after super.onCreate, so the views it may call back into are already
     * bound.
     */
    EmailAuthPresenter presenter;

    @BindView(R.id.payload_title_imageview) ImageView mTitleImage;

    @BindView(R.id.signin_button) LoadingButton mSigninButton;
    @BindView(R.id.password_edittext) EditText mPasswordEdit;
    @BindView(R.id.username_edittext) EditText mUsernameEdit;
    @BindView(R.id.login_group) ViewGroup mLoginGroup;
    @BindView(R.id.reset_group) ViewGroup mResetGroup;
    @BindView(R.id.reset_username_edittext) EditText mResetEdit;
    @BindView(R.id.forgot_password_label) TextView mForgotPassworText;
    @BindView(R.id.server_details) TextView server_details;
    @BindView(R.id.request_reset_button) LoadingButton mRequestResetButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new EmailAuthPresenter(this);
        presenter.start();
        // The four slide animations are reused for every switch, so each keeps the listener last
        // set on it.
        loadAnimations(getApplicationContext());

    }

    Animation loginExitAnimation;
    Animation resetEnterAnimation;
    Animation loginEnterAnimation;
    Animation resetExitAnimation;

    private void loadAnimations(Context appContext){
        loginExitAnimation = AnimationUtils.loadAnimation(appContext, R.anim.slide_out_left);
        resetEnterAnimation = AnimationUtils.loadAnimation(appContext, R.anim.slide_in_right);
        loginEnterAnimation = AnimationUtils.loadAnimation(appContext, R.anim.slide_in_left);
        resetExitAnimation = AnimationUtils.loadAnimation(appContext, R.anim.slide_out_right);
    }

    /**
     * Initialised when the activity object is built, before onCreate; they only touch the group
     * fields once an animation ends.
     */
    Animation.AnimationListener showResetListener =  new ShowResetAnimationListener();
    Animation.AnimationListener showLoginListener = new ShowLoginAnimationListener();

    @Override
    protected void inflateLayout() {
        try {
            LayoutInflater.from(this).inflate(R.layout.login_layout, mRootView);
        }catch(Exception e){
            // Logs the exception class, the layout id and the root's transition name, then
            // rethrows so creation still fails.
            Logger.error(TAG, e.getClass().toString());
            Logger.error(TAG, "id for R.layout.login_layout: " + R.layout.login_layout);
            Logger.error(TAG, mRootView.getTransitionName());
            throw e;
        }
    }

    @OnClick(R.id.request_reset_button)
    public void requestReset(){
        hideKeyboard();
        // The button stays in its loading state until resetLoadingState or passwordResetSuccess
        // calls showLabel.
        mRequestResetButton.showLoading();
        presenter.resetPassword(mResetEdit.getText().toString());
    }

    @OnClick(R.id.cancel_request_reset_button)
    public void cancelRequestPassword(){
        showLoginGroup();
    }

    @OnClick(R.id.signin_button)
    public void signInClick(){
        hideKeyboard();
        mSigninButton.showLoading();
        presenter.loginWithEmail(mUsernameEdit.getText().toString(), mPasswordEdit.getText().toString());
    }

    @OnClick(R.id.payload_title_imageview)
    public void gotoServerEdit(){
        startActivity(new Intent(this, ServersActivity.class));
    }

    @Override
    public void showEmailError(){
        // Marks whichever username field is on screen. isShown is false for a field inside the
        // GONE group, and if neither field is shown nothing is marked.
        if(mUsernameEdit.isShown())
            mUsernameEdit.setError(getString(R.string.empty_username_error));
        else if(mResetEdit.isShown())
            mResetEdit.setError(getString(R.string.empty_username_error));
    }

    @Override
    public void showPasswordError(){
        mPasswordEdit.setError(getString(R.string.empty_password_error));
    }

    @Subscribe
    public void onNoNetwork(CustomErrors.NoNetwork noNetwork){
        resetLoadingState();
        Snackbar.make(mUsernameEdit, noNetwork.message, Snackbar.LENGTH_LONG).show();
    }

    @Subscribe
    public void loginSuccess(LoginTransaction.LoginResponse response){
        // A login response does not navigate by itself; the next step is left to the presenter's
        // session check.
        presenter.checkSession();
    }

    @Subscribe
    public void showError(FriendlyError errorDetail){
        resetLoadingState();
        // A body with only field errors gets its message from the first one.
        if (errorDetail.error == null) errorDetail.processRawError();
        Snackbar.make(mUsernameEdit, errorDetail.error, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void resetLoadingState(){
        // Restores both buttons at once, since either the login request or the reset request may
        // be pending.
        mSigninButton.showLabel();
        mRequestResetButton.showLabel();
    }

    protected class ResetCancelClickListener implements DialogInterface.OnClickListener{

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Pressing OK on the reset-success dialog slides back to the login panel.
            showLoginGroup();
        }
    }

    @OnClick(R.id.forgot_password_label)
    public void forgotPasswordPressed(){
        loginExitAnimation.setAnimationListener(showResetListener);
        mLoginGroup.startAnimation(loginExitAnimation);
        // Copies the typed username into the reset field while the login group slides out.
        mResetEdit.setText(mUsernameEdit.getText());
    }

    protected void showLoginGroup(){
        // Clears any spinner before leaving the reset panel, for both the cancel button and the
        // success dialog.
        resetLoadingState();
        resetExitAnimation.setAnimationListener(showLoginListener);
        mResetGroup.startAnimation(resetExitAnimation);
    }

    protected class ShowResetAnimationListener implements Animation.AnimationListener{
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Visibility is swapped only after the exit animation ends, so the outgoing group
            // stays visible while it slides away.
            mLoginGroup.setVisibility(View.GONE);
            mResetGroup.setVisibility(View.VISIBLE);
            mResetGroup.startAnimation(resetEnterAnimation);

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    protected class ShowLoginAnimationListener implements Animation.AnimationListener{
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Mirror of the reset switch: the login group is made visible before its enter
            // animation starts.
            mLoginGroup.setVisibility(View.VISIBLE);
            mResetGroup.setVisibility(View.GONE);
            mLoginGroup.startAnimation(loginEnterAnimation);


        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    @Subscribe
    public void passwordResetSuccess(LoginTransaction.PasswordResetResponse response){
        // Only the reset button is restored here; the login group is shown again when OK is
        // pressed.
        mRequestResetButton.showLabel();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.reset_password_request_success);
        builder.setPositiveButton(android.R.string.ok, new ResetCancelClickListener());
        AlertDialog dialog = builder.create();
        dialog.show();
    }



}
