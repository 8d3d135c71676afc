/*
 * An empty class that declares no fields or methods.
 */
package com.qualenor.ydxs.common.base;

public class UMPushBaseActivity {
}
