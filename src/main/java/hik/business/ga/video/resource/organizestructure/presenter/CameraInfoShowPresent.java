/*
 * Removes one camera from a collection on behalf of a camera info dialog. deleteCameraInfos sends
 * a batch delete of type CAMERA through CollectDataSource on a new thread and handles the reply on
 * the main thread. A reply code of "0" tells the dialog the camera was uncollected. Any other
 * code, or a thrown error, tells it the cancel failed, and only the non-zero code also shows a
 * toast.
 */
package hik.business.ga.video.resource.organizestructure.presenter;

import android.annotation.SuppressLint;
import android.content.Context;

import hik.business.ga.common.bean.BaseResponseBean;
import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.video.R;
import hik.business.ga.video.base.ErrorTransform;
import hik.business.ga.video.bean.CameraInfo;
import hik.business.ga.video.bean.ServerInfo;
import hik.business.ga.video.resource.collectpackage.data.CollectDataSource;
import hik.business.ga.video.resource.collectpackage.data.ICollectDataSource;
import hik.business.ga.video.resource.organizestructure.view.intf.ICameraInfoShowDialog;
import hik.business.ga.video.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 摄像机收藏显示
 */
public class CameraInfoShowPresent {
    private static final String TAG = "CameraInfoShowPresent";

    //上下文
    private final Context mContext;

    //视图接口
    private final ICameraInfoShowDialog mCameraInfoShowDialog;

    //摄像机收藏 数据接口
    private ICollectDataSource mCollectDataSource;

    /**
     * The collect data source is created here, so each presenter instance works through its own
     * CollectDataSource.
     */
    public CameraInfoShowPresent(ICameraInfoShowDialog cameraInfoShowDialog, ServerInfo serverInfo,
            Context context) {
        mContext = context;
        mCameraInfoShowDialog = cameraInfoShowDialog;
        mCollectDataSource = new CollectDataSource();
    }

    /**
     * Turns a code into user text through ErrorTransform.transformMSPError with the stored context
     * and shows it as a toast.
     */
    private void showToast(int type, int errorCode, String src) {
        String errStr = ErrorTransform.transformMSPError(mContext, errorCode, type, src);
        ToastUtil.showToast(errStr);
    }

    /**
     * 取消收藏摄像机
     *
     * @param cameraInfo 取消收藏的摄像机
     */
    @SuppressLint("CheckResult")
    public void deleteCameraInfos(final CameraInfo cameraInfo, String collectId) {//传入参数取消的摄像机
        // The delete API takes an array of resource ids; here it holds exactly the one camera id.
        String[] resCodes = new String[1];
        resCodes[0] = cameraInfo.getId();
        if (resCodes.length == 0) {
            return;
        }
        mCollectDataSource.batchDeleteByResId("CAMERA", collectId, resCodes)
                .subscribeOn(Schedulers.newThread())  //订阅者线程
                .observeOn(AndroidSchedulers.mainThread())  //观察者线程
                .subscribe(new Consumer<BaseResponseBean<String>>() {
                            @Override
                            public void accept(BaseResponseBean<String> baseResponseBean) throws Exception {
                                // Only the string "0" counts as success, and the dialog receives
                                // the camera that was passed in, not data from the reply.
                                if ("0".equals(baseResponseBean.code)) {
                                    if (mCameraInfoShowDialog != null) {
                                        mCameraInfoShowDialog.cancelCollectSuccess(cameraInfo);//摄像头进行删除操作的回调方法
                                    }
                                } else {
                                    EFLog.d(TAG, "deleteCameraInfos()::fail");
                                    mCameraInfoShowDialog.cancelCollectFail();//摄像头进行删除操作的回调方法
                                    showToast(0, R.string.ga_video_delete_cameraInfo_fail, "");
                                }
                            }
                        }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A thrown error is logged and reported to the dialog but, unlike
                                // a non-zero code, shows no toast.
                                EFLog.e(TAG, throwable.getMessage());
                                mCameraInfoShowDialog.cancelCollectFail();
                            }
                        }
                );
    }
}
