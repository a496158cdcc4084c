/*
 * One method covers both outcomes, so implementations branch on whether e is null.
 */
package com.drarivio.ios.main.preview;

/** Told when a photo file has been written: with null on success, else with the failure. */
public interface SaveCallback {
    void onSaved(Exception e);
}
