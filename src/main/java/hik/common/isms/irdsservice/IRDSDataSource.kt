/*
 * Declares how callers fetch IRDS organizations, people, regions, doors and devices, each lookup
 * offered twice. One form returns an RxJava Single for callers that compose streams themselves.
 * The other takes an IRDSInfoCallback and returns a Disposable, which the caller keeps and
 * disposes to stop the pending request. Paged lookups take a page number plus a page size that
 * defaults to 50.
 */
package hik.common.isms.irdsservice

import hik.common.isms.irdsservice.bean.CascadeType
import hik.common.isms.irdsservice.bean.DeviceBean
import hik.common.isms.irdsservice.bean.DeviceList
import hik.common.isms.irdsservice.bean.DoorBean
import hik.common.isms.irdsservice.bean.DoorList
import hik.common.isms.irdsservice.bean.OrgList
import hik.common.isms.irdsservice.bean.PersonList
import hik.common.isms.irdsservice.bean.RegionBean
import hik.common.isms.irdsservice.bean.RegionList
import hik.common.isms.irdsservice.bean.ResourceType
import io.reactivex.Single
import io.reactivex.disposables.Disposable

/**
 * <p>
 *     IRDS数据源
 * </p>
 */
interface IRDSDataSource {

    /**
     * Takes no parameters, so the implementation alone decides which organization counts as the
     * root.
     */
    fun getRootOrg(): Single<OrgList>

    fun getRootOrg(callback: IRDSInfoCallback<OrgList>): Disposable

    /**
     * Kotlin default arguments declared here also apply to every implementation, and overriding
     * functions may not declare their own, so changing the 50 changes it for all callers.
     */
    fun getOrgByParent(parentOrgCode: String,
                       curPage: Int,
                       pageSize: Int = 50): Single<OrgList>

    /**
     * The callback comes after the defaulted pageSize, so a caller who wants the default of 50
     * must pass the callback as a named argument.
     */
    fun getOrgByParent(parentOrgCode: String,
                       curPage: Int,
                       pageSize: Int = 50,
                       callback: IRDSInfoCallback<OrgList>): Disposable

    fun searchOrgByKeyword(keyword: String): Single<OrgList>

    fun searchOrgByKeyword(keyword: String,
                           callback: IRDSInfoCallback<OrgList>): Disposable

    fun getPersonByOrg(orgCode: String,
                       curPage: Int,
                       pageSize: Int = 50): Single<PersonList>

    fun getPersonByOrg(orgCode: String,
                       curPage: Int,
                       pageSize: Int = 50,
                       callback: IRDSInfoCallback<PersonList>): Disposable

    fun searchPersonByKeyword(keyword: String): Single<PersonList>

    fun searchPersonByKeyword(keyword: String,
                              callback: IRDSInfoCallback<PersonList>): Disposable

    fun getRegionDetails(regionCode: String): Single<RegionBean>

    /**
     * Unlike the Single form, this callback is typed to accept null. An RxJava 2 Single cannot
     * emit null, so an empty result there has to arrive as an error instead.
     */
    fun getRegionDetails(regionCode: String,
                         callback: IRDSInfoCallback<RegionBean?>): Disposable

    fun getRootRegion(resourceType: ResourceType): Single<RegionList>

    fun getRootRegion(resourceType: ResourceType,
                      callback: IRDSInfoCallback<RegionList>): Disposable

    /**
     * Because the non-default cascadeType and resourceType follow pageSize, the default of 50 only
     * takes effect when those later arguments are passed by name, for example
     * getRegionsByParent(code, 1, cascadeType = c, resourceType = r).
     */
    fun getRegionsByParent(parentRegionCode: String,
                           curPage: Int,
                           pageSize: Int = 50,
                           cascadeType: CascadeType,
                           resourceType: ResourceType): Single<RegionList>

    fun getRegionsByParent(parentRegionCode: String,
                           curPage: Int,
                           pageSize: Int = 50,
                           cascadeType: CascadeType,
                           resourceType: ResourceType,
                           callback: IRDSInfoCallback<RegionList>): Disposable

    fun searchRegionByKeyword(keyword: String): Single<RegionList>

    fun searchRegionByKeyword(keyword: String,
                              callback: IRDSInfoCallback<RegionList>): Disposable

    fun getDoorsByRegion(regionCode: String,
                         curPage: Int,
                         pageSize: Int = 50): Single<DoorList>

    fun getDoorsByRegion(regionCode: String,
                         curPage: Int,
                         pageSize: Int = 50,
                         callback: IRDSInfoCallback<DoorList>): Disposable

    /**
     * Door search is paged, unlike the organization, person and region keyword searches, which
     * take only the keyword.
     */
    fun searchDoorsByKeyword(keyword: String,
                             curPage: Int,
                             pageSize: Int = 50, cascadeType: CascadeType): Single<DoorList>

    fun searchDoorsByKeyword(keyword: String,
                             curPage: Int,
                             pageSize: Int = 50,
                             cascadeType: CascadeType,
                             callback: IRDSInfoCallback<DoorList>): Disposable

    /**
     * Takes an array of door index codes and returns an array of DoorBean for them.
     */
    fun getDoorsDetails(doorIndexList: Array<String>): Single<Array<DoorBean>>

    fun getDoorsDetails(doorIndexList: Array<String>,
                        callback: IRDSInfoCallback<Array<DoorBean>>): Disposable

    fun getDeviceDetails(deviceCodeList: Array<String>): Single<Array<DeviceBean>>

    fun getDeviceDetails(deviceCodeList: Array<String>,
                        callback: IRDSInfoCallback<Array<DeviceBean>>): Disposable

    /**
     * Device search is filtered by resource type and, unlike door search, takes no page arguments.
     */
    fun searchDevicesByKeyword(keyword: String,resourceType: ResourceType):Single<DeviceList>

    fun searchDevicesByKeyword(keyword: String,resourceType: ResourceType,
                               callback: IRDSInfoCallback<DeviceList>):Disposable

    /**
     * Same argument order as getRegionsByParent, so resourceType must be named for pageSize to
     * fall back to 50.
     */
    fun getDevicesByRegion(regionCode: String,
                         curPage: Int,
                         pageSize: Int = 50,
                         resourceType: ResourceType): Single<DeviceList>

    fun getDevicesByRegion(regionCode: String,
                         curPage: Int,
                         pageSize: Int = 50,
                         resourceType: ResourceType,
                         callback: IRDSInfoCallback<DeviceList>): Disposable

}
