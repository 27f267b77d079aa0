/*
 * Shows PictureDetailFragment full-screen, feeding it the start position from the intent and the
 * picture list held statically by PictureQueryShowViewModel, then clears that list when the screen
 * finishes.
 */
package hik.bussiness.isms.vmsphone.picturequery.picture

import android.os.Bundle

import hik.common.isms.basic.base.BaseActivity
import hik.common.isms.basic.utils.ISecurePhoneFragmentUtils

class PictureDetailActivity : BaseActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    addPictureDetailFragment()
  }

  private fun addPictureDetailFragment() {
    // A missing extra starts at the first picture.
    val position = intent.getIntExtra("args_picture_query_picture_position", 0)
    // A recreated screen keeps its restored fragment, which gets the list again.
    val restored = supportFragmentManager.findFragmentByTag("fragment_picture_query_detail") as PictureDetailFragment?
    val fragment = restored ?: PictureDetailFragment()
    val item = PictureQueryShowViewModel.currentSelectedCapturePictureList
    if (item != null) {
      fragment.setCapturePictureList(item, position)
    }
    // Only a new fragment is added, so recreation never stacks two.
    if (restored == null) {
      ISecurePhoneFragmentUtils.addFragmentToActivity(supportFragmentManager, fragment, android.R.id.content, "fragment_picture_query_detail")
    }
  }

  override fun onDestroy() {
    // Checked so that a restart after a configuration change keeps the list for the recreated
    // screen.
    if (isFinishing) {
      PictureQueryShowViewModel.currentSelectedCapturePictureList = null
    }
    super.onDestroy()
  }
}
