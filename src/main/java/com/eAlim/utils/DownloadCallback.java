/*
 * A one-method callback through which a chapter download reports its final state code.
 */
package com.eAlim.utils;

/**
 * Told how a chapter download ended: SyncedDownloader_my's states (0 downloading done,
 * 2 complete, 3 cancelled, 4 error).
 */
public interface DownloadCallback {
    void downloadResponse(int response);
}
