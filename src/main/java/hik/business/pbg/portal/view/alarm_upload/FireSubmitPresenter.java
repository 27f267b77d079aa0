/*
 * Runs the fire-report submission for a list of photos and videos as a chain of asynchronous
 * steps, each started from the success callback of the step before it. When media is present, it
 * first obtains the AK/SK signing keys if they are not already held. It then gets the storage
 * server info and the pool list, and picks a picture pool and a video pool. Next it uploads
 * pending pictures to a best storage node, uploads pending videos either as objects or through the
 * platform endpoint, and finally posts the alarm with the joined server paths. The steps share
 * state through fields (pending lists, accumulated URL strings, chosen pools, node, storage info)
 * and through static fields on HmacUtil and RetrofitHelper. Failure callbacks report to the view
 * and do not start the next step; the one exception is a failed object upload of a single video,
 * after which the alarm is still posted.
 */
package hik.business.pbg.portal.view.alarm_upload;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;

import hik.business.ga.common.bean.BaseServer;
import hik.business.ga.common.bean.Constants;
import hik.business.ga.common.utils.JsonUtil;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.ga.common.utils.ToastUtil;
import hik.business.ga.common.widgets.dialog.CustomAlertDialog;
import hik.business.pbg.portal.R;
import hik.business.pbg.portal.bean.AkSkBean;
import hik.business.pbg.portal.bean.AlarmItemBean;
import hik.business.pbg.portal.bean.AswInfo;
import hik.business.pbg.portal.bean.BestNodeBean;
import hik.business.pbg.portal.bean.BestNodeXml;
import hik.business.pbg.portal.bean.CreateAlarmDto;
import hik.business.pbg.portal.bean.ErrorBean;
import hik.business.pbg.portal.bean.PoolInfoList;
import hik.business.pbg.portal.bean.ReqHeader;
import hik.business.pbg.portal.network.Apiservice;
import hik.business.pbg.portal.network.BaseCommonObserver;
import hik.business.pbg.portal.network.BaseHttpCallback;
import hik.business.pbg.portal.network.BaseObserver;
import hik.business.pbg.portal.network.FileUploadUtil;
import hik.business.pbg.portal.network.RetrofitHelper;
import hik.business.pbg.portal.utils.DateUtils;
import hik.business.pbg.portal.utils.DeviceUtil;
import hik.business.pbg.portal.utils.HmacUtil;
import hik.business.pbg.portal.view.inter.GetTokenCallBackListener;
import hik.business.pbg.portal.view.photoselect.bean.Photo;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.isms.corewrapper.HikErrorConsumer;
import hik.common.isms.corewrapper.core.HikBusinessLog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.HttpException;

/**
 * Each request is subscribed on a new thread. Every observer that touches the view is observed on
 * the main thread, except the token step in sendGetAswInfoReq, which posts its view work through
 * runOnUiThread instead.
 */
public class FireSubmitPresenter implements FireSubmitContract.Presenter{
    /**
     * Copy of the caller's photo list for the current submission. The Photo objects themselves are
     * shared, so the submit flags and server paths set during upload are seen by the caller and
     * let a retry with the same objects skip items already stored.
     */
    private List<Photo> list = new ArrayList<Photo>();
    /**
     * Best picture storage node, fetched once by getBestPicNode and never cleared here, so later
     * submissions reuse it without a new query.
     */
    private BestNodeBean bestPicNodeBean;
    /**
     * Pools chosen by dealPool: the first pool of type "0" for pictures and the first of type "4"
     * for videos with more than 10 free. Both are cleared at the start of each getPoolList.
     */
    private PoolInfoList.PoolInfoBean.ListBean picPooBean,videoPooBean;
    /**
     * Storage server info from getAswInfo. Its device type decides whether videos go through
     * uploadObject, and it is set before dealPool and upload read it.
     */
    private AswInfo aswInfoBean;
    /**
     * Photos still to upload in this submission, split by kind in upload(). uploadFireAlarm makes
     * new lists on each call with media, so earlier pending items do not carry over.
     */
    private List<Photo> picList = new ArrayList<>();
    private List<Photo> videoList = new ArrayList<>();
    String picUrl = "";
    String videoUrl = "";
    /**
     * Message text read from the view just before the alarm is posted.
     */
    String msgInfo = "";

