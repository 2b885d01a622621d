/*
 * Serializable type with no fields, so instances carry no data.
 */
package com.quarevex.member.bean;

import java.io.Serializable;

public class RealTimeBean implements Serializable {
}
