/*
 * Request body carrying the path of a new portrait image.
 */
package com.qualenor.ydxs.app.main.mine;

public class ChangeHeadParam {
    public String portraitPath;
}
