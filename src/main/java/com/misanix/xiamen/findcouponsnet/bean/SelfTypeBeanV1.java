/*
 * A Serializable type with no fields or methods, holding no state.
 */
package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

public class SelfTypeBeanV1 implements Serializable {
}
