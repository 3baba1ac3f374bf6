/*
 * Picks which agreement, MOBI or MTM, AgreementFragment loads and accepts.
 */
package com.bravelia.mobi.module.usercenter.agreement;

public enum AgreementType {

    MOBI,

    MTM;

}
