package com.quarotra.highlightpro;

public final class R {
    private R() {
    }
}
