/*
 * Defines the data operations that the message screens use. Each asynchronous call reports through
 * an InfoCallback, giving a typed result on success or a code and message on error. The interface
 * also covers storage of search history as a list of strings, which can be read, replaced and
 * cleared synchronously.
 */
package hik.bussiness.isms.elsphone.data;

import android.graphics.Bitmap;

import com.bumptech.glide.load.model.GlideUrl;

import hik.bussiness.isms.elsphone.data.bean.EventLogDetail;
import hik.bussiness.isms.elsphone.data.bean.EventLogDetailList;
import hik.bussiness.isms.elsphone.data.bean.EventRulesAndLevels;
import hik.bussiness.isms.elsphone.data.bean.HandleRemarkBean;
import hik.bussiness.isms.elsphone.data.bean.MessageLevelListBean;
import hik.common.isms.corewrapper.core.IDataSource;

import java.util.List;

public interface MessageDataSource extends IDataSource {

    void getEventLevelAndRules(InfoCallback<EventRulesAndLevels> callback);

    void getMessageEventLevel(InfoCallback<MessageLevelListBean> callback);

    void getMessageRecordList(int pageSize, int pageNo, String eventRuleId, int eventLevel, String resourceName, String remark, int handleStatus, InfoCallback<EventLogDetailList> callback);

    /**
     * Delivers a GlideUrl, the type Glide loads from and which can carry request headers, rather
     * than the image itself.
     */
    void getImageGlideUrl(String url, String serviceIndexCode, final InfoCallback<GlideUrl> callback);

    void getFaceImageBitmap(String url, final InfoCallback<Bitmap> callback);



    /**
     * Records a remark and handle status for one event. eventId together with startTime identify
     * the event here and in getChainLogsResult.
     */
    void handleEventMessage(String remark, int handleStatus, String eventId, String startTime, final InfoCallback<HandleRemarkBean> callback);

    void getChainLogsResult(String eventId, String startTime, final InfoCallback<EventLogDetail> callback);

    void setChainRemark(String remark, String eventId, final InfoCallback<HandleRemarkBean> callback);

    /**
     * 查询历史搜索
     */
    List<String> getHistorySearchList();

    /**
     * 保存查询
     * @param searchList
     */
    void saveHistorySearchList(List<String> searchList);

    /**
     * 清空历史搜索数据
     */
    void deleteAllHistorySearchList();

}
