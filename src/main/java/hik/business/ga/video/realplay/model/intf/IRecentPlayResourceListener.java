package hik.business.ga.video.realplay.model.intf;

import hik.business.ga.video.database.RecentPlayDao;

import java.util.List;

/**
 * 历史播放更新结果监听
 */
public interface IRecentPlayResourceListener
{
    /**
     * 查询数据成功时回调.
     *
     * @param list 查询的数据集合
     */
    void onSuccessResult(List<RecentPlayDao> list);

    /**
     * 查询数据失败时回调
     */
    void onFailResult();
}
