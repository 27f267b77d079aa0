/*
 * Gives video-platform data to the app from two backends: region and device lookups go to the IRDS
 * data source and are copied into this module's beans, while Ezviz, capture and platform-time
 * requests go to a VMS server whose address comes from getVmsObservable. Before each Ezviz
 * request, getDataKey runs an elliptic-curve key negotiation with the VMS. The request then sends
 * the negotiated Token and SecuSID headers. The encrypted fields in the reply are opened with a
 * key derived from the server's public key and the SecuDK reply header. Callback-style methods
 * deliver results on the Android main thread and return a Disposable for cancelling. Single-style
 * methods leave threading to the subscriber.
 */
package hik.common.isms.vmslogic.data;

import hik.bussiness.isms.elsphone.data.InfoCallback;
import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import hik.common.hi.framework.manager.HiError;
import hik.common.hi.framework.manager.HiErrorManager;
import hik.common.isms.corewrapper.HikApiException;
import hik.common.isms.corewrapper.HikErrorConsumer;
import hik.common.isms.corewrapper.core.HikApiResponse;
import hik.common.isms.corewrapper.core.HikDataResource;
import hik.common.isms.corewrapper.network.NetworkClient;
import hik.common.isms.irdsservice.IRDSDataSource;
import hik.common.isms.irdsservice.IRDSInfoCallback;
import hik.common.isms.irdsservice.IRDSServiceDataSourceInjection;
import hik.common.isms.irdsservice.bean.DeviceBean;
import hik.common.isms.irdsservice.bean.ResourceType;
import hik.common.isms.security.DHKeyParams;
import hik.common.isms.security.DHSecretKey;
import hik.common.isms.security.DHUtils;
import hik.common.isms.vmslogic.data.bean.CapturePictureList;
import hik.common.isms.vmslogic.data.bean.CaptureResourceList;
import hik.common.isms.vmslogic.data.bean.CascadeType;
import hik.common.isms.vmslogic.data.bean.CurrentPlatformTime;
import hik.common.isms.vmslogic.data.bean.DeviceInfo;
import hik.common.isms.vmslogic.data.bean.DeviceInfoList;
import hik.common.isms.vmslogic.data.bean.EzvizConfig;
import hik.common.isms.vmslogic.data.bean.EzvizConfigConstant;
import hik.common.isms.vmslogic.data.bean.EzvizValidateCode;
import hik.common.isms.vmslogic.data.bean.NegotiateResult;
import hik.common.isms.vmslogic.data.bean.RegionBean;
import hik.common.isms.vmslogic.data.bean.RegionList;
import hik.common.isms.vmslogic.data.bean.SortType;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Headers;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;

class VMSRemoteVideoDataResourceV1_4_0 extends VMSRemoteVideoDataResource {

    /**
     * Sent as the "AES-supports" value in the negotiation body, so the server is offered only this
     * cipher.
     */
    private final static String AES_256_CBC_PKCS_5_PADDING = "AES256/CBC/PKCS5Padding";
    private final static String AES_128_CBC_PKCS_5_PADDING = "AES128/CBC/PKCS5Padding";

    /**
     * Set once in the constructor and shared by the region and device lookups below.
     */
    private final IRDSDataSource mIrdsDataResource;

    VMSRemoteVideoDataResourceV1_4_0() {
        mIrdsDataResource = IRDSServiceDataSourceInjection.provideIRDSDataSource();
    }

