/*
 * Turns the two-argument callback into a one-argument one that ignores the error and replaces null
 * data with a new object.
 */
package com.fm.openinstall.a;

public abstract class a_2
  implements b
{
  public abstract void a(com.fm.openinstall.b.a_2 data);

  @Override
  public void a(com.fm.openinstall.b.a_2 data, com.fm.openinstall.b.b error)
  {
    if (data == null)
      data = new com.fm.openinstall.b.a_2();
    a(data);
  }
}
