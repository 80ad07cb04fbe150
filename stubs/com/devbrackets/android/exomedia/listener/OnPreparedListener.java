// Stand-in for ExoMedia 4's OnPreparedListener (ExoMedia 4 is not served).
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {
    void onPrepared();
}
