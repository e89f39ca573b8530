package com.google.android.gms.ads;

/**
 * Stand-in for the ad library's request: the ad service is not served here and is not rebuilt.
 * The builder takes the test device ids that the app names and builds an empty request.
 */
public class AdRequest {

  public static final String DEVICE_ID_EMULATOR = "emulator";

  public static class Builder {

    public Builder addTestDevice(String deviceId) {
      return this;
    }

    public AdRequest build() {
      return new AdRequest();
    }
  }
}
