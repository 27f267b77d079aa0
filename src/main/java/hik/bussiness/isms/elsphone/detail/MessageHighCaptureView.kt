/*
 * Shows one high-frequency capture page: the captured face, its capture time, the location the
 * caller stored in snapLocation, and how many times the face occurred. Everything is filled once
 * during the three-argument constructor, so the FaceData must be complete before construction. The
 * picture arrives later through a getFaceImageBitmap callback. It is stretched on success or
 * replaced by a centered default picture on error.
 */
package hik.bussiness.isms.elsphone.detail

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import hik.bussiness.isms.elsphone.R
import hik.bussiness.isms.elsphone.data.InfoCallback
import hik.bussiness.isms.elsphone.data.MessageDataSource
import hik.bussiness.isms.elsphone.data.bean.FaceData
import hik.common.isms.corewrapper.utils.HikTimeUtils
import java.text.MessageFormat

class MessageHighCaptureView : ConstraintLayout {

    /**
     * These are set only by the three-argument constructor. The one-argument constructor inflates
     * nothing and leaves them unset.
     */
    private lateinit var faceData: FaceData
    private lateinit var dataSource: MessageDataSource

    constructor(context: Context) : super(context)

    constructor(context: Context, faceData: FaceData, dataSource: MessageDataSource) : super(context) {
        this.faceData = faceData
        this.dataSource = dataSource
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.elsphone_layout_high_capture, this)
        val faceSnapView = findViewById<ImageView>(R.id.faceSnapView)
        val timeText = findViewById<TextView>(R.id.timeText)
        val locationText = findViewById<TextView>(R.id.locationText)
        val occurrencesText = findViewById<TextView>(R.id.occurrencesText)
        val snapUrl = faceData.highCapture?.faceUrl
        timeText.text = formatTime(faceData.highCapture?.faceTime)
        // A missing occurrence count is shown as 0 within the resource's message pattern.
        occurrencesText.text = MessageFormat.format(resources.getString(R.string.elsphone_high_capture_occurrences),
                faceData.highCapture?.occurrences ?: 0)
        locationText.text = faceData.highCapture?.snapLocation
        //加载抓拍的人脸图片
        dataSource.getFaceImageBitmap(snapUrl, object : InfoCallback<Bitmap> {
            override fun onSuccess(info: Bitmap) {
                faceSnapView.scaleType = ImageView.ScaleType.FIT_XY
                faceSnapView.setImageBitmap(info)
            }

            override fun onError(code: Int, msg: String?) {
                faceSnapView.scaleType = ImageView.ScaleType.CENTER
                faceSnapView.setImageResource(R.drawable.isms_default_no_pic_white_sm)
            }
        })
    }

    /**
     * Parses the time string with HikTimeUtils and formats it again. Null, empty or unparsable
     * input gives an empty string.
     */
    private fun formatTime(time: String?): String {
        var timeStr = ""
        if (!TextUtils.isEmpty(time)) {
            HikTimeUtils.yyyy_MM_dd_HHmmss2Date(time)?.let {
                timeStr = HikTimeUtils.date2yyyyMMddHHmmss(it)
            }
        }
        return timeStr
    }
}
