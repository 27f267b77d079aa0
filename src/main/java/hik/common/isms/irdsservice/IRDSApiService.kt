package hik.common.isms.irdsservice

import hik.common.isms.corewrapper.core.HikApiResponse
import hik.common.isms.irdsservice.bean.DeviceBean
import hik.common.isms.irdsservice.bean.DeviceList
import hik.common.isms.irdsservice.bean.DoorBean
import hik.common.isms.irdsservice.bean.DoorList
import hik.common.isms.irdsservice.bean.OrgBean
import hik.common.isms.irdsservice.bean.OrgList
import hik.common.isms.irdsservice.bean.PersonList
import hik.common.isms.irdsservice.bean.PrivilegeRegionIndex
import hik.common.isms.irdsservice.bean.PrivilegeRegionList
import hik.common.isms.irdsservice.bean.RegionBean
import hik.common.isms.irdsservice.bean.RegionList
import hik.common.isms.irdsservice.body.SearchDevicesReq
import hik.common.isms.irdsservice.body.SearchDoorReq
import hik.common.isms.irdsservice.body.SearchOrgReq
import hik.common.isms.irdsservice.body.SearchPersonReq
import hik.common.isms.irdsservice.body.SearchRegionReq
import io.reactivex.Single
import kotlin.jvm.JvmSuppressWildcards
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * <p>
 *     IRDS服务网络请求类
 * </p>
 */
interface IRDSApiService {

    /**
     * 根据组织索引获取指定组织信息
     * @param token  token
     * @param requestBody  查询体
     */
    @POST("service/rs/v2/org/orgIndexCode/orgInfo")
    fun getOrgsDetail(
        @Header("token") token: String, @Body requestBody: RequestBody
    ): Call<HikApiResponse<Array<OrgBean>>>

    /**
     * 高级搜索组织，搜索条件：4模糊字段和4精准字段
     * INFO：若未提供模糊字段，此接口的所有字段都是"与"的关系；若提供模糊字段，则模糊字段"或"，精准字段"与"，然后所有字段再"与"。
     * @param token  token
     * @param requestBody  查询体
     */
    @POST("service/rs/v2/org/advance/orgList")
    fun searchOrg(
        @Header("token")
        token: String, @Body requestBody: SearchOrgReq
    ): Call<HikApiResponse<OrgList>>

    /**
     * 根据父节点获取下一级子组织信息，提供分页功能
     * @param token  token
     * @param requestBody  查询体
     */
    @POST("service/rs/v2/org/parentOrgIndexCode/subOrgList")
    fun getOrgByParent(
        @Header("token") token: String, @Body requestBody: RequestBody
    ): Single<HikApiResponse<OrgList>>

    /**
     * 获取当前用户的权限资源目录的区域索引
     * 支持的查询参数:
     * 1. pageNo : 页数（大于0）
     * 2. pageSize : 每页条数（0-1000）
     * @param token  用户的登录凭证
     * @param requestBody 查询参数
     */
    @GET("api/privilegeService/v1/regions/list")
    fun getPrivilegeRegion(
        @Header("token") token: String,
        @QueryMap requestBody: Map<String, @JvmSuppressWildcards Any>
    ): Call<HikApiResponse<PrivilegeRegionList>>

    /**
     * 根据多个区域索引信息获取当前用户 的授权状态
     * @param requestBody 要获取的区域索引数组
     */
    @POST("api/privilegeService/v1/regions/multiverify")
    fun checkRegionPrivilege(
        @QueryMap pageQuery: Map<String, @JvmSuppressWildcards Any>,
        @Header("token") token: String,
        @Body requestBody: Array<String>
    ): Call<HikApiResponse<PrivilegeRegionIndex>>

    /**
     * 根据资源索引ID获取指定资源信息，资源类型可为门禁点、对讲门口机、其它设备
     * INFO：若ResourceIndexCode=ROOT，则为调用此接口。voip＿phone：对讲软件＿数字标识
     * 约束：最多支持查询50个资源信息，且去除重复索引资源信息，返回结果超过50条按50条返回，
     * 并且以JSON报文响应非法参数告警提示。
     * 特别说明：索引和RESOURCE_TYPE_ACS_CHANNEL类型一起查询，资源索引是1111$2222$3333, 直接填
     * 1111就可以，不需要指定通道号。
     * @param headers  请求头
     * @param resIndexs  查询体
     */
    @POST("service/rs/v2/resource/resource")
    fun getDeviceDetails(
        @HeaderMap headers:Map<String, @JvmSuppressWildcards Any>,
        @Body resIndexs: RequestBody
    ): Call<HikApiResponse<Array<DeviceBean>>>

    /**
     * 根据资源索引ID获取指定资源信息，资源类型可为门禁点、对讲门口机、其它设备
     * INFO：若ResourceIndexCode=ROOT，则为调用此接口。voip＿phone：对讲软件＿数字标识
     * 约束：最多支持查询50个资源信息，且去除重复索引资源信息，返回结果超过50条按50条返回，
     * 并且以JSON报文响应非法参数告警提示。
     * 特别说明：索引和RESOURCE_TYPE_ACS_CHANNEL类型一起查询，资源索引是1111$2222$3333, 直接填
     * 1111就可以，不需要指定通道号。
     * @param token  token
     * @param resIndexs  查询体
     */
    @POST("service/rs/v2/resource/resource")
    fun getDoorDetails(
        @Header("Token") token: String, @Body resIndexs: RequestBody
    ): Single<HikApiResponse<Array<DoorBean>>>

