/*
 * Implements the remote video data source against the platform's web services. Each request first
 * resolves a component's base address, then builds a request map and calls VMSApiService through
 * NetworkClient. The HikApiResponse is unwrapped either into a Single (through successData) or
 * into an InfoCallback on the main thread (through callback). Region and camera lists, search,
 * privilege, preview, playback and talk queries all follow this address-then-request chain, and
 * version checks on the vms, vnsc, dac and @bic components choose between endpoints. Calls that
 * carry secrets first generate DH key parameters, send them in headers, and decrypt AES fields
 * using the server's PublicKey response header. PTZ commands resolve a per-camera DAS or NCG
 * address, cache it under a serviceKey, and retry once over https when the first send fails.
 */
package hik.common.isms.vmslogic.data;

import hik.bussiness.isms.elsphone.data.InfoCallback;
import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.altelor.GLog;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiService;
import hik.common.hi.core.server.client.main.entity.HiServiceAddress;
import hik.common.hi.framework.manager.HiError;
import hik.common.hi.framework.manager.HiErrorManager;
import hik.common.isms.corewrapper.HikApiException;
import hik.common.isms.corewrapper.HikErrorConsumer;
import hik.common.isms.corewrapper.core.HikApiResponse;
import hik.common.isms.corewrapper.core.HikBusinessLog;
import hik.common.isms.corewrapper.core.HikDataResource;
import hik.common.isms.corewrapper.network.NetworkClient;
import hik.common.isms.corewrapper.utils.HikTimeUtils;
import hik.common.isms.corewrapper.utils.HikUtils;
import hik.common.isms.player.bean.PTZCmd;
import hik.common.isms.security.DHKeyParams;
import hik.common.isms.security.DHUtils;
import hik.common.isms.vmslogic.data.bean.DACAddress;
import hik.common.isms.vmslogic.data.bean.DeviceInfoList;
import hik.common.isms.vmslogic.data.bean.EzvizConfig;
import hik.common.isms.vmslogic.data.bean.EzvizConfigConstant;
import hik.common.isms.vmslogic.data.bean.EzvizValidateCode;
import hik.common.isms.vmslogic.data.bean.PreviewParam;
import hik.common.isms.vmslogic.data.bean.PtzPresets;
import hik.common.isms.vmslogic.data.bean.QueryAddress;
import hik.common.isms.vmslogic.data.bean.QueryDASService;
import hik.common.isms.vmslogic.data.bean.QueryMultiRouteAddress;
import hik.common.isms.vmslogic.data.bean.QueryNCGService;
import hik.common.isms.vmslogic.data.bean.RecordParam;
import hik.common.isms.vmslogic.data.bean.RecordSegment;
import hik.common.isms.vmslogic.data.bean.RegionList;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.common.isms.vmslogic.data.bean.ResourceList;
import hik.common.isms.vmslogic.data.bean.ResourcePrivilege;
import hik.common.isms.vmslogic.data.bean.TalkParam;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * VMS远程视频访问
 */
class VMSRemoteVideoDataResource extends RemoteVideoDataResource {
    private static final String TAG = "VMSRemoteVideoDataResource";
    /**
     * Resource type sent with region, channel, search and camera privilege queries. Device-level
     * lookups in getDeviceDetails and getDevicePrivilege send DEVICE_TYPE instead.
     */
    private static final String RESOURCE_TYPE = "camera";
    private static final String DEVICE_TYPE = "encodeDevice";

    /**
     * Holds the mgc component version after the first non-empty lookup, so getMGCServiceVersion
     * can skip the service query. It stays null while lookups return nothing, so each later call
     * queries again.
     */
    private String mMgcVersion;

    /**
     * Emits the base address of the vms component under the vmsweb key. Region, channel, search,
     * preset and secret-config requests all start from this Single and only build their request
     * once it succeeds.
     */
    @NonNull
    Single<String> getVmsObservable() {
        return getAddressObservable("vms", "vmsweb");
    }

    /**
     * Base address of the vnsc component under the mls key. Talk, preview and playback parameter
     * requests start here, and getRecordParam may replace it with the sac address depending on the
     * vnsc version.
     */
    @NonNull
    private Single<String> getVnscObservable() {
        return getAddressObservable("vnsc", "mls");
    }

    /**
     * Returns the VMSApiService that NetworkClient provides for the given base address. Each VMS
     * endpoint call in this class obtains its service through this method, including the https
     * retries built from modifyProtocol's rewritten URL.
     */
    VMSApiService getVmsApiService(String address) {
        return NetworkClient
                .getInstance()
                .getApiService(VMSApiService.class, address);
    }

    /**
     * 异步返回数据
     * @param result {@link InfoCallback} 数据结果回调
     * @param originalData API接口返回
     */
    <T> void callback(InfoCallback<T> result, HikApiResponse<T> originalData) {
        // Routes a response to an InfoCallback: on success the payload from getData goes to
        // onSuccess, otherwise errorCode and getMsg go to onError. The region queries call this
        // after observeOn has moved delivery to the main thread.
        if (originalData.isSuccess()) {
            result.onSuccess(originalData.getData());
        }
        else {
            result.onError(originalData.errorCode(), originalData.getMsg());
        }
    }

    /**
     * 同步返回数据
     */
    <T> T successData(HikApiResponse<T> originalData) {
        // Synchronous counterpart of callback, used inside map and zip functions. It returns the
        // payload on success, otherwise it throws HikApiException with the server's code and
        // message. RxJava turns the throw into an error signal, so the rest of the chain is
        // skipped.
        if (originalData.isSuccess()) {
            return originalData.getData();
        }
        throw new HikApiException(originalData.errorCode(), originalData.getMsg());
    }

    /**
     * subscribeOn(io) keeps the service lookup off the caller's thread. The cached version is
     * emitted when present; otherwise the mgc service is queried. A missing service or an empty
     * version both emit an empty string rather than an error, so callers must treat "" as unknown.
     * Only a non-empty version is cached.
     */
    @Override
    public Single<String> getMGCServiceVersion() {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                //已获取过版本号，直接返回
                if (!TextUtils.isEmpty(mMgcVersion)) {
                    emitter.onSuccess(mMgcVersion);
                }
                else {
                    // Looks up the service by the same component and service key, "mgc". A null
                    // result is answered with "" and nothing is cached.
                    HiService service = HikDataResource.queryService("mgc", "mgc");
                    if (service == null) {
                        emitter.onSuccess("");
                    }
                    else {
                        String mgcServiceVersion = service.getComponentVersion();
                        //返回为空
                        if (TextUtils.isEmpty(mgcServiceVersion)) {
                            emitter.onSuccess("");
                        }
                        else {
                            //缓存获取到的版本号
                            mMgcVersion = mgcServiceVersion;
                            emitter.onSuccess(mgcServiceVersion);
                        }
                    }
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * flatMap makes the version read wait until the vms address has resolved, and an address
     * failure fails this Single instead. The version string gates validate-code fetching in
     * getEzvizDeviceDetails and the *AndVerifyCode methods, and it may be empty.
     */
    private Single<String> getVmsServiceVersion(){
        return getVmsObservable().flatMap(address -> Single.just(getComponentVersion("vms")));
    }

    /**
     * Fetches the top-level regions for the current user and controlType. Results and failures
     * both reach the callback on the main thread. The subscription's disposable is not kept, hence
     * the CheckResult suppression.
     */
    @Override
    @SuppressLint("CheckResult")
    public void getRootRegions(String controlType, @NonNull InfoCallback<RegionList> callback) {
        getVmsObservable()
                .flatMap((Function<String, SingleSource<HikApiResponse<RegionList>>>) address -> {
                    Map<String, Object> params = new HashMap<>();
                    // root is sent as the string "true". Unlike getRegionsByParent, these params
                    // go to searchRegionRoot as a plain map instead of a JSON request body.
                    params.put("root", "true");
                    params.put("userId", userIndexCode());
                    params.put("resourceType", RESOURCE_TYPE);
                    params.put("controlType", controlType);
                    return getVmsApiService(address).searchRegionRoot(getToken(), params);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HikApiResponse<RegionList>>() {
                    @Override
                    public void accept(HikApiResponse<RegionList> resultBeanHikApiResponse)
                            throws Exception {
                        callback(callback,resultBeanHikApiResponse);
                    }
                }, new HikErrorConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // super.accept handles the throwable first. The consumer's apiException
                        // then supplies the code and message passed to onError. The same pattern
                        // closes each callback-based method here.
                        super.accept(throwable);
                        callback.onError(apiException.getErrorCode(), apiException.getMessage());
                    }
                });
    }

    /**
     * Pages through the child regions of parentRegionCode, 50 per page. curPage is sent unchanged
     * as pageNo, so page numbering is whatever the server uses. The request map is serialized into
     * a JSON body through NetworkClient.getRequestBody.
     */
    @Override
    @SuppressLint("CheckResult")
    public void getRegionsByParent(@NonNull String parentRegionCode, int curPage,
                                              String controlType, @NonNull InfoCallback<RegionList> callback) {
        getVmsObservable()
                .flatMap((Function<String, SingleSource<HikApiResponse<RegionList>>>) address -> {
                    Map<String, Object> requestData = new HashMap<>();
                    requestData.put("userId", userIndexCode());
                    requestData.put("parentIndexCode", parentRegionCode);
                    requestData.put("pageNo", curPage);
                    requestData.put("pageSize", 50);
                    requestData.put("resourceType", RESOURCE_TYPE);
                    requestData.put("controlType", controlType);
                    return getVmsApiService(address).searchRegions(getToken(), NetworkClient
                            .getRequestBody(requestData));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HikApiResponse<RegionList>>() {
                    @Override
                    public void accept(HikApiResponse<RegionList> resultBeanHikApiResponse)
                            throws Exception {
                        callback(callback,resultBeanHikApiResponse);
                    }
                }, new HikErrorConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        callback.onError(apiException.getErrorCode(), apiException.getMessage());
                    }
                });
    }

