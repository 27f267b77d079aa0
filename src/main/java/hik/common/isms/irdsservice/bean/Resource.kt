package hik.common.isms.irdsservice.bean

/**
 * 资源目录中各类资源(区域、组织、人员、门禁点、设备)的共同父类
 */
open class Resource
