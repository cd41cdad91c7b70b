package app.common.core.validation;

import android.widget.TextView;

import java.util.List;

/**
 * A view with its validators. validate() shows the error of the first validator that fails on the
 * view, or clears the error when all pass.
 */
public class ValidatedField {

    private final TextView view;
    private final List<? extends Validator> validators;

    public ValidatedField(TextView view, List<? extends Validator> validators) {
        this.view = view;
        this.validators = validators;
    }

    public boolean validate() {
        for (Validator validator : validators) {
            if (!validator.isValid(view.getText())) {
                view.setError(view.getContext().getString(validator.getErrorResId()));
                return false;
            }
        }
        view.setError(null);
        return true;
    }

    public boolean isValid() {
        return validate();
    }
}
