/*
 * Renders the detail screen for one event log entry and relays the user's edits to a presenter.
 * The presenter, set through setPresenter, calls back into the contract methods, and most of them
 * store or patch mEventLogDetail and then redraw the affected sections from it. Private show*
 * helpers each reset their views first and fill them only when the detail has matching data. They
 * cover the header info and times, event sources in a pager kept in step with a face pager, and
 * horizontal lists of linked live views, playbacks and captures that open other activities. Input
 * flows the other way: the remark and suggestion editors validate and submit through the
 * presenter, and a layout-change listener watches the bottom edge to show a dismiss overlay while
 * the keyboard is up.
 */
package hik.bussiness.isms.elsphone.detail

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.JsonParser

import hik.bussiness.isms.elsphone.Constants
import hik.bussiness.isms.elsphone.R
import hik.bussiness.isms.elsphone.center.EventSourcePagerAdapter
import hik.bussiness.isms.elsphone.data.bean.EventLogDetail
import hik.bussiness.isms.elsphone.data.bean.FaceData
import hik.bussiness.isms.elsphone.data.bean.HandleRemarkBean
import hik.bussiness.isms.elsphone.data.bean.LinkageCaptureUrl
import hik.bussiness.isms.elsphone.data.bean.LinkageCaptureValue
import hik.bussiness.isms.elsphone.data.bean.LinkageTypeEnum
import hik.bussiness.isms.elsphone.data.bean.LinkageValue
import hik.bussiness.isms.elsphone.data.eventbus.RefreshListBus
import hik.bussiness.isms.elsphone.images.MessageImagesActivity
import hik.bussiness.isms.elsphone.playback.MessagePlayBackActivity
import hik.bussiness.isms.elsphone.preview.MessagePreviewActivity
import hik.bussiness.isms.elsphone.widgets.SpacesItemDecoration
import hik.common.hi.core.function.datastatistics.HiDataStatistics
import hik.common.isms.basic.utils.ISMSLoadingUtil
import hik.common.isms.basic.utils.ISMSUtils
import hik.common.isms.basic.widget.ClearEditText
import hik.common.isms.basic.widget.ISMSEmptyView
import hik.common.isms.basic.widget.ISMSRoundTextView
import hik.common.isms.basic.widget.IsmsCommonTitleBar
import hik.common.isms.basic.widget.NoScrollViewPager
import hik.common.isms.corewrapper.utils.HikDSTUtils
import hik.common.isms.corewrapper.utils.HikTimeUtils
import hik.common.isms.corewrapper.utils.HikUtils
import hik.hui.dialog.HuiModalDialog

import java.text.MessageFormat
import java.util.Date
import java.util.TimeZone
import java.util.regex.Pattern

import org.greenrobot.eventbus.EventBus

/**
 * Serves as the contract's View and as its own layout-change listener; child views come from the
 * inflated layout and are looked up by id on each use rather than held in fields.
 */
class MessageDetailView : RelativeLayout, MessageDetailContract.View, View.OnLayoutChangeListener {
    /**
     * Screen height taken on attach; onLayoutChange compares bottom-edge shifts against a quarter
     * of it to tell keyboard opening from closing.
     */
    private var mScreenHeight = 0
    /**
     * True only between onAttachedToWindow and onDetachedFromWindow; this is what isActive
     * returns.
     */
    private var mIsActive = false

    /**
     * Event currently shown. It is replaced by showEventLogDetail, patched in place after remark
     * or handling results, and cleared by showError only for notification loads. While it is null
     * the submit paths send nothing.
     */
    private var mEventLogDetail: EventLogDetail? = null

    /**
     * Set through setPresenter. Calls made with ?. are skipped while it is null, but the face and
     * linkage helpers read it with !!, so it must be set before showEventLogDetail delivers such
     * data.
     */
    private var mPresenter: MessageDetailContract.Presenter? = null

    /**
     * With no detail both helpers take their null branch, so the header shows its reset state and
     * the source pager starts hidden.
     */
    constructor(context: Context) : super(context) {
        initView()
        showEventInfo(null)
        showEventSource(null)
    }

    /**
     * Draws the header and source pager from the given detail at once; the face panel and linkage
     * lists wait for showEventLogDetail.
     */
    constructor(context: Context, eventLogDetail: EventLogDetail?) : super(context) {
        mEventLogDetail = eventLogDetail
        initView()
        showEventInfo(mEventLogDetail)
        showEventSource(mEventLogDetail)
    }

    /**
     * Inflates the layout into this view and wires all fixed listeners; it must run before any
     * findViewById, which is why both constructors call it first. The empty view starts hidden and
     * only showError reveals it.
     */
    @SuppressLint("SetTextI18n")
    private fun initView() {
        View.inflate(context, R.layout.elsphone_view_event_detail, this)
        //返回按钮点击监听
        findViewById<IsmsCommonTitleBar>(R.id.title_bar).setLeftViewOnClickListener {
            KeyboardUtils.hideSoftInput(findViewById<ClearEditText>(R.id.remark_editText))
            ISMSUtils.getActivity(this@MessageDetailView).finish()
        }
        //初始化备注
        initRemark()
        //初始化处理建议
        initHandledSugges()
        //输入框以外的背景点击监听
        findViewById<View>(R.id.input_bg_view).setOnClickListener {
            // Tapping the overlay shown while the keyboard is up abandons both edits. clearFocus
            // empties each editor, then showHandleMessage redraws the remark and suggestion areas
            // from mEventLogDetail, so unsaved text is lost.
            val editText = findViewById<ClearEditText>(R.id.handle_sugges_editText)
            clearFocus(editText)
            val remarkEdit = findViewById<ClearEditText>(R.id.remark_editText)
            clearFocus(remarkEdit)
            KeyboardUtils.hideSoftInput(findViewById<ClearEditText>(R.id.remark_editText))
            showHandleMessage(mEventLogDetail)
        }
        val emptyView = findViewById<ISMSEmptyView>(R.id.message_detail_empty)
        emptyView.visibility = View.GONE
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The view is marked live and the screen height read before the listener that uses that
        // height is registered.
        mIsActive = true
        mScreenHeight = ScreenUtils.getScreenHeight()
        addOnLayoutChangeListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes the listener added in onAttachedToWindow, so a detached view gets no more layout
        // callbacks.
        removeOnLayoutChangeListener(this)
        mIsActive = false
    }

