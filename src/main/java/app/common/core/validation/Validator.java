package app.common.core.validation;

/**
 * One rule checked by a ValidatedField against the text of its view.
 */
public interface Validator {

    boolean isValid(CharSequence text);

    /**
     * String resource shown on the view when the rule fails.
     */
    int getErrorResId();
}
