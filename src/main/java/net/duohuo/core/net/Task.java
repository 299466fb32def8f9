/*
 * Callback for Net.get, which stores result before calling onResult.
 */
package net.duohuo.core.net;

public abstract class Task<T> {
    Result result;

    public abstract void onResult(T result);

    public Result getResult() {
        return result;
    }
}
