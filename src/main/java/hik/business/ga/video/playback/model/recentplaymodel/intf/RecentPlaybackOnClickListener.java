/*
 * Click callback that hands one recent-playback RecentPlayDao record to whoever registered it.
 */
package hik.business.ga.video.playback.model.recentplaymodel.intf;

import hik.business.ga.video.database.RecentPlayDao;

public interface RecentPlaybackOnClickListener {

    /**
     * @param recentPlayDao
     *            most recent playback resource
     */
    void OnRecnetPlaybackOnClickListener(RecentPlayDao recentPlayDao);

}
