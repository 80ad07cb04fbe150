/*
 * Callback reporting a clicked view together with its item position.
 */
package app.network.api;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