    /**
     * Returns null, not a Single, when indexList is null or empty, so callers must check before
     * subscribing. Otherwise it requests one page sized to the number of codes and then collapses
     * the returned list by indexCode.
     */
    @Override
    public Single<ResourceList> getResListByIndexCodes(@NonNull String[] indexList, String controlType) {
        if(indexList== null || indexList.length==0){
            return null;
        }
        return getVmsObservable().flatMap(new Function<String, SingleSource<HikApiResponse<ResourceList>>>() {
            @Override
            public SingleSource<HikApiResponse<ResourceList>> apply(String baseUrl) throws Exception {
                Map<String, Object> params = new HashMap<>();
                params.put("pageNo", 1);
                // The page size equals the code count, so one page can hold every requested
                // channel. For example, 3 codes are sent as pageNo 1 with pageSize 3.
                params.put("pageSize", indexList.length);
                params.put("userId", userIndexCode());
                params.put("resourceType", RESOURCE_TYPE);
                params.put("resourceIndexCodes", indexList);
                params.put("controlType",controlType);
                return getVmsApiService(baseUrl).searchChannels(getToken(),
                        NetworkClient.getRequestBody(params));
            }
        }).map(new Function<HikApiResponse<ResourceList>, ResourceList>() {
            @Override
            public ResourceList apply(
                    HikApiResponse<ResourceList> originalData) throws Exception {
                // successData throws on a failed response, so the deduplication below only ever
                // runs on successful data.
                ResourceList data = successData(originalData);
                List<ResourceBean> tmpResourceList = data.getList();
                // The map is keyed by indexCode, so duplicate channels collapse to the last one
                // seen. For example, [A(first), B, A(second)] becomes {A: A(second), B}. The list
                // is refilled in place from the map's values, so its order follows HashMap
                // iteration, not the server's order.
                HashMap<String,ResourceBean> mapResource = new HashMap<>();
                for (ResourceBean resourceBean : tmpResourceList) {
                    mapResource.put(resourceBean.getIndexCode(),resourceBean);
                }
                tmpResourceList.clear();
                tmpResourceList.addAll(mapResource.values());
                data.setList(tmpResourceList);
                return data;
            }
        });
    }

    /**
     * Same lookup and indexCode deduplication as getResListByIndexCodes, but against
     * searchRecordChannels. It uses a fixed page size and has no guard for an empty or null array.
     */
    @Override
    public Single<ResourceList> getPlaybackCamsByCodes(@NonNull String[] indexList, String controlType) {
        return getVmsObservable()
                .flatMap(new Function<String, SingleSource<HikApiResponse<ResourceList>>>() {
                    @Override
                    public SingleSource<HikApiResponse<ResourceList>> apply(String baseUrl) throws Exception {
                        Map<String, Object> requestData = new HashMap<>();
                        requestData.put("pageNo", 1);
                        // With a fixed page of 100, only the first 100 matching channels come back
                        // in this single request.
                        requestData.put("pageSize", 100);
                        requestData.put("userId", userIndexCode());
                        requestData.put("resourceIndexCodes", indexList);
                        requestData.put("controlType", controlType);
                        requestData.put("resourceType", RESOURCE_TYPE);
                        return getVmsApiService(baseUrl).searchRecordChannels(getToken(),
                                NetworkClient.getRequestBody(requestData));
                    }
                })
                .map(new Function<HikApiResponse<ResourceList>, ResourceList>() {
                    @Override
                    public ResourceList apply(
                            HikApiResponse<ResourceList> originalData) throws Exception {
                        ResourceList data = successData(originalData);
                        List<ResourceBean> tmpResourceList = data.getList();
                        HashMap<String,ResourceBean> mapResource = new HashMap<>();
                        for (ResourceBean resourceBean : tmpResourceList) {
                            mapResource.put(resourceBean.getIndexCode(),resourceBean);
                        }
                        tmpResourceList.clear();
                        tmpResourceList.addAll(mapResource.values());
                        data.setList(tmpResourceList);
                        return data;
                    }
                });
    }

    /**
     * Both controlType-taking overloads delegate unchanged, so controlType, not the method name,
     * decides the endpoint. For example, getPlaybackResources(code, 1, "preview") still queries
     * searchChannels.
     */
    @NonNull
    @Override
    public Single<ResourceList> getPreviewResources(@NonNull String regionCode, int curPage,String controlType){
        return getVideoResource(regionCode, curPage, controlType);
    }

    @NonNull
    @Override
    public Single<ResourceList> getPlaybackResources(@NonNull String regionCode, int curPage,String controlType){
        return getVideoResource(regionCode, curPage, controlType);
    }

    /**
     * Fixed-mode overloads pin controlType to "preview" or "playback". getResourceList chooses
     * between them.
     */
    @NonNull
    @Override
    public Single<ResourceList> getPreviewResources(@NonNull String regionCode, int curPage) {
        return getVideoResource(regionCode, curPage, "preview");
    }

    @NonNull
    @Override
    public Single<ResourceList> getPlaybackResources(@NonNull String regionCode, int curPage) {
        return getVideoResource(regionCode, curPage, "playback");
    }

    /**
     * Shared region browse: 50 channels per page under regionCode. Both branches send the same
     * JSON body, controlType included; only the endpoint differs.
     */
    private Single<ResourceList> getVideoResource(String regionCode, int curPage, String controlType) {
        return getVmsObservable()
                .flatMap(new Function<String, SingleSource<HikApiResponse<ResourceList>>>() {
                    @Override
                    public SingleSource<HikApiResponse<ResourceList>> apply(String address) throws Exception {
                        Map<String, Object> requestData = new HashMap<>();
                        requestData.put("pageNo", curPage);
                        requestData.put("pageSize", 50);
                        requestData.put("userId", userIndexCode());
                        requestData.put("resourceType", RESOURCE_TYPE);
                        requestData.put("regionIndexCode", regionCode);
                        requestData.put("controlType", controlType);
                        // TextUtils.equals accepts null, so a null controlType simply matches
                        // neither branch.
                        if (TextUtils.equals(controlType,"preview")) {
                            return getVmsApiService(address).searchChannels(getToken(),
                                    NetworkClient.getRequestBody(requestData));
                        }
                        else if (TextUtils.equals(controlType,"playback")) {
                            return getVmsApiService(address).searchRecordChannels(getToken(),
                                    NetworkClient
                                            .getRequestBody(requestData));
                        }
                        return null;
                    }
                })
                .map(new Function<HikApiResponse<ResourceList>, ResourceList>() {
                    @Override
                    public ResourceList apply(
                            HikApiResponse<ResourceList> originalData) throws Exception {
                        return successData(originalData);
                    }
                });
    }

