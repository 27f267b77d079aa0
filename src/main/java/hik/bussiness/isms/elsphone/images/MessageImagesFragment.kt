/*
 * Shows one linked image inside a zoomable PhotoView, fetched according to the image's type, and
 * switches between progress, image and error states. The image arrives through the fragment
 * arguments built by getInstance and is read in onCreate. onCreateView then starts an asynchronous
 * load: related images first resolve to a GlideUrl that Glide loads, while face images arrive
 * directly as a Bitmap. Every callback checks whether the view still exists before touching it,
 * and taps on the photo are passed to whatever listener the host set.
 */
package hik.bussiness.isms.elsphone.images

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.github.chrisbanes.photoview.OnPhotoTapListener
import com.github.chrisbanes.photoview.PhotoView
import hik.bussiness.isms.elsphone.R
import hik.bussiness.isms.elsphone.data.InfoCallback
import hik.bussiness.isms.elsphone.data.RemoteMessageDataSource
import hik.bussiness.isms.elsphone.data.bean.LinkageCaptureUrl

class MessageImagesFragment : Fragment() {

    /**
     * Stays null when no arguments were supplied, in which case no load is started.
     */
    private var image: LinkageCaptureUrl? = null
    private var tapListener: OnPhotoTapListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            image = arguments!!.getParcelable("image")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val rootView = inflater.inflate(R.layout.elsphone_fragment_detail_images, container, false)
        val photoView: PhotoView = rootView.findViewById(R.id.photoView)

        // The listener is looked up at tap time, so it can be set after the view exists; with none
        // set, taps are ignored.
        photoView.setOnPhotoTapListener(object : OnPhotoTapListener {
            override fun onPhotoTap(view: ImageView?, x: Float, y: Float) {
                tapListener?.onPhotoTap(view, x, y)
            }
        })
        val remoteMessageDataSource = RemoteMessageDataSource()
        image?.let { image ->
            if (image.type == LinkageCaptureUrl.URL_TYPE_RELATED_IMAGE) {
                remoteMessageDataSource.getImageGlideUrl(
                    image.picUrl,
                    image.svrIndexCode,
                    object : InfoCallback<GlideUrl> {
                        override fun onSuccess(glideUrl: GlideUrl) {
                            // The URL lookup may finish after the view was destroyed, and Glide
                            // must not be started on a gone view.
                            if (this@MessageImagesFragment.view == null) return
                            Glide.with(this@MessageImagesFragment)
                                .load(glideUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(object : DrawableImageViewTarget(photoView) {
                                    override fun onResourceReady(
                                        resource: Drawable,
                                        transition: Transition<in Drawable>?,
                                    ) {
                                        // The superclass call places the drawable into the
                                        // PhotoView before the spinner and error icon are hidden.
                                        super.onResourceReady(resource, transition)
                                        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                                            View.GONE
                                        requireView().findViewById<ImageView>(R.id.errorView).visibility = View.GONE
                                    }
                                    override fun onLoadFailed(errorDrawable: Drawable?) {
                                        super.onLoadFailed(errorDrawable)
                                        showErrorView()

                                    }
                                })
                        }

                        // Failing to resolve the URL ends in the same error state as a failed
                        // image load.
                        override fun onError(code: Int, msg: String) {
                            showErrorView()
                        }
                    })
            } else if (image.type == LinkageCaptureUrl.URL_TYPE_FACE_IMAGE) {
                // Face images skip Glide and are set as a ready Bitmap, so they get no Glide
                // caching.
                remoteMessageDataSource.getFaceImageBitmap(image.picUrl, object :InfoCallback<Bitmap>{
                    override fun onSuccess(info: Bitmap) {
                        if (this@MessageImagesFragment.view == null) return
                        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                            View.GONE
                        requireView().findViewById<ImageView>(R.id.errorView).visibility = View.GONE
                        photoView.setImageBitmap(info)
                    }

                    override fun onError(code: Int, msg: String?) {
                        showErrorView()
                    }

                })
            }
        }
        return rootView
    }

    fun setOnPhotoTapListener(listener: OnPhotoTapListener) {
        this.tapListener = listener
    }

    private fun showErrorView() {
        // Called from asynchronous callbacks, so it returns when the view has already been
        // destroyed instead of letting requireView throw.
        if (view == null) return
        requireView().findViewById<PhotoView>(R.id.photoView).visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.errorView).visibility = View.VISIBLE
    }
    companion object {
        /**
         * The image is put in the arguments Bundle rather than a field, so the FragmentManager can
         * restore it when the fragment is recreated.
         */
        fun getInstance(image: LinkageCaptureUrl): MessageImagesFragment {
            val args = Bundle()
            args.putParcelable("image", image)
            val fragment = MessageImagesFragment()
            fragment.arguments = args
            return fragment;
        }
    }


}
