package com.fm.openinstall.b;

/**
 * Stand-in for OpenInstall's error (attribution service: plain stand-in); without a server, the
 * stand-in reports none.
 */
public class b {
}
