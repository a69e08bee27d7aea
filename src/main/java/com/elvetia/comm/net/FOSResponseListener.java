/*
 * There is one call per request, so any UI work must be posted from it to the main thread.
 */
package com.elvetia.comm.net;

/**
 * Receives a request's response text once, on the network thread; "" on failure.
 */
public interface FOSResponseListener {
    void getResult(String json);
}
