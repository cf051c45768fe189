// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseAnimation: the animators a row runs when it first appears.
package com.chad.library.adapter.base.animation;

import android.animation.Animator;
import android.view.View;

public interface BaseAnimation {
    Animator[] getAnimators(View view);
}
