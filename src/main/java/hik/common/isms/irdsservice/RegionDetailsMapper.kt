/*
 * RxJava map step that reduces a region-details result to its first RegionBean, and throws
 * HikApiException 2002 on an empty array so that the error path handles it.
 */
package hik.common.isms.irdsservice

import hik.common.isms.corewrapper.HikApiException
import hik.common.isms.irdsservice.bean.RegionBean

import io.reactivex.functions.Function

object RegionDetailsMapper : Function<Array<RegionBean>, RegionBean> {
    override fun apply(result: Array<RegionBean>): RegionBean {
        if (result.isEmpty()) throw HikApiException(2002, "not found region details")
        return result[0]
    }

}
