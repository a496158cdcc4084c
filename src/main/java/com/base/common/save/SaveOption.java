/*
 * Mutable pair that the save dialog fills on OK and hands to its listener.
 */
package com.base.common.save;

/** The size and file format (".jpg" or ".png") chosen for a save. */
public class SaveOption {
    public Resolution resolution;
    public String format;
}
