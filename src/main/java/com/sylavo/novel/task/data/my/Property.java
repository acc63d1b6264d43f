/*
 * Serializable holder of four int counters (hlb, exp, yp and recommend), each 0 until set.
 */
package com.sylavo.novel.task.data.my;

import java.io.Serializable;

public class Property implements Serializable {

    private static final long serialVersionUID = 7986312832387221140L;

    public int hlb;
    public int exp;
    public int yp;
    public int recommend;
}
