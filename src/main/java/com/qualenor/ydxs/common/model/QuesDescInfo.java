/*
 * Serializable pair of a question's numeric id and its name.
 */
package com.qualenor.ydxs.common.model;

import java.io.Serializable;

public class QuesDescInfo implements Serializable{
    public long questionId;
    public String questionName;
}
