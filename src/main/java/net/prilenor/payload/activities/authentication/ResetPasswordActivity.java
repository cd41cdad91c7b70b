/*
 * Screen reached with a link URI for setting a password, used for both account activation and
 * password reset. onCreate hands the intent's data to PasswordResetPresenter, which drives the
 * view through the PasswordResetView callbacks implemented here. The send button shows a spinner
 * and asks the presenter to submit, and the presenter reads the entered text through getPassword.
 * Results arrive as Otto events: a patch response returns to login, a login response triggers a
 * session check, and errors restore the button.
 */
package net.prilenor.payload.activities.authentication;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import net.prilenor.payload.R;
import net.prilenor.payload.custom.LoadingButton;
import net.prilenor.payload.data.transaction.CustomErrors;
import net.prilenor.payload.data.transaction.FriendlyError;
import net.prilenor.payload.data.transaction.LoginTransaction;

public class ResetPasswordActivity extends BaseAuthActivity implements PasswordResetPresenter.PasswordResetView{

    PasswordResetPresenter presenter;

    @BindView(R.id.title_label) TextView mTitleLabel;
    @BindView(R.id.username_wrapper) TextInputLayout mUsernameWrapper;
    @BindView(R.id.username_edittext) EditText mUsernameEdit;
    @BindView(R.id.password_edittext) EditText mPasswordEdit;
    @BindView(R.id.request_send_button) LoadingButton mSendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate inflates and binds the layout first, so the presenter's callbacks find
        // their views.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        presenter = new PasswordResetPresenter(this);
        Uri data = intent.getData();
        presenter.handleUri(data);
    }

    @OnClick(R.id.cancel_request_button)
    public void navigateToLogin(){
        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
        // Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK; finish then
        // drops this screen so back does not return to it.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(i);
        finish();
    }

    @OnClick(R.id.request_send_button)
    public void OnSendPressed(){
        hideKeyboard();
        mSendButton.showLoading();
        presenter.submitPassword();
    }

    @Override
    public String getPassword() {
        return mPasswordEdit.getText().toString();
    }

    @Override
    protected void inflateLayout() {
        LayoutInflater.from(this).inflate(R.layout.reset_password_layout, mRootView);
    }

    @Override
    public void showPasswordForm(String username) {
        mTitleLabel.setText(R.string.activate_your_account);
        // Activation mode: the title and button text change and the username field is filled in.
        mSendButton.setText(R.string.activate);
        mUsernameEdit.setText(username);
    }

    @Override
    public void showLoginScreen() {
        mTitleLabel.setText(R.string.reset_password);
        mSendButton.setText(R.string.reset);
        // Reset mode hides the username row instead of filling it.
        mUsernameWrapper.setVisibility(View.GONE);
    }

    @Override
    public void resetLoadingState(){
        mSendButton.showLabel();
    }

    @Override
    public void showInvalidLink() {
        // The toast uses the application context, so it still shows after finish closes this
        // screen.
        Toast.makeText(getApplicationContext(), R.string.no_token_found_error, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void showPasswordError() {
        mPasswordEdit.setError(getString(R.string.empty_password_error));
        mPasswordEdit.requestFocus();
    }

    @Subscribe
    public void onResetSucessWithNoUsername(LoginTransaction.PatchPasswordResponse response){
        navigateToLogin();
    }

    @Subscribe
    public void onNoNetwork(CustomErrors.NoNetwork noNetwork){
        resetLoadingState();
        Snackbar.make(mUsernameEdit, noNetwork.message, Snackbar.LENGTH_LONG).show();
    }

    @Subscribe
    public void onPasswordError(CustomErrors.PasswordError passwordError){
        resetLoadingState();
        // Shows the error message on the password field itself and moves focus there.
        mPasswordEdit.setError(passwordError.message);
        mPasswordEdit.requestFocus();
    }

    @Subscribe
    public void showError(FriendlyError errorDetail){
        resetLoadingState();
        // A body with only field errors gets its message from the first one.
        if (errorDetail.error == null) errorDetail.processRawError();
        Snackbar.make(mUsernameEdit, errorDetail.error, Snackbar.LENGTH_LONG).show();
    }

    @Subscribe
    public void loginSuccess(LoginTransaction.LoginResponse response){
        // A login response here leaves the next step to the presenter's session check.
        presenter.checkSession();
    }
}
