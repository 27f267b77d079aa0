/*
 * Hands callers a RemoteDataSource from RemoteDataSourceFactory.create, which builds a new
 * instance on every call.
 */
package hik.common.isms.vmslogic;

import hik.common.isms.vmslogic.data.RemoteDataSource;
import hik.common.isms.vmslogic.data.RemoteDataSourceFactory;

/**
 * <p>视频数据源注入</p>
 */
public class VMSLogicInjection {

    private VMSLogicInjection() {
    }

    public static RemoteDataSource provideRemoteDataSource() {
        return RemoteDataSourceFactory.create();
    }
}
