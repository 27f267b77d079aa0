/*
 * Uploads the photos and videos that are not yet submitted, then gives the view their server paths
 * as two strings joined by "@@@@". The calls run as a chain, each started from the previous step's
 * success callback. uploadAttachs sorts the items and fetches the AK/SK keys if they are missing.
 * It then fetches the storage service info and the pool list, chooses pools, and runs upload().
 * upload() sends pictures first through a cached best node, then sends videos either as objects
 * one by one or as a single multipart upload. The lists, path strings, chosen pools and node are
 * fields shared by every step, and failures dismiss the loading view and report a toast or
 * uploadFailed.
 */
package hik.business.pbg.portal.view.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;

import hik.business.ga.common.bean.BaseServer;
import hik.business.ga.common.bean.Constants;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.ga.common.utils.ToastUtil;
import hik.business.pbg.portal.R;
import hik.business.pbg.portal.bean.AkSkBean;
import hik.business.pbg.portal.bean.AswInfo;
import hik.business.pbg.portal.bean.BestNodeBean;
import hik.business.pbg.portal.bean.BestNodeXml;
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
import hik.business.pbg.portal.view.contract.IUploadAttachContract;
import hik.business.pbg.portal.view.inter.GetTokenCallBackListener;
import hik.business.pbg.portal.view.photoselect.bean.Photo;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.isms.corewrapper.HikErrorConsumer;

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
 * Every asynchronous callback reads or writes the fields below. uploadAttachs resets them at its
 * start, so a second call started before the first finishes works on the same lists and strings.
 */
public class UploadAttachPresenter implements IUploadAttachContract.Presenter {

    private Activity activity;
    private IUploadAttachContract.View mView;
    /**
     * Pictures still to upload: uploadAttachs fills this list and uploadPic reads it.
     */
    private List<Photo> picList = new ArrayList<>();
    /**
     * Videos still to upload. The object route uploads all of them, while the multipart route
     * sends only the first.
     */
    private List<Photo> videoList = new ArrayList<>();
    /**
     * Best picture node set by getBestPicNode. Nothing in this class clears it, so later uploads
     * reuse it.
     */
    private BestNodeBean bestPicNodeBean;
    /**
     * Storage service info from getAswInfo; its device type helps choose the video route and
     * decides whether a video pool is required.
     */
    private AswInfo aswInfoBean;

    /**
     * Pools chosen by dealPool; getPoolList clears them before each pool query.
     */
    private PoolInfoList.PoolInfoBean.ListBean picPooBean;
    private PoolInfoList.PoolInfoBean.ListBean videoPooBean;


    String picUrl = "";
    String videoUrl = "";
    /**
     * True when the stored system name is "isee". Together with device type "3" it selects object
     * storage for videos.
     */
    private boolean IS_ISEE_SYSTEM = true;

    /**
     * Separator placed between server paths in picUrl and videoUrl, and also cut off the end by
     * deleteLastChar.
     */
    private String splitChar = "@@@@";

    public UploadAttachPresenter(Activity activity, IUploadAttachContract.View mView) {
        this.activity = activity;
        this.mView = mView;
        // The default value "isee" makes a missing preference count as true.
        IS_ISEE_SYSTEM = "isee".equals(SharePrefenceUtil.getValue(activity, Constants.SYSTEM_NAME, "isee"));
    }

