/*
 * Builds the ViewPager pages for a list of event log records, one page per record. Each page
 * parses the record's face JSON into a fresh FaceData, copies the record's event type onto it, and
 * uses that type to pick a high-capture view or a face-comparison view. The page view itself is
 * returned as the pager's key object, and isViewFromObject and destroyItem rely on that. Tapping a
 * page opens either the image viewer with the single captured face or the face detail screen with
 * the whole FaceData.
 */
package hik.bussiness.isms.elsphone.detail

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.blankj.utilcode.util.GsonUtils
import hik.bussiness.isms.elsphone.Constants
import hik.bussiness.isms.elsphone.data.MessageDataSource
import hik.bussiness.isms.elsphone.data.bean.EventLogSrc
import hik.bussiness.isms.elsphone.data.bean.FaceData
import hik.bussiness.isms.elsphone.data.bean.LinkageCaptureUrl
import hik.bussiness.isms.elsphone.face.FaceDetailActivity
import hik.bussiness.isms.elsphone.images.MessageImagesActivity

class FaceDataPagerAdapter(private val context: Context,
                           private val sourceList: List<EventLogSrc>,
                           private val dataSource: MessageDataSource) : PagerAdapter() {

    /**
     * An identity check is enough because instantiateItem returns the added view itself as the
     * key.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun getCount(): Int {
        return sourceList.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The JSON is parsed again each time the pager re-creates a page, so each page gets its
        // own FaceData. The event type is taken from the record and overrides whatever the parse
        // set.
        val faceData = GsonUtils.fromJson(sourceList[position].faceData, FaceData::class.java)
        faceData.eventType = sourceList[position].eventType
        // "1644171266": high-frequency capture event
        val itemView = if (faceData.eventType == Constants.EVENT_TYPE_HIGH_CAPTURE) {
            // Set before the view is built, because `MessageHighCaptureView` reads `snapLocation`
            // during construction. Each page's `resInfo` describes its own source.
            faceData.highCapture?.snapLocation = faceData.resInfo?.firstOrNull()?.cn
            MessageHighCaptureView(context, faceData, dataSource).apply {
                setOnClickListener {
                    //查看大图
                    val intent = Intent(context, MessageImagesActivity::class.java)
                    intent.putExtra("intent_type_image_source", "intent_type_face_image")

                    // A one-item list with index 0 makes the viewer open directly on the captured
                    // face. The first argument is left empty.
                    val captureUrl = LinkageCaptureUrl("", faceData.highCapture?.faceUrl, LinkageCaptureUrl.URL_TYPE_FACE_IMAGE)
                    intent.putParcelableArrayListExtra("image_list", arrayListOf(captureUrl))
                    intent.putExtra("image_current_index", 0)
                    context.startActivity(intent)
                }
            }
        } else {
            MessageFaceInfoView(context, faceData, dataSource).apply {
                setOnClickListener {
                    //跳转人脸详情界面
                    faceData.faceRecognitionResult?.snap?.snapLocation = faceData.resInfo?.firstOrNull()?.cn
                    val intent = Intent(context, FaceDetailActivity::class.java)
                    // The cast needs FaceData to be Parcelable, or it throws ClassCastException on
                    // tap.
                    intent.putExtra("event_match_face_data", faceData as Parcelable)
                    context.startActivity(intent)
                }
            }
        }
        container.addView(itemView)
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // obj is the view that instantiateItem returned for this position.
        container.removeView(obj as View)
    }
}
