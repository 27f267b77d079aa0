/*
 * A panel for a PTZ camera's preset points: a looping wheel lists slots 1..MAX_PRESET_COUNT, and
 * buttons move the camera to a preset, save or rename one, or delete one. getAllPresetPoints asks
 * the current PreviewWindowView for the saved presets. It merges them into mPresetsNameList (the
 * wheel labels, "index-name") and mPresetsMap (zero-based slot to preset), then showPresetList
 * redraws the wheel. Set and delete swap the action area for a notice area, with either a name
 * editor or a confirmation text, and confirm sends the change through the player view. On success
 * the callbacks patch the local state and query the presets again. setCurrentItemView must run
 * before any query or button press, and callbacks that arrive while the view is detached leave the
 * UI alone.
 */
package hik.bussiness.isms.vmsphone.preview

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.cf.androidpickerlibrary.wheelview.OnItemSelectedListener
import com.cf.androidpickerlibrary.wheelview.WheelView
import com.altelor.GLog
import hik.bussiness.isms.vmsphone.Constants
import hik.bussiness.isms.vmsphone.R
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView
import hik.common.isms.basic.utils.ISMSLoadingUtil
import hik.common.isms.basic.utils.ISMSUtils
import hik.bussiness.isms.elsphone.data.InfoCallback
import hik.common.isms.vmslogic.data.bean.PtzPreset
import hik.common.isms.vmslogic.data.bean.PtzPresets
import hik.hui.edittext.HuiCornerEditText
import java.text.MessageFormat
import java.util.regex.Pattern

/**
 * 预置点
 */
class PTZPresetView : FrameLayout, OnItemSelectedListener, View.OnClickListener {

    private val TAG = "PTZPresetView"

    /**
     * Wheel labels, one per slot: list position i stands for preset index i + 1.
     */
    private val mPresetsNameList: MutableList<String> = ArrayList()
    /**
     * Keyed by zero-based wheel position. It holds an entry only for slots the server reported or
     * a save just filled, and that presence alone enables the get and delete buttons.
     */
    private val mPresetsMap: SparseArray<PtzPreset> = SparseArray()

    //预置点管理区域
    private lateinit var mPresetActionsLayout: View
    private lateinit var mPresetPointPickerView: WheelView
    private lateinit var mPresetButtonGroup: Group
    private lateinit var mPresetSet: TextView
    private lateinit var mPresetGet: TextView
    private lateinit var mPresetDelete: TextView

    //预置点通知区域
    private lateinit var mPresetNoticeLayout: View
    private lateinit var mEditText: HuiCornerEditText
    private lateinit var mContentText: TextView
    private lateinit var mConfirmText: TextView

    /**
     * Posts VISIBLE when a full reload starts and GONE when that first query fails, so outside
     * observers can show or hide the panel.
     */
    private var mPresetViewVisibilityLiveData: MutableLiveData<Int> =
        MutableLiveData<Int>()

    /**
     * Must be set through setCurrentItemView first; otherwise every query and button path throws
     * on this lateinit field.
     */
    private lateinit var mCurPlayerView: PreviewWindowView
    /**
     * Zero-based; every server call uses mCurrentPosition + 1 as the preset index.
     */
    private var mCurrentPosition = 0
    /**
     * One-shot flag so the watcher moves the cursor to the end after showModifyNotice fills in the
     * name with setText.
     */
    private var mNeedSetSelection = false
    /**
     * Decides what confirm does: true deletes the selected preset, false saves the typed name.
     */
    private var mIsShowDelete = false

    /**
     * Checked by every network callback, so a response that arrives after detachment only cancels
     * the loading dialog.
     */
    private var mIsActive= false

    constructor(context: Context) : this(context, null)

