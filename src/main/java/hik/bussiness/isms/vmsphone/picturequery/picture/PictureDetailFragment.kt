/*
 * Shows a swipeable pager of capture pictures, each labelled with its camera name and capture
 * time, and lets the user save the current picture into DCIM/Picture or share it. The host must
 * call setCapturePictureList before the view is created, because onViewCreated reads the list and
 * position to build the bars and the pager. The adapter reports each page's load result into
 * loadResultMap, which enables or disables the save and share buttons for the selected page. Save
 * and share first check storage permission and remember the action in mCurrentClickAction so the
 * permission callbacks can resume it. The bitmap is then written on an io thread, and the toast,
 * media scan or share chooser runs back on the main thread.
 */
package hik.bussiness.isms.vmsphone.picturequery.picture

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.altelor.GLog
import com.yanzhenjie.permission.AndPermission

import hik.bussiness.isms.vmsphone.R
import hik.bussiness.isms.vmsphone.preview.PermissionRequest
import hik.common.hi.core.function.utils.AppUtils
import hik.common.isms.basic.base.LazyBaseFragment
import hik.common.isms.basic.utils.AnimationUtil
import hik.common.isms.basic.widget.HackyViewPager
import hik.common.isms.corewrapper.utils.HikDSTUtils
import hik.common.isms.corewrapper.utils.HikTimeUtils
import hik.common.isms.corewrapper.utils.HikUtils
import hik.common.isms.vmslogic.data.bean.CapturePictureBean

import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.text.MessageFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Acts as the pager's page listener and as the PermissionRequest callback, so onPageSelected,
 * onSuccessful and onFailure all arrive here.
 */
