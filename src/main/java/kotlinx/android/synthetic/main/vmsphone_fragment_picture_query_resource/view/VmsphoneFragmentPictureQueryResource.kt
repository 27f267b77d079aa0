// Accessors for the views of layout vmsphone_fragment_picture_query_resource, as the Kotlin Android
// Extensions plugin generated them (that plugin does not run in this build).
package kotlinx.android.synthetic.main.vmsphone_fragment_picture_query_resource.view

import android.view.View
import androidx.viewpager.widget.ViewPager
import hik.bussiness.isms.vmsphone.R
import hik.common.isms.basic.widget.IsmsCommonTitleBar
import hik.common.isms.basic.widget.pathrecyclerview.PathRecyclerView
import hik.hui.button.HUIPrimaryButton

val View.title_bar: IsmsCommonTitleBar get() = findViewById(R.id.title_bar)
val View.content_viewPager: ViewPager get() = findViewById(R.id.content_viewPager)
val View.region_name_bottom_recycler: PathRecyclerView get() = findViewById(R.id.region_name_bottom_recycler)
val View.select_complete_view: HUIPrimaryButton get() = findViewById(R.id.select_complete_view)