    /**分隔符*/
    private String splitChar = "@@@@";

    private FireSubmitContract.View mView;
    private Activity activity;
    /**
     * True when the stored system name is isee, and also when none is stored, since the default is
     * isee. Together with device type "3" it sends videos to object upload and makes a video pool
     * mandatory.
     */
    private boolean IS_ISEE_SYSTEM;

    public FireSubmitPresenter(Activity activity, FireSubmitContract.View view) {
        mView = view;
        this.activity = activity;
        IS_ISEE_SYSTEM = "isee".equals(SharePrefenceUtil.getValue(activity, Constants.SYSTEM_NAME, "isee"));

    }
    @Override
    public void uploadFireAlarm(List<Photo> list) {

        // The URL strings are cleared on every call, but list is only replaced when media is
        // given. With a null or empty list, the alarm is posted straight away with empty paths.
        picUrl = "";
        videoUrl = "";
        if (list != null && list.size() != 0) {
            this.list.clear();
            this.list.addAll(list);
            picList = new ArrayList<>();
            videoList = new ArrayList<>();
            // The AK/SK keys live in static HmacUtil fields, so they are fetched once per process
            // and later submissions go straight to the storage info request. Every pool and node
            // request is signed with them.
            if (TextUtils.isEmpty(HmacUtil.AccessKey)|| TextUtils.isEmpty(HmacUtil.SecretKey)) {
                sendGetAkSkReq();
            }else {
                sendGetAswInfoReq();
            }
        } else {
            sendSubmitReq();
        }
    }

