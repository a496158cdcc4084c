/*
 * Callback through which the save dialog reports the chosen option, or an error instead.
 */
package com.base.common.save;

public interface SaveOptionListener {
    /** isAutoChecked: the user keeps being asked; when false the choice is remembered. */
    void onSaveOption(SaveOption saveOption, boolean isAutoChecked);

    void onSaveOptionError();
}
