package com.eightbitlab.shadowview;

public final class R {
  private R() {}

  public static final class attr {
    public static final int shadowAlpha = 0x7f010496;

    public static final int shadowDx = 0x7f010497;

    public static final int shadowDy = 0x7f010498;

    public static final int shadowRadius = 0x7f010499;

    private attr() {}
  }

  public static final class styleable {
    public static final int ShadowView_shadowAlpha = 0;

    public static final int ShadowView_shadowDx = 1;

    public static final int ShadowView_shadowDy = 2;

    public static final int ShadowView_shadowRadius = 3;

    public static final int[] ShadowView = { 0x7f010496, 0x7f010497, 0x7f010498, 0x7f010499 };

    private styleable() {}
  }
}
