/*
 * Overlays a playback window with a title bar and a control bar that slide away on their own, and
 * routes the overlay's button taps to the current PlaybackWindowView. Callers bind the window with
 * setCurrentItemView and the window group with setWindowGroupHelper before taps reach the
 * handlers, since both fields are lateinit. Each tap runs its handler and then re-arms the shared
 * hideControlViewTask, so the bars stay up for Constants.HIDE_TIMEOUT_IN_MS after the last tap.
 * show arms the same task, while hide and detaching cancel it. Orientation changes rerun
 * layoutChanged, which resizes the title bar and switches the landscape-only buttons.
 */
package hik.bussiness.isms.vmsphone.playback

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils

import hik.bussiness.isms.vmsphone.Constants
import hik.bussiness.isms.vmsphone.R
import hik.bussiness.isms.vmsphone.VMSInfoCache
import hik.bussiness.isms.vmsphone.event.FragmentVisibleEvent
import hik.bussiness.isms.vmsphone.widget.window.WindowGroup
import hik.bussiness.isms.vmsphone.widget.window.WindowGroupAdapter
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView
import hik.common.isms.basic.utils.AnimationUtil
import hik.common.isms.basic.utils.ISMSUtils
import hik.common.isms.corewrapper.utils.HikTimeUtils

import hik.common.isms.vmslogic.data.bean.PlayerStatus
import hik.hui.dialog.HuiModalDialog

import io.reactivex.Single

import java.sql.Time

import org.greenrobot.eventbus.EventBus

/**
 * @Description:一二级回放自动隐藏控制栏封装
 */

class SinglePlaybackAutoHideView : RelativeLayout, View.OnClickListener {

    /**
     * 父容器
     */
    private lateinit var mWindowHelper: WindowGroupAdapter
    /**
     * 删除图标
     */
    private lateinit var mCloseVideoImage: ImageView
    /**
     * 切换竖屏按钮
     */
    private lateinit var mBackToPortraitButton: ImageButton
    /**
     * 顶部控制栏布局
     */
    private lateinit var mTitleLayout: LinearLayout
    /**
     * 顶部切换竖屏按钮
     */
    private lateinit var mBackToPortraitButtonOfTopItem: ImageButton
    /**
     * 摄像头名称 [PlaybackWindowView.getPlayCameraName]
     */
    private lateinit var mCameraName: TextView
    /**
     * 播放状态下当前播放时间（HHmmss）
     */
    private lateinit var mCurrentTime: TextView

    /**
     * 竖屏控制条
     */
    private lateinit var mControlLayout: RelativeLayout
    /**
     * 横屏抓拍
     */
    private lateinit var mLandCaptureButton: ImageButton
    /**
     * 横屏录像
     */
    private lateinit var mLandEditingButton: ImageButton
    /**
     * 播放状态下,单屏播放/暂停
     */
    private lateinit var mPlayButton: ImageButton
    /**
     * 播放状态下开/关声音
     */
    private lateinit var mSoundButton: ImageButton
    /**
     * 切换显示模式
     * 竖屏 -> 全屏
     * 横屏 -> 半屏
     */
    private lateinit var mSwitchScreenButton: ImageButton

    /**
     * 记录当前播放的窗口[PlaybackWindowView]
     */
    internal lateinit var mCurPlayerView: PlaybackWindowView

    /**
     * 是否从横屏进入，返回时恢复对应的屏幕方向
     */
    var isEnterFormLand = false