    @Override
    public void getRootRegions(String multiRouteId, final InfoCallback<RegionList> callback) {
        mIrdsDataResource.getRootRegion(ResourceType.CAMERA, new IRDSInfoCallback<hik.common.isms.irdsservice.bean.RegionList>() {
            @Override
            public void onSuccess(hik.common.isms.irdsservice.bean.RegionList regionList) {
                callback.onSuccess(transformToVMSRegionList(regionList));
            }

            @Override
            public void onError(int errorCode, @NotNull String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void getRegionsByParent(String parentIndexCode, int curPage, String multiRouteId, final InfoCallback<RegionList> callback) {
        // Delegates with CascadeType.ALL, the same value the mapping below uses for any
        // unrecognised cascade type.
        getRegionsByParentV140(CascadeType.ALL, parentIndexCode, curPage, multiRouteId, callback);

    }

    @Override
    public void getRegionsByParentV140(CascadeType isCascade, String parentIndexCode, int curPage, String multiRouteId, final InfoCallback<RegionList> callback) {
        // Maps this module's cascade enum onto the IRDS enum. NOT_CASCADE and CASCADE map by name,
        // and any other value, null included, falls through to ALL.
        hik.common.isms.irdsservice.bean.CascadeType type;
        if (isCascade == CascadeType.NOT_CASCADE) {
            type = hik.common.isms.irdsservice.bean.CascadeType.NOT_CASCADE;
        } else if (isCascade == CascadeType.CASCADE) {
            type = hik.common.isms.irdsservice.bean.CascadeType.CASCADE;
        } else {
            type = hik.common.isms.irdsservice.bean.CascadeType.ALL;
        }
        // The page size is fixed at 50, so curPage 3, for example, asks for the third block of 50
        // camera regions.
        mIrdsDataResource.getRegionsByParent(parentIndexCode, curPage, 50, type, ResourceType.CAMERA, new IRDSInfoCallback<hik.common.isms.irdsservice.bean.RegionList>() {
            @Override
            public void onSuccess(hik.common.isms.irdsservice.bean.RegionList regionList) {
                callback.onSuccess(transformToVMSRegionList(regionList));
            }

            @Override
            public void onError(int errorCode, @NotNull String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    @Override
    public Single<String> getEzvizValidateCode(@NonNull final String cameraIndexCode) {
        // zip calls apply only after both the VMS address and the encrypt-token Single have
        // succeeded; an error from either source fails the result without running apply.
        return Single.zip(getVmsObservable(),
                getEncryptTokenObservable(), new BiFunction<String, DHKeyParamsEx, String>() {
                    @Override
                    public String apply(String vmsAddress, DHKeyParamsEx dhKeyParamsEx) throws Exception {
                        // Each call negotiates a fresh data key, which is one extra blocking
                        // request, and then sends its Token and SecuSID as headers.
                        NegotiateResult dataKey = getDataKey(vmsAddress);
                        Map<String, Object> headers = new HashMap<>();
                        headers.put("Token", dataKey.getToken());
                        headers.put("SecuSID", dataKey.getNegotiateSecuSID());
                        Map<String, Object> body = new HashMap<>();
                        body.put("cameraIndexCode", cameraIndexCode);
                        // execute() blocks, so this request runs on whichever thread the zip emits
                        // from.
                        Response<HikApiResponse<EzvizValidateCode>> result = getVmsApiService(vmsAddress).getEzvizValidateCode(headers, NetworkClient.getRequestBody(body)).execute();

                        HikApiResponse<EzvizValidateCode> response = HikApiResponse.create(result);
                        // A non-success reply becomes a HikApiException carrying the server's code
                        // and message, which the zipped Single reports as its error.
                        if (!response.isSuccess()) {
                            throw new HikApiException(response.errorCode(), response.getMsg());
                        }

                        EzvizValidateCode data = VMSRemoteVideoDataResourceV1_4_0.this.successData(result.body());
                        int isEncrypt = data.getIsEncrypt();
                        String ezvizSafeWatchKey = data.getEzvizSafeWatchKey();

                        // Decision table: isEncrypt 0 returns ""; isEncrypt 1 with an empty key
                        // throws; any other non-zero case goes on to decryption. With no reply
                        // headers, the key from the body is returned unchanged.
                        if (isEncrypt == 0) {
                            return "";
                        } else {
                            if (isEncrypt == 1 && TextUtils.isEmpty(ezvizSafeWatchKey)) {
                                throw new HikApiException(63963157, "need verifyCode");
                            }

                            Headers backHeaders = result.headers();
                            if (backHeaders != null && backHeaders.size() > 0) {
                                String publicKey = dataKey.getPublicKey();
                                // A missing negotiated public key is reported with the same code
                                // and message as a missing key.
                                if (TextUtils.isEmpty(publicKey)) {
                                    throw new HikApiException(63963157, "need verifyCode");
                                }
                                String backSecuDk = backHeaders.get("SecuDK");
                                // The shared key comes from the server public key saved by
                                // getDataKey. It decrypts the SecuDK header into the response's
                                // data key, which then decrypts the watch key with the same iv.
                                DHSecretKey key = DHUtils.generateECDHShareKeyForAES256(publicKey);
                                byte[] decryptDataKey = DHUtils.decryptDataKey(backSecuDk, key.key, key.iv);
                                ezvizSafeWatchKey = DHUtils.decryptAES(ezvizSafeWatchKey, decryptDataKey, key.iv);
                            }

                            return ezvizSafeWatchKey;
                        }
                    }
                });
    }

    /**
     * Makes a fresh EC key pair and asks HikDataResource for an encrypted token over publicKey + p
     * + g. Because p and g are empty strings, that input is just the public key. The work is
     * subscribed on the io scheduler.
     */
    private Single<DHKeyParamsEx> getEncryptTokenObservable() {
        return Single.create(new SingleOnSubscribe<DHKeyParamsEx>() {
            @Override
            public void subscribe(SingleEmitter<DHKeyParamsEx> emitter) throws Exception {
                DHKeyParams dhKeyParams = getECDhKeyParams();
                String encryToken = HikDataResource.getEncryptToken(dhKeyParams.publicKey + dhKeyParams.p + dhKeyParams.g);

                // An empty token is turned into an error. The last framework error is used if
                // there is one; otherwise the code is 2002 with the message "current not
                // keepLive".
                if (TextUtils.isEmpty(encryToken)) {
                    HiError error = HiErrorManager.getLastError();
                    if (error != null) {
                        // The code is printed in hex and the digits are read back as decimal. For
                        // example, 0x2002 (8194) becomes "2002" and then 2002.
                        int errorcode = Integer.valueOf(Integer.toHexString(error.getErrorCode()));
                        emitter.onError(new HikApiException(errorcode, error.getErrorMessage()));
                    } else {
                        emitter.onError(new HikApiException(2002, "current not keepLive"));
                    }
                } else {
                    emitter.onSuccess(new DHKeyParamsEx(encryToken, dhKeyParams));
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    @NotNull
    private DHKeyParams getECDhKeyParams() {
        String publicKey = DHUtils.generateECDHKey(415);
        DHKeyParams dhKeyParams = new DHKeyParams();
        dhKeyParams.publicKey = publicKey;
        dhKeyParams.p = "";
        dhKeyParams.g = "";
        return dhKeyParams;
    }

    @Override
    protected EzvizConfig getEzvizConfigFromVMS(String vmsAddress) throws IOException {
        NegotiateResult dataKey = getDataKey(vmsAddress);

        Map<String, Object> headers = new HashMap<>();
        headers.put("Token", dataKey.getToken());
        headers.put("SecuSID", dataKey.getNegotiateSecuSID());

        // Both config names go in one request, and the reply holds both fields encrypted with the
        // same data key.
        String[] configNames = new String[]{"ezviz_token", "ezviz_app_key"};
        Map<String, Object> body = new HashMap<>();
        body.put("configNames", configNames);
        Response<HikApiResponse<EzvizConfig>> result = getVmsApiService(vmsAddress).ezvizConfigs(headers, NetworkClient.getRequestBody(body)).execute();

        HikApiResponse<EzvizConfig> response = HikApiResponse.create(result);
        if (!response.isSuccess()) {
            throw new HikApiException(response.errorCode(), response.getMsg());
        } else {
            EzvizConfig ezvizConfig = VMSRemoteVideoDataResourceV1_4_0.this.successData(result.body());
            Headers backHeaders = result.headers();
            // Without reply headers, or when the body data is null, nothing is decrypted. The
            // config is then returned as the server sent it, and the static constants keep their
            // previous values.
            if (backHeaders != null && backHeaders.size() > 0 && ezvizConfig != null) {
                String backSecuDk = backHeaders.get("SecuDK");
                DHSecretKey key = DHUtils.generateECDHShareKeyForAES256(dataKey.getPublicKey());
                byte[] decryptDataKey = DHUtils.decryptDataKey(backSecuDk, key.key, key.iv);
                String appKey = DHUtils.decryptAES(ezvizConfig.getEzvizAppKey(), decryptDataKey, key.iv);
                String acToken = DHUtils.decryptAES(ezvizConfig.getEzvizToken(), decryptDataKey, key.iv);
                // These static fields are shared process-wide. Other readers of
                // EzvizConfigConstant see the new values only after this method has returned
                // successfully.
                EzvizConfigConstant.EZVIZ_APP_KEY = appKey;
                EzvizConfigConstant.EZVIZ_ACESS_TOKEN = acToken;
                ezvizConfig.setEzvizAppKey(appKey);
                ezvizConfig.setEzvizToken(acToken);
            }
            return ezvizConfig;
        }
    }

    /**
     * Negotiates the session key with the VMS. It sends an EC public key and a random SecuSID,
     * authorised by an encrypted token, and reads back the server public key and a session id.
     * Callers then use the returned Token, SecuSID and public key.
     */
    private NegotiateResult getDataKey(String vmsAddress) throws IOException {
        DHKeyParams dhKeyParams = getECDhKeyParams();
        // random is both the SecuSID in the body and the prefix of the token input. inputData
        // comes from a second, separate SecuSID call, and its bytes are what get encrypted as the
        // data key.
        String random = DHUtils.SecuSID();
        byte[] inputData = DHUtils.SecuSID().getBytes();
        // With empty p and g, the token input is random followed by the public key.
        String encryToken = getEncryptToken(random + dhKeyParams.publicKey + dhKeyParams.p + dhKeyParams.g);
        // Uses the same error mapping as getEncryptTokenObservable, but throws instead of
        // emitting, so the blocking caller sees the exception directly.
        if (TextUtils.isEmpty(encryToken)) {
            HiError error = HiErrorManager.getLastError();
            if (error != null) {
                int errorcode = Integer.valueOf(Integer.toHexString(error.getErrorCode()));
                throw new HikApiException(errorcode, error.getErrorMessage());
            }
            throw new HikApiException(2002, "current not keepLive");
        }

        Map<String, Object> body = new HashMap<>();
        body.put("PublicKey", dhKeyParams.publicKey);
        body.put("SecuSID", random);
        body.put("P", dhKeyParams.p);
        body.put("G", dhKeyParams.g);
        body.put("AES-supports", AES_256_CBC_PKCS_5_PADDING);
        body.put("CurveType", "1");

        Response<HikApiResponse<NegotiateResult>> response = getVmsApiService(vmsAddress).getDataKey(encryToken, NetworkClient.getRequestBody(body)).execute();

        HikApiResponse<NegotiateResult> apiResponse = HikApiResponse.create(response);
        if (!apiResponse.isSuccess()) {
            throw new HikApiException(apiResponse.errorCode(), apiResponse.getMsg());
        }

        // The server returns its session id in the SecuSID response header. A missing or empty
        // header fails with 2002 "SecuSID is null", because later requests must echo it back.
        String backSecuSID = "";
        Headers headers = response.headers();
        if (headers != null && headers.size() > 0) {
            backSecuSID = headers.get("SecuSID");
        }

        if (TextUtils.isEmpty(backSecuSID)) {
            throw new HikApiException(2002, "SecuSID is null");
        }

        NegotiateResult data = VMSRemoteVideoDataResourceV1_4_0.this.successData(response.body());
        // data.getPublicKey() is the server's key from the reply body. The shared key derived from
        // it encrypts inputData, and the same derivation later decrypts SecuDK in the Ezviz calls.
        DHSecretKey key = DHUtils.generateECDHShareKeyForAES256(data.getPublicKey());
        String encryptdDatakey = DHUtils.encryptDataKey(inputData, key.key, key.iv);
        // The Token header for later requests is an encrypted token over the server's session id,
        // not over the local random value.
        String token = getEncryptToken(backSecuSID);

        data.setEncryptDataKey(encryptdDatakey);
        data.setNegotiateSecuSID(backSecuSID);
        data.setToken(token);
        return data;
    }

    @Override
    public Single<DeviceInfoList> getDeviceDetails(@NonNull String deviceIndexCode) {
        String[] deviceCodes = {deviceIndexCode};
        return mIrdsDataResource.getDeviceDetails(deviceCodes).flatMap(new Function<DeviceBean[], SingleSource<? extends DeviceInfoList>>() {
            @Override
            public SingleSource<? extends DeviceInfoList> apply(DeviceBean[] deviceBeans) throws Exception {
                if (deviceBeans == null || deviceBeans.length == 0) {
                    return null;
                }
                DeviceInfoList deviceInfoList = new DeviceInfoList();
                deviceInfoList.setTotal(1);
                deviceInfoList.setPageNo(1);
                List<DeviceInfo> list = new ArrayList<>();
                list.add(copyToDeviceInfo(deviceBeans[0]));
                deviceInfoList.setList(list);
                return Single.just(deviceInfoList);
            }
        });

    }

    /**
     * Copies IRDS device fields one to one. Port and netZoneId arrive as strings and are parsed to
     * int: a null throws NullPointerException from requireNonNull, and non-digits throw
     * NumberFormatException, either of which fails the surrounding Single.
     */
    private DeviceInfo copyToDeviceInfo(DeviceBean deviceBean) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setIp(deviceBean.getIp());
        deviceInfo.setPort(Integer.parseInt(Objects.requireNonNull(deviceBean.getPort())));
        deviceInfo.setDevSerialNum(deviceBean.getDevSerialNum());
        deviceInfo.setDeviceIndexCode(deviceBean.getDeviceCode());
        deviceInfo.setDeviceType(deviceBean.getDeviceType());
        deviceInfo.setIndexCode(deviceBean.getIndexCode());
        deviceInfo.setNetZoneId(Integer.parseInt(Objects.requireNonNull(deviceBean.getNetZoneId())));
        deviceInfo.setBelongIndexCode(deviceBean.getBelongIndexCode());
        deviceInfo.setName(deviceBean.getName());
        deviceInfo.setResourceType(deviceBean.getResourceType());
        deviceInfo.setRegionIndexCode(deviceBean.getRegionIndexCode());
        deviceInfo.setCreateTime(deviceBean.getCreateTime());
        deviceInfo.setDeviceKey(deviceBean.getDeviceKey());
        deviceInfo.setManufacturer(deviceBean.getManufacturer());
        deviceInfo.setUpdateTime(deviceBean.getUpdateTime());
        deviceInfo.setUserName(deviceBean.getUserName());
        deviceInfo.setPassword(deviceBean.getPassword());
        deviceInfo.setTreatyType(deviceBean.getTreatyType());
        return deviceInfo;
    }

    /**
     * A null reply, a null inner list or an empty inner list all yield a new RegionList with
     * default paging and no list. Otherwise paging is copied, and each region is copied with
     * getCascadeType mapped to isCascade and getSort mapped to order.
     */
    private RegionList transformToVMSRegionList(hik.common.isms.irdsservice.bean.RegionList list) {
        if (list != null && list.getList() != null && !list.getList().isEmpty()) {
            RegionList regionList = new RegionList();
            regionList.setPageNo(list.getPageNo());
            regionList.setPageSize(list.getPageSize());
            regionList.setTotal(list.getTotal());
            List<RegionBean> regionBeans = new ArrayList<>();
            for (hik.common.isms.irdsservice.bean.RegionBean region : list.getList()) {
                RegionBean regionBean = new RegionBean();
                regionBean.setName(region.getName());
                regionBean.setIsCascade(region.getCascadeType());
                regionBean.setExternalIndexCode(region.getExternalIndexCode());
                regionBean.setParentIndexCode(region.getParentIndexCode());
                regionBean.setRegionIndexCode(region.getRegionIndexCode());
                regionBean.setRegionPath(region.getRegionPath());
                regionBean.setOrder(region.getSort());
                regionBeans.add(regionBean);
            }
            regionList.setList(regionBeans);
            return regionList;
        } else {
            return new RegionList();
        }
    }

    @Override
    public Disposable getCaptureResource(String regionIndexCode, int pageNo, final InfoCallback<CaptureResourceList> callback) {
        return getVmsObservable().flatMap(new Function<String, SingleSource<HikApiResponse<CaptureResourceList>>>() {
            @Override
            public SingleSource<HikApiResponse<CaptureResourceList>> apply(String ip) throws Exception {
                Map<String, Object> headers = new HashMap<String, Object>();
                headers.put("token", HikDataResource.getToken());
                // userIndexCode is URL-encoded as UTF-8 before use as a header value, so a space,
                // for example, becomes "+".
                headers.put("userId", URLEncoder.encode(HikDataResource.userIndexCode(), "UTF-8"));

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("pageNo", pageNo);
                map.put("pageSize", 50);
                map.put("regionIndexCode", regionIndexCode);

                return getVmsApiService(ip).searchCaptureResources(headers, NetworkClient.getRequestBody(map));
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HikApiResponse<CaptureResourceList>>() {
            @Override
            public void accept(HikApiResponse<CaptureResourceList> captureResourceListHikApiResponse) throws Exception {
                VMSRemoteVideoDataResourceV1_4_0.this.callback(callback, captureResourceListHikApiResponse);
            }
        }, new HikErrorConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // super.accept runs first, and the code and message given to the callback are read
                // afterwards from its apiException field.
                super.accept(throwable);
                callback.onError(apiException.getErrorCode(), apiException.getMessage());
            }
        });
    }

    /**
     * 搜索资源同样是调用vms接口
     */
    @SuppressLint("CheckResult")
    @Override
    public Disposable searchCaptureResource(String name, int pageNo, final InfoCallback<CaptureResourceList> callback) {

        // Uses the same endpoint and paging as getCaptureResource, but the body carries searchName
        // in place of regionIndexCode.
        return getVmsObservable().flatMap(new Function<String, SingleSource<HikApiResponse<CaptureResourceList>>>() {
            @Override
            public SingleSource<HikApiResponse<CaptureResourceList>> apply(String ip) throws Exception {
                Map<String, Object> headers = new HashMap<String, Object>();
                headers.put("token", HikDataResource.getToken());
                headers.put("userId", URLEncoder.encode(HikDataResource.userIndexCode(), "UTF-8"));

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("pageNo", pageNo);
                map.put("pageSize", 50);
                map.put("searchName", name);

                return getVmsApiService(ip).searchCaptureResources(headers, NetworkClient.getRequestBody(map));
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HikApiResponse<CaptureResourceList>>() {
            @Override
            public void accept(HikApiResponse<CaptureResourceList> captureResourceListHikApiResponse) throws Exception {
                VMSRemoteVideoDataResourceV1_4_0.this.callback(callback, captureResourceListHikApiResponse);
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
    public Disposable getCurrentPlatformTime(final InfoCallback<CurrentPlatformTime> callback) {

        // Fetches the platform time with only the session token and delivers the response or error
        // to the callback on the main thread.
        return getVmsObservable().flatMap(new Function<String, SingleSource<HikApiResponse<CurrentPlatformTime>>>() {
            @Override
            public SingleSource<HikApiResponse<CurrentPlatformTime>> apply(String ip) throws Exception {
                return getVmsApiService(ip).getCurrentPlatformTime(HikDataResource.getToken());
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HikApiResponse<CurrentPlatformTime>>() {
            @Override
            public void accept(HikApiResponse<CurrentPlatformTime> currentPlatformTimeHikApiResponse) throws Exception {
                VMSRemoteVideoDataResourceV1_4_0.this.callback(callback, currentPlatformTimeHikApiResponse);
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
    public Single<CurrentPlatformTime> getCurrentPlatformTime() {
        // Single form of the platform-time query: successData unwraps the response, and with no
        // observeOn the result arrives on the upstream thread.
        return getVmsObservable()
                .flatMap(new Function<String, SingleSource<? extends HikApiResponse<CurrentPlatformTime>>>() {
                    @Override
                    public SingleSource<? extends HikApiResponse<CurrentPlatformTime>> apply(String s) throws Exception {
                        return getVmsApiService(s).getCurrentPlatformTime(HikDataResource.getToken());
                    }
                }).map(new Function<HikApiResponse<CurrentPlatformTime>, CurrentPlatformTime>() {
                    @Override
                    public CurrentPlatformTime apply(HikApiResponse<CurrentPlatformTime> currentPlatformTimeHikApiResponse) throws Exception {
                        return successData(currentPlatformTimeHikApiResponse);
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public Disposable getCapturePicture(final String startTime, final String endTime, final String[] cameraIndexCodes, @SortType int sort, int pageNo, final InfoCallback<CapturePictureList> callback) {

        // Queries capture pictures for the given cameras and time range, 50 per page, with the
        // sort order and login protocol in the body. startTime and endTime are forwarded as the
        // strings given.
        return getVmsObservable().flatMap(new Function<String, SingleSource<HikApiResponse<CapturePictureList>>>() {
            @Override
            public SingleSource<HikApiResponse<CapturePictureList>> apply(String ip) throws Exception {
                Map<String, Object> headers = new HashMap<String, Object>();
                headers.put("token", HikDataResource.getToken());
                headers.put("userId", URLEncoder.encode(HikDataResource.userIndexCode(), "UTF-8"));
                // multiRouteId is parsed to int for the domainId header. A non-numeric value
                // throws inside apply, so the error consumer reports it through callback.onError.
                headers.put("domainId", Integer.parseInt(HikDataResource.multiRouteId()));

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("pageNo", pageNo);
                map.put("pageSize", 50);
                map.put("cameraIndexCodes", cameraIndexCodes);
                map.put("startTime", startTime);
                map.put("endTime", endTime);
                map.put("netProtocol", HikDataResource.loginProtocol());
                map.put("sort", sort);
                return getVmsApiService(ip).getCapturePictures(headers, NetworkClient.getRequestBody(map));
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HikApiResponse<CapturePictureList>>() {
            @Override
            public void accept(HikApiResponse<CapturePictureList> capturePictureListHikApiResponse) throws Exception {
                VMSRemoteVideoDataResourceV1_4_0.this.callback(callback, capturePictureListHikApiResponse);
            }
        }, new HikErrorConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                callback.onError(apiException.getErrorCode(), apiException.getMessage());
            }
        });
    }
}
