/*
 * Single-method callback that receives one RecordInfo object.
 */
package hik.business.ga.video.playback.network.magrequest.intf;

import hik.business.ga.video.bean.RecordInfo;

public interface RequestListener {
    public void response(RecordInfo recordInfo);
}
