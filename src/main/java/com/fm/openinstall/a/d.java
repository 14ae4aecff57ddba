/*
 * Declares a two-argument callback with the same shape as interface b.
 */
package com.fm.openinstall.a;

public abstract interface d
{
  public abstract void a(com.fm.openinstall.b.a_2 data, com.fm.openinstall.b.b error);
}
