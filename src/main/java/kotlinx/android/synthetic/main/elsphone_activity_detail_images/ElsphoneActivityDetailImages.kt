// Accessors for the views of layout elsphone_activity_detail_images, as the Kotlin Android
// Extensions plugin generated them (that plugin does not run in this build).
package kotlinx.android.synthetic.main.elsphone_activity_detail_images

import android.app.Activity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import hik.bussiness.isms.elsphone.R

val Activity.top_layout: RelativeLayout get() = findViewById(R.id.top_layout)
val Activity.back_button: View get() = findViewById(R.id.back_button)
val Activity.title_text: TextView get() = findViewById(R.id.title_text)
val Activity.viewpager: ViewPager get() = findViewById(R.id.viewpager)
val Activity.pagerIndexText: TextView get() = findViewById(R.id.pagerIndexText)
