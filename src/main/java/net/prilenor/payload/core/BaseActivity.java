package net.prilenor.payload.core;

/**
 * A lockout-aware screen that also looks up string resources by name.
 */
public abstract class BaseActivity extends BaseLockoutActivity {
    /**
     * Returns 0 when no string resource has that name.
     */
    protected int getStringResId(String name) {
        return getStringResourceId(name);
    }
}
