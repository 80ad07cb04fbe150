// Stand-in for ExoMedia 4's OnErrorListener (ExoMedia 4 is not served).
package com.devbrackets.android.exomedia.listener;

public interface OnErrorListener {
    /** Returns true when the error was handled. */
    boolean onError(Exception e);
}
