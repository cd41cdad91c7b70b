/*
 * Empty package-private class with no members or behaviour.
 */
package net.prilenor.payload.uploads;

class UploadPlaceholder {
}
