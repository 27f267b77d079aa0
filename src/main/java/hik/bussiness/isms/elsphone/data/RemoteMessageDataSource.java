/*
 * Fetches alarm event data from the "els" web service and face pictures from the "uis" service,
 * and keeps each user's alarm search history in a local LitePal table. Each network method first
 * resolves a service address, then picks an endpoint path and parameters by comparing the "els"
 * component version with "1.0.0", "1.1.0" or "1.2.0". It then hands the result to an InfoCallback
 * on the Android main thread. Errors reach the callback's onError through a HikErrorConsumer,
 * which reads apiException after super.accept has run. Search history is stored as one
 * comma-joined row per login address and user index code.
 */
package hik.bussiness.isms.elsphone.data;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import hik.bussiness.isms.elsphone.data.bean.EventLogDetail;
import hik.bussiness.isms.elsphone.data.bean.EventLogDetailList;
import hik.bussiness.isms.elsphone.data.bean.EventRulesAndLevels;
import hik.bussiness.isms.elsphone.data.bean.HandleRemarkBean;
import hik.bussiness.isms.elsphone.data.bean.MessageLevelListBean;
import hik.bussiness.isms.elsphone.data.bean.MessageRulesBean;
import hik.bussiness.isms.elsphone.data.bean.MessageSearchKey;
import hik.bussiness.isms.elsphone.utils.StringDescUtils;
import hik.common.isms.corewrapper.HikApiException;
import hik.common.isms.corewrapper.HikErrorConsumer;
import hik.common.isms.corewrapper.core.HikApiResponse;
import hik.common.isms.corewrapper.core.HikDataResource;
import hik.common.isms.corewrapper.network.NetworkClient;
import hik.common.isms.corewrapper.utils.HikTimeUtils;
import hik.common.isms.corewrapper.utils.HikUtils;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.litepal.LitePal;

import retrofit2.Response;

/**
 * <p>
 * Description 获取报警类操作
 * </p>
 */

public class RemoteMessageDataSource extends HikDataResource implements MessageDataSource {

    /**
     * Key used both to look up the service address and to read the component version that decides
     * which API generation to call.
     */
    private static final String ELS = "els";

    /**
     * Every "els" request starts from this Single, so the address is looked up again on each call
     * rather than kept in a field.
     */
    private Single<String> getElsObservable(){
        return getAddressObservable(ELS, "elsweb");
    }

    private Single<String> getFaceObservable(){
        // The port key follows the login protocol: "https" selects "sslPort" and any other value
        // selects "webPort".
        return getAddressObservable("uis", "uis", TextUtils.equals("https",loginProtocol())?"sslPort":"webPort");
    }

    /**
     * The address becomes the base for the API service, so endpoint paths passed to it are
     * relative, such as "api/v3/eventLogs".
     */
    private ELSApiService getELSApiService(String address){
        return NetworkClient.getInstance().getApiService(ELSApiService.class, address);
    }

    /**
     * Unwraps a response in the subscriber: success passes only the data on, and failure passes
     * the server's error code and message. No exception is raised, so the RxJava error consumer is
     * not involved.
     */
    private <T> void callback(final InfoCallback<T> callback, HikApiResponse<T> response){
        if (response.isSuccess()){
            callback.onSuccess(response.getData());
        }else {
            callback.onError(response.errorCode(), response.getMsg());
        }
    }

    /**
     * Turns a failed response into a HikApiException inside a map step, which makes the Single
     * fail and sends the error to the error consumer. This is what lets a failure in one zipped
     * source fail the whole zip.
     */
    private static <T> T successData(HikApiResponse<T> response){
        if (!response.isSuccess()){
            throw new HikApiException(response.errorCode(), response.getMsg());
        }
        return response.getData();
    }

