/*
 * Plain mutable holder for two server addresses and a debug flag.
 */
package hik.business.ga.common.tools.log.utils;

public class Config {
    public String upLoadlogServer;
    public String registServer;
    public boolean debug;
}
