/*
 * Request body for findOrgTreesByAuthAndParam, holding the set of catalog dictionary codes that
 * filter the returned trees.
 */
package hik.business.ga.video.resource.organizestructure.data.source.remote.http.reqbean;

import java.util.Set;

public class FindOrgTreeRequestBean {

    public Set<String> catalogDictionaryCode;

    public FindOrgTreeRequestBean(Set<String> catalogDictionaryCode) {
        this.catalogDictionaryCode = catalogDictionaryCode;
    }
}
