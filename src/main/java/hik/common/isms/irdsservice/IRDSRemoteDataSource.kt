/*
 * Fetches regions, devices, organizations, persons and doors from remote services and exposes each
 * query as an RxJava Single, with a callback overload beside most of them. Each query first
 * resolves a service address through irdsObservable or upmObservable, builds a request map or
 * request bean, calls IRDSApiService, and unwraps the HikApiResponse with successData, so a failed
 * response surfaces as a HikApiException in the Single's error path. Most callback overloads move
 * delivery to the Android main thread and report any error as a code plus message. The region and
 * organization keyword searches make follow-up calls that turn '@'-separated code paths into
 * readable name paths; the region and device searches also build per-level '1/0' privilege
 * strings.
 */
package hik.common.isms.irdsservice

import android.annotation.SuppressLint

import hik.common.isms.corewrapper.HikApiException
import hik.common.isms.corewrapper.core.HikApiResponse
import hik.common.isms.corewrapper.core.HikDataResource
import hik.common.isms.corewrapper.network.NetworkClient
import hik.common.isms.corewrapper.utils.HikUtils
import hik.common.isms.irdsservice.bean.CascadeType
import hik.common.isms.irdsservice.bean.DeviceBean
import hik.common.isms.irdsservice.bean.DeviceList
import hik.common.isms.irdsservice.bean.DoorBean
import hik.common.isms.irdsservice.bean.DoorList
import hik.common.isms.irdsservice.bean.OrgBean
import hik.common.isms.irdsservice.bean.OrgList
import hik.common.isms.irdsservice.bean.PersonList
import hik.common.isms.irdsservice.bean.PrivilegeRegionIndex
import hik.common.isms.irdsservice.bean.RegionBean
import hik.common.isms.irdsservice.bean.RegionList
import hik.common.isms.irdsservice.bean.ResourceType
import hik.common.isms.irdsservice.body.ExpressionBean
import hik.common.isms.irdsservice.body.SearchDevicesReq
import hik.common.isms.irdsservice.body.SearchDoorReq
import hik.common.isms.irdsservice.body.SearchOrgReq
import hik.common.isms.irdsservice.body.SearchPersonReq
import hik.common.isms.irdsservice.body.SearchRegionReq

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction

/**
 * Holds no fields of its own. The address getters are evaluated on every access, so each query
 * resolves its address again and builds a new service instance.
 */
class IRDSRemoteDataSource : HikDataResource(), IRDSDataSource {

    // region const
    companion object {
        /**
         * Page number sent by the root queries and the keyword searches; those callers cannot pick
         * another page.
         */
        private const val PAGE_1 = 1
        /**
         * Page size for the root region and root organization queries, so only their first 50
         * children come back.
         */
        const val PAGE_SIZE_50 = 50
        /**
         * Keyword searches ask for one page of this size, so hits past the first 100 are never
         * fetched.
         */
        private const val PAGE_SIZE_100 = 100
        /**
         * Parent code that requests the top level of the region tree; getRootOrg passes the same
         * "-1" literal for organizations.
         */
        private const val ROOT_REGION_ID = "-1"
        private const val ERROR_ORG_NOT_AUTH = 336641
    }
    // endregion

    // region private
    private val irdsObservable: Single<String>
        get() = getAddressObservable("irds", "irds")

    /**
     * Address of the "isupm"/"upm" component, used only for the privilege queries in
     * checkRegionPrivilege and searchDevicesByKeyword.
     */
    private val upmObservable: Single<String>
        get() = getAddressObservable("isupm", "upm")

    /**
     * Called on every request with the address just resolved; the cast ties the returned service
     * to IRDSApiService.
     */
    private fun getIRDSApiService(baseUrl: String) =
        NetworkClient.getInstance().getApiService(IRDSApiService::class.java, baseUrl) as IRDSApiService

