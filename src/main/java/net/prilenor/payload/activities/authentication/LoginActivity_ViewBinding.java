/*
 * Binds LoginActivity's view fields and click handlers from a source view, after the base binding
 * has filled the shared ones. Views that are both a field and a click target are found once, cast
 * to their field type, and given a listener that calls the matching activity method. Each such
 * view is kept so unbind can detach its listener. unbind clears the fields, detaches the listeners
 * and then hands over to the base unbind.
 */
package net.prilenor.payload.activities.authentication;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilenor.payload.R;
import net.prilenor.payload.custom.LoadingButton;

public class LoginActivity_ViewBinding extends BaseAuthActivity_ViewBinding {
  private LoginActivity target;

  private View titleImageView;

  private View signinButtonView;

  private View forgotPasswordView;

  private View requestResetView;

  private View cancelResetView;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    // Binds the root and background fields first, so a missing shared view fails before any login
    // view is looked up.
    super(target, source);

    this.target = target;

    View view;
    // The description string names both the field and the method, so an error for a missing id
    // reports both uses.
    view = Utils.findRequiredView(source, R.id.payload_title_imageview, "field 'mTitleImage' and method 'gotoServerEdit'");
    target.mTitleImage = Utils.castView(view, R.id.payload_title_imageview, "field 'mTitleImage'", ImageView.class);
    titleImageView = view;
    // DebouncingOnClickListener ignores a click that arrives before its posted re-enable has run,
    // which guards against a double tap starting two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoServerEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.signin_button, "field 'mSigninButton' and method 'signInClick'");
    target.mSigninButton = Utils.castView(view, R.id.signin_button, "field 'mSigninButton'", LoadingButton.class);
    signinButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signInClick();
      }
    });
    target.mPasswordEdit = Utils.findRequiredViewAsType(source, R.id.password_edittext, "field 'mPasswordEdit'", EditText.class);
    target.mUsernameEdit = Utils.findRequiredViewAsType(source, R.id.username_edittext, "field 'mUsernameEdit'", EditText.class);
    target.mLoginGroup = Utils.findRequiredViewAsType(source, R.id.login_group, "field 'mLoginGroup'", ViewGroup.class);
    target.mResetGroup = Utils.findRequiredViewAsType(source, R.id.reset_group, "field 'mResetGroup'", ViewGroup.class);
    target.mResetEdit = Utils.findRequiredViewAsType(source, R.id.reset_username_edittext, "field 'mResetEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forgot_password_label, "field 'mForgotPassworText' and method 'forgotPasswordPressed'");
    target.mForgotPassworText = Utils.castView(view, R.id.forgot_password_label, "field 'mForgotPassworText'", TextView.class);
    forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPasswordPressed();
      }
    });
    // server_details is only bound as a field and gets no click handler.
    target.server_details = Utils.findRequiredViewAsType(source, R.id.server_details, "field 'server_details'", TextView.class);
    view = Utils.findRequiredView(source, R.id.request_reset_button, "field 'mRequestResetButton' and method 'requestReset'");
    target.mRequestResetButton = Utils.castView(view, R.id.request_reset_button, "field 'mRequestResetButton'", LoadingButton.class);
    requestResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.requestReset();
      }
    });
    // This button only has a click handler, so the view is kept for unbind but not stored on the
    // activity.
    view = Utils.findRequiredView(source, R.id.cancel_request_reset_button, "method 'cancelRequestPassword'");
    cancelResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelRequestPassword();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second call fail at the check above.
    this.target = null;

    target.mTitleImage = null;
    target.mSigninButton = null;
    target.mPasswordEdit = null;
    target.mUsernameEdit = null;
    target.mLoginGroup = null;
    target.mResetGroup = null;
    target.mResetEdit = null;
    target.mForgotPassworText = null;
    target.server_details = null;
    target.mRequestResetButton = null;

    // Each anonymous listener holds the final target, so detaching it stops the views from keeping
    // the activity reachable.
    titleImageView.setOnClickListener(null);
    titleImageView = null;
    signinButtonView.setOnClickListener(null);
    signinButtonView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
    requestResetView.setOnClickListener(null);
    requestResetView = null;
    cancelResetView.setOnClickListener(null);
    cancelResetView = null;

    // Called last. The base unbind still has its own target set, so it clears the shared fields
    // without throwing.
    super.unbind();
  }
}
