/*
 * Unwraps a region keyword search response inside an RxJava chain. An unsuccessful response
 * becomes a thrown HikApiException carrying its error code and message, which RxJava sends down
 * the error path. Otherwise the RegionList data is returned.
 */
package hik.common.isms.irdsservice

import hik.common.isms.corewrapper.HikApiException
import hik.common.isms.corewrapper.core.HikApiResponse
import hik.common.isms.irdsservice.bean.RegionList

import io.reactivex.functions.Function

/**
 * desc: 根据关键字查询可以资源列表--区域列表，数据转换
 */
internal object RegionByKeywordMapper : Function<HikApiResponse<RegionList>, RegionList> {

    override fun apply(regionListResponse: HikApiResponse<RegionList>): RegionList {
        if (!regionListResponse.isSuccess()) {
            throw HikApiException(regionListResponse.errorCode(), regionListResponse.msg)
        }
        return regionListResponse.data
    }
}
