/*
 * Toggles the activity's menu. After prepareToggle, isOpen is read, and an open menu is closed
 * while a closed one is opened.
 */
package br.com.eltara;

import android.view.View;

class MenuToggleClickListener implements View.OnClickListener {
  final JavaActivity activity;

  MenuToggleClickListener(JavaActivity prop0) {
    activity = prop0;
  }

  @Override
  public void onClick(View p0) {
    activity.menu.prepareToggle();
    boolean menuIsOpen = activity.menu.isOpen();
    if (menuIsOpen)
    {
      activity.menu.close();
    }
    else
    {
      activity.menu.open();
    }
  }
}