    /**
     * 初始化处理建议
     */
    @SuppressLint("SetTextI18n")
    private fun initHandledSugges() {
        //设置编辑框不获取焦点
        findViewById<ClearEditText>(R.id.handle_sugges_editText).clearFocus()
        // Turning off focus by key and by touch stops the editor from grabbing focus when the
        // screen opens; the click listener below raises the keyboard instead.
        findViewById<ClearEditText>(R.id.handle_sugges_editText).isFocusable = false
        findViewById<ClearEditText>(R.id.handle_sugges_editText).isFocusableInTouchMode = false
        //ET点击~获取焦点
        findViewById<ClearEditText>(R.id.handle_sugges_editText).setOnClickListener {
            // A click only sets the Done action and raises the keyboard; the editor's text is left
            // as it is.
            findViewById<ClearEditText>(R.id.handle_sugges_editText).imeOptions = EditorInfo.IME_ACTION_DONE
            KeyboardUtils.showSoftInput(findViewById<ClearEditText>(R.id.handle_sugges_editText))
        }
        //ISMS_TV展示监听
        findViewById<TextView>(R.id.handle_sugges_text).setOnClickListener {
            // Tapping the saved suggestion text swaps it for the editor and copies the text in,
            // with the cursor placed at the end.
            findViewById<TextView>(R.id.handle_sugges_text).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.handle_sugges_layout).visibility = View.VISIBLE
            //设置键盘样式
            findViewById<ClearEditText>(R.id.handle_sugges_editText).imeOptions = EditorInfo.IME_ACTION_DONE
            KeyboardUtils.showSoftInput(findViewById<ClearEditText>(R.id.handle_sugges_editText))
            val handleSuggestTV = findViewById<TextView>(R.id.handle_sugges_text)
            //设置输入框中自动填充的文字
            val textContent = handleSuggestTV.text
            // The grey placeholder shown for an empty suggestion (elsphone_no_comments) is not
            // copied into the editor, so the placeholder and empty text both start the editor
            // blank.
            if (!TextUtils.isEmpty(textContent) && (textContent != Utils.getApp().resources.getString(R.string.elsphone_no_comments))) {
                findViewById<ClearEditText>(R.id.handle_sugges_editText).setText(textContent)
                findViewById<ClearEditText>(R.id.handle_sugges_editText).setSelection(textContent.length)
            } else {
                findViewById<ClearEditText>(R.id.handle_sugges_editText).setText("")
            }
        }

