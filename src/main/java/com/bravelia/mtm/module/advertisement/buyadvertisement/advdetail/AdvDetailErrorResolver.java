/*
 * Turns each ErrorType, one of three error cases, into a title string and a message string, both
 * supplied by implementations.
 */
package com.bravelia.mtm.module.advertisement.buyadvertisement.advdetail;

/**
 * Summary: 错误解析Resolver接口
 */
public interface AdvDetailErrorResolver {

    String getErrorTitle(ErrorType type);

    String getErrorMessage(ErrorType type);

    enum ErrorType{
        /** 输入错误 */
        ERROR_INPUT,

        /** 余额不足 */
        NOT_SUFFICIENT,

        /** 广告状态变化 */
        ADV_STATUS_CHANGE
    }
}
