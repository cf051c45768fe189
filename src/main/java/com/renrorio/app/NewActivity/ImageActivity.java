/*
 * Shows one image full screen with a zoom transition from and back to a thumbnail. The caller
 * passes the thumbnail's screen position and size under the LEFT, TOP, WIDTH and HEIGHT keys, and
 * the URL under IMAGE. Once the view is laid out, a one-shot pre-draw listener computes the offset
 * and scale that map the full view onto the thumbnail, and enterAnimation grows the image from
 * there while the black background fades in. A tap or the back key runs exitAnimation, which
 * reverses both and only then finishes with the window transition disabled.
 */
package com.renrorio.app.NewActivity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrorio.app.R;
import com.renrorio.app.widget.TouchImageView;

public class ImageActivity extends Activity {

    public static final String LEFT = "left";
    public static final String TOP = "top";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String IMAGE = "image";

    /**
     * Shared by the image and background animators so both finish together.
     */
    private static final int DURATION = 300;

    private TouchImageView imageView;

    private int intentLeft;
    private int intentTop;
    private int intentWidth;
    private int intentHeight;

    private float mWidthScale;
    private float mHeightScale;

    /**
     * Thumbnail position minus the view's on-screen position, in pixels, used as both the starting
     * and the ending translation.
     */
    private int mLeftDelta;
    private int mTopDelta;

    private ColorDrawable colorDrawable;

    private LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        Bundle bundle = getIntent().getExtras();
        // getInt returns 0 for a missing key, so a missing extra places the thumbnail at the
        // screen origin with zero size.
        intentTop = bundle.getInt(TOP);
        intentLeft = bundle.getInt(LEFT);
        intentWidth = bundle.getInt(WIDTH);
        intentHeight = bundle.getInt(HEIGHT);
        String imageUrl = bundle.getString(IMAGE);

        imageView = (TouchImageView) findViewById(R.id.imageView);
        Glide.with(ImageActivity.this).load(imageUrl)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .placeholder(R.drawable.img_loading_default)
                .into(imageView);

        linearLayout = (LinearLayout) findViewById(R.id.linear_bg);
        // Set the background color to black
        colorDrawable = new ColorDrawable(Color.BLACK);
        linearLayout.setBackgroundDrawable(colorDrawable);

        // Enter geometry is measured only on a fresh start; after recreation the scale and delta
        // fields keep their default 0, and exitAnimation uses those values.
        if (savedInstanceState == null) {

            imageView.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Removed first so the measurement runs for just one frame; by
                            // pre-draw time the view has its final size and screen position.
                            imageView.getViewTreeObserver().removeOnPreDrawListener(this);

                            // Figure out where the thumbnail and full size versions are, relative
                            // to the screen and each other
                            int[] screenLocation = new int[2];
                            imageView.getLocationOnScreen(screenLocation);
                            // For example, a thumbnail at left 120 with the view at screen x 0
                            // gives mLeftDelta 120.
                            mLeftDelta = intentLeft - screenLocation[0];
                            mTopDelta = intentTop - screenLocation[1];

                            // Scale factors to make the large version the same size as the thumbnail
                            mWidthScale = (float) intentWidth / imageView.getWidth();
                            // For example, a 270-pixel-wide thumbnail over a 1080-pixel-wide view
                            // gives mWidthScale 0.25.
                            mHeightScale = (float) intentHeight / imageView.getHeight();

                            enterAnimation();

                            // Returning true lets this frame draw, now with the starting transform
                            // from enterAnimation applied.
                            return true;
                        }
                    });
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitAnimation(new Runnable() {
                    public void run() {
                        finish();
                        // The exit is already animated, so 0,0 suppresses the default window
                        // animation.
                        overridePendingTransition(0, 0);
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        exitAnimation(new Runnable() {
            public void run() {
                finish();
                overridePendingTransition(0, 0);
            }
        });
    }

    public void enterAnimation() {

        // Set starting values for properties we're going to animate. These
        // values scale and position the full size version down to the thumbnail
        // size/location.
        imageView.setPivotX(0);
        // The pivot sits at the top-left corner so scaling keeps that corner fixed and the
        // translation deltas line up with the thumbnail's top-left.
        imageView.setPivotY(0);
        imageView.setScaleX(mWidthScale);
        imageView.setScaleY(mHeightScale);
        imageView.setTranslationX(mLeftDelta);
        imageView.setTranslationY(mTopDelta);

        DecelerateInterpolator sDecelerator = new DecelerateInterpolator();

        // Animate scale and translation to go from thumbnail to full size
        imageView.animate().setDuration(DURATION).scaleX(1).scaleY(1).
                translationX(0).translationY(0).setInterpolator(sDecelerator);

        // Fade in the black background
        ObjectAnimator bgAnim = ObjectAnimator.ofInt(colorDrawable, "alpha", 0, 255);
        // ObjectAnimator drives ColorDrawable.setAlpha from transparent 0 to opaque 255.
        bgAnim.setDuration(DURATION);
        bgAnim.start();
    }

    public void exitAnimation(final Runnable endAction) {
        AccelerateInterpolator sInterpolator = new AccelerateInterpolator();

        // Animate image back to thumbnail size/location
        imageView.animate().setDuration(DURATION).scaleX(mWidthScale).scaleY(mHeightScale).translationX(mLeftDelta).translationY(mTopDelta)
                .setInterpolator(sInterpolator).withEndAction(endAction);
        // Fade out background
        ObjectAnimator bgAnim = ObjectAnimator.ofInt(colorDrawable, "alpha", 0);
        // Given a single value, ofInt starts from the drawable's current alpha and ends at 0;
        // finish runs from the image's end action, not from this animator.
        bgAnim.setDuration(DURATION);
        bgAnim.start();
    }

}
