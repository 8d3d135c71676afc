/*
 * Data row for a message-type choice: a display name, a selection flag read by MessageTypeAdapter,
 * and a list of strings.
 */
package com.qualenor.ydxs.app.main.home.message;

import java.util.List;

public class MessageTypeEntity {

    public String typeName;
    public boolean isChoose;
    public List<String> typeVale;
}
