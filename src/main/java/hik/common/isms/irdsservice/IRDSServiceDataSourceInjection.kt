/*
 * Supplies the IRDSDataSource, building a new IRDSRemoteDataSource on each call rather than
 * sharing one instance.
 */
package hik.common.isms.irdsservice

/**
 * desc：注入IRDSDataSource，此处不传参
 */
class IRDSServiceDataSourceInjection{
    companion object{
        /**
         *  提供IRDSDataSource
         */
        @JvmStatic
        fun provideIRDSDataSource(): IRDSDataSource {
            return IRDSRemoteDataSource()
        }
    }
}
