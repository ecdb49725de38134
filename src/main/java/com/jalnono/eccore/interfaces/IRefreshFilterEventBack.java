package com.jalnono.eccore.interfaces;

/**
 * Reports the filter chosen for the event list.
 */
public interface IRefreshFilterEventBack {

    void onRefreshRequest(String filterEvent);

}
