/*
 * Turns the two-argument callback into a one-argument one that runs only when error is null, data
 * is non-null and data.c() returns false.
 */
package com.fm.openinstall.a;

public abstract class c
  implements d
{
  public abstract void a(com.fm.openinstall.b.a_2 data);

  @Override
  public void a(com.fm.openinstall.b.a_2 data, com.fm.openinstall.b.b error)
  {
    if (error != null)
      return;
    if ((data != null) && (!data.c()))
      a(data);
  }
}
