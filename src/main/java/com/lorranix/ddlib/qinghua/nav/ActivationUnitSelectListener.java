/*
 * Applies the unit picked in a list dialog. The map at index which in activation.unitList fills
 * the Common globals and the unit's preferences, and then the unit's info and data are requested.
 */
package com.lorranix.ddlib.qinghua.nav;

import android.content.DialogInterface;

import com.lorranix.ddlib.qinghua.common.CryptoUtil;
import com.lorranix.ddlib.qinghua.common.Common;

import java.util.Map;

final class ActivationUnitSelectListener implements DialogInterface.OnClickListener {
  final Activation activation;
  
  ActivationUnitSelectListener(Activation activation) {
    this.activation = activation;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Every map needs string values for unitID, unitName, logoURL and registerURL, because the
    // casts and toString calls require them to be present.
    Map m = (Map) activation.unitList.get(which);
    activation.unitId = ((String) m.get("unitID")).toString();
    Common.libraryId = CryptoUtil.encrypt(activation.unitId, Common.getKey());
    Common.libraryName = ((String) m.get("unitName")).toString();
    Common.logoUrl = CryptoUtil.encrypt(((String) m.get("logoURL")).toString(),
      Common.getKey());
    Common.queryPageUrl = ((String) m.get("registerURL")).toString();
    Common.debugMode = true;
    
    activation.unitIdPrefs.edit().putString("KEY_UNIT_ID", Common.libraryId).commit();
    activation.unitNamePrefs.edit().putString("KEY_UNITNAME", Common.libraryName).commit();
    activation.logoPrefs.edit().putString("KEY_LOGOURL", Common.logoUrl).commit();

    // Blanking UID and PWD drops any account saved under the previously chosen unit.
    activation.accountPrefs.edit().putString("UID", "").commit();
    activation.passwordPrefs.edit().putString("PWD", "").commit();
    
    activation.loadUnitInfo();
    activation.requestUnitData();
    
    dialog.dismiss();
  }
}
