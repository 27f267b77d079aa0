/*
 * Progress callbacks for a single download, from start to finish or exception.
 */
package hik.business.ga.common.net.download;

public interface DownloaderListener {

    void onStart();

    void onProgress(int percent);

    void onFinished(String url);

    void onException(Exception e);

}
