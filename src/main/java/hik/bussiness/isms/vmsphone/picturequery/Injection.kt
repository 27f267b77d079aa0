/*
 * Supplies picture-query dependencies: each access builds a new ViewModelFactory, and each call
 * builds a new PictureQueryRepository.
 */
package hik.bussiness.isms.vmsphone.picturequery

import hik.bussiness.isms.vmsphone.data.PictureQueryDataSource
import hik.bussiness.isms.vmsphone.data.PictureQueryRepository

/**
 * desc   : 提供ViewModel和 Repository
 */
object Injection {

  val viewModelFactory: ViewModelFactory
    get() = ViewModelFactory()

  fun getDataRepository(): PictureQueryDataSource {
    return PictureQueryRepository()
  }
}