    @Override
    public void uploadAttachs(List<Photo> photoList) {
        // Clearing the lists and strings keeps results from an earlier call out, so a retry
        // rebuilds both strings from scratch.
        picList.clear();
        videoList.clear();
        picUrl = "";
        videoUrl = "";
        // An empty list reports success at once with two empty strings and makes no network calls.
        if (photoList.isEmpty()) {
            mView.uploadAllSuccess(picUrl, videoUrl);
            return;
        }
        // Items already submitted add their stored server path directly, so a retry after a
        // partial failure resends only the rest. For example, with three pictures where only the
        // first succeeded, picUrl starts as "p1@@@@" and picList holds two photos.
        for (int i = 0; i < photoList.size(); i++) {
            if (!photoList.get(i).isSubmitSucceed()) {
                if (photoList.get(i).isVideo()) {
                    videoList.add(photoList.get(i));
                } else {
                    picList.add(photoList.get(i));
                }
            } else {
                if (photoList.get(i).isVideo()) {
                    videoUrl += photoList.get(i).getServerPath() + splitChar;
                } else {
                    picUrl += photoList.get(i).getServerPath() + splitChar;
                }
            }
        }

        if (picList.isEmpty() && videoList.isEmpty()) {
            // The trailing separator is trimmed here because no further paths will be appended.
            deleteLastChar();
            //所有文件都上传成功，则不用获取档立方相关信息
            mView.uploadAllSuccess(picUrl, videoUrl);
            return;
        }

        // The keys live in static HmacUtil fields, so they are fetched only while one of them is
        // empty; both branches go on to sendGetAswInfoReq.
        if (TextUtils.isEmpty(HmacUtil.AccessKey) || TextUtils.isEmpty(HmacUtil.SecretKey)) {
            sendGetAkSkReq();
        } else {
            sendGetAswInfoReq();
        }
    }

