// Stand-in for ipaynow's IpaynowLoading: the loading box shown while a payment is made.
package com.ipaynow.plugin.view;

public interface IpaynowLoading {
    Object show();

    void dismiss();

    boolean isShowing();

    void setLoadingMsg(String msg);
}