    /**
     * Callback-based wrapper that picks the fixed-mode Single from controlType and delivers its
     * result on the main thread. Any other controlType, including null, reports error -1
     * synchronously on the calling thread, and no request is made.
     */
    @Override
    @SuppressLint("CheckResult")
    public void getResourceList(@NonNull String regionCode, int curPage, String controlType,
            @NonNull InfoCallback<ResourceList> callback) {
        Single<ResourceList> videoResource;
        if(TextUtils.equals(controlType,"preview")){
            videoResource = getPreviewResources(regionCode, curPage);
        }else if(TextUtils.equals(controlType,"playback")){
            videoResource = getPlaybackResources(regionCode, curPage);
        }else{
            callback.onError(-1,"controlType is null");
            return;
        }
        videoResource
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResourceList>() {
                    @Override
                    public void accept(ResourceList resourceList)
                            throws Exception {
                        callback.onSuccess(resourceList);
                    }
                }, new HikErrorConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        callback.onError(apiException.getErrorCode(), apiException.getMessage());
                    }
                });
    }

    /**
     * Keyword search for preview, 50 channels per page, scoped to the current user and
     * controlType.
     */
    @NonNull
    @Override
    public Single<ResourceList> searchPreviewResources(int page,
                                                                 @NonNull String keyWord,String controlType) {
        return getVmsObservable()
                .flatMap(new Function<String, SingleSource<HikApiResponse<ResourceList>>>() {
                    @Override
                    public SingleSource<HikApiResponse<ResourceList>> apply(String address) throws Exception {
                        Map<String, Object> params = new HashMap<>();
                        params.put("pageNo", page);
                        params.put("pageSize", 50);
                        params.put("userId", userIndexCode());
                        params.put("resourceType", RESOURCE_TYPE);
                        params.put("searchName", keyWord);
                        params.put("controlType", controlType);
                        //VMS为1.1.0及以上版本时使用扩展信息查询接口
                        if(HikUtils.compareVersion(getComponentVersion("vms"), "1.1.0")>=0){
                            return getVmsApiService(address).searchChannelsExtInfo(getToken(),
                                            NetworkClient.getRequestBody(params));
                        }else{
                            return getVmsApiService(address).searchChannelsByKeyword(getToken(),
                                            params);
                        }
                    }
                })
                .map(new Function<HikApiResponse<ResourceList>, ResourceList>() {
                    @Override
                    public ResourceList apply(
                            HikApiResponse<ResourceList> originalData) throws Exception {
                        return successData(originalData);
                    }
                });
    }

    /**
     * Keyword search for playback always uses searchRecordChannels with a JSON body. There is no
     * version branch, unlike the preview search.
     */
    @NonNull
    @Override
    public Single<ResourceList> searchPlaybackResources(int page,
                                                                  @NonNull String keyWord,String controlType) {
        return getVmsObservable()
                .flatMap(new Function<String, SingleSource<HikApiResponse<ResourceList>>>() {
                    @Override
                    public SingleSource<HikApiResponse<ResourceList>> apply(String address) throws Exception {
                        Map<String, Object> requestData = new HashMap<>();
                        requestData.put("pageNo", page);
                        requestData.put("pageSize", 50);
                        requestData.put("userId", userIndexCode());
                        requestData.put("searchName", keyWord);
                        requestData.put("controlType",controlType);
                        requestData.put("resourceType", RESOURCE_TYPE);
                        return getVmsApiService(address).searchRecordChannels(getToken(),
                                NetworkClient.getRequestBody(requestData));
                    }
                })
                .map(new Function<HikApiResponse<ResourceList>, ResourceList>() {
                    @Override
                    public ResourceList apply(
                            HikApiResponse<ResourceList> originalData) throws Exception {
                        return successData(originalData);
                    }
                });

    }

    /**
     * Same dispatch as getResourceList, with error -1 returned synchronously for an unknown
     * controlType. Here controlType is also forwarded into the request itself.
     */
    @SuppressLint("CheckResult")
    @Override
    public void searchResources(int page, @NonNull String keyWord, String controlType,
            @NonNull InfoCallback<ResourceList> callback) {
        Single<ResourceList> resourceList;
        if(TextUtils.equals(controlType,"preview")){
            resourceList = searchPreviewResources(page, keyWord,controlType);
        }else if(TextUtils.equals(controlType,"playback")){
            resourceList = searchPlaybackResources(page, keyWord,controlType);
        }else {
            callback.onError(-1,"controlType is null");
            return;
        }
        resourceList
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResourceList>() {
                    @Override
                    public void accept(ResourceList resourceList) throws Exception {
                        callback.onSuccess(resourceList);
                    }
                }, new HikErrorConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        callback.onError(apiException.getErrorCode(), apiException.getMessage());
                    }
                });
    }

    /**
     * Generates a fresh DH key set on an io thread and obtains an encrypted token for it. Both are
     * emitted as one DHKeyParamsEx, so a zipped request can put them in headers and later decrypt
     * the server's reply with privateKey. Each subscription creates new parameters, so a reply
     * must be decrypted with the same DHKeyParamsEx that sent the request.
     */
    private Single<DHKeyParamsEx> getEncryptTokenObservable(){
        return Single.create((SingleOnSubscribe<DHKeyParamsEx>) emitter -> {
            DHKeyParams keyParams = DHUtils.generateDHKeyParams();
            // generateDHKeyParams为DH算法的安全计算。为了防止安全类出现异常，做如下处理
            if (keyParams == null) {
                Throwable throwable = new HikApiException(2002,
                        "HttpClient.parseObject ISMSEncrypt return null ");
                emitter.onError(throwable);
                return;
            }

            // The token is requested over the concatenation of publicKey, p and g, in that order.
            // The request headers later carry the same three values separately.
            String encryptToken = getEncryptToken(keyParams.publicKey + keyParams.p + keyParams.g);
            if (TextUtils.isEmpty(encryptToken)) {
                // An empty token is reported with the framework's last error when there is one.
                // Its code goes through hex text: code 0x1234 (4660) becomes "1234" and then the
                // integer 1234. Without a last error, code 2002 is used.
                HiError error = HiErrorManager.getLastError();
                if (error != null) {
                    Throwable throwable = new HikApiException(
                            Integer.valueOf(Integer.toHexString(error.getErrorCode())),
                            error.getErrorMessage());
                    emitter.onError(throwable);
                } else {
                    Throwable throwable = new HikApiException(2002,
                            "current not keepLive");
                    emitter.onError(throwable);
                }
                return;
            }
            // 发送DH算法产生的key值
            emitter.onSuccess(new DHKeyParamsEx(encryptToken, keyParams));
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 在VMS组件信息中获取「萤石云」必要的信息。
     * @return EzvizConfig
     * @throws NoSuchAlgorithmException Algorithm
     * @throws InvalidKeyException Key
     * @throws InvalidKeySpecException KeySpec
     * @throws IOException IO
     */
    protected EzvizConfig getEzvizConfigFromVMS(String address) throws NoSuchAlgorithmException,
            InvalidKeyException, InvalidKeySpecException, IOException {
        // Synchronous form of the DH handshake, called inside getEzvizConfig's map. It throws
        // HikApiException instead of emitting errors, and the ezvizConfigs call uses execute(), so
        // it blocks the thread running the map until the response arrives.
        DHKeyParams keyParams = DHUtils.generateDHKeyParams(); // generateDHKeyParams为DH算法的安全计算
        // 如果密钥为空，抛出异常
        if (keyParams == null) {
            throw new HikApiException(2002,
                    "HttpClient.parseObject ISMSEncrypt return null ");
        }

        // 用DH密钥交换参数生成加密token
        String encryptToken = getEncryptToken(keyParams.publicKey + keyParams.p + keyParams.g);
        if (TextUtils.isEmpty(encryptToken)) {
            HiError error = HiErrorManager.getLastError();
            if (error != null) {
                throw new HikApiException(Integer.valueOf(Integer.toHexString(error.getErrorCode())),
                        error.getErrorMessage());
            } else {
                throw new HikApiException(2002,
                        "current not keepLive");
            }
        }
        // Headers carry the encrypted token, the client's public DH values and the AES mode the
        // client accepts. privateKey is not sent; it stays local for decryption below.
        Map<String, Object> headerMap = new HashMap<>();
        headerMap.put("Token", encryptToken);
        headerMap.put("PublicKey", keyParams.publicKey);
        headerMap.put("P", keyParams.p);
        headerMap.put("G", keyParams.g);
        headerMap.put("AES-supports", "AES128/CBC/PKCS5Padding");

        // 配置请求的configNames是ezviz_token，ezviz_app_key。（VMS组件信息中获取萤石云token和萤石云appkey）
        String[] configNames = new String[] { "ezviz_token",
                "ezviz_app_key" };
        Map<String, Object> ezvizConfigRequestInfo = new HashMap<>();
        // The body asks only for the two config names, ezviz_token and ezviz_app_key.
        ezvizConfigRequestInfo.put("configNames", configNames);

        // 发起请求

        Response<HikApiResponse<EzvizConfig>> response = getVmsApiService(address)
                .ezvizConfigs(headerMap, NetworkClient.getRequestBody(ezvizConfigRequestInfo)).
                        execute();

        // Failure of the wrapped response is thrown with its code and message before the body is
        // used. successData then unwraps the body, which throws as well if the body itself reports
        // failure.
        HikApiResponse<EzvizConfig> apiResponse = HikApiResponse.create(response);
        if (!apiResponse.isSuccess()) {
            throw new HikApiException(apiResponse.errorCode(), apiResponse.getMsg());
        }
        EzvizConfig ezvizConfig = successData(response.body());

        Headers headers = response.headers();

        // Decryption needs the server's PublicKey header together with this request's p, g and
        // privateKey. With no headers or a null config, the config is returned as received and the
        // static fields are left untouched.
        if (headers != null && headers.size() > 0 && null != ezvizConfig) {
            String serverPublicKey = headers.get("PublicKey");
            String appKey = DHUtils.decryptAES128(ezvizConfig.getEzvizAppKey(),
                    serverPublicKey, keyParams.p, keyParams.g, keyParams.privateKey);
            String ezviz_acess_token = DHUtils.decryptAES128(ezvizConfig.getEzvizToken(),
                    serverPublicKey, keyParams.p, keyParams.g, keyParams.privateKey);

            // The decrypted values are stored in the static EzvizConfigConstant fields, which
            // getEzvizConfig checks through haveEzvizConfig so later calls can reuse them.
            EzvizConfigConstant.EZVIZ_APP_KEY = appKey;
            EzvizConfigConstant.EZVIZ_ACESS_TOKEN = ezviz_acess_token;
            ezvizConfig.setEzvizAppKey(appKey);
            ezvizConfig.setEzvizToken(ezviz_acess_token);
        }
        return ezvizConfig;
    }

    /**
     * Returns the app key and access token. It locks on EzvizConfigConstant.class so that two
     * callers cannot run the check-and-fetch at the same time. When the cache is filled, a new
     * EzvizConfig is built from the static fields. Otherwise the blocking handshake runs inside
     * the lock, so waiting callers block until it finishes.
     */
    @Override
    public Single<EzvizConfig> getEzvizConfig() {
        return getVmsObservable().map(new Function<String, EzvizConfig>() {
            @Override
            public EzvizConfig apply(String address)
                    throws Exception {
                synchronized (EzvizConfigConstant.class) {
                    if (EzvizConfigConstant.haveEzvizConfig()) {
                        // 返回缓存配置的新对象
                        EzvizConfig config = new EzvizConfig();
                        config.setEzvizToken(EzvizConfigConstant.EZVIZ_ACESS_TOKEN);
                        config.setEzvizAppKey(EzvizConfigConstant.EZVIZ_APP_KEY);
                        return config;
                    } else {
                        return getEzvizConfigFromVMS(address);
                    }
                }
            }
        });
    }

    /**
     * Zips the vms address with a fresh DH token; both must succeed. The result is "" when
     * isEncrypt is 0. It is error 63963157 when isEncrypt is 1 but the key is empty. Otherwise it
     * is the key decrypted with the server's PublicKey header, or the key unchanged when the
     * response has no headers.
     */
    @Override
    public Single<String> getEzvizValidateCode(@NonNull String cameraIndexCode) {
        return Single.zip(getVmsObservable(), getEncryptTokenObservable(), new BiFunction<String, DHKeyParamsEx, String>() {
            @Override
            public String apply(String baseUrl, DHKeyParamsEx keyParamsEx) throws Exception {
                // 获取萤石云校验码，请求头携带加密Token与DH密钥交换参数
                Map<String, Object> headerMap = new HashMap<>();
                headerMap.put("Token", keyParamsEx.encryptToken);
                headerMap.put("PublicKey", keyParamsEx.publicKey);
                headerMap.put("P", keyParamsEx.p);
                headerMap.put("G", keyParamsEx.g);
                headerMap.put("AES-supports", "AES128/CBC/PKCS5Padding");

                Map<String, Object> params = new HashMap<>();
                params.put("cameraIndexCode", cameraIndexCode);

                // execute() runs the call synchronously inside the zip function, blocking
                // whichever thread runs the zipper.
                Response<HikApiResponse<EzvizValidateCode>> response = getVmsApiService(
                        baseUrl).getEzvizValidateCode(headerMap,
                        NetworkClient.getRequestBody(params)).execute();

                HikApiResponse<EzvizValidateCode> apiResponse = HikApiResponse.create(response);
                if (!apiResponse.isSuccess()) {
                    throw new HikApiException(apiResponse.errorCode(), apiResponse.getMsg());
                }
                EzvizValidateCode ezvizValidateCode = successData(response.body());
                // 获取参数说明
                // isEncrypt ： 0表示未加密，无需关注ezvizSafeWatchKey字段。1表示加密，ezvizSafeWatchKey字段有值，可以拿到验证码。

                int isEncrypt = ezvizValidateCode.getIsEncrypt();
                String ezvizSafeWatchKey = ezvizValidateCode
                        .getEzvizSafeWatchKey();
                if (isEncrypt == 0) {
                    return "";
                    // 未加密，无需关注ezvizSafeWatchKey字段
                } else if (isEncrypt == 1 && TextUtils.isEmpty(ezvizSafeWatchKey)) {
                    throw new HikApiException(63963157, "need verifyCode");
                }
                Headers headers = response.headers();

                if (headers != null && headers.size() > 0) {
                    return DHUtils.decryptAES128(ezvizSafeWatchKey,
                            headers.get("PublicKey"), keyParamsEx.p, keyParamsEx.g,
                            keyParamsEx.privateKey);
                }

                return ezvizSafeWatchKey;
            }
        });
    }

    /**
     * Queries one encoding device by index code, in a page of up to 1000, with DH headers. On
     * success with headers present, it copies privateKey, p, g and the server's PublicKey into the
     * result, so values in it can be decrypted later with matching parameters.
     */
    @Override
    public Single<DeviceInfoList> getDeviceDetails(@NonNull String deviceIndexCode) {
        return Single.zip(getVmsObservable(), getEncryptTokenObservable(), new BiFunction<String, DHKeyParamsEx, DeviceInfoList>() {

            @Override
            public DeviceInfoList apply(String baseUrl, DHKeyParamsEx keyParamsEx) throws Exception {
                // 将加密Token与DH密钥交换参数填充到请求头

                Map<String, Object> headerMap = new HashMap<>();
                headerMap.put("Token", keyParamsEx.encryptToken);
                headerMap.put("PublicKey", keyParamsEx.publicKey);
                headerMap.put("P", keyParamsEx.p);
                headerMap.put("G", keyParamsEx.g);
                headerMap.put("AES-supports", "AES128/CBC/PKCS5Padding");

                // The single code is wrapped in an array because the endpoint takes a list of
                // index codes.
                String[] resourceIndexCodes = { deviceIndexCode };
                // 组织请求body主要参数
                Map<String, Object> params = new HashMap<>();
                params.put("resourceIndexCodes", resourceIndexCodes);
                params.put("resourceType", DEVICE_TYPE);
                params.put("pageNo", 1);
                params.put("pageSize", 1000);

                // 发起请求 POST
                Response<HikApiResponse<DeviceInfoList>> response = getVmsApiService(baseUrl)
                        .searchDevices(headerMap, NetworkClient.getRequestBody(params))
                        .execute();

                HikApiResponse<DeviceInfoList> apiResponse = HikApiResponse.create(response);
                if (!apiResponse.isSuccess()) {
                    throw new HikApiException(apiResponse.errorCode(), apiResponse.getMsg());
                }
                DeviceInfoList deviceInfoList = successData(response.body());
                // 取响应Header数据中的PublicKey字段的值
                Headers headers = response.headers();

                // Without headers the DH fields on the result stay unset, and later decryption has
                // no server key to work with.
                if (headers != null && headers.size() > 0 && null != deviceInfoList) {
                    // 保存后续解密所需的DH密钥交换数据
                    deviceInfoList.privateKey = keyParamsEx.privateKey;
                    deviceInfoList.p = keyParamsEx.p;
                    deviceInfoList.g = keyParamsEx.g;
                    deviceInfoList.publicKey = headers.get("PublicKey");
                }
                return deviceInfoList;
            }
        });
    }

    @NonNull
    @Override
    public Single<DeviceInfoList> getFullDeviceDetails(@NonNull String resourceIndexCode,
                                                                   @NonNull String deviceIndexCode) {
        // Runs the device query and the camera privilege query concurrently on io threads and
        // attaches the privilege to the device list. Either failure fails the whole Single. The
        // privilege call passes no trace or span ids.
        return Single.zip(getDeviceDetails(deviceIndexCode).subscribeOn(Schedulers.io()),
                getResourcePrivilege(resourceIndexCode, null, null).subscribeOn(Schedulers.io()),
                new BiFunction<DeviceInfoList, ResourcePrivilege, DeviceInfoList>() {
                    @Override
                    public DeviceInfoList apply(DeviceInfoList deviceInfoList,
                                                ResourcePrivilege resourcePrivilege) throws Exception {
                        deviceInfoList.setResourcePrivilege(resourcePrivilege);
                        return deviceInfoList;
                    }
                }
        );
    }

    /**
     * Builds the base Single, with or without privilege, and then lets the vms version decide. An
     * empty version or one below "1.3.0" returns the base Single as is; otherwise it is zipped
     * with getEzvizValidateCode for resourceIndexCode. Example: "1.2.9" skips the code and "1.3.0"
     * fetches it. The base Single is only subscribed inside flatMap.
     */
    @Override
    public Single<DeviceInfoList> getEzvizDeviceDetails(@NonNull String deviceIndexCode,
                                                            @NonNull String resourceIndexCode, boolean containPrivilege) {
        Single<DeviceInfoList> deviceInfoListSingle;
        if (containPrivilege) {
            deviceInfoListSingle = getFullDeviceDetails(resourceIndexCode, deviceIndexCode);
        } else {
            deviceInfoListSingle = getDeviceDetails(deviceIndexCode);
        }
        return getVmsServiceVersion().flatMap(new Function<String, SingleSource<DeviceInfoList>>() {
            @Override
            public SingleSource<DeviceInfoList> apply(String s) throws Exception {
                //version为空或版本<1.3.0时不获取校验码(版本号小于1.3.0代表不支持校验码)
                if (TextUtils.isEmpty(s)) {
                    return deviceInfoListSingle;
                } else if (HikUtils.compareVersion(s, "1.3.0") < 0) {
                    return deviceInfoListSingle;
                } else {
                    // Both sides subscribe on io so the device query and the validate-code query
                    // run concurrently. Either error fails the result.
                    return Single.zip(deviceInfoListSingle.subscribeOn(Schedulers.io()),
                            getEzvizValidateCode(resourceIndexCode).subscribeOn(Schedulers.io()),
                            new BiFunction<DeviceInfoList, String, DeviceInfoList>() {
                                @Override
                                public DeviceInfoList apply(
                                        DeviceInfoList deviceInfoList,
                                        String validateCode) throws Exception {
                                    deviceInfoList.setValidateCode(validateCode);
                                    return deviceInfoList;
                                }
                            }
                    );
                }
            }
        });
    }

    /**
     * Asks the upm service (isupm component) for the current user's privileges on one camera. A
     * failed response becomes an error through successData.
     */
    @Override
    public Single<ResourcePrivilege> getResourcePrivilege(String resourceIndexCode, String traceID, String spanID) {
        return getAddressObservable("isupm", "upm")
                .flatMap(new Function<String, SingleSource<HikApiResponse<ResourcePrivilege>>>() {
                    @Override
                    public SingleSource<HikApiResponse<ResourcePrivilege>> apply(String address) throws Exception {
                        Map<String, Object> params = new HashMap<>();
                        params.put("resourceIndexCode", resourceIndexCode);
                        params.put("resourceType", RESOURCE_TYPE);
                        params.put("userId", userIndexCode());
                        Map<String, Object> headParams = new HashMap<>();
                        headParams.put("token", getToken());
                        // trace_id and span_id join the token header only when non-empty, so null
                        // and "" both leave them out.
                        if (!TextUtils.isEmpty(traceID)) {
                            headParams.put("trace_id", traceID);
                        }
                        if (!TextUtils.isEmpty(spanID)) {
                            headParams.put("span_id", spanID);
                        }
                        return getVmsApiService(address).resourcesPrivilege(headParams, params);
                    }
                })
                .flatMap(new Function<HikApiResponse<ResourcePrivilege>, SingleSource<ResourcePrivilege>>() {
                    @Override
                    public SingleSource<ResourcePrivilege> apply(
                            HikApiResponse<ResourcePrivilege> originalData) throws Exception {
                        return Single.just(successData(originalData));
                    }
                });
    }

    /**
     * Same request as getResourcePrivilege, but resourceType is DEVICE_TYPE, so deviceCode is
     * looked up as an encoding device rather than a camera.
     */
    @Override
    public Single<ResourcePrivilege> getDevicePrivilege(String deviceCode, String traceID, String spanID) {
        return getAddressObservable("isupm", "upm")
                .flatMap(new Function<String, SingleSource<HikApiResponse<ResourcePrivilege>>>() {
                    @Override
                    public SingleSource<HikApiResponse<ResourcePrivilege>> apply(String address) throws Exception {
                        Map<String, Object> params = new HashMap<>();
                        params.put("resourceIndexCode", deviceCode);
                        params.put("resourceType", DEVICE_TYPE);
                        params.put("userId", userIndexCode());
                        Map<String, Object> headParams = new HashMap<>();
                        headParams.put("token", getToken());
                        if (!TextUtils.isEmpty(traceID)) {
                            headParams.put("trace_id", traceID);
                        }
                        if (!TextUtils.isEmpty(spanID)) {
                            headParams.put("span_id", spanID);
                        }
                        return getVmsApiService(address).resourcesPrivilege(headParams, params);
                    }
                })
                .flatMap(new Function<HikApiResponse<ResourcePrivilege>, SingleSource<ResourcePrivilege>>() {
                    @Override
                    public SingleSource<ResourcePrivilege> apply(
                            HikApiResponse<ResourcePrivilege> originalData) throws Exception {
                        return Single.just(successData(originalData));
                    }
                });
    }

    /**
     * Requests talk parameters from vnsc for a camera and talk-channel pair in the current network
     * zone. The session token from getToken is stored into the returned TalkParam.
     */
    @Override
    public Single<TalkParam> getTalkParams(@NonNull String cameraIndexCode,
                                           @NonNull String talkIndexCode, int transmode, String talkTraceID,String spanID) {

        return getVnscObservable()
                .flatMap(new Function<String, SingleSource<HikApiResponse<TalkParam>>>() {
                    @Override
                    public SingleSource<HikApiResponse<TalkParam>> apply(String address) throws Exception {
                        Map<String, Object> requestData = new HashMap<>();
                        requestData.put("cameraIndexCode", cameraIndexCode);
                        requestData.put("talkIndexCode", talkIndexCode);
                        // streamType is fixed at 0 for talk. Only transmode comes from the caller.
                        requestData.put("streamType", 0);
                        requestData.put("transmode", transmode);
                        requestData.put("netZoneCode",HikDataResource.multiRouteId());

                        return getVmsApiService(address).getTalkParam(getToken(),talkTraceID,spanID,
                                NetworkClient.getRequestBody(requestData));
                    }
                })
                .map(new Function<HikApiResponse<TalkParam>, TalkParam>() {
                    @Override
                    public TalkParam apply(
                            HikApiResponse<TalkParam> originalData) throws Exception {
                        TalkParam data = successData(originalData);
                        data.setToken(getToken());
                        return data;
                    }
                });
    }

    /**
     * Preview counterpart of getTalkParams: streamType and transmode are passed through, and
     * expand is added only when non-empty. The token is attached to the result the same way.
     */
    @Override
    public Single<PreviewParam> getPreviewParam(String indexCode, int streamType, int transmode,
                                                                  String expand,String traceID,String spanID) {
        return getVnscObservable().flatMap(
                new Function<String, SingleSource<HikApiResponse<PreviewParam>>>() {
                    @Override
                    public SingleSource<HikApiResponse<PreviewParam>> apply(
                            String address) throws Exception {
                        Map<String, Object> params = new HashMap<>();
                        params.put("indexCode", indexCode);
                        params.put("netZoneCode", HikDataResource.multiRouteId());
                        params.put("streamType", streamType);
                        params.put("transmode", transmode);
                        if (!TextUtils.isEmpty(expand)) {
                            params.put("expand", expand);
                        }
                        return getVmsApiService(address).getPreviewParam(getToken(),
                                traceID, spanID, NetworkClient.getRequestBody(params));
                    }
                }).map(new Function<HikApiResponse<PreviewParam>, PreviewParam>() {
            @Override
            public PreviewParam apply(HikApiResponse<PreviewParam> originalData)
                    throws Exception {
                PreviewParam data = successData(originalData);
                data.setToken(getToken());
                return data;
            }
        });
    }

    /**
     * Two-step address choice: it starts with vnsc and switches to the sac address when the vnsc
     * version is at least "1.9.0". An empty version keeps vnsc. Example: "1.8.5" stays on vnsc and
     * "1.9.0" uses sac. The playback request then carries the time range, dataType 0 and the
     * optional expand.
     */
    @Override
    public Single<RecordParam> getRecordParam(String indexCode, int recordStyle,
                                                                int transmode, String startTime, String endTime,String expand,String traceID,String spanID) {

        return getVnscObservable()
                .flatMap(new Function<String, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(String address) throws Exception {
                        String vnscVersion = getComponentVersion("vnsc");
                        if (TextUtils.isEmpty(vnscVersion)) {
                            return Single.just(address);
                        }
                        // getAddressObservable returns a Single, so the sac address is resolved
                        // within this flatMap, and its failure fails the record query.
                        if(HikUtils.compareVersion(vnscVersion, "1.9.0") >=0){
                            GLog.i(TAG, "getRecordParam from sac service");
                            return getAddressObservable("sac", "sac");
                        }
                        return Single.just(address);
                    }
                })
                .flatMap(new Function<String, SingleSource<HikApiResponse<RecordParam>>>() {
                    @Override
                    public SingleSource<HikApiResponse<RecordParam>> apply(String address) throws Exception {
                        Map<String, Object> requestData = new HashMap<>();
                        requestData.put("indexCode", indexCode);
                        requestData.put("netZoneCode", HikDataResource.multiRouteId());
                        requestData.put("recordStyle", recordStyle);
                        requestData.put("transmode", transmode);
                        requestData.put("dataType", 0);
                        requestData.put("startTime", startTime);
                        requestData.put("endTime", endTime);
                        if (!TextUtils.isEmpty(expand)) {
                            requestData.put("expand", expand);
                        }
                        return getVmsApiService(address).getPlaybackParam(getToken(),
                                traceID, spanID, NetworkClient.getRequestBody(requestData));
                    }
                })
                .map(new Function<HikApiResponse<RecordParam>, RecordParam>() {
                    @Override
                    public RecordParam apply(
                            HikApiResponse<RecordParam> originalData) throws Exception {
                        RecordParam data = successData(originalData);
                        data.setToken(getToken());
                        return data;
                    }
                });
    }

    /**
     * Queries recordings through EZOpenSDK on an io thread. Each file's start and stop Calendar is
     * converted into the formatted strings that RecordSegment holds. Only recordStyle 1 and 6
     * search anything. Any other value emits a RecordParam without a segment list set, and an
     * empty search result sets the list to null.
     */
    @Override
    public Single<RecordParam> getEZRecordParam(final int recordStyle,
            final String deviceSerialNum, final int channelNum, final Calendar startTime,
            final Calendar endTime) {

        return Single.create(new SingleOnSubscribe<RecordParam>() {
            @Override
            public void subscribe(SingleEmitter<RecordParam> emitter) throws Exception {
                RecordParam recordParam = new RecordParam();
                // 萤石录像查询，通过设备序列号和通道号查询录像片段。1为设备录像，6为云存储录像
                if (recordStyle == 1) {
                    // The SDK search returns its list synchronously, which is why the whole Single
                    // subscribes on io.
                    List<EZDeviceRecordFile> reFiles = EZOpenSDK.getInstance()
                            .searchRecordFileFromDevice(deviceSerialNum, channelNum, startTime,
                                    endTime);
                    if (reFiles == null || reFiles.isEmpty()) {
                        //无录像，片段列表置空
                        recordParam.setSegmentList(null);
                        emitter.onSuccess(recordParam);
                        return;
                    }
                    List<RecordSegment> segmentList = new LinkedList<RecordSegment>();
                    for (EZDeviceRecordFile reFileItem : reFiles) {
                        // 时间格式为yyyy-MM-dd'T'HH:mm:ss.SSSZ
                        RecordSegment segment = new RecordSegment();
                        // The conversion uses the yyyy-MM-dd'T'HH:mm:ss.SSSZ pattern for both ends
                        // of each segment.
                        segment.setBeginTime(HikTimeUtils.calendar2yyyy_MM_dd_T_HHmmssSSSZ(reFileItem.getStartTime()));
                        segment.setEndTime(HikTimeUtils.calendar2yyyy_MM_dd_T_HHmmssSSSZ(reFileItem.getStopTime()));
                        segmentList.add(segment);
                    }
                    recordParam.setSegmentList(segmentList);

                } else if (recordStyle == 6) {
                    List<EZCloudRecordFile> reFiles = EZOpenSDK.getInstance()
                            .searchRecordFileFromCloud(deviceSerialNum, channelNum, startTime,
                                    endTime);
                    if (reFiles == null || reFiles.isEmpty()) {
                        //无录像，片段列表置空
                        recordParam.setSegmentList(null);
                        emitter.onSuccess(recordParam);
                        return;
                    }
                    List<RecordSegment> segmentList = new LinkedList<RecordSegment>();
                    for (EZCloudRecordFile reFileItem : reFiles) {
                        RecordSegment segment = new RecordSegment();
                        segment.setBeginTime(HikTimeUtils.calendar2yyyy_MM_dd_T_HHmmssSSSZ(reFileItem.getStartTime()));
                        segment.setEndTime(HikTimeUtils.calendar2yyyy_MM_dd_T_HHmmssSSSZ(reFileItem.getStopTime()));
                        segmentList.add(segment);
                    }
                    recordParam.setSegmentList(segmentList);
                }
                emitter.onSuccess(recordParam);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Zips preview parameters with the camera privilege. The privilege call keeps traceID but gets
     * a fresh UUID as its span id. Failure of either request fails the result.
     */
    @Override
    public Single<PreviewParam> getFullPreviewParam(String indexCode, int streamType, int transmode,
                                                    String expand,String traceID,String spanID) {
        String uuid = HikUtils.UUID();
        return Single.zip(getPreviewParam(indexCode, streamType, transmode, expand, traceID, spanID),
                getResourcePrivilege(indexCode, traceID, uuid),
                new BiFunction<PreviewParam, ResourcePrivilege, PreviewParam>() {
                    @Override
                    public PreviewParam apply(PreviewParam previewParam,
                                              ResourcePrivilege previewPrivilegeBean) throws Exception {
                        previewParam.setResourcePrivilege(previewPrivilegeBean);
                        return previewParam;
                    }
                });
    }

    /**
     * Same version gate as getEzvizDeviceDetails, applied to preview parameters. The validate code
     * is fetched for indexCode itself, and containPrivilege chooses whether the base Single
     * includes the privilege.
     */
    @Override
    public Single<PreviewParam> getPreviewParamAndVerifyCode(String indexCode, int streamType,
            int transmode, String expand, String traceID, String spanID,boolean containPrivilege) {
        Single<PreviewParam> previewParamSingle;
        if(containPrivilege){
            previewParamSingle = getFullPreviewParam(indexCode, streamType, transmode, expand, traceID, spanID);
        }else{
            previewParamSingle = getPreviewParam(indexCode, streamType, transmode, expand, traceID, spanID);
        }
        return getVmsServiceVersion().flatMap(new Function<String, SingleSource<PreviewParam>>() {
            @Override
            public SingleSource<PreviewParam> apply(String s) throws Exception {
                //version为空或版本<1.3.0时不获取校验码(版本号小于1.3.0代表不支持校验码)
                if (TextUtils.isEmpty(s)) {
                    return previewParamSingle;
                } else if (HikUtils.compareVersion(s, "1.3.0") < 0) {
                    return previewParamSingle;
                } else {
                    // Both inner Singles subscribe on io, so the parameter request and the
                    // validate-code request run in parallel.
                    return Single.zip(previewParamSingle.subscribeOn(Schedulers.io()),
                            getEzvizValidateCode(indexCode).subscribeOn(Schedulers.io()),
                            new BiFunction<PreviewParam, String, PreviewParam>() {
                                @Override
                                public PreviewParam apply(PreviewParam previewParam, String code) throws Exception {
                                    previewParam.setValidateCode(code);
                                    return previewParam;
                                }
                            }
                    );
                }
            }
        });


    }

    /**
     * Playback version of getFullPreviewParam: the record parameters are zipped with the
     * privilege, which uses a fresh UUID span id under the same traceID.
     */
    @Override
    public Single<RecordParam> getFullRecordParam(String indexCode, int recordStyle, int transmode,
                                                  String startTime, String endTime, String expand,String traceID,String spanID
    ) {
        String uuid = HikUtils.UUID();

        return Single.zip(
                getRecordParam(indexCode, recordStyle, transmode,
                        startTime, endTime, expand, traceID, spanID), getResourcePrivilege(indexCode, traceID, uuid),
                new BiFunction<RecordParam, ResourcePrivilege, RecordParam>() {
                    @Override
                    public RecordParam apply(RecordParam recordParam,
                                             ResourcePrivilege previewPrivilegeBean) throws Exception {
                        recordParam.setResourcePrivilege(previewPrivilegeBean);
                        return recordParam;
                    }
                });
    }

    /**
     * Playback version of getPreviewParamAndVerifyCode. The same "1.3.0" vms gate decides whether
     * a validate code is fetched and set on the RecordParam.
     */
    @Override
    public Single<RecordParam> getRecordParamAndVerifyCode(String indexCode, int recordStyle,
            int transmode, String startTime, String endTime, String expand, String traceID,
            String spanID,boolean containPrivilege) {
        Single<RecordParam> recordParamSingle;
        if(containPrivilege){
            recordParamSingle = getFullRecordParam(indexCode, recordStyle, transmode, startTime, endTime, expand, traceID, spanID);
        }else{
            recordParamSingle = getRecordParam(indexCode, recordStyle, transmode, startTime, endTime, expand, traceID, spanID);
        }
        return getVmsServiceVersion().flatMap(new Function<String, SingleSource<RecordParam>>() {
            @Override
            public SingleSource<RecordParam> apply(String s) throws Exception {
                //version为空或版本<1.3.0时不获取校验码(版本号小于1.3.0代表不支持校验码)
                if (TextUtils.isEmpty(s)) {
                    return recordParamSingle;
                } else if (HikUtils.compareVersion(s, "1.3.0") < 0) {
                    return recordParamSingle;
                } else {
                    return Single.zip(recordParamSingle.subscribeOn(Schedulers.io()),
                            getEzvizValidateCode(indexCode).subscribeOn(Schedulers.io()),
                            new BiFunction<RecordParam, String, RecordParam>() {
                                @Override
                                public RecordParam apply(RecordParam param, String code) throws Exception {
                                    param.setValidateCode(code);
                                    return param;
                                }
                            }
                    );
                }
            }
        });
    }

    /**
     * Zips the SDK recording search with the camera privilege. deviceSerialNum and channelNum
     * drive the SDK query, and resourceIndexCode drives only the privilege query, sent with no
     * trace or span ids.
     */
    @Override
    public Single<RecordParam> getFullEZRecordParam(int recordStyle, String resourceIndexCode,
                                                                  String deviceSerialNum, int channelNum,
                                                                  Calendar startTime, Calendar endTime) {

        return Single.zip(
                getEZRecordParam(recordStyle, deviceSerialNum, channelNum,
                        startTime, endTime), getResourcePrivilege(resourceIndexCode, null, null),
                new BiFunction<RecordParam, ResourcePrivilege, RecordParam>() {
                    @Override
                    public RecordParam apply(RecordParam recordParam,
                                             ResourcePrivilege privilegeBean) throws Exception {
                        recordParam.setResourcePrivilege(privilegeBean);
                        return recordParam;
                    }
                });
    }

    private synchronized String modifyProtocol(String url,String serviceKey) {

        // 将url的http协议切换为https，并更新缓存的服务地址
        URI uri = URI.create(url);
        String protocol = uri.getScheme();

        String newUrl = null;
        if (TextUtils.equals(protocol, "http")) {
            GLog.e(TAG, "HTTP request failed and changed to HTTPS request!");
            newUrl = "https" + url.substring(protocol.length());
            putServiceAddress(serviceKey, newUrl);
        } else if (TextUtils.equals(protocol, "https")) {
            GLog.e(TAG, "HTTPS request failed!");
        }

        return newUrl;
    }

    @Override
    public Single<String> getDASAddress(final String indexCode) {
        return Single.zip(getAddressObservable("@bic", "bic"),
                getAddressObservable("dac", "dms"),
                new BiFunction<String, String, String>() {
                    @Override
                    public String apply(String bicAddress, String dacAddress)
                            throws Exception {
                        // The cache key joins the component, service and channel, so each channel
                        // keeps its own DAS address, and modifyProtocol replaces exactly this
                        // entry.
                        final String serviceKey = "dacdms" + indexCode;
                        String serviceAddress = getServiceAddress(serviceKey);
                        if(!TextUtils.isEmpty(serviceAddress)){
                            GLog.v(TAG, "subscribe: get DASAddress with HashMap");
                            return getServiceAddress(serviceKey);
                        }

                        // Example: @bic "1.2.0" falls to the dac-only branch below, while "1.3.0"
                        // always queries dms/v2/das and then asks the core server for proxied
                        // addresses.
                        if(HikUtils.compareVersion(getComponentVersion("@bic"), "1.3.0")>=0){
                            GLog.v(TAG, "getDASAddress Current @bic version >= 1.3.0");
                            Map<String, Object> requestData = new HashMap<>();
                            requestData.put("serviceIndexCode", "vss_web");
                            requestData.put("channelIndexCode", indexCode);

                            // 网络线路标识
                            requestData.put("multiRouteId",
                                    HikDataResource.multiRouteId());

                            Response<HikApiResponse<QueryDASService>> response = getVmsApiService(
                                    dacAddress).queryDasService(getToken(),
                                    "dms/v2/das", requestData).execute();

                            // successData throws on failure, so getIndexCode is only read from a
                            // successful response.
                            QueryDASService data = successData(HikApiResponse.create(response));
                            String serviceIndexCode = data.getIndexCode();
                            GLog.v(TAG, "das serviceIndexCode = " + serviceIndexCode);
                            List<HiService> serviceList =
                                    HiCoreServerClient.getInstance().queryProxyedAddresses(null,
                                            null, serviceIndexCode);
                            if (serviceList != null && !serviceList.isEmpty()) {
                                // Only the first proxied service is used. Its webPort address
                                // forms the URL, and an empty service list falls through to the
                                // final return.
                                HiService hiService = serviceList.get(0);
                                HiServiceAddress targetServiceAddress = HikDataResource.getTargetServiceAddress(
                                        hiService.getServiceAddresses(), "webPort");
                                String address = null;
                                if (targetServiceAddress != null) {
                                    address = MessageFormat.format(
                                            "{0}://{1}:{2}{3}/",
                                            targetServiceAddress.getNetProtocol(),
                                            HikDataResource.getServiceHost(targetServiceAddress),
                                            String.valueOf(targetServiceAddress.getPort()),
                                            targetServiceAddress.getContext());
                                }
                                // Only a non-empty address is cached, so a failed lookup is
                                // retried on the next call.
                                if (!TextUtils.isEmpty(address)) {
                                    putServiceAddress(serviceKey, address);
                                }
                                return address;
                            }
                        }else {
                            //获取DAS
                            HikApiResponse<QueryDASService> hikApiResponse;
                            // dac版本>=1.5.0使用v2接口，否则使用v1接口
                            String path = "";
                            String componentVersion = getComponentVersion("dac");
                            // Example: dac "1.4.9" uses dms/v1/das and "1.5.0" uses dms/v2/das.
                            // The same comparison below picks how the response is read.
                            if (HikUtils.compareVersion(componentVersion, "1.5.0") >= 0) {
                                path = "dms/v2/das";
                            } else {
                                path = "dms/v1/das";
                            }
                            Map<String, Object> requestData = new HashMap<>();
                            requestData.put("serviceIndexCode", "vss_web");
                            requestData.put("channelIndexCode", indexCode);

                            // 网络线路标识
                            requestData.put("multiRouteId",
                                    HikDataResource.multiRouteId());
                            Response<HikApiResponse<QueryDASService>> response = getVmsApiService(
                                    dacAddress).queryDasService(getToken(), path,
                                    requestData).execute();
                            hikApiResponse = HikApiResponse.create(response);
                            QueryDASService data = successData(hikApiResponse);
                            if (HikUtils.compareVersion(getComponentVersion("dac"), "1.5.0") >= 0) {
                                // The dac address's own protocol decides which DAS address to
                                // prefer, so an https deployment keeps talking https.
                                String dacAddressProtocol = new URL(dacAddress).getProtocol();
                                if (data == null || data.getAddressList() == null || data.getAddressList().isEmpty()) {
                                    return null;
                                }
                                List<DACAddress> addressList = data.getAddressList();
                                DACAddress dacAddressFinal = null;
                                // The loop has no break, so when several webPort entries share the
                                // protocol, the last one wins. If none matches, the first entry is
                                // used whatever its key.
                                for (DACAddress bean : addressList) {
                                    if (TextUtils.equals(bean.getKey(), "webPort") && TextUtils.equals(dacAddressProtocol, bean.getNetprotocol())) {
                                        dacAddressFinal = bean;
                                    }
                                }
                                //如果没有找到
                                if (dacAddressFinal == null) {
                                    dacAddressFinal = addressList.get(0);
                                }
                                // The host follows getServiceHost's IP-or-domain rule; an empty
                                // host ends the lookup without caching.
                                String host = getServiceHost(dacAddressFinal);
                                if (TextUtils.isEmpty(host)) {
                                    return null;
                                }
                                String formatDASAddress = MessageFormat
                                        .format("{0}://{1}:{2}/", dacAddressFinal.getNetprotocol(), host,
                                                String.valueOf(dacAddressFinal.getPort()));
                                if (!TextUtils.isEmpty(formatDASAddress)) {
                                    putServiceAddress(serviceKey, formatDASAddress);
                                }
                                return formatDASAddress;
                            } else {
                                // v1 responses nest the address under multiRouteAddress. Each link
                                // of that chain, down to the first entry's port, is checked before
                                // use.
                                if (data == null || data.getMultiRouteAddress() == null || data.getMultiRouteAddress().getAddressList() == null || data
                                        .getMultiRouteAddress().getAddressList().get(0) == null || data.getMultiRouteAddress().getAddressList()
                                        .get(0).getPort() == null) {
                                    return null;
                                }
                                String host = getServiceHost(data.getMultiRouteAddress().getAddressList().get(0));
                                if (TextUtils.isEmpty(host)) {
                                    return null;
                                }
                                String formatDASAddress = MessageFormat
                                        .format("http://{0}:{1}/", host, String.valueOf(data.getMultiRouteAddress()
                                                .getAddressList().get(0).getPort().getWebPort()));
                                if (!TextUtils.isEmpty(formatDASAddress)) {
                                    putServiceAddress(serviceKey, formatDASAddress);
                                }
                                return formatDASAddress;
                            }
                        }
                        return null;
                    }
                });
    }

    /**
     * Host choice: a null address gives "". When shouldUseIp is true, the IP is used even if a
     * domain name exists. Otherwise the domain name is used, falling back to the IP when the
     * domain is empty.
     */
    private String getServiceHost(DACAddress dacAddresses) {
        if (dacAddresses == null) {
            return "";
        }
        String ip = dacAddresses.getIp();
        String domainName = dacAddresses.getDomainName();
        if(shouldUseIp()){
            return ip;
        }
        if(TextUtils.isEmpty(domainName)){
            return ip;
        }else{
            return domainName;
        }
    }

    /**
     * Same host rule for QueryAddress, written as a single condition.
     */
    private String getServiceHost(QueryAddress serviceAddress) {
        if (serviceAddress == null) {
            return "";
        }
        String ip = serviceAddress.getIp();
        String domainName = serviceAddress.getDomainName();
        if(shouldUseIp() || TextUtils.isEmpty(domainName)){
            return ip;
        }else{
            return domainName;
        }
    }

    /**
     * Posts a DAF command synchronously and reports success when the response is not marked
     * failed. An empty or null baseUrl, such as modifyProtocol's null for https, returns false
     * without sending a request. An IOException is printed and counts as failure; other exceptions
     * propagate to the calling Single.
     */
    private boolean sendDaf(String baseUrl, Map<String, Object> headerMap,
                                Map<String, Object> bodyMap) {
        boolean result = false;
        if (TextUtils.isEmpty(baseUrl)) {
            return result;
        }
        try {
            Response<HikApiResponse<Void>> response = getVmsApiService(baseUrl).daf(headerMap,
                    NetworkClient.getRequestBody(bodyMap)).execute();
            // isResponseFailed is the test here rather than isSuccess, and the Void body is not
            // read.
            result = !HikApiResponse.create(response).isResponseFailed();

        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Non-cascaded PTZ: resolves the DAS address, sends a PTZControl DAF message, and retries once
     * with the https form of the address when that fails. The business log is written whether the
     * chain succeeds or errors, and whatever the Boolean result.
     */
    @SuppressLint("CheckResult")
    private void sendPtzControlNotCascade(final String indexCode, @PTZCmd.Action final int action,
                                          @PTZCmd.Control final int command, final int speed,final String cameraName) {
        getDASAddress(indexCode).map(new Function<String, Boolean>() {
            @Override
            public Boolean apply(final String baseUrl) throws Exception {

                // priority and userId are sent empty and lockTime as 0. The channel code appears
                // both here and in the ChannelIndexCode header.
                Map<String, Object> params = new HashMap<>();
                params.put("command", command);
                params.put("channelIndexCode", indexCode);
                params.put("priority", "");
                params.put("userId", "");
                params.put("action", action);
                params.put("speed", speed);
                params.put("lockTime", 0);

                Map<String, Object> headerMap = new HashMap<>();
                headerMap.put("Content-Type", "application/json");
                headerMap.put("Token", getToken());
                headerMap.put("ChannelIndexCode", indexCode);
                headerMap.put("Ability", "vss");

                Map<String, Object> reqBody = new HashMap<>();
                reqBody.put("method", "PTZControl");
                // params is added as a nested JSONObject under the params key, next to the method
                // name.
                reqBody.put("params", new JSONObject(params));

                boolean result = sendDaf(baseUrl, headerMap, reqBody);
                if (!result) {
                    // modifyProtocol also replaces the cached DAS address, so later calls through
                    // getDASAddress start from the https URL.
                    return sendDaf(modifyProtocol(baseUrl, "dacdms" + indexCode), headerMap,
                            reqBody);
                }
                return result;
            }
        }).subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            writePtzBLog(indexCode, action, command, cameraName, speed);
                        }
                    },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        writePtzBLog(indexCode, action, command,cameraName, speed);
                    }
                });
    }

    /**
     * Same DAS flow as PTZ control, for presets. The method name follows presetCmd, and any value
     * other than 8 or 39 is sent with an empty method. Errors are only logged, and no business log
     * is written.
     */
    private void sendPtzPresetNotCascade(final String indexCode,@PTZCmd.Preset final int presetCmd,final int presetIndex) {
        getDASAddress(indexCode).map(new Function<String, Boolean>() {
            @Override
            public Boolean apply(final String baseUrl) throws Exception {

                Map<String, Object> params = new HashMap<>();
                params.put("channelIndexCode", indexCode);
                params.put("priority", "");
                params.put("userId", "");
                params.put("presetIndex", presetIndex);

                Map<String, Object> headerMap = new HashMap<>();
                headerMap.put("Content-Type", "application/json");
                headerMap.put("Token", getToken());
                headerMap.put("ChannelIndexCode", indexCode);
                headerMap.put("Ability", "vss");

                // 8为设置预置点，39为调用预置点
                String method = "";
                // presetIndex travels inside params, so the same body shape serves both setting
                // and recalling a preset.
                if(presetCmd == 8){
                    method = "SetPreset";
                }else if(presetCmd == 39){
                    method = "GotoPreset";
                }

                Map<String, Object> reqBody = new HashMap<>();
                reqBody.put("method", method);
                reqBody.put("params", new JSONObject(params));

                boolean result = sendDaf(baseUrl, headerMap, reqBody);
                if (!result) {
                    return sendDaf(modifyProtocol(baseUrl, "dacdms" + indexCode), headerMap,
                            reqBody);
                }
                return result;
            }
        }).subscribe(result -> { },
                throwable -> GLog.e(TAG, "sendPtzPreset error: " + throwable.getMessage()));
    }

    /**
     * Sends PTZSelZoom with the two corner points forwarded unchanged, using the same DAS flow and
     * single https retry as the other non-cascaded commands.
     */
    private void sendPtzSelZoomNotCascade(final String indexCode, final int startX,
            final int startY, final int endX, final int endY) {
        getDASAddress(indexCode).map(new Function<String, Boolean>() {
            @Override
            public Boolean apply(final String baseUrl) throws Exception {

                Map<String, Object> params = new HashMap<>();
                params.put("channelIndexCode", indexCode);
                params.put("priority", "");
                params.put("userId", "");
                params.put("startX", startX);
                params.put("startY", startY);
                params.put("endX", endX);
                params.put("endY", endY);

                Map<String, Object> headerMap = new HashMap<>();
                headerMap.put("Content-Type", "application/json");
                headerMap.put("Token", getToken());
                headerMap.put("ChannelIndexCode", indexCode);
                headerMap.put("Ability", "vss");

                Map<String, Object> reqBody = new HashMap<>();
                reqBody.put("method", "PTZSelZoom");
                reqBody.put("params", new JSONObject(params));

                boolean result = sendDaf(baseUrl, headerMap, reqBody);
                if (!result) {
                    return sendDaf(modifyProtocol(baseUrl, "dacdms" + indexCode), headerMap,
                            reqBody);
                }
                return result;
            }
        }).subscribe(result -> { },
                throwable -> GLog.e(TAG, "sendPtzSelZoom error: " + throwable.getMessage()));
    }

    /**
     * Cascaded counterpart of sendDaf: posts reqBody to path under baseUrl with the token. It has
     * the same rules: empty or null URL gives false, IOException gives false, and success means
     * the response is not marked failed.
     */
    private boolean controlService(String baseUrl, String path, Map<String, Object> reqBody) {
        boolean result = false;
        if (TextUtils.isEmpty(baseUrl)) {
            return result;
        }
        try {
            Response<HikApiResponse<Void>> response = getVmsApiService(baseUrl)
                    .controlService(getToken(), path, NetworkClient.getRequestBody(reqBody))
                    .execute();
            result = !HikApiResponse.create(response).isResponseFailed();
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    @Override
    public Single<String> getNCGSubServiceAddress(
            final String indexCode) {
        return Single.zip(getAddressObservable("@bic", "bic"),
                getAddressObservable("ncg", "ncgweb"),
                new BiFunction<String, String, String>() {
                    @Override
                    public String apply(String bicAddress, String ncgAddress)
                            throws Exception {
                        final String serviceKey = "ncgncgweb" + indexCode;
                        String serviceAddress = getServiceAddress(serviceKey);
                        if(!TextUtils.isEmpty(serviceAddress)){
                            GLog.v("ISMSDataResource", "subscribe: get NCGSubServiceAddress with HashMap");
                            return getServiceAddress(serviceKey);
                        }
                        if(HikUtils.compareVersion(getComponentVersion("@bic"), "1.3.0")>=0){
                            GLog.v(TAG, "getNCGSubServiceAddress Current @bic version >= 1.3.0");

                            // The same querySubService call serves both branches; only the way the
                            // address is built differs.
                            Response<HikApiResponse<QueryNCGService>> response = getVmsApiService(
                                    ncgAddress)
                                    .querySubService(getToken(), indexCode, HikDataResource.multiRouteId()).execute();

                            QueryNCGService data = successData(HikApiResponse.create(response));
                            String ncgServiceCode = data.getServiceCode();
                            GLog.v(TAG, "ncg serviceIndexCode = " + ncgServiceCode);
                            List<HiService> serviceList =
                                    HiCoreServerClient.getInstance().queryProxyedAddresses(null,
                                            null, ncgServiceCode);
                            if (serviceList != null && !serviceList.isEmpty()) {
                                HiService hiService = serviceList.get(0);
                                HiServiceAddress targetServiceAddress = HikDataResource.getTargetServiceAddress(
                                        hiService.getServiceAddresses(), "httpPort");
                                String address = null;
                                if (targetServiceAddress != null) {
                                    address = MessageFormat.format(
                                            "{0}://{1}:{2}{3}/{4}/",
                                            targetServiceAddress.getNetProtocol(),
                                            HikDataResource.getServiceHost(targetServiceAddress),
                                            String.valueOf(targetServiceAddress.getPort()),
                                            targetServiceAddress.getContext(),
                                            data.getServiceType());

                                }
                                if (!TextUtils.isEmpty(address)) {
                                    putServiceAddress(serviceKey, address);
                                }
                                return address;
                            }
                        } else{
                            Response<HikApiResponse<QueryNCGService>> uniResponse
                                    = getVmsApiService(ncgAddress).querySubService(getToken(),
                                    indexCode, HikDataResource.multiRouteId()).execute();

                            QueryNCGService uniNcgService = successData(HikApiResponse.create(uniResponse));
                            if (uniNcgService == null
                                    || uniNcgService.getMultiRouteAddressList() == null
                                    || uniNcgService.getMultiRouteAddressList().isEmpty()) {
                                return null;
                            }
                            QueryMultiRouteAddress uniMultiRouteAddress = null;
                            for (QueryMultiRouteAddress addressInfo :
                                    uniNcgService.getMultiRouteAddressList()) {
                                // Picks the route whose id equals the current multiRouteId parsed
                                // as an int; "2" matches getMultiRouteId() == 2. The first match
                                // is kept.
                                if (Integer.parseInt(HikDataResource.multiRouteId()) == addressInfo.getMultiRouteId()) {
                                    uniMultiRouteAddress = addressInfo;
                                    break;
                                }
                            }
                            String ncgAddressProtocol = new URL(ncgAddress).getProtocol();
                            QueryAddress uniAddress = null;
                            if (uniMultiRouteAddress != null && !uniMultiRouteAddress.getAddressList().isEmpty()) {
                                List<QueryAddress> addressList =
                                        uniMultiRouteAddress.getAddressList();
                                // The first address whose protocol equals the NCG address's
                                // protocol is preferred, else the first address. When no route
                                // matched, uniAddress stays null and the method returns null.
                                for (QueryAddress addressBean : addressList) {
                                    if (ncgAddressProtocol.equals(addressBean.getNetprotocol())) {
                                        uniAddress = addressBean;
                                        break;
                                    }
                                }
                                //如果没有找到
                                if (uniAddress == null) {
                                    uniAddress = addressList.get(0);
                                }
                            }
                            String host = getServiceHost(uniAddress);
                            if (uniAddress == null || TextUtils.isEmpty(host) || uniAddress.getPort() == null) {
                                return null;
                            }
                            String formatNcgAddress = MessageFormat
                                    .format("{0}://{1}:{2}/{3}/", uniAddress.getNetprotocol(), host,
                                            (uniAddress.getPort().getHttpPort() + ""), uniNcgService.getServiceType());
                            if (!TextUtils.isEmpty(formatNcgAddress)) {
                                putServiceAddress(serviceKey, formatNcgAddress);
                            }
                            return formatNcgAddress;

                        }
                        return null;
                    }
                });
    }

    /**
     * Cascaded PTZ: the same body as the DAS variant without lockTime, posted to
     * controlService/v1/camera/<indexCode>/ptz on the NCG address, with one https retry. The
     * business log is written on both outcomes.
     */
    @SuppressLint("CheckResult")
    private void sendPtzControlCascade(final String indexCode,
                                       @PTZCmd.Action final int action,
                                       @PTZCmd.Control final int command, final int speed,final String cameraName) {
        getNCGSubServiceAddress(indexCode).map(new Function<String, Boolean>() {
            @Override
            public Boolean apply(String s) throws Exception {

                Map<String, Object> params = new HashMap<>();
                params.put("command", command);
                params.put("channelIndexCode", indexCode);
                params.put("priority", "");
                params.put("userId", "");
                params.put("action", action);
                params.put("speed", speed);

                Map<String, Object> reqBody = new HashMap<>();
                reqBody.put("method", "PTZControl");
                reqBody.put("params", new JSONObject(params));

                // The camera's index code is part of the path as well as the body.
                String path = "controlService/v1/camera/" + indexCode + "/ptz";

                boolean result = controlService(s, path, reqBody);
                if (!result) {
                    return controlService(
                            modifyProtocol(s, "ncgncgweb" + indexCode),
                            path, reqBody);
                }
                return result;
            }
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                writePtzBLog(indexCode, action, command, cameraName, speed);
            }
        },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        writePtzBLog(indexCode, action, command, cameraName,speed);
                    }
                });
    }

    /**
     * Cascaded presets use the same method selection as the DAS variant, posted to the camera's
     * presets path. Errors are only logged.
     */
    private void sendPtzPresetCascade(final String indexCode,@PTZCmd.Preset final int presentCmd,final int presetIndex) {
        getNCGSubServiceAddress(indexCode).map(new Function<String, Object>() {
            @Override
            public Object apply(String baseUrl) throws Exception {

                Map<String, Object> params = new HashMap<>();
                params.put("channelIndexCode", indexCode);
                params.put("priority", "");
                params.put("userId", "");
                params.put("presetIndex", presetIndex);

                // 8为设置预置点，39为调用预置点
                String method = "";
                if(presentCmd == 8){
                    method = "SetPreset";
                }else if(presentCmd == 39){
                    method = "GotoPreset";
                }

                Map<String, Object> reqBody = new HashMap<>();
                reqBody.put("method", method);
                reqBody.put("params", new JSONObject(params));

                String path = "controlService/v1/camera/" + indexCode + "/presets";

                boolean result = controlService(baseUrl, path, reqBody);
                if (!result) {
                    return controlService(
                            modifyProtocol(baseUrl, "ncgncgweb" + indexCode),
                            path, reqBody);
                }
                return result;
            }
        }).subscribe(result -> { },
                throwable -> GLog.e(TAG, "sendPtzPresetCascade error: " + throwable.getMessage()));
    }

    /**
     * Cascaded selection zoom reuses the camera's ptz path with method PTZSelZoom. The corner
     * coordinates are forwarded unchanged.
     */
    private void sendPtzSelZoomCascade(final String indexCode, final int startX, final int startY,
            final int endX, final int endY) {
        getNCGSubServiceAddress(indexCode).map(new Function<String, Object>() {
            @Override
            public Object apply(String baseUrl) throws Exception {

                Map<String, Object> params = new HashMap<>();
                params.put("channelIndexCode", indexCode);
                params.put("priority", "");
                params.put("userId", "");
                params.put("startX", startX);
                params.put("startY", startY);
                params.put("endX", endX);
                params.put("endY", endY);

                Map<String, Object> reqBody = new HashMap<>();
                reqBody.put("method", "PTZSelZoom");
                reqBody.put("params", new JSONObject(params));

                String path = "controlService/v1/camera/" + indexCode + "/ptz";

                boolean result = controlService(baseUrl, path, reqBody);
                if (!result) {
                    return controlService(
                            modifyProtocol(baseUrl, "ncgncgweb" + indexCode),
                            path, reqBody);
                }
                return result;
            }
        }).subscribe(result -> { },
                throwable -> GLog.e(TAG, "sendPtzSelZoomCascade error: " + throwable.getMessage()));
    }

    /**
     * Only cascadeType 1 routes through the NCG sub-service. Every other value, including 0 and
     * negatives, uses the DAS path.
     */
    @Override
    public void sendPtzControl(String indexCode, @PTZCmd.Action int action,
            @PTZCmd.Control int command, int speed, int cascadeType,String cameraName) {
        // cascadeType为1表示级联
        if (cascadeType == 1) {
            sendPtzControlCascade(indexCode, action, command, speed,cameraName);
        } else {
            sendPtzControlNotCascade(indexCode, action, command, speed, cameraName);
        }

    }

    /**
     * Same cascadeType rule for presets: 1 goes to NCG, anything else goes to DAS.
     */
    @Override
    public void sendPtzPreset(String indexCode, @PTZCmd.Preset int presetCmd, int presetIndex, int cascadeType) {
        if (cascadeType == 1) {
            sendPtzPresetCascade(indexCode, presetCmd, presetIndex);
        } else {
            sendPtzPresetNotCascade(indexCode, presetCmd, presetIndex);
        }
    }

    /**
     * Same cascadeType rule for selection zoom.
     */
    @Override
    public void sendPtzSelZoom(String indexCode, int startX, int startY, int endX, int endY, int cascadeType) {
        if (cascadeType == 1) {
            sendPtzSelZoomCascade(indexCode, startX, startY, endX,endY);
        } else {
            sendPtzSelZoomNotCascade(indexCode, startX, startY, endX, endY);
        }
    }

    /**
     * Boolean overloads of the three PTZ entry points with the same routing: true selects the NCG
     * path and false the DAS path.
     */
    @Override
    public void sendPtzControl(String indexCode, @PTZCmd.Action int action,
                                       @PTZCmd.Control int command, int speed, boolean cascade,String cameraName) {
        if (cascade) {
            sendPtzControlCascade(indexCode, action, command, speed,cameraName);
        } else {
            sendPtzControlNotCascade(indexCode, action, command, speed, cameraName);
        }

    }

    @Override
    public void sendPtzPreset(String indexCode, @PTZCmd.Preset int presetCmd, int presetIndex, boolean cascade) {
        if (cascade) {
            sendPtzPresetCascade(indexCode, presetCmd, presetIndex);
        } else {
            sendPtzPresetNotCascade(indexCode, presetCmd, presetIndex);
        }
    }

    @Override
    public void sendPtzSelZoom(String indexCode, int startX, int startY, int endX, int endY, boolean cascade) {
        if (cascade) {
            sendPtzSelZoomCascade(indexCode, startX, startY, endX,endY);
        } else {
            sendPtzSelZoomNotCascade(indexCode, startX, startY, endX, endY);
        }
    }

    /**
     * Writes the PTZ business log only for direction commands and only when action is 0. The
     * detail is the direction text plus the speed: command 23 with speed 4 gives "Left,4". Other
     * commands map to "" and return early.
     */
    private void writePtzBLog(String indexCode,
                              @PTZCmd.Action int action,
                              @PTZCmd.Control int command,
                              String cameraName,
                              int speed) {
        String actionDetail = getActionDetailByPTZCMD(command);
        if(TextUtils.isEmpty(actionDetail)){
            return;
        }
        // 仅记录开始控制(action为0)的日志
        if(action == 0){
            // The module, object type, action and message arguments are passed as fixed key
            // strings, with the camera name and index code identifying the object.
            HikBusinessLog.getIns().writeVMSPTZLog(
                    "log.moduleid.preview.displayName",
                    "log.objectType.camera.displayName",
                    cameraName,
                    indexCode,
                    "log.action.controlPtz.displayName",
                    actionDetail+","+speed,
                    "log.actionMessageId.vms_preview_control_ptz_detail.message", true);
        }
    }

    /**
     * Fetches the camera's preset list with a synchronous execute() inside map. A failed response
     * throws through successData, and the payload is returned as is.
     */
    @Override
    public Single<PtzPresets> getPresetPoints(final String cameraIndexCode) {
        return getVmsObservable().map(new Function<String, PtzPresets>() {
            @Override
            public PtzPresets apply(String address) throws Exception {
                Map<String, Object> requestData = new HashMap<>();
                requestData.put("cameraIndexCode", cameraIndexCode);
                Response<HikApiResponse<PtzPresets>> response =
                        getVmsApiService(address).searchPresetPoints(getToken(), requestData).execute();
                return successData(HikApiResponse.create(response));
            }
        });
    }

    /**
     * Sets the name of preset presetPointIndex for the current user. It emits true on success and
     * otherwise errors with the server's code and message, so the Boolean is never false.
     */
    @Override
    public Single<Boolean> updatePresetPoint(final String cameraIndexCode,
                                                           final String presetPointName,
                                                           final int presetPointIndex) {
        return getVmsObservable().map(new Function<String, Boolean>() {
            @Override
            public Boolean apply(String address) throws Exception {
                Map<String, Object> requestData = new HashMap<>();
                requestData.put("cameraIndexCode", cameraIndexCode);
                requestData.put("presetPointIndex", presetPointIndex);
                requestData.put("presetPointName", presetPointName);
                requestData.put("userId", userIndexCode());
                Response<HikApiResponse<Void>> response =
                        getVmsApiService(address).updatePresetPoints(getToken(), NetworkClient.getRequestBody(requestData)).execute();
                HikApiResponse<Void> apiResponse = HikApiResponse.create(response);
                if(apiResponse.isSuccess()){
                    return true;
                }else{
                    throw new HikApiException(apiResponse.errorCode(),apiResponse.getMsg());
                }
            }
        });
    }

    /**
     * Deletes preset presetPointIndex for the current user, with the same true-or-error result as
     * updatePresetPoint.
     */
    @Override
    public Single<Boolean> deletePresetPoint(final String cameraIndexCode, final int presetPointIndex) {
        return getVmsObservable().map(new Function<String, Boolean>() {
            @Override
            public Boolean apply(String address) throws Exception {
                Map<String, Object> requestData = new HashMap<>();
                requestData.put("cameraIndexCode", cameraIndexCode);
                requestData.put("presetPointIndex", presetPointIndex);
                requestData.put("userId", userIndexCode());
                Response<HikApiResponse<Void>> response = getVmsApiService(address).deletePresetPoints(
                        getToken(),
                        NetworkClient.getRequestBody(requestData)
                ).execute();
                HikApiResponse<Void> apiResponse = HikApiResponse.create(response);
                if(apiResponse.isSuccess()){
                    return true;
                }else{
                    throw new HikApiException(apiResponse.errorCode(),apiResponse.getMsg());
                }
            }
        });
    }

    /**
     * Maps direction control codes 21–28 to English text for the business log. Other codes return
     * "", which writePtzBLog uses to skip logging.
     */
    private String getActionDetailByPTZCMD(@PTZCmd.Control int cmd){
        String moveDetail = "";
        switch (cmd) {
            case 21:
                moveDetail = "Up";
                break;
            case 22:
                moveDetail = "Down";
                break;
            case 23:
                moveDetail = "Left";
                break;
            case 24:
                moveDetail = "Right";
                break;
            case 25:
                moveDetail = "Up Left";
                break;
            case 26:
                moveDetail = "Up Right";
                break;
            case 27:
                moveDetail = "Down Left";
                break;
            case 28:
                moveDetail = "Down Right";
                break;
            default:
                break;
        }
        return moveDetail;

    }

}
