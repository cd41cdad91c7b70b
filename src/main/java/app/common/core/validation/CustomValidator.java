package app.common.core.validation;

import java.util.function.BooleanSupplier;

import net.prilenor.payload.R;

/**
 * Passes when the given check does; the text of the view is not looked at.
 */
public class CustomValidator implements Validator {

    private final BooleanSupplier check;

    public CustomValidator(BooleanSupplier check) {
        this.check = check;
    }

    @Override
    public boolean isValid(CharSequence text) {
        return check.getAsBoolean();
    }

    @Override
    public int getErrorResId() {
        return R.string.required;
    }
}
