/*
 * An int callback whose accept ignores its value, for callers that need one.
 */
package net.prilenor.payload.util;

public class NoOpIntListener {
    public void accept(int value) {
    }
}