    /**
     * Sends response.data to onSuccess, or the error code and msg to onError. Only the callback
     * form of getOrgByParent uses it, so a response that arrives but is marked unsuccessful
     * reaches onError here rather than through an exception.
     */
    private fun <T> callback(callback: IRDSInfoCallback<T>, response: HikApiResponse<T>) = if (response.isSuccess) {
        callback.onSuccess(response.data)
    } else {
        callback.onError(response.errorCode(), response.msg)
    }

    /**
     * Throwing inside map or flatMap makes the Single fail, so the callback overloads can read
     * errorCode back from the HikApiException they receive.
     */
    private fun <T> successData(response: HikApiResponse<T>) = if (response.isSuccess) {
        response.data
    } else {
        throw HikApiException(response.errorCode(), response.msg)
    }

    // endregion

    // region 区域相关
    override fun getRootRegion(resourceType: ResourceType) = irdsObservable.flatMap { address ->
        mutableMapOf<String, Any>().apply {
            put("userId", userIndexCode())
            put("parentIndexCode", ROOT_REGION_ID)
            put("resourceType", resourceType.value())
            // The root query always uses CascadeType.ALL and page 1 of 50, whatever the caller's
            // other settings are.
            put("cascadeFlag", CascadeType.ALL.value())
            put("pageNo", PAGE_1)
            put("pageSize", PAGE_SIZE_50)
        }.let { it ->
            getIRDSApiService(address).getRegionByParent(getToken(), NetworkClient.getRequestBody(it))
        }
    }.map { successData(it) }


