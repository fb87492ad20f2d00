package com.ob.pinlockviewapp;

/**
 * Receives pin entry events; the finished pin arrives as a String.
 */
public interface PinLockListener {

    /**
     * Called when pin input is completed
     *
     * @param pin entered pin */
    void onPinComplete(String pin);

    /**
     * On delete pin
     */
    void onPinDelete();

    /**
     * On Pin Enter
     */
    void onPinEnter();

    /**
     * On Pin Empty
     */
    void onPinEmpty();

}
