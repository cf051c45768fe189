/*
 * Text view that applies the typeface held by the application singleton in every constructor, so
 * views built from XML and from code show the same font.
 */
package com.renrorio.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renrorio.app.XktgApplication;

public class MyFontTextView extends TextView {
  public MyFontTextView(Context context) {
    super(context);
    setTypeface(XktgApplication.getInstance().getTypeface());
  }

  public MyFontTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setTypeface(XktgApplication.getInstance().getTypeface());
  }

  public MyFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setTypeface(XktgApplication.getInstance().getTypeface());
  }

}
