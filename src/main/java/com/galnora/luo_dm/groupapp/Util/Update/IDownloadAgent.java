/*
 * Download callbacks plus access to the update info and error reporting.
 */
package com.galnora.luo_dm.groupapp.Util.Update;

public interface IDownloadAgent extends OnDownloadListener {

    UpdateInfo getInfo();

    void setError(UpdateError e);
}
