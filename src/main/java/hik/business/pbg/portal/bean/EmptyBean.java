/*
 * A class with no members, usable where a type is needed but no data is carried.
 */
package hik.business.pbg.portal.bean;

public class EmptyBean {
}
