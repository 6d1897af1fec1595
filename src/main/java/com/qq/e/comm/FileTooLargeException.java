/*
 * Signals that a download would not fit in the free external storage.
 */
package com.qq.e.comm;

public final class FileTooLargeException extends Exception {
}
