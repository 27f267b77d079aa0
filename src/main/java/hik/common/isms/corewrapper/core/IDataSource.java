/*
 * Looks up service addresses asynchronously, each delivered as a single String. The general method
 * takes service and component names, and optionally a port key.
 */
package hik.common.isms.corewrapper.core;

import io.reactivex.Single;

/**
 * <p>数据源: 服务地址查询</p>
 */
public interface IDataSource {

    Single<String> getAddressObservable(String serviceName, String componentName);

    Single<String> getAddressObservable(String serviceName, String componentName, String portKey);

    Single<String> getLogAddressObservable();

    Single<String> getMpsAddressObservable();

    Single<String> getMgcAddressObservable();
}
