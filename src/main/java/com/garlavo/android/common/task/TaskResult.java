/*
 * Holds either a value or an error; each constructor leaves the other field null.
 */
package com.garlavo.android.common.task;

public class TaskResult<R> {

    public final R result;

    public final TaskError error;

    public TaskResult(R result) {
        this.result = result;
        this.error = null;
    }

    public TaskResult(TaskError error) {
        this.result = null;
        this.error = error;
    }
}
