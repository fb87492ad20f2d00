/*
 * Shows a Google Mobile Ads native ad inside one of several inflated layouts, with loading,
 * collapse, close and auto-dismiss states. A layout resource is inflated as children, either from
 * the gnt_template_type attribute during construction or later through setTemplateType, and
 * onFinishInflate then looks up every child view by id into the fields. setNativeAd fills those
 * views from a NativeAd and registers them with the NativeAdView, while setStyles copies a
 * NativeTemplateStyle onto the same views. A layout must be inflated before these calls, since
 * they read the view fields, and setNativeAd destroys the ad it held before storing the new one.
 */
package com.cyrivia.ads.nativead;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.elyeproj.loaderviewlibrary.LoaderImageView;
import com.elyeproj.loaderviewlibrary.LoaderTextView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.cyrivia.ads.R;

import java.util.Objects;

@SuppressWarnings("unused")
public class TemplateView extends FrameLayout {
    /**
     * Returned by getTemplateTypeName for the medium and small layouts; any other layout gives an
     * empty string.
     */
    private static final String SMALL_TEMPLATE = "small_template";
    private static final String MEDIUM_TEMPLATE = "medium_template";


    /**
     * Set by every constructor; setTemplateType inflates through it, so the one-argument
     * constructor must still assign it.
     */
    private LayoutInflater inflater;

    /**
     * Read only by applyStyles.
     */
    private NativeTemplateStyle styles;
    /**
     * Layout resource id that was last inflated; getTemplateTypeName and setNativeBackgroundColor
     * branch on it.
     */
    private int templateType;
    private NativeAdView nativeAdView;
    private ConstraintLayout csMain;
    private RelativeLayout layoutLoadingAds;
    private LinearLayoutCompat llNative;
    /**
     * Reassigned by each onFinishInflate; an id missing from the current layout leaves its field
     * null, which is why most uses check for null first.
     */
    private LoaderTextView primaryView, secondaryView, callToActionView, primaryView2, secondaryView2, callToActionView2;
    private TextView tertiaryView, txtAds, txtAdvertizer;
    private LoaderImageView iconView;
    private MediaView mediaView;
    private LoaderImageView loaderMediaView;
    private ViewGroup background;
    private RatingBar ratingBar;
    /**
     * Last ad passed to setNativeAd; destroyNativeAd releases it, and the next setNativeAd does so
     * before replacing it.
     */
    private NativeAd nativeAd;
    private OnItemCloseAds mOnItemCloseAds;
    /**
     * Bound to the main looper so the hiding runnable runs on the UI thread whichever thread
     * posted it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single instance, so removeCallbacks in setOnAutoDismissAds can find and cancel the pending
     * run.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    /**
     * This constructor does not call initView. No layout is inflated until setTemplateType is
     * called.
     */
    public TemplateView(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    /**
     * initView inflates the layout named in the attributes; when this view itself comes from XML,
     * the framework then calls onFinishInflate, which fills the view fields.
     */
    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    public TemplateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    public TemplateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }


    /**
     * Styles are applied at once to the views present now; a later setTemplateType does not apply
     * them again, so call this after the layout is inflated.
     */
    public void setStyles(NativeTemplateStyle styles) {
        this.styles = styles;
        applyStyles();
    }

    /**
     * Puts each loader view back into its placeholder state and shows the media area and its
     * loader again, undoing what setNativeAd hid; clearing mediaView's children drops the previous
     * ad's media content.
     */
    public void resetLoading() {
        if (secondaryView != null) {
            secondaryView.resetLoader();
        }
        if (secondaryView2 != null) {
            secondaryView2.resetLoader();
        }
        if (primaryView != null) {
            primaryView.resetLoader();
        }
        // Undoes the collapse click handler, which hides background.
        if (background != null) background.setVisibility(VISIBLE);
        if (primaryView2 != null) {
            primaryView2.resetLoader();
        }
        if (iconView != null) {
            iconView.resetLoader();
        }
        if (callToActionView != null) {
            callToActionView.resetLoader();
        }
        if (callToActionView2 != null) {
            callToActionView2.resetLoader();
        }
        if (mediaView != null) {
            mediaView.removeAllViews();
            mediaView.setVisibility(VISIBLE);
        }
        if (loaderMediaView != null) {
            loaderMediaView.setVisibility(VISIBLE);
            loaderMediaView.resetLoader();
        }
    }


    public NativeAdView getNativeAdView() {
        return nativeAdView;
    }

