package com.calrenor.status.trendingvideo.Newvideo.Utilityyy;

/**
 * There are two cancel callbacks: a plain one and one that carries an int.
 */
public interface ActionListener {
    void onCancelled();

    void onCancelledAt(int i);
}
