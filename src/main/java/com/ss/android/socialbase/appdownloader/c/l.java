package com.ss.android.socialbase.appdownloader.c;

import android.content.Context;

/**
 * Maps a context and channel id to a notification builder; the caller chooses the channel id.
 */
public interface l {
  public android.support.v4.app.NotificationCompat.Builder a(Context context, String channelId);
}
