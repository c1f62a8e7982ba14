/*
 * Gathers under one name the styleable index array from which the app's aspect-ratio image view
 * reads its attributes.
 */
package com.mivorio.dev893257.app1031276;

/**
 * The styleables that the app's custom views read.
 */
public final class AttrResources {
    private AttrResources() {
    }

    public static final class StyleableAttrs {
        private StyleableAttrs() {
        }

        /** deriveDimension, heightRatio, referenceView, widthRatio, in that order. */
        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
    }
}
