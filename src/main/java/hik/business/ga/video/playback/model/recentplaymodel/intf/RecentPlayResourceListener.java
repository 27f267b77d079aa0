/*
 * Callback for a lookup of recent-play records: the record list on success, nothing on failure.
 */
package hik.business.ga.video.playback.model.recentplaymodel.intf;

import hik.business.ga.video.database.RecentPlayDao;

import java.util.List;

public interface RecentPlayResourceListener {

    public void onSuccessResult(List<RecentPlayDao> resourceInfoList);

    public void onFailResult();

}