class PictureDetailFragment : LazyBaseFragment(), ViewPager.OnPageChangeListener,
    PermissionRequest.PermissionCallback {

    /**
     * Index into capturePictureBeanList of the page on screen; set by setCapturePictureList, then
     * updated by onPageSelected, and read when a save or share starts.
     */
    private var currentSelectedPosition = 0
    private lateinit var adapter: PictureDetailPageAdapter
    private lateinit var rootView: View
    /**
     * These two tags are only compared against mCurrentClickAction and are never shown.
     */
    private val PICTURE_SAVE = "picture_save"
    private val PICTURE_SHARE = "picture_share"

    /**
     * 当前点击行为,保存或分享
     */
    private var mCurrentClickAction: String? = null

    /**
     * 保存权限请求
     */
    private var mCameraRequest: PermissionRequest? = null

    /**
     * Filled by copying the caller's list in setCapturePictureList, so later changes to the
     * caller's list do not reach it.
     */
    private val capturePictureBeanList = ArrayList<CapturePictureBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the sensor rotate the screen while the detail is open; onDestroyView sets the
        // orientation back to NOSENSOR.
        unlockScreenSensor()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.vmsphone_fragment_picture_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must be set before the init calls below, since each of them looks up its views through
        // rootView.
        rootView = view
        initTopBarView()
        initTopLandBarView()
        // Builds the lateinit adapter, which layoutChange uses through resetViewPager, so it has
        // to run before layoutChange.
        initViewPager()
        initBottomBarView()
        // onConfigurationChanged does not fire for the starting orientation, so a fragment that
        // opens in landscape applies the landscape layout here.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutChange()
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // layoutChange reads resources.configuration itself, which by this point reflects
        // newConfig.
        layoutChange()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lockScreenSensor()
        // When leaving from landscape, asks for portrait again and restores the system bars and
        // clears fullscreen, so the activity is not left immersive.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //将screnOrientation，设置回原来的竖屏
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            val decorView: View = activity!!.window.decorView
            handlerSystemUI(decorView, true)
        }
    }


    /**
     * Only takes effect if called before onViewCreated, because texts and pager are built from
     * these values there. For example, a list of five with position 2 opens on the third picture.
     */
    fun setCapturePictureList(capturePictureBeanList: List<CapturePictureBean>, currentSelectedPosition: Int) {
        this.capturePictureBeanList.clear()
        this.capturePictureBeanList.addAll(capturePictureBeanList)
        this.currentSelectedPosition = currentSelectedPosition
    }

    private fun initTopBarView() {
        rootView.findViewById<ImageView>(R.id.picture_detail_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                activity?.finish()
            }
        })
        // Guards the index; with an empty list and position 0 the texts stay as laid out.
        if (currentSelectedPosition < capturePictureBeanList.size) {
            rootView.findViewById<TextView>(R.id.picture_detail_camera_name).text =
                capturePictureBeanList[currentSelectedPosition].cameraName
            rootView.findViewById<TextView>(R.id.picture_detail_time).text =
                appendCaptureTimeWithTimeZong(capturePictureBeanList[currentSelectedPosition].captureTime)
        }

    }

    /**
     * 给日期拼接上时区 2016-09-10 11:00:00 +08:00
     */
    private fun appendCaptureTimeWithTimeZong(captureTime: String): String? {
        // Collects the offset text copied from captureTime; stays empty when neither branch
        // matches.
        val sb = StringBuilder()
        var tzTime: String? = null
        // Keeps the trailing offset exactly as written, e.g. "2016-09-10T11:00:00.000+08:00" gives
        // "+08:00". With no '+', a last '-' after the 'T' is taken as the start of a negative offset
        // such as "-05:00".
        if (captureTime.contains("+")) {
            val index = captureTime.lastIndexOf("+")
            sb.append(captureTime.substring(index))
        } else if (captureTime.lastIndexOf("-") > captureTime.indexOf("T")) {
            val index = captureTime.lastIndexOf("-")
            sb.append(captureTime.substring(index))
        }
        // The shown time is reformatted by HikTimeUtils from the parsed millis, while the suffix
        // keeps the offset text as written in the source string.
        val longTime = HikTimeUtils.yyyy_MM_dd_T_HHmmssSSSZ2Long(captureTime)
        tzTime = HikTimeUtils.longTime2yyyyMMdd_HHmmss(longTime)
        // With time zones shown, the result reads "<formatted time> +08:00"; when no offset was
        // found, sb is empty and the result ends in a trailing space.
        if (HikUtils.showTimeZone()) {
            tzTime = MessageFormat.format("{0} {1}", tzTime, sb.toString())
        } else {
            // Without time zones, a time inside the repeated hour at the end of daylight saving in
            // the default zone would look the same as the hour after it, so "dst" is appended to
            // tell them apart.
            if (HikDSTUtils.isInDSTOverlapTime(TimeZone.getDefault(), longTime)) {
                // 是夏令时重复日期，那么需要另外添加一个夏令时的标识
                tzTime = MessageFormat.format("{0} {1}", tzTime, "dst")
            }
        }
        return tzTime
    }

    private fun initTopLandBarView() {
        rootView.findViewById<ImageView>(R.id.picture_detail_land_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                activity?.finish()
            }

        })
        if (currentSelectedPosition < capturePictureBeanList.size) {
            // The landscape bar shows name and time on one line joined by an em dash, and uses the
            // same time text as the portrait bar.
            val text: String = MessageFormat.format(
                "{0} — {1}",
                capturePictureBeanList[currentSelectedPosition].cameraName,
                appendCaptureTimeWithTimeZong(capturePictureBeanList[currentSelectedPosition].captureTime)
            )
            rootView.findViewById<TextView>(R.id.picture_detail_land_name_time).text = text
        }
        rootView.findViewById<ImageView>(R.id.picture_detail_land_share).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                // The action is also stored inside requestSavePermissionOrSaveShare; the
                // permission callbacks read it from the field.
                mCurrentClickAction = PICTURE_SHARE
                requestSavePermissionOrSaveShare(PICTURE_SHARE)
            }

        })
        rootView.findViewById<ImageView>(R.id.picture_detail_land_save).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                mCurrentClickAction = PICTURE_SAVE
                requestSavePermissionOrSaveShare(PICTURE_SAVE)
            }

        })
    }


    private fun initViewPager() {
        // Keeps up to two pages on each side of the current one attached.
        rootView.findViewById<HackyViewPager>(R.id.picture_detail_viewpager).offscreenPageLimit = 2
        rootView.findViewById<HackyViewPager>(R.id.picture_detail_viewpager).addOnPageChangeListener(this)
        // The first callback toggles the bars on a tap, and the second records each page's load
        // result, which gates save and share.
        adapter = PictureDetailPageAdapter(
            context!!, capturePictureBeanList,
            { handlerItemClick() },
            { loadResult, position ->
                loadPictureResult(loadResult, position)
            })
        rootView.findViewById<HackyViewPager>(R.id.picture_detail_viewpager).adapter = adapter
        // Set after the adapter so the pager opens on the chosen picture. For a position other
        // than 0, the change can fire onPageSelected, since this fragment is already registered as
        // listener.
        rootView.findViewById<HackyViewPager>(R.id.picture_detail_viewpager).currentItem = currentSelectedPosition
    }

    /**
     * 保存图片加载的结果，若成功加载，才允许进行保存和分享操作，反之，不允许。
     */
    private val loadResultMap = SparseBooleanArray()

    private fun loadPictureResult(loadResult: Boolean, position: Int) {
        // Results are stored for every page that reports, including offscreen ones, so selecting
        // them later reads the stored value; only the current page refreshes the buttons now.
        loadResultMap.put(position, loadResult)
        if (position == currentSelectedPosition) {
            invalidateViewStatus(position)
        }
    }

    private fun initBottomBarView() {
        rootView.findViewById<TextView>(R.id.picture_detail_share).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                mCurrentClickAction = PICTURE_SHARE
                requestSavePermissionOrSaveShare(PICTURE_SHARE)
            }

        })
        rootView.findViewById<TextView>(R.id.picture_detail_save).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                mCurrentClickAction = PICTURE_SAVE
                requestSavePermissionOrSaveShare(PICTURE_SAVE)
            }
        })
    }

    private fun layoutChange() {
        // Resets the adapter's pages before the bars are swapped for the new orientation.
        adapter.resetViewPager()
        val decorView: View = activity!!.window.decorView
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the system bars and the portrait bars are hidden first, then the
            // landscape top bar slides in; portrait does the reverse.
            handlerSystemUI(decorView, false)
            handlerVerticalView(false)
            handlerLandscapeView(true)
        } else {
            handlerSystemUI(decorView, true)
            handlerLandscapeView(false)
            handlerVerticalView(true)
        }
    }

    /**
     * With true, restores the visible system UI flag and clears FLAG_FULLSCREEN. With false, hides
     * the status and navigation bars in sticky immersive mode on API 19 and up, and adds
     * FLAG_FULLSCREEN on every level.
     */
    private fun handlerSystemUI(decorView: View, Visible: Boolean) {
        if (Visible) {
            if (Build.VERSION.SDK_INT >= 16) {
                decorView.systemUiVisibility = if (Build.VERSION.SDK_INT >= 19) View.SYSTEM_UI_FLAG_VISIBLE else View.SYSTEM_UI_FLAG_VISIBLE
            }
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            if (Build.VERSION.SDK_INT >= 19) {
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LOW_PROFILE
            }
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    private fun handlerLandscapeView(isVisable: Boolean) {
        if (isVisable) {
            // Setting visibility on the Group applies it to every view the Group references; the
            // animation slides the bar in from the top.
            rootView.findViewById<Group>(R.id.picture_detail_land_top_group).visibility = View.VISIBLE
            rootView.findViewById<Group>(R.id.picture_detail_land_top_group)
                .startAnimation(AnimationUtil.moveToViewTopLocation())
        } else {
            rootView.findViewById<Group>(R.id.picture_detail_land_top_group).visibility = View.GONE
            rootView.findViewById<Group>(R.id.picture_detail_land_top_group)
                .startAnimation(AnimationUtil.moveToViewTop())
        }
    }

    private fun handlerItemClick() {
        // A tap on a picture toggles only the bar set for the current orientation, based on
        // whether it is visible now.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val isVisable: Boolean = rootView.findViewById<Group>(R.id.picture_detail_land_top_group).visibility == View.VISIBLE
            handlerLandscapeView(!isVisable)
        } else {
            val isVisable: Boolean = rootView.findViewById<Group>(R.id.picture_detail_titleBar_group).visibility == View.VISIBLE
            handlerVerticalView(!isVisable)
        }
    }

    private fun handlerVerticalView(isVisable: Boolean) {
        if (isVisable) {
            rootView.findViewById<Group>(R.id.picture_detail_titleBar_group).visibility = View.VISIBLE
            // Title bar and bottom bar always change together; the title slides from the top and
            // the bottom bar from below.
            rootView.findViewById<Group>(R.id.picture_detail_bottomBar_group).visibility = View.VISIBLE
            rootView.findViewById<Group>(R.id.picture_detail_titleBar_group)
                .startAnimation(AnimationUtil.moveToViewTopLocation())
            rootView.findViewById<Group>(R.id.picture_detail_bottomBar_group)
                .startAnimation(AnimationUtil.moveToViewLocation())
        } else {
            rootView.findViewById<Group>(R.id.picture_detail_titleBar_group).visibility = View.GONE
            rootView.findViewById<Group>(R.id.picture_detail_bottomBar_group).visibility = View.GONE
            rootView.findViewById<Group>(R.id.picture_detail_titleBar_group)
                .startAnimation(AnimationUtil.moveToViewTop())
            rootView.findViewById<Group>(R.id.picture_detail_bottomBar_group)
                .startAnimation(AnimationUtil.moveToViewBottom())
        }
    }

    /**
     * 请求保存权限，若已经拥有保存权限，则直接进行保存或分享
     */
    private fun requestSavePermissionOrSaveShare(currentClickAction: String) {
        // Stored so that onSuccessful, onFailure and onActivityResult know which action to resume.
        mCurrentClickAction = currentClickAction
        // Permission is checked on every tap. When it is held, the action runs at once. Otherwise
        // a PermissionRequest is made once, reused for later taps, and its answer arrives through
        // onSuccessful or onFailure.
        if (!AndPermission.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (mCameraRequest == null) {
                mCameraRequest = PermissionRequest(activity, this)
            }
            mCameraRequest!!.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.vmsphone_no_save_permission_tip)
        } else if (currentClickAction == PICTURE_SHARE) {
            shareImage()
        } else if (currentClickAction == PICTURE_SAVE) {
            savePictureToPhoto()
        }
    }

    @SuppressLint("CheckResult")
    private fun savePictureToPhoto() {
        // In SimpleDateFormat, "SSS" is milliseconds padded to three digits, so the name changes
        // from millisecond to millisecond.
        val file: String = AppUtils.getAppName(activity) + "_" +
                TimeUtils.date2String(Date(), SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA))
        // The file's Uri is broadcast to the media scanner so gallery apps index the new picture;
        // the toasts run on the main thread through observeOn.
        savePictureToLocal(file).map { fileSave: File ->
            Uri.fromFile(fileSave)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe(
            { uri ->
                if (uri != null) {
                    context!!.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                    ToastUtils.showLong(R.string.vmsphone_save_success)
                } else {
                    GLog.e("PictureDetailFragment", "savePictureToPhoto() failed,uri is null.")
                    ToastUtils.showLong(R.string.vmsphone_save_failed)
                }
            },
            { error: Throwable ->
                GLog.e("PictureDetailFragment", "savePictureToPhoto() error:" + error.message)
                ToastUtils.showLong(
                    R.string.vmsphone_save_failed
                )
            }
        )
    }

    @SuppressLint("CheckResult")
    private fun shareImage() {
        // Uses the same naming as saving, so a shared picture also stays on disk in DCIM/Picture.
        val fileName: String = AppUtils.getAppName(activity) + "_" +
                TimeUtils.date2String(
                    Date(),
                    SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA)
                )
        // getUri returns a plain file Uri built from the saved file.
        savePictureToLocal(fileName).map { fileSave: File ->
            getUri(
                fileSave
            )
        }.observeOn(AndroidSchedulers.mainThread()).subscribe(
            { uri ->
                if (uri != null) {
                    showCreateChooser(uri)
                } else {
                    GLog.e("PictureDetailFragment", "shareImage() failed,uri is null.")
                    ToastUtils.showLong(R.string.vmsphone_share_failed)
                }
            },
            { error: Throwable ->
                GLog.e("PictureDetailFragment", "shareImage() failed,error:" + error.message)
                ToastUtils.showLong(
                    R.string.vmsphone_share_failed
                )
            }
        )
    }

    private fun showCreateChooser(uri: Uri) {
        val shareIntent: Intent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "image/*"
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        // Replaces all flags with NEW_TASK, then adds a read grant for the stream Uri to the
        // receiving app.
        shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Checks for a receiver first, so the user gets a toast rather than an empty chooser.
        val resInfoList: List<ResolveInfo> =
            activity!!.packageManager.queryIntentActivities(shareIntent, 0)
        if (resInfoList.isEmpty()) {
            ToastUtils.showShort(R.string.vmsphone_share_no_app)
            return
        }
        startActivity(Intent.createChooser(shareIntent, getString(R.string.vmsphone_choose_to_share)))
    }

    private fun savePictureToLocal(pictureName: String): Single<File> {
        // Files go into the public DCIM folder under a "Picture" subfolder. The mkdirs result is
        // only logged; if the folders are still missing, opening the stream below throws and the
        // Single fails.
        val pictureParentDir: File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        if (!pictureParentDir.exists()) {
            val mkdirs: Boolean = pictureParentDir.mkdirs()
            GLog.i("PictureDetailFragment", "mkdirs: $mkdirs")
        }
        val dcimDir: File = File(pictureParentDir, "Picture")
        if (!dcimDir.exists()) {
            val mkdirs: Boolean = dcimDir.mkdirs()
            GLog.i("PictureDetailFragment", "mkdirs: $mkdirs")
        }
        // Final path is DCIM/Picture/<pictureName>.jpg.
        val pictureFile: File = File(dcimDir.absolutePath + "/" + pictureName + ".jpg")
        // Copied into a local so the io-thread block does not read the field, which onPageSelected
        // may change meanwhile.
        val selectedPosition = currentSelectedPosition
        // Nothing runs until subscription; subscribeOn moves the file and bitmap work onto the io
        // scheduler.
        return Single.create(object : SingleOnSubscribe<File> {
            override fun subscribe(emitter: SingleEmitter<File>) {
                // A file with the same name, made within the same millisecond, is reused as is and
                // not rewritten.
                if (pictureFile.exists()) {
                    emitter.onSuccess(pictureFile)
                    return
                }
                var fos: FileOutputStream? = null
                try {
                    // The position is taken on the calling thread when the Single is built, at
                    // the time of the tap.
                    val currentViewBitmap: Bitmap = adapter.getCurrentViewBitmap(selectedPosition)
                    fos = FileOutputStream(pictureFile)
                    // JPEG at quality 100. When compress reports failure, the file just written is
                    // deleted and an error is emitted, so the subscriber shows the failure toast.
                    val isSuccess: Boolean = currentViewBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                    fos.flush()
                    fos.close()
                    if (!isSuccess) {
                        pictureFile.delete()
                        emitter.onError(Throwable("Picture save fail"))
                    } else {
                        emitter.onSuccess(pictureFile)
                    }
                } catch (e: Exception) {
                    // The stream is closed quietly so that the original exception is the one
                    // emitted.
                    try {
                        fos?.close()
                    } catch (ignored: Exception) {
                    }
                    emitter.onError(e)
                }
            }
        }).subscribeOn(Schedulers.io())
    }

    private fun getUri(file: File): Uri {
        val uri: Uri = Uri.fromFile(file)

        return uri
    }

    /**
     * 锁定屏幕方向
     */
    private fun lockScreenSensor() {
        // NOSENSOR keeps the screen from following the sensor after this detail view closes.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
    }

    /**
     * 解除屏幕方向锁定
     */
    private fun unlockScreenSensor() {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    }

    private fun tzTimeToYYYYMMDD_HHMMSS(time: String): String? {
        return HikTimeUtils.longTime2yyyyMMdd_HHmmss(HikTimeUtils.yyyy_MM_dd_T_HHmmssSSSZ2Long(time))
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Updated before invalidateViewStatus so that later load results for this page refresh the
        // buttons.
        currentSelectedPosition = position
        invalidateViewStatus(position)
        // Both the portrait and the landscape texts are refreshed, so whichever bar shows after a
        // rotation is already current.
        if (position < capturePictureBeanList.size) {
            rootView.findViewById<TextView>(R.id.picture_detail_camera_name).text =
                capturePictureBeanList[position].cameraName
            rootView.findViewById<TextView>(R.id.picture_detail_time).text =
                appendCaptureTimeWithTimeZong(capturePictureBeanList[position].captureTime)
            val text: String = MessageFormat.format(
                "{0} — {1}",
                capturePictureBeanList[currentSelectedPosition].cameraName,
                appendCaptureTimeWithTimeZong(capturePictureBeanList[currentSelectedPosition].captureTime)
            )
            rootView.findViewById<TextView>(R.id.picture_detail_land_name_time).text = text
        }
    }

    /**
     * 根据图片的加载结果设置是否允许保存和分享
     */
    private fun invalidateViewStatus(position: Int) {
        // SparseBooleanArray.get gives false for a position that has not reported yet, so buttons
        // stay disabled until that page loads.
        val loadResult: Boolean = loadResultMap.get(position)
        rootView.findViewById<TextView>(R.id.picture_detail_share).isEnabled = loadResult
        rootView.findViewById<TextView>(R.id.picture_detail_save).isEnabled = loadResult
        rootView.findViewById<ImageView>(R.id.picture_detail_land_save).isEnabled = loadResult
        rootView.findViewById<ImageView>(R.id.picture_detail_land_share).isEnabled = loadResult
    }

    /**
     * 权限获取成功回调。
     */
    override fun onSuccessful() {
        // Runs after the permission is granted and resumes the action stored when the button was
        // tapped.
        if (TextUtils.equals(mCurrentClickAction, PICTURE_SHARE)) {
            shareImage()
        } else if (TextUtils.equals(mCurrentClickAction, PICTURE_SAVE)) {
            savePictureToPhoto()
        }
    }

    /**
     * 权限获取失败回调,如点击行为为保存或分享操作，则再次弹出窗口请求权限。
     */
    override fun onFailure() {
        // On denial with a pending save or share, asks again through the same PermissionRequest
        // with the same tip text.
        if (TextUtils.equals(mCurrentClickAction, PICTURE_SHARE) || TextUtils.equals(
                mCurrentClickAction,
                PICTURE_SAVE
            )
        ) {
            mCameraRequest!!.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.vmsphone_no_save_permission_tip)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request code 1, reruns the permission check for the pending action, which saves or
        // shares if permission is now held, or asks again.
        if (requestCode == 1) {
            if (TextUtils.equals(mCurrentClickAction, PICTURE_SHARE)) {
                requestSavePermissionOrSaveShare(PICTURE_SHARE)
            } else if (TextUtils.equals(mCurrentClickAction, PICTURE_SAVE)) {
                requestSavePermissionOrSaveShare(PICTURE_SAVE)
            }
        }
    }


}
