/*
 * Shows one face-recognition page. It has the captured face and, depending on the event type,
 * either an unknown-person placeholder or the matched library face with its similarity percentage.
 * Both pictures are fetched through MessageDataSource.getFaceImageBitmap. Its callback shows the
 * bitmap stretched to fit, or a centered default picture on error. All views are looked up and
 * filled once, during the three-argument constructor.
 */
package hik.bussiness.isms.elsphone.detail

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import hik.bussiness.isms.elsphone.Constants
import hik.bussiness.isms.elsphone.R
import hik.bussiness.isms.elsphone.data.InfoCallback
import hik.bussiness.isms.elsphone.data.MessageDataSource
import hik.bussiness.isms.elsphone.data.bean.FaceData
import hik.bussiness.isms.elsphone.data.bean.FaceMatch

class MessageFaceInfoView : RelativeLayout {

    /**
     * These are set only by the three-argument constructor, before initView reads them. The
     * one-argument constructor leaves them unset and inflates nothing.
     */
    private lateinit var dataSource: MessageDataSource
    private lateinit var faceData: FaceData

    constructor(context: Context) : super(context)

    constructor(
        context: Context,
        faceData: FaceData,
        dataSource: MessageDataSource
    ) : super(context) {
        this.faceData = faceData
        this.dataSource = dataSource
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.elsphone_layout_face, this)
        val id_face_picture = findViewById<ImageView>(R.id.face_snap_view)
        val id_face_match = findViewById<ImageView>(R.id.face_match_view)
        val id_similarity = findViewById<TextView>(R.id.face_similarity_text)
        val id_no_found = findViewById<TextView>(R.id.face_no_found_text)
        val faceUrl =
            faceData.faceRecognitionResult?.snap?.faceUrl
        val eventType = faceData.eventType
        //加载抓拍的人脸图片
        dataSource.getFaceImageBitmap(faceUrl, object : InfoCallback<Bitmap> {
            override fun onSuccess(info: Bitmap) {
                id_face_picture.scaleType = ImageView.ScaleType.FIT_XY
                id_face_picture.setImageBitmap(info)
            }

            override fun onError(code: Int, msg: String?) {
                id_face_picture.scaleType = ImageView.ScaleType.CENTER
                id_face_picture.setImageResource(R.drawable.isms_default_no_pic_white_sm)
            }
        })
        // Event types other than these two leave the match image and both texts as the layout
        // defines them.
        when (eventType) {
            Constants.EVENT_TYPE_STRANGER -> {
                //陌生人（不匹配）数据
                id_no_found.visibility = View.VISIBLE
                id_similarity.visibility = View.GONE
                id_face_match.scaleType = ImageView.ScaleType.FIT_XY
                id_face_match.setImageResource(R.drawable.elsphone_img_face_unknow_md)
            }
            Constants.EVENT_TYPE_KEY_PERSON -> {
                //匹配人脸数据
                id_no_found.visibility = View.GONE
                id_similarity.visibility = View.VISIBLE
                // Only the first match is shown.
                val faceMatch: FaceMatch? = faceData.faceRecognitionResult?.faceMatch?.get(0)
                id_similarity.text = faceMatch?.similarity?.let { computeSimilarity(it) }
                //加载人脸库图片
                dataSource.getFaceImageBitmap(faceMatch?.facePicUrl, object : InfoCallback<Bitmap> {
                    override fun onSuccess(info: Bitmap) {
                        id_face_match.scaleType = ImageView.ScaleType.FIT_XY
                        id_face_match.setImageBitmap(info)
                    }

                    override fun onError(code: Int, msg: String?) {
                        id_face_match.scaleType = ImageView.ScaleType.CENTER
                        id_face_match.setImageResource(R.drawable.isms_default_no_pic_white_sm)
                    }
                })
            }
        }
    }

    /**
     * Turns a 0..1 score into a whole percent, truncating the fraction, with a floor of 1%. For
     * example, 0.873 gives 87.3 and "87%", while 0.004 gives 0.4 and "1%". Exactly 0.01 also gives
     * "1%", because 1 is not greater than 1.
     */
    private fun computeSimilarity(similarity: Double): String {
        val percent = similarity * 100
        return if (percent > 1) {
            "${percent.toInt()}%"
        } else {
            "1%"
        }
    }
}
