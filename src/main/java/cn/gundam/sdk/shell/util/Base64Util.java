/*
 * Base64-encodes bytes on a single line; NO_WRAP keeps line breaks out.
 */
package cn.gundam.sdk.shell.util;

import android.util.Base64;

public class Base64Util {

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
