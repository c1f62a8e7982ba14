/*
 * Measures AspectRatioImageView instances and checks two things: the size follows the drawable's
 * aspect ratio within the measure limits, and a reference view with the given id caps that size.
 */
package com.mivorio.dev893257.app1031276;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.ShapeDrawable;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AspectRatioImageViewTest {
    /**
     * Built afresh for each test, since JUnit makes a new instance per test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Each view gets its attributes as XML would set them, plus a ShapeDrawable whose intrinsic
     * size supplies the aspect ratio without any bitmap.
     */
    private AspectRatioImageView view(String derive, String widthRatio, int drawableWidth, int drawableHeight) {
        AspectRatioImageView view = new AspectRatioImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.deriveDimension, derive)
                .addAttribute(R.attr.widthRatio, widthRatio)
                .addAttribute(R.attr.referenceView, "@id/photo_page")
                .build());
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(drawableWidth);
        drawable.setIntrinsicHeight(drawableHeight);
        view.setImageDrawable(drawable);
        return view;
    }

    private static void measure(AspectRatioImageView view, int width, int height) {
        // AT_MOST on both axes lets the view choose any size within the limits, so the result
        // shows the view's own choice.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
    }

    @Test
    public void sizesFollowTheDrawablesAspectRatio() {
        // Both derived: 200x100 in 400x400 takes the smaller ratio, 2, and gives 400x200.
        AspectRatioImageView both = view("height|width", "1", 200, 100);
        measure(both, 400, 400);
        assertEquals(400, both.getMeasuredWidth());
        assertEquals(200, both.getMeasuredHeight());

        // Height derived from the width: 300 wide with a 600x400 drawable gives height 200.
        AspectRatioImageView height = view("height", "1", 600, 400);
        height.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));
        assertEquals(300, height.getMeasuredWidth());
        assertEquals(200, height.getMeasuredHeight());
    }

    @Test
    public void theReferenceViewCapsTheSize() {
        // A reference 1000 px wide with widthRatio 0.5 and padding 20 caps the width at 480.
        FrameLayout reference = new FrameLayout(activity);
        reference.setId(R.id.photo_page);
        AspectRatioImageView capped = view("height|width", "0.5", 200, 100);
        capped.setPadding(10, 10, 10, 10);
        reference.addView(capped);
        // The reference is never measured or laid out, so its 1000 px size comes only from these
        // layout params.
        reference.setLayoutParams(new FrameLayout.LayoutParams(1000, 1000));
        measure(capped, 1000, 1000);
        // Measured sizes include the padding: 480 of content plus 10 on each side, and a height of
        // 480 / 2 = 240 plus the same 20.
        assertEquals(480 + 20, capped.getMeasuredWidth());
        assertEquals(240 + 20, capped.getMeasuredHeight());
    }
}
