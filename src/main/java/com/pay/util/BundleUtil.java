/*
 * Reads an int or a String from a Bundle. A null bundle, or any exception while reading, gives -1
 * or null, and the exception is logged.
 */
package com.pay.util;

import android.os.Bundle;

import com.tencent.mm.opensdk.utils.Log;

public final class BundleUtil
{
  public static int getIntExtra(Bundle bundle, String key)
  {
    if (bundle == null)
      return -1;
    try
    {
      // An absent key also yields -1, so callers cannot tell a stored -1 from a missing key.
      int value = bundle.getInt(key, -1);
      return value;
    }
    catch (Exception e)
    {
      Log.e("MicroMsg.IntentUtil", "getIntExtra exception:" + e.getMessage());
      return -1;
    }
  }

  public static String getStringExtra(Bundle bundle, String key)
  {
    if (bundle == null)
      return null;
    try
    {
      String value = bundle.getString(key);
      return value;
    }
    catch (Exception e)
    {
      Log.e("MicroMsg.IntentUtil", "getStringExtra exception:" + e.getMessage());
    }
    return null;
  }
}
