/*
 * Combines fetched region details with the privileged region codes. For every bean in beans, it
 * builds a readable path name and a matching path of privilege flags. As an RxJava BiFunction, it
 * receives both upstream results together. pathMap is updated in place.
 */
package hik.common.isms.irdsservice

import hik.common.isms.irdsservice.bean.PrivilegeRegionIndex
import hik.common.isms.irdsservice.bean.RegionBean
import hik.common.isms.irdsservice.bean.RegionList

import io.reactivex.functions.BiFunction

/**
 * desc: 设置区域详情中包含权限字段
 */
internal class RegionDetailsWithPrivilegeCombiner(
    private val regionList: RegionList,
    private val pathMap: HashMap<String, String>,
    private val beans: List<RegionBean>
) : BiFunction<Array<RegionBean>, PrivilegeRegionIndex, RegionList> {

    override fun apply(regionBeans: Array<RegionBean>, indexes: PrivilegeRegionIndex): RegionList {
        // With no region details, the original regionList is returned and beans are left
        // untouched.
        if (regionBeans.isEmpty()) {
            return regionList
        }
        // Stores each region's name under its code, using an empty string when the code or name is
        // null.
        regionBeans.forEach {
            pathMap[it.regionIndexCode ?: ""] = it.name ?: ""
        }
        val pathName = StringBuilder()
        val pathPrivilege = StringBuilder()
        val list = indexes.list
        beans.forEach {
            // The two builders are shared across beans, so they are cleared for each one.
            pathName.setLength(0)
            pathPrivilege.setLength(0)
            // For example, "@a@b@" splits into a and b. With a→North, b→Gate and only b
            // privileged, this gives "North/Gate/" and "0/1/". A null regionPath leaves both
            // strings empty.
            it.regionPath?.also { regionPath ->
                for (item in regionPath.split("@").filter { it.isNotEmpty() }) {
                    pathName.append(pathMap[item]).append("/")
                    // A code is flagged 1 only when indexes.list is non-null and contains it;
                    // otherwise it is flagged 0.
                    val isValid = list?.run {
                        if (isNotEmpty() && contains(item)) {
                            return@run 1
                        }
                        return@run 0
                    } ?: 0
                    pathPrivilege.append(isValid).append("/")
                }
            }
            it.regionPathAvailableList = pathPrivilege.toString()
            it.regionPathName = pathName.toString()
        }
        // The returned object is the same regionList instance given to the constructor, now
        // holding beans.
        regionList.list = beans
        return regionList
    }
}
