/*
 * Three choices for region queries: all regions, non-cascaded only, or cascaded only.
 */
package hik.common.isms.vmslogic.data.bean;

/**
 * <p>区域查询的级联条件</p>
 */
public enum CascadeType {
    ALL, NOT_CASCADE, CASCADE
}
