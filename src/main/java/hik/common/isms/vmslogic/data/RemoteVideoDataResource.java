/*
 * Base class that answers the region V140, capture-picture and platform-time calls with immediate
 * errors; subclasses implement the remaining methods and may override these. Callback forms call
 * onError(ERROR_NOT_SUPPORTED, MSG_NOT_SUPPORTED) synchronously on the caller's thread, and the
 * Disposable forms then return Disposables.disposed(). The Single form emits a HikApiException
 * with the same code and message.
 */
package hik.common.isms.vmslogic.data;

import hik.bussiness.isms.elsphone.data.InfoCallback;
import hik.common.isms.corewrapper.HikApiException;
import hik.common.isms.corewrapper.core.HikDataResource;
import hik.common.isms.vmslogic.data.bean.CapturePictureList;
import hik.common.isms.vmslogic.data.bean.CaptureResourceList;
import hik.common.isms.vmslogic.data.bean.CascadeType;
import hik.common.isms.vmslogic.data.bean.CurrentPlatformTime;
import hik.common.isms.vmslogic.data.bean.RegionList;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

/**
 * <p>视频远程数据源基类。Calls that only the resource-directory (1.4.0) platform serves answer
 * with an error here; that data source overrides them.</p>
 */
abstract class RemoteVideoDataResource extends HikDataResource implements RemoteDataSource {

    /**
     * Shared by every stub below; -1 is the only code these stubs report.
     */
    static final int ERROR_NOT_SUPPORTED = -1;
    static final String MSG_NOT_SUPPORTED = "not supported by this platform version";

    @Override
    public void getRegionsByParentV140(CascadeType isCascade, String parentIndexCode, int curPage,
                                       String multiRouteId, InfoCallback<RegionList> callback) {
        // callback is used without a null check, so a null callback throws NullPointerException.
        callback.onError(ERROR_NOT_SUPPORTED, MSG_NOT_SUPPORTED);
    }

    @Override
    public Disposable getCaptureResource(String regionIndexCode, int pageNo, InfoCallback<CaptureResourceList> callback) {
        callback.onError(ERROR_NOT_SUPPORTED, MSG_NOT_SUPPORTED);
        // Already disposed, because the error has been delivered before return and there is
        // nothing left to cancel.
        return Disposables.disposed();
    }

    @Override
    public Disposable searchCaptureResource(String name, int pageNo, InfoCallback<CaptureResourceList> callback) {
        callback.onError(ERROR_NOT_SUPPORTED, MSG_NOT_SUPPORTED);
        return Disposables.disposed();
    }

    @Override
    public Disposable getCurrentPlatformTime(InfoCallback<CurrentPlatformTime> callback) {
        callback.onError(ERROR_NOT_SUPPORTED, MSG_NOT_SUPPORTED);
        return Disposables.disposed();
    }

    @Override
    public Single<CurrentPlatformTime> getCurrentPlatformTime() {
        // The error reaches the subscriber only on subscribe, not when this method is called,
        // unlike the callback forms above.
        return Single.error(new HikApiException(ERROR_NOT_SUPPORTED, MSG_NOT_SUPPORTED));
    }

    @Override
    public Disposable getCapturePicture(String startTime, String endTime, String[] cameraIndexCodes, int sort,
                                        int pageNo, InfoCallback<CapturePictureList> callback) {
        callback.onError(ERROR_NOT_SUPPORTED, MSG_NOT_SUPPORTED);
        return Disposables.disposed();
    }
}
