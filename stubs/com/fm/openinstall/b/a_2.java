package com.fm.openinstall.b;

/**
 * Stand-in for OpenInstall's app data (attribution service: plain stand-in): the channel code and
 * the bound data of an install or wake-up.
 */
public class a_2 {
    private String channel = "";
    private String data = "";

    public a_2() {
    }

    public a_2(String channel, String data) {
        this.channel = channel == null ? "" : channel;
        this.data = data == null ? "" : data;
    }

    public String getChannel() {
        return channel;
    }

    public String getData() {
        return data;
    }

    /** True when the data holds neither a channel nor bound data. */
    public boolean c() {
        return channel.isEmpty() && data.isEmpty();
    }
}
