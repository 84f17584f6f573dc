/*
 * Downloads from a URL into a file, reporting through an IDownloadAgent.
 */
package com.galnora.luo_dm.groupapp.Util.Update;

import java.io.File;

public interface IUpdateDownloader {

    void download(IDownloadAgent agent , String url , File file);
}
