package app.common.core.validation;

import android.util.Patterns;

import net.prilenor.payload.R;

/**
 * Fails on text that is not an e-mail address.
 */
public class EmailFormatValidator implements Validator {

    @Override
    public boolean isValid(CharSequence text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    @Override
    public int getErrorResId() {
        return R.string.invalid_email_error;
    }
}
