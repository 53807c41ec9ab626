package com.unionpay.uppay.task;

import com.unionpay.uppay.util.OperationCode;

/**
 * Defines helper fields for post-Task handling.
 */
public final class TaskResult {

    private boolean failed = false;
    /**
     * A new result starts as not failed and does nothing by default.
     */
    private int operationCode = OperationCode.OPERATION_DO_NOTHING.value;
    private String message;

    /**
     * value is the task input or output; extra carries a second object such as a view.
     */
    private Object value, extra;

    public TaskResult() {
    }

    /**
     * The result value.
     */
    public TaskResult(Object value) {
        this();
        this.value = value;
    }

    /**
     * The result value, and extra parameter.
     */
    public TaskResult(Object value, Object extra) {
        this(value);
        this.extra = extra;
    }

    /**
     * Retrieves result value.
     */
    public final Object getValue() {
        return value;
    }

    /**
     * Retrieves extra value.
     */
    public final Object getExtra() {
        return extra;
    }

    public final boolean isFailed() {
        return failed;
    }

    /**
     * Marks this result is failed.
     */
    public final void markFailed() {
        // Failure cannot be reset; the result stays failed once marked.
        failed = true;
    }

    public final String getMessage() {
        return message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final int getOperationCode() {
        return operationCode;
    }

    public final void setOperationCode(int opCode) {
        operationCode = opCode;
    }

}
