// Stand-in for com.zhihu.matisse.filter.Filter (Matisse, not served by Maven Central): a rule that may refuse a picked item.
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

public abstract class Filter {

    /** 1K 字节 */
    public static final int K = 1024;

    /** 本规则针对的类型 */
    protected abstract Set<MimeType> constraintTypes();

    /** 不接受时返回原因，否则 null */
    public abstract IncapableCause filter(Context context, Item item);
}