    /**
     * Applies a property only when it is set: a null drawable or typeface, a color of 0 and a size
     * of 0 or less are skipped. The one main background drawable is given to the container and to
     * the three text views.
     */
    private void applyStyles() {
        final ColorDrawable mainBackground = styles.getMainBackgroundColor();
        if (mainBackground != null) {
            background.setBackground(mainBackground);
            if (primaryView != null) primaryView.setBackground(mainBackground);
            if (secondaryView != null) secondaryView.setBackground(mainBackground);
            if (tertiaryView != null) tertiaryView.setBackground(mainBackground);
        }
        final Typeface primary = styles.getPrimaryTextTypeface();
        if (primary != null && primaryView != null) {
            primaryView.setTypeface(primary);
        }
        final Typeface secondary = styles.getSecondaryTextTypeface();

        if (secondary != null && secondaryView != null) {
            secondaryView.setTypeface(secondary);
        }

        final Typeface tertiary = styles.getTertiaryTextTypeface();
        if (tertiary != null && tertiaryView != null) {
            tertiaryView.setTypeface(tertiary);
        }
        final Typeface ctaTypeface = styles.getCallToActionTextTypeface();
        if (ctaTypeface != null && callToActionView != null) {
            callToActionView.setTypeface(ctaTypeface);
        }

        int primaryTypefaceColor = styles.getPrimaryTextTypefaceColor();
        // An unset color is 0; opaque ARGB colors are negative as Java ints. The same applies to
        // the other color checks below.
        if (primaryTypefaceColor != 0 && primaryView != null) {
            primaryView.setTextColor(primaryTypefaceColor);
        }

        final int secondaryTypefaceColor = styles.getSecondaryTextTypefaceColor();
        if (secondaryTypefaceColor != 0 && secondaryView != null) {
            secondaryView.setTextColor(secondaryTypefaceColor);
        }

        final int tertiaryTypefaceColor = styles.getTertiaryTextTypefaceColor();
        if (tertiaryTypefaceColor != 0 && tertiaryView != null) {
            tertiaryView.setTextColor(tertiaryTypefaceColor);
        }

        int ctaColor = styles.getCallToActionTypefaceColor();
        if (ctaColor != 0 && callToActionView != null) {
            callToActionView.setTextColor(ctaColor);
        }

        // A size of 0 or below means unset, so the text keeps its layout size.
        float ctaSize = styles.getCallToActionTextSize();
        if (ctaSize > 0 && callToActionView != null) {
            callToActionView.setTextSize(ctaSize);
        }

        float primarySize = styles.getPrimaryTextSize();
        if (primarySize > 0 && primaryView != null) {
            primaryView.setTextSize(primarySize);
        }

        float secondarySize = styles.getSecondaryTextSize();
        if (secondarySize > 0 && secondaryView != null) {
            secondaryView.setTextSize(secondarySize);
        }

        float tertiarySize = styles.getTertiaryTextSize();
        if (tertiarySize > 0 && tertiaryView != null) {
            tertiaryView.setTextSize(tertiarySize);
        }

        ColorDrawable ctaBackground = styles.getCallToActionBackgroundColor();
        if (ctaBackground != null && callToActionView != null) {
            callToActionView.setBackground(ctaBackground);
        }

        // Runs after the main background, so a per-text background replaces it on that view.
        final ColorDrawable primaryBackground = styles.getPrimaryTextBackgroundColor();
        if (primaryBackground != null && primaryView != null) {
            primaryView.setBackground(primaryBackground);
        }

        final ColorDrawable secondaryBackground = styles.getSecondaryTextBackgroundColor();
        if (secondaryBackground != null && secondaryView != null) {
            secondaryView.setBackground(secondaryBackground);
        }

        final ColorDrawable tertiaryBackground = styles.getTertiaryTextBackgroundColor();
        if (tertiaryBackground != null && tertiaryView != null) {
            tertiaryView.setBackground(tertiaryBackground);
        }

        // New sizes and typefaces can change measured sizes, so a layout pass is requested as well
        // as a redraw.
        invalidate();
        requestLayout();
    }

