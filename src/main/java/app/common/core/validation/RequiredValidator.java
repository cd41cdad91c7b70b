/*
 * Rejects null or zero-length text, so text of only spaces passes; a failure shows the shared
 * required message.
 */
package app.common.core.validation;

import android.text.TextUtils;

import net.prilenor.payload.R;

/**
 * Fails on empty text.
 */
public class RequiredValidator implements Validator {

    @Override
    public boolean isValid(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    @Override
    public int getErrorResId() {
        return R.string.required;
    }
}
