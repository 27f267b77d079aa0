/*
 * Callback contract for receiving a Config whenever its settings change.
 */
package hik.business.ga.common.tools.log.listener;

import hik.business.ga.common.tools.log.utils.Config;

public interface ConfigListener {

    public void configChange(Config config);
}
