/*
 * Builds the two picture-query ViewModels for ViewModelProvider, giving each a fresh repository
 * from Injection.
 */
package hik.bussiness.isms.vmsphone.picturequery

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import hik.bussiness.isms.vmsphone.picturequery.picture.PictureQueryShowViewModel
import hik.bussiness.isms.vmsphone.picturequery.resource.PictureQueryResourceViewModel

/**
 * desc   : ViewModel Factory
 */

class ViewModelFactory : ViewModelProvider.Factory {

  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    when {
      // Checks run in order and the first assignable class wins; any other class throws
      // IllegalArgumentException, and the cast to T is unchecked.
      modelClass.isAssignableFrom(PictureQueryResourceViewModel::class.java) -> return PictureQueryResourceViewModel(Injection.getDataRepository()) as T
      modelClass.isAssignableFrom(PictureQueryShowViewModel::class.java) -> return PictureQueryShowViewModel(Injection.getDataRepository()) as T
      else -> throw IllegalArgumentException("Unknown ViewModel class")
    }
  }
}