    /**
     * 根据资源索引ID获取下一层级的门禁点和未配置区域的门禁点
     * @param token  token
     * @param requestBody  查询体
     */
    @POST("service/rs/v2/resource/subResources")
    fun getDoorsByParent(
        @Header("token") token: String, @Body requestBody: RequestBody
    ): Single<HikApiResponse<DoorList>>

    /**
     * 高级搜索门禁点，搜索条件：3模糊字段和3精准字段
     * INFO：
     * 1、若未提供模糊字段，此接口的所有字段都是"与"的关系；若提供模糊字段，则模糊字段"或"，精准字
     * 段"与"，然后所有字段再"与"。
     * 2、若RootIndex字段为空时，则默认从根目录中搜索。
     * 3、CascadeType   = 2时RootIndex需要传入区域索引，该区域不能是unuse状态。
     * 4、CascadeType   = 3时RootIndex需要传入设备索引
     * 约束：范围搜索（选择数目、添加监控点、添加预览资源等）的最大条数上线为100条，
     * 其他查询接口最大条数均为50条，以提供更优资源响应速度。
     * @param token  token
     * @param requestBody  查询体
     */
    @POST("service/rs/v2/resource/resourcesByParams")
    fun searchDoors(
        @Header("token") token: String, @Body requestBody: SearchDoorReq
    ): Single<HikApiResponse<DoorList>>

    /**
     * 根据父节点获取下一级子人员信息，提供分页功能
     * @param token  token
     * @param requestBody  查询体
     */
    @POST("service/rs/v2/person/orgIndexCode/personList")
    fun getPersonByParent(
        @Header("token") token: String, @Body requestBody: RequestBody
    ): Single<HikApiResponse<PersonList>>

    /**
     * 高级搜索人员，搜索条件：2模糊字段和1精准字段
     * INFO：若未提供模糊字段，此接口的所有字段都是"与"的关系；若提供模糊字段，则模糊字段"或"，精准字
     * 段"与"，然后所有字段再"与"。
     * @param token  token
     * @param requestBody  查询体
     */
    @POST("service/rs/v2/person/advance/personList")
    fun searchPerson(
        @Header("token") token: String, @Body requestBody: SearchPersonReq
    ): Call<HikApiResponse<PersonList>>

    /**
     * 根据区域ID获取指定区域信息
     * @param token  token
     * @param requestBody  查询体
     */
    @POST("service/rs/v2/regionCatalog/node")
    fun searchRegionDetails(
        @Header("token") token: String, @Body requestBody: RequestBody
    ): Call<HikApiResponse<Array<RegionBean>>>


    /**
     * 高级搜索区域，搜索条件：2模糊字段和2精准字段
     * INFO：
     * 若未提供模糊字段，此接口的所有字段都是"与"的关系；若提供模糊字段，则模糊字段"或"，精准字段
     *"与"，然后所有字段再"与"。
     * ResourceType   = 1时，regionType需要填写2               科室
     * ResourceType   = 2时，regionType需要填写2、3、4、5       核心区、加强区、监督区、附属区
     * ResourceType   = 11时，regionType需要填写2、3、4、5、6   核心区、加强区、监督区、附属区、办公区
     * @param token  token
     * @param requestBody  查询体
     */
    @POST("service/rs/v2/regionCatalog/nodesByParams")
    fun searchRegions(
        @Header("token") token: String, @Body requestBody: SearchRegionReq
    ): Single<HikApiResponse<RegionList>>

    /**
     * 根据父节点获取下一级子区域信息，提供分页功能
     * @param token  token
     * @param requestBody  查询体
     */
    @POST("service/rs/v2/regionCatalog/subNodes")
    fun getRegionByParent(
        @Header("token") token: String, @Body requestBody: RequestBody
    ): Single<HikApiResponse<RegionList>>

    /**
     * Posts to the same path as searchDoors, so the rules written there hold here too: without
     * fuzzy fields every field is ANDed; with them, fuzzy fields are ORed among themselves and
     * exact fields ANDed. An empty RootIndex searches from the root. CascadeType 2 needs a region
     * index whose region is not in unuse state, and CascadeType 3 needs a device index. A page
     * holds at most 50 rows, or 100 for range searches. Only the types differ: SearchDevicesReq
     * decides which fields are sent, and the reply is read as DeviceList instead of DoorList. The
     * header is spelled "Token" while most calls here use "token"; HTTP header names are
     * case-insensitive, so both reach the server as the same header. This returns a Retrofit Call
     * rather than a Single, so the caller runs it with execute or enqueue and no Rx disposal
     * reaches it. A Call can be executed only once, so a retry needs clone().
     */
    @POST("service/rs/v2/resource/resourcesByParams")
    fun searchDevices(
        @Header("Token") token: String, @Body requestBody: SearchDevicesReq
    ): Call<HikApiResponse<DeviceList>>
}
