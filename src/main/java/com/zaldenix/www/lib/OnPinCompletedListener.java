/*
 * Callbacks for PIN entry; the second receives the entered code string.
 */
package com.zaldenix.www.lib;

public interface OnPinCompletedListener {
    void onPinProcessing();
    void onPinCompleted(String code);
}