    private void sendGetAswInfoReq(){
        // Fetches a client token on a worker thread, then loads storage info. Only the subscribeOn
        // nearest the source takes effect, and with no observeOn both callbacks run on that worker
        // thread. That is why the error path posts its view calls through runOnUiThread;
        // getAswInfo switches to the main thread for its own callbacks.
        new CompositeDisposable().add(Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> e) {
                String token = HiCoreServerClient.getInstance().requestClientToken(false, true);
                e.onSuccess(token);
            }
        }).subscribeOn(Schedulers.newThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        getAswInfo(s);
                    }
                }, new HikErrorConsumer<Throwable>() {

                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mView.dismissLoading();
                                ToastUtil.showToast(activity, activity.getString(R.string.pbg_message_net_or_server_error));
                            }
                        });
                    }
                }));

    }

    private void getAswInfo(String token) {
        String serverAddress = BaseServer.SERVER_IP + ":" + BaseServer.SERVER_PORT;
        RetrofitHelper.createJsonApi(Apiservice.class).getAswInfo(token,serverAddress)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<>(new BaseHttpCallback<AswInfo>() {
                    @Override
                    public void onSuccess(AswInfo aswInfo) {
                        aswInfoBean = aswInfo;
                        // These static RetrofitHelper fields are read by later steps. The picture
                        // write port goes into the Host header of the pool and node requests, the
                        // object port is used in getBestObjectNode, and the IP replaces the host
                        // of object node locations in uploadObject.
                        RetrofitHelper.BASE_ASW_IP = aswInfo.getIp();
                        RetrofitHelper.BASE_ASW_OBJECT_PORT = aswInfo.getObject_loginport();
                        RetrofitHelper.BASE_ASW_PIC_PORT = aswInfo.getHcs_Restful_write();
                        RetrofitHelper.BASE_ASW_PIC_DOWN_PORT = aswInfo.getHcs_Restful_download();
                        getPoolList();
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        // Without storage info, neither the pools nor the device type are known,
                        // so the chain stops here.
                        mView.dismissLoading();
                        mView.showToast("未获取到资源池配置信息");
                    }

                    @Override
                    public void onStart(Disposable disposable) {

                    }

                    @Override
                    public void onFinish() {

                    }
                }));
    }


    /**
     * Splits the photos into already stored ones, whose server paths go straight into picUrl or
     * videoUrl, and pending ones. It then starts the first upload still needed: pictures first,
     * then videos; if nothing is pending, it posts the alarm. For example, one stored picture, one
     * pending picture and one pending video puts the first path in picUrl and uploads the pending
     * picture; the video is uploaded from that upload's onComplete.
     */
    private void upload() {
        for (int i=0;i<list.size();i++) {
            if (list.get(i).isSubmitSucceed()) {
                if (list.get(i).isVideo()) {
                    videoUrl = videoUrl + list.get(i).getServerPath() +splitChar;
                } else {
                    picUrl = picUrl + list.get(i).getServerPath() +splitChar;
                }
            } else {
                if (list.get(i).isVideo()) {
                    videoList.add(list.get(i));
                } else {
                    picList.add(list.get(i));
                }
            }
        }

        if (picList.size() > 0) {
            startUploadPics();
        } else {
            if (videoList.size() > 0) {
                // On an isee system whose storage device type is "3", every pending video is
                // stored as an object in the video pool. Otherwise only the first pending video's
                // path is sent to the platform upload endpoint.
                if (IS_ISEE_SYSTEM && "3".equals(aswInfoBean.getDevice_type()) ) {
                    uploadObject(videoList);
                }else {
                    uploadVideo(videoList.get(0).getPath());
                }
            } else {
                sendSubmitReq();
            }
        }
    }

    private void startUploadPics() {
        // The node is cached, so only the first submission queries it; getBestPicNode calls
        // uploadPic once the node arrives.
        if (bestPicNodeBean != null) {
            uploadPic(picList);
        } else {
            getBestPicNode();
        }
    }

    private void sendGetAkSkReq() {

        // Same token step as sendGetAswInfoReq, but observed on the main thread, so its error
        // callback calls the view directly.
        new CompositeDisposable().add(Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> e) {
                String token = HiCoreServerClient.getInstance().requestClientToken(false, true);
                e.onSuccess(token);
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        getAkSk(s);
                    }
                }, new HikErrorConsumer<Throwable>() {

                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        mView.dismissLoading();
                        ToastUtil.showToast(activity, activity.getString(R.string.pbg_message_net_or_server_error));
                    }
                }));
    }

    private void getAkSk(String token){
        RetrofitHelper.createJsonApi(Apiservice.class).getAkSk(token)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<>(new BaseHttpCallback<AkSkBean>() {
                    @Override
                    public void onSuccess(AkSkBean akSkBean) {
                        try {
                            // The keys arrive Base64-encoded and are decoded before being stored.
                            // Any exception here, such as a missing key, is reported like a failed
                            // request and stops the chain.
                            HmacUtil.AccessKey = new String(Base64.decode(akSkBean.getAk().getBytes("UTF-8"), Base64.NO_WRAP));
                            HmacUtil.SecretKey = new String(Base64.decode(akSkBean.getSk().getBytes("UTF-8"), Base64.NO_WRAP));

                            sendGetAswInfoReq();
                        }catch (Exception ex){
                            mView.dismissLoading();
                            mView.showToast("未获取到资源池配置信息");
                        }
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        mView.dismissLoading();
                        mView.showToast("未获取到资源池配置信息");
                    }

                    @Override
                    public void onStart(Disposable disposable) {

                    }

                    @Override
                    public void onFinish() {

                    }
                }));

    }

    /**
     * Lists the storage pools with a request signed by HmacUtil over the method, an empty content
     * length, the content type, the GMT date and the path. The signed date is read back from
     * reqHeader, so the Date header and the signature use the same value.
     */
    private void getPoolList() {
        // 上一次查询到的信息
        this.picPooBean = null;
        // Clearing both pools lets dealPool pick fresh ones, because it only fills a pool field
        // that is still null.
        this.videoPooBean = null;

        String content_type = "text/json";
        String contentLength = "";
        ReqHeader reqHeader = new ReqHeader();
        reqHeader.setHost(BaseServer.SERVER_IP + ":" + RetrofitHelper.BASE_ASW_PIC_PORT);
        reqHeader.setConnection("close");
        reqHeader.setContent_type("text/json");
        reqHeader.setDate(DateUtils.getGmtTime());
        String path = "/HikCStor/PoolInfoList";
        String Authorization = HmacUtil.getAuthorization("GET", contentLength, content_type, reqHeader.getDate(), path);
        reqHeader.setAuthorization(Authorization);
        RetrofitHelper.createAswJsonApi(Apiservice.class).getPoolList(reqHeader.toMap())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCommonObserver<>(new BaseHttpCallback<PoolInfoList>() {
                    @Override
                    public void onSuccess(PoolInfoList pool) {
                        dealPool(pool);
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        // Pool list failures show the message from the response, not the generic
                        // network error.
                        mView.dismissLoading();
                        mView.showToast(errorMsg);
                    }

                    @Override
                    public void onStart(Disposable disposable) {

                    }

                    @Override
                    public void onFinish() {

                    }
                }));
    }


    private void dealPool(PoolInfoList poolInfoList) {
        // A pool count of zero ends the chain before the list is scanned.
        if (Integer.parseInt(poolInfoList.getPoolInfo().getPoolCount()) == 0) {
            mView.dismissLoading();
            mView.showToast("无可用的存储资源池,请联系管理员");
            return;
        }
        // 找出图片和视频池中空闲空间大于10的
        for (int i = 0; i < poolInfoList.getPoolInfo().getList().size(); i++) {
            PoolInfoList.PoolInfoBean.ListBean poolBean = poolInfoList.getPoolInfo().getList().get(i);
            // Takes the first listed pool of each type whose free size parses above 10, and
            // ignores pools of other types. For example, with pools [type 0 with 5 free, type 0
            // with 20 free, type 4 with 50 free], the picture pool is the second and the video
            // pool the third.
            if ("0".equals(poolBean.getPoolType()) && (Double.parseDouble(poolBean.getFreeSize()) > 10.00) && (picPooBean == null)) {
                // 查询到的图片池配置为poolType等于0的池
                picPooBean = poolBean;
            } else if ("4".equals(poolBean.getPoolType()) && (Double.parseDouble(poolBean.getFreeSize()) > 10.00) && (videoPooBean == null)) {
                // 查询到的视频池配置为poolType等于4的池
                videoPooBean = poolBean;
            }
        }
        // A picture pool is required even when only videos are pending, since this check does not
        // look at the lists.
        if (picPooBean == null) {
            mView.dismissLoading();
            mView.showToast("没有可用的图片资源池,请联系管理员");
            return;
        }

        // A video pool is only required when videos will go through uploadObject; the platform
        // upload path does not read it.
        if (IS_ISEE_SYSTEM && "3".equals(aswInfoBean.getDevice_type())) {
            if (videoPooBean == null) {
                mView.dismissLoading();
                mView.showToast("没有可用的视频资源池,请联系管理员");
                return;
            }
        }

        upload();

    }

    /**
     * Each photo is written synchronously with writePic on the upload thread. An empty URL marks
     * the photo as not submitted and ends the chain: onError skips videos and submission, while
     * onComplete moves on to videos or submits.
     */
    private void uploadPic(List<Photo> list) {
        // The writes run on a single new thread in list order, and each photo that reaches onNext
        // already has its server path and submit flag set.
        Observable.just(list).flatMap(new Function<List<Photo>, ObservableSource<Photo>>() {
            @Override
            public ObservableSource<Photo> apply(List<Photo> photoList) throws Exception {
                return Observable.fromIterable(photoList);
            }
        }).flatMap(new Function<Photo, ObservableSource<Photo>>() {
            @Override
            public ObservableSource<Photo> apply(Photo photo) throws Exception {
                FileUploadUtil fileUploadUtil = new FileUploadUtil();
                // writePic sends the file to the cached best node in the chosen picture pool,
                // tagged with the device IMEI. An empty result counts as a failed write.
                String url = fileUploadUtil.writePic(photo.getPath(), "image/jpeg", DeviceUtil.getIMEI(activity), picPooBean.getPoolId(), bestPicNodeBean);
                if (!TextUtils.isEmpty(url)) {
                    photo.setServerPath(url);
                    photo.setSubmitSucceed(true);
                } else {
                    photo.setServerPath(null);
                    photo.setSubmitSucceed(false);
                    throw new Exception(activity.getString(R.string.pbg_message_net_or_server_error));
                }
                return Observable.just(photo);
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Photo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Photo photo) {
                        //回填数据,并刷新界面
                        picUrl += photo.getServerPath() +splitChar;
                        // The photo's submit flag is already set, so upload() skips it if the same
                        // objects are submitted again.
                        mView.uploadSuccess(photo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Pictures written before the failure keep their flags and paths, so a
                        // later uploadFireAlarm with the same photos retries only the rest.
                        mView.dismissLoading();
                        mView.uploadFailed(e.getMessage());

                    }

                    @Override
                    public void onComplete() {
                        // Reached only after every pending picture was written successfully.
                        if (videoList.size() > 0) {
                            if (IS_ISEE_SYSTEM && "3".equals(aswInfoBean.getDevice_type())) {
                                uploadObject(videoList);
                            }else {
                                uploadVideo(videoList.get(0).getPath());
                            }
                        } else {
                            sendSubmitReq();
                        }

                    }
                });
    }

    private void getBestPicNode() {

        String content_type = "text/json";
        String contentLength = "";
        ReqHeader reqHeader = new ReqHeader();
        reqHeader.setHost(BaseServer.SERVER_IP + ":" + RetrofitHelper.BASE_ASW_PIC_PORT);
        reqHeader.setConnection("close");
        reqHeader.setContent_type("text/json");
        reqHeader.setDate(DateUtils.getGmtTime());
        // The signed path carries the query string with the IMEI, the pool id and replication 0,
        // while the same three values are passed as separate arguments to the request. Changing
        // one without the other makes the signed path differ from the request that is sent.
        String path = "/HikCStor/BestNode" + "?" + "SerialID=" + DeviceUtil.getIMEI(activity) + "&" + "PoolID=" + picPooBean.getPoolId() + "&" + "Replication=0";
        String Authorization = HmacUtil.getAuthorization("GET", contentLength, content_type, reqHeader.getDate(), path);
        reqHeader.setAuthorization(Authorization);
        RetrofitHelper.createAswJsonApi(Apiservice.class).getBestNode(reqHeader.toMap(), DeviceUtil.getIMEI(activity), picPooBean.getPoolId(), "0")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BestNodeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BestNodeBean bestNodeBean) {
                        try {
                            bestPicNodeBean = bestNodeBean;
                            // Pictures are written only once the node is known. An exception
                            // thrown while starting the upload is only logged.
                            uploadPic(picList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            // Loading is dismissed first, so it closes for every error. The server
                            // message is shown only when the error is an HTTP error whose body
                            // parses as ErrorBean; any failure in that parsing is swallowed
                            // without a toast.
                            mView.dismissLoading();
                            HttpException exception = (HttpException) e;
                            ResponseBody oBody = exception.response().errorBody();
                            oBody.toString();
                            ErrorBean errorBean = new Gson().fromJson(oBody.string(), ErrorBean.class);
                            ToastUtil.showToast(activity, errorBean.getMessage());

                        } catch (Exception ex) {

                        }

                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void uploadObject(List<Photo> list) {
        // Stores each pending video as an object in three steps: ask for the best object node,
        // pair the node with the photo in a map, then write the file to that node. A failed write
        // only marks that item, and the stream goes on to the next video. An error from the node
        // request ends the stream without posting the alarm.
        Observable.just(list).flatMap(new Function<List<Photo>, ObservableSource<Photo>>() {
            @Override
            public ObservableSource<Photo> apply(List<Photo> photoList) throws Exception {
                return Observable.fromIterable(photoList);
            }
        }).flatMap(new Function<Photo, ObservableSource<Map<String,Object>>>() {
            @Override
            public ObservableSource<Map<String,Object>> apply(Photo photo) throws Exception {
                return getBestObjectNode(photo).map(new Function<BestNodeXml, Map<String,Object>>() {
                    @Override
                    public Map<String,Object> apply(BestNodeXml bestNodeXml) {
                        Map<String,Object> mapPhoto = new HashMap<>();
                        mapPhoto.put("photo",photo);
                        mapPhoto.put("bestNodeXml",bestNodeXml);
                        return mapPhoto;
                    }
                });
            }
        }).flatMap(new Function<Map<String,Object> , ObservableSource<Photo>>() {
            @Override
            public ObservableSource<Photo> apply(Map<String,Object> mapPhoto) throws Exception {
                Photo photo = (Photo) mapPhoto.get("photo");
                BestNodeXml bestNodeXml = (BestNodeXml) mapPhoto.get("bestNodeXml");
                FileUploadUtil fileUploadUtil = new FileUploadUtil();
                boolean isUpload = false;
                // Keeps only the port from the node's Location and pairs it with BASE_ASW_IP: a
                // Location of host:6120 becomes BASE_ASW_IP:6120. If Location has no colon, the
                // split yields one element, the index fails, and the original Location is used as
                // is.
                String location = bestNodeXml.Location;
                try {
                    String[] sp = location.split(":");
                    location =  RetrofitHelper.BASE_ASW_IP +":"+ sp[1];
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Returns whether the file was written into the named video pool at the rewritten
                // location.
                isUpload =  fileUploadUtil.uploadObject(videoPooBean.getPoolName(),location,photo.getPath());
                if (isUpload) {
                    photo.setSubmitSucceed(true);
                    // The stored path is the pool name plus the file name; for example, a local
                    // path ending in /v1.mp4 in pool p gives /p/v1.mp4.
                    photo.setServerPath("/"+videoPooBean.getPoolName()+"/"+photo.getPath().substring(photo.getPath().lastIndexOf("/") + 1, photo.getPath().length()));
                } else {
                    photo.setSubmitSucceed(false);
                }
                return Observable.just(photo);
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Photo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Photo photo) {
                        //上传成功,回填数据,并刷新界面
                        if (photo.isSubmitSucceed()) {
                            videoUrl += photo.getServerPath() + splitChar;
                            mView.uploadSuccess(photo);
                        }else{
                            // A failed item reports an empty message and is left out of videoUrl,
                            // and the remaining videos still upload.
                            mView.uploadFailed("");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.dismissLoading();
                        mView.uploadFailed("");

                    }

                    @Override
                    public void onComplete() {

                        // Posts the alarm after all videos were tried, including when some of them
                        // failed.
                        sendSubmitReq();

                    }
                });
    }

    /**
     * Builds the signed best-node query for one video, named by the part of its local path after
     * the last slash. Both names are URL-decoded before they are signed and sent. Any exception
     * here, such as a bad escape sequence, is returned as an error Observable, so the caller's
     * stream fails through onError.
     */
    private Observable<BestNodeXml> getBestObjectNode(Photo picBean){
        try {
            String objectName = picBean.getPath().substring(picBean.getPath().lastIndexOf("/") + 1, picBean.getPath().length());
            String  pool_name = URLDecoder.decode(videoPooBean.getPoolName(), "UTF-8");
            String object_name = URLDecoder.decode(objectName, "UTF-8");

            // The ?bestnode suffix is part of the signed path only; the request itself receives
            // the pool and object names as separate arguments.
            String path = "/" + pool_name + "/" + object_name +"?bestnode";
            //1.封装请求头
            ReqHeader reqHeader = new ReqHeader();
            reqHeader.setHost(BaseServer.SERVER_IP + ":" + RetrofitHelper.BASE_ASW_OBJECT_PORT);
            reqHeader.setConnection("close");
            reqHeader.setContent_type("text/json");
            reqHeader.setDate(DateUtils.getGmtTime());
            // Object requests are signed with HmacUtil's object signature, which takes an extra
            // empty argument after the date, not the signature used for pool and node requests.
            String Authorization = HmacUtil.getObjectAuthorization("GET", "", "text/json", reqHeader.getDate(), "", path);
            reqHeader.setAuthorization(Authorization);
            return  RetrofitHelper.createXmlApi(BaseServer.SERVER_IP + ":" + RetrofitHelper.BASE_ASW_OBJECT_PORT,Apiservice.class).getBestNode(reqHeader.toMap(),pool_name, object_name);

        }catch (Exception  e){
            return Observable.error(e);
        }

    }

    /**
     * Fetches a fresh token on a worker thread and posts the alarm on the main thread. A token
     * failure dismisses loading and shows the generic network error.
     */
    private void sendSubmitReq() {
        new CompositeDisposable().add(Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> e) {
                String token = HiCoreServerClient.getInstance().requestClientToken(false, true);
                e.onSuccess(token);
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        submitFireAlarm(s);
                    }
                }, new HikErrorConsumer<Throwable>() {

                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        mView.dismissLoading();
                        mView.showToast( activity.getString(R.string.pbg_message_net_or_server_error));
                    }
                }));
    }

    private void submitFireAlarm(String token) {
        // Each builder leaves exactly one trailing splitChar, which is cut here; an empty string
        // stays empty.
        if (picUrl.length() > 0) {
            picUrl = picUrl.substring(0, picUrl.length() - splitChar.length());
        }
        if (videoUrl.length() > 0) {
            videoUrl = videoUrl.substring(0, videoUrl.length() - splitChar.length());
        }
        msgInfo = mView.getMsgInfo();
        // The reporting user id comes from shared preferences and is empty when none is stored;
        // latitude and longitude are sent as strings.
        String id = SharePrefenceUtil.getValue(activity, "SP_USER_ID", "");
        String json = JsonUtil.serialize(new CreateAlarmDto(mView.getAddressValue(), String.valueOf(mView.getLatitudeValue()), String.valueOf(mView.getLongitudeValue()), picUrl, id, videoUrl, msgInfo));
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitHelper.createJsonApi(Apiservice.class).submitFireAlarm(token, body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<>(new BaseHttpCallback<AlarmItemBean>() {
                    @Override
                    public void onSuccess(AlarmItemBean alarmItemBean) {
                        Log.e("success", "ok");
                        mView.dismissLoading();
                        mView.showToast(activity.getResources().getString(R.string.pbg_message_fire_submit_success));

                        mView.uploadComplete();
                        // Both success and failure are written to the portal business log with the
                        // same stored user id.
                        HikBusinessLog.getIns().writePortalLog("消息","火情上报","用户", SharePrefenceUtil.getValue(activity, "SP_USER_ID", ""),"火情上报成功",true);
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        Log.e("msg", errorMsg);
                        mView.dismissLoading();
                        mView.showToast(errorMsg);
                        HikBusinessLog.getIns().writePortalLog("消息","火情上报","用户",SharePrefenceUtil.getValue(activity, "SP_USER_ID", ""),"火情上报失败",false);
                    }

                    @Override
                    public void onStart(Disposable disposable) {

                    }

                    @Override
                    public void onFinish() {

                    }
                }));
    }

    @Override
    public void cancelSubmit() {
        // Asks for confirmation before leaving. Confirming dismisses the dialog and finishes the
        // activity; cancelling only closes the dialog.
        CustomAlertDialog logoutDialog = new CustomAlertDialog(activity);
        logoutDialog.setMessage(activity.getResources().getString(R.string.confirm_give_up_submitting_fire));
        logoutDialog
                .setYesOnclickListener(activity.getResources().getString(R.string.pbg_portal_confirm), new CustomAlertDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        logoutDialog.dismiss();
                        activity.finish();
                    }
                });
        logoutDialog
                .setNoOnclickListener(activity.getResources().getString(R.string.pbg_portal_cancel), new CustomAlertDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        logoutDialog.dismiss();
                    }
                });
        logoutDialog.show();
    }

    /**
     * Uploads one video file as the multipart field named file, after RetrofitHelper supplies a
     * token. If no file exists at the path, it returns without calling the view or posting the
     * alarm.
     */
    private void uploadVideo(String filePath) {
        final File file = new File(filePath);
        if (!file.exists()) {
            return;

        }
        RetrofitHelper.sendRequest(new GetTokenCallBackListener() {
            @Override
            public void onSuccess(String token) {
                //创建RequestBody，封装file参数
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);

                //创建MultipartBody.Part，封装服务器所需要的参数file
                MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

                RetrofitHelper.createJsonApi(Apiservice.class).uploadVideo(token, part)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<>(new BaseHttpCallback<String>() {
                            @Override
                            public void onSuccess(String url) {
                                // The returned URL replaces videoUrl instead of being appended,
                                // followed by a separator that submitFireAlarm trims, so the alarm
                                // carries just this video's path.
                                videoUrl = url + splitChar;
                                sendSubmitReq();
                            }

                            @Override
                            public void onFail(String errorCode, String errorMsg) {
                                // A failed upload reports the message without dismissing loading
                                // or posting the alarm.
                                mView.uploadFailed(errorMsg);
                            }

                            @Override
                            public void onStart(Disposable disposable) {

                            }

                            @Override
                            public void onFinish() {

                            }
                        }));
            }
        });

    }
}
