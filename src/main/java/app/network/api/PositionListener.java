/*
 * Callback carrying a single position value when it changes.
 */
package app.network.api;

public interface PositionListener {
    void onPositionChanged(int position);
}
