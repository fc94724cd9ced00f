/*
 * Declares a Serializable type with no fields, so instances carry no state.
 */
package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

public class SelfDataBeanV1 implements Serializable {
}
