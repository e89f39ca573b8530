package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad library's banner view: the ad service is not served here and is not
 * rebuilt. It is a plain grey strip that the layout inflates in the banner's place.
 */
public class AdView extends View {

  public AdView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setBackgroundColor(Color.LTGRAY);
  }

  /** Loads nothing: there is no ad service behind this stand-in. */
  public void loadAd(AdRequest request) {
  }
}