    /**
     * 控制栏点击回调
     */
    internal var mOnAutoHideControlViewListener: OnAutoHideControlViewListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    /**
     * Inflates the shared control layout into this view and resolves every lateinit child view. An
     * id missing from the layout would fail here, because findViewById's result is stored in a
     * non-null field.
     */
    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attr,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.vmsphone_view_playback_auto_hide_control, this)
        mCloseVideoImage = findViewById(R.id.land_delete_image)
        mBackToPortraitButton = findViewById(R.id.land_back_image_button)
        mTitleLayout = findViewById(R.id.playback_auto_title_layout)
        mBackToPortraitButtonOfTopItem = findViewById(R.id.back_image_button)
        mCameraName = findViewById(R.id.playback_camera_name_text)
        mCurrentTime = findViewById(R.id.playback_current_time_text)
        mControlLayout = findViewById(R.id.playback_auto_hide_action_control_layout)
        mLandCaptureButton = findViewById(R.id.land_action_capture_button)
        mLandEditingButton = findViewById(R.id.land_action_editing_button)
        mPlayButton = findViewById(R.id.action_pause_button)
        mSoundButton = findViewById(R.id.action_sound)
        mSwitchScreenButton = findViewById(R.id.action_switch_screen)

        //与预览布局一致，回放不显示的控件干脆隐藏掉
        findViewById<View>(R.id.action_stop_button).visibility = View.GONE
        findViewById<View>(R.id.window_page_text).visibility = View.GONE
        findViewById<View>(R.id.action_divider).visibility = View.GONE
        findViewById<View>(R.id.land_action_model_four_view).visibility = View.GONE
        findViewById<View>(R.id.land_action_model_one_view).visibility = View.GONE
        findViewById<View>(R.id.action_collect).visibility = View.GONE

        mLandCaptureButton.setOnClickListener(this)
        mLandEditingButton.setOnClickListener(this)
        mPlayButton.setOnClickListener(this)
        mSoundButton.setOnClickListener(this)
        mSwitchScreenButton.setOnClickListener(this)
        mBackToPortraitButton.setOnClickListener(this)
        mBackToPortraitButtonOfTopItem.setOnClickListener(this)
    }

    /**
     * Dispatches by view id, and both back buttons share handleBackAction. Only the pause button
     * reports its tap to the listener here, right after handlePauseAction has subscribed to its
     * dialog.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.land_action_capture_button -> handleCaptureAction()
            R.id.land_action_editing_button -> handleRecordAction()
            R.id.action_switch_screen -> handleSwitchLayoutAction()
            R.id.land_back_image_button -> handleBackAction()
            R.id.action_sound -> handleSoundAction()
            R.id.back_image_button -> handleBackAction()
            R.id.action_pause_button -> {
                handlePauseAction()
                // v is non-null here, because a matched id means v?.id was not null.
                mOnAutoHideControlViewListener?.onViewClick(v!!)
            }
        }

        // Removing before posting keeps at most one pending hide, so every tap restarts the
        // countdown instead of stacking hides.
        removeCallbacks(hideControlViewTask)
        postDelayed(hideControlViewTask, Constants.HIDE_TIMEOUT_IN_MS.toLong())
    }

    /**
     * Applies the layout for the orientation at attach time, since onConfigurationChanged only
     * covers later changes.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        layoutChanged()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops a pending hide so the runnable does not run after the view is detached.
        removeCallbacks(hideControlViewTask)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        layoutChanged()
    }

    /**
     * Sets up the bars for the current orientation. If neither portrait nor landscape is reported,
     * only the unchanged params are reassigned.
     */
    private fun layoutChanged() {
        var layoutParams = mTitleLayout.layoutParams
        when {
            ScreenUtils.isPortrait() -> {//切换后为竖屏
                // Title height is 24dp in portrait against 40dp in landscape, and play padding is
                // 10dp against 12dp. For example, at density 2.0 the title is 48px against 80px
                // tall.
                layoutParams.height = SizeUtils.dp2px(24f)
                val padding = SizeUtils.dp2px(10f)
                mPlayButton.setPadding(padding, 0, padding, 0)
                mLandCaptureButton.visibility = View.GONE
                mLandEditingButton.visibility = View.GONE
                mBackToPortraitButton.visibility = View.GONE
                mBackToPortraitButtonOfTopItem.visibility = View.GONE
                // In portrait the switch button offers full screen, and in landscape it offers
                // half screen.
                mSwitchScreenButton.setImageResource(R.drawable.vmsphone_selector_action_button_change_full)
            }
            ScreenUtils.isLandscape() -> {//切换后为横屏
                layoutParams.height = SizeUtils.dp2px(40f)
                val padding = SizeUtils.dp2px(12f)
                mPlayButton.setPadding(padding, 0, padding, 0)
                mLandCaptureButton.visibility = View.VISIBLE
                mLandEditingButton.visibility = View.VISIBLE
                mSwitchScreenButton.setImageResource(R.drawable.vmsphone_selector_action_button_change_half)
                mBackToPortraitButton.visibility = View.VISIBLE
                mBackToPortraitButtonOfTopItem.visibility = View.VISIBLE
                //横竖屏的按钮可能是相同功能的,刷新下状态
                setAllActionButtonStatus()
            }
        }
        // Reassigning the params requests a relayout, so the new height takes effect.
        mTitleLayout.layoutParams = layoutParams
    }

    /**
     * 设置动作按钮的状态
     * 播放状态：播放按钮可用，开关声/抓拍/录像按钮根据是否暂停设置可用
     * 非播放状态：所有按钮重置并置灰
     */
    fun setAllActionButtonStatus() {
        // Reads from mCurPlayerView, so setCurrentItemView must have run. Only in PLAYING are the
        // buttons mirrored from the window: record and sound selection follow its flags, play is
        // selected while paused, and capture, record and sound are disabled while paused. Any
        // other status goes through resetAllActionButtonStatus.
        if (mCurPlayerView.playerStatus == PlayerStatus.PLAYING) {
            mLandEditingButton.isSelected = mCurPlayerView.isRecording
            mSoundButton.isSelected = mCurPlayerView.isOpenAudio

            mPlayButton.isEnabled = true
            mPlayButton.isSelected = mCurPlayerView.isPause
            mPlayButton.alpha = 1f

            //回放播放状态下，暂停后置灰
            mLandCaptureButton.isEnabled = !mCurPlayerView.isPause
            mLandEditingButton.isEnabled = !mCurPlayerView.isPause
            mSoundButton.isEnabled = !mCurPlayerView.isPause
        } else {
            resetAllActionButtonStatus()
        }

        //以下状态横屏时显示返回按钮，其他状态隐藏
        if ((mCurPlayerView.playerStatus == PlayerStatus.STOPPED
                    || mCurPlayerView.playerStatus == PlayerStatus.IDLE)
            || (mCurPlayerView.playerStatus == PlayerStatus.FAILED && mCurPlayerView.getErrorCode() == 63963155)
        ) {
            // The landscape back button is only turned on here when in landscape. In portrait,
            // layoutChanged has already hidden it.
            if (ScreenUtils.isLandscape()) {
                mBackToPortraitButton.visibility = View.VISIBLE
            }
        } else {
            // Any other status hides this button, leaving the top-bar back button as the way out
            // in landscape.
            if (mBackToPortraitButton.visibility == View.VISIBLE) {
                mBackToPortraitButton.visibility = View.GONE
            }
        }
    }

    /**
     * Disables and deselects capture, record, sound and play, and dims only play to 0.2 alpha. It
     * also serves as the surfaceDestroyed callback, so a destroyed surface leaves the buttons
     * unusable until setAllActionButtonStatus runs again.
     */
    fun resetAllActionButtonStatus() {
        mLandCaptureButton.isEnabled = false
        mLandEditingButton.isEnabled = false
        mSoundButton.isEnabled = false
        mPlayButton.isEnabled = false
        mPlayButton.alpha = 0.2f
        mLandCaptureButton.isSelected = false
        mLandEditingButton.isSelected = false
        mSoundButton.isSelected = false
        mPlayButton.isSelected = false
    }

    /**
     * 设置当前被操作的窗口
     * @param windowItemView PlaybackWindowView
     */
    fun setCurrentItemView(windowItemView: WindowItemView) {
        // The cast throws ClassCastException for any other WindowItemView subtype.
        mCurPlayerView = windowItemView as PlaybackWindowView
        mCameraName.text = mCurPlayerView.getPlayCameraName()
        setCurrentTime(mCurPlayerView.getSystemTime())
        setAllActionButtonStatus()

        // When the bound window's surface is destroyed, the buttons are reset.
        mCurPlayerView.setSurfaceCallback(object : PlaybackWindowView.OnSurfaceViewCallback {
            override fun surfaceDestroyed() {
                resetAllActionButtonStatus()
            }
        })
    }

    /**
     * 设置播放时间
     * @param currentTime 当前播放时间
     */
    fun setCurrentTime(currentTime: Long) {
        // The time label shows only while PLAYING with a positive timestamp. Zero, a negative
        // value or any other status hides it. The value is treated as epoch milliseconds by
        // java.sql.Time before formatting.
        if (mCurPlayerView.playerStatus == PlayerStatus.PLAYING && currentTime > 0L) {
            mCurrentTime.visibility = View.VISIBLE
            mCurrentTime.text = HikTimeUtils.time2HHmmss(Time(currentTime))
        } else {
            mCurrentTime.visibility = View.GONE
        }
    }

    /**
     * 设置摄像机名称
     */
    fun setCameraName(cameraName: String) {
        // An empty name is ignored, so the previously shown name stays.
        if (!TextUtils.isEmpty(cameraName)) {
            mCameraName.text = cameraName
        }
    }

    /**
     * 绑定父容器
     */
    fun setWindowGroupHelper(windowGroup: WindowGroup) {
        // Keeps the group's adapter so handleSoundAction can walk every window. It must be set
        // before the first sound tap.
        mWindowHelper = windowGroup.windowGroupAdapter
    }

    /**
     * 停止录像弹出dialog
     * @return false-取消 true-继续
     */
    private fun showStopRecordDialog(): Single<Boolean> {
        // Emits true at once when not recording. Otherwise it shows a dialog that cannot be
        // cancelled: the first button emits false, and the second calls handleRecordAction, emits
        // true and forwards the tap to the listener. Single.create runs this block per
        // subscription, so each subscribe shows its own dialog.
        return Single.create { e ->
            if (!mCurPlayerView.isRecording) {
                e.onSuccess(true)
                return@create
            }

            val dialog = HuiModalDialog.Build(context)
                .setCanceledOnTouchOutside(false)
                .setCancleable(false)
                .setContentText(resources.getString(R.string.vmsphone_playback_stop_record_tip))
                .setButtonText(
                    resources.getString(R.string.vmsphone_cancel),
                    resources.getString(R.string.vmsphone_continue)
                )
                .build()
            dialog.show()
            // Listeners are attached after show(). Touch outside and cancel are both disabled, so
            // the two buttons are the way the Single completes.
            dialog.setOnButtonClickListener(View.OnClickListener {
                dialog.dismiss()
                e.onSuccess(false)
            }, View.OnClickListener {
                handleRecordAction()
                dialog.dismiss()
                e.onSuccess(true)
                mOnAutoHideControlViewListener?.onViewClick(it)
            })
        }
    }

    /**
     * 单屏播放/暂停操作
     */
    @SuppressLint("CheckResult")
    private fun handlePauseAction() {
        // Acts only while PLAYING. A paused window still counts as PLAYING in this class, which is
        // how the same button resumes it. The pause or resume runs only if the dialog passes.
        if (mCurPlayerView.playerStatus != PlayerStatus.PLAYING) {
            return
        }
        //暂停操作：提示弹窗操作
        showStopRecordDialog().subscribe { isPass ->
            if (!isPass) return@subscribe

            //播放状态下操作暂停按钮
            mCurPlayerView.executePauseOrResume()
            //暂停/恢复后刷新按钮状态
            if (mCurPlayerView.isPause) {
                // After a pause, capture, record and sound are disabled and sound is shown off.
                // After a resume they are enabled again, with record and sound shown off.
                mPlayButton.isSelected = true

                mLandCaptureButton.isEnabled = false
                mLandEditingButton.isEnabled = false
                mSoundButton.isEnabled = false

                mSoundButton.isSelected = false
            } else {
                mPlayButton.isSelected = false

                mLandCaptureButton.isEnabled = true
                mLandEditingButton.isEnabled = true
                mSoundButton.isEnabled = true

                mLandEditingButton.isSelected = false
                mSoundButton.isSelected = false
            }
        }
    }

    /**
     * 单屏抓拍操作
     */
    private fun handleCaptureAction() {
        // Capture needs PLAYING and is refused with a toast when VMSInfoCache reports isDecode.
        if (mCurPlayerView.playerStatus != PlayerStatus.PLAYING) {
            return
        }
        if (VMSInfoCache.getIns().isDecode()) {
            ToastUtils.showShort(R.string.vmsphone_decode_not_support)
            return
        }
        mCurPlayerView.executeCapture()
    }

    /**
     * 单屏录像操作
     */
    internal fun handleRecordAction() {
        // Record also needs PLAYING. The selection is read back after executeRecord, so the button
        // follows the window's isRecording flag.
        if (mCurPlayerView.playerStatus != PlayerStatus.PLAYING) {
            return
        }
        mCurPlayerView.executeRecord()
        mLandEditingButton.isSelected = mCurPlayerView.isRecording
    }

    /**
     * 单屏开关声音操作
     */
    private fun handleSoundAction() {
        if (mCurPlayerView.playerStatus != PlayerStatus.PLAYING) {
            return
        }
        // Requires the "audioRecv" control on this window; without it, a no-permission toast is
        // shown and nothing changes.
        if (!mCurPlayerView.queryHaveControl("audioRecv")) {
            ToastUtils.showShort(R.string.vmsphone_no_permission)
            return
        }

        //当前窗口开启音频,其他窗口默认关闭(单路音频逻辑)
        for (view in mWindowHelper.windowItemStructAllList) {
            val playbackWindowView = view as PlaybackWindowView
            if (playbackWindowView != mCurPlayerView && playbackWindowView.isOpenAudio) {
                playbackWindowView.executeSound()
            }
        }
        mCurPlayerView.executeSound()
        mSoundButton.isSelected = mCurPlayerView.isOpenAudio
    }


    /**
     * 返回上一级界面
     * 一级回放需要隐藏回放界面
     */
    private fun handleBackAction() {
        // Removes the single-playback fragment if it is visible, then restores the orientation the
        // user came from. Entered from landscape and now portrait requests landscape. Entered from
        // portrait and now landscape requests portrait. Otherwise the orientation is left alone.
        hideSinglePlayFragment()
        if (isEnterFormLand && ScreenUtils.isPortrait()) {
            ISMSUtils.getActivity(this).requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else if (!isEnterFormLand && ScreenUtils.isLandscape()) {
            ISMSUtils.getActivity(this).requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * 隐藏单路回放
     * @return true-已隐藏单屏回放fragment false-未隐藏
     */
    private fun hideSinglePlayFragment(): Boolean {
        // The cast requires the hosting activity to be a FragmentActivity.
        val activity = ISMSUtils.getActivity(this)
        val fragmentManager = (activity as FragmentActivity).supportFragmentManager
        val fragment =
            fragmentManager.findFragmentByTag("error_fragment_preview")
        // Only a visible fragment tagged "error_fragment_preview" is removed, and a
        // FragmentVisibleEvent is posted on the default EventBus first. commitAllowingStateLoss
        // lets the removal run even after the activity saved its state, at the cost of that change
        // not being kept in the saved state.
        if (fragment != null && fragment.isVisible) {
            EventBus.getDefault().post(FragmentVisibleEvent(true, 0x1007))
            fragmentManager.beginTransaction().apply {
                setCustomAnimations(
                    R.animator.isms_isecure_fragment_slide_right_enter,
                    R.animator.isms_isecure_fragment_slide_right_exit
                )
                remove(fragment)
                setCustomAnimations(
                    R.animator.isms_isecure_fragment_slide_right_enter,
                    R.animator.isms_isecure_fragment_slide_right_exit
                )
                commitAllowingStateLoss()
            }
            return true
        }
        return false
    }

    /**
     * 竖屏和横屏切换操作
     */
    private fun handleSwitchLayoutAction() {
        //屏幕切换都需要重新刷新布局
        when {
            //竖切横
            ScreenUtils.isPortrait() -> {
                // Only the requested orientation changes here. The bars follow through
                // onConfigurationChanged or, if the activity is recreated, through
                // onAttachedToWindow.
                ISMSUtils.getActivity(this).requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
            //横切竖
            ScreenUtils.isLandscape() -> handlerPortraitAction()
        }
    }

    /**
     * Requests portrait only when in landscape and returns true. It returns false otherwise, so a
     * caller can tell whether anything was done.
     */
    fun handlerPortraitAction(): Boolean {
        if (ScreenUtils.isLandscape()) {
            ISMSUtils.getActivity(this).requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            return true
        }
        return false
    }

    /**
     * 横屏下显示/隐藏删除图标，竖屏不做处理
     * @param visibility true 显示删除图标并置顶 false 隐藏删除图标
     */
    fun changeDeleteBarColor(visibility: Boolean) {
        // Acts only in landscape; in portrait the delete image keeps its current state. Showing it
        // also aligns it to the parent's top.
        if (ScreenUtils.isLandscape()) {
            if (visibility) {
                val layoutParams = mCloseVideoImage.layoutParams as RelativeLayout.LayoutParams
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                mCloseVideoImage.visibility = View.VISIBLE
            } else {
                mCloseVideoImage.visibility = View.GONE
            }
        }
    }

    /**
     * 改变删除条的底色和图标
     */
    fun showDeleteBar(color: Int, iconId: Int) {
        // Shows the delete image whatever the orientation. color is applied as a background
        // resource id, and iconId as a drawable id.
        mCloseVideoImage.visibility = View.VISIBLE
        mCloseVideoImage.setImageDrawable(resources.getDrawable(iconId))
        mCloseVideoImage.setBackgroundResource(color)
    }

    fun hide() {
        // Visibility is judged by the control bar alone. Both bars are hidden with slide-out
        // animations, and any pending hide is cancelled.
        if (isVisible()) {
            mTitleLayout.visibility = View.GONE
            mControlLayout.visibility = View.GONE
            mControlLayout.animation = AnimationUtil.moveToViewBottom()
            mTitleLayout.animation = AnimationUtil.moveToViewTop()
            removeCallbacks(hideControlViewTask)
        }
    }

    fun show() {
        // Nothing is shown while the window is IDLE. Otherwise, if hidden, both bars slide in and
        // a hide is scheduled after HIDE_TIMEOUT_IN_MS.
        if (mCurPlayerView.playerStatus == PlayerStatus.IDLE) return

        if (!isVisible()) {
            mTitleLayout.visibility = View.VISIBLE
            mControlLayout.visibility = View.VISIBLE
            mControlLayout.animation = AnimationUtil.moveToViewLocation()
            mTitleLayout.animation = AnimationUtil.moveToViewTopLocation()
            postDelayed(hideControlViewTask, Constants.HIDE_TIMEOUT_IN_MS.toLong())
        }
    }

    fun isVisible(): Boolean {
        return mControlLayout.visibility == View.VISIBLE
    }

    /**
     * The runnable is shared by onClick, show, hide and onDetachedFromWindow. removeCallbacks
     * matches this exact instance, so each of them must use this single field.
     */
    private val hideControlViewTask = Runnable { hide() }

    /**
     * 设置控制栏点击回调
     */
    fun setCloseWindowClick(closeWindowClick: OnAutoHideControlViewListener) {
        // Stores the listener for the pause-button tap and the dialog's second-button tap. Until
        // it is set, those taps are not reported.
        mOnAutoHideControlViewListener = closeWindowClick
    }

    /**
     * Receives taps forwarded from the overlay. The view passed is the pause button or the
     * stop-record dialog's second button.
     */
    interface OnAutoHideControlViewListener {
        fun onViewClick(view: View)
    }
}
