// Stand-in for Fast Android Networking's request Priority (com.amitshekhar.android:android-networking).
package com.androidnetworking.common;

public enum Priority {
    LOW,
    MEDIUM,
    HIGH,
    IMMEDIATE
}