    /**
     * 获取档立方AK
     */
    private void sendGetAkSkReq() {
        // The token string comes from a blocking call, so it runs on a new thread, and the result
        // is handed to getAkSk on the main thread.
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> e) throws Exception {
                e.onSuccess(HiCoreServerClient.getInstance().requestClientToken(false, true));
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String accessToken) throws Exception {
                        getAkSk(accessToken);
                    }
                }, new HikErrorConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        mView.dismissLoading();
                        mView.showToast(activity.getString(R.string.pbg_message_net_or_server_error));
                    }
                }));
    }

    /**
     * Exchanges the client token for the AK and SK that HmacUtil signs storage requests with.
     */
    private void getAkSk(String accessToken) {
        RetrofitHelper.createJsonApi(Apiservice.class)
                .getAkSk(accessToken)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<>(new BaseHttpCallback<AkSkBean>() {
                    @Override
                    public void onSuccess(AkSkBean bean) {
                        //服务端返回的AK、SK是base64编码的
                        try {
                            // Both values are base64-decoded with NO_WRAP before storing. A null
                            // field or bad encoding lands in the catch, which ends the chain with
                            // a toast.
                            HmacUtil.AccessKey = new String(android.util.Base64.decode(bean.getAk().getBytes("UTF-8"), Base64.NO_WRAP));
                            HmacUtil.SecretKey = new String(android.util.Base64.decode(bean.getSk().getBytes("UTF-8"), Base64.NO_WRAP));
                            // The chain continues only after both keys have been assigned.
                            sendGetAswInfoReq();
                        } catch (Exception e) {
                            mView.dismissLoading();
                            mView.showToast("未获取到资源池配置信息");
                        }
                    }

                    @Override
                    public void onFail(String errorCode, String displayMsg) {
                        mView.dismissLoading();
                        mView.showToast("未获取到资源池配置信息");
                    }

                    @Override
                    public void onStart(Disposable d) {
                    }

                    @Override
                    public void onFinish() {
                    }
                }));
    }

    /**
     * 请求已鉴权认证模块
     */
    private void sendGetAswInfoReq() {
        // Same token request as in sendGetAkSkReq. This chain has two subscribeOn calls and no
        // observeOn, so getAswInfo and the error consumer run on the worker thread, which is why
        // the error path posts its view calls through runOnUiThread.
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> e) {
                e.onSuccess(HiCoreServerClient.getInstance().requestClientToken(false, true));
            }
        }).subscribeOn(Schedulers.newThread()).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String token) throws Exception {
                        getAswInfo(token);
                    }
                }, new HikErrorConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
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
        // The configured server IP and port identify the site to the service-info request.
        String siteIp = BaseServer.SERVER_IP + ":" + BaseServer.SERVER_PORT;
        RetrofitHelper.createJsonApi(Apiservice.class)
                .getAswInfo(token, siteIp)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<>(new BaseHttpCallback<AswInfo>() {
                    @Override
                    public void onSuccess(AswInfo bean) {
                        // The service IP and ports go into static RetrofitHelper fields for later
                        // steps. BASE_ASW_PIC_PORT supplies the Host of the pool and picture-node
                        // requests, BASE_ASW_OBJECT_PORT the object-node request, and BASE_ASW_IP
                        // the object upload address.
                        aswInfoBean = bean;
                        RetrofitHelper.BASE_ASW_IP = bean.getIp();
                        RetrofitHelper.BASE_ASW_OBJECT_PORT = bean.getObject_loginport();
                        RetrofitHelper.BASE_ASW_PIC_PORT = bean.getHcs_Restful_write();
                        RetrofitHelper.BASE_ASW_PIC_DOWN_PORT = bean.getHcs_Restful_download();
                        getPoolList();
                    }

                    @Override
                    public void onFail(String errorCode, String displayMsg) {
                        mView.dismissLoading();
                        mView.showToast("未获取到资源池配置信息");
                    }

                    @Override
                    public void onStart(Disposable d) {

                    }

                    @Override
                    public void onFinish() {

                    }
                }));
    }

    /**
     * 获取资源池列表
     */
    private void getPoolList() {
        // Clearing the pools makes dealPool choose from this response only, instead of keeping
        // pools picked during an earlier upload.
        picPooBean = null;
        videoPooBean = null;

        ReqHeader reqHeader = new ReqHeader();
        // The Host header pairs the configured server IP with the picture write port from the
        // service info.
        reqHeader.setHost(BaseServer.SERVER_IP + ":" + RetrofitHelper.BASE_ASW_PIC_PORT);
        reqHeader.setConnection("close");
        reqHeader.setContent_type("text/json");
        reqHeader.setDate(DateUtils.getGmtTime());
        // The signature covers the method, an empty second argument, the content type, the date
        // and the path. The date is read back from reqHeader, so the signed value and the header
        // carry the same string.
        String authorization = HmacUtil.getAuthorization(
                "GET",
                "",
                "text/json",
                reqHeader.getDate(),
                "/HikCStor/PoolInfoList"
        );
        reqHeader.setAuthorization(authorization);

        // The signed header map is sent as request headers, and a failure shows the display
        // message from the response.
        RetrofitHelper.createAswJsonApi(Apiservice.class)
                .getPoolList(reqHeader.toMap())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCommonObserver<>(new BaseHttpCallback<PoolInfoList>() {
                    @Override
                    public void onSuccess(PoolInfoList bean) {
                        //获取到资源池信息
                        dealPool(bean);
                    }

                    @Override
                    public void onFail(String errorCode, String displayMsg) {
                        mView.dismissLoading();
                        mView.showToast(displayMsg);
                    }

                    @Override
                    public void onStart(Disposable d) {

                    }

                    @Override
                    public void onFinish() {

                    }
                }));
    }

    private void dealPool(PoolInfoList bean) {
        // The count arrives as a string and is parsed to an int; a count of zero stops the chain
        // before the list is read.
        if (Integer.parseInt(bean.getPoolInfo().getPoolCount()) == 0) {
            mView.dismissLoading();
            mView.showToast("无可用的存储资源池,请联系管理员");
            return;
        }
        // The first type "0" pool and the first type "4" pool with a free size above 10 are kept,
        // and the null checks skip later matches. For example, [type 0 free 5, type 0 free 20,
        // type 4 free 50] picks the second entry for pictures and the third for videos.
        for (int i = 0; i < bean.getPoolInfo().getList().size(); i++) {
            PoolInfoList.PoolInfoBean.ListBean listBean = bean.getPoolInfo().getList().get(i);
            if ("0".equals(listBean.getPoolType())
                    && Double.parseDouble(listBean.getFreeSize()) > 10
                    && picPooBean == null) {
                picPooBean = listBean;
            } else if ("4".equals(listBean.getPoolType())
                    && Double.parseDouble(listBean.getFreeSize()) > 10
                    && videoPooBean == null) {
                videoPooBean = listBean;
            }
        }

        //没有图片资源池
        if (picPooBean == null) {
            mView.dismissLoading();
            mView.showToast("没有可用的图片资源池,请联系管理员");
            return;
        }
        //没有视频资源池
        if (IS_ISEE_SYSTEM && (videoPooBean == null)
                && "3".equals(aswInfoBean.getDevice_type())) {
            mView.dismissLoading();
            mView.showToast("没有可用的视频资源池,请联系管理员");
            return;
        }

        upload();
    }

    private void uploadPic(List<Photo> list) {
        // Each photo is emitted on its own. The mapping inside the next flatMap is synchronous, so
        // photos upload one after another in list order on the worker thread.
        Observable.just(list).flatMap(new Function<List<Photo>, ObservableSource<Photo>>() {
            @Override
            public ObservableSource<Photo> apply(List<Photo> list) throws Exception {
                return Observable.fromIterable(list);
            }
        }).flatMap(new Function<Photo, ObservableSource<Photo>>() {
            @Override
            public ObservableSource<Photo> apply(Photo photo) throws Exception {
                // writePic gets the local path, the content type, the device id, the chosen pool
                // id and the cached best node; an empty return counts as a failure.
                String serverPath = new FileUploadUtil().writePic(photo.getPath(),
                        "image/jpeg",
                        DeviceUtil.getIMEI(activity),
                        picPooBean.getPoolId(),
                        bestPicNodeBean);
                if (!TextUtils.isEmpty(serverPath)) {
                    photo.setServerPath(serverPath);
                    photo.setSubmitSucceed(true);
                } else {
                    photo.setServerPath(null);
                    photo.setSubmitSucceed(false);
                    // Throwing ends the stream, so the remaining photos are not tried. Photos
                    // already uploaded keep their success flag and path, so the next uploadAttachs
                    // counts them from their stored paths.
                    throw new Exception(activity.getString(R.string.pbg_message_net_or_server_error));
                }
                return Observable.just(photo);
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Photo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Photo photo) {
                        // Each path is appended as it arrives, and the view receives the updated
                        // photo.
                        picUrl += photo.getServerPath() + splitChar;
                        mView.uploadSuccess(photo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoading();
                        mView.uploadFailed(e.getMessage());
                    }

                    // onComplete runs only after every picture has succeeded. Videos then follow,
                    // with the route chosen the same way as in upload().
                    @Override
                    public void onComplete() {
                        //图片上传完成
                        if (!videoList.isEmpty()) {
                            //继续上传视频
                            if (IS_ISEE_SYSTEM && "3".equals(aswInfoBean.getDevice_type())) {
                                uploadObject(videoList);
                            } else {
                                //只上传第一个视频
                                uploadVideo(videoList.get(0).getPath());
                            }
                        } else {
                            //只有图片上传完成
                            deleteLastChar();
                            mView.uploadAllSuccess(picUrl, videoUrl);
                        }
                    }
                });
    }

    /**
     * 图片上传需先获取最佳节点
     */
    private void getBestPicNode() {
        // The query uses the device id, the picture pool id and replication "0". The same three
        // values go to getBestNode as parameters and into the signed path string, so the two must
        // agree.
        String SerialID = DeviceUtil.getIMEI(activity);
        String PoolID = picPooBean.getPoolId();
        String Replication = "0";
        String requestpath = "/HikCStor/BestNode?SerialID=" + SerialID + "&PoolID=" + PoolID + "&Replication=" + Replication;

        ReqHeader reqHeader = new ReqHeader();
        reqHeader.setHost(BaseServer.SERVER_IP + ":" + RetrofitHelper.BASE_ASW_PIC_PORT);
        reqHeader.setConnection("close");
        reqHeader.setContent_type("text/json");
        reqHeader.setDate(DateUtils.getGmtTime());
        String authorization = HmacUtil.getAuthorization(
                "GET",
                "",
                "text/json",
                reqHeader.getDate(),
                requestpath
        );
        reqHeader.setAuthorization(authorization);

        RetrofitHelper.createAswJsonApi(Apiservice.class)
                .getBestNode(reqHeader.toMap(), DeviceUtil.getIMEI(activity), picPooBean.getPoolId(), "0")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BestNodeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BestNodeBean bestNodeBean) {
                        // The node is cached so startUploadPics skips this request next time, and
                        // then the pending pictures are uploaded.
                        try {
                            bestPicNodeBean = bestNodeBean;
                            uploadPic(picList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            mView.dismissLoading();
                            // For an HttpException, the error body is parsed as an ErrorBean and
                            // its message is shown as a toast. Any other throwable, or a body that
                            // fails to parse, reaches the catch and reports a generic
                            // uploadFailed.
                            ResponseBody responseBody = ((HttpException) e).response().errorBody();
                            responseBody.toString();
                            Gson gson = new Gson();
                            ErrorBean errorBean = gson.fromJson(responseBody.string(), ErrorBean.class);
                            mView.showToast(errorBean.getMessage());
                        } catch (Exception e1) {
                            mView.uploadFailed(activity.getString(R.string.pbg_message_net_or_server_error));
                        }

                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 上传视频，使用对象存储的方式
     * 视频为最后提交
     */
    private void uploadObject(final List<Photo> pics) {
        // For each video the chain fetches its best object node, then pairs video and node in a
        // map so the next flatMap has both. It then uploads the file and builds the server path.
        Observable.just(pics).flatMap(new Function<List<Photo>, ObservableSource<Photo>>() {
            @Override
            public ObservableSource<Photo> apply(List<Photo> list) throws Exception {
                return Observable.fromIterable(list);
            }
        }).flatMap(new Function<Photo, ObservableSource<Map<String, Object>>>() {
            @Override
            public ObservableSource<Map<String, Object>> apply(final Photo photo) throws Exception {
                //先获取bestNode，然后在构造数据传递到下一个flatmap
                return getBestObjectNode(photo)
                        .map(new Function<BestNodeXml, Map<String, Object>>() {
                            @Override
                            public Map<String, Object> apply(BestNodeXml bestNodeXml) {
                                Map<String, Object> mapPhoto = new HashMap();
                                mapPhoto.put("photo", photo);
                                mapPhoto.put("bestNodeXml", bestNodeXml);
                                return mapPhoto;
                            }
                        });

            }
        }).flatMap(new Function<Map<String, Object>, ObservableSource<Photo>>() {
            @Override
            public ObservableSource<Photo> apply(Map<String, Object> mapPhoto) throws Exception {
                Photo photo = (Photo) mapPhoto.get("photo");
                BestNodeXml bestNodeXml = (BestNodeXml) mapPhoto.get("bestNodeXml");

                //获取到最佳存储节点
                String location = bestNodeXml.Location;
                String hcs_Restful_write = "";
                try {
                    String[] split = location.split(":");
                    hcs_Restful_write = RetrofitHelper.BASE_ASW_IP
                            + ":" + split[1];
                } catch (Exception e) {
                    hcs_Restful_write = bestNodeXml.Location;
                    e.printStackTrace();
                }

                FileUploadUtil fileUploadUtil = new FileUploadUtil();
                // uploadObject returns a boolean, and false throws to end the stream.
                boolean success = fileUploadUtil.uploadObject(
                        videoPooBean.getPoolName(),
                        hcs_Restful_write,
                        photo.getPath());

                if (success) {
                    photo.setSubmitSucceed(true);
                    // The server path is "/" + pool name + "/" + the text after the last slash.
                    // For example, pool "v" and local path "/sdcard/DCIM/a.mp4" give "/v/a.mp4".
                    photo.setServerPath("/" + videoPooBean.getPoolName() + "/"
                            + photo.getPath().substring(photo.getPath().lastIndexOf("/") + 1, photo.getPath().length()));
                } else {
                    photo.setSubmitSucceed(false);
                    throw new Exception();
                }
                return Observable.just(photo);
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Photo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Photo photo) {
                        videoUrl += photo.getServerPath() + splitChar;
                        mView.uploadSuccess(photo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoading();
                        // Any failure in this chain reports an empty message to the view.
                        mView.uploadFailed("");
                    }

                    @Override
                    public void onComplete() {
                        // This is reached only after every video has succeeded; picUrl from the
                        // picture step is trimmed and reported together with videoUrl.
                        deleteLastChar();
                        mView.uploadAllSuccess(picUrl, videoUrl);
                    }
                });

    }

    /**
     * Builds a signed best-node request for this file in the video pool. The pool and file names
     * are URL-decoded before they go into both the signed path and the call. Any exception inside
     * makes the method return null instead of an Observable.
     */
    private Observable<BestNodeXml> getBestObjectNode(Photo photo) {
        try {

            String fileName = photo.getPath().substring(photo.getPath().lastIndexOf("/") + 1, photo.getPath().length());

            String poolName = URLDecoder.decode(videoPooBean.getPoolName(), "UTF-8");
            String fileResourceName = URLDecoder.decode(fileName, "UTF-8");

            // For example, pool "v" and file "a.mp4" give the signed path "/v/a.mp4?bestnode".
            String requestpath = "/" + poolName + "/" + fileResourceName + "?bestnode";

            ReqHeader reqHeader = new ReqHeader();
            reqHeader.setHost(BaseServer.SERVER_IP + ":" + RetrofitHelper.BASE_ASW_OBJECT_PORT);
            reqHeader.setConnection("close");
            reqHeader.setContent_type("text/json");
            reqHeader.setDate(DateUtils.getGmtTime());
            // getObjectAuthorization takes one more argument than getAuthorization, passed here as
            // an empty string before the path.
            String authorization = HmacUtil.getObjectAuthorization(
                    "GET",
                    "",
                    "text/json",
                    reqHeader.getDate(),
                    "",
                    requestpath
            );
            reqHeader.setAuthorization(authorization);

            // The client is built against the server IP with the object port, and its response is
            // read as BestNodeXml.
            return RetrofitHelper.createXmlApi(BaseServer.SERVER_IP + ":" + RetrofitHelper.BASE_ASW_OBJECT_PORT,
                    Apiservice.class)
                    .getBestNode(reqHeader.toMap(), poolName, fileResourceName);

        } catch (Exception e) {

        }

        return null;
    }


    /**
     * Pictures always go first. When pictures exist, videos continue from uploadPic's onComplete
     * rather than from here.
     */
    private void upload() {
        //先上传图片
        if (picList.size() > 0) {
            //获取最佳图片节点
            startUploadPics();
        } else if (videoList.size() > 0) {
            if (IS_ISEE_SYSTEM && "3".equals(aswInfoBean.getDevice_type())) {
                uploadObject(videoList);
            } else {
                //只上传第一个视频
                uploadVideo(videoList.get(0).getPath());
            }
        } else {
            deleteLastChar();
            //没有需要上传的文件
            mView.uploadAllSuccess(picUrl, videoUrl);
        }


    }

    /**
     * Cuts splitChar.length() characters off each non-empty string. This relies on every append
     * ending with splitChar, so it must run once per result; a second call would cut four
     * characters of a real path.
     */
    private void deleteLastChar() {
        if (picUrl.length() > 0) {
            int i = picUrl.length();
            picUrl = picUrl.substring(0, i - splitChar.length());
        }

        if (videoUrl.length() > 0) {
            int i = videoUrl.length();
            videoUrl = videoUrl.substring(0, i - splitChar.length());
        }


    }

    /**
     * A cached node skips the node request; otherwise getBestPicNode fetches one and then calls
     * uploadPic itself.
     */
    private void startUploadPics() {
        if (bestPicNodeBean != null) {
            uploadPic(picList);
        } else {
            getBestPicNode();
        }
    }

    /**
     * Only the path it is given is sent, which is the first pending video; other entries in
     * videoList are not uploaded on this route.
     */
    private void uploadVideo(final String path) {
        final File file = new File(path);
        // If the file does not exist, the loading view is dismissed and the upload is reported as failed.
        if (!file.exists()) {
            mView.dismissLoading();
            mView.uploadFailed("视频文件不存在");
            return;
        }

        // sendRequest hands a token to the callback, and the multipart request is built only once
        // that token is available.
        RetrofitHelper.sendRequest(new GetTokenCallBackListener() {
            @Override
            public void onSuccess(String token) {
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // The form field is named "file", and the full local path is given as its file
                // name.
                MultipartBody.Part body = MultipartBody.Part.createFormData("file", path, requestBody);

                RetrofitHelper.createJsonApi(Apiservice.class)
                        .uploadVideo(token, body)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<>(new BaseHttpCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                // Assigning rather than appending makes videoUrl this single
                                // returned path plus splitChar, which deleteLastChar then trims.
                                videoUrl = data + splitChar;
                                deleteLastChar();
                                mView.uploadAllSuccess(picUrl, videoUrl);
                            }

                            @Override
                            public void onFail(String errorCode, String displayMsg) {
                                mView.uploadFailed(displayMsg);
                            }

                            @Override
                            public void onStart(Disposable d) {

                            }

                            @Override
                            public void onFinish() {

                            }
                        }));
            }
        });
    }

}
