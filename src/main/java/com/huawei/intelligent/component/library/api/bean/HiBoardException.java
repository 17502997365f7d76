package com.huawei.intelligent.component.library.api.bean;

/**
 * 自定义异常
 */
public class HiBoardException extends Exception{

    public String mCode;

    /**
     * 有参构造
     * @param code code
     * @param message message
     */
    public HiBoardException(String code, String message) {
        super(message);
        mCode = code;
    }

    /**
     * 有参构造
     * @param code code
     * @param message message
     * @param isType isType
     */
    public HiBoardException(String code, String message, boolean isType) {
        // isType is not stored, so this behaves exactly like the two-argument constructor.
        super(message);
        mCode = code;
    }

    /**
     * getCode
     * @return code
     */
    public String getCode() {
        // Returned exactly as passed to the constructor, which may be null.
        return mCode;
    }
}