    /**
     * Order matters: the layout must be inflated before the init methods look up views, and
     * resetViewStatus needs both areas and the edit text.
     */
    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        inflate(context, R.layout.vmsphone_view_ptz_preset, this)
        initPresetAction()
        initPresetNotice()
        resetViewStatus()
    }

    /**
     * 初始化预置点界面UI
     */
    private fun initPresetAction() {
        mPresetActionsLayout = findViewById(R.id.ptz_preset_actions_layout)
        mPresetPointPickerView = findViewById(R.id.hundred_picker_view)
        mPresetButtonGroup = findViewById(R.id.button_group)
        mPresetSet = findViewById(R.id.ptz_pop_preset_set)
        mPresetGet = findViewById(R.id.ptz_pop_preset_get)
        mPresetDelete = findViewById(R.id.ptz_pop_preset_delete)
        mPresetSet.setOnClickListener(this)
        mPresetGet.setOnClickListener(this)
        mPresetDelete.setOnClickListener(this)
        initWheelView()
    }

    /**
     * 初始化滚轮数据
     */
    private fun initWheelView() {
        // Clearing the map marks every slot as empty, so get and delete stay disabled until a
        // query fills it again.
        mPresetsNameList.clear()
        mPresetsMap.clear()
        // Default label for slot 3 is "3-" + the preset-point string + "3"; getRealName later
        // strips the "3-" prefix.
        for (i in 1..Constants.MAX_PRESET_COUNT) {
            val name =
                i.toString() + "-" + resources.getString(R.string.vmsphone_ptz_preset_point) + i
            mPresetsNameList.add(name)
        }
        mPresetPointPickerView.setItems(mPresetsNameList)
        mPresetPointPickerView.setLoop(true)
        mPresetPointPickerView.setOnItemSelectedListener(this)
        mPresetPointPickerView.setVisibleItemCount(7)
        mPresetDelete.isEnabled =
            currentPresetEnable(mCurrentPosition)
        mPresetGet.isEnabled = currentPresetEnable(mCurrentPosition)
    }

    private fun initPresetNotice() {
        mPresetNoticeLayout = findViewById(R.id.save_or_delete_window_layout)
        mEditText = findViewById(R.id.input_preset_name_edit)
        mEditText.editText.setTextCursor(R.drawable.vmsphone_edittext_cursor_shape_white)
        mContentText = findViewById(R.id.content_text)
        val cancelText = findViewById<TextView>(R.id.cancel_text)
        mConfirmText = findViewById(R.id.confirm_text)
        mConfirmText.isEnabled = false
        mConfirmText.alpha = 0.6f
        mConfirmText.setOnClickListener(this)
        cancelText.setOnClickListener(this)
        mEditText.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // An empty field disables and dims confirm; any text enables it at full opacity.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val input = s.toString()
                if (TextUtils.isEmpty(input)) {
                    mEditText.editText.error = null
                    mConfirmText.isEnabled = false
                    mConfirmText.alpha = 0.6f
                } else {
                    mConfirmText.isEnabled = true
                    mConfirmText.alpha = 1f
                    // Fires once, right after showModifyNotice's setText, to put the cursor after
                    // the prefilled name.
                    if (mNeedSetSelection) {
                        mNeedSetSelection = false
                        mEditText.editText.setSelection(input.length)
                    }
                }
            }
        })
        // The filter returns the inserted chunk with every disallowed character removed, and
        // EditText inserts that string instead of the typed text. Allowed are ASCII letters,
        // digits, the CJK ideograph range in the pattern, whitespace, '*' and '_'.
        // LengthFilter(32) then caps the total length.
        val filter = InputFilter { source, start, end, dest, dstart, dend ->
            filterSpecialChar(
                source
            )
        }
        mEditText.editText.filters = arrayOf<InputFilter>(filter, InputFilter.LengthFilter(32))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mIsActive = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mIsActive = false
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ptz_pop_preset_set -> handleSetAction()
            R.id.ptz_pop_preset_get -> handleGetAction()
            R.id.ptz_pop_preset_delete -> handleDeleteAction()
            R.id.cancel_text -> handleCancelAction()
            R.id.confirm_text -> handleConfirmAction()
            else -> {
                GLog.e(TAG, "this id is not find")
            }
        }
    }

    /**
     * Called by the wheel with a zero-based position; the selection is kept for the later button
     * actions.
     */
    override fun onItemSelected(position: Int) {
        mCurrentPosition = position
        mPresetDelete.isEnabled =
            currentPresetEnable(position)
        mPresetGet.isEnabled = currentPresetEnable(
            position
        )
    }

    /**
     * True only when the map holds a preset at this position; an empty map short-circuits to
     * false.
     */
    private fun currentPresetEnable(position: Int): Boolean {
        return if (mPresetsMap.size() == 0) {
            false
        } else null != mPresetsMap[position]
    }

    fun setCurrentItemView(windowItemView: WindowItemView) {
        // Throws ClassCastException if the given window is not a PreviewWindowView.
        mCurPlayerView = windowItemView as PreviewWindowView
    }

    /**
     * Hides both areas, so the panel starts blank until a query calls showPresetList.
     */
    fun resetViewStatus() {
        mPresetActionsLayout.visibility = View.GONE
        mPresetNoticeLayout.visibility = View.GONE
        hideSoftInput()
    }

    private fun showDeleteNotice(presetName: String) {
        mPresetActionsLayout.visibility = View.GONE
        mPresetNoticeLayout.visibility = View.VISIBLE
        // Focus is cleared before the editor is hidden, since this notice only asks for
        // confirmation.
        mEditText.clearFocus()
        mEditText.visibility = View.GONE
        mContentText.visibility = View.VISIBLE
        mConfirmText.isEnabled = true
        mConfirmText.alpha = 1f
        mConfirmText.text = resources.getText(R.string.vmsphone_confirm)
        // MessageFormat puts presetName into the delete-tip pattern.
        val msg = MessageFormat.format(
            resources
                .getString(R.string.vmsphone_ptz_delete_point_tip), presetName
        )
        mContentText.text = msg
    }

    private fun showModifyNotice(presetName: String) {
        mPresetActionsLayout.visibility = View.GONE
        mPresetNoticeLayout.visibility = View.VISIBLE
        mContentText.visibility = View.GONE
        //预置点名称长度限制在32个字符
        mNeedSetSelection = true
        mEditText.visibility = View.VISIBLE
        mEditText.editText.setText(presetName)
        mConfirmText.isEnabled = true
        mConfirmText.alpha = 1f
        mConfirmText.text = resources.getText(R.string.vmsphone_collect_save)
        showSoftInput()
        mEditText.editText.requestFocus()
    }

    private fun handleSetAction() {
        // For an unsaved slot this prefills the default text, e.g. "Preset point4"-style labels
        // lose only their "4-" prefix.
        val selectedPresetName = mPresetsNameList[mCurrentPosition]
        val realName = getRealName(selectedPresetName)
        mIsShowDelete = false
        showModifyNotice(realName)
    }

    private fun handleGetAction() {
        val presetIndex = mCurrentPosition + 1
        // Passes the one-based preset index: wheel position 0 recalls preset 1.
        mCurPlayerView.ptzPreset(38 + 1, presetIndex)
        mCurPlayerView.writePTZBLog("log.action.invokePresetPoint.displayName", "")
    }

    private fun handleDeleteAction() {
        // Shows no notice when the slot has no entry or the entry's cameraIndexCode is empty.
        val preset = mPresetsMap[mCurrentPosition] ?: return
        if (TextUtils.isEmpty(preset.cameraIndexCode)) {
            return
        }
        val selectedPresetName = mPresetsNameList[mCurrentPosition]
        val realName = getRealName(selectedPresetName)
        mIsShowDelete = true
        showDeleteNotice(realName)
    }

    /**
     * Returns to the wheel without querying again; the local labels and map are unchanged.
     */
    private fun handleCancelAction() {
        mIsShowDelete = false
        mPresetActionsLayout.visibility = View.VISIBLE
        mPresetNoticeLayout.visibility = View.GONE
        hideSoftInput()
    }

    private fun handleConfirmAction() {
        // The editor text is read even in delete mode, where it is not used.
        val input: String = mEditText.editText.text.toString()
        val presetName = input.trim()
        val presetIndex = mCurrentPosition + 1
        if (mIsShowDelete) {
            deletePresetPoint(presetIndex)
            return
        }
        updatePresetPoint(presetName, presetIndex)
        // This preset command is issued right after the rename request starts; it does not wait
        // for the rename callback.
        mCurPlayerView.ptzPreset(7 + 1, presetIndex)
        mCurPlayerView.writePTZBLog("log.action.setPresetPoint.displayName", "")
        hideSoftInput()
    }

    /**
     * 获取所有预置点
     * @param resetShow 是否重置信息
     */
    fun getAllPresetPoints(resetShow: Boolean) {
        // A full reset rebuilds the default labels, empties the map and returns to slot 0. With
        // false, the existing labels and map are kept and only the returned presets overwrite
        // them, so removing a deleted slot depends on deletePresetPoint's local patch.
        if (resetShow) {
            initWheelView()
            mCurrentPosition = 0
            resetViewStatus()
            mPresetViewVisibilityLiveData.postValue(View.VISIBLE)
        }
        // Shown here and cancelled first thing in both callbacks.
        ISMSLoadingUtil.show(ISMSUtils.getActivity(this))
        mCurPlayerView.getPresetPoints(object : InfoCallback<PtzPresets> {
            override fun onSuccess(param: PtzPresets?) {
                ISMSLoadingUtil.cancel()
                if (!mIsActive) return
                // With no preset list the current labels are shown as they are.
                if (param?.presets == null) {
                    showPresetList()
                    return
                }
                for (preset in param.presets) {
                    // Server indices are one-based. presetPointIndex 5 named "Gate" lands at
                    // position 4 with the label "5-Gate", and indices of 0 or below are skipped.
                    val index = preset.presetPointIndex - 1
                    if (index >= 0) {
                        mPresetsNameList[index] =
                            preset.presetPointIndex.toString() + "-" + preset.presetPointName
                        // The stored preset's name is replaced with the full "index-name" label.
                        preset.presetPointName = mPresetsNameList[index]
                        mPresetsMap.put(index, preset)
                    }
                }
                showPresetList()
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                ISMSLoadingUtil.cancel()
                if (!mIsActive) return
                // A refresh failure falls back to the local list. A failure on first opening shows
                // a toast and posts GONE so the panel can close.
                if (!resetShow) {
                    showPresetList()
                } else {
                    ToastUtils.showShort(R.string.vmsphone_ptz_preset_query_fail)
                    mPresetViewVisibilityLiveData.postValue(View.GONE)
                }
                GLog.e(
                    TAG,
                    "getPresetPoints failed: $errorMsg, errorCode is $errorCode"
                )
            }
        })
    }

    /**
     * setItems runs again so changed labels appear, and the wheel returns to the remembered
     * position.
     */
    private fun showPresetList() {
        mPresetActionsLayout.visibility = View.VISIBLE
        mPresetNoticeLayout.visibility = View.GONE
        mPresetButtonGroup.visibility = View.VISIBLE
        mPresetPointPickerView.visibility = View.VISIBLE
        mPresetPointPickerView.setItems(mPresetsNameList)
        mPresetPointPickerView.setCurrentItem(mCurrentPosition)
        mPresetDelete.isEnabled =
            currentPresetEnable(mCurrentPosition)
        mPresetGet.isEnabled = currentPresetEnable(mCurrentPosition)
    }

    private fun updatePresetPoint(name: String, pointIndex: Int) {
        ISMSLoadingUtil.show(ISMSUtils.getActivity(this))
        mCurPlayerView.updatePresetPoint(name, pointIndex, object : InfoCallback<Boolean> {
            override fun onSuccess(param: Boolean?) {
                ISMSLoadingUtil.cancel()
                if (!mIsActive) return
                ToastUtils.showShort(R.string.vmsphone_ptz_preset_update_success)
                // The local label and map are patched before the refresh, so the wheel shows the
                // new name even if that refresh fails. Saving "Door" at index 3 sets position 2 to
                // "3-Door".
                val presetName = "$pointIndex-${name}"
                mPresetsNameList[pointIndex - 1] = presetName
                var preset = mPresetsMap[pointIndex - 1]
                if (preset == null) {
                    preset = PtzPreset()
                }
                preset.presetPointName = presetName
                preset.presetPointIndex = pointIndex
                mPresetsMap.put(pointIndex - 1, preset)

                getAllPresetPoints(false)
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                ISMSLoadingUtil.cancel()
                if (!mIsActive) return
                // A duplicate-name error gets its own message; nothing here hides the notice, so
                // the user can edit the name again.
                if (errorCode == Constants.ERROR_DUPLICATE_PRESET_NAME) {
                    ToastUtils.showShort(R.string.vmsphone_ptz_preset_name_repetition)
                } else {
                    ToastUtils.showShort(R.string.vmsphone_ptz_preset_update_fail)
                }
                GLog.e(
                    TAG,
                    "updatePresetPoint failed: $errorMsg, errorCode is $errorCode"
                )
            }
        })
    }

    private fun deletePresetPoint(pointIndex: Int) {
        ISMSLoadingUtil.show(ISMSUtils.getActivity(this))
        mCurPlayerView.deletePresetPoint(pointIndex, object : InfoCallback<Boolean> {
            override fun onSuccess(param: Boolean?) {
                ISMSLoadingUtil.cancel()
                if (!mIsActive) return
                ToastUtils.showShort(R.string.vmsphone_ptz_preset_delete_success)
                // The slot gets its default label back, and removing the map entry disables get
                // and delete for it after the refresh.
                val presetName =
                    "$pointIndex-${resources.getString(R.string.vmsphone_ptz_preset_point)}${pointIndex}"
                mPresetsNameList[pointIndex - 1] = presetName
                mPresetsMap.delete(pointIndex - 1)
                getAllPresetPoints(false)
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                ISMSLoadingUtil.cancel()
                if (!mIsActive) return
                ToastUtils.showShort(R.string.vmsphone_ptz_preset_delete_fail)
                GLog.e(
                    TAG,
                    "deletePresetPoint failed: $errorMsg, errorCode is $errorCode"
                )
            }
        })
    }

    /**
     * Cuts everything up to the first '-': "12-Gate-A" gives "Gate-A", and a name without '-'
     * comes back unchanged.
     */
    private fun getRealName(name: String): String {
        val index = name.indexOf("-")
        return if (index > -1) {
            name.subSequence(index + 1, name.length).toString()
        } else name
    }

    fun getPresetViewVisibilityLiveData(): MutableLiveData<Int> {
        return mPresetViewVisibilityLiveData
    }

    private fun hideSoftInput() {
        val activity: Activity = ISMSUtils.getActivity(this)
        // The window's soft input mode is switched to always-hidden before the keyboard is
        // dismissed from the editor.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        KeyboardUtils.hideSoftInput(mEditText)
    }

    private fun showSoftInput() {
        // The cast requires a FragmentActivity. ADJUST_NOTHING keeps the window from resizing
        // while the keyboard is up.
        val activity: FragmentActivity = ISMSUtils.getActivity(this) as FragmentActivity
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        KeyboardUtils.showSoftInput(mEditText)
    }

    private fun filterSpecialChar(source: CharSequence): String {
        // The pattern is compiled on every call, and inside the class '*' is a literal character.
        val p = Pattern.compile("[^a-zA-Z0-9\\u4e00-\\u9fa5\\s*_]+")
        val m = p.matcher(source.toString())
        return m.replaceAll("")
    }
}
