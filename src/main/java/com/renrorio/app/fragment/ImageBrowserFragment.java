/*
 * Shows one image, loaded by URL with Glide, in a zoomable PhotoView inside ImageBrowserActivity.
 * newInstance stores the URL in the arguments and onCreate reads it back. onActivityCreated finds
 * the views, shows a progress bar and starts the load into a custom Glide target. Tapping the
 * image finishes the host activity.
 */
package com.renrorio.app.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.renrorio.app.NewActivity.ImageBrowserActivity;
import com.renrorio.app.R;
import com.renrorio.app.widget.photoview.PhotoView;

public class ImageBrowserFragment extends Fragment implements View.OnClickListener {

    private ImageBrowserActivity mActivity;
    private PhotoView mPhotoView;
    private String url;
    private ProgressBar mProgressBar;

    public ImageBrowserFragment() {
        // Required empty public constructor
    }

    /**
     * Only the URL goes into the arguments bundle, under the key "url", so it survives when the
     * fragment is re-created.
     */
    public static ImageBrowserFragment newInstance(String url, int position) {
        ImageBrowserFragment fragment = new ImageBrowserFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the key written by newInstance; a fragment built through the plain constructor
        // gets null here.
        url = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an ImageBrowserActivity; any other activity makes this cast throw
        // ClassCastException.
        mActivity = (ImageBrowserActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters from the XML are not applied
        // against the container.
        return inflater.inflate(R.layout.fragment_image_browser, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() returns the view from onCreateView, which has already run by the time this
        // callback is made.
        mPhotoView = (PhotoView) getView().findViewById(R.id.mPhotoView);
        mProgressBar = (ProgressBar) getView().findViewById(R.id.mProgressBar);
        mProgressBar.setVisibility(View.VISIBLE);
        mPhotoView.enable();
        mPhotoView.setOnClickListener(this);
        // The progress bar is hidden when an image is delivered or the load fails. The placeholder and the
        // error image use the same drawable.
        Glide.with(getActivity()).load(url)
                .error(R.drawable.img_loading_default)
                .placeholder(R.drawable.img_loading_default)
                .into(new GlideDrawableImageViewTarget(mPhotoView) {
                    @Override
            public void onResourceReady(GlideDrawable drawable, 
            GlideAnimation<? super GlideDrawable> anim) {
                super.onResourceReady(drawable, anim);
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mPhotoView) {
            // A tap on the image closes the whole browser activity, not only this page.
            getActivity().finish();
        }
    }

}
