package com.pgame.sdkall.entity;

/** Stand-in for the channel SDK's login result. */
public class CallbackInfo {
    public String userId;
    public String platformId;
    public String timestamp;
    public String sign;

    @Override
    public String toString() {
        return "CallbackInfo{userId=" + userId + ", platformId=" + platformId + ", timestamp=" + timestamp + "}";
    }
}
