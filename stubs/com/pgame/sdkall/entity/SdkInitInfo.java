package com.pgame.sdkall.entity;

import android.content.Context;

/** Stand-in for the channel SDK's init info. */
public class SdkInitInfo {
    private Context mCtx;

    public void setmCtx(Context mCtx) {
        this.mCtx = mCtx;
    }
}