        //已处理按钮监听
        findViewById<TextView>(R.id.handled_button).setOnClickListener {
            // Trimming with it <= ' ' strips spaces and control characters at both ends, so input
            // of only whitespace counts as empty.
            var handleSugges = findViewById<ClearEditText>(R.id.handle_sugges_editText).text.toString().trim { it <= ' ' }
            KeyboardUtils.hideSoftInput(findViewById<ClearEditText>(R.id.remark_editText))
            // Order of checks: an empty suggestion on an unhandled event (EVENT_HANDLE_STATUS_NO)
            // asks for confirmation first. Only non-empty text can fail the character check,
            // because the pattern needs at least one character. An empty suggestion on an event
            // already handled skips both checks and is submitted as it is.
            if (TextUtils.isEmpty(handleSugges) && mEventLogDetail != null && mEventLogDetail!!.getHandleStatus() == Constants.EVENT_HANDLE_STATUS_NO) {
                showHandleHintDialog()
                return@setOnClickListener
            }
            //输入字符不合法弹窗
            if (inputNotValide(handleSugges)) {
                ToastUtils.showLong(R.string.elsphone_contain_unsupported_char)
                return@setOnClickListener
            }
            // Submits the suggestion and handled status together with the id and start time that
            // identify the event; nothing is sent while no detail is loaded.
            if (mEventLogDetail != null) {
                mPresenter?.handleEventMessage(handleSugges, Constants.EVENT_HANDLE_STATUS_YES, mEventLogDetail!!.id, mEventLogDetail!!.startTime)
            }
        }
    }

    /**
     * 判断输入合法性
     */
    private fun inputNotValide(input: String): Boolean {
        // The pattern matches the whole input when it holds at least one of these: a straight or
        // curly double quote, a single quote, an ASCII or full-width colon, an ASCII or full-width
        // question mark, an asterisk, a slash, a backslash, a pipe, or a less-than or greater-than
        // sign. For example "a/b" matches, while "ab" and "" do not.
        val regex = "[\\s\\S]*['\"“”：:？\\?\\*\\/\\\\\\|<>]+[\\s\\S]*"
        val pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(input)
        return matcher.matches()
    }

    /**
     * 初始化备注
     */
    @SuppressLint("SetTextI18n")
    private fun initRemark() {
        // The remark editor submits only on the keyboard's Send action; for other actions it
        // returns false so the editor keeps its default handling.
        findViewById<ClearEditText>(R.id.remark_editText).setOnEditorActionListener { v, actionId, event ->
            if (EditorInfo.IME_ACTION_SEND == actionId) {
                val remark = findViewById<ClearEditText>(R.id.remark_editText).text.toString().trim { it <= ' ' }
                KeyboardUtils.hideSoftInput(findViewById<ClearEditText>(R.id.remark_editText))
                if (mEventLogDetail != null) {
                    // The trimmed remark is sent even when empty; showSetRemarkResult then stores
                    // whatever remark comes back.
                    mPresenter?.setChainRemark(mEventLogDetail!!.id, remark)
                }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        //点击备注文本进入编辑
        findViewById<TextView>(R.id.event_remark_text).setOnClickListener {
            // Tapping the remark text opens the editor with a Send key. As with the suggestion
            // editor, the grey elsphone_event_remark placeholder is not copied in.
            findViewById<TextView>(R.id.event_remark_text).visibility = View.GONE
            //设置键盘样式
            findViewById<ClearEditText>(R.id.remark_editText).imeOptions = EditorInfo.IME_ACTION_SEND
            //显示
            findViewById<RelativeLayout>(R.id.remark_edit_layout).visibility = View.VISIBLE
            KeyboardUtils.showSoftInput(findViewById<ClearEditText>(R.id.remark_editText))
            //设置输入框中自动填充的文字
            val textContent = findViewById<TextView>(R.id.event_remark_text).text
            if (!TextUtils.isEmpty(textContent) && (textContent != Utils.getApp().resources.getString(R.string.elsphone_event_remark))) {
                findViewById<ClearEditText>(R.id.remark_editText).setText(textContent)
                findViewById<ClearEditText>(R.id.remark_editText).setSelection(textContent.length)
            } else {
                findViewById<ClearEditText>(R.id.remark_editText).setText("")
            }
        }
        //备注按钮编辑取消监听
        findViewById<TextView>(R.id.remark_cancel_text).setOnClickListener {
            // Cancel discards the draft and brings back the read-only remark text unchanged;
            // nothing is sent.
            findViewById<RelativeLayout>(R.id.remark_edit_layout).visibility = View.GONE
            findViewById<ClearEditText>(R.id.remark_editText).setText("")
            findViewById<TextView>(R.id.event_remark_text).visibility = View.VISIBLE
            KeyboardUtils.hideSoftInput(findViewById<ClearEditText>(R.id.remark_editText))
        }
    }

    override fun setPresenter(presenter: MessageDetailContract.Presenter) {
        this.mPresenter = presenter
    }

    override fun isActive(): Boolean = mIsActive

    /**
     * load进度设置
     */
    override fun setLoadingIndicator(active: Boolean, @StringRes resId: Int) {
        // Shows a loading indicator over the host activity with the given message resource, or
        // cancels it; resId is ignored when active is false.
        if (active) {
            ISMSLoadingUtil.show(ISMSUtils.getActivity(this@MessageDetailView), resId)
        } else {
            ISMSLoadingUtil.cancel()
        }
    }

    /**
     * 消息条目数据回调
     */
    @SuppressLint("SetTextI18n")
    override fun showEventLogDetail(eventLogDetail: EventLogDetail?, notification: Boolean) {
        // Makes the new detail current and swaps the empty view back for the two content halves.
        // The source pager is rebuilt only when notification is true; otherwise it keeps what it
        // last showed. The header, face panel and all three linkage lists are redrawn on every
        // call.
        mEventLogDetail = eventLogDetail
        val emptyView = findViewById<ISMSEmptyView>(R.id.message_detail_empty)
        emptyView.visibility = View.GONE
        findViewById<RelativeLayout>(R.id.detail_head_half_layout).visibility = View.VISIBLE
        findViewById<NestedScrollView>(R.id.detail_body_half_layout).visibility = View.VISIBLE
        showEventInfo(mEventLogDetail)
        if (notification) {
            showEventSource(mEventLogDetail)
        }
        showFaceInfo(eventLogDetail)
        showChainImage(eventLogDetail)
        showChainVideo(eventLogDetail)
        showChainPreview(eventLogDetail)
    }

    /**
     * 消息条目数据获取错误
     */
    override fun showError(code: Int, message: String?,
                           notification: Boolean, eventId: String, startTime: String) {
        // Replaces the content with the error view and sets its retry text to reload the same
        // event. A retry needs both eventId and startTime to be non-empty; otherwise tapping does
        // nothing.
        ToastUtils.showShort(R.string.elsphone_request_data_error)
        KeyboardUtils.hideSoftInput(findViewById<ClearEditText>(R.id.remark_editText))
        val emptyView = findViewById<ISMSEmptyView>(R.id.message_detail_empty)
        emptyView.visibility = VISIBLE
        findViewById<RelativeLayout>(R.id.detail_head_half_layout).visibility = View.GONE
        findViewById<NestedScrollView>(R.id.detail_body_half_layout).visibility = View.GONE
        findViewById<ISMSEmptyView>(R.id.message_detail_empty).showErrorView()
        findViewById<ISMSEmptyView>(R.id.message_detail_empty).setErrorTextClickListener {
            if (!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(startTime)) {
                mPresenter?.getEventLogDetail(eventId, startTime, notification)
            }
        }
        // For notification loads the stale detail is dropped, so the header and source pager below
        // reset. Otherwise they redraw from the detail loaded before, while the linkage lists are
        // emptied in both cases.
        if (notification) {
            mEventLogDetail = null
        }
        showEventInfo(mEventLogDetail)
        showEventSource(mEventLogDetail)
        showChainImage(null)
        showChainVideo(null)
        showChainPreview(null)
    }

    /**
     * 设置备注信息回调
     */
    @SuppressLint("SetTextI18n")
    override fun showSetRemarkResult(isSuccessful: Boolean, remarkBean: HandleRemarkBean?) {
        // On success only the remark of the current detail is updated, then the remark area is
        // redrawn and the editor emptied and unfocused. The success toast appears only for a
        // non-empty remark, so clearing a remark shows no toast. Failure leaves the detail
        // unchanged.
        if (isSuccessful) {
            mEventLogDetail?.remark = remarkBean?.remark
            showHandleMessage(mEventLogDetail)
            val remarkEdit = findViewById<ClearEditText>(R.id.remark_editText)
            clearFocus(remarkEdit)
            if (!TextUtils.isEmpty(remarkBean?.remark)) {
                ToastUtils.showShort(context.getString(R.string.elsphone_event_remark_success))
            }
        } else {
            ToastUtils.showShort(context.getString(R.string.elsphone_event_remark_failure))
        }
    }

    /**
     * Copies the returned status and remark into the current detail and redraws the suggestion
     * area and status badge. It then posts RefreshListBus with the event log id on the default
     * EventBus, so subscribers can refresh that entry.
     */
    override fun showHandelMessageSuccess(message: HandleRemarkBean) {
        ToastUtils.showShort(R.string.elsphone_submit_sucess)
        mEventLogDetail?.handleStatus = message.handleStatus
        mEventLogDetail?.remark = message.remark
        showHandleMessage(mEventLogDetail)
        showHandleStatus(message.handleStatus)
        EventBus.getDefault().post(RefreshListBus(message.eventLogId))
    }

    /**
     * The passed message is not shown; a generic request-error toast is used instead.
     */
    override fun showHandelMessageFail(message: String?) {
        ToastUtils.showShort(R.string.elsphone_request_data_error)
    }

    /**
     * 重置事件信息
     */
    private fun resetEventInfoView() {
        //处理状态
        findViewById<ISMSRoundTextView>(R.id.handle_status_view).visibility = View.GONE
        //事件等级
        findViewById<ISMSRoundTextView>(R.id.event_level_text).visibility = View.INVISIBLE
        // Puts the header into its no-data state. Level, rule and time views become INVISIBLE
        // rather than GONE, so they keep their space and the header keeps its shape, while the
        // status badge, remark and suggestion groups are GONE.
        findViewById<ISMSRoundTextView>(R.id.event_level_text).text = ""
        findViewById<ISMSRoundTextView>(R.id.event_level_text).setRoundBackgroundColor(0)

        //规则名字
        findViewById<TextView>(R.id.event_rule_text).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.event_rule_text).text = ""
        //备注
        findViewById<View>(R.id.event_remark_group).visibility = View.GONE
        //处理建议
        findViewById<View>(R.id.handle_sugges_group).visibility = View.GONE
        //开始结束时间
        findViewById<TextView>(R.id.event_start_time_text).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.event_end_time_text).visibility = View.INVISIBLE

        findViewById<TextView>(R.id.event_start_time_text).text = ""
        findViewById<TextView>(R.id.event_end_time_text).text = ""
    }

    /**
     * 展示事件详情部分的数据
     */
    @SuppressLint("SetTextI18n")
    private fun showEventInfo(chainBean: EventLogDetail?) {
        // A null detail resets the header; otherwise the status badge, level, rule name, times and
        // the remark or suggestion area are all filled from it.
        if (chainBean == null) {
            resetEventInfoView()
            return
        }

        //处理状态
        showHandleStatus(chainBean.handleStatus)

        // An eventLevelColor that Color.parseColor cannot read shows in the neutral text color, as
        // in the list.
        val color = try {
            Color.parseColor(chainBean.eventLevelColor)
        } catch (e: IllegalArgumentException) {
            ISMSUtils.getColor(R.color.hui_neutral_70)
        }
        // Border width is 1dp converted to pixels and cut to an Int.
        val strokeWith = context.resources.getDimension(R.dimen.isms_size_1dp).toInt()
        //事件等级
        findViewById<ISMSRoundTextView>(R.id.event_level_text).visibility = visibility
        findViewById<ISMSRoundTextView>(R.id.event_level_text).setTextColor(color)
        findViewById<ISMSRoundTextView>(R.id.event_level_text).setBorderColor(strokeWith, color)
        //背景色半透明
        val bgColor = ColorUtils.setAlphaComponent(color, 14)
        findViewById<ISMSRoundTextView>(R.id.event_level_text).setRoundBackgroundColor(bgColor)
        findViewById<ISMSRoundTextView>(R.id.event_level_text).text = chainBean.eventLevelValue
        //规则名字
        findViewById<TextView>(R.id.event_rule_text).visibility = visibility
        // A null or empty ruleName shows as empty text rather than a placeholder.
        findViewById<TextView>(R.id.event_rule_text).text = if (TextUtils.isEmpty(chainBean.ruleName)) "" else {
            chainBean.ruleName
        }
        //显示事件时间
        showEventTime(chainBean)

        //备注
        showHandleMessage(chainBean)
    }

    /**
     * 展示事件源数据
     */
    @SuppressLint("SetTextI18n")
    private fun showEventSource(chainBean: EventLogDetail?) {
        // With no detail or no sources, the source pager, its index badge and the face panel are
        // hidden and both pager adapters cleared, so no stale pages remain.
        if (chainBean == null || chainBean.eventLogSrcList == null || chainBean.eventLogSrcList.isEmpty()) {
            findViewById<ISMSRoundTextView>(R.id.viewpager_index_text).visibility = View.GONE
            findViewById<ViewPager>(R.id.event_source_viewpager).visibility = View.GONE
            findViewById<ViewPager>(R.id.event_source_viewpager).adapter = null
            findViewById<RelativeLayout>(R.id.faceLayout).visibility = View.GONE
            findViewById<NoScrollViewPager>(R.id.face_viewpager).adapter = null
        } else {
            val messageSourceList = chainBean.eventLogSrcList
            // A new adapter is built on each call, and the pager is reset to the first page with a
            // 5dp gap between pages.
            val eventSourcePagerAdapter = EventSourcePagerAdapter(context, messageSourceList, true)
            findViewById<ViewPager>(R.id.event_source_viewpager).visibility = View.VISIBLE
            findViewById<ViewPager>(R.id.event_source_viewpager).adapter = eventSourcePagerAdapter
            findViewById<ViewPager>(R.id.event_source_viewpager).pageMargin = SizeUtils.dp2px(5f);
            //设置当前索引
            findViewById<ViewPager>(R.id.event_source_viewpager).currentItem = 0;
            //右上角标识
            if (messageSourceList.size > 1) {
                // The badge shows the page, counted from 1, over the total, e.g. 1/3 for three
                // sources; with one source it is hidden.
                findViewById<ISMSRoundTextView>(R.id.viewpager_index_text).visibility = View.VISIBLE;
                findViewById<ISMSRoundTextView>(R.id.viewpager_index_text).text =
                        MessageFormat.format("{0}/{1}", 1, messageSourceList.size)
            } else {
                findViewById<ISMSRoundTextView>(R.id.viewpager_index_text).visibility = View.GONE;
            }

            findViewById<ViewPager>(R.id.event_source_viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                // Keeps the badge and face pager in step with swipes. Selecting index 1 of three
                // sources shows 2/3 and moves the face pager to index 1. The badge is updated only
                // while visible, that is, when there is more than one source.
                override fun onPageSelected(position: Int) {
                    if (findViewById<ISMSRoundTextView>(R.id.viewpager_index_text).visibility == VISIBLE) {
                        findViewById<ISMSRoundTextView>(R.id.viewpager_index_text).text =
                                MessageFormat.format("{0}/{1}", position + 1, messageSourceList.size)

                    }
                    //点击eventType选中对应人脸信息
                    if (findViewById<RelativeLayout>(R.id.faceLayout).visibility == View.VISIBLE) {
                        // The face adapter is built from the same source list, so the position is
                        // passed through unchanged.
                        findViewById<NoScrollViewPager>(R.id.face_viewpager).currentItem = position
                    }

                }

            })

        }
    }

    /**
     * Clears the face adapter first so pages from an earlier event never remain. The panel is
     * shown only when the detail has a non-empty version not below 1.3.0, at least one source, and
     * a first source whose eventType is EVENT_TYPE_KEY_PERSON, EVENT_TYPE_STRANGER or
     * EVENT_TYPE_HIGH_CAPTURE.
     */
    private fun showFaceInfo(chainBean: EventLogDetail?) {
        findViewById<NoScrollViewPager>(R.id.face_viewpager).adapter = null
        if (chainBean == null) {
            findViewById<RelativeLayout>(R.id.faceLayout).visibility = View.GONE
            findViewById<Space>(R.id.face_space).visibility = View.GONE
        } else {
            val eventSrcList = chainBean.eventLogSrcList
            if (TextUtils.isEmpty(chainBean.version) || eventSrcList == null || eventSrcList.isEmpty()) {
                findViewById<RelativeLayout>(R.id.faceLayout).visibility = View.GONE
                findViewById<Space>(R.id.face_space).visibility = View.GONE
                return
            } else if (HikUtils.compareVersion(chainBean.version, "1.3.0") < 0) {
                // A negative compareVersion result means the detail's version sorts before 1.3.0,
                // so the panel stays hidden.
                findViewById<RelativeLayout>(R.id.faceLayout).visibility = View.GONE
                findViewById<Space>(R.id.face_space).visibility = View.GONE
                return
            }
            findViewById<NoScrollViewPager>(R.id.face_viewpager).visibility = View.VISIBLE
            findViewById<TextView>(R.id.face_empty).visibility = View.GONE
            // Only the first source decides whether the face panel appears, so the panel is
            // hidden above when eventLogSrcList has no entries.
            val eventType = eventSrcList[0].eventType
            if (Constants.EVENT_TYPE_KEY_PERSON == eventType
                || Constants.EVENT_TYPE_STRANGER == eventType
                || Constants.EVENT_TYPE_HIGH_CAPTURE == eventType
            ) {
                // For these types the panel is shown even when face data is missing; face_empty
                // then stands in for the pager.
                val faceData = GsonUtils.fromJson(eventSrcList[0].faceData, FaceData::class.java)
                findViewById<RelativeLayout>(R.id.faceLayout).visibility = View.VISIBLE
                findViewById<Space>(R.id.face_space).visibility = View.VISIBLE
                if (TextUtils.isEmpty(eventSrcList[0].faceData) || faceData == null) {
                    findViewById<NoScrollViewPager>(R.id.face_viewpager).visibility = View.GONE
                    findViewById<NoScrollViewPager>(R.id.face_viewpager).adapter = null
                    findViewById<TextView>(R.id.face_empty).visibility = View.VISIBLE
                } else {
                    // A parsed FaceData with neither highCapture nor faceRecognitionResult is
                    // treated the same as missing data.
                    if (faceData.highCapture == null && faceData.faceRecognitionResult == null) {
                        findViewById<NoScrollViewPager>(R.id.face_viewpager).visibility = View.GONE
                        findViewById<NoScrollViewPager>(R.id.face_viewpager).adapter = null
                        findViewById<TextView>(R.id.face_empty).visibility = View.VISIBLE
                    } else {
                        findViewById<NoScrollViewPager>(R.id.face_viewpager).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.face_empty).visibility = View.GONE
                        // This needs the presenter to be set. Its dataSource goes to the adapter
                        // along with every source, not only the first one.
                        val dataSource = mPresenter!!.dataSource
                        val faceDataPagerAdapter = FaceDataPagerAdapter(context, eventSrcList, dataSource)
                        findViewById<NoScrollViewPager>(R.id.face_viewpager).adapter = faceDataPagerAdapter
                    }
                }
            } else {
                findViewById<RelativeLayout>(R.id.faceLayout).visibility = View.GONE
                findViewById<Space>(R.id.face_space).visibility = View.GONE
            }
        }

    }

    /**
     * 展示事件开始结束时间以及图标
     */
    @SuppressLint("SetTextI18n")
    private fun showEventTime(chainBean: EventLogDetail) {
        //事件图表
        if (TextUtils.isEmpty(chainBean.endTime)) {//还没结束的事件
            // Only events without an endTime show the alarm icon; resource 0 clears the icon for
            // finished events.
            findViewById<ImageView>(R.id.event_alarm_image).setImageResource(R.drawable.elsphone_img_alarm)
        } else {
            findViewById<ImageView>(R.id.event_alarm_image).setImageResource(0)
        }
        //事件开始时间
        var startDate: Date?
        var startDateTimeInMs: Long?
        var startDateTimeZOne = ""
        // Start and end times each take two formats. A value the first parser accepts is shown
        // directly; any other value is read as the T-separated form with milliseconds and offset.
        // A missing value shows the unknown string after the label, joined by the full-width colon
        // used throughout.
        var startTime = chainBean.startTime
        findViewById<TextView>(R.id.event_start_time_text).visibility = View.VISIBLE
        if (TextUtils.isEmpty(startTime)) {
            findViewById<TextView>(R.id.event_start_time_text).text = MessageFormat.format(
                "{0}：{1}", ISMSUtils.getString(R.string.elsphone_event_start_time)
                , ISMSUtils.getString(R.string.elsphone_event_unkonw)
            )
        } else {
            // A null from this parser is what sends the value to the T-separated branch below.
            startDate = HikTimeUtils.yyyy_MM_dd_HHmmss2Date(startTime)
            if (startDate != null) {
                startDateTimeInMs = startDate.time
                findViewById<TextView>(R.id.event_start_time_text).text = MessageFormat.format(
                    "{0}：{1}", ISMSUtils.getString(R.string.elsphone_event_start_time)
                    , HikTimeUtils.longTime2yyyyMMdd_HHmmss(startDateTimeInMs)
                )
            } else {
                // The converted millisecond value is what gets shown and checked for DST; the
                // offset text is only ever appended.
                startDateTimeInMs = HikTimeUtils.yyyy_MM_dd_T_HHmmssSSSZ2Long(startTime)
                // '-' also appears in the date part, so only one after the 'T' starts an offset.
                // lastIndexOf takes the trailing offset, so "...T10:00:00.000+08:00" yields
                // "+08:00", "...T10:00:00.000-05:00" yields "-05:00" and "...T02:00:00.000Z" none.
                if (startTime.contains("+")) {
                    startDateTimeZOne = startTime.substring(startTime.lastIndexOf("+"))
                } else if (startTime.lastIndexOf("-") > startTime.indexOf("T")) {
                    startDateTimeZOne = startTime.substring(startTime.lastIndexOf("-"))
                }
                // With time-zone display on, the extracted offset follows the local time. With it
                // off, the offset is dropped, and an icon marks a time that falls in a
                // daylight-saving overlap of the default zone, where one wall-clock time occurs
                // twice.
                if (HikUtils.showTimeZone()) {
                    findViewById<TextView>(R.id.event_start_time_text).text = MessageFormat.format(
                        "{0}：{1} {2}", ISMSUtils.getString(R.string.elsphone_event_start_time),
                        HikTimeUtils.longTime2yyyyMMdd_HHmmss(startDateTimeInMs), startDateTimeZOne
                    )
                } else {
                    findViewById<TextView>(R.id.event_start_time_text).text = MessageFormat.format(
                        "{0}：{1}", ISMSUtils.getString(R.string.elsphone_event_start_time),
                        HikTimeUtils.longTime2yyyyMMdd_HHmmss(startDateTimeInMs)
                    )
                    // The DST icon goes at the end of the text with 4dp padding, and only this
                    // branch sets it.
                    if (HikDSTUtils.isInDSTOverlapTime(TimeZone.getDefault(), startDateTimeInMs)) {
                        val icon = ContextCompat.getDrawable(context, R.drawable.elsphone_ic_dst_time)
                        val iconPadding = context.resources.getDimension(R.dimen.isms_size_4dp)
                        findViewById<TextView>(R.id.event_start_time_text).compoundDrawablePadding = iconPadding.toInt()
                        findViewById<TextView>(R.id.event_start_time_text).setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            icon,
                            null
                        )
                    }
                }
            }
        }
        //事件结束时间
        var endDate: Date?
        var endDateTimeInMs: Long?
        var endDateTimeZOne = ""
        // The end time follows the same rules as the start time: unknown when empty, the plain
        // format when the first parser succeeds, and otherwise the T-separated form with its
        // trailing offset.
        val endTime = chainBean.endTime
        findViewById<TextView>(R.id.event_end_time_text).visibility = View.VISIBLE
        if (TextUtils.isEmpty(endTime)) {
            findViewById<TextView>(R.id.event_end_time_text).text = MessageFormat.format(
                "{0}：{1}", ISMSUtils.getString(R.string.elsphone_event_end_time)
                , ISMSUtils.getString(R.string.elsphone_event_unkonw)
            )
        } else {
            endDate = HikTimeUtils.yyyy_MM_dd_HHmmss2Date(endTime)
            if (endDate != null) {
                endDateTimeInMs = endDate.time
                findViewById<TextView>(R.id.event_end_time_text).text = MessageFormat.format(
                    "{0}：{1}", ISMSUtils.getString(R.string.elsphone_event_end_time)
                    , HikTimeUtils.longTime2yyyyMMdd_HHmmss(endDateTimeInMs)
                )
            } else {
                endDateTimeInMs = HikTimeUtils.yyyy_MM_dd_T_HHmmssSSSZ2Long(endTime)
                // Same offset extraction as for the start time: a '+' anywhere, or a '-' after the
                // 'T', starts the offset.
                if (endTime.contains("+")) {
                    endDateTimeZOne = endTime.substring(endTime.lastIndexOf("+"))
                } else if (endTime.lastIndexOf("-") > endTime.indexOf("T")) {
                    endDateTimeZOne = endTime.substring(endTime.lastIndexOf("-"))
                }
                if (HikUtils.showTimeZone()) {
                    findViewById<TextView>(R.id.event_end_time_text).text = MessageFormat.format(
                        "{0}：{1} {2}", ISMSUtils.getString(R.string.elsphone_event_end_time),
                        HikTimeUtils.longTime2yyyyMMdd_HHmmss(endDateTimeInMs), endDateTimeZOne
                    )
                } else {
                    findViewById<TextView>(R.id.event_end_time_text).text = MessageFormat.format(
                        "{0}：{1}", ISMSUtils.getString(R.string.elsphone_event_end_time),
                        HikTimeUtils.longTime2yyyyMMdd_HHmmss(endDateTimeInMs)
                    )
                    if (HikDSTUtils.isInDSTOverlapTime(TimeZone.getDefault(), endDateTimeInMs)) {
                        val icon = ContextCompat.getDrawable(context, R.drawable.elsphone_ic_dst_time)
                        val iconPadding = context.resources.getDimension(R.dimen.isms_size_4dp)
                        findViewById<TextView>(R.id.event_end_time_text).compoundDrawablePadding = iconPadding.toInt()
                        findViewById<TextView>(R.id.event_end_time_text).setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            icon,
                            null
                        )
                    }
                }
            }
        }
    }


    /**
     * 展示事件备注信息
     */
    @SuppressLint("SetTextI18n")
    private fun showHandleMessage(chainBean: EventLogDetail?) {
        // Picks the lower panel by handling status. Status -1 shows the remark text, grey
        // placeholder when the remark is empty. EVENT_HANDLE_STATUS_NO shows the open suggestion
        // editor with the turn-to-handled button. EVENT_HANDLE_STATUS_YES shows the saved
        // suggestion as text with a save button. A null detail or any other status leaves the
        // views untouched.
        if (chainBean != null && chainBean.getHandleStatus() == -1) {
            findViewById<View>(R.id.event_remark_group).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.remark_edit_layout).visibility = View.GONE

            findViewById<View>(R.id.handle_sugges_group).visibility = View.GONE

            findViewById<TextView>(R.id.event_remark_text).visibility = View.VISIBLE
            if (TextUtils.isEmpty(chainBean.getRemark())) {
                findViewById<TextView>(R.id.event_remark_text).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.hui_neutral_40
                    )
                )
                findViewById<TextView>(R.id.event_remark_text).setText(R.string.elsphone_event_remark)
            } else {
                findViewById<TextView>(R.id.event_remark_text).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.hui_neutral_70
                    )
                )
                findViewById<TextView>(R.id.event_remark_text).text = chainBean.getRemark()
            }

        } else if (chainBean != null && chainBean.getHandleStatus() == Constants.EVENT_HANDLE_STATUS_NO) {
            // Unhandled: the editor is shown open at once, without the tap-to-edit step.
            findViewById<View>(R.id.event_remark_group).visibility = View.GONE

            findViewById<View>(R.id.handle_sugges_group).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.handle_sugges_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.handle_sugges_text).visibility = View.GONE

            findViewById<TextView>(R.id.handled_button).setText(R.string.elsphone_message_turn_to_handled)
        } else if (chainBean != null && chainBean.getHandleStatus() == Constants.EVENT_HANDLE_STATUS_YES) {
            // Handled: the stored remark serves as the handling suggestion and stays read-only
            // until tapped. An empty one shows the grey elsphone_no_comments placeholder, which
            // the tap handler does not copy into the editor.
            findViewById<View>(R.id.event_remark_group).visibility = View.GONE

            findViewById<View>(R.id.handle_sugges_group).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.handle_sugges_layout).visibility = View.GONE
            findViewById<TextView>(R.id.handle_sugges_text).visibility = View.VISIBLE

            findViewById<TextView>(R.id.handled_button).setText(R.string.elsphone_event_save)

            if (TextUtils.isEmpty(chainBean.getRemark())) {
                findViewById<TextView>(R.id.handle_sugges_text).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.hui_neutral_40
                    )
                )
                findViewById<TextView>(R.id.handle_sugges_text).setText(R.string.elsphone_no_comments)
            } else {
                findViewById<TextView>(R.id.handle_sugges_text).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.hui_neutral_70
                    )
                )
                findViewById<TextView>(R.id.handle_sugges_text).text = chainBean.getRemark()
            }
        }
    }

    /**
     * 清空editText焦点
     */
    private fun clearFocus(editText: EditText) {
        // Empties the text and drops focus, then turns off both focus modes so the editor does not
        // take focus back by itself.
        editText.setText("")
        editText.clearFocus()
        editText.isFocusable = false
        editText.isFocusableInTouchMode = false
    }


    /**
     * 展示处理状态
     */
    private fun showHandleStatus(statusType: Int) {
        // Status -1 hides the badge. NO shows a badge filled with the brand color and a zero-width
        // border, and YES shows an outlined badge with a 1dp border on the common background. Any
        // other value leaves the badge as it was.
        when (statusType) {
            //未读
            -1 -> {
                findViewById<ISMSRoundTextView>(R.id.handle_status_view).visibility = View.GONE
            }
            //未处理
            Constants.EVENT_HANDLE_STATUS_NO -> {
                findViewById<ISMSRoundTextView>(R.id.handle_status_view).visibility = View.VISIBLE
                findViewById<ISMSRoundTextView>(R.id.handle_status_view).setText(R.string.elsphone_state_unchecked)
                findViewById<ISMSRoundTextView>(R.id.handle_status_view).setTextColor(
                    ISMSUtils.getColor(R.color.hui_neutral_f)
                )
                findViewById<ISMSRoundTextView>(R.id.handle_status_view).setBorderColor(
                    0,
                    ISMSUtils.getColor(R.color.hui_neutral_12)
                )
                findViewById<ISMSRoundTextView>(R.id.handle_status_view).setRoundBackgroundColor(
                    ISMSUtils.getColor(R.color.hui_brand_primary)
                )
            }
            //已处理
            Constants.EVENT_HANDLE_STATUS_YES -> {
                findViewById<ISMSRoundTextView>(R.id.handle_status_view).visibility = View.VISIBLE
                findViewById<ISMSRoundTextView>(R.id.handle_status_view).setText(R.string.elsphone_state_checked)
                findViewById<ISMSRoundTextView>(R.id.handle_status_view).setTextColor(
                    ISMSUtils.getColor(R.color.hui_neutral_70)
                )
                findViewById<ISMSRoundTextView>(R.id.handle_status_view).setBorderColor(
                    ISMSUtils.getDimensionPixelSize(R.dimen.isms_size_1dp),
                    ISMSUtils.getColor(R.color.hui_neutral_12)
                )
                findViewById<ISMSRoundTextView>(R.id.handle_status_view).setRoundBackgroundColor(
                    ISMSUtils.getColor(R.color.isms_skin_common_bg)
                )
            }
        }
    }


    /**
     * 展示关联预览数据
     */
    @SuppressLint("SetTextI18n")
    private fun showChainPreview(chainBean: EventLogDetail?) {
        // Each linkage helper starts by resetting to its no-data text and hint, so a detail
        // without matching linkages clears what an earlier one showed. The list is filled only
        // when parsing yields at least one entry.
        findViewById<TextView>(R.id.chain_preview_count_text).setText(resources.getString(R.string.elsphone_event_no_data_together_item))
        findViewById<RecyclerView>(R.id.chain_preview_recycler).visibility = View.GONE
        findViewById<TextView>(R.id.chain_preview_hint_text).visibility = View.VISIBLE
        if (chainBean == null) {
            return
        }
        val linkageList = chainBean.eventLogLinkageList
        if (linkageList == null || linkageList.isEmpty()) {
            return
        }

        val imagesList = ArrayList<LinkageValue>()
        for (linkage in linkageList) {
            // Only entries of linkageType popUpLiveViewOnClient feed the live list. Each
            // linkageValue holds a JSON array, and a value that fails to parse adds no entries, or
            // only those read before the failure.
            if ("popUpLiveViewOnClient" == linkage.linkageType) {
                val jsonContent = linkage.linkageValue
                val imageValues = getObjectList(jsonContent, LinkageValue::class.java)
                imagesList.addAll(imageValues)
            }
        }
        if (imagesList.isEmpty()) {
            return
        }
        findViewById<RecyclerView>(R.id.chain_preview_recycler).visibility = View.VISIBLE
        findViewById<TextView>(R.id.chain_preview_hint_text).visibility = View.GONE

        // The count is the number of parsed entries; two linkages with 2 and 1 entries give 3.
        findViewById<TextView>(R.id.chain_preview_count_text).text = String.format(
            resources.getString(R.string.elsphone_event_total_item),
            imagesList.size
        )
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        findViewById<RecyclerView>(R.id.chain_preview_recycler).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.chain_preview_recycler).addItemDecoration(
            SpacesItemDecoration(
                ISMSUtils.getDimensionPixelSize(
                    R.dimen.isms_size_4dp
                )
            )
        )

        // Tapping an item opens the live preview screen with the whole list and the tapped index,
        // and logs the ElsphoneLinkPreview statistics event.
        val adapter = ChainInfoAdapter(LinkageTypeEnum.LIVE, imagesList, null,
            mPresenter!!.dataSource
        ) { index: Int ->
            val intent = Intent(context, MessagePreviewActivity::class.java)
            intent.putParcelableArrayListExtra("image_list", imagesList)
            intent.putExtra("image_current_index", index)
            ISMSUtils.getActivity(this@MessageDetailView).startActivity(intent)
            HiDataStatistics.getInstance().logEvent(context, "ElsphoneLinkPreview")
        }
        findViewById<RecyclerView>(R.id.chain_preview_recycler).adapter = adapter

    }

    /**
     * 展示关联回放数据
     */
    @SuppressLint("SetTextI18n")
    private fun showChainVideo(chainBean: EventLogDetail?) {
        // Playback list: same flow as showChainPreview, but recordEventVideo and
        // popUpPlayBackOnClient linkages are gathered into one list.
        findViewById<TextView>(R.id.chain_video_count_text).setText(resources.getString(R.string.elsphone_event_no_data_together_section))
        findViewById<RecyclerView>(R.id.chain_video_recycler).visibility = View.GONE
        findViewById<TextView>(R.id.chain_video_hint_text).visibility = View.VISIBLE
        if (chainBean == null) {
            return
        }
        val linkageList = chainBean.eventLogLinkageList
        if (linkageList == null || linkageList.isEmpty()) {
            return
        }

        val imagesList = ArrayList<LinkageValue>()
        for (linkage in linkageList) {
            if ("recordEventVideo" == linkage.linkageType || "popUpPlayBackOnClient" == linkage.linkageType) {
                val jsonContent = linkage.linkageValue
                val imageValues = getObjectList(jsonContent, LinkageValue::class.java)
                imagesList.addAll(imageValues)
            }
        }
        if (imagesList.isEmpty()) {
            return
        }
        findViewById<RecyclerView>(R.id.chain_video_recycler).visibility = View.VISIBLE
        findViewById<TextView>(R.id.chain_video_hint_text).visibility = View.GONE
        findViewById<TextView>(R.id.chain_video_count_text).text = String.format(
            resources.getString(R.string.elsphone_event_total_section),
            imagesList.size
        )
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        findViewById<RecyclerView>(R.id.chain_video_recycler).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.chain_video_recycler).addItemDecoration(
            SpacesItemDecoration(
                ISMSUtils.getDimensionPixelSize(
                    R.dimen.isms_size_4dp
                )
            )
        )

        val adapter = ChainInfoAdapter(
            LinkageTypeEnum.VIDEO, imagesList, null,
            mPresenter!!.dataSource
        ) { index: Int ->
            val intent = Intent(context, MessagePlayBackActivity::class.java)
            intent.putParcelableArrayListExtra("image_list", imagesList)
            intent.putExtra("image_current_index", index)
            // The current event's start and end times are added as happenTime and endTime extras
            // only while a detail is loaded.
            if (mEventLogDetail != null) {
                intent.putExtra("happenTime", mEventLogDetail!!.startTime)
                intent.putExtra("endTime", mEventLogDetail!!.endTime)
            }
            ISMSUtils.getActivity(this@MessageDetailView).startActivity(intent)
            HiDataStatistics.getInstance().logEvent(context, "ElsphoneLinkReplay")
        }

        findViewById<RecyclerView>(R.id.chain_video_recycler).adapter = adapter
    }

    /**
     * 展示关联图片
     */
    @SuppressLint("SetTextI18n")
    private fun showChainImage(chainBean: EventLogDetail?) {
        // Capture list: gathers monitorPointCapture linkages, whose entries each carry one
        // svrIndexCode and a list of picUrls.
        findViewById<TextView>(R.id.chain_image_count_text).setText(resources.getString(R.string.elsphone_event_no_data_together_spread))
        findViewById<RecyclerView>(R.id.chainImagesRecycler).visibility = View.GONE
        findViewById<TextView>(R.id.chain_image_hint_text).visibility = View.VISIBLE
        if (chainBean == null) {
            return
        }
        val linkageList = chainBean.eventLogLinkageList
        if (linkageList == null || linkageList.isEmpty()) {
            return
        }

        val imagesList = ArrayList<LinkageCaptureValue>()
        for (linkage in linkageList) {
            if ("monitorPointCapture" == linkage.linkageType) {
                val jsonContent = linkage.linkageValue
                val imageValues = getObjectList(jsonContent, LinkageCaptureValue::class.java)
                imagesList.addAll(imageValues)
            }
        }
        // Flattens every capture's URLs into one entry per picture tagged with that capture's
        // svrIndexCode; captures with 3 and 1 URLs give 4 items and a count of 4. The empty check
        // uses this flattened list, so captures with no URLs still leave the hint shown.
        val imageUrls = ArrayList<LinkageCaptureUrl>()
        for (ipc in imagesList) {
            for (url in ipc.picUrls) {
                imageUrls.add(LinkageCaptureUrl(ipc.svrIndexCode, url))
            }
        }
        if (imageUrls.isEmpty()){
            return
        }
        findViewById<RecyclerView>(R.id.chainImagesRecycler).visibility = View.VISIBLE
        findViewById<TextView>(R.id.chain_image_hint_text).visibility = View.GONE
        findViewById<TextView>(R.id.chain_image_count_text).text = String.format(
            resources.getString(R.string.elsphone_event_total_spread),
            imageUrls.size
        )
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        findViewById<RecyclerView>(R.id.chainImagesRecycler).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.chainImagesRecycler).addItemDecoration(
            SpacesItemDecoration(
                ISMSUtils.getDimensionPixelSize(
                    R.dimen.isms_size_4dp
                )
            )
        )

        val adapter = ChainInfoAdapter(
            LinkageTypeEnum.CAPTURE, null, imageUrls,
            mPresenter!!.dataSource
        ) { index: Int ->
            val intent = Intent(context, MessageImagesActivity::class.java)
            // The source-type extra carries intent_type_related_image alongside the list and
            // index; unlike the other two lists, no statistics event is logged here.
            intent.putExtra("intent_type_image_source", "intent_type_related_image")
            intent.putParcelableArrayListExtra("image_list", imageUrls)
            intent.putExtra("image_current_index", index)
            ISMSUtils.getActivity(this@MessageDetailView).startActivity(intent)

        }
        findViewById<RecyclerView>(R.id.chainImagesRecycler).adapter = adapter
    }

    //待处理点击事件弹窗
    private fun showHandleHintDialog() {
        // Asks before marking an unhandled event handled without a suggestion. Cancel only
        // dismisses; OK dismisses and submits an empty suggestion with EVENT_HANDLE_STATUS_YES for
        // the current event.
        val hintDialog = HuiModalDialog.Build(context)
            .setTitle(ISMSUtils.getString(R.string.elsphone_handle_turn_tip_title))
            .setContentText(ISMSUtils.getString(R.string.elsphone_handle_turn_tip))
            .setButtonText(
                ISMSUtils.getString(R.string.elsphone_cancle)
                , ISMSUtils.getString(R.string.elsphone_ok)
            ).build()
        hintDialog.show()
        hintDialog.setOnButtonClickListener(
            View.OnClickListener { hintDialog.dismiss() },
            View.OnClickListener {
                hintDialog.dismiss()
                if (mEventLogDetail != null) {
                    mPresenter?.handleEventMessage("", Constants.EVENT_HANDLE_STATUS_YES, mEventLogDetail!!.id, mEventLogDetail!!.startTime)
                }
            }
        )
    }

    /**
     * 布局变化回调，监听软键盘开启关闭
     */
    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int,
        oldTop: Int, oldRight: Int, oldBottom: Int
    ) {

        // Detects the keyboard from this view's bottom edge. A drop of more than a quarter of the
        // screen height counts as opening and shows the overlay, and a rise of that size counts as
        // closing and hides it. With a 2000px screen the threshold is 500, so a bottom moving from
        // 2000 to 1200 shows the overlay and one moving back hides it. Smaller shifts and zero
        // edges change nothing.
        if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > mScreenHeight / 4) {
            findViewById<View>(R.id.input_bg_view).visibility = View.VISIBLE
        } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > mScreenHeight / 4) {
            findViewById<View>(R.id.input_bg_view).visibility = View.GONE
        }
    }

    /**
     * 解析list
     */
    private fun <T> getObjectList(jsonString: String, cls: Class<T>): List<T> {
        // Parses jsonString as a JSON array and maps each element to cls with the shared Gson. Any
        // exception, including text that is not an array, is printed and caught, and elements
        // converted before it are kept. Bad input therefore yields an empty or partial list
        // instead of an exception reaching the caller.
        val list = ArrayList<T>()
        try {
            val array = JsonParser().parse(jsonString).asJsonArray
            for (element in array) {
                list.add(GsonUtils.getGson().fromJson(element, cls))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

}
