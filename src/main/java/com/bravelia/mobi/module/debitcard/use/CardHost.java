/*
 * Lets a card page read its page models and profile from its parent.
 */
package com.bravelia.mobi.module.debitcard.use;

import com.bravelia.mobi.data.model.ProfileDetail;

import java.util.List;

public interface CardHost {

  List<CardInfo> getUiModels();

  ProfileDetail getCardInfo();
}
