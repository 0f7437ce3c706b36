/*
 * Result hook for DataServer requests, which deliver it on the main thread.
 */
package com.mirivan.duoyinnovels.utils;

public interface CallBack {
    void onSuccess(byte[] responseBody);

    void onFailure(byte[] responseBody, Throwable error);
}
