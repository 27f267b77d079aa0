/*
 * Every call hands back a new RemoteUPMDataSource as the UPMDataSource.
 */
package hik.common.isms.upmservice;

import androidx.annotation.Keep;

@Keep
public class UPMDataSourceInjection {

    public static UPMDataSource provideDataSourceFactory() {
        return new RemoteUPMDataSource();
    }

}
