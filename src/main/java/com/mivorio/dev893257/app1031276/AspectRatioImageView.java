/*
 * Sizes an ImageView from its drawable's intrinsic aspect ratio. The constructor reads bit flags,
 * two ratios and an optional ancestor id from styled attributes. onMeasure first takes the
 * available content size from the measure specs. It can then shrink that size to a fraction of a
 * matching ancestor's size. Finally it derives one or both dimensions from the drawable's
 * proportions and passes exact specs to ImageView.
 */
package com.mivorio.dev893257.app1031276;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    private final double heightRatio;
    private final double widthRatio;
    private final boolean deriveHeight;
    private final boolean deriveWidth;
    private final int referenceViewId;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Pass 0 as defStyleRes so that only the XML attributes and the defStyle theme attribute
        // supply values.
        TypedArray a = context.obtainStyledAttributes(attrs, AttrResources.StyleableAttrs.AspectRatioImageView,
                defStyle, 0);

        // Attribute indices: 0 = derive flags, 1 = height ratio, 2 = reference view, 3 = width ratio
        this.deriveHeight = (a.getInt(0, 0) & 1)
                == 1;
        this.deriveWidth = (a.getInt(0, 0) & 2)
                == 2;
        // -1 means no ancestor is referenced, and onMeasure skips the ancestor search.
        this.referenceViewId = a.getResourceId(2, -1);
        this.widthRatio = a.getFloat(3, 1f);
        this.heightRatio = a.getFloat(1, 1f);

        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingWidth = getPaddingLeft() + getPaddingRight();
        int paddingHeight = getPaddingTop() + getPaddingBottom();

        double maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingWidth;
        double maxHeight = MeasureSpec.getSize(heightMeasureSpec) - paddingHeight;

        // The ancestor search only matters when a ratio differs from 1. With both ratios at 1 it
        // is skipped even if an id is set.
        if (referenceViewId != -1 && (widthRatio != 1.0d || heightRatio != 1.0d)) {
            ViewParent p = getParent();
            // The loop climbs parent by parent until it finds a view with the reference id or runs
            // out of parents. Only the first match is used.
            while (true) {
                View rp = (View) p;
                if (rp == null) {
                    break;
                }
                if (rp.getId() == referenceViewId) {
                    ViewGroup.LayoutParams rlp = rp.getLayoutParams();
                    if (rlp != null) {
                        double newWidth;
                        // A positive layout width is an explicit pixel size and is used directly.
                        // MATCH_PARENT and WRAP_CONTENT are negative, so for those the ancestor's
                        // last measured width is used.
                        if (rlp.width > 0) {
                            newWidth = rlp.width;
                        } else {
                            newWidth = rp.getMeasuredWidth();
                        }
                        // For example, a reference width of 1000 with widthRatio 0.5 and 20 px of
                        // padding gives 480 px of content width.
                        newWidth = newWidth * widthRatio - paddingWidth;
                        double newHeight;
                        if (rlp.height > 0) {
                            newHeight = rlp.height * heightRatio - paddingHeight;
                        } else {
                            newHeight = rp.getMeasuredHeight() * heightRatio - paddingHeight;
                        }

                        // The ancestor can only shrink the limit, never enlarge it. A non-positive
                        // result, for example before the ancestor has been measured, leaves the
                        // spec size in place.
                        if (newWidth > 0 && maxWidth > newWidth) {
                            maxWidth = newWidth;
                        }

                        if (newHeight > 0 && maxHeight > newHeight) {
                            maxHeight = newHeight;
                        }
                    }
                    break;
                }
                p = rp.getParent();
            }
        }

        Drawable d = getDrawable();
        if (d == null) {
            // With no drawable there are no proportions to keep, so normal ImageView measuring
            // applies.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (deriveHeight && deriveWidth) {
            // Scale both dimensions by the lowest ratio of max:actual
            double actualWidth = d.getIntrinsicWidth();
            double actualHeight = d.getIntrinsicHeight();
            // Drawables with no intrinsic size, such as plain colours, report -1. They fall back
            // to normal measuring, which also avoids dividing by zero.
            if (actualWidth <= 0 || actualHeight <= 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                double scaledHeight;
                double scaledWidth;
                double hr = maxWidth / actualWidth;
                double vr = maxHeight / actualHeight;

                // The magnitude is taken so that a negative limit, where padding exceeds the spec
                // size, still yields a positive scale.
                hr = Math.abs(hr);
                vr = Math.abs(vr);

                // Using the smaller ratio fits the image inside both limits. For example, a
                // 300x200 limit and a 600x300 image give ratios 0.5 and 0.667. The smaller ratio,
                // 0.5, gives 300x150 plus padding.
                double ratio = Math.min(hr, vr);

                scaledWidth = actualWidth * ratio;
                scaledHeight = actualHeight * ratio;
                // Adding .5 before the int cast rounds to the nearest pixel instead of truncating.
                int desiredWidth = paddingWidth + (int) (scaledWidth + .5);
                int desiredHeight = paddingHeight + (int) (scaledHeight + .5);

                super.onMeasure(MeasureSpec.makeMeasureSpec(desiredWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.EXACTLY));
            }
        } else if (deriveHeight) {
            // Derive the height based on the width
            double actualWidth = d.getIntrinsicWidth();
            if (actualWidth <= 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                // The width spec stays as given and only the height is forced. For example, a 300
                // px width and a 600x400 image give a height of 200 px plus padding.
                double scaledHeight = maxWidth * d.getIntrinsicHeight() / actualWidth;
                int desiredHeight = paddingHeight + (int) (scaledHeight + .5);

                super.onMeasure(widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.EXACTLY));
            }
        } else if (deriveWidth) {
            // Derive the width based on the height
            double actualHeight = d.getIntrinsicHeight();
            if (actualHeight <= 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                double actualWidth = d.getIntrinsicWidth();
                // This mirrors the height case. For example, a 200 px height and a 600x400 image
                // give a width of 300 px plus padding.
                double scaledWidth = maxHeight * actualWidth / actualHeight;
                int desiredWidth = paddingWidth + (int) (scaledWidth + .5);

                super.onMeasure(MeasureSpec.makeMeasureSpec(desiredWidth, MeasureSpec.EXACTLY),
                        heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