    //获取报警等级
    @Override
    @SuppressLint("CheckResult")
    public void getMessageEventLevel(final InfoCallback<MessageLevelListBean> callback) {
        // The level list is stamped with the component version before delivery, so the caller
        // knows which API generation produced it.
        getEventLevelObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MessageLevelListBean>() {
                    @Override
                    public void accept(MessageLevelListBean messageLevelListBean) throws Exception {
                        messageLevelListBean.setVersion(getComponentVersion(ELS));
                        callback.onSuccess(messageLevelListBean);
                    }
                }, new HikErrorConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // The code and message come from apiException, which super.accept fills in
                        // from the throwable, so super.accept must stay first.
                        callback.onError(apiException.getErrorCode(), apiException.getMessage());
                    }
                });
    }

    private Single<MessageLevelListBean> getEventLevelObservable(){
        return getElsObservable()
                .flatMap(new Function<String, SingleSource<HikApiResponse<MessageLevelListBean>>>() {
                    @Override
                    public SingleSource<HikApiResponse<MessageLevelListBean>> apply(String address) throws Exception {
                        // Versions above "1.0.0" fetch levels from the server. For example,
                        // "1.1.0" goes to eventLevels, while "1.0.0" or lower falls through to the
                        // built-in list.
                        final String version = getComponentVersion(ELS);
                        if (HikUtils.compareVersion(version, "1.0.0") > 0){
                            return getELSApiService(address).eventLevels(getToken());
                        }
                        MessageLevelListBean defaultMessageLevelList = StringDescUtils.getDefaultMessageLevelList();
                        // The default list is wrapped as a successful response, so the map step
                        // below handles both branches the same way.
                        return Single.just(HikApiResponse.success(defaultMessageLevelList));
                    }
                }).map(new Function<HikApiResponse<MessageLevelListBean>, MessageLevelListBean>() {
                    @Override
                    public MessageLevelListBean apply(HikApiResponse<MessageLevelListBean> response) throws Exception {
                        return successData(response);
                    }
                });
    }

    //获取报警记录
    @Override
    @SuppressLint("CheckResult")
    public void getMessageRecordList(final int pageSize, final int pageNo, final String eventRuleId, final int eventLevel,
                                     final String resourceName, final String remark, final int handleStatus, final InfoCallback<EventLogDetailList> callback) {
        // The query path and parameters both depend on the component version; see getEventLogsUrl
        // and getEventLogsQueryMap.
        getElsObservable()
                .flatMap(new Function<String, SingleSource<HikApiResponse<EventLogDetailList>>>() {
                    @Override
                    public SingleSource<HikApiResponse<EventLogDetailList>> apply(String address) throws Exception {
                        // The version is read once for the path and once for the query map. Both
                        // reads happen in the same apply call, so they normally agree.
                        return getELSApiService(address).eventLogs(getToken(),
                                getEventLogsUrl(getComponentVersion(ELS)),
                                getEventLogsQueryMap(getComponentVersion(ELS), userIndexCode(), pageSize, pageNo, eventRuleId, eventLevel, resourceName, remark, handleStatus));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HikApiResponse<EventLogDetailList>>() {
                    @Override
                    public void accept(HikApiResponse<EventLogDetailList> response) throws Exception {
                        // A failed response is passed on as onError and never throws, unlike the
                        // level and rule streams that use successData.
                        callback(callback, response);
                    }
                }, new HikErrorConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        callback.onError(apiException.getErrorCode(), apiException.getMessage());
                    }
                });
    }

    @Override
    @SuppressLint("CheckResult")
    public void getChainLogsResult(final String eventId, final String startTime, final InfoCallback<EventLogDetail> callback) {
        // Loads one event log. The path is the version's eventLogs path plus "/" and eventId; for
        // "1.2.0" and above that is "api/v3/eventLogs/" followed by the id. startTime is only sent
        // from "1.2.0" on.
        getElsObservable()
                .flatMap(new Function<String, SingleSource<HikApiResponse<EventLogDetail>>>() {
                    @Override
                    public SingleSource<HikApiResponse<EventLogDetail>> apply(String address) throws Exception {
                        return getELSApiService(address).eventLogDetail(getToken(),
                                getEventLogsUrl(getComponentVersion(ELS)) + "/" + eventId,
                                getEventLogDetailQueryMap(getComponentVersion(ELS), userIndexCode(), startTime));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HikApiResponse<EventLogDetail>>() {
                    @Override
                    public void accept(HikApiResponse<EventLogDetail> response) throws Exception {
                        if (response.isSuccess()){
                            EventLogDetail data = response.getData();
                            // The version is written onto the detail before the callback, so the
                            // callback can tell which API generation produced the data.
                            data.version = getComponentVersion(ELS);
                            callback.onSuccess(data);
                        }else {
                            callback.onError(response.errorCode(), response.getMsg());
                        }
                    }
                }, new HikErrorConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        callback.onError(apiException.getErrorCode(), apiException.getMessage());
                    }
                });
    }

    //获取报警规则
    private Single<MessageRulesBean> getRulesObservable(){
        // Rules are requested for the current user and unwrapped with successData, so a failed
        // response fails this Single.
        return getElsObservable()
                .flatMap(new Function<String, SingleSource<HikApiResponse<MessageRulesBean>>>() {
                    @Override
                    public SingleSource<HikApiResponse<MessageRulesBean>> apply(String address) throws Exception {
                        return getELSApiService(address).eventRules(getToken(), userIndexCode());
                    }
                })
                .map(new Function<HikApiResponse<MessageRulesBean>, MessageRulesBean>() {
                    @Override
                    public MessageRulesBean apply(HikApiResponse<MessageRulesBean> response) throws Exception {
                        return successData(response);
                    }
                });
    }

    //双接口合并
    @Override
    @SuppressLint("CheckResult")
    public void getEventLevelAndRules(final InfoCallback<EventRulesAndLevels> callback) {
        // Both sources are subscribed together. If either one fails, for example because
        // successData throws on a rules error, the zip fails and only onError is called, with no
        // partial result.
        Single.zip(getRulesObservable(), getEventLevelObservable(),
                new BiFunction<MessageRulesBean, MessageLevelListBean, EventRulesAndLevels>() {
                    @Override
                    public EventRulesAndLevels apply(MessageRulesBean messageRulesBean,
                                                     MessageLevelListBean messageLevelListBean) throws Exception {
                        // The combined result carries the component version along with the rules
                        // and levels.
                        return new EventRulesAndLevels(messageRulesBean, messageLevelListBean, getComponentVersion(ELS));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<EventRulesAndLevels>() {
                    @Override
                    public void accept(EventRulesAndLevels eventRulesAndLevels) throws Exception {
                        callback.onSuccess(eventRulesAndLevels);
                    }
                }, new HikErrorConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        callback.onError(apiException.getErrorCode(), apiException.getMessage());
                    }
                });
    }


    //给事件添加备注(处警只保存)
    @Override
    @SuppressLint("CheckResult")
    public void setChainRemark(final String remark, final String eventId, final InfoCallback<HandleRemarkBean> callback) {
        getElsObservable()
                .flatMap(new Function<String, SingleSource<HikApiResponse<HandleRemarkBean>>>() {
                    @Override
                    public SingleSource<HikApiResponse<HandleRemarkBean>> apply(String address) throws Exception {
                        // The remark is always sent to the v1 remark path, whatever the component
                        // version. The body holds the remark and the current user index code.
                        Map<String, Object> params = new HashMap<>();
                        params.put("remark", remark);
                        params.put("userIndexCode", userIndexCode());
                        return getELSApiService(address)
                                .handleMessage(getToken(), "api/v1/eventLogs/" + eventId + "/remark",
                                        NetworkClient.getRequestBody(params));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HikApiResponse<HandleRemarkBean>>() {
                    @Override
                    public void accept(HikApiResponse<HandleRemarkBean> response) throws Exception {
                        callback(callback, response);
                    }
                }, new HikErrorConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        callback.onError(apiException.getErrorCode(), apiException.getMessage());
                    }
                });
    }

    //处警
    @Override
    @SuppressLint("CheckResult")
    public void handleEventMessage(final String remark, final int handleStatus, final String eventId, final String startTime, final InfoCallback<HandleRemarkBean> callback) {
        getElsObservable()
                .flatMap(new Function<String, SingleSource<HikApiResponse<HandleRemarkBean>>>() {
                    @Override
                    public SingleSource<HikApiResponse<HandleRemarkBean>> apply(String address) throws Exception {
                        // Handling always posts to the v3 handleMessage path, whatever the
                        // component version. The body carries remark, handleStatus and startTime
                        // but no user index code.
                        Map<String, Object> params = new HashMap<>();
                        params.put("remark", remark);
                        params.put("handleStatus", handleStatus);
                        params.put("startTime", startTime);
                        return getELSApiService(address)
                                .handleMessage(getToken(), "api/v3/eventLogs/" + eventId + "/handleMessage",
                                        NetworkClient.getRequestBody(params));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HikApiResponse<HandleRemarkBean>>() {
                    @Override
                    public void accept(HikApiResponse<HandleRemarkBean> response) throws Exception {
                        callback(callback, response);
                    }
                }, new HikErrorConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        callback.onError(apiException.getErrorCode(), apiException.getMessage());
                    }
                });
    }

    @Override
    @SuppressLint("CheckResult")
    public void getImageGlideUrl(final String url, final String serviceIndexCode, final InfoCallback<GlideUrl> callback) {
        getElsObservable()
                .flatMap(new Function<String, SingleSource<HikApiResponse<String>>>() {
                    @Override
                    public SingleSource<HikApiResponse<String>> apply(String address) throws Exception {
                        // From versions above "1.0.0", the server returns the picture URL in a
                        // response. For "1.0.0" or lower, the URL is built locally from the
                        // service address.
                        final String version = getComponentVersion(ELS);
                        if (HikUtils.compareVersion(version, "1.0.0") > 0) {
                            Map<String, Object> params = new HashMap<>();
                            params.put("userIndexCode", userIndexCode());
                            params.put("picUrl", url);
                            params.put("serviceIndexCode", serviceIndexCode);
                            return getELSApiService(address)
                                    .imageUrl(getToken(), params);
                        }
                        // The address is placed directly before "api/v1", with nothing added
                        // between them. The user index code goes into the query string.
                        return Single.just(HikApiResponse.success(String.format("%sapi/v1/resource/image?picUrl=%s&serviceIndexCode=%s&userIndexCode=%s",
                                address,
                                url,
                                serviceIndexCode,
                                userIndexCode())));
                    }
                })
                .map(new Function<HikApiResponse<String>, GlideUrl>() {
                    @Override
                    public GlideUrl apply(HikApiResponse<String> response) throws Exception {
                        // successData fails the chain here if the server reports an error for the
                        // URL request.
                        String data = successData(response);
                        final String version = getComponentVersion(ELS);
                        // The version is checked again to match the branch above. A URL returned
                        // by the server is used as it is, while the locally built URL needs the
                        // token sent as a "Token" header, because that URL does not carry the
                        // token.
                        if (HikUtils.compareVersion(version, "1.0.0") > 0) {
                            return new GlideUrl(data);
                        } else {
                            return new GlideUrl(data, new LazyHeaders.Builder().addHeader("Token", getToken()).build());
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GlideUrl>() {
                    @Override
                    public void accept(GlideUrl glideUrl) throws Exception {
                        callback.onSuccess(glideUrl);
                    }
                }, new HikErrorConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        callback.onError(apiException.getErrorCode(), apiException.getMessage());
                    }
                });
    }

    @Override
    @SuppressLint("CheckResult")
    public void getFaceImageBitmap(final String url, final InfoCallback<Bitmap> callback) {
        // The face picture comes from the "uis" service. The request is made with a blocking
        // execute() inside map, so it runs on whatever thread emits the address.
        getFaceObservable()
                .map(new Function<String, Response<ResponseBody>>() {
                    @Override
                    public Response<ResponseBody> apply(String address) throws Exception {
                        Map<String, Object> params = new HashMap<>();
                        // token, tagId and domainId travel as query parameters, while the picture
                        // url goes in the JSON body.
                        params.put("token", getToken());
                        params.put("tagId", "elsphone");
                        // multiRouteId must be numeric. Otherwise parseInt throws, the Single
                        // fails, and onError is called.
                        params.put("domainId", Integer.parseInt(multiRouteId()));

                        Map<String, Object> map = new HashMap<>();
                        map.put("url", url);
                        return getELSApiService(address)
                                .faceImageUrl(params, NetworkClient.getRequestBody(map))
                                .execute();
                    }
                })
                .map(new Function<Response<ResponseBody>, Bitmap>() {
                    @Override
                    public Bitmap apply(Response<ResponseBody> response) throws Exception {
                        // A null body leaves an empty byte array, so decoding below yields
                        // whatever bytes2Bitmap returns for no data.
                        ResponseBody os = response.body();
                        byte[] bytes = new byte[]{};
                        if (os != null){
                            bytes= os.bytes();
                        }

                        // The body is first read as a JSON envelope whose data field holds Base64
                        // image bytes. If parsing returns null, the raw body bytes are decoded as
                        // an image directly.
                        try {
                            HikApiResponse<String> hikApiResponse = GsonUtils.fromJson(new String(bytes), HikApiResponse.class);
                            if (hikApiResponse!=null){
                                // If parsing or Base64 decoding throws, the catch below keeps the
                                // raw body bytes, so a body that is already a plain image still
                                // decodes.
                                bytes = Base64.decode(hikApiResponse.getData(), Base64.DEFAULT);
                            }
                            return ImageUtils.bytes2Bitmap(bytes);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // This fallback runs only after an exception. By then, bytes holds the raw
                        // body or the partly replaced array.
                        return ImageUtils.bytes2Bitmap(bytes);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        callback.onSuccess(bitmap);
                    }
                }, new HikErrorConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        callback.onError(apiException.getErrorCode(), apiException.getMessage());
                    }
                });
    }

    @Override
    public List<String> getHistorySearchList() {
        // History is scoped to the login server address and the user, so different accounts and
        // servers never share search keys.
        List<MessageSearchKey> list = LitePal
                .where("serAddress = ? AND userName = ?",
                        loginAddress(), userIndexCode())
                .find(MessageSearchKey.class);
        if (list == null || list.size() == 0) {
            return Collections.emptyList();
        } else {
            ArrayList<String> strings = new ArrayList<>();
            // Only the first row is read; saveHistorySearchList deletes older rows before saving,
            // which keeps at most one row per scope.
            MessageSearchKey messageSearchKey = list.get(0);
            // The saved string ends with a comma, and String.split drops trailing empty parts. For
            // example, "a,b," gives ["a","b"]. Empty parts in the middle are skipped by the
            // isEmpty check.
            String[] split = messageSearchKey.getKey().split(",");
            // A key of only commas, such as ",", splits into zero parts and gives an empty list.
            if (split.length <= 0) {
                return Collections.emptyList();
            } else {
                for (String s : split) {
                    if (!TextUtils.isEmpty(s)) {
                        strings.add(s);
                    }
                }
            }
            return strings;
        }
    }

    @Override
    public void saveHistorySearchList(final List<String> historySearchList) {
        // The write runs on the io scheduler and is fire-and-forget: the caller gets no result and
        // no error.
        Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter e) throws Exception {
                // A null or empty list returns before the delete, so the existing stored history
                // stays unchanged.
                if (historySearchList == null || historySearchList.isEmpty()) {
                    return;
                }
                StringBuilder stringBuilder = new StringBuilder();
                // Stores at most the first 20 entries. For example, a list of 25 keeps entries 0
                // to 19.
                int length = historySearchList.size() > 20 ? 20 : historySearchList.size();
                for (int i = 0; i < length; i++) {
                    stringBuilder.append(historySearchList.get(i));
                    // Every entry, including the last, is followed by a comma. For example,
                    // ["a","b"] is stored as "a,b,".
                    stringBuilder.append(",");
                }

                // Existing rows for this address and user are removed before the new row is saved,
                // so the reader finds a single row.
                for (MessageSearchKey item : LitePal
                        .where("serAddress = ? AND userName = ?", loginAddress(), userIndexCode())
                        .find(MessageSearchKey.class)) {
                    item.delete();
                }

                MessageSearchKey messageSearchKey = new MessageSearchKey();
                messageSearchKey.setKey(stringBuilder.toString());
                messageSearchKey.setSerAddress(loginAddress());
                messageSearchKey.setUserName(userIndexCode());
                messageSearchKey.save();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    @Override
    public void deleteAllHistorySearchList() {
        // Removes every history row for the current login address and user on the io scheduler,
        // without reporting completion to the caller.
        Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter e) throws Exception {
                for (MessageSearchKey item : LitePal
                        .where("serAddress = ? AND userName = ?", loginAddress(), userIndexCode())
                        .find(MessageSearchKey.class)) {
                    item.delete();
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Maps the component version to an API generation: "1.2.0" and above uses v3, "1.1.0" up to
     * below "1.2.0" uses v2, and anything lower uses v1. For example, "1.1.5" returns
     * "api/v2/eventLogs".
     */
    private String getEventLogsUrl(String version){
        if (HikUtils.compareVersion(version, "1.2.0") >= 0){
            return "api/v3/eventLogs";
        }else if (HikUtils.compareVersion(version, "1.1.0") >= 0){
            return "api/v2/eventLogs";
        }else {
            return "api/v1/eventLogs";
        }
    }

    /**
     * Builds the list query. userIndexCode, paging, eventRuleId and resName are always put, even
     * when null. Optional filters are added only when set.
     */
    private Map<String, Object> getEventLogsQueryMap(String version, String userIndexCode, int pageSize, int pageNo,
                                                     String eventRuleId, int eventLevel, String resName, String remark, int handleStatus){

        Map<String, Object> map = new HashMap<>();
        map.put("userIndexCode", userIndexCode);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("eventRuleId", eventRuleId);
        map.put("resName", resName);
        // An eventLevel of 0 or less means no level filter, so the key is left out.
        if (eventLevel > 0) {
            map.put("eventLevels", eventLevel);
        }
        if (!TextUtils.isEmpty(remark)){
            map.put("remark", remark);
        }
        // From "1.2.0" on, a handleStatus of -1 means no status filter. The time range is sent in
        // the ISO-like format made by calendar2yyyy_MM_dd_T_HHmmssSSSZ.
        if (HikUtils.compareVersion(version, "1.2.0") >= 0) {
            if (handleStatus != -1){
                map.put("handleStatus", handleStatus);
            }
            Calendar calendar = Calendar.getInstance();
            // The lower bound is a fixed literal parsed into the calendar. The same calendar is
            // then reset to the current time, so endTime is always "now".
            calendar.setTime(HikTimeUtils.yyyy_MM_dd_HHmmss2Date("2018-01-10 23:59:59"));
            map.put("startTime", HikTimeUtils.calendar2yyyy_MM_dd_T_HHmmssSSSZ(calendar));
            calendar.setTimeInMillis(System.currentTimeMillis());
            map.put("endTime", HikTimeUtils.calendar2yyyy_MM_dd_T_HHmmssSSSZ(calendar));
        }else {
            // Older versions take the same fixed start and the current time as plain "yyyy-MM-dd
            // HH:mm:ss" strings, with no handleStatus filter.
            map.put("startTime", "2018-01-10 23:59:59");
            map.put("endTime", HikTimeUtils.getNowTime2yyyy_MM_dd_HHmmss());
        }
        return map;
    }

    /**
     * The detail query always names the user. startTime is added only from "1.2.0" on, matching
     * the v3 detail path.
     */
    private Map<String, Object> getEventLogDetailQueryMap(String version, String userIndexCode, String startTime){
        Map<String, Object> map = new HashMap<>();
        map.put("userIndexCode", userIndexCode);
        if (HikUtils.compareVersion(version, "1.2.0") >= 0) {
            map.put("startTime", startTime);
        }

        return map;
    }
}
