/*
 * Holds one page of device results parsed by Gson: the device list plus total, page number and
 * page size under the JSON keys given in @SerializedName, and two nullable extras. It extends
 * DHKeyParams, and @Keep keeps the class and its members through code shrinking so that reflective
 * parsing still finds them.
 */
package hik.common.isms.vmslogic.data.bean;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import hik.common.isms.security.DHKeyParams;

import java.util.List;

@Keep
public class DeviceInfoList extends DHKeyParams {
    @SerializedName("list")
    private List<DeviceInfo> mList;
    @SerializedName("total")
    private int mTotal;
    @SerializedName("pageNo")
    private int mPageNo;
    @SerializedName("pageSize")
    private int mPageSize;
    @Nullable
    private ResourcePrivilege resourcePrivilege;

    @Nullable
    private String validateCode;

    public List<DeviceInfo> getList() {
        return mList;
    }

    public void setList(List<DeviceInfo> list) {
        this.mList = list;
    }

    public int getTotal() {
        return mTotal;
    }

    public void setTotal(int total) {
        this.mTotal = total;
    }

    public int getPageNo() {
        return mPageNo;
    }

    public void setPageNo(int pageNo) {
        this.mPageNo = pageNo;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int pageSize) {
        this.mPageSize = pageSize;
    }

    @Nullable
    public ResourcePrivilege getResourcePrivilege() {
        return resourcePrivilege;
    }

    public void setResourcePrivilege(@Nullable ResourcePrivilege resourcePrivilege) {
        this.resourcePrivilege = resourcePrivilege;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }
}
