// Stand-in for drawer-behavior (not served by the registry): a drawer layout that slides aside, scales, raises and rounds its content as a drawer opens.
package com.infideap.drawerbehavior;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.drawerlayout.widget.DrawerLayout;

public class AdvanceDrawerLayout extends DrawerLayout {
    // Keyed by the gravity as given (e.g. Gravity.START), resolved against the layout direction
    // only when a drawer slides.
    private final SparseArray<Setting> mSettings = new SparseArray<>();
    private float mCurrentRadius;

    private final ViewOutlineProvider mContentOutline = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mCurrentRadius);
        }
    };

    public AdvanceDrawerLayout(Context context) {
        super(context);
        init();
    }

    public AdvanceDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdvanceDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addDrawerListener(new SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                applySlide(drawerView, slideOffset);
            }
        });
    }

    /**
     * The content shrinks to this scale when the drawer at the given gravity is fully open.
     */
    public void setViewScale(int gravity, float scale) {
        settingFor(gravity).scale = scale;
    }

    public void setViewElevation(int gravity, float elevation) {
        settingFor(gravity).elevation = elevation;
    }

    public void setRadius(int gravity, float radius) {
        settingFor(gravity).radius = radius;
    }

    private Setting settingFor(int gravity) {
        Setting setting = mSettings.get(gravity);
        if (setting == null) {
            setting = new Setting();
            mSettings.put(gravity, setting);
        }
        return setting;
    }

    private Setting findSetting(View drawerView) {
        int drawerSide = absoluteSide(((LayoutParams) drawerView.getLayoutParams()).gravity);
        for (int i = 0; i < mSettings.size(); i++) {
            if (absoluteSide(mSettings.keyAt(i)) == drawerSide) {
                return mSettings.valueAt(i);
            }
        }
        return null;
    }

    private int absoluteSide(int gravity) {
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private void applySlide(View drawerView, float slideOffset) {
        Setting setting = findSetting(drawerView);
        if (setting == null) {
            return;
        }
        float scale = 1f - (1f - setting.scale) * slideOffset;
        // The content moves aside by the drawer's open width, away from the drawer's side.
        float shift = drawerView.getWidth() * slideOffset * (absoluteSide(((LayoutParams) drawerView.getLayoutParams()).gravity) == Gravity.RIGHT ? -1 : 1);
        mCurrentRadius = setting.radius * slideOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Content views are the children without a drawer gravity.
            if (((LayoutParams) child.getLayoutParams()).gravity != Gravity.NO_GRAVITY) {
                continue;
            }
            child.setTranslationX(shift);
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setElevation(setting.elevation * slideOffset);
            child.setOutlineProvider(mContentOutline);
            child.setClipToOutline(mCurrentRadius > 0f);
            child.invalidateOutline();
        }
    }

    private static class Setting {
        float scale = 1f;
        float elevation;
        float radius;
    }
}
