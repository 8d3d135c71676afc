// Stand-in for com.zhihu.matisse.internal.entity.IncapableCause (Matisse, not served by Maven Central): why a filter refuses an item.
package com.zhihu.matisse.internal.entity;

public class IncapableCause {

    private final String message;

    public IncapableCause(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
