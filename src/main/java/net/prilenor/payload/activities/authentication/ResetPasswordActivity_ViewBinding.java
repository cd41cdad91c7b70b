/*
 * Binds ResetPasswordActivity's five view fields and its two click handlers after the base binding
 * has filled the shared root and background fields, and undoes both in unbind. Lookups are
 * required and typed, so a missing or mismatched view throws while binding.
 */
package net.prilenor.payload.activities.authentication;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import net.prilenor.payload.R;
import net.prilenor.payload.custom.LoadingButton;

public class ResetPasswordActivity_ViewBinding extends BaseAuthActivity_ViewBinding {
  private ResetPasswordActivity target;

  private View sendButtonView;

  private View cancelButtonView;

  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mTitleLabel = Utils.findRequiredViewAsType(source, R.id.title_label, "field 'mTitleLabel'", TextView.class);
    target.mUsernameWrapper = Utils.findRequiredViewAsType(source, R.id.username_wrapper, "field 'mUsernameWrapper'", TextInputLayout.class);
    target.mUsernameEdit = Utils.findRequiredViewAsType(source, R.id.username_edittext, "field 'mUsernameEdit'", EditText.class);
    target.mPasswordEdit = Utils.findRequiredViewAsType(source, R.id.password_edittext, "field 'mPasswordEdit'", EditText.class);
    // The send button is both a field and a click target, so it is looked up once, cast, and kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.request_send_button, "field 'mSendButton' and method 'OnSendPressed'");
    target.mSendButton = Utils.castView(view, R.id.request_send_button, "field 'mSendButton'", LoadingButton.class);
    sendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnSendPressed();
      }
    });
    // The cancel button has no field; only its view is kept, so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.cancel_request_button, "method 'navigateToLogin'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigateToLogin();
      }
    });
  }

  @Override
  public void unbind() {
    ResetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleLabel = null;
    target.mUsernameWrapper = null;
    target.mUsernameEdit = null;
    target.mPasswordEdit = null;
    target.mSendButton = null;

    // The listeners capture the final target, so they are detached here to keep the views from
    // holding on to the activity.
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;

    // Runs after this class has cleared its own target, since the base keeps a separate reference.
    super.unbind();
  }
}
