// Stand-in for Fetch2's Func callback (not served): the result of an operation, told on the main thread.
package com.tonyodev.fetch2core;

public interface Func<R> {
    void call(R result);
}
