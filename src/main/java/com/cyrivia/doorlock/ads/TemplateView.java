package com.cyrivia.doorlock.ads;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The older screens' native ad view: the ads module's TemplateView with the chosen template
 * readable back as templateType.
 */
public class TemplateView extends com.cyrivia.ads.nativead.TemplateView {
    private int mTemplateType;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getTemplateType() {
        return mTemplateType;
    }

    @Override
    public void setTemplateType(int type) {
        mTemplateType = type;
        super.setTemplateType(type);
    }
}
