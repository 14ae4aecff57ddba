package com.c.a.a.b;

/**
 * Stand-in for the WeChat OpenSDK's base response (sign-in and billing service: plain stand-in):
 * a is the error code, b_3 the error text, a() the command type (1 sign-in, 2 message, 5 pay).
 */
public class b {
    public int a;
    public String b_3;
    private final int type;

    public b(int type) {
        this.type = type;
    }

    public int a() {
        return type;
    }
}
