package hik.common.isms.vmslogic.data;

/**
 * <p>视频数据源工厂: 数据源实现类只在本包内可见</p>
 * The 1.4.0 data source (regions from the resource directory service, picture query) extends
 * the base one and serves every call the video modules make, so it is the one given out.
 */
public class RemoteDataSourceFactory {

    private RemoteDataSourceFactory() {
    }

    public static RemoteDataSource create() {
        return new VMSRemoteVideoDataResourceV1_4_0();
    }
}
