package com.ss.android.socialbase.appdownloader.c;

import android.content.Context;

/**
 * Maps a context and channel id to an f.b instance; the caller chooses the channel id.
 */
public interface l {
  public android.support.v4.app.f.b a(Context context, String channelId);
}
