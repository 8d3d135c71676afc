package com.qualenor.ydxs.app.main.home;

import java.util.ArrayList;
import java.util.List;

/**
 * Request body for setReadStatus; messageIdList starts empty so ids can be added directly.
 */
public class ReadParam {
    public List<String> messageIdList = new ArrayList<>();
    public int type;
    public int readState;
}