    /**
     * True only when a store name exists and no advertiser does: store "X" with a null advertiser
     * gives true, while store and advertiser both set gives false and setNativeAd then uses the
     * advertiser slot.
     */
    private boolean adHasOnlyStore(NativeAd nativeAd) {
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser);
    }

    public ConstraintLayout getCsMain() {
        return csMain;
    }

    /**
     * Hides the whole view 6000 ms after the call, on the main thread. A call drops the run that
     * an earlier call left pending.
     */
    public void setOnAutoDismissAds() {
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 6000);
    }

    /**
     * Needs a layout with native_ad_view, primary and cta, which are used without null checks.
     * Views are registered and filled first, and nativeAdView.setNativeAd is called last so the ad
     * is attached with every asset view in place.
     */
    public void setNativeAd(NativeAd nativeAd) {
        destroyNativeAd();
        this.nativeAd = nativeAd;
        String advertiser = nativeAd.getAdvertiser();
        String headline = nativeAd.getHeadline();
        String body = nativeAd.getBody();
        String cta = nativeAd.getCallToAction();
        NativeAd.Image icon = nativeAd.getIcon();
        nativeAdView.setCallToActionView(callToActionView);
        nativeAdView.setHeadlineView(primaryView);
        if (primaryView2 != null) {
            nativeAdView.setHeadlineView(primaryView);
        }

        if (loaderMediaView != null) {
            loaderMediaView.setVisibility(GONE);
        }
        // The media loader is hidden before the real media view takes over; resetLoading shows it
        // again.
        nativeAdView.setMediaView(mediaView);

        // secondaryView is registered as store or advertiser view here, but a non-empty body below
        // also registers it as the body view.
        if (adHasOnlyStore(nativeAd)) {
            nativeAdView.setStoreView(secondaryView);
        } else if (!TextUtils.isEmpty(advertiser)) {
            nativeAdView.setAdvertiserView(secondaryView);
        }

        primaryView.setText(headline);
        if (primaryView2 != null) {
            primaryView2.setText(headline);
        }
        callToActionView.setText(cta);
        if (callToActionView2 != null) {
            callToActionView2.setText(cta);

        }

        //Set icon ads
        if (icon != null && iconView != null) {
            iconView.setImageDrawable(icon.getDrawable());
        }
        // The tertiary text is hidden for every bound ad.
        if (tertiaryView != null) {
            tertiaryView.setVisibility(View.GONE);
        }

        if (secondaryView != null) {
            if (body != null && !body.isEmpty()) {
                secondaryView.setText(body);
                secondaryView.setVisibility(VISIBLE);
                nativeAdView.setBodyView(secondaryView);
            } else {
                // Hidden only while the bound ad has no body; a later ad with a body shows it again.
                secondaryView.setVisibility(GONE);
            }
        }

        // When both body views exist and the body is non-empty, this registration comes last, so
        // NativeAdView keeps secondaryView2 as its body view.
        if (secondaryView2 != null) {
            if (body != null && !body.isEmpty()) {
                secondaryView2.setText(body);
                secondaryView2.setVisibility(VISIBLE);
                nativeAdView.setBodyView(secondaryView2);
            } else {
                secondaryView2.setVisibility(GONE);
            }
        }

        // A missing rating leaves the bar at whatever value it already had.
        if (ratingBar != null && nativeAd.getStarRating() != null) {
            ratingBar.setRating(Objects.requireNonNull(nativeAd.getStarRating()).floatValue());
        }
        // A null advertiser sets empty text.
        if (txtAdvertizer != null) {
            txtAdvertizer.setText(nativeAd.getAdvertiser());
        }

        nativeAdView.setNativeAd(nativeAd);

    }


    private void muteMediaView() {
        if (nativeAd.getMediaContent() != null) {
            VideoController vc = nativeAd.getMediaContent().getVideoController();
            if (vc.hasVideoContent()) {
                vc.mute(true);
            }
        }
    }

    /**
     * Does not change this FrameLayout's own clickable flag; it only sets the flag on each asset
     * view registered with nativeAdView, and skips those not registered.
     */
    @Override
    public void setClickable(boolean isClickable) {
        setClickableIfNotNull(nativeAdView.getCallToActionView(), isClickable);
        setClickableIfNotNull(nativeAdView.getHeadlineView(), isClickable);
        setClickableIfNotNull(nativeAdView.getBodyView(), isClickable);
        setClickableIfNotNull(nativeAdView.getStoreView(), isClickable);
        setClickableIfNotNull(nativeAdView.getStarRatingView(), isClickable);
        setClickableIfNotNull(nativeAdView.getBodyView(), isClickable);
        setClickableIfNotNull(nativeAdView.getMediaView(), isClickable);
        setClickableIfNotNull(nativeAdView.getIconView(), isClickable);
        setClickableIfNotNull(nativeAdView.getAdvertiserView(), isClickable);
    }

    private void setClickableIfNotNull(View v, boolean isClickable) {
        if (v == null) return;
        v.setClickable(isClickable);
    }

    /**
     * SRC_IN keeps each background's shape and alpha but replaces its color. Both cta and txtAds
     * must exist and have a background.
     */
    public void setCallToActionViewBackground(int color) {
        callToActionView.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        txtAds.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * The full template draws its border on llNative; any other layout draws it on nativeAdView.
     */
    public void setNativeBackgroundColor(String border, String fill) {
        if (templateType == R.layout.gnt_full_template_view && llNative != null) {
            setBackgroundColorIfNotNull(llNative, border, fill);
        } else if (nativeAdView != null) {
            setBackgroundColorIfNotNull(nativeAdView, border, fill);
        }
    }

    /**
     * Only a GradientDrawable background is changed; any other background is left as it is.
     * Color.parseColor throws IllegalArgumentException on an unrecognized string. The stroke is 1
     * dp in pixels, truncated: density 2.0 gives 2 px and density 1.5 gives 1 px.
     */
    private void setBackgroundColorIfNotNull(ViewGroup layout, String border, String fill) {
        if (layout.getBackground() instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) layout.getBackground();
            gradientDrawable.setColor(Color.parseColor(fill));
            gradientDrawable.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()), Color.parseColor(border));
        }
    }

    /**
     * The field keeps its reference after destroy.
     */
    public void destroyNativeAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    public String getTemplateTypeName() {
        if (templateType == R.layout.gnt_medium_template_view) {
            return MEDIUM_TEMPLATE;
        } else if (templateType == R.layout.gnt_small_template_view) {
            return SMALL_TEMPLATE;
        } else {
            return "";
        }
    }

    /**
     * Does not hide csMain; showLayoutAds is the matching call that swaps the loading layout for
     * the content.
     */
    public void showLoadingAdsLayout() {
        setVisibility(VISIBLE);
        layoutLoadingAds.setVisibility(VISIBLE);
    }

    /**
     * Leaves this view's own visibility unchanged, so it stays hidden if the close button or
     * auto-dismiss already hid it.
     */
    public void showLayoutAds() {
        csMain.setVisibility(VISIBLE);
        layoutLoadingAds.setVisibility(GONE);
    }


    /**
     * Inflating into this view as root does not trigger its onFinishInflate, so it is called here
     * to rebind the view fields to the new children. Styles and any bound ad are not reapplied.
     */
    public void setTemplateType(int type) {
        removeAllViews();
        templateType = type;
        inflater.inflate(type, this);
        this.onFinishInflate();
    }


    /**
     * Default style values of 0 mean the constructors' defStyle arguments do not affect the
     * attribute read here; with no gnt_template_type the medium layout is used. The array is
     * recycled in finally, even if the read throws.
     */
    private void initView(Context context, AttributeSet attributeSet) {
        TypedArray attributes =
                context
                        .getTheme()
                        .obtainStyledAttributes(attributeSet, R.styleable.TemplateView, 0, 0);

        try {
            templateType =
                    attributes.getResourceId(
                            R.styleable.TemplateView_gnt_template_type, R.layout.gnt_medium_template_view);
        } finally {
            attributes.recycle();
        }

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(templateType, this);
    }

    /**
     * Each lookup searches the current children; ids absent from the layout leave the field null,
     * and fields from an earlier layout are overwritten.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        nativeAdView = findViewById(R.id.native_ad_view);
        primaryView = findViewById(R.id.primary);
        secondaryView = findViewById(R.id.secondary);
        primaryView2 = findViewById(R.id.primary2);
        secondaryView2 = findViewById(R.id.secondary2);
        tertiaryView = findViewById(R.id.body);
        Log.d("1111133333333333", "onFinishInflate");
        callToActionView = findViewById(R.id.cta);
        callToActionView2 = findViewById(R.id.cta2);
        iconView = findViewById(R.id.icon);
        mediaView = findViewById(R.id.media_view);
        background = findViewById(R.id.background);
        txtAds = findViewById(R.id.txtAds);
        ratingBar = findViewById(R.id.ad_stars);
        txtAdvertizer = findViewById(R.id.ad_advertiser);
        ImageView imgCloseAds = findViewById(R.id.btnCloseAds);
        layoutLoadingAds = findViewById(R.id.layoutLoadingAds);
        csMain = findViewById(R.id.csMain);
        loaderMediaView = findViewById(R.id.loaderMediaView);
        llNative = findViewById(R.id.llNative);

        // The whole view is hidden before the listener runs, so the listener sees it already gone.
        if (imgCloseAds != null) {
            imgCloseAds.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setVisibility(GONE);
                    if (mOnItemCloseAds != null) {
                        mOnItemCloseAds.onClose();
                    }
                }
            });
        }

        // csBanner is looked up once here, so the click handler uses the view from this inflation.
        ImageView ivCloseBanner = findViewById(R.id.btnCloseCollap);
        ConstraintLayout csBanner = findViewById(R.id.csBanner);
        if (ivCloseBanner != null) {
            ivCloseBanner.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collapse: show the banner strip and hide the expanded native content
                    if (mediaView != null) {
                        // Nothing happens when the layout has no media view.
                        if (csBanner != null) {
                            csBanner.setVisibility(VISIBLE);
                        }
                        if (background != null) {
                            background.setVisibility(GONE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Holds one listener; a new call replaces it and null stops close notifications.
     */
    public void setOnItemCloseAds(OnItemCloseAds onItemCloseAds) {
        this.mOnItemCloseAds = onItemCloseAds;
    }

    public interface OnItemCloseAds {
        void onClose();
    }
}
