/*
 * Base fragment with startActivity shortcuts that build an Intent for a class, optionally with one
 * int or String extra, and skip the launch when no activity is attached. The shortcuts, like any
 * startActivity(Intent) call on this fragment, pass through the override, which adds a right-slide
 * transition. Observer updates are accepted and ignored, and the back-press hook returns false.
 */
package com.renrorio.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RelativeLayout;

import com.renrorio.app.R;

import java.util.Observable;
import java.util.Observer;

/**
 * Fragment 基类
 */

public class FragmentProductBase extends Fragment implements Observer {
    protected RelativeLayout rl_progressBar;

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void startActivity(Class<?> cls) {
        if (getActivity() != null) {
            Intent it = new Intent(getActivity(), cls);
            startActivity(it);
        }
    }

    /**
     * key names the extra; because the int and String overloads store different types, the
     * receiving screen must read the extra with the matching getter.
     */
    public void startActivity(Class<?> cls, String key, int id) {
        if (getActivity() != null) {
            Intent it = new Intent(getActivity(), cls);
            it.putExtra(key, id);
            startActivity(it);

        }
    }
    public void startActivity(Class<?> cls, String key, String id) {
        if (getActivity() != null) {
            Intent it = new Intent(getActivity(), cls);
            it.putExtra(key, id);
            startActivity(it);

        }
    }


    /**
     * overridePendingTransition is called right after startActivity so the slide animation applies
     * to this launch.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);


    }

    /**
     * Observer callback that ignores every notification.
     */
    @Override
    public void update(Observable observable, Object data) {
    }

    /**
     * Back-press hook that returns false on every call.
     */
    public boolean onBackPressed() {
        return false;
    }


}
