// Stand-in for the core client's service setting entity (hik.common.hi core client), e.g. the
// "@context" path of a service.
package hik.common.hi.core.server.client.main.entity;

public class HiServiceConfig {
    private final String key;
    private final String value;

    public HiServiceConfig(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
