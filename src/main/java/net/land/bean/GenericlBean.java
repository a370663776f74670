package net.land.bean;

/**
 * Second name of com.dalretia.base.bean.GenericlBean; all of its members come from there.
 */
public class GenericlBean extends com.dalretia.base.bean.GenericlBean {
}
