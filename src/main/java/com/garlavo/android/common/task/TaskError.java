/*
 * The failure kinds a TaskResult can carry.
 */
package com.garlavo.android.common.task;

public enum TaskError {
    DATA_NOT_FOUND, CONNECTION_ERROR, DATA_PARSE_ERROR
}