    /**
     * Returns the Disposable so the caller can cancel the request. A throwable that is not a
     * HikApiException is reported with code -1, and a null message becomes an empty string. The
     * other callback overloads follow the same pattern.
     */
    override fun getRootRegion(resourceType: ResourceType, callback: IRDSInfoCallback<RegionList>) =
        getRootRegion(resourceType)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback.onSuccess(it) },
                { callback.onError((it as? HikApiException)?.errorCode ?: -1, it.message ?: "") })

    /**
     * Uses flatMap because getRegionByParent yields a Single; the caller controls the page, page
     * size, cascade flag and resource type.
     */
    override fun getRegionsByParent(parentRegionCode: String, curPage: Int, pageSize: Int,
                                    cascadeType: CascadeType, resourceType: ResourceType) =
        irdsObservable.flatMap { address ->
            mutableMapOf<String, Any>().apply {
                put("userId", userIndexCode())
                put("parentIndexCode", parentRegionCode)
                put("pageNo", curPage)
                put("pageSize", pageSize)
                put("resourceType", resourceType.value())
                put("cascadeFlag", cascadeType.value())
            }.let {
                getIRDSApiService(address).getRegionByParent(getToken(), NetworkClient.getRequestBody(it))
            }
        }.map { successData(it) }


    override fun getRegionsByParent(parentRegionCode: String, curPage: Int, pageSize: Int,
                                    cascadeType: CascadeType, resourceType: ResourceType, callback: IRDSInfoCallback<RegionList>) =
        getRegionsByParent(parentRegionCode, curPage, pageSize, cascadeType, resourceType)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback.onSuccess(it) },
                { callback.onError((it as? HikApiException)?.errorCode ?: -1, it.message ?: "") })

    /**
     * it[0] fails the Single with an index error when the lookup returns an empty array.
     */
    override fun getRegionDetails(regionCode: String) =
        searchRegionDetails(arrayOf(regionCode)).map { it[0] }

    /**
     * Unlike the Single form, an empty result reaches onSuccess as null through firstOrNull. There
     * is no observeOn, so the callback runs on whatever thread searchRegionDetails emits on.
     */
    @SuppressLint("CheckResult")
    override fun getRegionDetails(regionCode: String, callback: IRDSInfoCallback<RegionBean?>) =
        searchRegionDetails(arrayOf(regionCode))
            .subscribe({ callback.onSuccess(it.firstOrNull()) },
                { callback.onError((it as? HikApiException)?.errorCode ?: -1, it.message ?: "") })

    /**
     * Calls execute() inside map, so the request is made within the mapping step.
     * HikApiResponse.create wraps the raw result before successData unwraps it.
     */
    private fun searchRegionDetails(regionCodeList: Array<String>):Single<Array<RegionBean>> =
        irdsObservable.map { address ->
            mutableMapOf<String, Any>().apply {
                put("indexCodes", regionCodeList)
            }.let {
                getIRDSApiService(address).searchRegionDetails(getToken(), NetworkClient.getRequestBody(it))
            }.execute().let { successData(HikApiResponse.create(it)) }
        }

    override fun searchRegionByKeyword(keyword: String): Single<RegionList> =
        irdsObservable.flatMap {
            // Asks for one page of 100 regions whose "status" matches "0". The mapping step after
            // this call repeats the successData check inline.
            SearchRegionReq(
                userIndexCode(),
                keyword,
                PAGE_1,
                PAGE_SIZE_100,
                ResourceType.REGION.value(),
                1,
                arrayListOf(ExpressionBean("status", 0, arrayOf("0")))
            ).let { req ->
                getIRDSApiService(it).searchRegions(getToken(), req)
            }
        }.map { response ->
            if (response.isSuccess) response.data else throw HikApiException(response.errorCode(), response.msg)
        }.flatMap { result ->
            result.list.let { list ->
                if (result.total == 0 || list.isNullOrEmpty()) {
                    // When there are no hits, the result is returned as-is and no detail or
                    // privilege calls are made.
                    Single.just(result)
                } else {
                    // Collects every region code that appears along the hits' paths; using map
                    // keys removes duplicates. For example, paths "@a@b@" and "@a@c@" yield the
                    // keys a, b and c once the empty pieces at the ends are filtered out. Each
                    // value starts as "" and is replaced by a name later.
                    hashMapOf<String, String>().apply {
                        list.forEach {
                            it.regionPath?.split("@")
                                ?.filter { it.isNotEmpty() }
                                ?.forEach { put(it, "") }
                        }
                    }.run {
                        // The same key array feeds both the name lookup and the privilege check.
                        searchRegionDetailsWithPrivilege(keys.toTypedArray(), result, this, list)
                    }
                }
            }
        }


    override fun searchRegionByKeyword(keyword: String, callback: IRDSInfoCallback<RegionList>) =
        searchRegionByKeyword(keyword)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback.onSuccess(it) },
                { callback.onError((it as? HikApiException)?.errorCode ?: -1, it.message ?: "") })

    /**
     * zip waits for both calls and combines their results; if either call fails, the whole search
     * fails.
     */
    private fun searchRegionDetailsWithPrivilege(array: Array<String>, regionList: RegionList,
                                                 pathMap: HashMap<String, String>, list: List<RegionBean>): Single<RegionList> =
        Single.zip(
            searchRegionDetails(array),
            checkRegionPrivilege(array),
            BiFunction<Array<RegionBean>, PrivilegeRegionIndex, RegionList> { t1, t2 ->
                t1.forEach { regionDetail -> pathMap[regionDetail.regionIndexCode ?: ""] = regionDetail.name ?: "" }
                // Rebuilds each hit's name path from pathMap and keeps a trailing slash. For
                // example, "@a@b@" with names A and B gives "A/B/". If b got no detail, its value
                // stays "" and the result is "A//".
                list.forEach { regionBean ->
                    regionBean.regionPathName = buildString {
                        regionBean.regionPath?.split("@")
                            ?.filter { it.isNotEmpty() }
                            ?.forEach { append(pathMap[it]).append("/") }
                    }
                }
                // A null privilege list is treated as full access, so every level is marked 1.
                val availableList = t2.list
                // Marks each path level with 1 if it is in the privileged list and 0 if not. For
                // example, "@a@b@" with only a privileged gives "1/0/".
                list.forEach { regionBean ->
                    regionBean.regionPathAvailableList = buildString {
                        regionBean.regionPath?.split("@")
                            ?.filter { it.isNotEmpty() }
                            ?.forEach { append(if (availableList == null || availableList.contains(it)) 1 else 0).append("/") }
                    }
                }
                // The hit objects are changed in place and set back on the original RegionList,
                // which is then returned.
                regionList.list = list
                return@BiFunction regionList
            })

    /**
     * Sends the user, the region resource type and the "view" privilege as the request map, with
     * the region codes passed as a separate argument.
     */
    private fun checkRegionPrivilege(regionCodeList: Array<String>): Single<PrivilegeRegionIndex> =
        upmObservable.map { address ->
            mutableMapOf<String, Any>().apply {
                put("userId", userIndexCode())
                put("resourceType", ResourceType.REGION.value())
                put("privilegeCode", "view")
            }.let { req -> getIRDSApiService(address).checkRegionPrivilege(req, getToken(), regionCodeList) }
                .execute().let { successData(HikApiResponse.create(it)) }
        }

    // endregion

    // region 设备相关
    override fun getDevicesByRegion(regionCode: String, curPage: Int, pageSize: Int, resourceType: ResourceType) =
        irdsObservable.map { address ->
            HikUtils.compareVersion(getComponentVersion("irds"), "1.3.0")
            // Searches one region with cascadeFlag 1, so sub-regions are included, keeping only
            // entries whose "status" matches "0".
            val response = SearchDevicesReq(
                regionIndexCodes = arrayOf(regionCode),
                pageNo = curPage,
                pageSize = pageSize,
                resourceType = resourceType.value(),
                cascadeFlag = 1,
                matchExpressions = arrayListOf(ExpressionBean("status", 0, arrayOf("0")))
            ).let { req -> getIRDSApiService(address).searchDevices(getToken(), req) }
                .execute()
            // The response is checked once through the wrapper. If the success check passes, the
            // body is then unwrapped directly.
            val apiResponse = HikApiResponse.create(response)
            if (!apiResponse.isSuccess) {
                throw HikApiException(apiResponse.errorCode(), apiResponse.msg)
            }
            // A null body makes !! throw, and that error fails the Single.
            successData(response.body()!!)
        }

    override fun getDevicesByRegion(regionCode: String, curPage: Int, pageSize: Int, resourceType: ResourceType, callback: IRDSInfoCallback<DeviceList>) =
        getDevicesByRegion(regionCode, curPage, pageSize, resourceType)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback.onSuccess(it) },
                { callback.onError((it as? HikApiException)?.errorCode ?: -1, it.message ?: "") })

    /**
     * Works in two steps. First it fetches up to 1000 regions the user may view from the upm
     * service; then it searches devices by keyword only inside the qualifying regions.
     */
    override fun searchDevicesByKeyword(keyword: String, resourceType: ResourceType): Single<DeviceList> =
        upmObservable.map { address ->
            mutableMapOf<String, Any>().apply {
                put("userId", userIndexCode())
                put("resourceType", ResourceType.REGION.value())
                put("privilegeCode", "view")
                put("pageNo", PAGE_1)
                put("pageSize", 1000)
            }.let { req -> getIRDSApiService(address).getPrivilegeRegion(getToken(), req) }
                .execute().let { successData(HikApiResponse.create(it)) }
        }.flatMap { result ->
            result.list.let { list ->
                if (result.total == 0 || list.isNullOrEmpty()) {
                    // With no viewable regions, an empty DeviceList is emitted and no device
                    // search is made.
                    Single.just(DeviceList())
                } else {
                    hashSetOf<String>().apply {
                        // Keeps only regions with cascadeCode 0 and regionStatus 1. A region with
                        // a null code adds "" to the set.
                        list.filter { it.cascadeCode == 0 && it.regionStatus == 1 }
                            .forEach { add(it.regionIndexCode ?: "") }
                    }.run {
                        // The same code array also serves as the privilege list when devices are
                        // marked in searchDevicesByKeywordOnly.
                        searchDevicesByKeywordOnly(toTypedArray(), keyword, resourceType)
                    }
                }
            }
        }

    override fun searchDevicesByKeyword(keyword: String, resourceType: ResourceType, callback: IRDSInfoCallback<DeviceList>) =
        searchDevicesByKeyword(keyword, resourceType)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback.onSuccess(it) },
                { callback.onError((it as? HikApiException)?.errorCode ?: -1, it.message ?: "") })


    /**
     * Returns one page of 100 devices matching the keyword within the given regions, then adjusts
     * each device's path fields in place.
     */
    private fun searchDevicesByKeywordOnly(regionIndexList: Array<String>, keyword: String, resourceType: ResourceType) =
        irdsObservable.map { address ->
            HikUtils.compareVersion(getComponentVersion("irds"), "1.3.0")
            val response = SearchDevicesReq(
                searchKey = keyword,
                resourceType = resourceType.value(),
                regionIndexCodes = regionIndexList,
                pageNo = PAGE_1,
                pageSize = PAGE_SIZE_100,
                cascadeFlag = 1,
                matchExpressions = arrayListOf(ExpressionBean("status", 0, arrayOf("0")))
            ).let { req -> getIRDSApiService(address).searchDevices(getToken(), req) }
                .execute()
            val apiResponse = HikApiResponse.create(response)
            if (apiResponse.isResponseFailed) {
                throw HikApiException(apiResponse.errorCode(), apiResponse.msg)
            }
            // Trims at most one leading and one trailing slash, so "/A/B/" becomes "A/B". A null
            // regionPathName becomes "".
            successData(response.body()!!).apply {
                    val list = this.list
                    if (total == 0 || list.isNullOrEmpty()) {
                        // An empty page is returned without any path processing.
                        return@apply
                    }
                    val builder = StringBuilder()
                    list.forEach { deviceBean ->
                        deviceBean.regionPathName = deviceBean.regionPathName?.let { it ->
                            var resultString = it
                            if (resultString.startsWith("/")) {
                                resultString = resultString.substring(1)
                            }
                            if (resultString.endsWith("/")) {
                                resultString = resultString.substring(0, resultString.length - 1)
                            }
                            resultString
                        } ?: ""
                        // One builder is reused for all devices, so it must be cleared before each
                        // device's path is built.
                        builder.clear()
                        // 按路径逐级标记区域是否有权限：1 有，0 无
                        deviceBean.regionPath?.let { regionPath ->
                            regionPath.split("@")
                                .filter { it.isNotEmpty() }
                                .forEach { regionId ->
                                    builder.append(if (regionIndexList.contains(regionId)) 1 else 0).append("/")
                                }
                            // For example, with only a among the searched regions, the path
                            // "@a@b@" gives "1/0/". A device with a null regionPath keeps whatever
                            // regionPathAvailableList it already had.
                            deviceBean.regionPathAvailableList = builder.toString()
                        }
                    }
                    this.list = list
                }

        }


    /**
     * Unlike the other calls, the token goes in a header map under "Token". The request asks for
     * ENCODE_DEVICE resources for every code in the array.
     */
    override fun getDeviceDetails(deviceCodeList: Array<String>) = irdsObservable.map { address ->
        mutableMapOf<String, Any>().apply {
            put("Token", getToken())
        }.let { header ->
            mutableMapOf<String, Any>().apply {
                put("resourceType", ResourceType.ENCODE_DEVICE.value())
                put("resourceIndexCodes", deviceCodeList)
            }.let { body ->
                getIRDSApiService(address).getDeviceDetails(header, NetworkClient.getRequestBody(body))
            }
        }.execute().let { HikApiResponse.create(it) }.let { apiResponse ->
            if (apiResponse.isResponseFailed) {
                throw HikApiException(apiResponse.errorCode(), apiResponse.msg)
            }
            successData(apiResponse)
        }
    }

    override fun getDeviceDetails(deviceCodeList: Array<String>, callback: IRDSInfoCallback<Array<DeviceBean>>) =
        getDeviceDetails(deviceCodeList)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback.onSuccess(it) },
                { callback.onError((it as? HikApiException)?.errorCode ?: -1, it.message ?: "") })

    // endregion

    // region 组织相关

    override fun getRootOrg() =
        irdsObservable.flatMap { address ->
            mutableMapOf<String, Any>().apply {
                put("userId", userIndexCode())
                // "-1" requests the top level of the organization tree; only the first 50 children
                // are returned.
                put("parentOrgIndexCode", "-1")
                put("pageNo", PAGE_1)
                put("pageSize", PAGE_SIZE_50)
            }.let { req ->
                getIRDSApiService(address).getOrgByParent(getToken(), NetworkClient.getRequestBody(req))
            }
        }.map { successData(it) }

    override fun getRootOrg(callback: IRDSInfoCallback<OrgList>) =
            getRootOrg()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ callback.onSuccess(it) },
                        { callback.onError((it as? HikApiException)?.errorCode ?: -1, it.message ?: "") })

    /**
     * Pages through the child organizations of the given parent with the caller's page and page
     * size.
     */
    override fun getOrgByParent(parentOrgCode: String, curPage: Int, pageSize: Int) =
            irdsObservable.flatMap { address ->
                mutableMapOf<String, Any>().apply {
                    put("userId", userIndexCode())
                    put("parentOrgIndexCode", parentOrgCode)
                    put("pageNo", curPage)
                    put("pageSize", pageSize)
                }.let { req ->
                    getIRDSApiService(address).getOrgByParent(getToken(), NetworkClient.getRequestBody(req))
                }
            }.map { successData(it) }

    /**
     * Builds its own request instead of reusing the Single form, and sends responses through the
     * callback helper. With no observeOn, the callback runs on the thread where the response is
     * emitted.
     */
    override fun getOrgByParent(parentOrgCode: String, curPage: Int, pageSize: Int, callback: IRDSInfoCallback<OrgList>) =
            irdsObservable.flatMap { address ->
                mutableMapOf<String, Any>().apply {
                    put("userId", userIndexCode())
                    put("parentOrgIndexCode", parentOrgCode)
                    put("pageNo", curPage)
                    put("pageSize", pageSize)
                }.let { req ->
                    getIRDSApiService(address).getOrgByParent(getToken(), NetworkClient.getRequestBody(req))
                }
            }.subscribe({ this.callback(callback, it) },
                { callback.onError((it as? HikApiException)?.errorCode ?: -1, it.message ?: "") })

    /**
     * Asks for one page of 100 organizations whose "status" matches "0". It then resolves name
     * paths for the hits, as the region search does.
     */
    override fun searchOrgByKeyword(keyword: String): Single<OrgList> =
            irdsObservable.map { address ->
                SearchOrgReq(
                        userIndexCode(),
                        keyword,
                        PAGE_1,
                        PAGE_SIZE_100,
                        arrayListOf(ExpressionBean("status", 0, arrayOf("0")))
                ).let { req ->
                    getIRDSApiService(address).searchOrg(getToken(), req)
                }.execute().let { HikApiResponse.create(it) }.let { apiResponse ->
                    if (apiResponse.isResponseFailed) {
                        throw HikApiException(apiResponse.errorCode(), apiResponse.msg)
                    }
                    successData(apiResponse)
                }
            }.flatMap { result ->
                result.list.let { list ->
                    if (result.total == 0 || list.isNullOrEmpty()) {
                        // When there are no hits, the result is returned without a detail lookup.
                        Single.just(result)
                    } else {
                        // Collects each distinct organization code found along the hits'
                        // '@'-separated paths, each starting with an empty name.
                        hashMapOf<String, String>().apply {
                            list.forEach {
                                it.orgPath?.split("@")
                                        ?.filter { it.isNotEmpty() }
                                        ?.forEach { put(it, "") }
                            }
                        }.run {
                            // this@run is the code map, passed on so searchOrgDetails can fill in
                            // the names.
                            searchOrgDetails(this@run, result, list)
                        }
                    }
                }
            }


    override fun searchOrgByKeyword(keyword: String, callback: IRDSInfoCallback<OrgList>) =
            searchOrgByKeyword(keyword)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ callback.onSuccess(it) },
                        { callback.onError((it as? HikApiException)?.errorCode ?: -1, it.message ?: "") })

    /**
     * Looks up details for every code in pathMap and writes each hit's orgPathName. The failure
     * check stops the chain before any path is built.
     */
    private fun searchOrgDetails(pathMap: HashMap<String, String>, orgList: OrgList, list: List<OrgBean>) =
            irdsObservable.map { address ->
                val response = mutableMapOf<String, Any>().apply {
                    put("orgIndexCodes", pathMap.keys.toTypedArray())
                }.let { req ->
                    getIRDSApiService(address).getOrgsDetail(getToken(), NetworkClient.getRequestBody(req))
                }.execute()
                HikApiResponse.create(response).let { apiResponse ->
                    if (apiResponse.isResponseFailed) { // 请求失败时直接抛出，不进行下一步
                        throw HikApiException(apiResponse.errorCode(), apiResponse.msg)
                    }
                    val result = successData(apiResponse)

                    if (result.isNullOrEmpty()) {
                        // With no details returned, orgList is emitted unchanged and orgPathName
                        // is left as it was.
                        return@let orgList
                    }
                    // A detail with a null code or name is stored under "" or with an empty name.
                    result.forEach { pathMap[it.orgIndexCode ?: ""] = it.orgName ?: "" }
                    val builder = StringBuilder()
                    list.forEach { orgBean ->
                        builder.clear()
                        orgBean.orgPath?.split("@")
                                ?.filter { it.isNotEmpty() }
                                ?.forEach { builder.append(pathMap[it]).append("/") }
                        // For example, "@o1@o2@" with names N1 and N2 gives "N1/N2/". A code with
                        // no detail contributes an empty segment.
                        orgBean.orgPathName = builder.toString()
                    }
                    orgList.list = list
                    return@let orgList
                }
            }

    /**
     * Lists the persons in one organization, using the caller's page and page size.
     */
    override fun getPersonByOrg(orgCode: String, curPage: Int, pageSize: Int) =
            irdsObservable.flatMap { address ->
                mutableMapOf<String, Any>().apply {
                    put("userId", userIndexCode())
                    put("orgIndexCode", orgCode)
                    put("pageNo", curPage)
                    put("pageSize", pageSize)
                }.let { req ->
                    getIRDSApiService(address).getPersonByParent(getToken(), NetworkClient.getRequestBody(req))
                }
            }.map { successData(it) }

    override fun getPersonByOrg(orgCode: String, curPage: Int, pageSize: Int, callback: IRDSInfoCallback<PersonList>) =
            getPersonByOrg(orgCode, curPage, pageSize)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ callback.onSuccess(it) },
                        { callback.onError((it as? HikApiException)?.errorCode ?: -1, it.message ?: "") })

    /**
     * Returns a single page of up to 100 persons whose "status" matches "0". Unlike the region and
     * organization searches, it makes no follow-up call for path names.
     */
    override fun searchPersonByKeyword(keyword: String): Single<PersonList> =
            irdsObservable.map { address ->
                SearchPersonReq(
                        userIndexCode(),
                        keyword,
                        PAGE_1,
                        PAGE_SIZE_100,
                        arrayListOf(ExpressionBean("status", 0, arrayOf("0")))
                ).let { req ->
                    getIRDSApiService(address).searchPerson(getToken(), req)
                }.execute().let { HikApiResponse.create(it) }.let { apiResponse ->
                    if (apiResponse.isResponseFailed) {
                        throw HikApiException(apiResponse.errorCode(), apiResponse.msg)
                    }
                    successData(apiResponse)
                }
            }

    override fun searchPersonByKeyword(keyword: String, callback: IRDSInfoCallback<PersonList>) =
            searchPersonByKeyword(keyword)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ callback.onSuccess(it) },
                        { callback.onError((it as? HikApiException)?.errorCode ?: -1, it.message ?: "") })

    // endregion

    // region 门禁相关

    override fun getDoorsByRegion(regionCode: String, curPage: Int, pageSize: Int) = irdsObservable.flatMap { address ->
        mutableMapOf<String, Any>().apply {
            // Queries the doors under a region, limited to those the user holds the "view" auth
            // code for, using the caller's paging.
            put("regionIndexCode", regionCode)
            put("userId", userIndexCode())
            put("authCodes", arrayOf("view"))
            put("resourceType", ResourceType.DOOR.value())
            put("pageSize", pageSize)
            put("pageNo", curPage)
        }.let { req ->
            getIRDSApiService(address).getDoorsByParent(getToken(), NetworkClient.getRequestBody(req))
        }
    }.map { successData(it) }

    override fun getDoorsByRegion(regionCode: String, curPage: Int, pageSize: Int, callback: IRDSInfoCallback<DoorList>) =
        getDoorsByRegion(regionCode, curPage, pageSize)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback.onSuccess(it) },
                { callback.onError((it as? HikApiException)?.errorCode ?: -1, it.message ?: "") })

    /**
     * Fetches details for each given door code in a single request.
     */
    override fun getDoorsDetails(doorIndexList: Array<String>) = irdsObservable.flatMap { address ->
        mutableMapOf<String, Any>().apply {
            put("resourceType", ResourceType.DOOR.value())
            put("resourceIndexCodes", doorIndexList)
        }.let { req ->
            getIRDSApiService(address).getDoorDetails(getToken(), NetworkClient.getRequestBody(req))
        }
    }.map { successData(it) }

    override fun getDoorsDetails(doorIndexList: Array<String>, callback: IRDSInfoCallback<Array<DoorBean>>) =
        getDoorsDetails(doorIndexList)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback.onSuccess(it) },
                { callback.onError((it as? HikApiException)?.errorCode ?: -1, it.message ?: "") })

    /**
     * Takes the cascade flag and paging from the caller and filters doors whose "status" matches
     * "0".
     */
    override fun searchDoorsByKeyword(keyword: String, curPage: Int, pageSize: Int, cascadeType: CascadeType): Single<DoorList> =
        irdsObservable.flatMap { address ->
            HikUtils.compareVersion(getComponentVersion("irds"), "1.3.0")
            SearchDoorReq(
                    userIndexCode(),
                    keyword,
                    pageNo = curPage,
                    pageSize = pageSize,
                    resourceType = ResourceType.DOOR.value(),
                    cascadeFlag = cascadeType.value(),
                    matchExpressions = arrayListOf(ExpressionBean("status", 0, arrayOf("0")))
            ).let { req -> getIRDSApiService(address).searchDoors(getToken(), req) }
        }.map { successData(it) }

    /**
     * Delivers the door search result to the callback on the main thread, with errors mapped as in
     * the other overloads.
     */
    override fun searchDoorsByKeyword(keyword: String, curPage: Int, pageSize: Int, cascadeType: CascadeType, callback: IRDSInfoCallback<DoorList>) =
        searchDoorsByKeyword(keyword, curPage, pageSize, cascadeType)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback.onSuccess(it) },
                { callback.onError((it as? HikApiException)?.errorCode ?: -1, it.message ?: "") })
    // endregion
}
