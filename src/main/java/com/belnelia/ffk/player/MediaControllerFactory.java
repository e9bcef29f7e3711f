/*
 * Each getMediaController call builds a new KSYMediaControler and stores it statically;
 * getCurrentMediaController returns the latest one, or null before any call.
 */
package com.belnelia.ffk.player;

import android.content.Context;
import android.view.SurfaceHolder;

public class MediaControllerFactory {
  private static IMediaControl mediaControl = null;

  private MediaControllerFactory() {
  }

  public static IMediaControl getMediaController(Context context, SurfaceHolder surfaceHolder) {
    mediaControl = new KSYMediaControler(context,surfaceHolder);
    return mediaControl;
  }

  public static IMediaControl getCurrentMediaController() {
    return mediaControl;
  }
}
